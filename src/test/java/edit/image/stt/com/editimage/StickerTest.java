/*
 * Tests for stickers, both in the editor and on a picked photo: they are added, moved, scaled,
 * selected, deleted and saved, and back navigation is checked. The sticker strip starts on a list
 * of catalogue entries; tapping one replaces the strip with that set, and taps inside a set add a
 * StickerView on top of the picture. Gestures are checked by rendering a sticker with App.drawn
 * and testing the alpha of pixels placed relative to its size. Each save ends in ShareImgActivity,
 * and savedPath reads the written file's path from the intent that starts it.
 */
package edit.image.stt.com.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import edit.image.stt.com.editimage.activities.AddStickerActivity;
import edit.image.stt.com.editimage.activities.EditImageActivity;
import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.activities.ShareImgActivity;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.view_custom.StickerView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private static int count(RecyclerView strip) {
        return strip.getAdapter().getItemCount();
    }

    /**
     * The editor with its sticker panel open and two hearts added.
     */
    private static EditImageActivity editorWithTwoHearts() {
        EditImageActivity editor = App.editor("Hi", 1);
        editor.findViewById(R.id.rlv_add_sticker).performClick();
        RecyclerView strip = editor.findViewById(R.id.rlv_bottom_add_sticker_lst_sticker);
        // The first tap opens the first catalogue set; the next two taps each add a sticker.
        App.tapItem(strip, 0);
        App.tapItem(strip, 0);
        App.tapItem(strip, 1);
        return editor;
    }

    private static String savedPath(android.app.Activity from) {
        String path = App.next(from, ShareImgActivity.class).getIntent().getStringExtra(Constants.Intents.PATH_IMAGE);
        // Every saved picture must land directly in PATH_IMG_EDITOR.
        assertEquals(Constants.PATH_IMG_EDITOR, new File(path).getParent());
        return path;
    }

    private static boolean clear(Bitmap drawn, float x, float y) {
        // Alpha 0 means the sticker drew nothing at that point; the coordinates are truncated to
        // whole pixels.
        return Color.alpha(drawn.getPixel((int) x, (int) y)) == 0;
    }

    @Test
    public void editorStickersAreAddedMovedScaledChosenAndDeleted() {
        EditImageActivity editor = App.editor("Hi", 1);
        editor.findViewById(R.id.rlv_add_sticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_menu_sticker).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu_main).getVisibility());
        RecyclerView strip = editor.findViewById(R.id.rlv_bottom_add_sticker_lst_sticker);
        assertEquals(5, count(strip));
        App.tapItem(strip, 0);
        // Opening the first set turns the five catalogue entries into six items.
        assertEquals(6, count(strip));
        ViewGroup picture = editor.findViewById(R.id.rlv_capture_screen);
        // This is the child count before any sticker is added, so the next two stickers are
        // appended at views and views + 1.
        int views = picture.getChildCount();
        App.tapItem(strip, 0);
        App.tapItem(strip, 1);
        StickerView first = (StickerView) picture.getChildAt(views);
        StickerView second = (StickerView) picture.getChildAt(views + 1);
        float cx = second.getWidth() / 2f;
        float cy = second.getHeight() / 2f;
        // All probe points are multiples of half away from the centre; for example, a 200x150 view
        // gives cx 100, cy 75 and half 30.
        float half = 0.2f * Math.min(second.getWidth(), second.getHeight());
        // The centre pixel must match the heart drawable, so the second sticker is drawn centred
        // in its view.
        assertEquals(App.color(R.drawable.ic_heart_1), App.drawn(second).getPixel((int) cx, (int) cy));

        App.touch(second, MotionEvent.ACTION_DOWN, cx, cy);
        // A drag that starts at the centre moves the sticker down by half.
        App.touch(second, MotionEvent.ACTION_MOVE, cx, cy + half);
        App.touch(second, MotionEvent.ACTION_UP, cx, cy + half);
        cy += half;
        // With half 30, the centre moves from 75 to 105; y 60 must now be empty and y 105 drawn.
        assertTrue(clear(App.drawn(second), cx, cy - 1.5f * half));
        assertFalse(clear(App.drawn(second), cx, cy));

        // A drag that starts off centre on the lower-right diagonal is expected to resize the
        // sticker, not move it.
        App.touch(second, MotionEvent.ACTION_DOWN, cx + half, cy + half);
        App.touch(second, MotionEvent.ACTION_MOVE, cx + 2 * half, cy + 2 * half);
        App.touch(second, MotionEvent.ACTION_UP, cx + 2 * half, cy + 2 * half);
        // The enlarged sticker must now reach 1.5 half to the right of its centre.
        assertFalse(clear(App.drawn(second), cx + 1.5f * half, cy));

        float x = cx - half;
        float y = cy - 2 * half;
        // (x, y) is the point above and to the left where the first sticker draws nothing while it
        // is not selected.
        assertTrue(clear(App.drawn(first), x, y));
        App.touch(first, MotionEvent.ACTION_DOWN, x + half, y + half);
        // A tap inside the first sticker selects it.
        App.touch(first, MotionEvent.ACTION_UP, x + half, y + half);
        assertFalse(clear(App.drawn(first), x, y));
        // Once selected, the first sticker draws at (x, y), and the second stops drawing at its
        // corner, so only one sticker shows edit mode at a time.
        assertTrue(clear(App.drawn(second), cx - 2 * half, cy - 2 * half));

        App.touch(first, MotionEvent.ACTION_DOWN, x, y);
        // Touching the first sticker exactly at (x, y) removes it, and the second sticker moves
        // down to index views.
        assertEquals(views + 1, picture.getChildCount());
        assertSame(second, picture.getChildAt(views));

        editor.onBackPressed();
        // Back closes the open set and shows the five catalogue entries again.
        assertEquals(5, count(strip));
    }

    @Test
    public void saveAndShareCaptureThePictureWithoutEditFrames() {
        EditImageActivity editor = editorWithTwoHearts();
        ViewGroup picture = editor.findViewById(R.id.rlv_capture_screen);
        // The last child is the sticker added last, and it is still in edit mode.
        View sticker = picture.getChildAt(picture.getChildCount() - 1);
        int background = App.color(MyGlobal.IMAGES_FOLDER_DIR + "bg_1_1.png");
        // Save and share each write a file, which is why two files are expected at the end.
        for (int button : new int[]{R.id.ic_edt_img_save, R.id.rlv_share}) {
            // The sticker is rendered before and after the click to find pixels that only its edit
            // frame draws.
            Bitmap framed = App.drawn(sticker);
            editor.findViewById(button).performClick();
            Bitmap plain = App.drawn(sticker);
            Bitmap saved = BitmapFactory.decodeFile(savedPath(editor));
            // The saved picture is as wide as the capture container, so the whole container was
            // captured.
            assertEquals(picture.getWidth(), saved.getWidth());
            int width = framed.getWidth();
            int frame = 0;
            // The scan runs in row-major order: index frame maps to (frame % width, frame /
            // width), so with width 100, frame 250 is (50, 2); it stops at the first pixel that
            // changed.
            while (frame < width * framed.getHeight()
                    && framed.getPixel(frame % width, frame / width) == plain.getPixel(frame % width, frame / width)) {
                frame++;
            }
            // If no pixel changed, frame reaches width * height, which means the sticker never
            // left edit mode.
            assertTrue("the sticker left edit mode", frame < width * framed.getHeight());
            // At that frame-only pixel the saved file must show the background, so the frame was
            // not captured.
            App.assertNear(background, saved.getPixel(frame % width, frame / width));
            App.touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            // A tap puts the sticker back into edit mode, so the next button also starts from a
            // framed sticker.
            App.touch(sticker, MotionEvent.ACTION_UP, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        }
        assertEquals(2, new File(Constants.PATH_IMG_EDITOR).list().length);
    }

    /**
     * Home "add sticker" with a picked photo, after the crop.
     */
    private static AddStickerActivity stickersOnAPhoto() {
        MainActivity home = App.home(true);
        home.findViewById(R.id.rlv_ac_main_add_sticker).performClick();
        // App.crop delivers bg_3_1.png as the picked and cropped photo, after which
        // AddStickerActivity must follow.
        App.crop(home, new Intent().setData(Uri.fromFile(new File(MyGlobal.IMAGES_FOLDER_DIR, "bg_3_1.png"))));
        return App.next(home, AddStickerActivity.class);
    }

    @Test
    public void stickersOnAPickedPhotoAreSaved() {
        AddStickerActivity stickers = stickersOnAPhoto();
        ImageView photo = stickers.findViewById(R.id.img_ac_add_sticker_view);
        // The shown photo must match the colour of the picked file.
        App.assertNear(App.color(MyGlobal.IMAGES_FOLDER_DIR + "bg_3_1.png"), App.color(photo.getDrawable()));
        RecyclerView strip = stickers.findViewById(R.id.rlv_ac_add_sticker_lst_sticker);
        assertEquals(5, count(strip));
        App.tapItem(strip, 1);
        assertEquals(6, count(strip));
        App.tapItem(strip, 0);
        ViewGroup content = stickers.findViewById(R.id.rl_content_root);
        // The new sticker is added as the last child of the content root.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof StickerView);
        stickers.findViewById(R.id.img_ac_add_sticker_save).performClick();
        assertTrue(new File(savedPath(stickers)).exists());
    }

    @Test
    public void backFromASetShowsTheCataloguesThenTheSaveDialog() {
        AddStickerActivity stickers = stickersOnAPhoto();
        RecyclerView strip = stickers.findViewById(R.id.rlv_ac_add_sticker_lst_sticker);
        App.tapItem(strip, 4);
        // Entry 4 opens a set of nine items.
        assertEquals(9, count(strip));
        stickers.onBackPressed();
        assertEquals(5, count(strip));
        // Back on the catalogue asks whether to save; "continue" keeps the screen open.
        stickers.onBackPressed();
        App.dialog().findViewById(R.id.rlv_dialog_save_img_continue).performClick();
        assertFalse(stickers.isFinishing());
        stickers.onBackPressed();
        App.dialog().findViewById(R.id.rlv_dialog_save_img_yes).performClick();
        // "Yes" saves and opens the share screen.
        savedPath(stickers);
        stickers.onBackPressed();
        App.dialog().findViewById(R.id.rlv_dialog_save_img_cancel).performClick();
        // "Cancel" closes the screen without saving.
        assertTrue(stickers.isFinishing());
    }
}
