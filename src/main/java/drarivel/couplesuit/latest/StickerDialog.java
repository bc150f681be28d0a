/*
 * Shows the six sticker drawables in a grid inside a dialog. When one is tapped, its drawable id
 * goes to the hosting editor activity's addSticker and the dialog closes. The host is cast to
 * GirlPhotoEditorActivity, so opening this dialog from any other activity throws
 * ClassCastException on the first tap.
 */
package drarivel.couplesuit.latest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import drarivel.couplesuit.latest.activity.GirlPhotoEditorActivity;

/**
 * A grid of stickers; a tap adds that sticker in the editor and closes the dialog.
 */
public class StickerDialog extends DialogFragment {
    /**
     * A grid position indexes this array, and the value at that index is the drawable id passed to
     * the editor.
     */
    static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root of dialog_sticker to be a GridView.
        GridView grid = (GridView) inflater.inflate(R.layout.dialog_sticker, container, false);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return STICKERS.length;
            }

            @Override
            public Object getItem(int position) {
                return STICKERS[position];
            }

            @Override
            public long getItemId(int position) {
                // Each item's id is simply its position.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one, so only cells that are
                // visible allocate an ImageView.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell takes the full column width and a height of 180 raw pixels, not
                // density-scaled.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
                image.setImageResource(STICKERS[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((GirlPhotoEditorActivity) requireActivity()).addSticker(STICKERS[position]);
                // Closes the dialog only after the sticker has been handed to the editor.
                dismiss();
            }
        });
        return grid;
    }
}
