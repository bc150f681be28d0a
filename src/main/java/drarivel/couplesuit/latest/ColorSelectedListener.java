package drarivel.couplesuit.latest;

/**
 * Receives every colour tapped in a {@link ColorPickerDialog}, before the dialog is confirmed.
 */
public interface ColorSelectedListener {
    void onColorSelected(int color);
}
