/*
 * Robolectric tests of the editor screen. Each test opens the screen through App.editor with a
 * text and a category index, presses its controls as a user would, and checks the resulting views,
 * dialogs or saved file. The click helper idles the main looper afterwards, so work the screen
 * posts has run before the checks.
 */
package edit.image.stt.com.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import edit.image.stt.com.editimage.activities.EditImageActivity;
import edit.image.stt.com.editimage.activities.ShareImgActivity;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;
import edit.image.stt.com.editimage.utils.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static TextView text(Activity editor) {
        return editor.findViewById(R.id.tv_stt);
    }

    private static int shown(Activity editor) {
        // Reads the centre pixel of the main picture, which has to be a BitmapDrawable;
        // backgrounds are compared by this single pixel.
        return App.color(((ImageView) editor.findViewById(R.id.img_edt_img)).getDrawable());
    }

    private static int background(String name) {
        return App.color(MyGlobal.IMAGES_FOLDER_DIR + name);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        App.idle();
    }

    @Test
    public void editorShowsTheTextOverTheCategoryBackgrounds() {
        EditImageActivity editor = App.editor("Hello", 2);
        // The screen shows the given text with a trailing space added, and the size label starts
        // at 20.0 with a trailing space too.
        assertEquals("Hello ", text(editor).getText().toString());
        assertEquals("20.0 ", ((TextView) editor.findViewById(R.id.tv_bottom_menu_size)).getText().toString());
        // Index 2 starts on bg_2_1.png: the extra picks the file set, and the first file of that
        // set is shown.
        assertEquals(background("bg_2_1.png"), shown(editor));
        View row = editor.findViewById(R.id.rlv_detail);
        assertEquals(View.GONE, row.getVisibility());
        click(editor, R.id.rlv_bg);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Item 1 of the background list is the second file of the set, bg_2_2.png. App.item lays
        // out the list first, so the item view exists to be clicked.
        App.item(editor.findViewById(R.id.rcl_bottom_menu_lst_bg), 1).performClick();
        assertEquals(background("bg_2_2.png"), shown(editor));
        click(editor, R.id.rlv_bg);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void cropAndAddPictureReplaceTheBackground() {
        EditImageActivity editor = App.editor("Hi", 1);
        click(editor, R.id.rlv_edt);
        // A crop with no picked source crops the current background. The result is 36 px high,
        // against the 48 px of the untouched background checked in the next test.
        App.crop(editor, null);
        ImageView picture = editor.findViewById(R.id.img_edt_img);
        assertEquals(36, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        // Compared with App.assertNear, which allows for JPEG loss, rather than an exact pixel
        // match.
        App.assertNear(background("bg_1_1.png"), shown(editor));

        click(editor, R.id.img_add_img);
        // Add picture picks bg_3_1.png as the crop source, so the result matches that file instead
        // of the current background.
        App.crop(editor, new Intent().setData(Uri.fromFile(new File(MyGlobal.IMAGES_FOLDER_DIR, "bg_3_1.png"))));
        App.assertNear(background("bg_3_1.png"), shown(editor));
    }

    @Test
    public void cancelledCropKeepsTheBackground() {
        EditImageActivity editor = App.editor("Hi", 1);
        click(editor, R.id.img_add_img);
        // An intent with no data makes the pick cancelled. The crop result is handed back anyway
        // and must leave the picture as it was: same colour, still 48 px high.
        App.crop(editor, new Intent());
        assertEquals(background("bg_1_1.png"), shown(editor));
        assertEquals(48, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_edt_img)).getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void editTextReplacesTheTextAndTheFontPreviews() {
        EditImageActivity editor = App.editor("Old", 1);
        click(editor, R.id.rlv_bottom_menu_edt_text);
        Dialog dialog = App.dialog();
        EditText field = dialog.findViewById(R.id.edt_dialog_edit_text);
        // The dialog starts from the text as shown, trailing space included.
        assertEquals("Old ", field.getText().toString());
        field.setText("New");
        dialog.findViewById(R.id.btn_dialog_edit_text_ok).performClick();
        assertEquals("New", text(editor).getText().toString());
        // OK sets the text without adding a space, and the font preview labels follow the new
        // text.
        assertEquals("New", ((TextView) editor.findViewById(R.id.tv_bottom_font_pinyon)).getText().toString());

        // A touch down with no up, held for one second of main-looper time, opens a new edit
        // dialog that starts from the current text.
        App.touch(text(editor), MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(dialog, App.dialog());
        assertEquals("New", ((EditText) App.dialog().findViewById(R.id.edt_dialog_edit_text)).getText().toString());
    }

    @Test
    public void colourPickerOkSetsTheTextColourAndCancelKeepsIt() {
        EditImageActivity editor = App.editor("Hi", 1);
        click(editor, R.id.rlv_bottom_menu_color);
        // x = 40 on the 300 px wide picker gives a colour that is not white, so the check shows
        // that the colour really changed.
        int picked = App.pickColour(40, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(Color.WHITE, picked);
        assertEquals(picked, text(editor).getCurrentTextColor());
        click(editor, R.id.rlv_bottom_menu_color);
        // A different colour is touched but cancelled, and the text keeps the first pick.
        App.pickColour(200, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(picked, text(editor).getCurrentTextColor());
    }

    @Test
    public void plusAndMinusChangeTheSizeByOne() {
        EditImageActivity editor = App.editor("Hi", 1);
        TextView label = editor.findViewById(R.id.tv_bottom_menu_size);
        click(editor, R.id.img_bottom_menu_add);
        assertEquals("21.0 ", label.getText().toString());
        // The text size follows the label value, so one click changes both by 1.
        assertEquals(21f, text(editor).getTextSize(), 0.01f);
        click(editor, R.id.img_bottom_menu_minus);
        click(editor, R.id.img_bottom_menu_minus);
        // Two minus clicks from 21 give 19, so each step down is also 1.
        assertEquals("19.0 ", label.getText().toString());
        assertEquals(19f, text(editor).getTextSize(), 0.01f);
    }

    @Test
    public void borderSlidersAndColourShapeTheTextBackground() {
        EditImageActivity editor = App.editor("Hi", 1);
        TextView tv = text(editor);
        SeekBar corner = editor.findViewById(R.id.skb_bottom_change_border);
        corner.setProgress(30);
        GradientDrawable rounded = (GradientDrawable) tv.getBackground();
        // Corner progress 30 gives a GradientDrawable with radius 30, and its fill starts out
        // black.
        assertEquals(30f, rounded.getCornerRadius(), 0f);
        assertEquals(Color.BLACK, rounded.getColor().getDefaultColor());
        ((SeekBar) editor.findViewById(R.id.skb_bottom_change_distance)).setProgress(20);
        // Distance progress 20 pads the text by 20 on each side that is checked.
        assertEquals(20, tv.getPaddingLeft());
        assertEquals(20, tv.getPaddingBottom());
        ((SeekBar) editor.findViewById(R.id.skb_bottom_change_width)).setProgress(50);
        int screen = editor.getResources().getDisplayMetrics().widthPixels;
        // Width progress 50 gives half the screen width using integer division; for example, a 481
        // px screen gives 240.
        assertEquals(screen / 2, ((RelativeLayout.LayoutParams) tv.getLayoutParams()).width);

        click(editor, R.id.tv_bottom_change_color);
        int picked = App.pickColour(40, DialogInterface.BUTTON_POSITIVE);
        // The background colour button replaces the rounded background with a plain ColorDrawable
        // of the picked colour and paints its own swatch with that colour.
        assertEquals(picked, ((ColorDrawable) tv.getBackground()).getColor());
        assertEquals(picked, ((ColorDrawable) editor.findViewById(R.id.tv_bottom_change_color).getBackground()).getColor());
        corner.setProgress(10);
        // Moving the corner slider again builds a GradientDrawable that keeps the picked colour
        // instead of going back to black.
        assertEquals(picked, ((GradientDrawable) tv.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void fontButtonsPreviewAndApplyTheirFonts() {
        EditImageActivity editor = App.editor("Hi", 1);
        TextView font = editor.findViewById(R.id.tv_bottom_font_love_letter);
        TextView none = editor.findViewById(R.id.tv_bottom_font_none);
        assertEquals("Hi ", font.getText().toString());
        // Each font button previews the text in its own typeface, which differs from the none
        // button's.
        assertNotSame(none.getTypeface(), font.getTypeface());
        Typeface before = text(editor).getTypeface();
        font.performClick();
        assertNotSame(before, text(editor).getTypeface());
        none.performClick();
        assertSame(Typeface.create("sans-serif", Typeface.NORMAL), text(editor).getTypeface());
    }

    @Test
    public void styleButtonsPresetsAndShadowControls() {
        EditImageActivity editor = App.editor("Hi", 1);
        TextView tv = text(editor);
        click(editor, R.id.tv_bottom_style_bold);
        assertTrue(tv.getTypeface().isBold());
        click(editor, R.id.tv_bottom_style_italic);
        assertTrue(tv.getTypeface().isItalic());
        click(editor, R.id.tv_bottom_style_under_line);
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        click(editor, R.id.tv_bottom_style_under_line);
        // Underline toggles, so a second click clears the flag.
        assertEquals(0, tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        click(editor, R.id.img_bottom_style_right);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, tv.getTextAlignment());
        click(editor, R.id.img_bottom_style_center);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, tv.getTextAlignment());
        click(editor, R.id.img_bottom_style_left);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, tv.getTextAlignment());

        click(editor, R.id.tv_bottom_style_4);
        assertShadow(tv, 1.5f, 2, 2, Color.BLACK);
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
        click(editor, R.id.tv_bottom_style_5);
        assertShadow(tv, 1.5f, 3, 3, 0xFFFFEB3B);
        assertEquals(0xFF4CAF50, tv.getCurrentTextColor());
        ((SeekBar) editor.findViewById(R.id.sbk_bottom_style_shadow)).setProgress(6);
        // Shadow progress 6 sets the offset to (6, -6): x takes the value and y its negative,
        // while radius and colour stay as preset 5 left them.
        assertShadow(tv, 1.5f, 6, -6, 0xFFFFEB3B);
        click(editor, R.id.tv_bottom_style_color);
        int picked = App.pickColour(40, DialogInterface.BUTTON_POSITIVE);
        // The shadow colour button changes only the colour; radius and offset stay the same.
        assertShadow(tv, 1.5f, 6, -6, picked);
        click(editor, R.id.tv_bottom_style_none);
        // None removes the shadow (radius 0) and sets the text back to white.
        assertEquals(0f, tv.getShadowRadius(), 0f);
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
    }

    private static void assertShadow(TextView tv, float radius, float dx, float dy, int colour) {
        assertEquals(radius, tv.getShadowRadius(), 0f);
        assertEquals(dx, tv.getShadowDx(), 0f);
        assertEquals(dy, tv.getShadowDy(), 0f);
        assertEquals(colour, tv.getShadowColor());
    }

    @Test
    public void draggingTheTextMovesItWithTheFinger() {
        TextView tv = text(App.editor("Hi", 1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        int left = params.leftMargin;
        int top = params.topMargin;
        App.touch(tv, MotionEvent.ACTION_DOWN, 5, 5);
        // Built at (55, 35), which is 50 px right of and 30 px below the touch-down point.
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 55, 35, 0);
        // The text follows the finger, which stays at the same point on it.
        move.offsetLocation(-50, -30);
        tv.dispatchTouchEvent(move);
        assertEquals(left + 50, params.leftMargin);
        assertEquals(top + 30, params.topMargin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A drag, unlike a held touch, opens no edit dialog even after a second of main-looper
        // time.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesPanelsStepByStepThenAsksToSave() {
        EditImageActivity editor = App.editor("Hi", 1);
        View main = editor.findViewById(R.id.bottom_menu_main);
        View edit = editor.findViewById(R.id.bottom_menu_edit_text);
        click(editor, R.id.rlv_edt_text);
        click(editor, R.id.rlv_bottom_menu_size);
        // Opens the text menu and then its size panel, so back has two levels to undo.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_size).getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.rlv_details_bottom_edt_text).getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        editor.onBackPressed();
        // Once the main menu is showing, back asks whether to save instead of leaving.
        assertTrue(App.dialog().isShowing());
    }

    @Test
    public void saveDialogYesSavesCancelClosesContinueStays() {
        EditImageActivity editor = App.editor("Hi", 1);
        editor.onBackPressed();
        // Continue closes the dialog and keeps the editor open.
        App.dialog().findViewById(R.id.rlv_dialog_save_img_continue).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        App.dialog().findViewById(R.id.rlv_dialog_save_img_yes).performClick();
        String path = App.next(editor, ShareImgActivity.class).getIntent().getStringExtra(Constants.Intents.PATH_IMAGE);
        // Yes saves into Constants.PATH_IMG_EDITOR, which App.home emptied, and opens
        // ShareImgActivity with the path; the editor stays open.
        assertEquals(Constants.PATH_IMG_EDITOR, new File(path).getParent());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        App.dialog().findViewById(R.id.rlv_dialog_save_img_cancel).performClick();
        // Cancel finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
