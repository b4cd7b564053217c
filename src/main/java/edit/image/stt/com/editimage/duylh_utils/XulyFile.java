/*
 * Copies bundled assets into local storage: each asset in one asset folder is read in 4 KB chunks
 * and written to a file of the same name.
 */
package edit.image.stt.com.editimage.duylh_utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class XulyFile {

    /**
     * Copies every file of assets/assetFolder into destDir, creating destDir and its parents.
     * Errors are only printed.
     */
    public static void copyAssetFolderToLocalDir(Context ctx, String assetFolder, String destDir) {
        // mkdirs returns false when the folder already exists; the copy goes on either way, and a
        // new FileOutputStream overwrites any file of the same name.
        new File(destDir).mkdirs();
        try {
            // A single IOException ends the whole loop, so the assets after the failing one are
            // not copied.
            for (String name : ctx.getAssets().list(assetFolder)) {
                InputStream in = ctx.getAssets().open(assetFolder + "/" + name);
                OutputStream out = new FileOutputStream(new File(destDir, name));
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
