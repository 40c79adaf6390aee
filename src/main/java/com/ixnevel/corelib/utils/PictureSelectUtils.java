/*
 * Runs a three-step chain through activity results. takePhoto or pickPhoto stores the callback and
 * options and starts the camera or the album; that result is sent to CutActivity; CutActivity's
 * RESULT_OK makes this class read the avatar file back and call the callback. The state lives in
 * one shared instance, so only one selection runs at a time, and a new start replaces the pending
 * callback and options.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a picture from the camera (request 10000) or the album (10001), has CutActivity crop it to
 * a square (10002) and hands the result to the callback. The screen passes its activity results
 * on to onActivityResultCb.
 */
public class PictureSelectUtils {

    public static final int REQUEST_CAMERA = 10000;
    public static final int REQUEST_ALBUM = 10001;
    public static final int REQUEST_CROP = 10002;

    public interface EpzPictureSelectedCallback {
        void onPictureSelectedCallback(Bitmap bitmap, File file);
    }

    public static class Options {
        /** Side of the cropped square, in pixels. */
        public int size = 200;
    }

    private static final PictureSelectUtils INSTANCE = new PictureSelectUtils();

    private EpzPictureSelectedCallback callback;
    private Options options;

    public static PictureSelectUtils getInstance() {
        return INSTANCE;
    }

    public void takePhoto(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        start(activity, callback, options, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickPhoto(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        start(activity, callback, options, new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    private void start(Activity activity, EpzPictureSelectedCallback callback, Options options, Intent intent,
                       int requestCode) {
        this.callback = callback;
        this.options = options;
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResultCb(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled steps end here without calling back, including a CutActivity that could not
        // decode the picture and any result that arrives before a start.
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // without an output file the camera hands back its picture as the "data" extra
                File photo = new File(activity.getCacheDir(), "camera.png");
                // The picture is written to the cache as camera.png so CutActivity can open it
                // through a file Uri; each photo overwrites the last one.
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // If the write fails, the chain stops and the callback is never told.
                    return;
                }
                crop(activity, Uri.fromFile(photo));
                break;
            case REQUEST_ALBUM:
                crop(activity, data.getData());
                break;
            case REQUEST_CROP:
                // The path is built from CutActivity's own constants, so it matches the file
                // CutActivity wrote.
                File file = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
                callback.onPictureSelectedCallback(BitmapFactory.decodeFile(file.getPath()), file);
                break;
            default:
                break;
        }
    }

    private void crop(Activity activity, Uri picture) {
        // Takes the size from the options stored by the last start: 200 unless the caller changed
        // it.
        Intent intent = new Intent(activity, CutActivity.class).setData(picture)
                .putExtra(CutActivity.EXTRA_SIZE, options.size);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
