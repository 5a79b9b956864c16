/*
 * Fills a vertical list with category names from PosterData entries, one TextView per row built in
 * code. Each tap reads the current position and passes that entry's category id to the host, which
 * must be a LogoCatActivity.
 */
package app.logo.ui.poster.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.norratra.logocreator.model.PosterData;

import java.util.ArrayList;

/**
 * The category panel of LogoCatActivity: one name per row; a tap selects that category.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.CategoryViewHolder> {
    private ArrayList<PosterData> categories;
    /**
     * Typed as Activity, but the click handler casts it to LogoCatActivity, so any other activity
     * fails on the first tap.
     */
    private Activity activity;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public CategoryViewHolder(TextView view) {
            super(view);
            name = view;
        }
    }

    public PosterAdapter(ArrayList<PosterData> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TextView name = new TextView(viewGroup.getContext());
        // Converts 12 dp to pixels. For example, density 2.0 gives 24 pixels on each side.
        int padding = (int) (12 * viewGroup.getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        // Full width makes the whole row the tap target, not just the text.
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryViewHolder(name);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int i) {
        holder.name.setText(categories.get(i).getCat_name());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LogoCatActivity) activity).selectCategory(categories.get(holder.getAdapterPosition()).getCat_id());
            }
        });
    }
}
