/*
 * Runs the screen where one caption is laid over a background picture and styled, stickers are
 * added, and the result is captured as a bitmap for sharing. The backgrounds for a category are
 * read from DBManager at start, and the first one is shown. Every control is wired to one click
 * handler that switches on the view id. Several panels share parity counters, and a back press
 * closes them through a fixed chain of visibility checks. Save, share and the save dialog's yes
 * button all do the same thing: capture rlvCaptureScreen, wait for the full-screen ad callback,
 * write the bitmap, then start ShareImgActivity with its path.
 */
package edit.image.stt.com.editimage.activities;

import ads.Idelegate;
import ads.MyAdmobController;
import ads.MyBaseActivityWithAds;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import edit.image.stt.com.editimage.R;
import edit.image.stt.com.editimage.adapter.BackgroundAdapter;
import edit.image.stt.com.editimage.adapter.RecyclerItemClickListener;
import edit.image.stt.com.editimage.adapter.StickerAdapter;
import edit.image.stt.com.editimage.databases.DBManager;
import edit.image.stt.com.editimage.dialogs.EditTextDialog;
import edit.image.stt.com.editimage.dialogs.SaveImgDialog;
import edit.image.stt.com.editimage.duylh_utils.MyGlobal;
import edit.image.stt.com.editimage.models.BackgroundObject;
import edit.image.stt.com.editimage.models.StickerObject;
import edit.image.stt.com.editimage.utils.Constants;
import edit.image.stt.com.editimage.utils.ImageUtils;
import edit.image.stt.com.editimage.utils.PreferncesUtils;
import edit.image.stt.com.editimage.view_custom.StickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * The single text view tvStt is the only caption, and the size, border, font, style and color
 * controls all change it in place. Stickers are separate views added to rlvCaptureScreen, so
 * anything inside that layout ends up in the captured image.
 */
