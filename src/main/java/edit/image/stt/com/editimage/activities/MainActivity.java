/*
 * Home screen that logs an app-open analytics event, prepares local image files, and then, once
 * storage and camera permissions are in place, wires up four menu tiles. On create it initialises
 * MyGlobal. When MyGlobal reports a first install or update, it copies the asset folder "images"
 * into MyGlobal.IMAGES_FOLDER_DIR. Both branches then go through
 * xulySaukhiCopyImageFilesFromAssets, which either requests permissions, leaving initView and
 * initAction to onRequestPermissionsResult, or calls them directly. Tile clicks open the status,
 * gallery, crop and rate flows, and a finished crop comes back through onActivityResult to open
 * AddStickerActivity with the image URI.
 */
package edit.image.stt.com.editimage.activities;

import ads.Idelegate;
import ads.MyAdmobController;
import ads.MyBaseMainActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.dialogs.RateDialog;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;
import edit.image.stt.com.editimage.duylh_utils.XulyFile;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.utils.FileUtils;

public class MainActivity extends MyBaseMainActivity implements View.OnClickListener {
    /**
     * Checked and requested as one batch, and FileUtils.checkPermission is compared against
     * PERMISSION_GRANTED for the whole array, so one missing entry is enough to keep the tiles
     * unwired.
     */
    private static final String[] PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA

    };
    /**
     * Matched in onRequestPermissionsResult; results with any other code are passed to the
     * superclass.
     */
    private static final int REQUEST_CODE_PERMISSION = 509;
    public static final String TAG = MainActivity.class.getName();
    private static final int SELECT_IMAGE = 3456;
    /**
     * The four tiles that get click listeners in initAction; their ids are the cases handled in
     * onClick.
     */
    private RelativeLayout rlvStt;
    private RelativeLayout rlvGallery;
    private RelativeLayout rlvSticker;
    private RelativeLayout rlvRate;
    /**
     * These four views and imgTitle only receive locale-specific backgrounds in addBgButton and
     * have no listeners.
     */
    private RelativeLayout rlvCreateStt, rlvGalleryImg, rlvRateApp, rlvAddSticker;
    private ImageView imgTitle;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "vao_app" event, with a matching "action" parameter, is logged on every creation of
        // this activity, including recreation after a configuration change.
        FirebaseAnalytics anl = FirebaseAnalytics.getInstance(MainActivity.this);
        Bundle params = new Bundle();
        params.putString("action", "vao_app");
        anl.logEvent("vao_app", params);
        // Called before the install check and the asset copy, which both read from MyGlobal.
        MyGlobal.khoitao(getApplicationContext());
        if (MyGlobal.checkIsFirstInstallOrUpdateApp(getApplicationContext())) {
            // The copy happens only on a first install or update; after it, both branches continue
            // with the same permission step.
            XulyFile.copyAssetFolderToLocalDir(getApplicationContext(), "images", MyGlobal.IMAGES_FOLDER_DIR);
            xulySaukhiCopyImageFilesFromAssets();
        } else {
            xulySaukhiCopyImageFilesFromAssets();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void xulySaukhiCopyImageFilesFromAssets() {
        // Below Android M permissions are granted at install time, so the views are set up
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (FileUtils.checkPermission(PERMISSION, this) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which sets up the views on
                // success; until then no tile responds to clicks.
                requestPermissions(
                        PERMISSION,
                        REQUEST_CODE_PERMISSION);
            } else {
                initView();
                initAction();
            }
        } else {
            initView();
            initAction();
        }
    }

    /**
     * Looks up every view, applies the locale artwork and sets up the rate prompt; it must run
     * before initAction, which uses the fields assigned here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        rlvStt = findViewById(R.id.rlv_ac_main_edit_stt);
        rlvGallery = findViewById(R.id.rlv_ac_main_gallery_edited);
        rlvSticker = findViewById(R.id.rlv_ac_main_add_sticker);
        rlvRate = findViewById(R.id.rlv_ac_main_rate_app);

        rlvCreateStt = findViewById(R.id.rlv_create_stt);
        rlvGalleryImg = findViewById(R.id.rlv_gallery);
        rlvRateApp = findViewById(R.id.rlv_rate_app);
        rlvAddSticker = findViewById(R.id.rlv_add_sticker);
        imgTitle = findViewById(R.id.img_ac_main);
        addBgButton();

        // RateThisApp.Config takes the install-days and launch-count thresholds; init and then
        // onCreate must come before showRateDialogIfNeeded, which decides from the library's
        // stored counts whether to show the dialog.
        RateThisApp.Config config = new RateThisApp.Config(1, 5);
        config.setTitle(R.string.my_own_title);               // Resource id
        config.setMessage(R.string.my_own_message);           // Resource id
        config.setYesButtonText(R.string.my_own_rate);        // Resource id
        config.setNoButtonText(R.string.my_own_thanks);       // Resource id
        config.setCancelButtonText(R.string.my_own_cancel);   // Resource id
        // Web store link for this package, given to the library as the target of its rate button.
        String urlRate = "https://play.google.com/store/apps/details?id=" + getPackageName();
        config.setUrl(urlRate);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        try {
            RateThisApp.showRateDialogIfNeeded(this);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the Vietnamese artwork when the trimmed Constants.locale contains "vi" anywhere, and
     * the English artwork otherwise; for example "vi_VN" gives the _vn drawables and "en_US" the
     * _en ones.
     */
    private void addBgButton() {
        if (Constants.locale.trim().contains("vi")) {
            rlvCreateStt.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_create_stt_vn));
            rlvGalleryImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_gallery_vn));
            rlvRateApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_rate_vn));
            rlvAddSticker.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_add_sticker_vn));
            imgTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_text_vn));
        } else {
            rlvCreateStt.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_create_stt_en));
            rlvGalleryImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_gallery_en));
            rlvRateApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_rate_en));
            rlvAddSticker.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_add_sticker_en));
            imgTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_text_en));
        }

    }

    /**
     * Reads fields assigned in initView, so it has to be called after it; run first, it would
     * throw NullPointerException on the null views.
     */
    private void initAction() {
        rlvRate.setOnClickListener(this);
        rlvGallery.setOnClickListener(this);
        rlvStt.setOnClickListener(this);
        rlvSticker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four registered tiles match no case and do nothing.
        switch (v.getId()) {
            case R.id.rlv_ac_main_edit_stt:
                // The activity is started inside the callback, so navigation happens only when the
                // ad controller invokes it.
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        startActivity(new Intent(MainActivity.this, StatusActivity.class));
                    }
                });
                break;
            case R.id.rlv_ac_main_add_sticker:
                // Opens the crop screen with a fixed CROP_RATIO_X:CROP_RATIO_Y frame and a square
                // requested output size; the result returns to onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Crop Image")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle("Done")
                        .setRequestedSize(Constants.CROP_IMAGE_REQUEST_SIZE, Constants.CROP_IMAGE_REQUEST_SIZE)
                        .setFixAspectRatio(true)
                        .setAspectRatio(Constants.CROP_RATIO_X, Constants.CROP_RATIO_Y)
                        .setCropMenuCropButtonIcon(R.drawable.ic_crop)
                        .start(this);
                break;
            case R.id.rlv_ac_main_gallery_edited:
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                    }
                });
                break;
            case R.id.rlv_ac_main_rate_app:
                // Uses the app's own RateDialog rather than the RateThisApp prompt shown at
                // startup.
                getRateApp();
                break;
        }
    }

    /**
     * Views and click handlers stay unset until every permission is granted. A denial leads
     * straight to another request while the system may still show the prompt; once the user has
     * chosen not to be asked again, it would refuse at once, so no request is made.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Rechecks the actual grant state instead of reading grantResults, so a permission
                // granted in some other way in the meantime also counts.
                if (FileUtils.checkPermission(PERMISSION,
                        this) != PackageManager.PERMISSION_GRANTED) {
                    // Asks again at most once per result, for the whole array, as soon as any one
                    // permission still allows a rationale.
                    for (String permission : PERMISSION) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            requestPermissions(
                                    PERMISSION,
                                    REQUEST_CODE_PERMISSION);
                            break;
                        }
                    }
                } else {
                    initView();
                    initAction();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Shows RateDialog with a transparent window background so only its own layout is visible;
     * choosing Later does nothing.
     */
    private void getRateApp() {
        RateDialog dialog = new RateDialog(MainActivity.this, new RateDialog.OnClick() {
            @Override
            public void OnLater() {
            }

            @Override
            public void OnRate() {
                final String appPackageName = getPackageName();
                try {
                    // Tries the market scheme first; if no app handles it,
                    // ActivityNotFoundException is thrown and the web store page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled here; other request codes only reach the superclass call
        // above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked, but its URI is used only on RESULT_OK.
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        // result is final so the ad callback can capture it; the URI is passed as
                        // a string extra under Constants.Intents.PATH_IMAGE.
                        Uri uriBg = result.getUri();
                        Intent startAddSticker = new Intent(MainActivity.this, AddStickerActivity.class);
                        startAddSticker.putExtra(Constants.Intents.PATH_IMAGE, uriBg.toString());
                        startActivity(startAddSticker);
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled crop is only logged, and the user stays on this screen.
                Log.d(TAG, "cancel");
            }
        }
    }

}
