/* Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onError (no fill), posted to the main looper. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
