/*
 * Shows a numbered list of status texts and opens the image editor for the one tapped. Each row
 * displays its 1-based index and either the Vietnamese or the English name, chosen by the locale
 * string passed to the constructor. A tap first goes through
 * MyAdmobController.showAdsFullBeforeDoAction, and only its callback starts EditImageActivity with
 * the chosen name and the status's category id.
 */
package edit.image.stt.com.editimage.adapter;

import ads.Idelegate;
import ads.MyAdmobController;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.activities.EditImageActivity;
import edit.image.stt.com.editimage.models.StatusObject;
import edit.image.stt.com.editimage.utils.Constants;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {
    private ArrayList<StatusObject> lstStt = new ArrayList<>();
    private String TAG = "StatusAdapter";
    private Context context;
    private String locale = "";

    public StatusAdapter(Context context, ArrayList<StatusObject> lst,String locale) {
        this.context = context;
        lstStt = lst;
        this.locale = locale;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stt_lst, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final StatusObject stt = lstStt.get(position);
        Log.d(TAG, stt.getName_stt_vn() + "_" + position);
        // Integer addition happens before string concatenation, so position 0 shows "1." and
        // position 9 shows "10.".
        holder.tvStt.setText(position+1 + ".");
        final String stt_name;
        // Any locale containing vi, such as vi or vi_VN, picks the Vietnamese name; every other
        // value, including an empty string, falls back to English. The same trimmed text is kept
        // in stt_name, so the click sends exactly what the row shows.
        if (locale.trim().contains("vi")) {
            holder.tvName.setText(stt.getName_stt_vn().trim());
            stt_name = stt.getName_stt_vn().trim();
        } else {
            holder.tvName.setText(stt.getName_stt_en().trim());
            stt_name = stt.getName_stt_en().trim();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        Intent sEdit = new Intent(context, EditImageActivity.class);
                        // Required when starting an activity from a Context that may not be an
                        // Activity, such as an application context.
                        sEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sEdit.putExtra(Constants.Intents.NAME_STT, stt_name);
                        sEdit.putExtra(Constants.Intents.INDEX_PAGE, stt.getId_category());
                        context.startActivity(sEdit);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstStt.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvStt;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_stt_name);
            tvStt = itemView.findViewById(R.id.tv_item_stt_index);
        }
    }
}
