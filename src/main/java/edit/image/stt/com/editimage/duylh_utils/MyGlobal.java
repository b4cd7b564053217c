/*
 * Static helpers that set the app's storage folder paths and detect the first run after an install
 * or upgrade.
 */
package edit.image.stt.com.editimage.duylh_utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.File;

public class MyGlobal {
    public static String LOCAL_STORAGE_DIR = new String();
    public static String IMAGES_FOLDER_DIR="";
    /**
     * Call before reading either path field: it fills both, then creates the images subfolder if
     * absent, making only that last level.
     */
    public static void khoitao(Context ctx) {
        LOCAL_STORAGE_DIR = getLocalStorageDir(ctx).getAbsolutePath();
        IMAGES_FOLDER_DIR = LOCAL_STORAGE_DIR+"/images/";

        File f = new File(IMAGES_FOLDER_DIR);
        if (f.exists() == false) {
            f.mkdir();
        }

    }
    public static File getLocalStorageDir(Context ctx) {
        // Takes the database path of a placeholder name and removes the name, leaving the database
        // folder with its trailing separator.
        String sFile = ctx.getDatabasePath("DUYLHHHHH").getAbsolutePath().replace("DUYLHHHHH","");
        return new File(sFile);
    }
    /**
     * Saves the current version code on each call, so only the first call after a higher code
     * appears returns true; example: stored 3, installed 4 gives true, then false.
     */
    public static boolean checkIsFirstInstallOrUpdateApp(Context ctx) {
        int currentVerCode;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        int lastVerCode = sp.getInt("vercode",0);
        currentVerCode = 0;
        try {
            // đọc thông tin về ứng dụng
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // lấy thông tin về phiên bản
            currentVerCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) { }

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("vercode", currentVerCode).commit();

        return currentVerCode > lastVerCode;
    }
}
