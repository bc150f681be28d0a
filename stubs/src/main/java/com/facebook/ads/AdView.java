/* Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. There is no ad server
 * here, so every load ends in onError (no fill), posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner view; it never receives an ad, so it stays empty. */
public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
