/* Stand-in for the social network's interstitial ad: ads can't be had here, so it never fills and
 * never shows. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Requests an ad; none comes. */
    public void loadAd() {
    }

    /** Whether an ad is ready: never. */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
