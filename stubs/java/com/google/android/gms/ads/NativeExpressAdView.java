/* Stand-in for the ad service's native ad view: ads can't be had here, so it stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Requests an ad; none comes. */
    public void loadAd(AdRequest request) {
    }
}
