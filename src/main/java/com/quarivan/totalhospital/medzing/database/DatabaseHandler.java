/*
 * Keeps the app's locally saved patient data in one SQLite database of ten tables: diet plans,
 * prescriptions, documents, click-me items, document images, diet images and a title-to-image
 * table, plus user, contact and report tables that no method here reads or writes. Each save or
 * update method opens the writable database, fills ContentValues from the column constants and
 * writes one table. Most getters run SELECT * and map columns by position into MasterDataBean
 * objects, so the column order in onCreate fixes what they read. Stored bytes become Bitmaps
 * through Constant.getImage, and stored file paths become Bitmaps through
 * BitmapFactory.decodeFile.
 */
package com.quarivan.totalhospital.medzing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quarivan.totalhospital.medzing.patientinfo.ImageBean;
import com.quarivan.totalhospital.medzing.patientinfo.MasterDataBean;
import com.quarivan.totalhospital.medzing.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper it opens the database file lazily, on the first getWritableDatabase call,
 * and runs onCreate for a new file or onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "mdz_db";

    // Table names
    private static final String TABLE_USER = "user_info";
    /**
     * Rows come from savePriscription, are read by getPriscription, are emptied by
     * deletePriscription and get their offline column from updateofflinedatapreccription.
     */
    private static final String TABLE_MY_PRISCRIPTION = "my_priscription";
    private static final String TABLE_MY_REPORTS= "my_reports";
    /**
     * Keyed by file name, so saveMyDocuments cannot store two rows with the same file.
     */
    private static final String TABLE_MY_DOCUMENTS = "my_documents";
    private static final String TABLE_MY_DIET = "my_diet";
    /**
     * Written by saveGeneralData and updateGeneralData and read by getGeneralData and
     * getImageWithIDmytotal.
     */
    private static final String TABLE_CLICK_ME= "click_me";
    private static final String TABLE_CONTACT_US = "contact_us";
    /**
     * Image rows whose integer key is chosen by the caller of addDcumentList rather than by
     * SQLite.
     */
    private static final String DB_DOCUMENT_TABLE = "totall_table_image";
    /**
     * Filled by addDietList and read by getDiet; its image column holds text, not bytes.
     */
    private static final String DB_DIET_TABLE = "totall_table_diet";

    // Image table name
    public static final String TABLE_NAME_IMAGE = "image_table";

    // Image table column names
    public static final String COL_IMG_ID = "ImgId";
    /**
     * Sorting key for getAllImageData, which lists rows by this column in descending order.
     */
    public static final String COL_IMG_TITLE = "title";
    /**
     * Declared BLOB; it holds the raw bytes passed to AddImagesData, which getAllImageData turns
     * back into a Bitmap.
     */
    public static final String COL_IMG_LINK = "link";

    //user data
    private static final String KEY_ID = "id";
    // user data
    private static final String KEY_FIRST_NAME = "f_name";
    private static final String KEY_LAST_NAME = "l_name";
    private static final String KEY_FILE_NUMBER = "file_num";
    private static final String KEY_NEXT_VISIT_DATE = "next_vd";
    private static final String KEY_SO_DO_WO = "so_do_wo";
    private static final String KEY_DOB = "dob";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_MARITAL_STATUS = "m_status";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_CITY = "city";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PIN_CODE = "pin_code";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";

    //Contact us
    private static final String KEY_PHONE = "phone";

    //Prscription
    private static final String KEY_Priscription_id = "Priscription_id";
    private static final String KEY_Priscription_FILE = "Priscription_file";
    private static final String KEY_Priscription_DATE = "Priscription_date";
    private static final String KEY_Priscription_PATH = "Priscription_path";
    private static final String KEY_Priscription_Type = "type";
    /**
     * Starts empty on insert and is filled later, per file name, by updateofflinedatapreccription.
     */
    private static final String KEY_Priscription_offline = "offline_data";

    //reports
    private static final String KEY_REPORT_ID = "report_id";
    private static final String KEY_REPORT_TITLE = "report_title";
    private static final String KEY_REPORT_IMAGE = "report_image";

    //diet
    private static final String KEY_FILE = "file";
    /**
     * Shared by the diet, click-me and document tables; in the diet table getDietData also uses it
     * to build the display name.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_PATH = "path";
    private static final String KEY_GRAPH_DATA = "graph";
    /**
     * Column name for the diet plan itself.
     */
    private static final String Key_diet_plan ="diet_plan";
    /**
     * Stored as text, so callers pass and get back a String flag rather than a boolean.
     */
    private static final String KEY_IS_CALORIE ="isCalorie";

    //My documents
    private static final String KEY_NAME= "name";

    //Click me
    private static final String KEY_IMAGE= "totall_image_data";
    /**
     * INTEGER PRIMARY KEY of the document image table, which makes it the SQLite rowid of each
     * row.
     */
    private static final String KEY_IMAGE_ID= "totall_image_Id";
    private static final String KEY_IMAGE_NAME= "totall_image_name";
    private static final String KEY_IMAGE_TYPE= "totall_type2";
    private static final String KEY_VIDEO_PATH= "totall_videopath";
    /**
     * Present in both the click-me and document image tables; in the click-me table it holds the
     * file path that getters decode into a Bitmap.
     */
    private static final String KEY_VIDEO_PATH_DB= "totall_videopath_db";

    //Diet
    private static final String KEY_diet_IMAGE= "totall_KEY_diet_IMAGE";
    private static final String KEY_diet_NAME= "totall_KEY_diet_NAME";
    /**
     * Plain TEXT in the my_diet table but INTEGER PRIMARY KEY in the diet image table.
     */
    private static final String KEY_diet_ID= "totall_KEY_diet_ID";
    private static final String TOTALL_CALORIE= "total_calorie";

    /**
     * Passes no cursor factory; raising DATABASE_VERSION makes the next open call onUpgrade, which
     * drops every table and its data.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet; later changes to these statements only
     * reach devices through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The file name is the primary key, so a second saveDietData call with the same file fails
        // and returns -1.
        String CREATE_DIET_TABLE = "CREATE TABLE " + TABLE_MY_DIET + "("
                + KEY_diet_ID + " TEXT,"
                + KEY_FILE + " TEXT PRIMARY KEY,"
                + KEY_DATE + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_GRAPH_DATA + " TEXT,"
                + KEY_IS_CALORIE+ " TEXT"
                + ")";

        // Like the contact and report tables, it is created and dropped here but never read or
        // written by a method of this class.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_FIRST_NAME + " TEXT,"
                + KEY_LAST_NAME + " TEXT,"
                + KEY_FILE_NUMBER + " TEXT,"
                + KEY_NEXT_VISIT_DATE + " TEXT,"
                + KEY_SO_DO_WO + " TEXT,"
                + KEY_DOB + " TEXT,"
                + KEY_GENDER + " TEXT,"
                + KEY_MARITAL_STATUS + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_MOBILE + " TEXT,"
                + KEY_CITY + " TEXT,"
                + KEY_ADDRESS + " TEXT,"
                + KEY_PIN_CODE + " TEXT,"
                + KEY_HEIGHT + " TEXT,"
                + KEY_WEIGHT + " TEXT"
                + ")";

        // Column order matters: getGeneralData reads the path at index 3 and the decoded image
        // path at index 5.
        String CREATE_CLICK_ME_TABLE = "CREATE TABLE " + TABLE_CLICK_ME + "("
                + KEY_ID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_FILE + " TEXT PRIMARY KEY,"
                + KEY_PATH + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_VIDEO_PATH_DB + " TEXT"
                +")";

        // Four columns, read by getMyDocuments at indexes 0 to 3 in this order.
        String CREATE_MY_DOCUMENTS_TABLE = "CREATE TABLE " + TABLE_MY_DOCUMENTS + "("
                + KEY_ID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_FILE + " TEXT PRIMARY KEY,"
                + KEY_PATH + " TEXT"
                + ")";

        // An INTEGER PRIMARY KEY is an alias for the rowid, so savePriscription leaves it out and
        // SQLite assigns the next number.
        String CREATE_MY_PRESCRIPTION_TABLE = "CREATE TABLE " + TABLE_MY_PRISCRIPTION + "("
                + KEY_Priscription_id + " INTEGER PRIMARY KEY,"
                + KEY_Priscription_FILE + " TEXT,"
                + KEY_Priscription_DATE + " TEXT,"
                + KEY_Priscription_Type + " TEXT,"
                + KEY_Priscription_PATH + " TEXT,"
                + KEY_Priscription_offline + " TEXT"
                + ")";

        // Holds image bytes as a BLOB next to an integer report number.
        String CREATE_MY_REPORTS_TABLE = "CREATE TABLE " + TABLE_MY_REPORTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_REPORT_ID + " INTEGER,"
                + KEY_REPORT_TITLE + " TEXT,"
                + KEY_REPORT_IMAGE + " BLOB"
                + ")";

        // Single-purpose contact table with its own integer key.
        String CREATE_CONTACT_US_TABLE = "CREATE TABLE " + TABLE_CONTACT_US + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_ADDRESS + " TEXT,"
                + KEY_PHONE + " TEXT,"
                + KEY_EMAIL + " TEXT"
                +")";


        // getImage and getImageWithID read the image bytes at index 3 and the path at index 4, so
        // these columns must stay in this order.
        String CREATE_POST_TABLE_Documents = "CREATE TABLE " + DB_DOCUMENT_TABLE + "("
                + KEY_IMAGE_ID + " INTEGER PRIMARY KEY,"
                + KEY_IMAGE_NAME + " TEXT,"
                + KEY_IMAGE_TYPE + " TEXT,"
                +KEY_IMAGE +" BLOB,"
                + KEY_VIDEO_PATH+ " TEXT,"
                + KEY_VIDEO_PATH_DB+ " TEXT "
                +" );";

        // Writes the generated CREATE statement to the error log each time the tables are created.
        Log.e("error",CREATE_POST_TABLE_Documents);

        // Three columns that getDiet reads as id, name and file.
        String CREATE_POST_TABLE_Diet = "CREATE TABLE " + DB_DIET_TABLE + "("
                + KEY_diet_ID + " INTEGER PRIMARY KEY,"
                + KEY_diet_NAME + " TEXT,"
                +KEY_diet_IMAGE +" TEXT);";

        // AUTOINCREMENT keeps ImgId values rising even after rows are deleted, because SQLite
        // records the highest value used.
        String CREATE_IMAGE_TABLE = "CREATE TABLE " + TABLE_NAME_IMAGE + "("
                + COL_IMG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_IMG_TITLE + " TEXT,"
                + COL_IMG_LINK + " BLOB)";

        // No table references another, so the order of these statements does not matter.
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_CONTACT_US_TABLE);
        db.execSQL(CREATE_DIET_TABLE);
        db.execSQL(CREATE_CLICK_ME_TABLE);
        db.execSQL(CREATE_MY_DOCUMENTS_TABLE);
        db.execSQL(CREATE_POST_TABLE_Documents);
        db.execSQL(CREATE_POST_TABLE_Diet);
        db.execSQL(CREATE_MY_PRESCRIPTION_TABLE);
        db.execSQL(CREATE_MY_REPORTS_TABLE);
        db.execSQL(CREATE_IMAGE_TABLE);

    }

    /**
     * Drops all ten tables and recreates them, so every stored row is lost on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_US);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_DIET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLICK_ME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_DOCUMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_PRISCRIPTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_REPORTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + DB_DOCUMENT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DB_DIET_TABLE);

        // Re-create tables
        onCreate(db);
    }


    //save diet plan and graph array
    public long saveDietData (String file,String date,String path,String graphArray,String diet_id,String isCalories) {
        // All six arguments are stored as text; graphArray is kept as one string and returned
        // unchanged by getDietData.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_diet_ID,diet_id);
        values.put(KEY_FILE,file);
        values.put(KEY_DATE,date);
        values.put(KEY_PATH,path);
        values.put(KEY_GRAPH_DATA,graphArray);
        values.put(KEY_IS_CALORIE,isCalories);
        // Returns the new row id, or -1 when the insert fails, for example on a duplicate file
        // name.
        long status = db.insert(TABLE_MY_DIET, null, values);
        return status;
    }

    //save prscription
    public long savePriscription(String file ,String date,String type,String path) {
        // The key and offline columns are not set here, so the key is assigned by SQLite and the
        // offline column stays null.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Priscription_FILE, file);
        values.put(KEY_Priscription_DATE,date);
        values.put(KEY_Priscription_Type,type);
        values.put(KEY_Priscription_PATH, path);
        Log.v("type",type);
        // Returns the new row id, or -1 if the insert fails.
        long status = db.insert(TABLE_MY_PRISCRIPTION, null, values);
        return status;
    }

    //get diet plan data and graph
    public List<MasterDataBean> getDietData() {
        // Maps the six columns in table order, so index 0 is the diet id and index 5 the calorie
        // flag; an empty table gives an empty list.
        List<MasterDataBean> masterList = new ArrayList<MasterDataBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_DIET;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setDiet_id(cursor.getString(0));
                masterDataBean.setFile(cursor.getString(1));
                masterDataBean.setDate(cursor.getString(2));
                // Builds the display name from the date column: a stored date D gives "Diet plan:
                // D".
                masterDataBean.setMaster_name("Diet plan: "+cursor.getString(2));
                masterDataBean.setUrl(cursor.getString(3));
                masterDataBean.setGraphArray(cursor.getString(4));
                masterDataBean.setIsCalories(cursor.getString(5));
                masterList.add(masterDataBean);
            } while (cursor.moveToNext());
        }
        return masterList;

    }

    //get prscription
    public List<MasterDataBean> getPriscription() {
        List<MasterDataBean> masterList = new ArrayList<MasterDataBean>();
        // Index 0, the SQLite-assigned key, is not read; the list follows the row order SQLite
        // returns.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_PRISCRIPTION;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setMaster_name(cursor.getString(1));
                masterDataBean.setDate(cursor.getString(2));
                masterDataBean.setType(cursor.getString(3));
                masterDataBean.setUrl(cursor.getString(4));
                // The master id here is the offline data column, which is null until
                // updateofflinedatapreccription sets it for this row's file.
                masterDataBean.setMaster_id(cursor.getString(5));
                Log.v("cursor.getString(2)",cursor.getString(3));
                masterList.add(masterDataBean);
            } while (cursor.moveToNext());
        }
        return masterList;

    }

    //savedata for click me

    public long saveGeneralData(String id,String name,String filename,String filepath){
        // Returns the new row id, -1 on a failed insert such as a repeated file name, or 0 if no
        // database was returned.
        SQLiteDatabase db = getWritableDatabase();
        long ins=0;
        if(db!=null){
            ContentValues values = new ContentValues();
            values.put(KEY_ID,id);
            values.put(KEY_NAME,name);
            values.put(KEY_FILE,filename);
            values.put(KEY_PATH,filepath);
            // Both columns start as empty strings; updateGeneralData later fills them with image
            // bytes and a decodable path.
            values.put(KEY_IMAGE,"");
            values.put(KEY_VIDEO_PATH_DB,"");
            ins =db.insert(TABLE_CLICK_ME,null,values);

        }
        return ins;
    }

    //Update data for click me

    public long updateGeneralData(String id,String name,String filename,String filepath, byte[] bitmap_image,String videoPath){
        // Always returns 0 whatever the update did, so callers cannot tell from the result whether
        // a row matched.
        SQLiteDatabase db = getWritableDatabase();
        if(db!=null) {

            ContentValues values = new ContentValues();
            values.put(KEY_ID, id);
            values.put(KEY_NAME, name);
            values.put(KEY_FILE, filename);
            values.put(KEY_PATH, filepath);
            // The bytes go into a column declared TEXT; SQLite keeps a BLOB value as a BLOB
            // regardless of that declaration.
            values.put(KEY_IMAGE, bitmap_image);
            values.put(KEY_VIDEO_PATH_DB,videoPath);
            // Matches on the non-unique id column, so every row with this id is rewritten; with
            // CONFLICT_REPLACE, a new file name that equals another row's key deletes that other
            // row first.
            db.updateWithOnConflict(TABLE_CLICK_ME, values, KEY_ID + "=?",
                    new String[] { id }, SQLiteDatabase.CONFLICT_REPLACE);

        }
        return 0;
    }



    //Get Data for click me
    public List<MasterDataBean> getGeneralData() {
        // Reads positions 0 to 3 and 5; with the empty string saveGeneralData stores, decodeFile
        // finds no image and the bitmap is null.
        List<MasterDataBean> masterList = new ArrayList<MasterDataBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_CLICK_ME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setMaster_id(cursor.getString(0));
                masterDataBean.setMaster_name(cursor.getString(1));
                masterDataBean.setFile(cursor.getString(2));
                masterDataBean.setUrl(cursor.getString(3));
                // Index 4, the image blob, is skipped. Index 5 is the stored video path, which is
                // also the file decoded into the bitmap below; an image download leaves it null.
                masterDataBean.setVideopath(cursor.getString(5));
                String videoPath=cursor.getString(5);
                masterDataBean.setBitmap(videoPath == null ? null : BitmapFactory.decodeFile(new File(videoPath).getPath()));
                masterList.add(masterDataBean);
            } while (cursor.moveToNext());
        }
        return masterList;

    }


    //save my documents
    public long saveMyDocuments (String id,String name,String file,String path) {
        // Returns the new row id, or -1 when the file name is already present.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID,id);
        values.put(KEY_NAME,name);
        values.put(KEY_FILE,file);
        values.put(KEY_PATH,path);
        long status = db.insert(TABLE_MY_DOCUMENTS, null, values);
        return status;
    }



    //get My Documents
    public List<MasterDataBean> getMyDocuments() {
        // Each row maps to id, name, file and URL in table order; an empty table gives an empty
        // list.
        List<MasterDataBean> masterList = new ArrayList<MasterDataBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_DOCUMENTS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setMaster_id(cursor.getString(0));
                masterDataBean.setMaster_name(cursor.getString(1));
                masterDataBean.setFile(cursor.getString(2));
                masterDataBean.setUrl(cursor.getString(3));
                masterList.add(masterDataBean);
            } while (cursor.moveToNext());
        }
        return masterList;

    }

    /**
     * Deletes from the document image table by its integer key and then closes the connection; the
     * next getWritableDatabase call reopens it.
     */
    public void deleteDocumentWithID(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf returns the same string here; a null id becomes the text "null", which
        // matches no integer key.
        db.delete(DB_DOCUMENT_TABLE, KEY_IMAGE_ID + " = ?",new String[] { String.valueOf(id) });
        db.close(); // Closing database connection
    }


    /**
     * Inserts or fully replaces one document image row keyed by the given id.
     */
    public void addDcumentList(String title, String id,byte[] bitmap_image,String type,String videopath) throws SQLiteException {
        Log.v("addDcumentList","addDcumentList111");
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_IMAGE_NAME, title);
        // The id argument becomes the INTEGER PRIMARY KEY, so it must hold an integer.
        // CONFLICT_REPLACE overwrites any row with the same id as a whole, which leaves its second
        // video path column null.
        contentValues.put(KEY_IMAGE_ID, id);
        contentValues.put(KEY_IMAGE_TYPE, type);
        contentValues.put(KEY_IMAGE, bitmap_image);
        contentValues.put(KEY_VIDEO_PATH, videopath);
        // CONFLICT_REPLACE turns a repeated id into a replacement instead of a failure.
        database.insertWithOnConflict(DB_DOCUMENT_TABLE, null, contentValues,SQLiteDatabase.CONFLICT_REPLACE);


        Log.v("DeatilsSave", title);
    }

    /**
     * Updates only an existing row with this id; if none matches, nothing is written and no row is
     * added.
     */
    public void updateDcumentList(String title, String id,byte[] bitmap_image,String type,String videopath) throws SQLiteException {
        Log.v("addDcumentList","addDcumentList111");
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_IMAGE_NAME, title);
        contentValues.put(KEY_IMAGE_TYPE, type);
        contentValues.put(KEY_IMAGE, bitmap_image);
        contentValues.put(KEY_VIDEO_PATH, videopath);
        // Both video path columns get the same value. getImage reads only the first one, at index
        // 4.
        contentValues.put(KEY_VIDEO_PATH_DB, videopath);
        // The returned row count is not used, and a missing row raises no error.
        database.updateWithOnConflict(DB_DOCUMENT_TABLE, contentValues, KEY_IMAGE_ID + "=?",
                new String[] { id }, SQLiteDatabase.CONFLICT_REPLACE);
        Log.v("DeatilsSave", title);
    }

    /**
     * Inserts or replaces one diet image row; the id must be an integer because it is this table's
     * primary key.
     */
    public void addDietList(String title, String id,String image) throws SQLiteException {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_diet_NAME, title);
        contentValues.put(KEY_diet_ID, id);
        contentValues.put(KEY_diet_IMAGE, image);
        // A row with the same id is replaced as a whole.
        database.insertWithOnConflict(DB_DIET_TABLE, null, contentValues,SQLiteDatabase.CONFLICT_REPLACE);


        Log.v("DeatilsSave", title);
    }


    // Getting all documents

    public ArrayList<MasterDataBean> getImage() {
        // Returns every document image row in the order SQLite gives; each row with stored bytes
        // gets a Bitmap from Constant.getImage.
        ArrayList<MasterDataBean> arr = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + DB_DOCUMENT_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setMaster_id(cursor.getString(0));
                masterDataBean.setMaster_name(cursor.getString(1));
                masterDataBean.setType(cursor.getString(2));
                byte[] outImage = cursor.getBlob(3);
                // A row without image bytes gets a null bitmap instead of reaching
                // Constant.getImage.
                if(outImage==null)
                {
                    masterDataBean.setBitmap(null);
                }
                else
                {
                    Bitmap bImage = Constant.getImage(outImage);
                    masterDataBean.setBitmap(bImage);
                }
                // Index 4 is the video path column, filled by both addDcumentList and
                // updateDcumentList.
                masterDataBean.setUrl(cursor.getString(4));
                arr.add(masterDataBean);
            } while (cursor.moveToNext());
        }

        return arr;
    }



    // Getting All Diet Documents

    public ArrayList<MasterDataBean> getDiet() {
        // Reads the diet image table by position; the image text at index 2 is placed in the file
        // field.
        ArrayList<MasterDataBean> arr = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + DB_DIET_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MasterDataBean masterDataBean = new MasterDataBean();
                masterDataBean.setMaster_id(cursor.getString(0));
                masterDataBean.setMaster_name(cursor.getString(1));
                // The image column is text, so it is handed on as a string with no decoding.
                masterDataBean.setFile(cursor.getString(2));
                arr.add(masterDataBean);
            } while (cursor.moveToNext());
        }

        return arr;
    }


    /**
     * The id is the primary key, so at most one row matches; without a match the image stays null
     * and null is passed to Constant.getImage.
     */
    public Bitmap getImageWithID(String id) {


        String selectQuery = "SELECT  * FROM " + DB_DOCUMENT_TABLE + " WHERE "+ KEY_IMAGE_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        byte[] image = null;
        if (cursor.moveToFirst()) {
            do {
                // Overwrites the bytes on each pass, so the last matching row wins.
                image = cursor.getBlob(3);
            } while (cursor.moveToNext());
        }
        return Constant.getImage(image);
    }

    /**
     * Decodes the image path stored in the click-me table at index 5 for the rows whose id
     * matches.
     */
    public Bitmap getImageWithIDmytotal(String id) {


        String selectQuery = "SELECT  * FROM " + TABLE_CLICK_ME + " WHERE "+ KEY_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });
        Bitmap bitmap = null;
        if (cursor.moveToFirst()) {
            do {
                // For a row still holding the empty path from saveGeneralData, decodeFile finds no
                // image and returns null.
                String image=cursor.getString(5);
                // Several rows can share an id, since that column is not a key, so the bitmap of
                // the last matching row is returned.
                bitmap= BitmapFactory.decodeFile(new File(image).getPath());
            } while (cursor.moveToNext());
        }
        return bitmap;
    }

    /**
     * Returns true when the insert gives a row id and false when insert reports -1.
     */
    public boolean AddImagesData(String title, byte[] link) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();

        value.put(COL_IMG_TITLE, title);
        value.put(COL_IMG_LINK, link);

        // Inserting Row
        long res = db.insert(TABLE_NAME_IMAGE, null, value);
        if (res != -1)
            return true;
        else
            return false;
    }

    /**
     * Unlike the other getters it looks columns up by name, so a change in column order does not
     * affect it.
     */
    public ArrayList<ImageBean> getAllImageData() {
        ArrayList<ImageBean> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Sorts by title, descending: titles a, c and b come back as c, b, a.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_IMAGE + " ORDER BY " + COL_IMG_TITLE + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ImageBean imageBean = new ImageBean();

                // ImgId is set by AUTOINCREMENT, so it is unique within the table.
                imageBean.setId(cursor.getInt(cursor.getColumnIndex(COL_IMG_ID)));
                imageBean.setTitle(cursor.getString(cursor.getColumnIndex(COL_IMG_TITLE)));

                byte[] image = cursor.getBlob(cursor.getColumnIndex(COL_IMG_LINK));

                Bitmap bitmap = Constant.getImage(image);

                imageBean.setBitmap(bitmap);
                list.add(imageBean);

            } while (cursor.moveToNext());
        }
        // Closes both cursor and database; the next call opens the database again.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Empties the image table but keeps it, and new ImgId values continue above the highest one
     * used before.
     */
    public void deleteRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_IMAGE);

    }

    /**
     * Empties the prescription table; with no AUTOINCREMENT, the next key starts again at 1.
     */
    public void deletePriscription() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_MY_PRISCRIPTION);

    }

    /**
     * Removes every document image row; the table itself stays.
     */
    public void deleteDocument() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ DB_DOCUMENT_TABLE);

    }

    /**
     * Sets the offline data on every prescription row with this file name and always returns 0.
     */
    public long updateofflinedatapreccription(String file ,String offline_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(db!=null) {
            // The two question marks are bound to the offline data and the file name, in that
            // order.
            String updateQuery = "UPDATE "+ TABLE_MY_PRISCRIPTION + " SET "
                    + KEY_Priscription_offline + " = ?"
                    + " WHERE " + KEY_Priscription_FILE+ " = ?";
            Log.e("dta", updateQuery);
            // The file column is not unique, so this can change any number of rows, including
            // none.
            db.execSQL(updateQuery, new Object[] { offline_data, file });

        }
        return 0;
    }

}
