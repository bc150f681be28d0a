/*
 * Drives GirlPhotoEditorActivity under Robolectric on a 300x300 background of four coloured
 * quadrants, put into AppLinks.finalBitmap before the activity is built. The first test applies
 * effects 1 to 22, requiring each to change the background and to differ from every earlier one,
 * and then requires effect 0 to restore the exact pixels. The second test adds two stickers,
 * deletes the earlier one with its handle, then drags, scales and rotates the other, checking each
 * step through the bounds of its gold pixels. It then requires a save to fail while a file blocks
 * the output folder, and later to write a single JPEG whose pixels match and to open
 * ShareActivity. After each action the helpers idle the main looper, so work posted by the
 * activity runs.
 */
package drarivel.couplesuit.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import drarivel.couplesuit.latest.activity.GirlPhotoEditorActivity;
import drarivel.couplesuit.latest.activity.ShareActivity;

/** The editor: effects on the background, stickers, save and share. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static void idle() {
        // Runs the tasks posted to the main looper, including those delayed up to 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static GirlPhotoEditorActivity start() {
        int[] quarter = {Color.rgb(200, 60, 30), Color.rgb(40, 180, 90), Color.rgb(70, 90, 210), Color.rgb(120, 120, 160)};
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 90000; i++) {
            // Index i is pixel (i % 300, i / 300); i % 300 / 150 is 0 for the left half and 1 for
            // the right, and i / 45000 * 2 is 0 for the top half and 2 for the bottom. For
            // example, i = 45150 is pixel (150, 150), which takes colour 3.
            b.setPixel(i % 300, i / 300, quarter[i % 300 / 150 + i / 45000 * 2]);
        }
        // Must be set before the activity is built.
        AppLinks.finalBitmap = b;
        GirlPhotoEditorActivity a = Robolectric.buildActivity(GirlPhotoEditorActivity.class).setup().get();
        idle();
        return a;
    }

    static int[] pixels(ImageView v) {
        // Expects the ImageView to hold a BitmapDrawable and throws ClassCastException otherwise.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static void effect(GirlPhotoEditorActivity a, int p) {
        RecyclerView rv = a.findViewById(R.id.rv_effect);
        // Scrolls first, because findViewHolderForAdapterPosition returns null for items that are
        // not laid out.
        rv.scrollToPosition(p);
        idle();
        rv.findViewHolderForAdapterPosition(p).itemView.performClick();
    }

    /** Each of the 23 effects changes the background's pixels differently; None restores them. */
    @Test
    public void effectsChangeTheBackgroundDistinctlyAndNoneRestoresIt() {
        GirlPhotoEditorActivity a = start();
        a.findViewById(R.id.ll_effect).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_effect).getVisibility());
        ImageView bg = a.findViewById(R.id.ivBackground);
        int[] original = pixels(bg);
        List<int[]> seen = new ArrayList<>();
        for (int p = 1; p < 23; p++) {
            effect(a, p);
            int[] now = pixels(bg);
            // Each effect must differ from the original and from every effect seen before it.
            assertFalse("effect " + p, Arrays.equals(original, now));
            for (int[] other : seen) {
                assertFalse("effect " + p, Arrays.equals(other, now));
            }
            seen.add(now);
        }
        effect(a, 0);
        // Effect 0 must restore the exact pixels, with no tolerance.
        assertArrayEquals(original, pixels(bg));
    }

    static void near(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8, 16), each within 8, and ignores alpha.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 8);
        }
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event goes to the frame, so the stickers' own hit tests decide which one handles it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    static GridView stickerGrid(GirlPhotoEditorActivity a) {
        a.findViewById(R.id.ll_Sticker).performClick();
        idle();
        // The sticker grid lives in the dialog that was just shown, not in the activity's views.
        return ShadowDialog.getLatestDialog().findViewById(R.id.gv_Sticker);
    }

    /** Gold (star) pixels' bounds in the view's drawing: left, top, right, bottom. */
    static int[] gold(View v) {
        // Draws the whole view, handles included, into a bitmap of the view's size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // If nothing gold is found, the sentinel {9999, 9999, -1, -1} is returned.
        int[] box = {9999, 9999, -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 150 && Color.blue(c) < 80) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    /** Two stickers are added, one deleted by its handle, the other dragged, scaled and rotated, then saved and shared. */
    @Test
    public void stickersAreEditedAndSaveWritesAJpegAndOpensShare() throws Exception {
        GirlPhotoEditorActivity a = start();
        a.findViewById(R.id.ll_effect).performClick();
        effect(a, 7);
        FrameLayout f = a.findViewById(R.id.mainframe1);
        View older = null;
        // Adds the sticker at grid index 1 and then the one at index 0; older keeps the view found
        // at frame index 1 after the first addition.
        for (int i = 1; i >= 0; i--) {
            GridView g = stickerGrid(a);
            g.performItemClick(g.getChildAt(i), i, i);
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            older = older == null ? f.getChildAt(1) : older;
        }
        // After the two additions the frame has three children.
        assertEquals(3, f.getChildCount());
        // Treats a sticker as a square of side s centred at (x, y), s being half the frame's
        // smaller side.
        int w = f.getWidth(), h = f.getHeight(), s = Math.min(w, h) / 2, x = w / 2, y = h / 2;
        // A tap in the centre puts a sticker into edit state so that its handles respond.
        touch(f, MotionEvent.ACTION_DOWN, x, y);
        touch(f, MotionEvent.ACTION_UP, x, y);
        // A down 8 px beyond the top-left corner falls inside the delete handle; the test expects
        // the earlier sticker to be the one removed.
        touch(f, MotionEvent.ACTION_DOWN, x - s / 2 - 8, y - s / 2 - 8);
        assertEquals(2, f.getChildCount());
        assertNull(older.getParent());
        View kept = f.getChildAt(1);
        int[] box = gold(kept);
        touch(f, MotionEvent.ACTION_DOWN, x, y);
        touch(f, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(f, MotionEvent.ACTION_UP, x + 40, y + 30);
        int[] moved = gold(kept);
        // A drag of (40, 30) must move the gold bounds by the same amount, within 1 pixel.
        assertEquals(box[0] + 40, moved[0], 1);
        assertEquals(box[1] + 30, moved[1], 1);
        x += 40;
        y += 30;
        int d = s / 2;
        // A down on the bottom-right corner of the moved sticker hits the scale-rotate handle.
        touch(f, MotionEvent.ACTION_DOWN, x + d, y + d);
        touch(f, MotionEvent.ACTION_MOVE, x + d + 20, y + d + 20);
        touch(f, MotionEvent.ACTION_UP, x + d + 20, y + d + 20);
        box = gold(kept);
        // A drag outward along the diagonal keeps the angle and only enlarges, so the width must
        // grow by more than the 20 px the finger moved.
        assertTrue(box[2] - box[0] > moved[2] - moved[0] + 20);
        assertTrue(box[2] - box[0] > box[3] - box[1]);
        d += 20;
        // Moving the handle from (d, d) to (-d, d) around the centre turns the sticker by 90
        // degrees without scaling, so it becomes taller than wide.
        touch(f, MotionEvent.ACTION_DOWN, x + d, y + d);
        touch(f, MotionEvent.ACTION_MOVE, x - d, y + d);
        touch(f, MotionEvent.ACTION_UP, x - d, y + d);
        box = gold(kept);
        assertTrue(box[3] - box[1] > box[2] - box[0]);
        StartTest.screenshot(a, "editor.png");

        // A plain file with the folder's name makes the save fail.
        File folder = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit Editor");
        assertTrue(folder.createNewFile());
        a.findViewById(R.id.ll_save).performClick();
        // A failed save starts no activity and shows the toast instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        a.findViewById(R.id.ll_save).performClick();
        idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit Editor").listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), GirlPhotoEditorActivity.savedImagePath);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The centre of the kept sticker must be gold in the saved JPEG, within the tolerance that
        // allows for compression.
        near(Color.rgb(255, 215, 0), jpeg.getPixel(x, y));
        assertTrue(Color.green(jpeg.getPixel(x + d + 10, y - d)) > 60);
        // Maps background pixel (10, 290) into the JPEG, the background being shown 2s wide and
        // centred; with w = h = 600, s = 150, so the pixel maps 1:1 to (10, 290).
        near(((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivBackground)).getDrawable()).getBitmap().getPixel(10, 290),
                jpeg.getPixel((w - 2 * s) / 2 + 10 * 2 * s / 300, (h - 2 * s) / 2 + 290 * 2 * s / 300));
        assertEquals(ShareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
