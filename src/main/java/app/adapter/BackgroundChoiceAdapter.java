/*
 * Shows drawable resources in a list and marks at most one of them as picked. Each bind loads the
 * resource at that position through Glide and shows the mark only where the position equals
 * selected. A tap re-binds the old and new rows and then records the tapped position, while
 * setSelectedPosition sets the position from outside and redraws every row.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;

public class BackgroundChoiceAdapter
        extends RecyclerView.Adapter<BackgroundChoiceAdapter.BackgroundChoiceHolder> {
    Context context;


    int[] items;
    /**
     * 500 matches no row in a list of 500 or fewer items, so nothing is marked until a tap or a
     * call to setSelectedPosition.
     */
    int selected = 500;

    public BackgroundChoiceAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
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
        // Each position is its own view type, so a holder is only reused for the position it was
        // made for.
        return position;
    }


    @Override
    public void onBindViewHolder(BackgroundChoiceHolder holder, final int position) {


        RequestOptions requestOption = new RequestOptions();
        // The chained calls change requestOption itself, so the returned object need not be kept.
        requestOption
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.ic_pic_error)
                .priority(Priority.HIGH);

        // Glide takes the Integer as a drawable resource id, and thumbnail(0.1f) shows a copy at a
        // tenth of the size while the full image loads.
        Glide.with(context).load(Integer.valueOf(items[position])).thumbnail(0.1f).apply(requestOption)
                .into(holder.image);
        if (this.selected == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // notifyItemChanged only schedules a re-bind, which runs after selected is updated
                // below, so the old row hides its mark and the tapped row shows it.
                BackgroundChoiceAdapter.this.notifyItemChanged(BackgroundChoiceAdapter.this.selected);
                BackgroundChoiceAdapter.this.notifyItemChanged(position);
                BackgroundChoiceAdapter.this.selected = position;
            }
        });
    }

    @Override
    public BackgroundChoiceAdapter.BackgroundChoiceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BackgroundChoiceHolder holder = new BackgroundChoiceHolder(LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.recycler_adapterbg, viewGroup,
                        false));
        // The parent list is made non-focusable each time a holder is created, so the list itself
        // does not take focus.
        viewGroup.setFocusable(false);
        viewGroup.setFocusableInTouchMode(false);
        return holder;
    }

    public static class BackgroundChoiceHolder
            extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedMark;
        LinearLayout layout;

        public BackgroundChoiceHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            selectedMark = view.findViewById(R.id.view_image);
            layout = view.findViewById(R.id.lay);
        }
    }
}
