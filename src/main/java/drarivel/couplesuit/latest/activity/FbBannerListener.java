/*
 * Handles the Facebook banner's load results for ShareActivity. On success it reveals the ad
 * container and attaches the activity's fbBanner to it. On failure it builds an AdMob smart banner
 * and stores it in the activity's adMobBanner field, where the activity's lifecycle methods pause,
 * resume and destroy it, then hands itself to an AdMobBannerListener.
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

 class FbBannerListener implements NativeAdListener {

    /**
     * Kept so the callbacks can read fbBanner from, and write adMobBanner into, the activity that
     * created this listener.
     */
    final ShareActivity shareActivity;
    final LinearLayout adContainer;

    FbBannerListener(ShareActivity shareActivity, LinearLayout nativeAdLayout) {
        this.shareActivity = shareActivity;
        this.adContainer=nativeAdLayout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    // Falls back to an AdMob banner when the Facebook banner fails.
    @Override
    public void onError(Ad ad, AdError adError) {
        shareActivity.adMobBanner = new AdView(shareActivity);
        shareActivity.adMobBanner.setAdSize(AdSize.SMART_BANNER);
        shareActivity.adMobBanner.setAdUnitId(shareActivity.getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(shareActivity.getString(R.string.Realme))
                .addTestDevice(shareActivity.getString(R.string.SamsungTest))
                .addTestDevice(shareActivity.getString(R.string.HonorTest))
                .addTestDevice(shareActivity.getString(R.string.HonorTest))
                .build();
        shareActivity.adMobBanner.loadAd(adRequest);
        shareActivity.adMobBanner.setAdListener(new AdMobBannerListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adContainer.setVisibility(View.VISIBLE);
        // The parent check stops a later load callback from adding the same view twice, since
        // Android's addView throws when the child already has a parent.
        if (shareActivity.fbBanner.getParent() == null) {
            adContainer.addView(shareActivity.fbBanner);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
