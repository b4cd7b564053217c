/*
 * Tests for the status picker: one tab per category, each tab's list of statuses, and the two ways
 * into the editor, by tapping a listed status or by typing one in a dialog. statuses reaches
 * StatusActivity through the home button, page finds a tab's list by the fragment's category
 * index, and text reads one field of a list row. Category indexes start at 1, so tab position 0 is
 * category 1; the expected INDEX_PAGE values follow from this.
 */
package edit.image.stt.com.editimage;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edit.image.stt.com.editimage.activities.EditImageActivity;
import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.activities.StatusActivity;
import edit.image.stt.com.editimage.fragment.StatusFragment;
import edit.image.stt.com.editimage.utils.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    static StatusActivity statuses() {
        MainActivity home = App.home(true);
        home.findViewById(R.id.rlv_ac_main_edit_stt).performClick();
        return App.next(home, StatusActivity.class);
    }

    /**
     * The status list of the page that shows category index.
     */
    static RecyclerView page(StatusActivity statuses, int index) {
        // Matching on StatusFragment.index makes the lookup independent of the order in which the
        // pager added its fragments; the cast expects every fragment to be a StatusFragment.
        for (Fragment fragment : statuses.getSupportFragmentManager().getFragments()) {
            if (((StatusFragment) fragment).index == index) {
                return fragment.getView().findViewById(R.id.rcl_fm_stt_lst);
            }
        }
        // When no fragment carries that index, the test fails and names the index.
        throw new AssertionError("no page " + index);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) App.item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void createStatusShowsATabPerCategoryWithItsStatuses() {
        StatusActivity statuses = statuses();
        TabLayout tabs = statuses.findViewById(R.id.ac_stt_tab_layout);
        // Tab names in order; tab i shows category i + 1.
        String[] names = {"Love", "Life", "Friendship"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // Category 2 is "Life", the second tab.
        RecyclerView life = page(statuses, 2);
        assertEquals(3, life.getAdapter().getItemCount());
        // Row positions start at 0 but the shown numbers start at 1, so position 1 reads "2.".
        assertEquals("2.", text(life, 1, R.id.tv_item_stt_index));
        assertEquals("Every day is a new beginning.", text(life, 1, R.id.tv_item_stt_name));
    }

    @Test
    public void tappingAStatusOpensTheEditorWithItsTextAndCategory() {
        RecyclerView friendship = page(statuses(), 3);
        App.item(friendship, 1).performClick();
        Intent editor = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Friends are the family we choose.", editor.getStringExtra(Constants.Intents.NAME_STT));
        // The tapped status must carry its own category, 3 for "Friendship", into the editor.
        assertEquals(3, editor.getIntExtra(Constants.Intents.INDEX_PAGE, 0));
    }

    @Test
    public void typedStatusOpensTheEditorOnTheCurrentTab() {
        StatusActivity statuses = statuses();
        ((ViewPager) statuses.findViewById(R.id.ac_stt_view_pager)).setCurrentItem(1);
        statuses.findViewById(R.id.fab_add_stt).performClick();
        Dialog typing = App.dialog();
        ((EditText) typing.findViewById(R.id.edt_dialog_edit_text)).setText("My own words");
        typing.findViewById(R.id.btn_dialog_edit_text_ok).performClick();
        // OK must close the dialog as well as open the editor.
        assertFalse(typing.isShowing());
        Intent editor = shadowOf(statuses).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("My own words", editor.getStringExtra(Constants.Intents.NAME_STT));
        assertEquals(2, editor.getIntExtra(Constants.Intents.INDEX_PAGE, 0));
    }
}
