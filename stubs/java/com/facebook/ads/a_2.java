/* Stand-in for the social network's ad under its shortened name. */
package com.facebook.ads;

public interface a_2 {
}
