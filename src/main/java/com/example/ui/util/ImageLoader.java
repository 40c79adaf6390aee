/*
 * A stateless singleton over Fresco. display hands an address to a drawee view; evict removes that
 * address from the image pipeline's caches, so the next display fetches it again.
 */
package com.example.ui.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows images by their address through Fresco (set up by the Application), and drops an
 * address from Fresco's caches when its image has changed.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The placeholder (may be null) shows until the image has loaded, or if there is none. */
    public void display(SimpleDraweeView view, String url, Drawable placeholder) {
        // A null placeholder leaves whatever placeholder the view already has.
        if (placeholder != null) {
            view.getHierarchy().setPlaceholderImage(placeholder);
        }
        // A null or empty address clears the view's image instead of parsing an empty Uri.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public void evict(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        }
    }
}
