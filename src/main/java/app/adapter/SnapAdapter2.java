/*
 * Outer RecyclerView adapter that shows Snap sections, each a title, a "see more" link and a
 * horizontal nested list run by a BackgroundRowAdapter over the snap's background images. Sections
 * are appended with addSnap, and each snap's gravity picks the view type, which sets the layout
 * and whether the nested list claims its own touches. With listType 1, item taps are left to the
 * row adapter and "see more" goes to BackgroundActivity. With other values, both are routed
 * through the ItemCallback from setItemCallback, which must be set before a tap.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomodul.ItemCallback;
import com.norratra.logocreator.model.Snap;

import java.util.ArrayList;

public class SnapAdapter2 extends RecyclerView.Adapter<SnapAdapter2.SnapViewHolder> {
    Context context;
    /**
     * Gets row and "see more" taps when listType is not 1; it stays null until setItemCallback
     * runs.
     */
    private ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean> itemCallback;
    /**
     * Copied into every BackgroundRowAdapter and checked again on each "see more" tap.
     */
    int listType;
    // Keeps the parent from intercepting touches so the nested list can scroll itself
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    /**
     * Sections in display order; getItemCount, getItemViewType and onBindViewHolder all index into
     * it.
     */
    private ArrayList<Snap> snaps = new ArrayList<>();

    public static class SnapViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView seeMoreTextView;
        public TextView snapTextView;

        public SnapViewHolder(View view) {
            super(view);
            this.snapTextView = view.findViewById(R.id.snapTextView);
            this.seeMoreTextView = view.findViewById(R.id.seeMoreTextView);
            this.recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * The context is handed to every row adapter and later cast to BackgroundActivity or
     * FragmentActivity, so it must be an activity of the kind listType calls for.
     */
    public SnapAdapter2(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public void onBindViewHolder(SnapViewHolder snapViewHolder, final int position) {
        final Snap snap = this.snaps.get(position);
        snapViewHolder.snapTextView.setText(snap.getText().toUpperCase());
        // Clears any fling listener left on a reused nested list from an earlier bind.
        snapViewHolder.recyclerView.setOnFlingListener(null);
        RecyclerView recyclerView = snapViewHolder.recyclerView;
        // A new manager is created on every bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (this.listType == 1) {
            // The second argument is true for START, END or CENTER_HORIZONTAL gravity, and the
            // third only for CENTER; for example Gravity.START gives true and false, and
            // Gravity.CENTER gives false and true.
            snapViewHolder.recyclerView.setAdapter(new BackgroundRowAdapter(this.context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), this.listType));
        } else {
            BackgroundRowAdapter rowAdapter = new BackgroundRowAdapter(this.context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), this.listType);
            snapViewHolder.recyclerView.setAdapter(rowAdapter);
            // Only this branch wires the row's taps back to this adapter; with listType 1 the row
            // adapter handles them itself.
            rowAdapter.setItemCallback(new ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean>() {
                @Override
                public void onItemSelected(ArrayList<String> list, Integer itemPosition, String url, Activity activity, Boolean locked) {
                    // Reports the outer row position rather than the inner itemPosition, and passes
                    // a null list. The context must be a FragmentActivity.
                    SnapAdapter2.this.itemCallback.onItemSelected(null, position, url, (FragmentActivity) SnapAdapter2.this.context, locked);
                }
            });
        }
        snapViewHolder.seeMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For listType 1 the context is cast to BackgroundActivity, which gets the section
                // position and its title text.
                if (listType == 1) {
                    ((BackgroundActivity) context).showSeeMore(position, snap.getText());
                    return;
                }
                // Other list types report "see more" as a tap with an empty URL and an unlocked
                // flag, which the receiver must tell apart from a real item.
                itemCallback.onItemSelected(null, position, "", (FragmentActivity) context, Boolean.FALSE);
            }
        });
    }

    @Override
    public SnapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // View type 0 comes from vertical gravities and inflates the vertical section layout.
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap_vertical, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap, viewGroup, false);
        }
        // Only vertical sections get the touch listener on their nested list.
        if (viewType == 0) {
            view.findViewById(R.id.recyclerView).setOnTouchListener(this.touchListener);
        }
        return new SnapViewHolder(view);
    }

    /**
     * Takes a raw ItemCallback, so the assignment to the typed field is unchecked.
     */
    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public int getItemCount() {
        return this.snaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example a snap with Gravity.TOP yields type 0, while Gravity.START or Gravity.CENTER
        // yields type 1.
        int gravity = this.snaps.get(position).getGravity();
        // Vertical gravities map to type 0, every other gravity to type 1.
        return (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.TOP || gravity == Gravity.BOTTOM) ? 0 : 1;
    }

    /**
     * Appends after the sections already added, so the order of calls sets the display order.
     */
    public void addSnap(Snap snap) {
        this.snaps.add(snap);
    }
}
