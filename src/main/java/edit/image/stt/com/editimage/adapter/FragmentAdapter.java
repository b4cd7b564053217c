/*
 * Backs a ViewPager of fragments. addFragments appends a fragment and its title to two parallel
 * lists. getItem, getCount, getPageTitle and getTabView read those lists by the same position.
 * Pages must be added before the pager asks for them, because the page count is the fragment
 * list's size.
 */
package edit.image.stt.com.editimage.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edit.image.stt.com.editimage.R;

import java.util.ArrayList;

/**
 * Pages of fragments with their tab titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Kept index-aligned with titles: addFragments is the only method that adds to either list, so
     * both always have the same length.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragments(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * A tab view showing the title of the page at position.
     */
    public View getTabView(int position) {
        // Inflated with a null root, so the custom_tab root's layout parameters are not applied
        // until the view is placed in a tab.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        tv.setText(titles.get(position));
        return tv;
    }
}
