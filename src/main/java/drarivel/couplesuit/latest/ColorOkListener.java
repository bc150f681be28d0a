package drarivel.couplesuit.latest;

import android.content.DialogInterface;

/**
 * Receives the positive button of a {@link ColorPickerDialog}: the last tapped colour (the default
 * colour if none was tapped) and every colour the dialog showed.
 */
public interface ColorOkListener {
    void onOkClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
