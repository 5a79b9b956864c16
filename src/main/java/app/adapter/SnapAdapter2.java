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
     * This must be set before clicks on a list with listType other than 1, or the callbacks
     * dereference null.
     */
    private ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean> itemCallback;
    int listType;
    // Keeps the parent from intercepting touches so the nested list can scroll itself
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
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

    public SnapAdapter2(Context context, int i) {
        this.context = context;
        this.listType = i;
    }

    @Override
    public void onBindViewHolder(SnapViewHolder snapViewHolder, final int i) {
        final Snap snap = this.snaps.get(i);
        snapViewHolder.snapTextView.setText(snap.getText().toUpperCase());
        // Clears any fling listener left on a recycled holder's inner list before it is
        // reconfigured.
        snapViewHolder.recyclerView.setOnFlingListener(null);
        RecyclerView recyclerView = snapViewHolder.recyclerView;
        // A new manager is created on every bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (this.listType == 1) {
            BackgroundRowAdapter backgroundRowAdapter = new BackgroundRowAdapter(this.context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), this.listType);
            snapViewHolder.recyclerView.setAdapter(backgroundRowAdapter);
        } else {
            BackgroundRowAdapter backgroundRowAdapter2 = new BackgroundRowAdapter(this.context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), this.listType);
            snapViewHolder.recyclerView.setAdapter(backgroundRowAdapter2);
            backgroundRowAdapter2.setItemCallback(new ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean>() {
                @Override
                public void onItemSelected(ArrayList<String> arrayList, Integer num, String str, Activity activity, Boolean bool) {
                    // Reports the outer row position i rather than the inner num, and passes a
                    // null list. The context must be a FragmentActivity.
                    SnapAdapter2.this.itemCallback.onItemSelected(null, i, str, (FragmentActivity) SnapAdapter2.this.context, bool);
                }
            });
        }
        snapViewHolder.seeMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnapAdapter2 snapAdapter2 = SnapAdapter2.this;
                // With listType 1 the context must be a BackgroundActivity. Otherwise it is cast
                // to FragmentActivity for the callback.
                if (snapAdapter2.listType == 1) {
                    ((BackgroundActivity) snapAdapter2.context).showSeeMore(i, snap.getText());
                    return;
                }
                snapAdapter2.itemCallback.onItemSelected(null, i, "", (FragmentActivity) SnapAdapter2.this.context, Boolean.FALSE);
            }
        });
    }

    @Override
    public SnapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // Type 0 (vertical gravities) gets the vertical layout plus the touch listener that stops
        // the parent stealing scrolls.
        if (i == 0) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap_vertical, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap, viewGroup, false);
        }
        if (i == 0) {
            inflate.findViewById(R.id.recyclerView).setOnTouchListener(this.touchListener);
        }
        SnapViewHolder snapViewHolder = new SnapViewHolder(inflate);
        return snapViewHolder;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public int getItemCount() {
        return this.snaps.size();
    }

    @Override
    public int getItemViewType(int i) {
        int gravity = this.snaps.get(i).getGravity();
        // Every other gravity maps to type 1.
        return (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.TOP || gravity == Gravity.BOTTOM) ? 0 : 1;
    }

    /**
     * This does not notify observers, so callers must refresh the adapter after adding.
     */
    public void addSnap(Snap snap) {
        this.snaps.add(snap);
    }
}
