// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), written for
// this app. Crops at once with no UI: picks an image if none was given, cuts the largest centred
// area of the requested aspect ratio, scales it down to the requested size, saves it as a JPEG in
// the cache dir and returns its file Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Work starts in onCreate, which either crops the given source at once or waits for the picker's
 * reply in onActivityResult; both paths end in cropAndFinish.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    @SuppressWarnings("deprecation") // getParcelableExtra(String) works on every API level
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            return; // recreated while the picker was open; its result still arrives
        }
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            // Only a plain content picker is opened, whereas the library offers a chooser that
            // also includes camera apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } else {
            cropAndFinish(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropAndFinish(data.getData());
    }

    private void cropAndFinish(Uri source) {
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode " + source);
            }
            Bitmap cropped = crop(bitmap);
            File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            // The error code is set without a data intent, so getActivityResult gives null; the
            // library instead returns the exception inside its result extras.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private Bitmap crop(Bitmap src) {
        Intent opts = getIntent();
        int w = src.getWidth();
        int h = src.getHeight();
        int ax = opts.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        int ay = opts.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        int cw = w;
        int ch = h;
        if (opts.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false) && ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                cw = Math.max(1, Math.round((float) h * ax / ay)); // image too wide: full height
            } else {
                ch = Math.max(1, Math.round((float) w * ay / ax)); // image too tall: full width
            }
        }
        float scale = 1f;
        int reqW = opts.getIntExtra(CropImage.EXTRA_REQ_WIDTH, 0);
        int reqH = opts.getIntExtra(CropImage.EXTRA_REQ_HEIGHT, 0);
        if (reqW > 0) {
            scale = Math.min(scale, (float) reqW / cw);
        }
        if (reqH > 0) {
            scale = Math.min(scale, (float) reqH / ch);
        }
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (scale < 1f) {
            int ow = Math.max(1, Math.round(cw * scale));
            int oh = Math.max(1, Math.round(ch * scale));
            out = Bitmap.createScaledBitmap(out, ow, oh, true);
        }
        return out;
    }
}
