package drarivel.couplesuit.latest.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.b;

/**
 * Callbacks for the fallback banner: d adds it to the shared layout and shows it, while a(int)
 * hides the layout.
 */
class AdMobBannerListener extends b {
    final NativeAdFallbackListener outer;

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e() {
    }

    AdMobBannerListener(NativeAdFallbackListener nativeAdFallbackListener) {
        this.outer = nativeAdFallbackListener;
    }

    @Override
    public void a(int i) {
        this.outer.layout.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        LinearLayout linearLayout = this.outer.layout;
        linearLayout.addView(this.outer.activity.adMobBannerView);
        this.outer.layout.setVisibility(View.VISIBLE);
    }
}
