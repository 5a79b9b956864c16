/*
 * Builds a list of category rows, each with a title, a horizontal strip of poster thumbnails and a
 * see-more link, mixed with ad rows and progress rows. The view type at each position comes from
 * the viewTypes array, which runs parallel to items: 1 builds and binds a category row from a
 * Snap1, 3 builds an ad row, and any other value builds a progress row that is never bound. The
 * purchase state is read on every bind and decides whether ad rows are hidden and whether rows
 * marked pro are locked.
 */
package app.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.utility.MyNativeView;
import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.norratra.logocreator.model.Snap1;

import java.util.ArrayList;

public class SnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> items;
    /**
     * When not null, it must have an entry for every index in items, or getItemViewType throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] viewTypes;
    Activity activity = null;


    public class ProgressViewHolder
            extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public class SnapViewHolder
            extends RecyclerView.ViewHolder {
        TextView snapText;
        TextView seeMoreText;
        RecyclerView postersList;

        SnapViewHolder(View view) {
            super(view);
            snapText = view.findViewById(R.id.snapTextView);
            seeMoreText = view.findViewById(R.id.seeMoreTextView);
            postersList = view.findViewById(R.id.recyclerView);
        }

        void bindSnap(Snap1 item, int position) {
            if (item != null) {

                if (item != null && item.getText() != null) {

                    // A category with no posters is hidden. Visibility is set both ways because a
                    // recycled holder may carry the state of an earlier row.
                    if (item.getPosterThumbFulls().size() == 0)
                        itemView.setVisibility(View.GONE);
                    else
                        itemView.setVisibility(View.VISIBLE);

                    boolean isPurchased = InAppDataBase.getInstance(activity).Is_Purchased();
                    // True only when the app is not bought and the title contains "pro" in any
                    // case, even inside a word, so "Products" counts.
                    boolean lockPro
                            = !isPurchased &&
                            item.getText().toLowerCase().contains("pro");

                    // The word "pro" is removed in any case, not inside another word. "Pro Logos"
                    // shows " LOGOS" and "products" shows "PRODUCTS".
                    snapText.setText(item.getText()
                            .replaceAll("(?i)\\bpro\\b", "").toUpperCase());


                    // Clears any fling listener left on the inner list before the list is set up
                    // again.
                    postersList.setOnFlingListener(null);

                    // A new horizontal layout manager and a new adapter are made on each bind,
                    // replacing those of the row the holder showed before.
                    postersList.setLayoutManager(
                            new LinearLayoutManager(postersList.getContext(),
                                    LinearLayoutManager.HORIZONTAL, false));

                    // START, END or CENTER_HORIZONTAL sets horizontal, and only CENTER, which
                    // holds both centre flags together, sets pager. So CENTER gives adapter_pager,
                    // the three others give adapter, and any other gravity gives adapter_vertical.
                    PosterThumbAdapter thumbAdapter =
                            new PosterThumbAdapter(activity,
                                    item.getCat_id(),
                                    item.getGravity() == Gravity.START ||
                                            item.getGravity() == Gravity.END
                                            || item.getGravity()
                                            == Gravity.CENTER_HORIZONTAL, item.getGravity() == Gravity.CENTER
                                    , item.getPosterThumbFulls()
                                    , item.getRatio(), lockPro);

                    postersList.setAdapter(thumbAdapter);

                    // The see-more link passes the original title, with "pro" still in it,
                    // together with the full poster list, cat id and ratio.
                    seeMoreText.setOnClickListener(v -> ((LogoCatActivity) activity)
                            .showSubCategory(item.getPosterThumbFulls(), item.getCat_id(), item.getText(), item.getRatio()));
                }
            }
        }
    }

    class AdViewHolder
            extends RecyclerView.ViewHolder {

        MyNativeView nativeAd;

        public AdViewHolder(View view) {
            super(view);
            nativeAd = view.findViewById(R.id.nativeView);
        }

        void bindAd(Snap1 item, int position) {
            // On a purchased app this calls destored on the ad view and hides the row; otherwise
            // the row is left as inflated.
            if (InAppDataBase.getInstance(activity).Is_Purchased()) {
                nativeAd.destored();
                itemView.setVisibility(View.GONE);
            }
        }
    }


    public SnapAdapter(Activity activity, ArrayList<Object> items, int[] viewTypes) {
        this.items = items;
        this.activity = activity;


        this.viewTypes = viewTypes;

        PreferenceManager.getDefaultSharedPreferences(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypes != null) {
            // For example, viewTypes {1, 3, 1} makes rows 0 and 2 category rows and row 1 an ad
            // row. With null, every row is type 1, so every item must be a Snap1.
            return viewTypes[position];
        } else return 1;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        switch (viewType) {

            case 1:
                ((SnapViewHolder) viewHolder).bindSnap((Snap1) items.get(i), i);
                break;
            case 3:
                ((AdViewHolder) viewHolder).bindAd((Snap1) items.get(i), i);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case 1:
                return new SnapViewHolder(LayoutInflater.from(
                        viewGroup.getContext())
                        .inflate(R.layout.adapter_snap, viewGroup, false));

            case 3:
                return new AdViewHolder(LayoutInflater.from(
                        viewGroup.getContext())
                        .inflate(R.layout.ad_items, viewGroup, false));

            // Any other type, such as 0 or 2, gets a progress row, which onBindViewHolder leaves
            // untouched.
            default:
                return new ProgressViewHolder(LayoutInflater.from(
                        viewGroup.getContext())
                        .inflate(R.layout.progress_view, viewGroup, false));
        }


    }
}