public class EditImageActivity extends MyBaseActivityWithAds implements View.OnClickListener {
    private String TAG = "EditImageActivity";
    private String NAME_STT = "";
    private int SELECT_IMAGE = 1000;
    private static int CHANGE_PIC = 0;
    /**
     * Parity toggle for the background row rlvDetails: 0 means closed and 1 means open. After each
     * tap it is reset to exactly 0 or 1, so it never grows.
     */
    private int pressBg = 0;
    /**
     * One toggle shared by the border, font, size and style buttons. Because they share it, a tap
     * on one button while another's panel is open closes the details row instead of switching
     * panels.
     */
    private int pressSize = 0;
    private int pressBorder = 0;
    private int pressFont = 0;
    /**
     * Offset between the finger's raw screen position and the caption's left and top margins,
     * taken on ACTION_DOWN so the caption keeps the same point under the finger while it is
     * dragged.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Raw screen position where the current touch went down. The move handler compares against it
     * to decide whether the gesture is a drag.
     */
    private int _xDown;
    private int _yDown;
    /**
     * Caption text size in sp. It is derived from tvStt in initDataMain, and each plus or minus
     * tap changes it by 1.
     */
    private float size = 0;
    private int TAKE_PICTURE_WITH_CAMERA = 1590;
    /**
     * Backing list of the sticker RecyclerView, shared by reference with StickerAdapter. Whether
     * its first item is a catalogue decides what a click on a row does and what a back press does.
     */
    private ArrayList<StickerObject> listItems = new ArrayList<>();
    /**
     * Fill color for the rounded caption background that setRadius builds. It starts as tvColor's
     * ColorDrawable color, or 0 if the background is another kind of drawable, and the background
     * color picker replaces it.
     */
    private int color = 0;
    /**
     * Outcome code of the latest onBack run, read by later checks in the same run.
     */
    private int press = 0;
    /**
     * Screen width in pixels, taken in initBorder. The width seek bar computes the caption width
     * as a percentage of it.
     */
    private int width = 0;
    private RecyclerView rcvSticker;
    /**
     * Stickers in the order they were added. onTop moves an entry to the end, and onDeleteClick
     * removes it.
     */
    private ArrayList<View> mViews;
    private DBManager dbManager;
    private int index_cat = 0;
    private ImageView imgClose, imgSave, imgAddImg, imgBg, imgAdd, imgMinus, imgLeft, imgCenter, imgRight;
    private RecyclerView rclBg;
    private ArrayList<BackgroundObject> lstBg = new ArrayList<>();
    private RelativeLayout rlvBg, rlvEditImg, rlvEditText, rlvSticker, rlvShare, rlvDetails, rlvCaptureScreen,
            rlvMainBottom, rlvEdtStyle, rlvEdtTextBottom, rlvColorBottom, rlvSizeBottom,
            rlvEdtTextBottomDetails, rlvBorder, rlvContentView, rlvFont;
    private View viewMain, viewEdt, viewStyle, viewSize, viewSticker, viewBorder, viewFont;
    private SeekBar skbBorder, skbDistance, skbWidth, sbkShadow;
    private ToggleButton tbgUnderline;
    private TextView tvStt, tvColor, tvBold, tvSize, tvItalic, tvNone, tvStyle1, tvStyle2, tvStyle3,
            tvStyle4, tvStyle5, tvStyle6, tvStyle7, tvStyle8, tvStyle9, tvStyle10, tvStyle11, tvStyle12,
            tvColorStyle,
            tvFontCOL, tvFontCL, tvFontXL, tvFontXNW, tvFontNone, tvFontJean,
            tvFontLoveTrust, tvFontLoveLetter, tvFontMiss, tvFontOdalis, tvFontPinyon,
            tvFontSmell, tvFontSweet;
    private StickerAdapter adapter;
    /**
     * Sticker currently in edit mode. It stays null until the first sticker is added, which is why
     * the save, share and yes paths check it before calling setInEdit(false).
     */
    private StickerView mCurrentView;
    /**
     * URI of the background now shown. Both the crop action and crop results use it, so a second
     * crop starts from the previous crop result.
     */
    private Uri uriBg = null;
    private ViewGroup rootView;
    /**
     * Last capture of rlvCaptureScreen. It is kept in a field because the ad callback reads it
     * later.
     */
    private Bitmap myBitmap;
    private BackgroundAdapter backgroundAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        getDatFirst();
        initViewMain();
        initBg();
        initDataMain();
        initViewSticker();
        initBorder();
        initFont();
        initStyle();
        initAction();
    }

    /**
     * Reads the caption text and the category index from the intent; the index defaults to 1 when
     * the extra is absent. Clearing lstBg before addAll keeps a second call from doubling the list
     * that BackgroundAdapter shares.
     */
    private void getDatFirst() {
        NAME_STT = getIntent().getStringExtra(Constants.Intents.NAME_STT);
        index_cat = getIntent().getIntExtra(Constants.Intents.INDEX_PAGE, 1);

        dbManager = new DBManager(this);
        lstBg.clear();
        lstBg.addAll(dbManager.getAllBg(index_cat));
    }

    /**
     * Only finds views and sets the starting visibility. The sticker and edit-text panels start
     * hidden, so the main bottom menu is what shows first.
     */
    private void initViewMain() {
        rootView = findViewById(R.id.rlv_ac_edt_text_move_text);
        rlvContentView = findViewById(R.id.rlv_ac_edt_img_body);


        viewMain = findViewById(R.id.bottom_menu_main);
        viewEdt = findViewById(R.id.bottom_menu_edit_text);
        viewSize = findViewById(R.id.bottom_size);
        viewSticker = findViewById(R.id.bottom_menu_sticker);
        viewBorder = findViewById(R.id.bottom_border);
        viewFont = findViewById(R.id.bottom_font);
        viewStyle = findViewById(R.id.bottom_style_text);
        imgClose = findViewById(R.id.ic_edt_img_close);
        imgSave = findViewById(R.id.ic_edt_img_save);
        imgAddImg = findViewById(R.id.img_add_img);
        imgBg = findViewById(R.id.img_edt_img);
        rlvBg = findViewById(R.id.rlv_bg);
        rlvEditImg = findViewById(R.id.rlv_edt);
        rlvEditText = findViewById(R.id.rlv_edt_text);
        rlvSticker = findViewById(R.id.rlv_add_sticker);
        rlvShare = findViewById(R.id.rlv_share);
        rlvDetails = findViewById(R.id.rlv_detail);
        rlvCaptureScreen = findViewById(R.id.rlv_capture_screen);
        rlvEdtStyle = findViewById(R.id.rlv_bottom_menu_style);
        rlvEdtTextBottom = findViewById(R.id.rlv_bottom_menu_edt_text);
        rlvColorBottom = findViewById(R.id.rlv_bottom_menu_color);
        rlvSizeBottom = findViewById(R.id.rlv_bottom_menu_size);
        rlvEdtTextBottomDetails = findViewById(R.id.rlv_details_bottom_edt_text);
        rlvBorder = findViewById(R.id.rlv_bottom_menu_border);
        imgAdd = findViewById(R.id.img_bottom_menu_add);
        imgMinus = findViewById(R.id.img_bottom_menu_minus);
        tvSize = findViewById(R.id.tv_bottom_menu_size);
        tvStt = findViewById(R.id.tv_stt);

        viewSticker.setVisibility(View.GONE);
        viewEdt.setVisibility(View.GONE);
    }

    /**
     * Both detail rows start hidden because their toggles start at 0. The one tap that opens each
     * row is what moves its toggle to 1.
     */
    private void initDataMain() {
        // The trailing space is added to whatever the extra held. A missing extra makes NAME_STT
        // null, which string concatenation turns into the text "null ".
        tvStt.setText(NAME_STT + " ");
        if (pressBg == 0) {
            rlvDetails.setVisibility(View.GONE);
        }

        if (pressSize == 0) {
            rlvEdtTextBottomDetails.setVisibility(View.GONE);
        }

        // getTextSize returns pixels, while setTextSize(float) on the plus and minus buttons takes
        // sp, so the pixel value is turned back into sp. Example: 20 sp shows "20.0 ", and the
        // first plus sets 21 sp.
        size = tvStt.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        tvSize.setText(size + " ");
        // Builds a file URI from the image folder plus the trimmed name of the first background.
        // lstBg must hold at least one entry, otherwise get(0) throws IndexOutOfBoundsException
        // before anything is shown.
        uriBg = Uri.fromFile(new File(MyGlobal.IMAGES_FOLDER_DIR + lstBg.get(0).getUrl_pic().trim()));
        imgBg.setImageURI(uriBg);
    }

    /**
     * Sets up the border panel. The three seek bars get their starting values before any listener
     * is attached, so those values do not change tvStt's background, width or padding when the
     * screen opens.
     */
    private void initBorder() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Chosen so the width bar's starting value comes out near 250 px whatever the screen size.
        // For a 1080 px screen, 25000 / 1080 = 23, and a later move to 23 gives 23 / 100 * 1080 =
        // 248 px. A screen wider than 25000 px would give 0.
        int valuesWidth = 25000 / width;

        skbBorder = findViewById(R.id.skb_bottom_change_border);
        skbDistance = findViewById(R.id.skb_bottom_change_distance);
        skbWidth = findViewById(R.id.skb_bottom_change_width);
        tvColor = findViewById(R.id.tv_bottom_change_color);

        // Only a plain ColorDrawable exposes a single color. For any other background, color stays
        // 0, which is fully transparent, until the picker sets it.
        if (tvColor.getBackground() instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) tvColor.getBackground();
            color = cd.getColor();
        }

        skbBorder.setProgress(12);
        skbWidth.setProgress(valuesWidth);
        skbDistance.setProgress(10);

        tvColor.setOnClickListener(this);

        skbBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move rebuilds the caption background with the current fill color and a
                // corner radius equal to the progress in pixels.
                setRadius(color, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        skbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvStt.getLayoutParams();
                // Progress is a percentage of the screen width. For example, 50 on a 720 px screen
                // sets the caption to 360 px wide.
                lp.width = (int) (progress / 100.0F * width);
                tvStt.setLayoutParams(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        skbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same progress value is used as the padding in pixels on all four sides, so
                // the gap between the text and the edge of its background grows evenly.
                tvStt.setPadding(progress, progress, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sets up the font panel. Each font button previews the current caption in its own typeface,
     * and every button reports to onClick.
     */
    private void initFont() {
        rlvFont = findViewById(R.id.rlv_bottom_menu_font);
        tvFontCOL = findViewById(R.id.tv_bottom_font_col);
        tvFontCL = findViewById(R.id.tv_bottom_font_cl);
        tvFontXL = findViewById(R.id.tv_bottom_font_xl);
        tvFontXNW = findViewById(R.id.tv_bottom_font_xnw);
        tvFontNone = findViewById(R.id.tv_bottom_font_none);
        tvFontJean = findViewById(R.id.tv_bottom_font_jean);
        tvFontLoveTrust = findViewById(R.id.tv_bottom_font_love_trust);
        tvFontLoveLetter = findViewById(R.id.tv_bottom_font_love_letter);
        tvFontMiss = findViewById(R.id.tv_bottom_font_miss);
        tvFontOdalis = findViewById(R.id.tv_bottom_font_love_odalis);
        tvFontPinyon = findViewById(R.id.tv_bottom_font_pinyon);
        tvFontSmell = findViewById(R.id.tv_bottom_font_love_smell);
        tvFontSweet = findViewById(R.id.tv_bottom_font_love_sweet);

        // Fills the previews with the caption as it is at start. getEdtTextDialog calls
        // setAllTypeface again whenever the text changes.
        setAllTypeface(tvStt.getText().toString());

        rlvFont.setOnClickListener(this);
        tvFontCOL.setOnClickListener(this);
        tvFontCL.setOnClickListener(this);
        tvFontXL.setOnClickListener(this);
        tvFontXNW.setOnClickListener(this);
        tvFontNone.setOnClickListener(this);
        tvFontJean.setOnClickListener(this);
        tvFontLoveTrust.setOnClickListener(this);
        tvFontLoveLetter.setOnClickListener(this);
        tvFontMiss.setOnClickListener(this);
        tvFontOdalis.setOnClickListener(this);
        tvFontPinyon.setOnClickListener(this);
        tvFontSmell.setOnClickListener(this);
        tvFontSweet.setOnClickListener(this);
    }

    /**
     * Sets up the style panel: bold, italic, underline, alignment, twelve preset shadow styles, a
     * shadow color picker and a shadow-offset seek bar.
     */
    private void initStyle() {
        imgLeft = findViewById(R.id.img_bottom_style_left);
        imgCenter = findViewById(R.id.img_bottom_style_center);
        imgRight = findViewById(R.id.img_bottom_style_right);

        tvBold = findViewById(R.id.tv_bottom_style_bold);
        tvItalic = findViewById(R.id.tv_bottom_style_italic);
        tbgUnderline = findViewById(R.id.tv_bottom_style_under_line);
        tvNone = findViewById(R.id.tv_bottom_style_none);
        tvStyle1 = findViewById(R.id.tv_bottom_style_1);
        tvStyle2 = findViewById(R.id.tv_bottom_style_2);
        tvStyle3 = findViewById(R.id.tv_bottom_style_3);
        tvStyle4 = findViewById(R.id.tv_bottom_style_4);
        tvStyle5 = findViewById(R.id.tv_bottom_style_5);
        tvStyle6 = findViewById(R.id.tv_bottom_style_6);
        tvStyle7 = findViewById(R.id.tv_bottom_style_7);
        tvStyle8 = findViewById(R.id.tv_bottom_style_8);
        tvStyle9 = findViewById(R.id.tv_bottom_style_9);
        tvStyle10 = findViewById(R.id.tv_bottom_style_10);
        tvStyle11 = findViewById(R.id.tv_bottom_style_11);
        tvStyle12 = findViewById(R.id.tv_bottom_style_12);
        tvColorStyle = findViewById(R.id.tv_bottom_style_color);
        sbkShadow = findViewById(R.id.sbk_bottom_style_shadow);

        tvBold.setOnClickListener(this);
        tvItalic.setOnClickListener(this);
        tvNone.setOnClickListener(this);
        tvStyle1.setOnClickListener(this);
        tvStyle2.setOnClickListener(this);
        tvStyle3.setOnClickListener(this);
        tvStyle4.setOnClickListener(this);
        tvStyle5.setOnClickListener(this);
        tvStyle6.setOnClickListener(this);
        tvStyle7.setOnClickListener(this);
        tvStyle8.setOnClickListener(this);
        tvStyle9.setOnClickListener(this);
        tvStyle10.setOnClickListener(this);
        tvStyle11.setOnClickListener(this);
        tvStyle12.setOnClickListener(this);
        tvColorStyle.setOnClickListener(this);
        // This runs before the checked-change listener is set, so it does not touch the caption's
        // paint flags.
        tbgUnderline.setChecked(false);

        sbkShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the current text color, shadow color and shadow radius so that only the
                // offset changes when the bar moves.
                int colorText = tvStt.getCurrentTextColor();
                int colorShadow = tvStt.getShadowColor();
                float radius = tvStt.getShadowRadius();
                // The shadow moves right by progress and up by progress. For example, 5 gives dx 5
                // and dy -5. The text color is then set back to the value read above.
                tvStt.setShadowLayer(radius, progress, -progress, colorShadow);
                tvStt.setTextColor(colorText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tbgUnderline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                // Adds or clears only the underline bit of the paint flags, so other flags set on
                // the caption are kept.
                if (flag) {
                    tvStt.setPaintFlags(tvStt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tvStt.setPaintFlags(tvStt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });


    }

    /**
     * Writes the given text into every font preview. The font "none" preview uses the plain
     * sans-serif family, and the others load Constants.fonts entries 0 to 11. This index order
     * must match the cases in onClick, or a preview would show a different font from the one it
     * applies.
     */
    private void setAllTypeface(String text) {
        tvFontNone.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        tvFontNone.setText(text);
        setTypeface(Constants.fonts[0], tvFontCOL, text);
        setTypeface(Constants.fonts[1], tvFontCL, text);
        setTypeface(Constants.fonts[2], tvFontXL, text);
        setTypeface(Constants.fonts[3], tvFontXNW, text);
        setTypeface(Constants.fonts[4], tvFontJean, text);
        setTypeface(Constants.fonts[5], tvFontLoveTrust, text);
        setTypeface(Constants.fonts[6], tvFontLoveLetter, text);
        setTypeface(Constants.fonts[7], tvFontMiss, text);
        setTypeface(Constants.fonts[8], tvFontOdalis, text);
        setTypeface(Constants.fonts[9], tvFontPinyon, text);
        setTypeface(Constants.fonts[10], tvFontSmell, text);
        setTypeface(Constants.fonts[11], tvFontSweet, text);
    }

    /**
     * Loads the asset font anew on every call, then sets both the typeface and the text on the
     * given view.
     */
    private void setTypeface(String path, TextView tv, String text) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), path);
        tv.setTypeface(typeface);
        tv.setText(text);
    }

    /**
     * Builds the horizontal sticker strip over listItems. A click on a row either opens a sticker
     * category or places the clicked sticker.
     */
    private void initViewSticker() {
        rcvSticker = findViewById(R.id.rlv_bottom_add_sticker_lst_sticker);
        mViews = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvSticker.setLayoutManager(layoutManager);
        adapter = new StickerAdapter(listItems, this);
        rcvSticker.setAdapter(adapter);

        rcvSticker.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list makes the click do nothing.
                if (listItems.size() > 0) {
                    Log.d(TAG, "null lst");
                    // While catalogues are listed, positions 0 to 4 pick one of five categories,
                    // which initItems loads into the same list and adapter. A click at any other
                    // position does nothing.
                    if (listItems.get(0).isCatalogue()) {
                        switch (position) {
                            case 0:
                                AddStickerActivity.initItems(listItems, adapter, Constants.HEART);
                                break;
                            case 1:
                                AddStickerActivity.initItems(listItems, adapter, Constants.EARS);
                                break;
                            case 2:
                                AddStickerActivity.initItems(listItems, adapter, Constants.EMO);
                                break;
                            case 3:
                                AddStickerActivity.initItems(listItems, adapter, Constants.SUN);
                                break;
                            case 4:
                                AddStickerActivity.initItems(listItems, adapter, Constants.TATOO);
                                break;
                        }

                    } else {
                        Log.d(TAG, "lst > 0 ");
                        // When stickers are listed, the clicked item's icon resource becomes a new
                        // sticker on the canvas.
                        addStickerView(listItems.get(position).getIcon());
                    }
                }
            }
        }));

        // Hands the shared list and adapter to initCatalogues so that the strip starts on
        // catalogues. onBack makes the same call to return there.
        AddStickerActivity.initCatalogues(listItems, adapter);
    }

    /**
     * Builds the horizontal background strip over lstBg, the list getDatFirst filled.
     */
    private void initBg() {
        rclBg = findViewById(R.id.rcl_bottom_menu_lst_bg);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rclBg.setLayoutManager(mLayoutManager);
        rclBg.setItemAnimator(new DefaultItemAnimator());
        rclBg.setHasFixedSize(true);

        backgroundAdapter = new BackgroundAdapter(lstBg, this, new BackgroundAdapter.ClickImg() {
            @Override
            public void clickImg(String name) {
                // The adapter reports only a file name. The full file URI is rebuilt under the
                // image folder and stored in uriBg, so a later crop starts from this background.
                uriBg = Uri.fromFile(new File(MyGlobal.IMAGES_FOLDER_DIR + name));
                imgBg.setImageURI(uriBg);
                Log.d("uri", "uri_change: " + uriBg.toString());
            }
        });

        rclBg.setAdapter(backgroundAdapter);
    }

    /**
     * Wires every remaining click target to onClick, and adds the caption's long-press and drag
     * handling.
     */
    private void initAction() {
        imgSave.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        imgAddImg.setOnClickListener(this);

        rlvBg.setOnClickListener(this);
        rlvEditImg.setOnClickListener(this);
        rlvEditText.setOnClickListener(this);
        rlvSticker.setOnClickListener(this);
        rlvShare.setOnClickListener(this);
        rlvEdtStyle.setOnClickListener(this);
        rlvEdtTextBottomDetails.setOnClickListener(this);
        rlvColorBottom.setOnClickListener(this);
        rlvSizeBottom.setOnClickListener(this);
        rlvBorder.setOnClickListener(this);
        rlvEdtTextBottom.setOnClickListener(this);

        imgAdd.setOnClickListener(this);
        imgMinus.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgCenter.setOnClickListener(this);

        tvStt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens the text edit dialog. Returning false leaves the long click
                // unconsumed.
                getEdtTextDialog();
                return false;
            }
        });

        tvStt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are screen-based, so they stay steady while the view under the
                // finger moves.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // For example, with leftMargin 100 and a touch at raw X 300, _xDelta is
                        // 200. A later move to raw X 350 then sets leftMargin to 150.
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        _xDown = X;
                        _yDown = Y;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "touch ");
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        // Negative right and bottom margins let the caption keep its size as it is
                        // dragged toward the right or bottom edge, instead of being squeezed by
                        // the parent's bounds.
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;
                        view.setLayoutParams(layoutParams);
                        // The text follows the finger, so tvStt would still see a long press: a
                        // drag past the touch slop drops it.
                        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                        if (Math.abs(X - _xDown) > slop || Math.abs(Y - _yDown) > slop) {
                            view.cancelLongPress();
                        }
                        break;
                }
                // Redraws the capture area on every touch event, not only on moves.
                rlvCaptureScreen.invalidate();
                // The events go on to tvStt itself, which detects the long press for the edit
                // dialog.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // A successful crop replaces both the shown background and uriBg, so the next crop
                // works on the cropped image. An error result is ignored, and a cancel is only
                // logged.
                uriBg = result.getUri();
                imgBg.setImageURI(uriBg);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

            } else if (resultCode == RESULT_CANCELED) {
                Log.d(TAG, "cancel");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        // One handler serves every wired view and dispatches on the view id. An id with no case
        // does nothing.
        switch (view.getId()) {
            case R.id.ic_edt_img_close:
                onBackPressed();
                break;
            case R.id.ic_edt_img_save:
                // Takes the selected sticker out of edit mode before the capture, as the share
                // button below does.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // If capture returns null, nothing else happens and no ad is shown.
                myBitmap = ImageUtils.captureScreen(rlvCaptureScreen);
                if (myBitmap != null) {
                    // The file is written and ShareImgActivity is started only inside the ad
                    // callback, using the bitmap held in myBitmap.
                    MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object value, int where) {
                            String path = ImageUtils.getPathBitmap(myBitmap, EditImageActivity.this);
                            Intent startShare = new Intent(EditImageActivity.this, ShareImgActivity.class);
                            startShare.putExtra(Constants.Intents.PATH_IMAGE, path);
                            startActivity(startShare);
                        }
                    });
                }
                break;
            case R.id.rlv_add_sticker:
                // Swaps the main bottom menu for the sticker panel. onBack is what brings the main
                // menu back.
                viewMain.setVisibility(View.GONE);
                viewSticker.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_bottom_change_color:
                getColorPickerBg();
                break;
            case R.id.tv_bottom_font_none:
                // Resets the caption to the plain sans-serif family at normal weight.
                tvStt.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
            case R.id.tv_bottom_font_col:
                // Applies Constants.fonts[0] to the caption and sets the caption's own text again.
                // The cases below follow the same index order as setAllTypeface.
                setTypeface(Constants.fonts[0], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_cl:
                setTypeface(Constants.fonts[1], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_xl:
                setTypeface(Constants.fonts[2], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_xnw:
                setTypeface(Constants.fonts[3], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_jean:
                setTypeface(Constants.fonts[4], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_love_trust:
                setTypeface(Constants.fonts[5], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_love_letter:
                setTypeface(Constants.fonts[6], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_miss:
                setTypeface(Constants.fonts[7], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_love_odalis:
                setTypeface(Constants.fonts[8], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_pinyon:
                setTypeface(Constants.fonts[9], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_love_smell:
                setTypeface(Constants.fonts[10], tvStt, tvStt.getText().toString());
                break;
            case R.id.tv_bottom_font_love_sweet:
                setTypeface(Constants.fonts[11], tvStt, tvStt.getText().toString());
                break;
            case R.id.rlv_bottom_menu_edt_text:
                getEdtTextDialog();
                break;
            case R.id.rlv_bottom_menu_border:
                // Example: from 0, a tap on border makes it 1 and opens the border panel. A
                // following tap on font makes it 2, which is even, so every panel and the details
                // row close instead of showing fonts.
                pressSize++;
                if (pressSize % 2 != 0) {
                    rlvEdtTextBottomDetails.setVisibility(View.VISIBLE);
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.VISIBLE);
                    viewFont.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    pressSize = 1;
                } else {
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewFont.setVisibility(View.GONE);
                    rlvEdtTextBottomDetails.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    pressSize = 0;
                }
                break;
            case R.id.rlv_bottom_menu_font:
                pressSize++;
                if (pressSize % 2 != 0) {
                    rlvEdtTextBottomDetails.setVisibility(View.VISIBLE);
                    viewFont.setVisibility(View.VISIBLE);
                    viewBorder.setVisibility(View.GONE);
                    viewSize.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    pressSize = 1;
                } else {
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewFont.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    rlvEdtTextBottomDetails.setVisibility(View.GONE);
                    pressSize = 0;
                }
                break;
            case R.id.rlv_bottom_menu_size:
                pressSize++;
                if (pressSize % 2 != 0) {
                    rlvEdtTextBottomDetails.setVisibility(View.VISIBLE);
                    viewSize.setVisibility(View.VISIBLE);
                    viewFont.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    pressSize = 1;
                } else {
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewFont.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    rlvEdtTextBottomDetails.setVisibility(View.GONE);
                    pressSize = 0;
                }
                break;
            case R.id.rlv_bottom_menu_color:
                getColorPicker();
                break;
            case R.id.rlv_bottom_menu_style:
                pressSize++;
                if (pressSize % 2 != 0) {
                    rlvEdtTextBottomDetails.setVisibility(View.VISIBLE);
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewFont.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.VISIBLE);
                    pressSize = 1;
                } else {
                    viewSize.setVisibility(View.GONE);
                    viewBorder.setVisibility(View.GONE);
                    viewFont.setVisibility(View.GONE);
                    viewStyle.setVisibility(View.GONE);
                    rlvEdtTextBottomDetails.setVisibility(View.GONE);
                    pressSize = 0;
                }
                break;
            case R.id.img_add_img:
                // Starts the cropper with no source URI, so the image to crop is chosen inside the
                // cropper. The result arrives in onActivityResult.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Crop Image")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle("Done")
                        .setRequestedSize(Constants.CROP_IMAGE_REQUEST_SIZE, Constants.CROP_IMAGE_REQUEST_SIZE)
                        .setCropMenuCropButtonIcon(R.drawable.ic_crop)
                        .setFixAspectRatio(true)
                        .setAspectRatio(Constants.CROP_RATIO_X, Constants.CROP_RATIO_Y)
                        .start(this);
                break;
            case R.id.rlv_bg:
                // A tap with the row closed opens it and sets pressBg to 1. The next tap closes it
                // and sets pressBg back to 0.
                pressBg++;
                if (pressBg % 2 != 0) {
                    rlvDetails.setVisibility(View.VISIBLE);
                    pressBg = 1;
                } else {
                    rlvDetails.setVisibility(View.GONE);
                    pressBg = 0;
                }
                break;
            case R.id.rlv_edt:
                CropImage.isUriRequiresPermissions(getApplicationContext(), uriBg);
                Log.d("uri", uriBg + " uri crop");
                // Crops the current background, using the same fixed aspect ratio and requested
                // output size as the add-image action.
                CropImage
                        .activity(uriBg)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Crop Image")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle("Done")
                        .setRequestedSize(Constants.CROP_IMAGE_REQUEST_SIZE, Constants.CROP_IMAGE_REQUEST_SIZE)
                        .setCropMenuCropButtonIcon(R.drawable.ic_crop)
                        .setFixAspectRatio(true)
                        .setAspectRatio(Constants.CROP_RATIO_X, Constants.CROP_RATIO_Y)
                        .start(this);
                break;
            case R.id.rlv_edt_text:
                // Swaps the main bottom menu for the text-edit panel.
                viewMain.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                break;
            case R.id.rlv_share:
                // Takes the selected sticker out of edit mode so that the capture does not include
                // its edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                myBitmap = ImageUtils.captureScreen(rlvCaptureScreen);
                if (myBitmap != null) {
                    MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object value, int where) {
                            String path = ImageUtils.getPathBitmap(myBitmap, EditImageActivity.this);
                            Intent startShare = new Intent(EditImageActivity.this, ShareImgActivity.class);
                            startShare.putExtra(Constants.Intents.PATH_IMAGE, path);
                            startActivity(startShare);
                        }
                    });
                }
                break;
            case R.id.img_bottom_menu_minus:
                // Each tap changes the size by 1 sp. tvSize shows the float value, for example
                // "19.0 ".
                size--;
                tvSize.setText(size + " ");
                tvStt.setTextSize(size);
                break;
            case R.id.img_bottom_menu_add:
                size++;
                tvSize.setText(size + " ");
                tvStt.setTextSize(size);
                break;
            case R.id.tv_bottom_style_none:
                // A white shadow with radius 0 and no offset, plus white text, returns the caption
                // to its plain look.
                setShadow(0.0f, 0, 0, getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorWhite));
                // A null typeface makes TextView fall back to the default family, so this also
                // drops any font picked in the font panel. The bold and italic buttons below
                // behave the same way.
                tvStt.setTypeface(null, Typeface.NORMAL);
                tvStt.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tv_bottom_style_1:
                // Each preset passes, in order, the radius, dx, dy, shadow color and text color.
                // Here a white shadow is offset 4 right and 4 up behind black text.
                setShadow(1.5f, 4, -4, getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorBlack));
                break;
            case R.id.tv_bottom_style_2:
                // Styles 2 and 9 switch to the default bold face and use a radius of 50 with no
                // offset, which spreads the shadow evenly around the letters.
                tvStt.setTypeface(Typeface.DEFAULT_BOLD);
                setShadow(50.0f, 0, 0, getResources().getColor(R.color.colorRed), getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tv_bottom_style_3:
                setShadow(1.5f, 4, -4, getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorRed));
                break;
            case R.id.tv_bottom_style_4:
                setShadow(1.5f, 2, 2, getResources().getColor(R.color.colorBlack), getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tv_bottom_style_5:
                setShadow(1.5f, 3, 3, getResources().getColor(R.color.colorYellow), getResources().getColor(R.color.colorGreen));
                break;
            case R.id.tv_bottom_style_6:
                setShadow(2.0f, 3, 3, getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.tv_bottom_style_7:
                setShadow(4.0f, 4, -4, getResources().getColor(R.color.colorRed), getResources().getColor(R.color.colorYellow));
                break;
            case R.id.tv_bottom_style_8:
                setShadow(2.0f, 3, 3, getResources().getColor(R.color.colorGreen), getResources().getColor(R.color.colorRed));
                break;
            case R.id.tv_bottom_style_9:
                tvStt.setTypeface(Typeface.DEFAULT_BOLD);
                setShadow(50.0f, 0, 0, getResources().getColor(R.color.colorGreen), getResources().getColor(R.color.colorRed));
                break;
            case R.id.tv_bottom_style_10:
                setShadow(1.5f, 3, 3, getResources().getColor(R.color.colorGreen), getResources().getColor(R.color.colorAccent));
                break;
            case R.id.tv_bottom_style_11:
                setShadow(1.5f, 4, -4, getResources().getColor(R.color.colorGreen), getResources().getColor(R.color.colorYellow));
                break;
            case R.id.tv_bottom_style_12:
                setShadow(4.0f, 4, 4, getResources().getColor(R.color.colorRed), getResources().getColor(R.color.colorYellow));
                break;
            case R.id.tv_bottom_style_color:
                getColorPickerShadow();
                break;
            case R.id.tv_bottom_style_bold:
                tvStt.setTypeface(null, Typeface.BOLD);
                break;
            case R.id.tv_bottom_style_italic:
                tvStt.setTypeface(null, Typeface.ITALIC);
                break;
            case R.id.img_bottom_style_left:
                // Alignment acts inside the caption's own bounds, so it shows only when the width
                // bar has made the caption wider than its text.
                tvStt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
            case R.id.img_bottom_style_center:
                tvStt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
            case R.id.img_bottom_style_right:
                tvStt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                break;
        }
    }

    /**
     * When true, back goes straight to the save dialog; otherwise onBack decides what a back press
     * closes.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly. Either the save dialog opens or onBack only
        // closes panels.
        if (doubleBackToExitPressedOnce) {
            getSaveDialog();
        } else {
            onBack();
        }
    }

    private void onBack() {
        // press records what this back press did: 1 when something was closed or the catalogues
        // are listed, -1 when the details row under the edit panel was closed, 0 otherwise. The
        // checks run in order, each reading the visibility left by the ones before. Only a press
        // on the main panel with its background row closed may open the save dialog.
        press = 0;
        // Captured before any check changes visibility, so that the closing checks below cannot
        // turn this same press into a save prompt.
        boolean onMain = viewMain.getVisibility() == View.VISIBLE && rlvDetails.getVisibility() != View.VISIBLE;
        // An empty sticker list makes back do nothing at all.
        if (listItems.size() > 0) {
            // This check reads the list before the next check resets it. So a back press while a
            // sticker category is listed only returns the strip to the catalogues; a second press
            // closes the panel.
            if (listItems.get(0).isCatalogue()) {
                viewSticker.setVisibility(View.GONE);
                viewMain.setVisibility(View.VISIBLE);
                press = 1;
            }

            if (!listItems.get(0).isCatalogue()) {
                AddStickerActivity.initCatalogues(listItems, adapter);
            }

            // Closing the size panel returns to the edit panel but leaves press unchanged, unlike
            // the border, font and style branches.
            if (viewSize.getVisibility() == View.VISIBLE) {
                viewSize.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.GONE);
                viewStyle.setVisibility(View.GONE);
                viewFont.setVisibility(View.GONE);
                viewBorder.setVisibility(View.GONE);
            }

            if (viewBorder.getVisibility() == View.VISIBLE) {
                viewBorder.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.GONE);
                viewSize.setVisibility(View.GONE);
                viewStyle.setVisibility(View.GONE);
                viewFont.setVisibility(View.GONE);
                press = 1;
            }

            if (viewFont.getVisibility() == View.VISIBLE) {
                viewFont.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.GONE);
                viewSize.setVisibility(View.GONE);
                viewBorder.setVisibility(View.GONE);
                viewStyle.setVisibility(View.GONE);
                Log.d("onBack", "FOnt GONE");
                press = 1;
            }

            if (viewStyle.getVisibility() == View.VISIBLE) {
                viewStyle.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                viewSize.setVisibility(View.GONE);
                viewFont.setVisibility(View.GONE);
                viewBorder.setVisibility(View.GONE);
                press = 1;
            }

            // Closes the background row under the main menu. onMain was false for this press, so
            // it cannot also open the save dialog.
            if (viewMain.getVisibility() == View.VISIBLE && rlvDetails.getVisibility() == View.VISIBLE) {
                rlvDetails.setVisibility(View.GONE);
                press = 1;
                Log.e("finish", press + "rlvDetails");
            }

            // Uses -1 so that the final check, which needs press > 0, never prompts after this row
            // is closed.
            if (viewEdt.getVisibility() == View.VISIBLE && rlvEdtTextBottomDetails.getVisibility() == View.VISIBLE) {
                rlvEdtTextBottomDetails.setVisibility(View.GONE);
                viewEdt.setVisibility(View.VISIBLE);
                press = -1;
                Log.e("finish", press + "rlvEdtTextBottomDetails");
            }

            // If the main menu is back while the edit panel is still showing, the edit panel is
            // hidden. press is set to 0, so this press ends without the save dialog.
            if (viewMain.getVisibility() == View.VISIBLE && press == 1 && viewEdt.getVisibility() == View.VISIBLE) {
                viewEdt.setVisibility(View.GONE);
                press = 0;
                Log.e("finish", press + "viewEdt");
            }

            // Example: on the main screen with catalogues listed, the first check sets press to 1,
            // and this opens the save dialog. A press that closed the sticker panel or the
            // background row only closes it.
            if (viewMain.getVisibility() == View.VISIBLE && viewEdt.getVisibility() == View.GONE &&
                    viewSticker.getVisibility() == View.GONE && press > 0 && onMain) {
                getSaveDialog();
            }
        }

    }

    /**
     * Opens the text dialog filled with the current caption. The dialog's result callback is where
     * the new text is applied; the ok callback body is empty.
     */
    public void getEdtTextDialog() {
        final EditTextDialog dialog = new EditTextDialog(EditImageActivity.this, tvStt.getText().toString(), new EditTextDialog.onClick() {
            @Override
            public void onClickOk() {

            }
        });

        // A transparent window background means only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setDialogResult(new EditTextDialog.OnMyDialogResult() {
            @Override
            public void finish(String result) {
                Log.d(TAG, result + " ");
                // Updates the caption, then writes the new text into every font preview so the
                // previews match.
                tvStt.setText(result);
                setAllTypeface(result);
            }
        });

        dialog.show();
    }

    /**
     * Yes captures and shares the same way as the save and share buttons, cancel closes the
     * screen, and continue does neither. All three set the stored PRESS preference back to 0.
     */
    public void getSaveDialog() {
        final SaveImgDialog dialog = new SaveImgDialog(EditImageActivity.this, new SaveImgDialog.OnClick() {
            @Override
            public void onClickYes() {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                myBitmap = ImageUtils.captureScreen(rlvCaptureScreen);
                if (myBitmap != null) {
                    MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object value, int where) {
                            String path = ImageUtils.getPathBitmap(myBitmap, EditImageActivity.this);
                            Intent startShare = new Intent(EditImageActivity.this, ShareImgActivity.class);
                            startShare.putExtra(Constants.Intents.PATH_IMAGE, path);
                            startActivity(startShare);
                        }
                    });
                }
                // This runs right after the ad request, without waiting for the ad callback that
                // starts the share screen.
                PreferncesUtils.save(Constants.Preferences.PRESS, 0, EditImageActivity.this);
            }

            @Override
            public void onClickCancel() {
                PreferncesUtils.save(Constants.Preferences.PRESS, 0, EditImageActivity.this);
                // Calls finish on the activity itself, not on the dialog.
                EditImageActivity.this.finish();
            }

            @Override
            public void onClickContinue() {
                PreferncesUtils.save(Constants.Preferences.PRESS, 0, EditImageActivity.this);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Opens a color wheel for the caption text. The live selection listener is empty, so a color
     * applies only when ok is pressed, and cancel changes nothing.
     */
    private void getColorPicker() {
//# get color picker
        ColorPickerDialogBuilder
                .with(EditImageActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        tvStt.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Opens a color wheel that replaces only the shadow color and keeps the current offset, radius
     * and text color.
     */
    private void getColorPickerShadow() {
//# get color picker
        ColorPickerDialogBuilder
                .with(EditImageActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The shadow offsets are floats and are truncated to int. For example, 2.7
                        // becomes 2.
                        int x = (int) tvStt.getShadowDx();
                        int y = (int) tvStt.getShadowDy();
                        float radius = tvStt.getShadowRadius();
                        int colorText = tvStt.getCurrentTextColor();
                        // Routed through setShadow, which also moves the shadow seek bar to x.
                        setShadow(radius, x, y, selectedColor, colorText);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Opens a color wheel for the caption background and the tvColor swatch.
     */
    private void getColorPickerBg() {
//# get color picker
        ColorPickerDialogBuilder
                .with(EditImageActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // A flat color replaces any rounded GradientDrawable that setRadius built,
                        // so the corners are square until the border bar moves again.
                        tvStt.setBackgroundColor(selectedColor);
                        tvColor.setBackgroundColor(selectedColor);
                        // Stored so that the next border-radius change rebuilds the background
                        // with this color.
                        color = selectedColor;
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Places a sticker from a drawable resource id. It fills rlvCaptureScreen, so it is part of
     * every capture, and it becomes the sticker in edit mode.
     */
    private void addStickerView(int id) {
        final StickerView stickerView = new StickerView(EditImageActivity.this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the order list and the capture layout, so it no
                // longer shows in captures.
                mViews.remove(stickerView);
                rlvCaptureScreen.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the previous sticker to the one that was touched.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // A sticker already last in the list is left as it is.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // Reorders only mViews. The child order inside rlvCaptureScreen is not changed
                // here.
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        // MATCH_PARENT on both sides gives each sticker view the whole capture area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlvCaptureScreen.addView(stickerView, lp);
        mViews.add(stickerView);
        // The new sticker takes edit mode, and the previous one loses it.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the old one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Builds a new rectangle drawable each time, filled with the given color, whose corner radius
     * in pixels equals the border bar progress. Example: progress 12 rounds the corners by 12 px.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setRadius(int color, int progress) {
        //use drawable
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadius(progress);
        tvStt.setBackground(gd);
    }

    /**
     * Applies a full shadow preset to the caption and keeps the shadow seek bar matching its
     * horizontal offset.
     */
    private void setShadow(float radius, int x, int y, int colorShadow, int colorText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tvStt.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Moving this seek bar fires the shadow listener from initStyle, which writes the shadow
        // with dy = -x. The bar moves first, so the shadow set after it keeps the y passed in.
        sbkShadow.setProgress(x);
        // Runs after the seek bar has moved, so these values replace what the bar's listener just
        // wrote.
        tvStt.setShadowLayer(radius, x, y, colorShadow);
        tvStt.setTextColor(colorText);
    }
}
