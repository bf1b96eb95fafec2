/* Stand-in for the social network's ad error. */
package com.facebook.ads;

public class AdError {
}
