/* Stand-in for the image loading library under its shortened name: shows the placeholder, then
 * the image fetched from the URL on a background thread. Nothing is cached or animated. */
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class g_2 {
    private String url;
    private int placeholder;
    private boolean centerCrop;

    /** The loader for a context. */
    public static g_2 b(Context context) {
        return new g_2();
    }

    /** The URL to load. */
    public g_2 a(String url) {
        this.url = url;
        return this;
    }

    /** Crops the image to fill the view. */
    public g_2 h() {
        centerCrop = true;
        return this;
    }

    /** Shows the image without animation, the only way here. */
    public g_2 a() {
        return this;
    }

    /** Whether to skip the memory cache; there is none. */
    public g_2 a(boolean skipMemoryCache) {
        return this;
    }

    /** The drawable shown until the image arrives, and if it never does. */
    public g_2 a(int placeholderRes) {
        placeholder = placeholderRes;
        return this;
    }

    /** Loads the image into the view. */
    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (url == null) {
            return;
        }
        final String source = url;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // The placeholder stays.
                }
            }
        }).start();
    }
}
