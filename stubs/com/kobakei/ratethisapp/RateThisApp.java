// Stand-in for the RateThisApp library (com.kobakei.ratethisapp), written for this app.
// Remembers the install date and counts launches in SharedPreferences, and shows a
// "rate this app" AlertDialog once enough days and launches have passed, until the user
// answers yes (opens the store url) or no.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateThisApp {

    static final String PREF_NAME = "RateThisApp";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config;

    private RateThisApp() {
    }

    public static void init(Config c) {
        config = c;
    }

    /** Stores the install date on the first call and counts one launch on every call. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the dialog when the criteria are met; returns true when it was shown. */
    public static boolean showRateDialogIfNeeded(Context context) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context);
        return true;
    }

    /** Not opted out, at least installDays days since install and launchTimes launches. */
    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false) || !prefs.contains(KEY_INSTALL_DATE)) {
            return false;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, 0);
        boolean oldEnough = System.currentTimeMillis() - installDate >= config.installDays * DAY_MILLIS;
        return oldEnough && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes;
    }

    private static void showRateDialog(final Context context) {
        final Config c = config;
        new AlertDialog.Builder(context)
                .setTitle(c.titleId)
                .setMessage(c.messageId)
                .setPositiveButton(c.yesButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOptOut(context);
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.url)));
                        } catch (ActivityNotFoundException e) {
                            // no app can open the url
                        }
                    }
                })
                .setNegativeButton(c.noButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOptOut(context);
                    }
                })
                .setNeutralButton(c.cancelButtonId, null)
                .show();
    }

    private static void setOptOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int installDays;
        private final int launchTimes;
        private int titleId;
        private int messageId;
        private int yesButtonId;
        private int noButtonId;
        private int cancelButtonId;
        private String url;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void setTitle(int stringId) {
            titleId = stringId;
        }

        public void setMessage(int stringId) {
            messageId = stringId;
        }

        public void setYesButtonText(int stringId) {
            yesButtonId = stringId;
        }

        public void setNoButtonText(int stringId) {
            noButtonId = stringId;
        }

        public void setCancelButtonText(int stringId) {
            cancelButtonId = stringId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
