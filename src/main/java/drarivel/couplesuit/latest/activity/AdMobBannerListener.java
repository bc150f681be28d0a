package drarivel.couplesuit.latest.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Callbacks for the fallback gms banner. onAdFailedToLoad hides the container, and d() attaches
 * adMobBanner and shows the container.
 */
class AdMobBannerListener extends AdListener {

    final NativeAdBannerListener bannerListener;

    AdMobBannerListener(NativeAdBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void a() {
    }

    public void onAdFailedToLoad(int i) {
        bannerListener.layout.setVisibility(View.GONE);
    }

    public void c() {
    }

    public void d() {
        bannerListener.layout.addView(bannerListener.activity.adMobBanner);
        bannerListener.layout.setVisibility(View.VISIBLE);
    }

    public void e() {
    }
}
