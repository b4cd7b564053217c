/*
 * Binds StickerObject entries to item_sticker rows and shows each entry's icon in the row's
 * ImageView.
 */
package edit.image.stt.com.editimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.models.StickerObject;

import java.util.ArrayList;

/**
 * Shows the icon of each catalogue or sticker. The given list is kept, not copied.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    /**
     * This is the caller's own list, so later changes to it only appear after the caller notifies
     * the adapter.
     */
    private ArrayList<StickerObject> list;

    public StickerAdapter(ArrayList<StickerObject> list, Context context) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The value of getIcon is used as a drawable resource id, so it has to be a resource id of
        // this app.
        holder.imgItem.setImageResource(list.get(position).getIcon());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgItem;

        public MyViewHolder(View view) {
            super(view);
            // The ImageView is looked up once per holder, so rebinding a recycled row only swaps
            // the image.
            imgItem = view.findViewById(R.id.ivItemSticker);
        }
    }
}
