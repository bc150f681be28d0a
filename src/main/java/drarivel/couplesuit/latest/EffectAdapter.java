/*
 * Binds each effect name to a TextView row and gives the highlight colour to the row whose
 * position equals the editor's static index. A tap reports the row's current adapter position to
 * the listener. The adapter never changes the index itself, so the highlight moves only when rows
 * are bound again.
 */
package drarivel.couplesuit.latest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarivel.couplesuit.latest.activity.GirlPhotoEditorActivity;

/**
 * The editor's row of effect names; the one at GirlPhotoEditorActivity.selectedEffectIndex is
 * marked.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    private final Context context;
    private final EffectSelectionListener listener;
    private final String[] names;

    public interface EffectSelectionListener {
        void onEffectSelected(int position);
    }

    public EffectAdapter(Context context, EffectSelectionListener listener, String[] names) {
        this.context = context;
        this.listener = listener;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, because ViewHolder casts the inflated view to
        // one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        // The static index is read only at bind time. After the activity changes it, the affected
        // rows must be rebound for the highlight to move.
        holder.name.setBackgroundResource(position == GirlPhotoEditorActivity.selectedEffectIndex
                ? R.color.custom_main : R.color.transparent);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the tap happens, not captured at bind time,
                // because a recycled or moved holder can stand at a different position by then.
                listener.onEffectSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }
}
