/*
 * Lists drawable resources and marks at most one as picked, with the same steps as
 * BackgroundChoiceAdapter. A bind shows the mark where the position equals selected, a tap
 * re-binds the old and new rows and stores the tapped position, and setSelectedPosition redraws
 * every row. Images load with both the disk and memory caches off, and setItems swaps the array in
 * place.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;

public class ImageChoiceAdapter
        extends RecyclerView.Adapter<ImageChoiceAdapter.ImageChoiceHolder> {

    int[] items;

    /**
     * 500 matches no row in a list of up to 500 items, so no mark shows at first.
     */
    int selected = 500;

    Context context;

    public ImageChoiceAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

    public static class ImageChoiceHolder
            extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedMark;
        LinearLayout layout;

        public ImageChoiceHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            selectedMark = view.findViewById(R.id.view_image);
            layout = view.findViewById(R.id.lay);
        }
    }

    @Override
    public ImageChoiceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ImageChoiceHolder imageChoiceHolder = new ImageChoiceHolder(LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.recycler_adapter, viewGroup, false));
        viewGroup.setFocusable(false);
        viewGroup.setFocusableInTouchMode(false);
        return imageChoiceHolder;
    }

    public void setSelectedPosition(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so onCreateViewHolder ignores viewType and holders
        // are only reused for the same position.
        return position;
    }

    /**
     * Only replaces the array, so the caller must call a notify method for the list to show the
     * new items.
     */
    public void setItems(int[] items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(ImageChoiceHolder holder, final int position) {


        BaseRequestOptions<RequestOptions>
                requestOptions = new RequestOptions();
        // These calls change requestOptions itself, so the dropped return values lose nothing.
        // With both caches off, every bind decodes the resource again.
        requestOptions.dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).autoClone();

        Glide.with(context).load(Integer.valueOf(items[position])).thumbnail(0.1f).apply(requestOptions).into(holder.image);
        if (this.selected == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both calls only schedule re-binds, which run after selected is updated below, so
                // the old row hides its mark and the tapped row shows it.
                ImageChoiceAdapter.this.notifyItemChanged(ImageChoiceAdapter.this.selected);
                ImageChoiceAdapter.this.notifyItemChanged(position);
                ImageChoiceAdapter.this.selected = position;
            }
        });

    }


}
