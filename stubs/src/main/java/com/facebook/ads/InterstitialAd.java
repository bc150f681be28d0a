/* Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onError (no fill), posted to the main looper. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> adListener);
    }

    /** Whether an ad is loaded: never, with no ad server. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded it shows nothing. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
