/*
 * Collects a dialog's settings, then turns them into an AlertDialog. The setters write into a
 * ColorPickerOptions and the listener fields, so they must all be called before build(), which
 * reads the options once. build() sizes the cells from the screen, then lays out one swatch per
 * colour and wires the buttons. It also resets lastColor to the default colour. The swatch click
 * handlers and the positive button share lastColor and markedSwatch with build(), and mark() keeps
 * exactly one swatch ringed.
 */
package drarivel.couplesuit.latest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog showing a fixed palette as a grid of round swatches. Each swatch view carries its
 * colour as an Integer tag and its "#RRGGBB" hex as content description. A tap marks the swatch
 * and reports its colour; the positive button hands over the last tapped colour.
 */
public class ColorPickerDialog {

    /**
     * Twenty-four opaque colours. With the default five columns they fill four full rows and a
     * fifth row of four.
     */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF607D8B, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFFB71C1C, 0xFF1A237E, 0xFF004D40
    };

    private final Context context;
    private final ColorPickerOptions options = new ColorPickerOptions();
    private ColorSelectedListener selectedListener;
    private String positiveText;
    private ColorOkListener okListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Starts as the default colour and changes on each swatch tap. The positive button reads it at
     * click time, so confirming without a tap reports the default colour.
     */
    private int lastColor;
    /**
     * The one swatch currently drawn with the thick ring. mark() resets the old one before
     * replacing it.
     */
    private View markedSwatch;

    private ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog with(Context context) {
        return new ColorPickerDialog(context);
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public void setDefaultColor(int color) {
        options.defaultColor = color;
    }

    public void setShape(ColorPickerOptions.PickerShape shape) {
        options.shape = shape;
    }

    public void setColumns(int columns) {
        options.columns = columns;
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
    }

    public void setPositiveButton(String text, ColorOkListener listener) {
        positiveText = text;
        okListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** Builds the dialog, with the default colour marked, ready to show. */
    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Context viewContext = builder.getContext();
        float density = viewContext.getResources().getDisplayMetrics().density;
        int screenWidth = viewContext.getResources().getDisplayMetrics().widthPixels;
        // Cells shrink below 32dp when the columns would not fit in three quarters of the screen.
        int cell = Math.min((int) (32 * density), screenWidth * 3 / 4 / options.columns);
        // At least 1 px, so even very small cells keep a gap. A 96 px cell gets a 12 px margin and
        // a 72 px swatch.
        int margin = Math.max(1, cell / 8);

        List<Integer> colors = new ArrayList<>();
        for (int color : PALETTE) {
            colors.add(color);
        }
        // The Integer list compares by value. The preset default 0xFF000000 is already in the
        // palette, so nothing is added. A default outside the palette goes first in both the grid
        // and allColors.
        if (!colors.contains(options.defaultColor)) {
            colors.add(0, options.defaultColor);
        }
        // The positive button captures this array and passes it whole to okListener.
        final Integer[] allColors = colors.toArray(new Integer[0]);
        lastColor = options.defaultColor;

        GridLayout grid = new GridLayout(viewContext);
        grid.setColumnCount(options.columns);
        int padding = (int) (16 * density);
        grid.setPadding(padding, padding, padding, padding);
        for (Integer color : allColors) {
            View swatch = new View(viewContext);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // The swatch plus its margins on both sides spans exactly one cell.
            params.width = cell - 2 * margin;
            params.height = cell - 2 * margin;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            // The tag must be set before setStroke() below, which casts it back to Integer. The
            // click handler reads the tapped colour from it too.
            swatch.setTag(color);
            // Masks off alpha before formatting, e.g. 0xFFE91E63 becomes "#E91E63".
            swatch.setContentDescription(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
            swatch.setOnClickListener(v -> {
                mark(v, density);
                lastColor = (Integer) v.getTag();
                if (selectedListener != null) {
                    selectedListener.onColorSelected(lastColor);
                }
            });
            // Every swatch starts with the thin grey ring. The default's swatch then has it
            // replaced by mark().
            setStroke(swatch, false, density);
            // The null check limits the default marking to at most one swatch.
            if (color == options.defaultColor && markedSwatch == null) {
                mark(swatch, density);
            }
            grid.addView(swatch);
        }

        builder.setTitle(options.title)
                .setView(grid)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.onOkClick(dialog, lastColor, allColors);
                    }
                })
                .setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    private void mark(View swatch, float density) {
        if (markedSwatch != null) {
            setStroke(markedSwatch, false, density);
        }
        markedSwatch = swatch;
        setStroke(swatch, true, density);
    }

    /** A marked swatch gets a thick black or white ring, whichever contrasts with its colour. */
    private static void setStroke(View swatch, boolean marked, float density) {
        int color = (Integer) swatch.getTag();
        GradientDrawable circle = (GradientDrawable) swatch.getBackground();
        if (marked) {
            // Weighted brightness from 0 to 255. For 0xFFFFEB3B it is (255*299 + 235*587 +
            // 59*114)/1000 = 220, so the ring is black. For 0xFF3F51B5 it is 87, so the ring is
            // white.
            int brightness = (Color.red(color) * 299 + Color.green(color) * 587
                    + Color.blue(color) * 114) / 1000;
            circle.setStroke((int) (3 * density), brightness > 128 ? Color.BLACK : Color.WHITE);
        } else {
            // Unmarked rings are at least 1 px wide even at densities below 1.
            circle.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        }
    }
}
