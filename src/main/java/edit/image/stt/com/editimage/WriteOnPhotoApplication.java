/*
 * Application subclass that, at startup, reads the default locale's display language and compares
 * it, trimmed, against one fixed language name.
 */
package edit.image.stt.com.editimage;

import android.app.Application;

import java.util.Locale;

public class WriteOnPhotoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        if (displayLanguage.trim().equals("Tiếng Việt")) {
        }
    }
}
