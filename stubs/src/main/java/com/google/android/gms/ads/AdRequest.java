/* Stand-in for the Google Mobile Ads SDK (AdMob): an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onAdFailedToLoad (no fill), posted to the main looper. */
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code for a request that the server answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Adds a test device; with no server to ask, the stand-in needs none. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
