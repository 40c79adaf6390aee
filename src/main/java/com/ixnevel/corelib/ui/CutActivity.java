/*
 * Runs without a layout. onCreate opens the input Uri and the avatar file, decodes the picture,
 * crops the centre square, scales it and writes it as PNG, then sets the result and finishes at
 * once. PictureSelectUtils starts it and reads the file back on RESULT_OK.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture it is given (the intent's data) to a centred square of EXTRA_SIZE pixels and
 * saves it as the avatar file, getAvatarPath(context) + AVATAR_PATH.
 */
public class CutActivity extends Activity {

    public static final String AVATAR_PATH = "avatar.png";
    public static final String EXTRA_SIZE = "size";

    public static String getAvatarPath(Context context) {
        return context.getFilesDir().getPath() + "/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both streams close at the end of the block, whether the crop succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
             OutputStream out = new FileOutputStream(getAvatarPath(this) + AVATAR_PATH)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("not a picture");
            }
            // Centre crop: a 400 × 300 picture gives side 300 and offsets (50, 0).
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                    (picture.getHeight() - side) / 2, side, side);
            // Without EXTRA_SIZE the square keeps its own side; PictureSelectUtils sends
            // Options.size, which is 200 by default.
            int size = getIntent().getIntExtra(EXTRA_SIZE, side);
            Bitmap.createScaledBitmap(square, size, size, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            // A missing source, a decode failure and a write error all end as RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
