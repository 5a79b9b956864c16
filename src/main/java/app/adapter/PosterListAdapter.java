/*
 * Shows poster thumbnails as square cards and requires every item to be a PosterThumbFull. Each
 * bind loads the thumbnail at 200 pixels with no disk cache and shows a lock icon from the tenth
 * item on unless the purchase record says the app was bought. It also sets a click on the card,
 * which reads that lock icon back and passes the result, with the poster id and catId, to the host
 * LogoCatActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.logomaker.utility.GlideImageLoader;
import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.norratra.logocreator.model.PosterThumbFull;

import java.util.ArrayList;

public class PosterListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    int catId;

    private SharedPreferences prefs;

    /**
     * Side length in pixels of each square card, taken from the height constructor argument.
     */
    private final int itemSize;
    private ArrayList<Object> items;
    /**
     * Caps the row count when above zero; the constructor sets it to 0, so the whole list shows.
     */
    private int limit;
    private int padding;

    public PosterListAdapter(int catId, ArrayList<Object> posts, String title, Activity activity,
                             int height, int padding) {
        this.items = posts;

        this.activity = activity;
        this.catId = catId;

        prefs =
                PreferenceManager.getDefaultSharedPreferences(activity);
        this.itemSize = height;
        this.padding = padding;

        this.limit = 0;
    }


    @Override
    public int getItemCount() {
        if (this.limit > 0) {
            // With 20 items and a limit of 5 this returns 5; with 3 items and the same limit it
            // returns 3.
            return Math.min(this.items.size(), this.limit);
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Every row is type 0, so onBindViewHolder takes the poster branch and onCreateViewHolder
        // always builds a LogoViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


        int viewType = getItemViewType(i);
        switch (viewType) {

            case 0:
                LogoViewHolder logoViewHolder = (LogoViewHolder) viewHolder;

                // This cast throws ClassCastException if a row holds anything other than a
                // PosterThumbFull.
                PosterThumbFull poster = (PosterThumbFull) items.get(i);

                // override(200) asks Glide for a 200 by 200 pixel image, and nothing is written to
                // the disk cache.
                RequestOptions requestOptions = new RequestOptions()
                        .override(200).diskCacheStrategy(DiskCacheStrategy.NONE);

                GlideImageLoader imageLoader = new GlideImageLoader(logoViewHolder.image, logoViewHolder.progressBar);

                imageLoader.load(poster.getPost_thumb(), requestOptions);

                // items after the first nine are locked unless purchased
                if (i > 8 && !InAppDataBase.getInstance(activity).Is_Purchased()) {
                    ((LogoViewHolder) logoViewHolder).lockIcon.setVisibility(View.VISIBLE);
                } else {
                    ((LogoViewHolder) logoViewHolder).lockIcon.setVisibility(View.GONE);
                }



                // The lock state read here comes from the purchase record, read on each bind.
                logoViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The activity given to the constructor must be a LogoCatActivity, or this
                        // cast throws.
                        LogoCatActivity catActivity = ((LogoCatActivity) activity);

                        // An unlocked card closes the see-more view and then opens the template
                        // with false as the last argument. A locked card skips the close and
                        // passes true.
                        if (((LogoViewHolder) logoViewHolder).lockIcon.getVisibility() == View.GONE) {
                            catActivity.dismissSeeMore();
                            ((LogoCatActivity) activity).chooseTemplate(
                                    poster.getPost_id(), catId, false);
                        } else {

                            ((LogoCatActivity) activity).chooseTemplate(
                                    poster.getPost_id(), catId, true);
                        }


                    }
                });


                break;
            case 1:
                if (items.get(i) == null) {
                    ((EmptyViewHolder)viewHolder).itemView.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;


        view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_logo_see, viewGroup, false);


        LogoViewHolder logoViewHolder = new LogoViewHolder(view);

        ViewGroup.LayoutParams params =
                logoViewHolder.card.getLayoutParams();


        // Width and height both take itemSize, so each card is a square.
        params.width = itemSize;
        params.height = itemSize;
        logoViewHolder.card.setLayoutParams(params);

        // The same padding goes on all four sides of the card.
        logoViewHolder.card.setPadding(padding, padding, padding, padding);
        return logoViewHolder;
    }

    private static class EmptyViewHolder
            extends RecyclerView.ViewHolder {
        protected EmptyViewHolder() {
            super(null);
        }
    }


    public static class LogoViewHolder
            extends RecyclerView.ViewHolder {

        RelativeLayout container;

        ImageView image;
        ImageView rateUsIcon;
        ImageView lockIcon;

        CardView card;
        ProgressBar progressBar;


        /**
         * Looks up the card's child views once, so binds do not search the layout again.
         */
        public LogoViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.lv_lay);

            image = view.findViewById(R.id.iv_image);
            rateUsIcon = view.findViewById(R.id.iv_rate_us);
            lockIcon = view.findViewById(R.id.iv_lock);

            card = view.findViewById(R.id.cv_image);
            progressBar = view.findViewById(R.id.progressBar1);

        }
    }

}
