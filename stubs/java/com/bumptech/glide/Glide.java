/* Stand-in for the image loading library: shows the placeholder, then the image fetched from the
 * URL on a background thread. Nothing is cached or animated. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Glide {
    private String url;
    private int placeholder;
    private boolean centerCrop;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Shows the image without animation, the only way here. */
    public Glide dontAnimate() {
        return this;
    }

    /** Whether to skip the memory cache; there is none. */
    public Glide skipMemoryCache(boolean skipMemoryCache) {
        return this;
    }

    /** The drawable shown until the image arrives, and if it never does. */
    public Glide placeholder(int placeholderRes) {
        placeholder = placeholderRes;
        return this;
    }

    public void into(final ImageView view) {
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
