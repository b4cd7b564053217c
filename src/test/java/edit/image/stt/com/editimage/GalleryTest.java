/*
 * Robolectric tests for the gallery of edited pictures, the share screen and the grid adapter.
 * Each test writes its pictures through ImageUtils.getPathBitmap, the same call the editor saves
 * with, so the screens under test read real files from disk. The gallery is reached by clicking
 * the home screen's gallery button, which tests the navigation as well as the display. The viewer
 * and share intents are checked for the app's FileProvider authority, because another app must be
 * able to open the file.
 */
package edit.image.stt.com.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import edit.image.stt.com.editimage.activities.GalleryActivity;
import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.activities.ShareImgActivity;
import edit.image.stt.com.editimage.activities.StatusActivity;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.utils.ImageUtils;
import edit.image.stt.com.editimage.view_custom.GridViewAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * A picture saved as the editor saves it.
     */
    private static File saved(int colour) {
        // A bitmap filled with one colour lets a later check tell which picture a view shows by
        // sampling any of its pixels.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // getPathBitmap writes the bitmap and returns its path; the File is what the adapter
        // callback is later compared against.
        return new File(ImageUtils.getPathBitmap(bitmap, App.app()));
    }

    private static GalleryActivity gallery(MainActivity home) {
        // Clicking the home button and then taking the next started activity checks that the
        // button itself leads to GalleryActivity.
        home.findViewById(R.id.rlv_ac_main_gallery_edited).performClick();
        return App.next(home, GalleryActivity.class);
    }

    @Test
    public void galleryShowsTheSavedPicturesAndOpensOneInAViewer() {
        MainActivity home = App.home(true);
        // Four pictures in distinct colours, which is more than one row of the three-span grid.
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            saved(colour);
        }
        GalleryActivity gallery = gallery(home);
        // When files exist, the empty-gallery notice must be hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.tv_ac_gallery_noti).getVisibility());
        RecyclerView grid = gallery.findViewById(R.id.rcl_lst_img);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tapping the third item must hand the picture to an external viewer through ACTION_VIEW.
        App.item(grid, 2).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertEquals("edit.image.stt.com.editimage.fileprovider", viewer.getData().getAuthority());
        // A content URI from a FileProvider can only be opened by the receiving app when the
        // read-grant flag is set.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With checkActivities on, Robolectric refuses intents that no registered activity
        // handles, and nothing is registered for the viewer intent.
        shadowOf(App.app()).checkActivities(true);
        App.item(grid, 2).performClick();
        // The same tap must then start nothing and must not throw out of the click.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.findViewById(R.id.img_ac_gallery_img_close).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void emptyGalleryNoticeOpensTheStatuses() {
        // No pictures are saved in this test, so the gallery must show its notice.
        GalleryActivity gallery = gallery(App.home(true));
        View notice = gallery.findViewById(R.id.tv_ac_gallery_noti);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        App.next(gallery, StatusActivity.class);
        // The notice opens the status picker, and the gallery finishes itself.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void shareScreenShowsAndSendsThePicture() {
        App.home(true);
        File picture = saved(Color.BLUE);
        // ShareImgActivity is started directly, with the file path in PATH_IMAGE as the editor
        // screens pass it.
        Intent open = new Intent(App.app(), ShareImgActivity.class).putExtra(Constants.Intents.PATH_IMAGE, picture.getPath());
        ShareImgActivity share = Robolectric.buildActivity(ShareImgActivity.class, open).setup().get();
        // The shown image must be close to blue, which proves the activity decoded the file named
        // by the extra.
        App.assertNear(Color.BLUE, App.color(((ImageView) share.findViewById(R.id.img_ac_share_img)).getDrawable()));
        share.findViewById(R.id.img_ac_share_img_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("edit.image.stt.com.editimage.fileprovider", stream.getAuthority());
        share.findViewById(R.id.img_ac_share_img_close).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void gridViewAdapterShowsTheFilesAndReportsTheTappedOne() {
        App.home(true);
        ArrayList<File> files = new ArrayList<>();
        files.add(saved(Color.RED));
        files.add(saved(Color.GREEN));
        final File[] tapped = new File[1];
        GridView grid = new GridView(App.app());
        // The adapter is built by hand on a bare GridView; the one-element array records the
        // tapped file because the anonymous callback can only capture effectively final locals.
        grid.setAdapter(new GridViewAdapter(App.app(), files, new GridViewAdapter.ClickImg() {
            @Override
            public void clickImg(File file) {
                tapped[0] = file;
            }
        }));
        assertEquals(2, grid.getAdapter().getCount());
        // With a null convertView, getView inflates a fresh item; position 1 holds the green file.
        ImageView item = grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_view_gallery);
        App.assertNear(Color.GREEN, App.color(item.getDrawable()));
        item.performClick();
        // File.equals compares paths, so the callback must report the file at the tapped position.
        assertEquals(files.get(1), tapped[0]);
    }
}
