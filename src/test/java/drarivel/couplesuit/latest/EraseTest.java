/*
 * Drives the eraser screen through Robolectric. Each test seeds the static photo slots in AppLinks
 * and MainActivity.pickedImageType, then opens EraseActivity, either directly or from the suit
 * screen's result flow. It picks a mode with click, draws synthetic touch strokes and reads pixels
 * back from the EraseView's final bitmap. The 200x200 source photo appears 320 wide in the editor,
 * so photo x=100 maps to editor x=160. The slots are static and carry state between screens, so
 * each test reassigns them before opening anything.
 */
package drarivel.couplesuit.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import drarivel.couplesuit.latest.activity.EraseActivity;
import drarivel.couplesuit.latest.activity.MainActivity;
import drarivel.couplesuit.latest.activity.PhotoSuitActivity;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    static final int RED = Color.RED, BLUE = Color.BLUE;

    /**
     * The left half (x below 100) is red and the right half blue. The top 20 rows of the red half
     * use a slightly different red, so the Auto check at (10,10) shows that near colours are
     * cleared too.
     */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 200; y++) b.setPixel(x, y, y < 20 ? Color.rgb(235, 15, 15) : RED);
        return b;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN at the first x,y pair, MOVE at each later pair and UP repeating the last pair,
     * with event times 1 ms apart, then drains the looper. At least one pair is required, because
     * an empty array makes xy[2 * n - 2] index -2.
     */
    static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int a = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, a, xy[2 * i], xy[2 * i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1], 0));
        idle();
    }

    /**
     * Child 1 of main_rel is the EraseView; child 0 is the view that Restore mode makes visible.
     */
    static EraseView editor(EraseActivity a, int i) {
        return (EraseView) ((ViewGroup) a.findViewById(R.id.main_rel)).getChildAt(i);
    }

    static int px(EraseView v, int x, int y) {
        return v.getFinalBitmap().getPixel(x, y);
    }

    /**
     * Real 300 ms sleeps between idles give work that finishes off the main thread time to post
     * back before the asserts run.
     */
    static void click(EraseActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        for (int i = 0; i < 3; i++) {
            idle();
            Thread.sleep(300);
        }
        idle();
    }

    static EraseActivity open(Intent i) {
        EraseActivity a = Robolectric.buildActivity(EraseActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** From the suit screen, a manual stroke on the boy's and then the girl's photo is saved back into its slot. */
    @Test
    public void manualStrokeIsSavedToTheSuitScreen() throws Exception {
        // Both slots are refilled each round, so the wrong-option toast can't be caused by an
        // empty slot.
        for (int type = 1; type <= 2; type++) {
            AppLinks.boyBitmap = photo();
            AppLinks.girlBitmap = photo();
            MainActivity.pickedImageType = type;
            PhotoSuitActivity suit = Robolectric.buildActivity(PhotoSuitActivity.class).setup().get();
            idle();
            suit.findViewById(R.id.ll_Erase).performClick();
            Dialog gender = ShadowDialog.getLatestDialog();
            assertTrue(gender.isShowing());
            // The option that doesn't match pickedImageType only toasts and starts nothing.
            gender.findViewById(type == 1 ? R.id.ll_Girl : R.id.ll_Boy).performClick();
            assertEquals("Please Select Image First.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(suit).getNextStartedActivityForResult());
            gender.findViewById(type == 1 ? R.id.ll_Boy : R.id.ll_Girl).performClick();
            ShadowActivity.IntentForResult started = shadowOf(suit).getNextStartedActivityForResult();
            assertEquals(type * 1000, started.requestCode);
            assertEquals(type, MainActivity.pickedImageType);
            EraseActivity erase = open(started.intent);
            EraseView view = editor(erase, 1);
            assertEquals(320, view.getFinalBitmap().getWidth());
            click(erase, R.id.iv_Manual);
            // The line runs along y=100 from x=40 to 120. It clears (80,100) and (100,120), 20 px
            // below the line, but not (80,150), 50 px below, or the blue side at x=200.
            stroke(view, 40, 100, 80, 100, 120, 100);
            assertEquals(0, Color.alpha(px(view, 80, 100)));
            assertEquals(0, Color.alpha(px(view, 100, 120)));
            assertEquals(RED, px(view, 80, 150));
            assertEquals(BLUE, px(view, 200, 100));
            click(erase, R.id.iv_save);
            assertTrue(erase.isFinishing());
            // Result code 0 is delivered, yet the slot already holds the erased pixels and the
            // slot's ImageView shows that same bitmap object.
            shadowOf(suit).receiveResult(started.intent, 0, null);
            Bitmap slot = type == 1 ? AppLinks.boyBitmap : AppLinks.girlBitmap;
            assertEquals(0, Color.alpha(slot.getPixel(80, 100)));
            ImageView shown = suit.findViewById(type == 1 ? R.id.iv_Boy : R.id.iv_Girl);
            assertSame(slot, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        }
    }

    /** Auto clears the like-coloured half at the offset point, restore paints it back, undo and redo step through. */
    @Test
    public void autoRestoreUndoRedo() throws Exception {
        MainActivity.pickedImageType = 1;
        AppLinks.boyBitmap = photo();
        EraseActivity a = open(null);
        EraseView view = editor(a, 1);
        click(a, R.id.iv_Auto);
        // One tap at (80,300) clears the whole red half, including the near-red (10,10), up to
        // (159,319), its last scaled column. From x=160 on the photo is blue and stays.
        stroke(view, 80, 300);
        for (int[] p : new int[][]{{80, 100}, {10, 10}, {159, 319}})
            assertEquals(0, Color.alpha(px(view, p[0], p[1])));
        assertEquals(BLUE, px(view, 160, 10));
        assertEquals(BLUE, px(view, 300, 300));
        click(a, R.id.iv_Restore);
        assertEquals(View.VISIBLE, editor(a, 0).getVisibility());
        // The stroke runs along y=300 but restores (80,100) and not (80,200), so the tool acts
        // above the touch point rather than under it.
        stroke(view, 40, 300, 120, 300);
        assertEquals(RED, px(view, 80, 100));
        assertEquals(0, Color.alpha(px(view, 80, 200)));
        StartTest.screenshot(a, "erase.png");
        click(a, R.id.iv_Undo);
        assertEquals(0, Color.alpha(px(view, 80, 100)));
        click(a, R.id.iv_Redo);
        assertEquals(RED, px(view, 80, 100));
        assertEquals(0, Color.alpha(px(view, 80, 200)));
        // Two undos remove the restore and then the Auto erase, which brings (80,200) back.
        click(a, R.id.iv_Undo);
        click(a, R.id.iv_Undo);
        assertEquals(RED, px(view, 80, 200));
    }

    /** Zoom hands drags to the container and erases nothing; back leaves the photo unchanged. */
    @Test
    public void zoomMovesAndBackKeepsPhoto() throws Exception {
        MainActivity.pickedImageType = 2;
        Bitmap original = photo();
        AppLinks.girlBitmap = original;
        EraseActivity a = open(null);
        EraseView view = editor(a, 1);
        click(a, R.id.iv_Manual);
        stroke(view, 80, 100, 90, 100);
        click(a, R.id.iv_Zoom);
        View rel = a.findViewById(R.id.main_rel);
        // In zoom mode the container moves by the drag's total delta, (80-50, 90-50) = (30, 40),
        // and the editor erases nothing.
        stroke(rel, 50, 50, 60, 60, 80, 90);
        assertEquals(30f, rel.getTranslationX(), 0.01f);
        assertEquals(40f, rel.getTranslationY(), 0.01f);
        assertEquals(RED, px(view, 50, 50));
        click(a, R.id.iv_Back);
        assertTrue(a.isFinishing());
        // Back leaves the same bitmap object in the slot, and the manual stroke never reached it.
        assertSame(original, AppLinks.girlBitmap);
        assertEquals(RED, original.getPixel(80, 100));
        // Height is the limiting side: 100/90 ≈ 1.11, so the width is 80 × 1.11 ≈ 88.9, which ends
        // as 88, not rounded up.
        Bitmap fit = EraseActivity.scaleToFit(Bitmap.createBitmap(80, 90, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals("88x100", fit.getWidth() + "x" + fit.getHeight());
    }
}
