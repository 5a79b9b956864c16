/*
 * Lists drawable resources drawn in gray and marks at most one with a black mark, following the
 * same select-and-rebind steps as the other choice adapters. A bind shows the mark where the
 * position equals selected, a tap re-binds the old and new rows and stores the tapped position,
 * and setSelectedPosition redraws all rows.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norratra.logocreator.R;

public class TintChoiceAdapter extends RecyclerView.Adapter<TintChoiceAdapter.TintChoiceHolder> {

    int[] items;
    /**
     * -1 matches no position, so no mark shows until something is chosen.
     */
    int selected = -1;
    Context context;

    public static class TintChoiceHolder
            extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedMark;
        LinearLayout layout;

        public TintChoiceHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            selectedMark = view.findViewById(R.id.view_image);
            layout = view.findViewById(R.id.lay);
        }
    }

    public TintChoiceAdapter(Context context, int[] items) {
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
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(TintChoiceHolder holder, final int position) {

        Glide
                .with(context).load(Integer.valueOf(items[position])).thumbnail(0.1f).apply(new RequestOptions()
                .dontAnimate())
                .into(holder.image);
        // setColorFilter with a plain colour uses SRC_ATOP, so every image is drawn in gray on
        // each bind, selected or not.
        holder.image.setColorFilter(Color.GRAY);
        if (this.selected == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            // The mark is tinted black when shown, and the filter stays on it after it is hidden
            // later.
            holder.selectedMark.setColorFilter(Color.BLACK);

        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both re-binds run after selected is set below, so the old row loses its mark and
                // the tapped row gets it.
                TintChoiceAdapter.this.notifyItemChanged(TintChoiceAdapter.this.selected);
                TintChoiceAdapter.this.notifyItemChanged(position);
                TintChoiceAdapter.this.selected = position;
            }
        });
    }

    @Override
    public TintChoiceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TintChoiceHolder holder = new TintChoiceHolder(LayoutInflater.from(
                viewGroup.getContext())
                .inflate(R.layout.recycler_adapter, viewGroup, false));
        viewGroup.setFocusable(false);
        viewGroup.setFocusableInTouchMode(false);
        return holder;
    }
}
