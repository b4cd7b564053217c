/*
 * Lists image files in a RecyclerView and passes the tapped File back to its owner. Each row
 * inflates item_image and shows the file through an image URI built from its path. A click
 * forwards the File at that row through the ClickImg callback given to the constructor.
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

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private Context context;
    private ClickImg clickImg;

    public interface ClickImg{
        void clickImg(File file);
    }

    private ArrayList<File> list = new ArrayList<>();
    private String TAG = "ImageAdapter";

    /**
     * Holds the caller's list itself, not a copy, so the owner must notify the adapter after
     * changing it.
     */
    public ImageAdapter(ArrayList<File> list, Context context, ClickImg clickImg) {
        this.list = list;
        this.context = context;
        this.clickImg = clickImg;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The plain file path is parsed as the URI, so a path such as /sdcard/a.jpg yields a URI
        // with no scheme.
        Uri uriBg = Uri.parse(list.get(position).getPath());
        holder.imgItem.setImageURI(uriBg);
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickImg.clickImg(list.get(position));
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgItem;
        public MyViewHolder( View view) {
            super(view);
            imgItem = view.findViewById(R.id.img_view_gallery);
        }
    }
}
