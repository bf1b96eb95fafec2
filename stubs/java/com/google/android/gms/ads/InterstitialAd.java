/* Stand-in for the ad service's interstitial: ads can't be had here, so it never fills and never
 * shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Requests an ad; none comes. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is ready: never. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
