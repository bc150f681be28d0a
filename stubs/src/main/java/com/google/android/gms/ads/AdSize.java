/* Stand-in for the Google Mobile Ads SDK (AdMob): an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onAdFailedToLoad (no fill), posted to the main looper. */
package com.google.android.gms.ads;

public class AdSize {
    /** The smart banner: full width, height by screen. */
    public static final AdSize SMART_BANNER = new AdSize();
}
