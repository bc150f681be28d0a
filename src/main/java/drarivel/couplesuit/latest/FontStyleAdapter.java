/*
 * Feeds a GridView one "Abc" sample per font asset, drawn in white at 20sp in a 120 px high cell.
 * A position in the grid is the index into FONTS, which the text screen relies on to know which
 * font was tapped.
 */
package drarivel.couplesuit.latest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The text screen's font grid: one sample per font, in the order of Text_screen's click switch.
 */
public class FontStyleAdapter extends BaseAdapter {
    /**
     * Twenty-nine entries. Names are joined to "fonts/" as asset paths, so each must match an
     * asset file exactly.
     */
    static final String[] FONTS = {"f1.ttf", "f2.ttf", "f3.TTF", "f4.TTF", "f5.ttf", "f6.ttf", "f7.ttf",
            "f8.ttf", "f9.TTF", "f10.TTF", "f11.ttf", "f12.TTF", "f13.TTF", "f14.ttf", "f15.TTF", "f16.ttf",
            "f17.TTF", "f18.TTF", "f19.TTF", "f20.otf", "f21.ttf", "f22.TTF", "f24.TTF", "f25.ttf", "f26.TTF",
            "f27.TTF", "f28.TTF", "f29.TTF", "f30.TTF"};
    private final Context context;

    public FontStyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FONTS.length;
    }

    @Override
    public Object getItem(int position) {
        return FONTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when there is one. Every property is set again below, because a
        // recycled view still carries the previous font.
        TextView sample = convertView != null ? (TextView) convertView : new TextView(context);
        sample.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        sample.setGravity(Gravity.CENTER);
        sample.setTextColor(Color.WHITE);
        sample.setTextSize(20);
        sample.setText("Abc");
        // A new Typeface is loaded from assets on every getView call, recycled views included.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + FONTS[position]));
        return sample;
    }
}
