/*
 * Wraps one table whose columns are given by parallel arrays of names and types. The constructor
 * turns them into a create statement. Each operation opens the database named after the app's
 * package, reusing an open handle, runs that statement, and then queries, inserts, deletes or
 * drops. Records are string arrays matched to field names by position.
 */
package lanbetra.batterybooster.full;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWhiteItem
{

	//数据库表名称
	public String tableName;

	//数据库的字段名称
	public String[] filedName;

	//数据库的字段的描述
	public String[] filedType;

	//创建数据库的语句
	private String createTableSql;

	//数据库
	private SQLiteDatabase sqliteDatabase;
	
	/**
	 * SQLDatabase_init 相关属性的初始化
	 * 
	 * @param tableName
	 *            数据库表的名称
	 * @param filedName
	 *            数据库字段的名称
	 * @param filedType
	 *            数据库字段的描述
	 */
	public DatabaseWhiteItem(String tableName, String[] filedName, String[] filedType) 
	{
		this.tableName = tableName;
		this.filedName = filedName;
		this.filedType = filedType;

		// For example, names {"pkg","label"} and types {"text","text"} give "create table if not
		// exists t(pkg text,label text," and the final comma is then replaced with ')'. filedType
		// needs at least as many entries as filedName.
		StringBuffer sb = new StringBuffer();

		// 生成创建表的语句
		sb.append("create table if not exists ").append(tableName).append("(");

		// 将每一个字段都添加
		for (int i = 0; i < filedName.length; i++) {
			sb.append(filedName[i]).append(" ").append(filedType[i]).append(",");
		}
		// 数据库的语句
		sb.setCharAt(sb.length() - 1, ')');

		// 创建时执行的语句
		createTableSql = sb.toString();
	}

	/**
	 * getSQLiteDatabase 初始化数据库
	 * 
	 */
	public final SQLiteDatabase getSQLiteDatabase(Context context) 
	{
		open(context);
		// The create statement runs on every call, so each operation finds the table even right
		// after delectTable dropped it.
		sqliteDatabase.execSQL(createTableSql);
		return sqliteDatabase;
	}

	
	/**
	 * 
	 * getDatabaseCursor 返回指定的Cursor
	 *  
	 */
	public final Cursor getDatabaseCursor(Context context, String selectRecordSql) 
	{
		SQLiteDatabase sqliteDatabase = getSQLiteDatabase(context);
		Cursor cursor = sqliteDatabase.rawQuery(selectRecordSql, null);
		cursor.moveToFirst();
		return cursor;
	}



	/**
	 * 
	 * addSingleRecord 添加单条数据
	 * 
	 * @param context
	 *            上下文信息
	 * @param record
	 *            要添加的内容
	 */
	public final void addSingleRecord(Context context, String[] record) 
	{

		// 获取SQLiteDatabase
		getSQLiteDatabase(context);

		// ContentValues的键值对内容
		ContentValues contentValues = new ContentValues();

		// record[i] is stored under filedName[i]; a record shorter than filedName fails with an
		// index error.
		for (int i = 0; i < filedName.length; i++) {
			// 将数据插入
			contentValues.put(filedName[i], record[i]);
		}
		// 添加数据
		sqliteDatabase.insert(tableName, null, contentValues);
		contentValues.clear();
	}


	
	/**
	 * 
	 * deleteSingleRecord 删除单个对象
	 * 
	 * @param context
	 *            上下文信息
	 * @param whereSql
	 *            要删除的Sql条件语句
	 */
	public final void deleteSingleRecord(Context context, String whereSql) 
	{
		getSQLiteDatabase(context);
		// whereSql is inlined with no bound arguments, and a null condition deletes every row. The
		// handle is closed afterwards.
		sqliteDatabase.delete(tableName, whereSql, null);
		close(); // 释放掉其所占有的资源
	}
	
	public final void delectTable(Context context) 
	{
		getSQLiteDatabase(context);
		sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + "'" + tableName + "'");
	}
	


	private final void open(Context context) 
	{
		// A new handle is opened only when none exists or the previous one was closed.
		if (sqliteDatabase == null || sqliteDatabase.isOpen() == false)
			sqliteDatabase = context.openOrCreateDatabase(context.getPackageName(), Context.MODE_PRIVATE, null);
	}
	
	public final void close() 
	{
		if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
			sqliteDatabase.close();
		}
	}

	

}
