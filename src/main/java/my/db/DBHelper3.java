/*
 * Wraps one SQLite table in which each row links a widget box id and a slot index to a tool name
 * and an optional state text. The constructor already opens a writable database and keeps it in
 * db, so queries work right after construction and open() only fetches it again. Each select
 * method returns a live Cursor that the caller must close before closing the helper. Callers
 * create a helper per task, run their statements, then close it.
 */
package my.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper3 extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "widget_toolbox_db3";
	private static final int DB_VERSION = 1;
	
	private static final String TABLE_NAME = "widget_toolbox_table";
	
	private static final String KEY_BOX_ID = "_box_id";
	private static final String KEY_TOOL_INDEX = "_tool_index";
	private static final String KEY_TOOL_NAME = "_tool_name";
	private static final String KEY_TOOL_STATE = "_tool_state";
	
	private SQLiteDatabase db;
	
	public DBHelper3(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Opening the database runs onCreate the first time the database file does not exist yet.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The state column is the only nullable one, and insert never sets it, so new rows have a
		// null state until setToolState runs.
		db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, " 
				+ KEY_BOX_ID + " integer not null,  " 
				+ KEY_TOOL_INDEX + " integer not null, "
				+ KEY_TOOL_NAME + " text not null, "
				+ KEY_TOOL_STATE + " text" 
                + ") ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public DBHelper3 open() throws SQLException {
	    db = getWritableDatabase();
	    return this;
	}
	
	@Override
	public void close() {
		super.close();
		db.close();
	}
	
	public void insert(int boxId, int toolId, String toolName) {
		// The column names are wrapped in single quotes, which SQLite accepts as identifiers in an
		// insert column list.
		String insert = "INSERT INTO " + TABLE_NAME + "('" + KEY_BOX_ID + "', '" + KEY_TOOL_INDEX + "', '" 
						+ KEY_TOOL_NAME + "') values (?, ?, ?)";
		// String.valueOf turns a null name into the text "null", so the not-null constraint is
		// never hit by a null argument.
		db.execSQL(insert, new Object[] { boxId, toolId, String.valueOf(toolName) });
	}
	
	public void update(int boxId, int toolIndex, String toolName) {
		// Changes only the row for that box and slot; if no such row exists, nothing is written
		// and no row is added.
		String update = "UPDATE " + TABLE_NAME + " SET " + KEY_TOOL_NAME + " = ?" 
						+ " WHERE " + KEY_BOX_ID + " = ?" 
						+ " AND " + KEY_TOOL_INDEX + " = ?";
		db.execSQL(update, new Object[] { String.valueOf(toolName), boxId, toolIndex });
	}
	
    public Cursor selectDistinctToolName() {   
        Cursor cursor = db.rawQuery("SELECT DISTINCT " + KEY_TOOL_NAME + " FROM "   
                        + TABLE_NAME, null);   
        return cursor;   
    }
    
    public void setToolState(String toolName, int toolState) {
    	String update = "UPDATE " + TABLE_NAME + " SET " + KEY_TOOL_STATE + " = ?" 
				+ " WHERE " + KEY_TOOL_NAME + " = ?";
    	// The state is stored as text, so 1 becomes "1", and it applies to every row with that
    	// name, across all boxes.
    	db.execSQL(update, new Object[] { String.valueOf(toolState), String.valueOf(toolName) });
    }
    
    public Cursor selectToolState(String toolName) {   
        Cursor cursor = db.rawQuery("SELECT " + KEY_TOOL_STATE 
        				+ " FROM " + TABLE_NAME + " WHERE " + KEY_TOOL_NAME + " = ?", 
        				new String[] { toolName });   
        return cursor;   
    }  
	
	public boolean deleteBoxId(long boxId) {
	    // Returns true when at least one row for the box was removed.
	    return db.delete(TABLE_NAME, KEY_BOX_ID + "=" + boxId, null) > 0;
	}
	
	public void deleteAll() {
	     db.delete(TABLE_NAME, null, null);
	}
	
	public Cursor selectAll() {
		Cursor cursor = db.query(TABLE_NAME,
				new String[] { KEY_BOX_ID, KEY_TOOL_INDEX, KEY_TOOL_NAME, KEY_TOOL_STATE },
				null, null, null, null, KEY_BOX_ID);
		return cursor;
	}
	
	public Cursor selectBoxId(int boxId) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_BOX_ID + " = ?", 
				new String[] { String.valueOf(boxId) });
		return cursor;
	}
	
	public Cursor selectBoxIds() {
		// One row per distinct box id, which is one per configured widget.
		String sql = "SELECT " + " DISTINCT " + KEY_BOX_ID + " " + " FROM " + TABLE_NAME + " ";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		return cursor;
	}
	public Cursor quePackName() {
		// Returns each distinct state value once; rows whose state was never set add a null row.
		String sql = "SELECT " + " DISTINCT " + KEY_TOOL_STATE + " " + " FROM " + TABLE_NAME + " ";
		Cursor cursor = db.rawQuery(sql, new String[]{});
		return cursor;
	}
	
	public Cursor selectTool(String toolName) {
		// Lists every box and slot position where the named tool is placed.
		Cursor cursor = db.query(TABLE_NAME,
				new String[] { KEY_BOX_ID, KEY_TOOL_INDEX },
				KEY_TOOL_NAME + " = ?", new String[] {toolName}, null, null, null, null);
		return cursor;
	}

	
	
}
