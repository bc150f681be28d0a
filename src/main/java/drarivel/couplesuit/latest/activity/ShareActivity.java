/*
 * Shows the edited image held in GirlPhotoEditorActivity's static fields and offers share,
 * set-as-wallpaper, more-apps and home actions. onCreate starts loading a Facebook interstitial,
 * an AdMob interstitial and a Facebook banner before wiring the views. FbBannerListener creates
 * adMobBanner only if the Facebook banner fails, which is why pause, resume and destroy check it
 * for null. Home and back both restart MainActivity as the only activity in a fresh task. Home
 * also shows one interstitial, picked by a flag in AdPreferences that the two show methods flip
 * back and forth.
 */
package drarivel.couplesuit.latest.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import drarivel.couplesuit.latest.AdPreferences;
import drarivel.couplesuit.latest.AdType;
import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.R;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-private so FbBannerListener can add it to the ad container once it loads.
     */
    AdView fbBanner;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Stays null unless the Facebook banner reports an error and FbBannerListener builds the AdMob
     * fallback.
     */
    com.google.android.gms.ads.AdView adMobBanner;

    /**
     * Closing an ad calls loadAdMobInterstitial, so the next show has a fresh ad ready. A failed
     * load is only logged and is not retried, so isLoaded stays false until a later load succeeds.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        com.google.android.gms.ads.InterstitialAd adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

        });
        return adMobInterstitial;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so pressing back in
        // MainActivity does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The share intent and its URI are built for the share button alone, so a null savedImagePath
     * leaves the other buttons working.
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; onCreate registers this activity as the click
        // listener for only the more, share and wallpaper layouts.
        if (view.getId() == R.id.more) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.MORE_APPS_URL)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.share) {
            try {
                Uri uri;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                // From API 23 on, the file is shared through a FileProvider content URI whose
                // authority string must match the provider the app declares. Older releases pass a
                // plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(ShareActivity.this, "drarivel.couplesuit.latest", new File(GirlPhotoEditorActivity.savedImagePath));
                } else {
                    uri = Uri.fromFile(new File(GirlPhotoEditorActivity.savedImagePath));
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick the receiving app. Any exception, including a
                // null path, is caught and printed.
                startActivity(Intent.createChooser(share, "Share Image using"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.wallpaper) {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
            try {
                // setBitmap replaces the wallpaper, so a failed write keeps the old one. A missing
                // image and a failed write both toast that the image is empty.
                if (GirlPhotoEditorActivity.sharedBitmap == null) {
                    // Raising IOException here sends a missing bitmap down the same catch path as
                    // a failed wallpaper write.
                    throw new IOException("No image");
                }
                myWallpaperManager.setBitmap(GirlPhotoEditorActivity.sharedBitmap);
                Toast.makeText(this, "Image set As Wallpaper ", Toast.LENGTH_LONG).show();
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Empty Image  ", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Both interstitials start loading now so one may be ready by the time the home button is
        // tapped.
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        loadFbInterstitial();
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();
        final LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.layad);
        // BANNER_HEIGHT_50 requests the fixed 50dp-high Facebook banner. Its listener either shows
        // it in the layad layout or switches to the AdMob fallback.
        fbBanner = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        fbBanner.setAdListener(new FbBannerListener(this, nativeAdLayout));
        fbBanner.loadAd();

        LinearLayout wallpaper = (LinearLayout) findViewById(R.id.wallpaper);
        LinearLayout more = (LinearLayout) findViewById(R.id.more);
        LinearLayout share = (LinearLayout) findViewById(R.id.share);
        ImageView mimage = (ImageView) findViewById(R.id.iv_Share);
        ImageView home = (ImageView) findViewById(R.id.iv_Home);
        // If no bitmap was saved, sharedBitmap is null and the preview stays empty.
        mimage.setImageBitmap(GirlPhotoEditorActivity.sharedBitmap);

        share.setOnClickListener(this);
        more.setOnClickListener(this);
        wallpaper.setOnClickListener(this);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // finish only schedules destruction, so the interstitial is still shown from this
                // activity after MainActivity has been started.
                showInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created. adMobBanner exists only after the
        // Facebook banner failed.
        if(fbBanner!=null){
            fbBanner.destroy();
        }
        if(adMobBanner!=null){
            adMobBanner.destroy();
        }

        if(fbInterstitial!=null){
            fbInterstitial.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the AdMob banner is paused and resumed here; the Facebook banner gets no matching
        // calls.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * Called once from onCreate and again after every close. The request registers the test
     * devices listed in string resources.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.SamsungTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.Realme))
                .addTestDevice(getString(R.string.Realme))
                .build());
    }

    /**
     * The listener is set again before each load. Dismissal calls this method, so a new ad is
     * fetched after every display, while load errors are only logged.
     */
    public void loadFbInterstitial(){
        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb_err",adError.getErrorCode()+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb_load","");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        fbInterstitial.loadAd();
    }

    // Alternates between AdMob and Facebook interstitials on each call.
    public void showInterstitial(){
        // A flag value of 1 picks AdMob, and any other value picks Facebook. For example, starting
        // at 1, the first call tries AdMob and sets 2, and the second call tries Facebook and sets
        // 1.
        if(AdPreferences.getInt(AdType.ADS)==1) {
            Log.e("admobads","done");
            showAdMobInterstitial();
        }else
        {
            Log.e("fbads","done");
            showFbInterstitial();
        }
    }

    public void showAdMobInterstitial(){
        if (adMobInterstitial != null) {
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            }
        }
        // The flag flips even when no ad was loaded, so a missed show still hands the next turn to
        // the other network.
        AdPreferences.setInt(AdType.ADS,2);
    }

    public void showFbInterstitial(){
        Log.e("showclick","click");
        if(fbInterstitial!=null){
            if(fbInterstitial.isAdLoaded()){
                fbInterstitial.show();
            }
        }
        AdPreferences.setInt(AdType.ADS,1);
    }
}
