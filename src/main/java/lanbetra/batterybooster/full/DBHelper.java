/*
 * Keeps a log of battery readings in a SQLite table, one row per reading with level, a temperature
 * value, voltage, a status text, a time value and a second temperature value. The Android helper
 * creates the table on first open. When the stored schema version differs from the one passed to
 * the constructor, it drops and recreates the table, so every stored reading is lost. Insert,
 * update and delete each open a writable handle per call, while selectmax and selectmin read the
 * time column of the newest or oldest row.
 */
package lanbetra.batterybooster.full;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    String TABLE_NAME = "batterytable";
    String FIELD_ID ="_id";
    String FIELD_LEVEL = "bat_level";
    String FIELD_TEP = "bat_tep";
    String FIELD_VOL = "bat_vol";
    String FIELD_STATUS = "bat_status";
    String FIELD_TIME = "bat_time";
    String FIELD_FTEMP = "bat_ftemp";

    String DATABASE_NAME = "BatteryBooster_db";
    int DATABASE_VERSION = 1;
    SQLiteDatabase db;

    public DBHelper(Context context) {
        // The version passed here, 2, is what the helper compares with the stored version when
        // deciding to call onUpgrade; the DATABASE_VERSION field is not read anywhere.
        super(context, "BatteryBooster_db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order fixes the cursor indexes read by number elsewhere: _id is 0, bat_level
        // 1, bat_tep 2, bat_vol 3, bat_status 4, bat_time 5 and bat_ftemp 6.
        String sql = "Create table " + TABLE_NAME + "(" + FIELD_ID
                + " integer primary key autoincrement,"
                + FIELD_LEVEL + " integer ,"
                + FIELD_TEP + " integer,"
                + FIELD_VOL + " integer,"
                + FIELD_STATUS + " text,"
                + FIELD_TIME + " long," + FIELD_FTEMP + " integer);";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first and then calling onCreate rebuilds an empty table, so any version change
        // discards every stored reading.
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public Cursor select() {
        db = getReadableDatabase();
        // Because _id autoincrements, ordering by it descending returns the newest inserts first.
        // The cursor is backed by the db field, which closeDatabase later closes.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, " _id desc");
        return cursor;
    }

    public void closeDatabase() {
        db.close();
    }
  //查询出表中最大的时间
    public long selectmax() {
        long maxtime = 0;
        SQLiteDatabase db = getReadableDatabase();
        // The subquery finds the largest bat_time, and the outer query returns every row carrying
        // that value, so ties give several rows with the same time.
        String sql = "select * from batterytable where bat_time in (select max(bat_time) from batterytable) ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Column 5 is bat_time. The loop keeps the last row's value, which equals that of
            // every other matching row. On an empty table the count is 0, so 0 is returned.
            while (cursor.isAfterLast() == false) {
                maxtime = cursor.getLong(5);
                cursor.moveToNext();

            }
        }
        cursor.close();
        db.close();
        return maxtime;
    }

    //查询出表中最小的时间
    public long selectmin() {
        long mintime = 0;
        SQLiteDatabase db = getReadableDatabase();
        // This mirrors selectmax but uses min; an empty table also yields 0.
        String sql = "select * from batterytable where bat_time in (select min(bat_time) from batterytable) ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                mintime = cursor.getLong(5);
                cursor.moveToNext();

            }
        }
        cursor.close();
        db.close();
        return mintime;
    }

    public void insert(int level, int tep, int vol, String plug, long time, int ftep) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FIELD_LEVEL, level);
        cv.put(FIELD_TEP, tep);
        cv.put(FIELD_VOL, vol);
        cv.put(FIELD_STATUS, plug);
        cv.put(FIELD_TIME, time);
        cv.put(FIELD_FTEMP, ftep);
        db.insert(TABLE_NAME, null, cv);
        db.close();
    }

    public void delete(long time) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every reading at or before the given time. For example, time 1000 removes rows
        // with bat_time 900 and 1000 and keeps a row with 1001.
        db.execSQL("delete  from batterytable where bat_time<=" + time);
        db.close();
    }

  //修改
    public void update(int id, int level, int tep, int vol, String plug, long time, int ftep) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a placeholder argument, so only the row with that _id is rewritten.
        String where = FIELD_ID + "=?";
        String[] whereValue = { Integer.toString(id) };

        ContentValues cv = new ContentValues();
        cv.put(FIELD_LEVEL, level);
        cv.put(FIELD_TEP, tep);
        cv.put(FIELD_VOL, vol);
        cv.put(FIELD_STATUS, plug);
        cv.put(FIELD_TIME, time);
        cv.put(FIELD_FTEMP, ftep);
        db.update(TABLE_NAME, cv, where, whereValue);
    }

}
