/*
 * Checks app start-up and the home screen with Robolectric, and provides launch and screenshot,
 * which other tests use to save PNGs of screens into target/. The launcher is looked up from the
 * manifest through the PackageManager rather than named, then built with that same intent. The
 * exit path is timed in looper time: ExitActivity is still open after 1000 ms and finishing after
 * 1600 ms.
 */
package drarivel.couplesuit.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import drarivel.couplesuit.latest.activity.ExitActivity;
import drarivel.couplesuit.latest.activity.MainActivity;
import drarivel.couplesuit.latest.activity.MyCreationActivity;
import drarivel.couplesuit.latest.activity.PhotoSuitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: the launcher as the PackageManager resolves it, splash, home and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity and writes a PNG of its screen to target/. */
    static Activity launch(String png) throws Exception {
        // Restricting the intent to this app's package means only its own MAIN/LAUNCHER activity
        // can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        assertNotNull("no MAIN/LAUNCHER activity", info);
        // The resolved class name is loaded and narrowed to Activity; asSubclass throws if the
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, png);
        return activity;
    }

    static void screenshot(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Paths are relative to the working directory, and a file with the same name is
        // overwritten.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", png))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherShowsSplashAndATapOpensHome() throws Exception {
        Activity splash = launch("screen.png");
        TextView text = splash.findViewById(R.id.text);
        assertEquals("Tap to Start", text.getText().toString());
        // Tapping the text opens MainActivity and finishes the splash.
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensSuitScreenAndCreationsAndBackExits() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        screenshot(home, "home.png");
        home.findViewById(R.id.btn_Start).performClick();
        assertEquals(PhotoSuitActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_MyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back on home opens ExitActivity instead of finishing at once.
        home.onBackPressed();
        Intent exitIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // The clock is looper time, not real time. The activity is still open after 1000 ms and
        // finishing by 1600 ms, so its delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(exit.isFinishing());
    }
}
