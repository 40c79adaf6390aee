/*
 * Opens the photo source chooser that starts PictureSelectUtils' chain; the activity must pass its
 * results on to onActivityResultCb.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class ViewUtils {

    /** Asks whether to take a photo or pick one from the album; the cropped result reaches the callback. */
    public static void selectPhoto(Activity activity, PictureSelectUtils.EpzPictureSelectedCallback callback,
                                   PictureSelectUtils.Options options) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Item 0 is the camera; any other index, in practice item 1, opens the album.
                    if (which == 0) {
                        PictureSelectUtils.getInstance().takePhoto(activity, callback, options);
                    } else {
                        PictureSelectUtils.getInstance().pickPhoto(activity, callback, options);
                    }
                })
                .show();
    }
}
