/*
 * Tabbed screen of status categories loaded from DBManager, with one StatusFragment per category
 * and a floating button that starts a new status. onCreate runs initData, initView and
 * setViewPaper in that order, because the category list and the adapter must both exist before the
 * pages are built. Tapping the button opens EditTextDialog for the current page. Its result, after
 * the ad controller's callback, opens EditImageActivity with the entered text and the page number.
 */
package edit.image.stt.com.editimage.activities;

import ads.Idelegate;
import ads.MyAdmobController;
import ads.MyBaseActivityWithAds;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.adapter.FragmentAdapter;
import edit.image.stt.com.editimage.databases.DBManager;
import edit.image.stt.com.editimage.dialogs.EditTextDialog;
import edit.image.stt.com.editimage.fragment.StatusFragment;
import edit.image.stt.com.editimage.models.CategoryObject;
import edit.image.stt.com.editimage.utils.Constants;

import java.util.ArrayList;

public class StatusActivity extends MyBaseActivityWithAds {
    private String TAG = "StatusActivity";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DBManager dbManager;
    private FragmentAdapter mHomeAdapter;
    private TabLayout.Tab defaultTab;
    private ArrayList<CategoryObject> arrCat = new ArrayList<>();
    private FloatingActionButton fabAdd;
    private ProgressBar prb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_stt);
        initData();
        initView();
        setViewPaper();
    }

    private void initView() {
        viewPager = findViewById(R.id.ac_stt_view_pager);
        tabLayout = findViewById(R.id.ac_stt_tab_layout);
        fabAdd = findViewById(R.id.fab_add_stt);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page numbers are one-based to match fm.index in setViewPaper, so the first tab,
                // at position 0, gives index 1.
                final int index = viewPager.getCurrentItem() + 1;
                EditTextDialog dialog = new EditTextDialog(StatusActivity.this, "", new EditTextDialog.onClick() {
                    @Override
                    public void onClickOk() {

                    }
                }, index);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setDialogResult(new EditTextDialog.OnMyDialogResult() {
                    @Override
                    public void finish(final String result) {
                        // The dialog's text is sent as Constants.Intents.NAME_STT and the page as
                        // INDEX_PAGE; the activity starts only when the ad controller calls back.
                        MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                            @Override
                            public void callBack(Object value, int where) {
                                Intent sEdit = new Intent(StatusActivity.this, EditImageActivity.class);
                                sEdit.putExtra(Constants.Intents.NAME_STT, result);
                                sEdit.putExtra(Constants.Intents.INDEX_PAGE, index);
                                startActivity(sEdit);
                            }
                        });
                    }
                });
                dialog.show();

            }
        });
        // The pager has no adapter yet at this point; setViewPaper selects the first tab after the
        // adapter is attached.
        viewPager.setCurrentItem(0, true);
        mHomeAdapter = new FragmentAdapter(getSupportFragmentManager(), StatusActivity.this);
    }

    private void initData() {
        dbManager = new DBManager(StatusActivity.this);
        arrCat.addAll(dbManager.getAllCategory());
    }

    private void setViewPaper() {
        // With no categories nothing is attached: the pager gets no adapter and no tab is
        // selected.
        if (arrCat.size() > 0) {
            for (int i = 0; i < arrCat.size(); i++) {
                StatusFragment fm = new StatusFragment();
                fm.index = i + 1;
                // Tab titles use the same locale test as the home screen, so a trimmed
                // Constants.locale containing "vi" picks the Vietnamese category name.
                if (Constants.locale.trim().contains("vi")){
                    mHomeAdapter.addFragments(fm, arrCat.get(i).getName_categorty_vn());
                }else {
                    mHomeAdapter.addFragments(fm, arrCat.get(i).getName_cat_en());

                }
            }
            viewPager.setAdapter(mHomeAdapter);
            // A limit of 10 keeps up to ten pages on each side of the current one alive, so
            // switching between them does not recreate those fragments.
            viewPager.setOffscreenPageLimit(10);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);


            // Custom tab views are applied after setupWithViewPager, which creates the tabs from
            // the adapter; run any earlier, this loop would find no tabs.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(mHomeAdapter.getTabView(i));
            }
            // Selecting position 0 explicitly makes the first category the one shown and
            // highlighted.
            defaultTab = tabLayout.getTabAt(0);
            defaultTab.select();

        }
    }
}
