/*
 * Checks runtime permissions one at a time and stops at the first one not granted, so an empty
 * array counts as all granted.
 */
package edit.image.stt.com.editimage.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class FileUtils {

    /**
     * PERMISSION_GRANTED when every permission is granted, else PERMISSION_DENIED.
     */
    public static int checkPermission(String[] permissions, Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        // Reached only when the loop found no denied permission.
        return PackageManager.PERMISSION_GRANTED;
    }
}
