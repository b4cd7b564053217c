/*
 * Holds the app's shared fixed values: string keys named for tables and columns, a database file
 * path, the picture folder location, the crop sizes, intent and preference keys, drawable resource
 * arrays for sticker groups and font asset paths. Every member is static, so callers read values
 * straight from the class. The path and locale fields are computed once, when the class is first
 * loaded.
 */
package edit.image.stt.com.editimage.utils;

import android.os.Environment;

import edit.image.stt.com.editimage.R;

import java.util.Locale;

public class Constants {

    public static final String ID_CAT = "ID_CAT";
    /**
     * ID_PIC and ID_CATEGORY both hold "ID", and ID_CAT_PIC holds the same "ID_CAT" as ID_CAT, so
     * each pair can be used in place of the other.
     */
    public static final String ID_PIC = "ID";
    public static final String ID_CAT_PIC = "ID_CAT";
    public static final String ID_CATEGORY = "ID";
    public static final String NAME_CATEGORY = "NAME_CATEGORY";
    public static final String NAME_CATEGORY_EN = "NAME_CATEGORY_ENGLISH";
    public static final String ID_STATUS = "NAME_STT_ID";
    public static final String NAME_STATUS = "NAME_STATUS";
    public static final String NAME_CAT = "NAME_CAT";
    public static final String NAME_STATUS_EN = "NAME_STT_ENGLISH";
    public static final String PICTURE = "PICTURE";
    public static final String TABLE_PICTURE = "PICTURE_CATEGORY";
    public static final String TABLE_CATEGORY = "CATEGORY_STATUS";
    public static final String TABLE_STATUS = "STATUS";
    public static final String PATH = "/data/data/edit.image.stt.com.editimage/db.db";
    /**
     * This is read from Environment during class initialization, so the value is fixed for the
     * life of the process.
     */
    public static final String ROOT_IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    /**
     * The folder name is written out here as a literal rather than taken from FOLDER_NAME, so
     * editing one of the two does not change the other.
     */
    public static final String PATH_IMG_EDITOR = ROOT_IMAGE_PATH + "/" + "TextOnPhoto_StatusMaker";
    public static final String FOLDER_NAME = "TextOnPhoto_StatusMaker";
    /**
     * Captured once at class load, so a later change of the device locale is not reflected until
     * the process restarts.
     */
    public static final String locale = Locale.getDefault().toString();

    //Resizing Crop
    public static final int CROP_IMAGE_REQUEST_SIZE = 700;
    /**
     * Together with CROP_RATIO_Y this gives 1280:720, which reduces to a 16:9 aspect.
     */
    public static final int CROP_RATIO_X = 1280;
    public static final int CROP_RATIO_Y = 720;

    /**
     * A non-static inner class, but its compile-time constant fields are still read as
     * Constants.Intents.NAME_STT with no instance.
     */
    public class Intents {
        public static final String INDEX_PAGE = "INDEX_PAGE";
        public static final String NAME_STT = "NAME_STT";
        public static final String PATH_IMAGE = "PATH_IMAGE";
    }

    public class Preferences {
        public static final String PRESS = "PRESS";
    }

    /**
     * Each sticker group lists its base drawable first, followed by numbered variants; this group
     * has six entries.
     */
    public static final int[] HEART = new int[]{
            R.drawable.ic_heart,
            R.drawable.ic_heart_1,
            R.drawable.ic_heart_2,
            R.drawable.ic_heart_3,
            R.drawable.ic_heart_4,
            R.drawable.ic_heart_5};

    public static final int[] EARS = new int[]{
            R.drawable.ic_ears,
            R.drawable.ic_ears_1,
            R.drawable.ic_ears_2,
            R.drawable.ic_ears_3,
            R.drawable.ic_ears_4,
            R.drawable.ic_ears_5};

    public static final int[] SUN = new int[]{
            R.drawable.ic_sun,
            R.drawable.ic_sun_1,
            R.drawable.ic_sun_2,
            R.drawable.ic_sun_3,
            R.drawable.ic_sun_4,
            R.drawable.ic_sun_5};

    /**
     * The largest group, with sixteen entries.
     */
    public static final int[] EMO = new int[]{
            R.drawable.ic_emo,
            R.drawable.ic_emo_1,
            R.drawable.ic_emo_2,
            R.drawable.ic_emo_3,
            R.drawable.ic_emo_4,
            R.drawable.ic_emo_5,
            R.drawable.ic_emo_6,
            R.drawable.ic_emo_7,
            R.drawable.ic_emo_8,
            R.drawable.ic_emo_9,
            R.drawable.ic_emo_10,
            R.drawable.ic_emo_11,
            R.drawable.ic_emo_12,
            R.drawable.ic_emo_13,
            R.drawable.ic_emo_14,
            R.drawable.ic_emo_15};

    public static final int[] TATOO = new int[]{
            R.drawable.ic_tatoo,
            R.drawable.ic_tatoo_1,
            R.drawable.ic_tatoo_2,
            R.drawable.ic_tatoo_3,
            R.drawable.ic_tatoo_4,
            R.drawable.ic_tatoo_5,
            R.drawable.ic_tatoo_6,
            R.drawable.ic_tatoo_7,
            R.drawable.ic_tatoo_8};

    /**
     * Holds the first drawable of each group in the order heart, ears, emo, sun, tatoo, which
     * differs from the order in which the arrays are declared above.
     */
    public static final int[] CATALOGUES = new int[]{
            R.drawable.ic_heart,
            R.drawable.ic_ears,
            R.drawable.ic_emo,
            R.drawable.ic_sun,
            R.drawable.ic_tatoo
    };

    /**
     * Paths relative to the assets folder; twelve entries in all.
     */
    public static final String[] fonts = new String[]{
            "fonts/cacophony_out_loud.ttf",
            "fonts/cactus_love.ttf",
            "fonts/x_files.ttf",
            "fonts/xenowort.ttf",

            "fonts/JeanSunHo.ttf",
            "fonts/LoveAndTrust.ttf",
            "fonts/LoveLetters.ttf",
            "fonts/MissFajardose.ttf",
            "fonts/OdalisqueNF.ttf",
            "fonts/PinyonScript.ttf",
            "fonts/SmellTheRoses.ttf",
            "fonts/Sweetheart.ttf"
    };
}
