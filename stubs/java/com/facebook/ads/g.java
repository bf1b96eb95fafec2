/* Stand-in for the social network's interstitial ad under its shortened name: ads can't be had
 * here, so it never fills and never shows. */
package com.facebook.ads;

import android.content.Context;

public class g {

    public g(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(h listener) {
    }

    /** Requests an ad; none comes. */
    public void a() {
    }

    /** Whether an ad is ready: never. */
    public boolean b() {
        return false;
    }

    /** Shows the ad. */
    public void c() {
    }
}
