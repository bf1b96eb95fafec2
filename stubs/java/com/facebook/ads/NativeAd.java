/* Stand-in for the social network's native ad: ads can't be had here, so it never loads and has
 * no content. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** The ad's image. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Requests the ad; none comes. */
    public void b() {
    }

    /** The icon. */
    public Image d() {
        return null;
    }

    /** The title. */
    public String f() {
        return null;
    }

    /** The body. */
    public String g() {
        return null;
    }

    /** The call to action. */
    public String h() {
        return null;
    }

    /** The social context. */
    public String i() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
