/*
 * Builds a colour picker grid from an array of hex strings. Each cell is a bare ImageView filled
 * with a ColorDrawable and sized in code, so no layout file is needed. A tap parses the colour
 * again at the tapped position and sends it to the host activity, which is chosen by type. The
 * host then closes its own picker.
 */
package app.design.common.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;

/**
 * A grid of colour squares. A tap reports the colour to the host: type 1 is a
 * BackgroundActivity, type 0 a PosterBackgroundActivity.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Each entry must be a string that Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
     * A bad entry throws IllegalArgumentException during bind.
     */
    private String[] hexes;
    private Activity activity;
    private int type;
    /**
     * Cell width and height in pixels; the same value is used for both, so cells are square.
     */
    private int size;
    /**
     * Inset on all four sides. For example, size 100 with padding 10 shows an 80 by 80 colour
     * square.
     */
    private int padding;

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView square;

        public ColorViewHolder(ImageView view) {
            super(view);
            square = view;
        }
    }

    public ColorAdapter(String[] hexes, Activity activity, int type, int size, int padding) {
        this.hexes = hexes;
        this.activity = activity;
        this.type = type;
        this.size = size;
        this.padding = padding;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ImageView square = new ImageView(viewGroup.getContext());
        // RecyclerView.LayoutParams are used because the square is the item's root view inside the
        // RecyclerView.
        square.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        square.setPadding(padding, padding, padding, padding);
        return new ColorViewHolder(square);
    }

    @Override
    public int getItemCount() {
        return hexes.length;
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, int i) {
        // The colour is parsed again on every bind; the string array is the only stored form.
        holder.square.setImageDrawable(new ColorDrawable(Color.parseColor(hexes[i])));
        holder.square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so the colour matches the item now at this holder, not the one
                // bound first.
                int position = holder.getAdapterPosition();
                if (type == 1) {
                    BackgroundActivity backgroundActivity = (BackgroundActivity) activity;
                    // The BackgroundActivity gets both the parsed colour and its index, and its
                    // list is dismissed only after the pick is reported.
                    backgroundActivity.onPresetColorPicked(Color.parseColor(hexes[position]), position);
                    backgroundActivity.dismissColorList();
                } else {
                    PosterBackgroundActivity posterBackgroundActivity = (PosterBackgroundActivity) activity;
                    // The PosterBackgroundActivity gets only the index, so it must read the same
                    // palette order as hexes.
                    posterBackgroundActivity.finishWithColor(position);
                    posterBackgroundActivity.dismissColorDialog();
                }
            }
        });
    }
}
