package app.adapter;

import android.database.DataSetObserver;

public class StubPagerAdapter extends androidx.fragment.app.n {

    /**
     * Every call throws AbstractMethodError.
     */
    protected void m(DataSetObserver observer) {
        throw new AbstractMethodError();
    }

}
