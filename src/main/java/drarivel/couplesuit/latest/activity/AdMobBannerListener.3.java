package drarivel.couplesuit.latest.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {

    final FbBannerListener fbBannerListener;

    AdMobBannerListener(FbBannerListener fbBannerListener) {

        this.fbBannerListener = fbBannerListener;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Hides the container when the AdMob fallback also fails, so no empty ad slot remains.
        fbBannerListener.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void a() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {
        // Adds the fallback banner to the same container used for the Facebook banner.
        fbBannerListener.adContainer.addView(fbBannerListener.shareActivity.adMobBanner);
        fbBannerListener.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void e() {

    }
}
