/* Stand-in for the ad service's interstitial under its shortened name: ads can't be had here, so
 * it never fills and never shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Requests an ad; none comes. */
    public void a(c_2 request) {
    }

    /** Whether an ad is ready: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad. */
    public void b() {
    }
}
