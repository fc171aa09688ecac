/*
 * Wraps one SQLite database behind a process-wide singleton and converts app models to and from
 * rows. Alerts and checkout notifications are stored as JSON text through JsonMapper, and datalogs
 * as text with a random row id and a type; two single-column tables hold an id string and disabled
 * zone ids. Every method except getInstance and the constructor synchronizes on one instance lock,
 * so calls from different threads run one at a time on the shared connection. Writes that declare
 * StoreException throw it when insert returns -1. The other methods print failures and fall back
 * to 0, false, null or an empty list, and reads skip rows whose JSON fails to parse.
 */
package au.com.melmeren.point.net.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.visit.Visit;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Manages data between app data models and sqlite database
 *
 * This class also offers functionality like store checkins, datalogs, etc onto respective sqlite tables
 *
 */
class DataStore {

    private static final String TAG = "au.com.melmeren.point.net.engine.u";
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * Opened writable once in the constructor and kept for the life of the singleton.
     */
    private SQLiteDatabase database;
    /**
     * Set only by getInstance within this file.
     */
    public static DataStore instance;
    /**
     * Guards all database work in this class. It is separate from the class monitor that
     * getInstance uses.
     */
    private Object lock = new Object();
    /**
     * Static, so it holds the result of the latest insert into any table. It is written only under
     * the lock and used only for the -1 check.
     */
    private static int lastInsertId;

    /**
     * Get singleton instance of DataStore class
     *
     * @param context Application context
     * @return instance of DataStore
     */
    public static DataStore getInstance(Context context) {
        // Locking on the class makes creation happen once even when threads race. The first
        // caller's context is kept, and later callers' contexts are ignored.
        synchronized (DataStore.class) {
            if(instance == null) {
                instance = new DataStore(context);
            }
            return instance;
        }
    }


    protected DataStore(Context context) {
        this.context = context;
        String databaseName = "bluedot_db";
        // EngineDefaults.DATABASE_VERSION is handed to SQLiteOpenHelper as the schema version, so
        // changing it triggers onUpgrade on existing installs.
        dbHelper = new DatabaseHelper(this.context, databaseName, null, EngineDefaults.DATABASE_VERSION);
        // Opening here runs DatabaseHelper.onCreate on a fresh install or onUpgrade after a
        // version change, on whichever thread first calls getInstance.
        database = dbHelper.getWritableDatabase();

        // Enable WriteAheadLogging in case API is 11+
        if (database != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Write-ahead logging lets reads run alongside a write at the SQLite level, though
            // every access here still passes through the single lock.
            database.enableWriteAheadLogging();
        }
    }


