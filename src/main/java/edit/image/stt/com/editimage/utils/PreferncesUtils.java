/*
 * Stores one int in the default shared preferences; apply writes it to disk in the background.
 */
package edit.image.stt.com.editimage.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferncesUtils {

    public static void save(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
