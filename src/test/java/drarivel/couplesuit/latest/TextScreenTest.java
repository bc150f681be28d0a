/*
 * Drives the text screen through Robolectric: typing, picking a font from a grid, picking a colour
 * from a dialog, and the done and close buttons, then checks the preview, whether the screen
 * finishes and what result it returns. pickColour and fonts are shared helpers that click the
 * matching button, let the main looper run through EditorTest.idle, and leave the dialog or grid
 * ready to use. The second test starts from the editor, delivers Text_screen's result back to it
 * and draws the added view to check that the chosen colour reaches the frame.
 */
package drarivel.couplesuit.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import drarivel.couplesuit.latest.activity.GirlPhotoEditorActivity;
import drarivel.couplesuit.latest.activity.Text_screen;

/** The text screen, opened from the editor's text button. */
@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {
    /**
     * Colour both picked and expected back; it must equal the tag of a swatch in the colour
     * dialog, since pickColour finds the swatch by that tag.
     */
    static final int RED = 0xFFF44336;

    /**
     * Idling after the first click lets the dialog show before it is read, and idling after the
     * button click lets the choice reach the preview; button is a DialogInterface button constant
     * such as BUTTON_POSITIVE.
     */
    static void pickColour(Activity t, int colour, int button) {
        t.findViewById(R.id.color_p).performClick();
        EditorTest.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getWindow().getDecorView().findViewWithTag(Integer.valueOf(colour)).performClick();
        d.getButton(button).performClick();
        EditorTest.idle();
    }

    /**
     * Asserts the grid became visible, so a test that goes on to click fonts fails here rather
     * than on a hidden grid.
     */
    static GridView fonts(Activity t) {
        t.findViewById(R.id.font_style).performClick();
        EditorTest.idle();
        GridView g = t.findViewById(R.id.fontstyle);
        assertEquals(View.VISIBLE, g.getVisibility());
        return g;
    }

    /** Typed text shows in the preview, each of the 29 fonts loads and restyles it, ok colours it and cancel does not. */
    @Test
    public void previewTakesTextEveryFontAndOnlyAConfirmedColour() throws Exception {
        Text_screen t = Robolectric.buildActivity(Text_screen.class).setup().get();
        TextView preview = t.findViewById(R.id.edited_text);
        ((EditText) t.findViewById(R.id.text_h)).setText("Anna & Ben");
        assertEquals("Anna & Ben", preview.getText().toString());
        GridView g = fonts(t);
        assertEquals(29, g.getCount());
        // Walking down from the last index means each click picks a different font from the one
        // set before, so the Typeface object must change on every pick.
        for (int i = 28; i >= 0; i--) {
            Typeface before = preview.getTypeface();
            g.performItemClick(g.getChildAt(i), i, i);
            assertNotSame("font " + i, before, preview.getTypeface());
        }
        pickColour(t, RED, DialogInterface.BUTTON_POSITIVE);
        assertEquals(RED, preview.getCurrentTextColor());
        // Cancelling with another colour must leave the earlier confirmed colour on the preview.
        pickColour(t, 0xFF2196F3, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RED, preview.getCurrentTextColor());
        EditorTest.idle();
        StartTest.screenshot(t, "text.png");
    }

    /** Done needs a font; then the rendered text comes back to the editor as a sticker; close returns nothing. */
    @Test
    public void doneWithAFontReturnsTheTextAsAnEditorSticker() throws Exception {
        GirlPhotoEditorActivity e = EditorTest.start();
        // Clears the static field so that a bitmap from an earlier test cannot carry into this
        // run.
        Text_screen.capturedBitmap = null;
        e.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(e).getNextStartedActivityForResult();
        // The same intent is reused below to build both screens and to deliver the result back to
        // the editor.
        assertEquals(1212, request.requestCode);
        assertEquals(Text_screen.class.getName(), request.intent.getComponent().getClassName());
        Text_screen t = Robolectric.buildActivity(Text_screen.class, request.intent).setup().get();
        ((EditText) t.findViewById(R.id.text_h)).setText("Love");
        // Pressing done before any font is chosen must show a toast and keep the screen open.
        t.findViewById(R.id.done).performClick();
        assertEquals("Please select Text", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        GridView g = fonts(t);
        g.performItemClick(g.getChildAt(3), 3, 3);
        pickColour(t, RED, DialogInterface.BUTTON_POSITIVE);
        pickColour(t, 0xFF2196F3, DialogInterface.BUTTON_NEGATIVE);
        t.findViewById(R.id.done).performClick();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        Intent result = shadowOf(t).getResultIntent();
        assertEquals("Love", result.getStringExtra("pass"));
        // The default of 0 would surface if the colour extra were missing; the cancelled second
        // colour must not replace the confirmed one.
        assertEquals(RED, result.getIntExtra("color", 0));

        FrameLayout f = e.findViewById(R.id.mainframe1);
        shadowOf(e).receiveResult(request.intent, Activity.RESULT_OK, result);
        EditorTest.idle();
        // The delivered result adds exactly one view to mainframe1, so it ends up with two
        // children.
        assertEquals(2, f.getChildCount());
        e.findViewById(R.id.fl_Parent).performClick();
        // Only the new child is drawn into a bitmap of the frame's size. With RED the channels are
        // red 244, green 67 and alpha 255, which pass the filter below, so more than 50 such
        // pixels shows the text was actually drawn in the chosen colour.
        Bitmap frame = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        f.getChildAt(1).draw(new Canvas(frame));
        int red = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                int c = frame.getPixel(x, y);
                red += Color.red(c) > 200 && Color.green(c) < 110 && Color.alpha(c) > 200 ? 1 : 0;
            }
        }
        assertTrue(red > 50);

        // A fresh screen built from the same intent checks that close finishes with
        // RESULT_CANCELED and sets no result intent.
        Text_screen closed = Robolectric.buildActivity(Text_screen.class, request.intent).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertNull(shadowOf(closed).getResultIntent());
    }
}
