/*
 * Shows each saved picture, given by file path, as a grid cell with a downsampled thumbnail, a
 * delete icon and a share icon, and passes every tap to the host as a list position. The host is
 * the context itself: the constructor casts it to OnImageActionListener, so a context that does
 * not implement the interface throws ClassCastException. The list is kept as the same reference
 * the caller passed in, so when the caller changes it, the adapter has to be notified before the
 * grid shows the change.
 */
package drarivel.couplesuit.latest;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * My creations' grid: one cell per saved picture, with delete and share. The context passed in is
 * the listener.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> paths;
    /**
     * The same object as context, cast once in the constructor.
     */
    private final OnImageActionListener listener;

    public interface OnImageActionListener {
        void onImageClick(int position);

        void confirmDelete(int position);

        void shareImage(int position);
    }

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        this.listener = (OnImageActionListener) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A thumbnail: a quarter of each side is plenty for a grid cell.
        options.inSampleSize = 4;
        // The file is decoded again on every bind, on the main thread, so scrolling a cell back
        // into view reads the file again; with sample size 4, a 1200x1600 photo decodes to
        // 300x400, a sixteenth of the pixels.
        holder.picture.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays right after items above this one are removed.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmDelete(holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Looks up the three icons once per inflated cell, so binding only sets images and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final ImageView delete;
        final ImageView share;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_Creation);
            delete = itemView.findViewById(R.id.iv_Delete);
            share = itemView.findViewById(R.id.iv_ShareCreation);
        }
    }
}
