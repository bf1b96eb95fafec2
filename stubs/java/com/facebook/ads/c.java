/* Stand-in for the social network's ad error under its shortened name. */
package com.facebook.ads;

public class c {
}
