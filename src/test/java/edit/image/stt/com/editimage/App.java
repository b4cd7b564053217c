package edit.image.stt.com.editimage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.flask.colorpicker.ColorPickerView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.util.Map;

import edit.image.stt.com.editimage.activities.EditImageActivity;
import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app's screens as a user reaches them and touches their views.
 */
class App {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The device's data folder, a fixed external storage with no saved pictures, then the
     * launcher's MainActivity, with the permissions granted when grant is set.
     */
    static MainActivity home(boolean grant) {
        new File("/data/data/edit.image.stt.com.editimage").mkdirs();
        File saved = new File(Constants.PATH_IMG_EDITOR);
        ShadowEnvironment.setExternalStorageDirectory(saved.getParentFile().getParentFile().toPath());
        File[] files = saved.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        if (grant) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static EditImageActivity editor(String text, int index) {
        home(true);
        Intent intent = new Intent(app(), EditImageActivity.class)
                .putExtra(Constants.Intents.NAME_STT, text).putExtra(Constants.Intents.INDEX_PAGE, index);
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    /**
     * Builds and shows the activity that from started last, checking its class.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the crop screen that from started, picking picked first when the crop has no source
     * (an intent with no data cancels the pick), and hands its result back to from.
     */
    static void crop(Activity from, Intent picked) {
        ShadowActivity.IntentForResult cropping = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropping.requestCode);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        if (picked != null) {
            ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(cropper).receiveResult(pick.intent,
                    picked.getData() == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        }
        shadowOf(from).receiveResult(cropping.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Picks a colour in the latest colour picker and answers it with button.
     */
    static int pickColour(float x, int button) {
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView colours = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        colours.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 300, 200);
        touch(colours, MotionEvent.ACTION_DOWN, x, 150);
        picker.getButton(button).performClick();
        idle();
        return colours.getSelectedColor();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    /**
     * The item at position of a RecyclerView, laid out.
     */
    static View item(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A finger tap on the item at position of a RecyclerView.
     */
    static void tapItem(RecyclerView list, int position) {
        View item = item(list, position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * The first view of the given type under root.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The colour at the centre of a picture: a drawable, a drawable resource or a file.
     */
    static int color(Drawable drawable) {
        return centre(((BitmapDrawable) drawable).getBitmap());
    }

    static int color(int drawableId) {
        return centre(BitmapFactory.decodeResource(app().getResources(), drawableId));
    }

    static int color(String file) {
        return centre(BitmapFactory.decodeFile(file));
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Colours equal but for the loss of a JPEG file.
     */
    static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
