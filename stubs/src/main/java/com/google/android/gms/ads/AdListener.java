/* Stand-in for the Google Mobile Ads SDK (AdMob): an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onAdFailedToLoad (no fill), posted to the main looper. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
