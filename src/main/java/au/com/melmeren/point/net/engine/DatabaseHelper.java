/*
 * Defines the schema of the local SQLite store: five tables and the column names that DataStore
 * uses in every query. onCreate builds each table with CREATE TABLE IF NOT EXISTS, and onUpgrade
 * simply reruns it. A version change therefore adds missing tables but never alters or drops
 * existing ones or their data.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    // tables
    public static final String TABLE_CHECKINS = "table_checkins";
    public static final String TABLE_BLUEDOTID = "table_bluedotid";
    public static final String TABLE_CHECKOUT_CACHE = "table_checkout_cache";
    public static final String TABLE_DATALOG_CACHE = "table_datalog_cache";
    public static final String TABLE_DISABLED_ZONES = "table_disabled_zones";

    // table columns
    public static final String COLUMN_CHECKINS_NOTIFICATION = "checkin_notification";
    public static final String COLUMN_BLUEDOTID = "bluedotid";
    public static final String COLUMN_ISCHECKEDIN = "ischeckedin";
    /**
     * Matches SQLite's built-in rowid name, so a table that declares it uses this column under
     * that name.
     */
    public static final String COLUMN_ROWID = "ROWID";
    public static final String COLUMN_DATALOG = "datalog";
    public static final String COLUMN_DATALOG_TYPE = "logtype";
    public static final String COLUMN_ZONE_ID = "zone_id";

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // The database file is opened lazily on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createCheckinsTableQuery = null;
        String createBluedotidTableQuery = null;
        String createCheckoutCacheTableQuery = null;
        String createDatalogCacheTableQuery = null;
        String createDisabledZonesTableQuery = null;

        // column id, checkin_notification and ischeckedin
        createCheckinsTableQuery = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CHECKINS + "("
                + COLUMN_ROWID + " INTEGER PRIMARY KEY,"
                + COLUMN_CHECKINS_NOTIFICATION + " TEXT,"
                + COLUMN_ISCHECKEDIN + " TEXT" + ")";
        // ROWID declared INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit it get
        // the next integer automatically.
        db.execSQL(createCheckinsTableQuery);


        // column  bluedotid
        createBluedotidTableQuery = "CREATE TABLE IF NOT EXISTS "
                + TABLE_BLUEDOTID + "("
                + COLUMN_BLUEDOTID + " TEXT"
                + ")";

        // There is no primary key, so repeated inserts accumulate rows.
        db.execSQL(createBluedotidTableQuery);

        // column id and checkin_notification
        createCheckoutCacheTableQuery = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CHECKOUT_CACHE + "("
                + COLUMN_ROWID + " TEXT PRIMARY KEY,"
                + COLUMN_CHECKINS_NOTIFICATION + " TEXT"
                + ")";
        // Here ROWID is a TEXT key supplied by the caller, so duplicates are rejected instead of
        // renumbered.
        db.execSQL(createCheckoutCacheTableQuery);

        createDatalogCacheTableQuery = "CREATE TABLE IF NOT EXISTS "
                + TABLE_DATALOG_CACHE + "("
                + COLUMN_ROWID + " TEXT PRIMARY KEY,"
                + COLUMN_DATALOG + " TEXT,"
                + COLUMN_DATALOG_TYPE + " INT"
                + ")";
        db.execSQL(createDatalogCacheTableQuery);

        createDisabledZonesTableQuery = "CREATE TABLE IF NOT EXISTS "
                + TABLE_DISABLED_ZONES + "("
                + COLUMN_ZONE_ID + " TEXT PRIMARY KEY"
                + ")";
        db.execSQL(createDisabledZonesTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables that already exist keep their old columns, because IF NOT EXISTS skips them.
        onCreate(db);

    }
}
