/*
 * Base adapter that shows each drawable id as a thumbnail in a row. Subclasses decide which index
 * is highlighted and what a tap does. The highlight is worked out when a row is bound, so a row
 * changes colour only when it is rebound.
 */
package drarivel.couplesuit.latest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of drawable thumbnails: a tap reports the position, and the selected one is marked.
 */
abstract class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ViewHolder> {
    private final int[] resIds;

    ThumbAdapter(int[] resIds) {
        this.resIds = resIds;
    }

    /**
     * Compared with each position at bind time; an index with no matching row highlights nothing.
     */
    abstract int selectedIndex();

    abstract void onSelected(View view, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.thumb.setImageResource(resIds[position]);
        // A row gets the selected colour when its position equals selectedIndex(), and the
        // transparent colour otherwise.
        holder.itemView.setBackgroundResource(position == selectedIndex() ? R.color.selected : R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped row view and its position at click time.
                onSelected(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_Thumb);
        }
    }
}
