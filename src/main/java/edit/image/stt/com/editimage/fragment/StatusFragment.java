/*
 * Lists the statuses of one category in a vertical RecyclerView, read from the database by the
 * category number in index. onCreateView inflates the layout, builds the list and its adapter,
 * then loads the data. The adapter and the loader share one list, so loading refills that list in
 * place and notifies the adapter.
 */
package edit.image.stt.com.editimage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.adapter.StatusAdapter;
import edit.image.stt.com.editimage.databases.DBManager;
import edit.image.stt.com.editimage.fragment.basefragment.BaseFragment;
import edit.image.stt.com.editimage.models.StatusObject;
import edit.image.stt.com.editimage.utils.Constants;

import java.util.ArrayList;

public class StatusFragment extends BaseFragment {
    private RecyclerView rclLstStt;
    private StatusAdapter customAdapter;
    private ProgressBar prb;
    /**
     * Category number passed to getAllStatus; it defaults to 1 and must be set before onCreateView
     * to take effect.
     */
    public int index = 1;
    private ArrayList<StatusObject> lstStt = new ArrayList<>();
    private DBManager dbManager;
    private Context mContext;
    private String TAG = "StatusFragment";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context taken here feeds the layout manager, the adapter and the
        // database helper.
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_stt_cat, container, false);
        initView(v);
        // Must follow initView, because loading notifies the adapter that initView creates.
        initData(index);
        refreshData();
        return v;
    }

    private void initView(View v) {
        rclLstStt = v.findViewById(R.id.rcl_fm_stt_lst);
        prb = v.findViewById(R.id.prb_fm_stt_cat);
        prb.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rclLstStt.setLayoutManager(mLayoutManager);
        rclLstStt.setItemAnimator(new DefaultItemAnimator());
        rclLstStt.setHasFixedSize(true);
        // The adapter gets lstStt itself, so the clear and addAll in initData change what it
        // shows.
        customAdapter = new StatusAdapter(mContext, lstStt, Constants.locale);
        rclLstStt.setAdapter(customAdapter);

    }


    private void initData(int index) {
        // A fresh helper is made on every load.
        dbManager = new DBManager(mContext);
        lstStt.clear();
        lstStt.addAll(dbManager.getAllStatus(index));
        customAdapter.notifyDataSetChanged();
    }


    // Reloads the list when a category other than the default one is selected
    private void refreshData() {
        if (this.index != 1) {
            initData(this.index);
        }
    }
}
