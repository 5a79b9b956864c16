/*
 * Shows the posters of one category in one of three layouts and reports taps to the host
 * LogoCatActivity. The layout is picked for each new holder from the pager and horizontal flags.
 * Each bind loads the thumbnail at 200 pixels and shows a lock from the tenth poster on unless the
 * app has been bought. A tap on the image forwards the poster id, catId and whether the lock is
 * showing; SnapAdapter builds one of these for each category row.
 */
package app.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.utility.GlideImageLoader;
import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.norratra.logocreator.model.PosterThumbFull;

import java.util.ArrayList;

public class PosterThumbAdapter
        extends RecyclerView.Adapter<PosterThumbAdapter.PosterViewHolder> {
    int catId;
    private ArrayList<PosterThumbFull> posters;

    /**
     * When pager is false, true picks the adapter layout and false picks adapter_vertical.
     */
    private boolean horizontal;

    /**
     * When true, adapter_pager is used whatever horizontal says.
     */
    private boolean pager;

    Context context;

    public class PosterViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView nameText;

        public TextView ratingText;
        public ImageView image;
        ImageView lockIcon;
        public ProgressBar progressBar;

        public PosterViewHolder(View view) {
            super(view);
            // The whole row gets this holder as its click listener, while the poster tap itself is
            // handled on the image in onBindViewHolder.
            view.setOnClickListener(this);

            image = (ImageView)
                    view.findViewById(R.id.imageView);
            lockIcon = (ImageView)
                    view.findViewById(R.id.iv_lock);
            nameText = (TextView)
                    view.findViewById(R.id.nameTextView);
            ratingText = (TextView)
                    view.findViewById(R.id.ratingTextView);
            progressBar = (ProgressBar)
                    view.findViewById(R.id.progressBar1);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public PosterThumbAdapter(Context context, int catId, boolean horizontal, boolean pager, ArrayList<PosterThumbFull> posters, String prefix, boolean lockPro) {
        this.horizontal = horizontal;
        this.posters = posters;

        this.pager = pager;
        this.context = context;
        this.catId = catId;


        PreferenceManager.getDefaultSharedPreferences(context);

    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (pager) {
            return new PosterViewHolder(LayoutInflater.from(
                    viewGroup.getContext())
                    .inflate(R.layout.adapter_pager, viewGroup, false));
        } else {
            if (horizontal) {
                return new PosterViewHolder(LayoutInflater.from(
                        viewGroup.getContext())
                        .inflate(R.layout.adapter, viewGroup, false));
            } else {
                return new PosterViewHolder(LayoutInflater.from(
                        viewGroup.getContext())
                        .inflate(R.layout.adapter_vertical, viewGroup, false));
            }
        }
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final PosterViewHolder viewHolder, int i) {
        // items after the first nine are locked unless the app has been purchased
        if (i > 8 && !InAppDataBase.getInstance(context).Is_Purchased()) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
        }
        // Glide scales the thumbnail to 200 by 200 pixels.
        RequestOptions options = new RequestOptions()
                .override(200);

        GlideImageLoader imageLoader
                = new GlideImageLoader(viewHolder.image,
                viewHolder.progressBar);

        imageLoader.load(posters.get(i).getPost_thumb(), options);
        viewHolder.image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The context given to the constructor must be a LogoCatActivity, or this
                        // cast throws.
                        LogoCatActivity catActivity = ((LogoCatActivity) context);


                        // The lock icon's visibility, set above from the position and the purchase
                        // record, decides the last argument: false when the icon is hidden, true
                        // when it is shown.
                        if (viewHolder.lockIcon.getVisibility() == View.GONE) {

                            // posters.get(i) runs on the tap, so it reads whatever the list holds
                            // at that index at that moment.
                            catActivity.chooseTemplate(posters.get(i).getPost_id(), catId, false);
                        } else {

                            catActivity.chooseTemplate(posters.get(i).getPost_id(), catId, true);
                        }


                    }
                });


    }
}