    /**
     * Clear table checkins
     */
    public void clearCheckins() {
        // Removes every checkin row. A missing or closed database makes this a silent no-op.
        synchronized (lock) {
            try {
                if (database != null) {
                    if (database.isOpen())
                        database.delete(DatabaseHelper.TABLE_CHECKINS, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Store checkout data cache onto sqlite checkout data cache table
     *
     * @param checkout checkout data
     * @throws StoreException store unsuccessful
     */
    void storeCheckoutCache(CheckInNotification checkout) throws StoreException {
        // The notification's rowId becomes the table's text primary key. Storing the same rowId
        // twice makes insert return -1, which raises StoreException.
        synchronized (lock) {

            // A null checkout is ignored rather than reported.
            if (checkout == null)
                return;

            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_CHECKINS_NOTIFICATION, new JsonMapper().checkInNotificationToJson(checkout)
                    .toString());
            values.put(DatabaseHelper.COLUMN_ROWID, checkout.getRowId());

            if (database != null) {
                if (database.isOpen()) {
                    lastInsertId = (int) database.insert(
                            DatabaseHelper.TABLE_CHECKOUT_CACHE, null,
                            values);
                    if (lastInsertId == -1) {
                        throw new StoreException("Unable to store data");
                    }
                }
            }
        }
    }


    /**
     * Store checkin onto sqlite checkins table
     *
     * @param alert checkin alert
     * @throws StoreException store unsuccessful
     */
    public void storeCheckin(Alert alert) throws StoreException {
        // No ROWID is supplied, so SQLite assigns the next integer key to each alert.
        synchronized (lock) {

            if (alert == null)
                return;

            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_CHECKINS_NOTIFICATION, new JsonMapper().alertToJson(alert)
                    .toString());
            // Each new alert is stored with the text "false" in this column.
            values.put(DatabaseHelper.COLUMN_ISCHECKEDIN, String.valueOf(false));

            if (database != null) {
                if (database.isOpen()) {
                    lastInsertId = (int) database.insert(
                            DatabaseHelper.TABLE_CHECKINS, null,
                            values);
                    if (lastInsertId == -1) {
                        throw new StoreException("Unable to store data");
                    }
                }
            }
        }
    }


    /**
     * Store bluedot id onto sqlite bluedot id table
     *
     * @param bluedotId bluedot id
     */
    public void storeBluedotId(String bluedotId) {
        // Appends a row on each call, and the table has no key, so earlier ids remain.
        // getBluedotId returns only the first row the query yields. Insert failures are not
        // reported, because insert signals them with -1.
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_BLUEDOTID, bluedotId);
            try {
                if (database != null) {
                    if (database.isOpen())
                        database.insert(DatabaseHelper.TABLE_BLUEDOTID, null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Store datalog cache onto sqlite datalog cache table
     *
     * @param datalog    datalog
     * @param datalogType datalog type
     * @throws StoreException store unsuccessful
     */
    void storeDatalog(String datalog, int datalogType) throws StoreException {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_DATALOG, datalog);
            // The row id is a random int from 0 to Integer.MAX_VALUE - 1, unrelated to the
            // datalog. If it hits an existing key, insert returns -1 and StoreException is thrown.
            values.put(DatabaseHelper.COLUMN_ROWID, new Random().nextInt(Integer.MAX_VALUE));
            values.put(DatabaseHelper.COLUMN_DATALOG_TYPE, datalogType);
            if (database != null) {
                if (database.isOpen()) {
                    lastInsertId = (int) database.insert(
                            DatabaseHelper.TABLE_DATALOG_CACHE, null,
                            values);
                    if (lastInsertId == -1) {
                        throw new StoreException("Unable to store data");
                    }
                }
            }
        }
    }


    /**
     * Delete an entry from the checkout cache table
     *
     * @param rowId id of checkout data to be deleted
     */
    int deleteCheckoutCache(String rowId) {
        // Returns the number of rows removed: 1 when rowId matches, and 0 when nothing matches or
        // on error. ROWID here names the table's declared text key column.
        synchronized (lock) {
            int result = 0;
            try {
                if (database != null) {
                    if (database.isOpen())
                        result = database.delete(DatabaseHelper.TABLE_CHECKOUT_CACHE,
                                "ROWID = ?", new String[]{rowId});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Get checkins from checkins table
     *
     * @return list of alert objects
     */
    ArrayList<Alert> getCheckins() {
        synchronized (lock) {
            Cursor cursor = null;
            ArrayList<Alert> result = new ArrayList<>();
            try {
                if (database != null) {
                    // Unlike the write methods, this read does not check isOpen. A closed database
                    // throws, and the outer catch then yields the rows gathered so far.
                    cursor = database.rawQuery("SELECT * FROM "
                            + DatabaseHelper.TABLE_CHECKINS, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String checkinRawString = cursor.getString(
                                        cursor.getColumnIndex(
                                                DatabaseHelper.COLUMN_CHECKINS_NOTIFICATION));
                                cursor.getString(
                                        cursor.getColumnIndex(DatabaseHelper.COLUMN_ISCHECKEDIN));
                                // Parsing is wrapped per row, so one malformed entry is dropped
                                // without losing the rest.
                                try {
                                    JSONObject checkinObject = new JSONObject(checkinRawString);
                                    Alert alert = new JsonMapper().parseNotification(checkinObject);
                                    result.add(alert);
                                } catch (Exception e) {
                                }

                            } while (cursor.moveToNext());

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }


    /**
     * Get bluedot id from bluedot id table
     *
     * @return String bluedot id
     */
    public String getBluedotId() {
        synchronized (lock) {
            Cursor cursor = null;
            String bluedotid = null;
            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM "
                            + DatabaseHelper.TABLE_BLUEDOTID, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Only the first row is read, even when several ids have been stored.
                        cursor.moveToFirst();
                            bluedotid = cursor.getString(
                                    cursor.getColumnIndex
                                            (DatabaseHelper.COLUMN_BLUEDOTID));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bluedotid;
        }
    }


    /**
     * Store disabled zone into the table
     *
     * @param zoneId id of the zone that need to be disabled
     * @throws StoreException store unsuccessful
     */
    void storeDisabledZone(String zoneId) throws StoreException {
        // isZoneDisabled takes the same lock again; Java monitors are reentrant, so this does not
        // block.
        synchronized (lock) {

            // If zone is already disabled then avoid duplication
            if (isZoneDisabled(zoneId)) {
                return;
            }

            // Store the new zone as disabled
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_ZONE_ID, zoneId);
            if (database != null) {
                if (database.isOpen()) {
                    // zone_id is the primary key, so a duplicate that passed the check would still
                    // fail here with StoreException.
                    lastInsertId = (int) database.insert(
                            DatabaseHelper.TABLE_DISABLED_ZONES, null,
                            values);
                    if (lastInsertId == -1) {
                        throw new StoreException("Unable to store data");
                    }
                }
            }
        }
    }

    /**
     * Check whether a zone is disabled or not
     *
     * @param zoneId id of the zone to check
     */
    boolean isZoneDisabled(String zoneId) {
        synchronized (lock) {
            boolean isDisabled = false;
            Cursor cursor = null;
            try {
                // zoneId is bound as a parameter. A null id makes the bind throw, which is caught,
                // so the zone reads as not disabled.
                cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_DISABLED_ZONES + " WHERE "
                        + DatabaseHelper.COLUMN_ZONE_ID + "=?", new String[]{zoneId});
                // Any matching row means disabled; at most one can exist because zone_id is the
                // key.
                if (cursor != null && cursor.getCount() > 0) {
                    isDisabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return isDisabled;
        }
    }

    /**
     * Get checkout cache data from checkout checkout data cache table
     *
     * @return list of checkout data objects
     */
    ArrayList<CheckInNotification> getCheckoutCache() {
        synchronized (lock) {
            Cursor cursor = null;
            ArrayList<CheckInNotification> result = new ArrayList<>();
            try {
                // This read has no null check on the database. A null database throws, which is
                // caught below and returns an empty list.
                cursor = database.rawQuery("SELECT * FROM "
                        + DatabaseHelper.TABLE_CHECKOUT_CACHE, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String checkoutRawString = cursor.getString(
                                    cursor.getColumnIndex(
                                            DatabaseHelper.COLUMN_CHECKINS_NOTIFICATION));
                            try {
                                JSONObject checkinObject = new JSONObject(checkoutRawString);
                                // A row that fails to parse is skipped, as in getCheckins.
                                CheckInNotification checkout
                                        = new JsonMapper().parseCheckInNotification(checkinObject);
                                result.add(checkout);
                            } catch (Exception e) {
                            }

                        } while (cursor.moveToNext());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }


    /**
     * Remove checkout cache from checkout checkout data cache table
     *
     */
    int clearCheckoutCache() {
        synchronized (lock) {
            int result = 0;
            try {
                if (database != null) {
                    if (database.isOpen())
                        result = database.delete(DatabaseHelper.TABLE_CHECKOUT_CACHE, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Delete disabled zone details from the disabled zone table
     *
     */
    int deleteDisabledZone(String zoneId) {
        synchronized (lock) {
            int deleted = 0;
            try {
                if (database != null) {
                    if (database.isOpen())
                        deleted = database.delete(DatabaseHelper.TABLE_DISABLED_ZONES,
                                DatabaseHelper.COLUMN_ZONE_ID + " = ?", new String[]{zoneId});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deleted;
        }
    }

    /**
     * Get datalog from datalog table
     *
     * @return list of datalogs from the cache table
     */
    ArrayList<Visit> getDatalogs() {
        synchronized (lock) {
            Cursor cursor = null;
            ArrayList<Visit> result = new ArrayList<>();
            try {
                cursor = database.rawQuery("SELECT * FROM "
                        + DatabaseHelper.TABLE_DATALOG_CACHE, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String datalog = cursor.getString(
                                    cursor.getColumnIndex(
                                            DatabaseHelper.COLUMN_DATALOG));
                            int datalogType = cursor.getInt(
                                    cursor.getColumnIndex(
                                            DatabaseHelper.COLUMN_DATALOG_TYPE));

                            try {
                                // Every row yields a Visit, even when its type is not 1. Such
                                // visits carry no datalog text, so the list size still equals the
                                // row count.
                                Visit visit = new Visit();

                                // Only datalogs of type 1 carry their text into the visit
                                if (datalogType == 1)
                                {
                                    visit.setDatalog(datalog);
                                }

                                result.add(visit);
                            } catch (Exception e) {
                            }

                        } while (cursor.moveToNext());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }


    /**
     * Remove datalogs from datalog cache table
     *
     */
    int clearDatalogs() {
        synchronized (lock) {
            int result = 0;
            try {
                if (database != null) {
                    if (database.isOpen())
                        result = database.delete(DatabaseHelper.TABLE_DATALOG_CACHE, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

        /**
     * Get all disabled zone id
     *
     * @return list of zone id that are disabled from the disabled zones table
     */
    ArrayList<String> getDisabledZones() {
        synchronized (lock) {
            Cursor cursor = null;
            ArrayList<String> result = new ArrayList<>();
            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM "
                            + DatabaseHelper.TABLE_DISABLED_ZONES, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                // Ids come in SQLite's scan order and are unique by the primary
                                // key.
                                result.add(cursor.getString(
                                        cursor.getColumnIndex
                                                (DatabaseHelper.COLUMN_ZONE_ID)));

                            } while (cursor.moveToNext());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

}
