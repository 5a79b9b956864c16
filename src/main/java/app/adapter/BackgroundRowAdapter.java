/*
 * Binds one row of background thumbnails from a shared list of BackgroundImage entries. Each bind
 * loads a 300 by 300 thumbnail and sets a click listener. The listener rebuilds the full image URL
 * and sends it either to the optional ItemCallback or to the host activity, which is cast by type.
 * The layout is picked once per holder from the pager and horizontal flags, so all holders share
 * one layout. The list is held by reference, so the caller must notify the adapter when it
 * changes.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;
import com.norratra.logocreator.logomaker.utility.GlideImageLoader;
import com.norratra.logocreator.logomodul.ApiConfig;
import com.norratra.logocreator.logomodul.ItemCallback;
import com.norratra.logocreator.model.BackgroundImage;

import java.util.ArrayList;

/**
 * One row of background thumbnails. A tap goes to the ItemCallback when one is set, otherwise to
 * the host: type 1 is a BackgroundActivity, any other type a PosterBackgroundActivity (the same
 * choices as BackgroundAdapter's grid).
 */
public class BackgroundRowAdapter extends RecyclerView.Adapter<BackgroundRowAdapter.RowViewHolder> {
    /**
     * Used both to cast to the host activity and, when a callback is set, as the Activity handed
     * to it, so it must be an Activity.
     */
    private Context context;
    private boolean horizontal;
    private boolean pager;
    /**
     * Held by reference rather than copied; getItemCount and the click URLs read it directly.
     */
    private ArrayList<BackgroundImage> backgroundImages;
    /**
     * Only 1 is tested; every other value routes taps to a PosterBackgroundActivity.
     */
    private int type;
    /**
     * Null until setItemCallback is called; while it is set, it takes every tap instead of the
     * host activity.
     */
    private ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean> itemCallback;

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView lockIcon;
        ProgressBar progressBar;

        public RowViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            lockIcon = view.findViewById(R.id.iv_lock);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public BackgroundRowAdapter(Context context, boolean horizontal, boolean pager, ArrayList<BackgroundImage> backgroundImages, int type) {
        this.context = context;
        this.horizontal = horizontal;
        this.pager = pager;
        this.backgroundImages = backgroundImages;
        this.type = type;
    }

    /**
     * May be called after holders are bound, because each tap reads the field at tap time rather
     * than at bind time.
     */
    public void setItemCallback(ItemCallback<ArrayList<String>, Integer, String, Activity, Boolean> itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The same layouts as PosterThumbAdapter's rows; pager takes priority over horizontal.
        int layout = pager ? R.layout.adapter_pager : horizontal ? R.layout.adapter : R.layout.adapter_vertical;
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it twice.
        return new RowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        final BackgroundImage backgroundImage = backgroundImages.get(position);
        // Thumbnails are decoded at 300 by 300 and centre-cropped, so every cell has the same size
        // whatever the source aspect.
        RequestOptions options = new RequestOptions().centerCrop().override(300, 300).priority(Priority.HIGH);
        // The thumbnail and full-size URLs share the same base plus "background/" prefix and
        // differ only in the file part. For example, thumb "a_t.jpg" becomes imageUrl +
        // "background/a_t.jpg".
        new GlideImageLoader(holder.imageView, holder.progressBar).load(ApiConfig.imageUrl + "background/" + backgroundImage.getThumb_url(), options);
        // As in BackgroundAdapter, backgrounds are not locked; the tap still reads the icon.
        holder.lockIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built at tap time from getImage_url, the full image rather than the thumbnail
                // shown in the cell.
                String url = ApiConfig.imageUrl + "background/" + backgroundImage.getImage_url();
                boolean locked = holder.lockIcon.getVisibility() != View.GONE;
                if (itemCallback != null) {
                    // The first argument is always null here; the position is read at tap time so
                    // it stays right after items move.
                    itemCallback.onItemSelected(null, holder.getAdapterPosition(), url, (Activity) context, locked);
                } else if (type == 1) {
                    // The cast fails with a ClassCastException unless the adapter was built with a
                    // BackgroundActivity context whenever type is 1 and no callback is set.
                    BackgroundActivity backgroundActivity = (BackgroundActivity) context;
                    // Progress is dismissed before routing, so it is cleared on both the premium
                    // and the selection path.
                    backgroundActivity.dismissProgress();
                    if (locked) {
                        backgroundActivity.openPremium(url);
                    } else {
                        backgroundActivity.selectTemplate(url);
                    }
                } else {
                    // Every type other than 1 lands here, so the context must then be a
                    // PosterBackgroundActivity.
                    PosterBackgroundActivity posterBackgroundActivity = (PosterBackgroundActivity) context;
                    posterBackgroundActivity.dismissProgress();
                    if (locked) {
                        posterBackgroundActivity.openPremium(url);
                    } else {
                        // Unlocked poster backgrounds go to cropping rather than direct selection
                        // as in the type 1 branch.
                        posterBackgroundActivity.cropFromUrl(url);
                    }
                }
            }
        });
    }
}
