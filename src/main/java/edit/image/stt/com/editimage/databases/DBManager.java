/*
 * Supplies categories, status texts and background pictures from a SQLite file that ships in the
 * app's assets. The constructor copies assets/db.db to Constants.PATH. Each getter then opens that
 * file, reads all matching rows into a list field it shares with later calls, closes the cursor
 * and database, and returns that same list. Because the lists are reused, a second call to a
 * getter clears and refills the list returned by the first.
 */
package edit.image.stt.com.editimage.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import edit.image.stt.com.editimage.models.BackgroundObject;
import edit.image.stt.com.editimage.models.CategoryObject;
import edit.image.stt.com.editimage.models.StatusObject;
import edit.image.stt.com.editimage.utils.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBManager {

    private SQLiteDatabase database;
    private Context context;

    private ArrayList<StatusObject> arrStt = new ArrayList<>();
    private ArrayList<CategoryObject> arrCategory = new ArrayList<>();
    private ArrayList<BackgroundObject> arrBg = new ArrayList<>();
    private String TAG = "DBManager";

    /**
     * Joins each status to its category and renames columns to NAME_STT_ID, NAME_CAT and ID_CAT;
     * the caller's numeric category id is appended, so idCat 3 gives a query ending WHERE ID_CAT =
     * 3.
     */
    private final String QUERY_STT = "SELECT s.ID as NAME_STT_ID,NAME_STT_ENGLISH, NAME_STATUS, ct.NAME_CATEGORY as NAME_CAT,ct.ID as ID_CAT FROM STATUS  s inner join CATEGORY_STATUS ct on s.CATEGORY_STATUS = ct.id WHERE ID_CAT = ";
    private final String QUERY_BG = "SELECT * FROM PICTURE_CATEGORY WHERE ID_CAT = ";

    /**
     * Copies the bundled database on every construction, overwriting whatever is at
     * Constants.PATH, so when the copy succeeds, changes written to that file do not carry over to
     * a new DBManager.
     */
    public DBManager(Context context) {
        copyDataBase(context);
        this.context = context;
    }

    private void copyDataBase(Context mContext) {
        try {
         /* Open the bundled db from the assets as the input stream */
            InputStream mInput = mContext.getAssets().open("db.db");

        /* Path the db is copied to */
            String outFileName = Constants.PATH;

        /* Open the target file as the output stream */
            OutputStream mOutput = new FileOutputStream(outFileName);

        /* Transfer bytes from the input file to the output file */
            byte[] mBuffer = new byte[2024];
            int mLength;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, for example 2024, then a shorter final chunk.
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }

        /* Close the streams*/
            mOutput.flush();
            mOutput.close();
            mInput.close();
        } catch (IOException e) {
            // A failed copy is only logged; openDatabase later opens or creates whatever file is
            // at Constants.PATH.
            e.printStackTrace();
        }
    }

    public void openDatabase() {
        // Must run before any query, since the getters use database directly; each getter calls it
        // itself and pairs it with closeDatabase.
        database = context.openOrCreateDatabase(Constants.PATH, Context.MODE_PRIVATE, null);
        Log.e("abc", "1");
    }

    public void closeDatabase() {
        database.close();
    }

    public ArrayList<CategoryObject> getAllCategory() {
        arrCategory.clear();
        openDatabase();
        Cursor cursor = database.query(Constants.TABLE_CATEGORY, null, null, null, null, null, null);
        // An empty table skips the loop, so an empty list is returned; moveToFirst is needed
        // because a new cursor sits before the first row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int id = cursor.getColumnIndex(Constants.ID_CATEGORY);
            int name_category = cursor.getColumnIndex(Constants.NAME_CATEGORY);
            int name_category_en = cursor.getColumnIndex(Constants.NAME_CATEGORY_EN);


            do {
                int id_category = cursor.getInt(id);
                String name_cat_vn = cursor.getString(name_category);
                String name_cat_en = cursor.getString(name_category_en);

                arrCategory.add(new CategoryObject(id_category, name_cat_vn, name_cat_en));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return arrCategory;
    }

    public ArrayList<StatusObject> getAllStatus(int idCat) {
        arrStt.clear();
        openDatabase();
        Cursor cursor = database.rawQuery(QUERY_STT + idCat, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int index_id = cursor.getColumnIndex(Constants.ID_STATUS);
            int index_name_stt_vn = cursor.getColumnIndex(Constants.NAME_STATUS);
            int index_name_stt_en = cursor.getColumnIndex(Constants.NAME_STATUS_EN);
            int index_name_cat = cursor.getColumnIndex(Constants.NAME_CAT);
            int index_id_cat = cursor.getColumnIndex(Constants.ID_CAT);

            do {
                int id_stt = cursor.getInt(index_id);
                int id_cat = cursor.getInt(index_id_cat);
                String name_cat = cursor.getString(index_name_cat);
                String name_stt_vn = cursor.getString(index_name_stt_vn);
                String name_stt_en = cursor.getString(index_name_stt_en);

                // Each row becomes one StatusObject carrying both language names and the category
                // name from the join.
                arrStt.add(new StatusObject(id_stt, id_cat, name_stt_vn, name_stt_en, name_cat));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return arrStt;
    }

    public ArrayList<BackgroundObject> getAllBg(int idCat) {
        arrBg.clear();
        openDatabase();
        Cursor cursor = database.rawQuery(QUERY_BG + idCat, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int index_id = cursor.getColumnIndex(Constants.ID_PIC);
            int index_cat_id = cursor.getColumnIndex(Constants.ID_CAT_PIC);
            int index_pic = cursor.getColumnIndex(Constants.PICTURE);


            do {
                // Column indexes are resolved once before the loop and reused for every row.
                int id_category = cursor.getInt(index_cat_id);
                int id = cursor.getInt(index_id);
                String pic_url = cursor.getString(index_pic);

                arrBg.add(new BackgroundObject(id, pic_url, id_category));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return arrBg;
    }
}
