/*
 * Base class that StatusFragment extends; it declares only one private method.
 */
package edit.image.stt.com.editimage.fragment.basefragment;

import android.support.v4.app.Fragment;

import edit.image.stt.com.editimage.activities.MainActivity;

public class BaseFragment extends Fragment {
    private MainActivity getMainActivity(){
        return getMainActivity() ;
    }
}
