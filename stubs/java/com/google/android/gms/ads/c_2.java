/* Stand-in for the ad service's request under its shortened name. */
package com.google.android.gms.ads;

public class c_2 {

    /** The request builder. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
