/* Stand-in for the ad service's listener under its shortened name. */
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }
}
