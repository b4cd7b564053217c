package ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's inner screens.
 */
public class MyBaseActivityWithAds extends AppCompatActivity {
}
