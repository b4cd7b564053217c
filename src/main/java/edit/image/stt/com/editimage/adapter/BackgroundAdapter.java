/*
 * Shows background pictures in a RecyclerView and reports which one the user taps. Each row
 * inflates item_sticker and loads its image from MyGlobal.IMAGES_FOLDER_DIR joined with the
 * trimmed picture name. A click hands only the trimmed name, without the folder prefix, to the
 * ClickImg callback supplied by the owner.
 */
package edit.image.stt.com.editimage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;
import edit.image.stt.com.editimage.models.BackgroundObject;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {
    private Context context;
    private ClickImg clickImg;

    /**
     * Owner's hook for taps; it receives the picture name as stored in the row, trimmed of
     * surrounding spaces.
     */
    public interface ClickImg{
        void clickImg(String url);
    }

    private ArrayList<BackgroundObject> list = new ArrayList<>();
    private String TAG = "BackgroundAdapter";

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show up once the
     * owner notifies the adapter of the change.
     */
    public BackgroundAdapter(ArrayList<BackgroundObject> list, Context context, ClickImg clickImg) {
        this.list = list;
        this.context = context;
        this.clickImg = clickImg;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BackgroundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final BackgroundObject backgroundObject = list.get(position);
        // A stored name of " bg1.png " becomes bg1.png before it is appended to the folder path,
        // and the click below sends the same trimmed form.
        Uri uriBg = Uri.parse(MyGlobal.IMAGES_FOLDER_DIR + backgroundObject.getUrl_pic().trim());
        holder.imgItem.setImageURI(uriBg);
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickImg.clickImg(backgroundObject.getUrl_pic().trim());

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgItem;
        public MyViewHolder( View view) {
            super(view);
            imgItem = view.findViewById(R.id.ivItemSticker);
        }
    }
}
