/*
 * Listens to the Facebook banner created in MyCreationActivity. When the banner loads, it is
 * placed into the ad layout; when it fails, an AdMob smart banner is created and loaded in its
 * place. The fallback banner is stored on the activity so that its lifecycle methods can pause,
 * resume and destroy it.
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

class NativeAdFallbackListener implements NativeAdListener {
    final MyCreationActivity activity;
    final LinearLayout layout;

    NativeAdFallbackListener(MyCreationActivity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.layout = linearLayout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.layout.setVisibility(View.VISIBLE);
        // The parent check keeps the same view from being added twice, which Android rejects for a
        // view that already has a parent.
        if (this.activity.bannerAdView.getParent() == null) {
            this.layout.addView(this.activity.bannerAdView);
        }
    }

    // Falls back to an AdMob banner when the Facebook banner fails
    @Override
    public void onError(Ad ad, AdError adError) {
        // Stored on the activity rather than here, so onPause, onResume and onDestroy there can
        // reach it.
        this.activity.adMobBannerView = new AdView(this.activity);
        this.activity.adMobBannerView.setAdSize(AdSize.SMART_BANNER);
        this.activity.adMobBannerView.setAdUnitId(this.activity.getString(R.string.admob_banner));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice(this.activity.getString(R.string.Realme));
        requestBuilder.addTestDevice(this.activity.getString(R.string.SamsungTest));
        requestBuilder.addTestDevice(this.activity.getString(R.string.HonorTest));
        requestBuilder.addTestDevice(this.activity.getString(R.string.HonorTest));
        this.activity.adMobBannerView.loadAd(requestBuilder.build());
        this.activity.adMobBannerView.setAdListener(new AdMobBannerListener(this));
    }
}
