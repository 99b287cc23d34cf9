/*
 * Stores power modes in a private database file named "mode_data", one row per mode with a title,
 * a summary and integer settings for radios, screen brightness and timeout, low battery, lock and
 * a night time window. getDatabase opens the handle held in the field and creates the table if it
 * is missing. The query and delete methods call getDatabase, but the insert and update methods
 * write through the field as it stands. A handle must therefore already be open, from an earlier
 * getDatabase or getDatabaseCursor call, before adding or updating.
 */
package lanbetra.batterybooster.full;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseModeItem
{

	//数据库
	SQLiteDatabase sqliteDatabase;
	
	/**
	 * getDatabase 初始化数据库
	 * 
	 */
	public SQLiteDatabase getDatabase(Context context) 
	{
		// The handle in the field is reused while it is open, and reopened once closed. The table
		// is created only if missing, so existing rows stay.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen())
			sqliteDatabase = context.openOrCreateDatabase("mode_data", Context.MODE_PRIVATE, null);
		// The column order fixes the indexes callers read by number: _id 0, title 1, sumary 2,
		// wifi 3, bluetooth 4, air 5, sync 6, mobile 7, screenbrightcontorl 8, screenbrightnum 9,
		// screentimecontorl 10, screentime 11, lowbattery 12, lock 13, timecontrol 14, nighttime
		// 15, starthour 16, startmin 17, endhour 18 and endmin 19. The ContentValues keys below
		// must match these spellings exactly.
		sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS modetable ( _id integer primary key autoincrement, " +
				"title TEXT,"+
				"sumary TEXT,"+
				"wifi integer,"+
				"bluetooth integer,"+
				"air integer," +
				"sync integer,"+
				"mobile integer,"+
				"screenbrightcontorl integer,"+
				"screenbrightnum integer,"+
				"screentimecontorl integer ,"+
				"screentime integer,"+
				"lowbattery integer,"+
				"lock integer,"+
				"timecontrol integer,nighttime integer,starthour integer,startmin integer,endhour integer,endmin integer)");
		return sqliteDatabase;
	}


	

	
	/**
	 * 
	 * getDatabaseCursor 返回指定的Cursor
	 *  
	 */
	public final Cursor getDatabaseCursor(Context context, String selectRecordSql) 
	{
		// Going through getDatabase means the table is created first, so a query on a fresh
		// install finds an empty table rather than a missing one.
		SQLiteDatabase sqliteDatabase = getDatabase(context);
		Cursor cursor = sqliteDatabase.rawQuery(selectRecordSql, null);
		// The cursor is placed on its first row so callers can read columns at once; when the
		// result is empty there is no row to read.
		cursor.moveToFirst();
		return cursor;
	}



	/**
	 * 
	 * addSingleRecord 添加单条数据
	 * 
	 * @param context
	 *            上下文信息
	 */
	public final void addSingleRecord(Context context,String title,String summary,
			int wifi_boolean,int blue_boolean,int air_boolean,int syn_boolean,int mobile_boolean,int autobright_boolean,int brightsize,int sleeptime_boolean,
			int sleeptime,int lowbattery_boolean,int screenlock_boolean,int autocontrol_boolean,int nighttime_boolean,int starthour,int startmin,
			int endhour,int endmin	) 
	{


		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("sumary", summary);
		contentValues.put("wifi", wifi_boolean);
		contentValues.put("bluetooth", blue_boolean);
		contentValues.put("air", air_boolean);
		contentValues.put("sync", syn_boolean);
		contentValues.put("mobile", mobile_boolean);
		contentValues.put("screenbrightcontorl", autobright_boolean);
		contentValues.put("screenbrightnum", brightsize);
		contentValues.put("screentimecontorl", sleeptime_boolean);
		contentValues.put("screentime", sleeptime);
		contentValues.put("lowbattery", lowbattery_boolean);
		contentValues.put("lock", screenlock_boolean);
		contentValues.put("timecontrol", autocontrol_boolean);
		contentValues.put("nighttime", nighttime_boolean);
		contentValues.put("starthour", starthour);
		contentValues.put("startmin", startmin);
		contentValues.put("endhour", endhour);
		contentValues.put("endmin", endmin);
		
		// The context argument is not used here. The insert goes through the field, which must
		// already hold an open handle.
		sqliteDatabase.insert("modetable", null, contentValues);
		contentValues.clear();
	}
	
	/**
	 * 
	 * updateSingleRecord 修改 单条数据数据
	 * 
	 * 
	 */
	public final void updateSingleRecord(Context context,String ftitle,String title, String summary,
			int wifi_boolean,int blue_boolean,int air_boolean,int syn_boolean,int mobile_boolean,int autobright_boolean,int brightsize,int sleeptime_boolean,
			int sleeptime,int lowbattery_boolean,int screenlock_boolean,int autocontrol_boolean,int nighttime_boolean,int starthour,int startmin,
			int endhour,int endmin) 
	{
		
	
		
		// Rows are matched by the old title ftitle. Every row with that title is rewritten, and
		// passing a different title renames them.
		String[] whereValue = { ftitle };
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("sumary", summary);
		contentValues.put("wifi", wifi_boolean);
		contentValues.put("bluetooth", blue_boolean);
		contentValues.put("air", air_boolean);
		contentValues.put("sync", syn_boolean);
		contentValues.put("mobile", mobile_boolean);
		contentValues.put("screenbrightcontorl", autobright_boolean);
		contentValues.put("screenbrightnum", brightsize);
		contentValues.put("screentimecontorl", sleeptime_boolean);
		contentValues.put("screentime", sleeptime);
		contentValues.put("lowbattery", lowbattery_boolean);
		contentValues.put("lock", screenlock_boolean);
		contentValues.put("timecontrol", autocontrol_boolean);
		contentValues.put("nighttime", nighttime_boolean);
		contentValues.put("starthour", starthour);
		contentValues.put("startmin", startmin);
		contentValues.put("endhour", endhour);
		contentValues.put("endmin", endmin);
		
		sqliteDatabase.update("modetable", contentValues, "title=?",whereValue );
		contentValues.clear();
		
		
	}
	/**
	 * 
	 * updateSingleRecordid 按id修改 单条数据数据
	 * 
	 * 
	 */
	public final void updateSingleRecordid(Context context,int docid,String title, String summary,
			int wifi_boolean,int blue_boolean,int air_boolean,int syn_boolean,int mobile_boolean,int autobright_boolean,int brightsize,int sleeptime_boolean,
			int sleeptime,int lowbattery_boolean,int screenlock_boolean,int autocontrol_boolean,int nighttime_boolean,int starthour,int startmin,
			int endhour,int endmin) 
	{


		// The numeric id is bound as text and compared against _id, so at most one row changes.
		String[] whereValue = { Integer.toString(docid) };

		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("sumary", summary);
		contentValues.put("wifi", wifi_boolean);
		contentValues.put("bluetooth", blue_boolean);
		contentValues.put("air", air_boolean);
		contentValues.put("sync", syn_boolean);
		contentValues.put("mobile", mobile_boolean);
		contentValues.put("screenbrightcontorl", autobright_boolean);
		contentValues.put("screenbrightnum", brightsize);
		contentValues.put("screentimecontorl", sleeptime_boolean);
		contentValues.put("screentime", sleeptime);
		contentValues.put("lowbattery", lowbattery_boolean);
		contentValues.put("lock", screenlock_boolean);
		contentValues.put("timecontrol", autocontrol_boolean);
		contentValues.put("nighttime", nighttime_boolean);
		contentValues.put("starthour", starthour);
		contentValues.put("startmin", startmin);
		contentValues.put("endhour", endhour);
		contentValues.put("endmin", endmin);

		sqliteDatabase.update("modetable", contentValues, "_id=?",whereValue );
		contentValues.clear();


	}

	/**
	 * 
	 * deleteSingleRecord 删除单个对象
	 * 
	 
	 */
	public final void deleteSingleRecord(Context context, String whereSql,
			String title) 
	{
		// whereSql is the caller's condition with one placeholder bound to title, for example
		// "title=?".
		SQLiteDatabase sqLiteDatabase = getDatabase(context);
		String[] whereValue = { title };
		sqLiteDatabase.delete("modetable", whereSql, whereValue);
		// This closes the shared field handle as well, because getDatabase returned it. A later
		// insert or update needs a fresh getDatabase call first.
		sqLiteDatabase.close(); // 释放掉其所占有的资源
	}
	
	 public void close(Context context) {
			// The null and open checks let close be called repeatedly, or before any open.
			if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
				sqliteDatabase.close();
			}
		}
	

}
