/*
 * Lets the user place stickers over a background image and export the result. The image URI comes
 * from the launching intent. One horizontal list shows either the catalogues or the stickers of
 * one catalogue; both come from the shared listItems list, which the static helpers refill in
 * place. Tapping a catalogue swaps in its sticker ids, and tapping a sticker adds a full-size
 * StickerView to the content root, which becomes the sticker in edit mode. Saving takes edit mode
 * off, captures the content root as a bitmap and, through the full-screen ad call, passes the
 * saved path to ShareImgActivity.
 */
package edit.image.stt.com.editimage.activities;

import ads.Idelegate;
import ads.MyAdmobController;
import ads.MyBaseActivityWithAds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.adapter.RecyclerItemClickListener;
import edit.image.stt.com.editimage.adapter.StickerAdapter;
import edit.image.stt.com.editimage.dialogs.SaveImgDialog;
import edit.image.stt.com.editimage.models.StickerObject;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.utils.ImageUtils;
import edit.image.stt.com.editimage.view_custom.StickerView;

import java.util.ArrayList;

public class AddStickerActivity extends MyBaseActivityWithAds implements View.OnClickListener {
    private StickerAdapter adapter;
    private ImageView imgClose;
    private ImageView imgContent;
    private ImageView imgSave;
    private RelativeLayout mContentRootView;
    /**
     * Sticker now in edit mode; null until the first sticker is added, and setCurrentEdit switches
     * it on each later add.
     */
    private StickerView mCurrentView;
    /**
     * Added stickers in list order; onTop moves one to the end, and delete removes it.
     */
    private ArrayList<View> mViews;
    private Bitmap myBitmap;
    private RecyclerView rcvSticker;
    private Uri uriBg;
    /**
     * Backing list the adapter shares; it holds all catalogue entries or all sticker entries, and
     * isCatalogue() of item 0 tells which.
     */
    private ArrayList<StickerObject> listItems = new ArrayList<>();
    private String TAG = "AddStickerActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        // The launching intent must carry PATH_IMAGE; that string is parsed as the background
        // image URI.
        uriBg = Uri.parse(getIntent().getStringExtra(Constants.Intents.PATH_IMAGE));
        initView();
        initAction();
        // Runs after initView because the adapter is only created there; calling it earlier would
        // pass a null adapter.
        initCatalogues(listItems, adapter);
    }

    private void initView() {
        mContentRootView = findViewById(R.id.rl_content_root);
        rcvSticker = findViewById(R.id.rlv_ac_add_sticker_lst_sticker);
        imgSave = findViewById(R.id.img_ac_add_sticker_save);
        imgClose = findViewById(R.id.img_ac_add_sticker_close);
        imgContent = findViewById(R.id.img_ac_add_sticker_view);
        imgContent.setImageURI(uriBg);
        mViews = new ArrayList<>();
        // Stickers scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvSticker.setLayoutManager(layoutManager);
        adapter = new StickerAdapter(listItems, this);
        rcvSticker.setAdapter(adapter);
        rcvSticker.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list ignores the tap; otherwise item 0 decides whether the tap picks a
                // catalogue or a sticker.
                if (listItems.size() > 0) {
                    Log.d(TAG, "null lst");
                    if (listItems.get(0).isCatalogue()) {
                        // In catalogue mode the position picks the sticker set, e.g. position 2
                        // replaces the list with the EMO ids; positions above 4 do nothing.
                        switch (position) {
                            case 0:
                                initItems(listItems, adapter, Constants.HEART);
                                return;
                            case 1:
                                initItems(listItems, adapter, Constants.EARS);
                                return;
                            case 2:
                                initItems(listItems, adapter, Constants.EMO);
                                return;
                            case 3:
                                initItems(listItems, adapter, Constants.SUN);
                                return;
                            case 4:
                                initItems(listItems, adapter, Constants.TATOO);
                                return;
                            default:
                                return;
                        }
                    }
                    Log.d(TAG, "lst > 0 ");
                    // In sticker mode the position indexes a sticker, and its icon resource id
                    // becomes a new sticker view.
                    addStickerView(listItems.get(position).getIcon());
                }
            }
        }));
    }

    private void initAction() {
        imgClose.setOnClickListener(this);
        imgSave.setOnClickListener(this);
    }

    /**
     * Clears the shared list and refills it with one catalogue entry per CATALOGUES id, flagged
     * true, then redraws the adapter.
     */
    public static void initCatalogues(ArrayList<StickerObject> listItems, StickerAdapter adapter) {
        listItems.clear();
        for (int i = 0; i < Constants.CATALOGUES.length; i++) {
            listItems.add(new StickerObject(Constants.CATALOGUES[i], true));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as initCatalogues but fills in one sticker entry per given id, flagged false, which
     * switches the list into sticker mode.
     */
    public static void initItems(ArrayList<StickerObject> listItems, StickerAdapter adapter, int[] intList) {
        listItems.clear();
        for (int i = 0; i < intList.length; i++) {
            listItems.add(new StickerObject(intList[i], false));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a sticker from a drawable resource id and wires its delete, edit and top callbacks to
     * the activity's list and layout.
     */
    private void addStickerView(int id) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the current sticker to the touched one; this relies on
                // mCurrentView being set, which each add does.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Reorders only mViews: with [A, B, C], onTop(A) finds index 0, which is not the
                // last, so A moves to the end, giving [B, C, A].
                int position = mViews.indexOf(stickerView);
                if (position != mViews.size() - 1) {
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }
            }
        });
        // The sticker view spans the whole content area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view is added to the layout first, then tracked in mViews, and then made the current
        // sticker.
        mContentRootView.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Turns edit mode off on the previous sticker, if any, so the new one is the only one this
     * code marks as editing.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public void onBackPressed() {
        if (listItems.size() > 0) {
            if (listItems.get(0).isCatalogue()) {
                getSaveDialog();
                return;
            }
            Log.d(TAG, "init lst one");
            initCatalogues(listItems, adapter);
            return;
        }
        getSaveDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_ac_add_sticker_close:
                onBackPressed();
                return;
            case R.id.img_ac_add_sticker_save:
                // Edit mode is switched off before the capture, so the sticker is captured in its
                // non-edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // Captures the content root, background plus stickers; a null bitmap makes the tap
                // do nothing.
                myBitmap = ImageUtils.captureScreen(mContentRootView);
                if (myBitmap != null) {
                    MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object result, int state) {
                            // Callback arguments are unused; the bitmap is written out, and its
                            // path is sent to ShareImgActivity.
                            String path = ImageUtils.getPathBitmap(myBitmap, AddStickerActivity.this);
                            Intent startShare = new Intent(AddStickerActivity.this, ShareImgActivity.class);
                            startShare.putExtra(Constants.Intents.PATH_IMAGE, path);
                            startActivity(startShare);
                        }
                    });
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void getSaveDialog() {
        // Yes saves and shares the same way as the save button, Continue does nothing here, and
        // Cancel finishes the activity without saving.
        SaveImgDialog dialog = new SaveImgDialog(this, new SaveImgDialog.OnClick() {
            @Override
            public void onClickYes() {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                myBitmap = ImageUtils.captureScreen(mContentRootView);
                if (myBitmap != null) {
                    MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object result, int state) {
                            String path = ImageUtils.getPathBitmap(myBitmap, AddStickerActivity.this);
                            Intent startShare = new Intent(AddStickerActivity.this, ShareImgActivity.class);
                            startShare.putExtra(Constants.Intents.PATH_IMAGE, path);
                            startActivity(startShare);
                        }
                    });
                }
            }

            @Override
            public void onClickContinue() {
            }

            @Override
            public void onClickCancel() {
                finish();
            }
        });
        // A transparent window background, so only the dialog's own layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
