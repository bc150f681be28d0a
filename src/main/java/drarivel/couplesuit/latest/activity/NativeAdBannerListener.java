/*
 * Listens to the com.facebook.ads banner: on load it shows the container and adds the banner once,
 * and on error it falls back to a gms banner.
 */
package drarivel.couplesuit.latest.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import drarivel.couplesuit.latest.R;

class NativeAdBannerListener implements NativeAdListener {

    final GirlPhotoEditorActivity activity;
    final LinearLayout layout;

    NativeAdBannerListener(GirlPhotoEditorActivity girlPhotoEditorActivity, LinearLayout linearLayout) {
        this.activity = girlPhotoEditorActivity;
        this.layout = linearLayout;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }


    public void onAdLoaded(Ad ad) {
        layout.setVisibility(View.VISIBLE);
        // Without this check a reload would add the same view twice, and addView throws for a
        // child that already has a parent.
        if (activity.fbBannerAd.getParent() == null) {
            layout.addView(activity.fbBannerAd);
        }
    }

    public void onError(Ad ad, AdError adError) {
        // The fallback is stored on the activity so that its onPause, onResume and onDestroy reach
        // it.
        activity.adMobBanner = new AdView(this.activity);
        activity.adMobBanner.setAdSize(AdSize.SMART_BANNER);
        activity.adMobBanner.setAdUnitId(this.activity.getString(R.string.admob_banner));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(activity.getString(R.string.Realme));
        builder.addTestDevice(activity.getString(R.string.SamsungTest));
        builder.addTestDevice(activity.getString(R.string.HonorTest));
        builder.addTestDevice(activity.getString(R.string.HonorTest));
        AdRequest adRequest = builder.build();
        activity.adMobBanner.loadAd(adRequest);
        // AdMobBannerListener gets this listener's layout and the banner just created, and it adds
        // the banner to that layout on load or hides the layout on failure.
        activity.adMobBanner.setAdListener(new AdMobBannerListener(this));
    }
}
