/*
 * Shows saved logos from TemplateInfo entries in a grid, each with a thumbnail and a delete mark.
 * Both taps read the holder's current position and pass the template id with that position to
 * SavedworkActivity. The activity decides whether to delete and then calls removeItem, so the list
 * and the adapter stay in step. The list is the caller's own instance, so removals are visible to
 * the caller too.
 */
package app.logo.editor.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.SavedworkActivity;

import java.util.ArrayList;

import app.database.TemplateInfo;

/**
 * The grid of saved logos. A tap reopens one in the editor; the delete mark asks before deleting.
 */
public class SavedLogoAdapter extends RecyclerView.Adapter<SavedLogoAdapter.SavedViewHolder> {
    /**
     * Used as the Glide lifecycle owner and as the target of every tap.
     */
    private SavedworkActivity activity;
    private ArrayList<TemplateInfo> templates;

    public static class SavedViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        public SavedViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            delete = view.findViewById(R.id.iv_delete);
        }
    }

    public SavedLogoAdapter(SavedworkActivity activity, ArrayList<TemplateInfo> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public SavedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SavedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_saved_logo, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(final SavedViewHolder holder, int i) {
        // Saving again rewrites the same file, so no cached copy is used.
        Glide.with(activity).load(templates.get(i).getThumbUri())
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it stays right after earlier rows
                // have been removed.
                int position = holder.getAdapterPosition();
                activity.openLogoEditor(templates.get(position).getTemplateId(), position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // Only asks; nothing is removed here. The activity must call removeItem with this
                // position once the user confirms.
                activity.confirmDelete(templates.get(position).getTemplateId(), position);
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside the list.
     */
    public void removeItem(int position) {
        // Removes the entry from the caller's list before notifying, so the count already matches
        // when the RecyclerView asks for it.
        templates.remove(position);
        // Notifying only the removed row keeps the other holders; their listeners still find the
        // right entry because they read the position at tap time.
        notifyItemRemoved(position);
    }
}
