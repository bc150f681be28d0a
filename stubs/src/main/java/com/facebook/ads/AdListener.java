/* Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onError (no fill), posted to the main looper. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
