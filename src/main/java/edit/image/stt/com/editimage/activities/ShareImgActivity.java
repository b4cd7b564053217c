/*
 * Full-screen preview of a saved image whose file path arrives as the Constants.Intents.PATH_IMAGE
 * extra, with a close button and a share button. onCreate reads the path before initView, which
 * decodes the file into the background view. Sharing decodes the same file again and hands the
 * bitmap to ImageUtils.send.
 */
package edit.image.stt.com.editimage.activities;

import ads.MyBaseActivityWithAds;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.utils.ImageUtils;

public class ShareImgActivity extends MyBaseActivityWithAds implements View.OnClickListener {

    private ImageView imgBG;
    private ImageView imgClose;
    private ImageView imgShare;
    private String path = "";
    private String TAG = "ShareImgActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_img);
        // Must be set before initView, because both the preview and the share action decode from
        // this path.
        path = getIntent().getStringExtra(Constants.Intents.PATH_IMAGE);
        Log.d(TAG,path);
        initView();
    }

    private void initView() {
        imgBG = findViewById(R.id.img_ac_share_img);
        imgClose = findViewById(R.id.img_ac_share_img_close);
        imgShare = findViewById(R.id.img_ac_share_img_share);
        imgBG.setImageBitmap(BitmapFactory.decodeFile(path));
        imgClose.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ac_share_img_close:
                finish();
                break;
            case R.id.img_ac_share_img_share:
                // Decodes a fresh bitmap from the file on each tap instead of reusing the one
                // already displayed.
                ImageUtils.send(BitmapFactory.decodeFile(path), this);
                break;


        }
    }
}
