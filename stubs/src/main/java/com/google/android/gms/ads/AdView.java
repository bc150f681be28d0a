/* Stand-in for the Google Mobile Ads SDK (AdMob): an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onAdFailedToLoad (no fill), posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view; it never receives an ad, so it stays empty. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(() -> adListener);
    }

    public void destroy() {
        adListener = null;
    }

    public void pause() {
    }

    public void resume() {
    }
}
