package ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the home screen.
 */
public class MyBaseMainActivity extends AppCompatActivity {
}
