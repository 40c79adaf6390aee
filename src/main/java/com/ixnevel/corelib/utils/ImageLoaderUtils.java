/*
 * Two loaders for a SimpleDraweeView: one builds a Fresco request with an optional resize, the
 * other only sets the URI.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads network images into Fresco's SimpleDraweeView.
 */
public class ImageLoaderUtils {

    /** Decoded at the given size (the view's size), which saves memory for list thumbnails. */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        // An empty or null address returns at once and leaves whatever the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // A zero or negative size skips resizing, so the image decodes at full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it for this view.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .build());
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.setImageURI(Uri.parse(url));
    }
}
