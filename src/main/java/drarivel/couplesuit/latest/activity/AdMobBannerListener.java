package drarivel.couplesuit.latest.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Callbacks for the fallback banner that each Facebook banner listener builds: onAdLoaded adds it
 * to that listener's layout and shows it, while onAdFailedToLoad hides the layout.
 */
class AdMobBannerListener extends AdListener {
    final LinearLayout layout;
    final AdView adMobBanner;

    AdMobBannerListener(NativeAdFallbackListener nativeAdFallbackListener) {
        this(nativeAdFallbackListener.layout, nativeAdFallbackListener.activity.adMobBannerView);
    }

    AdMobBannerListener(FbBannerListener fbBannerListener) {
        this(fbBannerListener.adContainer, fbBannerListener.shareActivity.adMobBanner);
    }

    AdMobBannerListener(NativeAdBannerListener bannerListener) {
        this(bannerListener.layout, bannerListener.activity.adMobBanner);
    }

    private AdMobBannerListener(LinearLayout layout, AdView adMobBanner) {
        this.layout = layout;
        this.adMobBanner = adMobBanner;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // A refresh loads again into the banner that is already in the layout.
        if (this.adMobBanner.getParent() == null) {
            this.layout.addView(this.adMobBanner);
        }
        this.layout.setVisibility(View.VISIBLE);
    }
}
