/*
 * Lists background categories, each as a titled row with a horizontal strip of images from a
 * BackgroundRowAdapter and a see-more link. Rows are added one at a time through addSnap. The
 * gravity of each Snap picks either a vertical layout, whose inner list keeps touches from its
 * parent, or a data layout. The type given at construction picks the host activity that handles
 * see-more: BackgroundActivity for 1, PosterBackgroundActivity for any other value.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;
import com.norratra.logocreator.model.Snap;

import java.util.ArrayList;

public class SnapRowAdapter extends RecyclerView.Adapter<SnapRowAdapter.SnapRowHolder> {
    Context context;
    /**
     * Chooses the see-more handler and is also handed to each BackgroundRowAdapter.
     */
    int type;

    private ArrayList<Snap> snaps = new ArrayList<>();


    public SnapRowAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }


    public static class SnapRowHolder
            extends RecyclerView.ViewHolder {
        public TextView snapText;

        public TextView seeMoreText;
        public RecyclerView postersList;

        public SnapRowHolder(View view) {
            super(view);
            snapText = view.findViewById(R.id.snapTextView);
            seeMoreText = view.findViewById(R.id.seeMoreTextView);
            postersList = view.findViewById(R.id.recyclerView);
        }
    }

    @Override
    public SnapRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_snap_vertical, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_snap_data, viewGroup, false);

        }
        // Only vertical rows get the touch listener on their inner list.
        if (viewType == 0)
            view.findViewById(R.id.recyclerView).setOnTouchListener(touchListener);


        return new SnapRowHolder(view);
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }


    @Override
    public int getItemViewType(int position) {
        // TOP, BOTTOM and CENTER_VERTICAL give type 0, the vertical layout; every other gravity,
        // including CENTER, gives type 1.
        switch (snaps.get(position).getGravity()) {
            case Gravity.TOP:
            case Gravity.BOTTOM:

            case Gravity.CENTER_VERTICAL:
                return 0;
        }
        return 1;
    }


    // keeps the parent from intercepting touches meant for the inner list
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Asks the parent on every touch event not to take over the gesture, and returning
            // false leaves the event for the inner list to handle itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public void addSnap(Snap snap) {
        // Appends without notifying, so rows added after the list is shown need a notify call from
        // the caller.
        snaps.add(snap);
    }

    @Override
    public void onBindViewHolder(final SnapRowHolder holder, final int position) {
        final Snap snap = snaps.get(position);

        // getText must not return null here, or toUpperCase throws.
        holder.snapText.setText(snap.getText().toUpperCase());
        holder.postersList.setOnFlingListener(null);

        holder.postersList.setLayoutManager(
                new LinearLayoutManager(
                        holder.postersList.getContext(),
                        LinearLayoutManager.HORIZONTAL, false));

        // The link shows only above three images: 4 images show it, 3 hide it.
        if (snaps.get(position).getBackgroundImages().size() > 3) {
            holder.seeMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.seeMoreText.setVisibility(View.GONE);

        }
        // Uses the same gravity tests as SnapAdapter: START, END or CENTER_HORIZONTAL sets the
        // first flag, and CENTER alone sets the second.
        BackgroundRowAdapter bgThumbAdapter =
                new BackgroundRowAdapter(context,
                        snap.getGravity() == Gravity.START ||
                                snap.getGravity() == Gravity.END
                                || snap.getGravity() == Gravity.CENTER_HORIZONTAL,
                        snap.getGravity() == Gravity.CENTER
                        , snap.getBackgroundImages(), type
                );

        holder.postersList.setAdapter(bgThumbAdapter);

        holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // context must be the activity that matches type, or the cast throws
                // ClassCastException. position is the row position captured at bind time.
                if (SnapRowAdapter.this.type == 1) {

                    ((BackgroundActivity) context).showSeeMore(position, snap.getText());

                } else {
                    ((PosterBackgroundActivity) context).showCategoryDialog(position, snap.getText());

                }
            }
        });


    }
}
