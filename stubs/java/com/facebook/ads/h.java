/* Stand-in for the social network's interstitial listener under its shortened name. */
package com.facebook.ads;

public interface h {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void a(a_2 ad, c error);

    void d(a_2 ad);

    /** The ad was dismissed. */
    void e(a_2 ad);
}
