/*
 * Opens the home screen once, with permissions granted, and prints its title and each button's
 * label, marking any button without a click listener; it asserts nothing and only reports.
 */
package edit.image.stt.com.editimage;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edit.image.stt.com.editimage.activities.MainActivity;

/**
 * The README's start: the launcher's MainActivity with the permissions granted, and what its home
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity home = App.home(true);
        System.out.println("Home screen of " + home.getTitle());
        for (int id : new int[]{R.id.rlv_ac_main_edit_stt, R.id.rlv_ac_main_gallery_edited,
                R.id.rlv_ac_main_add_sticker, R.id.rlv_ac_main_rate_app}) {
            ViewGroup button = home.findViewById(id);
            // The label comes from a TextView found inside the button's layout.
            TextView words = App.find(button, TextView.class);
            System.out.println("  [" + words.getText() + "]" + (button.hasOnClickListeners() ? "" : " (not wired)"));
        }
    }
}
