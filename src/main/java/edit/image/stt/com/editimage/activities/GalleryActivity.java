/*
 * Lists the files in the editor output directory in a three-column grid and opens a tapped file in
 * an external image viewer. The list is read once in initView. When it is empty, a notice appears,
 * and tapping it starts StatusActivity and closes this screen. On Android N and newer the file
 * goes out as a FileProvider content URI with read access; older versions use a plain file URI,
 * and only if the file still exists.
 */
package edit.image.stt.com.editimage.activities;

import ads.MyBaseActivityWithAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.adapter.ImageAdapter;
import edit.image.stt.com.editimage.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GalleryActivity extends MyBaseActivityWithAds {
    private ImageAdapter imageAdapter;
    private ImageView imgClose;
    private RecyclerView rlcImg;
    private TextView tvNoti;
    private String TAG = "GalleryActivity";
    /**
     * Starts empty, so a missing or unreadable directory leaves the grid empty and the notice
     * shown.
     */
    private ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initView();
        initAction();
        refreshData();
    }

    private void initView() {
        File dir = new File(Constants.PATH_IMG_EDITOR);
        if (dir.exists()) {
            // listFiles() returns null when the directory cannot be read
            File[] dirFiles = dir.listFiles();
            if (dirFiles != null) {
                // Every entry the directory returns is listed, with no filter on name or type.
                files = new ArrayList<>(Arrays.asList(dirFiles));
            }
        }
        imgClose = findViewById(R.id.img_ac_gallery_img_close);
        rlcImg = findViewById(R.id.rcl_lst_img);
        tvNoti = findViewById(R.id.tv_ac_gallery_noti);
        // The notice shows only when there are no files.
        if (files.size() == 0) {
            tvNoti.setVisibility(View.VISIBLE);
        } else {
            tvNoti.setVisibility(View.GONE);
        }
        rlcImg.setLayoutManager(new GridLayoutManager(this, 3));
        rlcImg.setHasFixedSize(true);
        imageAdapter = new ImageAdapter(files, this, new ImageAdapter.ClickImg() {
            @Override
            public void clickImg(File file) {
                showPhoto(file);
            }
        });
        rlcImg.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    private void initAction() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GalleryActivity.this, StatusActivity.class));
                finish();
            }
        });
    }

    private void refreshData() {
    }

    private void showPhoto(File fileImg) {
        Uri path = Uri.fromFile(fileImg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Grants the viewer read access to that content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException unless a FileProvider with that authority covers the file's
            // path.
            Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", fileImg);
            intent.setDataAndType(photoUri, "image/*");
            try {
                // As on older versions, a device with no image viewer is ignored silently.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return;
        }
        // Only this older path checks that the file exists; a missing file just does nothing.
        if (fileImg.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "image/*");
            // CLEAR_TOP is set with setFlags, which replaces any flags set before.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
