/*
 * Tests for the home screen: the bundled images are copied on the first start of a version, the
 * artwork is English, the runtime permissions are requested in a loop, and there are two rating
 * flows. Whether the four home buttons have click listeners shows whether the permissions were
 * granted, because they stay unset until a request succeeds. answer delivers the permission result
 * as the framework would, so one activity can be taken through denial, "don't ask again" and then
 * a grant, in that order. The automatic rating prompt, which is timed by the clock and the launch
 * count, is tested apart from the app's own rate dialog.
 */
package edit.image.stt.com.editimage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * These are the home buttons whose listeners assertWired checks, all expected to match one
     * another.
     */
    private static final int[] BUTTONS = {R.id.rlv_ac_main_edit_stt, R.id.rlv_ac_main_gallery_edited,
            R.id.rlv_ac_main_add_sticker, R.id.rlv_ac_main_rate_app};
    /**
     * Store listing path shared by the market and https URIs, which differ only in their prefix.
     */
    private static final String PLAY = "details?id=edit.image.stt.com.editimage";

    private static void assertWired(MainActivity home, boolean wired) {
        for (int id : BUTTONS) {
            assertEquals(wired, home.findViewById(id).hasOnClickListeners());
        }
    }

    /**
     * The user's answer to the prompt, delivered as the framework does once the request ends.
     */
    private static void answer(MainActivity home, int[] results) {
        // Activity ignores a new requestPermissions while this flag is set; clearing it, as the
        // framework does when a request ends, lets the callback ask again.
        ReflectionHelpers.setField(home, "mHasCurrentPermissionsRequest", false);
        // 509 is the request code the activity was seen to use.
        home.onRequestPermissionsResult(509, App.PERMISSIONS, results);
    }

    @Test
    public void startCopiesTheImagesAndShowsTheEnglishButtons() throws Exception {
        MainActivity home = App.home(true);
        String[] images = App.app().getAssets().list("images");
        // Each asset under images must have one copied file, so the two counts match after a fresh
        // start.
        assertEquals(images.length, new File(MyGlobal.IMAGES_FOLDER_DIR).list().length);
        // Each pair is a view id and its expected English drawable; the comparison goes through
        // App.color, so colours are compared rather than drawable objects.
        int[][] art = {{R.id.rlv_create_stt, R.drawable.tab_create_stt_en}, {R.id.rlv_gallery, R.drawable.tab_gallery_en},
                {R.id.rlv_rate_app, R.drawable.tab_rate_en}, {R.id.rlv_add_sticker, R.drawable.tab_add_sticker_en},
                {R.id.img_ac_main, R.drawable.ic_text_en}};
        for (int[] pair : art) {
            assertEquals(App.color(pair[1]), App.color(home.findViewById(pair[0]).getBackground()));
        }
        assertWired(home, true);
    }

    @Test
    public void secondStartOfTheSameVersionCopiesNothing() {
        App.home(true);
        File copied = new File(MyGlobal.IMAGES_FOLDER_DIR, "bg_1_1.png");
        // One copied file is removed between the two starts of the same version.
        assertTrue(copied.delete());
        App.home(true);
        // The second start must not copy again, so the deleted file stays missing.
        assertFalse(copied.exists());
    }

    @Test
    public void withoutPermissionsItAsksAgainUntilGranted() {
        // Without permissions, the start must request them at once and leave every button without
        // a listener.
        MainActivity home = App.home(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(509, asked.requestCode);
        assertArrayEquals(App.PERMISSIONS, asked.requestedPermissions);
        assertWired(home, false);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With a rationale allowed, the user has denied but can still be asked, so the activity
        // must issue a new request object.
        for (String permission : App.PERMISSIONS) {
            shadowOf(App.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(home, denied);
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        asked = shadowOf(home).getLastRequestedPermission();
        assertWired(home, false);

        // "Don't ask again": the system would refuse a new request at once.
        for (String permission : App.PERMISSIONS) {
            shadowOf(App.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answer(home, denied);
        // Once the rationale is off, the activity must not ask again, so the last request stays
        // the same object.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertWired(home, false);

        shadowOf(App.app()).grantPermissions(App.PERMISSIONS);
        // new int[3] is three zeros, which equals PERMISSION_GRANTED three times.
        answer(home, new int[3]);
        assertWired(home, true);
    }

    @Test
    @Config(instrumentedPackages = "com.kobakei")
    public void ratePromptWaitsForADayAndFiveLaunches() {
        // Five launches within the same instant must show no prompt.
        for (int launch = 1; launch <= 5; launch++) {
            App.home(true);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // After a day has passed, this sixth launch must show the rating prompt.
        App.home(true);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void rateNowOpensTheStoreAndLaterOnlyCloses() {
        MainActivity home = App.home(true);
        home.findViewById(R.id.rlv_ac_main_rate_app).performClick();
        Dialog rate = App.dialog();
        // "Later" only closes the dialog and starts no activity.
        rate.findViewById(R.id.rlv_dialog_rate_app_later).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.rlv_ac_main_rate_app).performClick();
        App.dialog().findViewById(R.id.rlv_dialog_rate_app_rate_now).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // "Rate now" first tries the market URI.
        assertEquals(Uri.parse("market://" + PLAY), store.getData());
    }

    @Test
    public void rateNowOpensTheWebListingWhereNothingHandlesMarket() {
        MainActivity home = App.home(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + PLAY));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the https listing resolves, to a fake browser entry.
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, the market intent fails to start, so the activity must fall
        // back to the web listing.
        shadowOf(App.app()).checkActivities(true);
        home.findViewById(R.id.rlv_ac_main_rate_app).performClick();
        App.dialog().findViewById(R.id.rlv_dialog_rate_app_rate_now).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
