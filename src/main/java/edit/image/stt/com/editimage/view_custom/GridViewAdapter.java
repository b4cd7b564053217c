/*
 * Supplies a grid widget with one image view per File in a caller-owned list. The grid asks for
 * the count and a view per position; each view either reuses the recycled view or inflates the
 * item layout, shows the file's image and forwards a tap on it to the ClickImg callback together
 * with that File.
 */
package edit.image.stt.com.editimage.view_custom;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import edit.image.stt.com.editimage.R;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<File> files = new ArrayList<>();
    private ClickImg clickImg;

    public GridViewAdapter(Context c, ArrayList<File> lst, ClickImg clickImg) {
        mContext = c;
        // Keeps the caller's list reference, replacing the empty initial list; a null list would
        // make getCount throw.
        files = lst;
        this.clickImg = clickImg;
    }

    public int getCount() {
        return files.size();
    }

    public Object getItem(int position) {
        return files.get(position);
    }

    public long getItemId(int position) {
        // Returns 0 for every position, so ids cannot tell items apart.
        return 0;
    }

    // inflate a grid item showing the image file at this position
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridViewAndroid;
        if (convertView == null) {

            // Passing a null parent means layout_ attributes on the item's root element are not
            // applied.
            gridViewAndroid = inflater.inflate(R.layout.item_image, null);

        } else {
            gridViewAndroid = convertView;
        }

        // bind image and click on every call so recycled views show the current file
        ImageView imageViewAndroid = gridViewAndroid.findViewById(R.id.img_view_gallery);

        Uri uriBg = Uri.parse(files.get(position).getPath());
        imageViewAndroid.setImageURI(uriBg);

        imageViewAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the file again at tap time using the position bound in this call.
                clickImg.clickImg(files.get(position));
            }
        });

        return gridViewAndroid;
    }

    /**
     * Implemented by the owner of the grid to receive the tapped image file.
     */
    public interface ClickImg {
        public void clickImg(File file);
    }
}
