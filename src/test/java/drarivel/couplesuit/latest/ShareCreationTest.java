/*
 * Covers the share screen and the saved-creations grid using real picture files written into the
 * app's folder under external storage. folder() prepares the directory, save() and write() fill
 * it, and each screen is built through open() and then driven by clicks. Shares are checked by
 * unwrapping the chooser and comparing its stream URI with the FileProvider URI of the expected
 * file. A grid click sets GirlPhotoEditorActivity's static path, which links the two screens. The
 * first test clears those statics to reach the share screen's empty-image branch.
 */
package drarivel.couplesuit.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarivel.couplesuit.latest.activity.GirlPhotoEditorActivity;
import drarivel.couplesuit.latest.activity.MainActivity;
import drarivel.couplesuit.latest.activity.MyCreationActivity;
import drarivel.couplesuit.latest.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

/** The share screen and the saved creations' grid. */
@RunWith(RobolectricTestRunner.class)
public class ShareCreationTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static File folder() throws Exception {
        // FileProvider keeps its parsed path settings per authority in the static sCache. Clearing
        // it stops a mapping built in an earlier test from being reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit Editor");
        dir.mkdirs();
        return dir;
    }

    private static File save(File dir, String name, int blue) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Seeding with the blue value makes the same arguments give the same pixels. Red follows
        // x, green follows y, and blue adds 0 to 49 of noise, so blue 200 peaks at 249.
        Random noise = new Random(blue);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, Color.rgb(x, y, blue + noise.nextInt(50)));
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always writes JPEG at quality 90, whatever the extension, so b.png below holds JPEG
            // bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes zero-filled bytes, which are not a decodable picture.
            out.write(new byte[bytes]);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(MyCreationActivity creations, int position, int id) {
        RecyclerView grid = creations.findViewById(R.id.rv_mycreation);
        // Only laid-out positions have a holder; the three-item grid is fully laid out here.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Uri shared(Activity activity) {
        // Consumes the next start, which must be a chooser wrapping ACTION_SEND, and returns the
        // URI being shared.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private Uri content(File file) {
        // The authority must match the provider the app declares, or getUriForFile fails.
        return FileProvider.getUriForFile(ctx, "drarivel.couplesuit.latest", file);
    }

    private static void assertGoesHome(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** An opened creation shows on the share screen, which shares that file, links, sets wallpaper and goes home. */
    @Test
    public void openedCreationIsSharedSetAsWallpaperAndLeft() throws Exception {
        File dir = folder();
        save(dir, "a.jpg", 0);
        File picked = save(dir, "b.jpg", 150);
        MyCreationActivity creations = open(MyCreationActivity.class, null);
        // Files are listed in ascending order, so position 1 is b.jpg.
        cell(creations, 1, R.id.iv_Creation).performClick();
        Intent opened = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(picked.getPath(), GirlPhotoEditorActivity.savedImagePath);

        ShareActivity share = open(ShareActivity.class, opened);
        StartTest.screenshot(share, "share.png");
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Share)).getDrawable()).getBitmap();
        // sameAs compares size, config and every pixel, so the screen shows b.jpg exactly as
        // decoded.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(picked.getPath())));

        share.findViewById(R.id.share).performClick();
        assertEquals(content(picked), shared(share));
        share.findViewById(R.id.more).performClick();
        Intent more = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(AppLinks.MORE_APPS_URL), more.getData());
        share.findViewById(R.id.wallpaper).performClick();
        // The WallpaperManager shadow records the system wallpaper bitmap, which is compared here
        // with the displayed one.
        assertTrue(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(shown));
        assertEquals("Image set As Wallpaper ", ShadowToast.getTextOfLatestToast());

        share.onBackPressed();
        assertGoesHome(share);
        ShareActivity again = open(ShareActivity.class, opened);
        // Clearing the statics after the screen has opened reaches the empty branch. The wallpaper
        // button then only toasts and leaves the wallpaper unchanged, while More still opens its
        // link.
        GirlPhotoEditorActivity.savedImagePath = null;
        GirlPhotoEditorActivity.sharedBitmap = null;
        again.findViewById(R.id.more).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
        again.findViewById(R.id.wallpaper).performClick();
        assertEquals("Empty Image  ", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(shown));
        again.findViewById(R.id.iv_Home).performClick();
        assertGoesHome(again);
    }

    /** The grid lists only saved pictures, ascending, in two columns; delete asks first; share sends the file; none shows the notice. */
    @Test
    public void creationsAreListedSharedAndDeletedAfterAsking() throws Exception {
        File dir = folder();
        MyCreationActivity empty = open(MyCreationActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noImages).getVisibility());

        // The files are created out of order and with mixed extensions, yet the grid must list a,
        // b, c in ascending order.
        File c = save(dir, "c.jpeg", 200);
        File a = save(dir, "a.jpg", 0);
        File b = save(dir, "b.png", 100);
        // d.jpg is 500 zero bytes and e.txt is 3000 bytes; neither may appear in imagePaths.
        write(new File(dir, "d.jpg"), 500);
        write(new File(dir, "e.txt"), 3000);
        MyCreationActivity creations = open(MyCreationActivity.class, null);
        StartTest.screenshot(creations, "creations.png");
        RecyclerView grid = creations.findViewById(R.id.rv_mycreation);
        assertEquals(View.GONE, creations.findViewById(R.id.tv_noImages).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), MyCreationActivity.imagePaths);
        assertEquals(3, grid.getChildCount());

        // Position 2 is c.jpeg.
        cell(creations, 2, R.id.iv_ShareCreation).performClick();
        assertEquals(content(c), shared(creations));

        cell(creations, 0, R.id.iv_Delete).performClick();
        // The negative button keeps the file and all three cells. The positive button below
        // deletes a.jpg and drops it from both the list and the grid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.exists());
        assertEquals(3, grid.getChildCount());
        cell(creations, 0, R.id.iv_Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists());
        assertEquals(Arrays.asList(b.getPath(), c.getPath()), MyCreationActivity.imagePaths);
        assertEquals(2, grid.getChildCount());
    }
}
