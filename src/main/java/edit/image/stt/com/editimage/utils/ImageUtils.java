/*
 * Turns a view into a bitmap and writes bitmaps as JPEG at quality 100. A bitmap goes either to
 * the editor's picture folder, returning the new path, or to a fixed cache file that is offered
 * through a share chooser.
 */
package edit.image.stt.com.editimage.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * The view as drawn, or null while it has no size.
     */
    public static Bitmap captureScreen(View view) {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a new JPEG in Constants.PATH_IMG_EDITOR and returns its path.
     */
    public static String getPathBitmap(Bitmap bitmap, Context context) {
        File dir = new File(Constants.PATH_IMG_EDITOR);
        dir.mkdirs();
        try {
            // createTempFile adds a random part between IMG_ and .jpg, so each save gets a new
            // file instead of overwriting an earlier one.
            File file = File.createTempFile("IMG_", ".jpg", dir);
            writeJpeg(bitmap, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shares the bitmap as an image through the app's FileProvider.
     */
    public static void send(Bitmap bitmap, Context context) {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        // Every share writes this same file, replacing the previously shared picture.
        File file = new File(dir, "share.jpg");
        writeJpeg(bitmap, file);
        // The authority is the package name plus .fileprovider. It must match the provider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
