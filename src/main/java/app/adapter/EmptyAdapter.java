/*
 * Abstract RecyclerView adapter base over generic view holders that adds a restoreState method
 * taking an int array.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void restoreState(int[] values) {
        throw null;
    }
}
