/*
 * Runs under the Vietnamese resource qualifier and checks three things: the home screen shows the
 * Vietnamese artwork, the status screen shows Vietnamese tab titles and statuses, and clicking a
 * status passes its text to the activity it starts.
 */
package edit.image.stt.com.editimage;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import edit.image.stt.com.editimage.activities.MainActivity;
import edit.image.stt.com.editimage.activities.StatusActivity;
import edit.image.stt.com.editimage.utils.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs in a JVM of its own (see pom.xml): the app reads the locale once, when Constants loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "vi")
public class VietnameseTest {

    @Test
    public void vietnameseLocaleShowsVietnameseArtworkAndNames() {
        MainActivity home = App.home(true);
        assertEquals(App.color(R.drawable.tab_create_stt_vn), App.color(home.findViewById(R.id.rlv_create_stt).getBackground()));
        assertEquals(App.color(R.drawable.ic_text_vn), App.color(home.findViewById(R.id.img_ac_main).getBackground()));

        StatusActivity statuses = StatusTest.statuses();
        TabLayout tabs = statuses.findViewById(R.id.ac_stt_tab_layout);
        // Tab index 1 uses a custom TextView, so the title is read from that view rather than from
        // the tab's own text.
        assertEquals("Cuộc sống", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        RecyclerView love = StatusTest.page(statuses, 1);
        assertEquals("Em là nắng ấm của anh.", StatusTest.text(love, 1, R.id.tv_item_stt_name));
        // Robolectric's shadow of the application records each intent that gets started, so the
        // next started intent is the one from this click, and its NAME_STT extra must match the
        // row text.
        App.item(love, 1).performClick();
        assertEquals("Em là nắng ấm của anh.",
                shadowOf(App.app()).getNextStartedActivity().getStringExtra(Constants.Intents.NAME_STT));
    }
}
