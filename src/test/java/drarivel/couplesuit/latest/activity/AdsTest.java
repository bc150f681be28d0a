/*
 * Checks the banner slot and the interstitial rotation on the editor, share and creations screens,
 * looping over each screen in SCREENS. Both ad networks' classes answer every load with a no-fill
 * failure posted to the main looper, so idling the looper drives the fallback from the Facebook
 * banner to the AdMob banner to a hidden slot. A successful load is forced by reading a banner's
 * private adListener field through reflection and calling onAdLoaded on it directly. fbBanner and
 * adMobBanner read each screen's own fields, because the three activities name them differently.
 */
package drarivel.couplesuit.latest.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;

import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Banners (Facebook, then AdMob, then hidden) and interstitial turns on the three ad screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            GirlPhotoEditorActivity.class, ShareActivity.class, MyCreationActivity.class);

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        // Runs the posted messages, including the no-fill answers from both networks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Any other activity type falls through to the editor cast and throws ClassCastException.
     */
    private static View fbBanner(Activity a) {
        return a instanceof ShareActivity ? ((ShareActivity) a).fbBanner
                : a instanceof MyCreationActivity ? ((MyCreationActivity) a).bannerAdView
                : ((GirlPhotoEditorActivity) a).fbBannerAd;
    }

    private static View adMobBanner(Activity a) {
        return a instanceof ShareActivity ? ((ShareActivity) a).adMobBanner
                : a instanceof MyCreationActivity ? ((MyCreationActivity) a).adMobBannerView
                : ((GirlPhotoEditorActivity) a).adMobBanner;
    }

    /**
     * getDeclaredField searches only the banner's own class, so this works because both banner
     * classes declare adListener themselves; a subclass would throw NoSuchFieldException.
     */
    private static Object listenerOf(View banner) throws Exception {
        Field field = banner.getClass().getDeclaredField("adListener");
        field.setAccessible(true);
        return field.get(banner);
    }

    /** When Facebook and then AdMob fail, layad is hidden and holds no ad. */
    @Test
    public void bannerFallsBackToAdMobAndHidesWhenBothFail() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity a = open(screen);
            // The first idle delivers the Facebook no-fill, after which the AdMob banner must
            // exist; the second idle delivers the AdMob no-fill that hides layad.
            idle();
            assertNotNull(screen.getSimpleName(), adMobBanner(a));
            idle();
            LinearLayout layad = a.findViewById(R.id.layad);
            assertEquals(screen.getSimpleName(), View.GONE, layad.getVisibility());
            assertEquals(screen.getSimpleName(), 0, layad.getChildCount());
        }
    }

    /** A loaded Facebook banner, or a loaded AdMob fallback, is put into layad once and shown, refreshes included. */
    @Test
    public void loadedBannerIsShownInLayad() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity a = open(screen);
            // The second load acts like a refresh; layad must still hold one child, not two.
            for (int load = 0; load < 2; load++) {
                ((NativeAdListener) listenerOf(fbBanner(a))).onAdLoaded((Ad) fbBanner(a));
            }
            assertShown(a, fbBanner(a));

            Activity b = open(screen);
            // Idling first delivers the Facebook failure, so the AdMob banner exists before its
            // listener is read.
            idle();
            ((AdListener) listenerOf(adMobBanner(b))).onAdLoaded();
            ((AdListener) listenerOf(adMobBanner(b))).onAdLoaded();
            assertShown(b, adMobBanner(b));
        }
    }

    /**
     * Checks that the very same banner instance is the only child, not just that something was
     * shown.
     */
    private static void assertShown(Activity a, View banner) {
        LinearLayout layad = a.findViewById(R.id.layad);
        String name = a.getClass().getSimpleName();
        assertEquals(name, View.VISIBLE, layad.getVisibility());
        assertEquals(name, 1, layad.getChildCount());
        assertSame(name, banner, layad.getChildAt(0));
    }

    /** With nothing loaded, interstitial shows still alternate Facebook, AdMob, Facebook. */
    @Test
    public void interstitialsTakeTurns() {
        ShareActivity share = open(ShareActivity.class);
        MyCreationActivity creations = open(MyCreationActivity.class);
        GirlPhotoEditorActivity editor = open(GirlPhotoEditorActivity.class);
        Runnable[] shows = {() -> share.findViewById(R.id.iv_Home).performClick(),
                creations::showInterstitial, editor::showSaveAd};
        for (Runnable show : shows) {
            // Resets the stored counter before each screen so that every sequence starts from 0.
            AdPreferences.setInt(AdType.ADS, 0);
            int[] turns = new int[3];
            for (int i = 0; i < 3; i++) {
                show.run();
                turns[i] = AdPreferences.getInt(AdType.ADS);
            }
            // The counter read after each show goes 0 to 1, then 2, then back to 1, so the turn
            // advances even though neither network had an ad loaded.
            assertArrayEquals(new int[] {1, 2, 1}, turns);
        }
    }
}
