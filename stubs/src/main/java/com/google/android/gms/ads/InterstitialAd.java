/* Stand-in for the Google Mobile Ads SDK (AdMob): an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onAdFailedToLoad (no fill), posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(() -> adListener);
    }

    /** Whether an ad is loaded: never, with no ad server. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded it shows nothing. */
    public void show() {
    }
}
