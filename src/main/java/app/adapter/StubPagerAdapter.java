/*
 * Abstract FragmentStatePagerAdapter base that passes the FragmentManager to its superclass and
 * declares one more protected method taking a DataSetObserver.
 */
package app.adapter;

import android.database.DataSetObserver;

public abstract class StubPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public StubPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    protected void m(DataSetObserver observer) {
        throw new AbstractMethodError();
    }

}
