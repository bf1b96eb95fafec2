/* Stand-in for the social network's ad. */
package com.facebook.ads;

public interface Ad {
}
