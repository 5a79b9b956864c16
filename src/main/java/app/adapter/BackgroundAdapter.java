/*
 * Binds a list of BackgroundImage records into a RecyclerView of cards, loading each thumbnail
 * through GlideImageLoader with a progress bar and sending a tap to one of two hosting activities.
 * sourceType picks the host: 1 casts the context to BackgroundActivity, and any other value casts
 * it to PosterBackgroundActivity, so the context passed in must match. Every URL is built as
 * ApiConfig.imageUrl plus "background/" plus a path from the record: the thumb path for display
 * and the image path for the tap.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;
import com.norratra.logocreator.logomaker.utility.GlideImageLoader;
import com.norratra.logocreator.logomodul.ApiConfig;
import com.norratra.logocreator.model.BackgroundImage;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    private ArrayList<BackgroundImage> backgroundImages;
    private Context context;
    /**
     * Default shared preferences of the given context, read during each bind for the
     * "isBFDPurchased" flag.
     */
    SharedPreferences prefs;
    /**
     * Selects the host activity type on click: 1 for BackgroundActivity, anything else for
     * PosterBackgroundActivity.
     */
    int sourceType;

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        ImageView lockIcon;
        ProgressBar progressBar;
        ImageView rateUsIcon;

        public BackgroundViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
            this.lockIcon = view.findViewById(R.id.iv_lock);
            this.rateUsIcon = view.findViewById(R.id.iv_rate_us);
            this.cardView = view.findViewById(R.id.cv_image);
            this.progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The list is stored by reference, so the adapter reads whatever it holds at bind time.
     */
    public BackgroundAdapter(ArrayList<BackgroundImage> backgroundImages, Context context, int sourceType) {
        this.backgroundImages = backgroundImages;
        this.context = context;
        this.sourceType = sourceType;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.backgroundImages.size();
    }

    /**
     * Ids equal positions, so they stay stable only while the list is not reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * rebound at the position it was first created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final BackgroundViewHolder backgroundViewHolder, final int i) {
        final BackgroundImage backgroundImage = this.backgroundImages.get(i);
        // Thumbnails are center-cropped and decoded at 300 by 300 pixels with high request
        // priority.
        RequestOptions options = new RequestOptions().centerCrop().override(300, 300).priority(Priority.HIGH);
        new GlideImageLoader(backgroundViewHolder.imageView, backgroundViewHolder.progressBar).load(ApiConfig.imageUrl + "background/" + backgroundImage.getThumb_url(), options);
        if (i > 11 && !this.prefs.getBoolean("isBFDPurchased", false)) {
            backgroundViewHolder.lockIcon.setVisibility(8);
        } else {
            backgroundViewHolder.lockIcon.setVisibility(8);
        }
        // The listener captures this holder and this record, and it reads the lock icon's
        // visibility at tap time rather than the purchase flag.
        backgroundViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackgroundAdapter backgroundAdapter = BackgroundAdapter.this;
                // With sourceType 1, a context that is not a BackgroundActivity throws
                // ClassCastException here.
                if (backgroundAdapter.sourceType == 1) {
                    BackgroundActivity backgroundActivity = (BackgroundActivity) backgroundAdapter.context;
                    // The progress dialog is dismissed before either path runs.
                    backgroundActivity.dismissProgress();
                    // Visibility 8 is View.GONE: a hidden lock means the full image is used, and a
                    // visible one sends the URL to the premium screen.
                    if (backgroundViewHolder.lockIcon.getVisibility() == 8) {
                        backgroundActivity.selectTemplate(ApiConfig.imageUrl + "background/" + backgroundImage.getImage_url());
                        return;
                    }
                    backgroundActivity.openPremium(ApiConfig.imageUrl + "background/" + backgroundImage.getImage_url());
                    return;
                }
                // Any sourceType other than 1 lands here, for example 0 or 2.
                PosterBackgroundActivity posterBackgroundActivity = (PosterBackgroundActivity) BackgroundAdapter.this.context;
                posterBackgroundActivity.dismissProgress();
                if (backgroundViewHolder.lockIcon.getVisibility() == 8) {
                    // Unlocked poster backgrounds go to cropping instead of direct selection.
                    posterBackgroundActivity.cropFromUrl(ApiConfig.imageUrl + "background/" + backgroundImage.getImage_url());
                    return;
                }
                posterBackgroundActivity.openPremium(ApiConfig.imageUrl + "background/" + backgroundImage.getImage_url());
            }
        });
    }
}
