/*
 * Persists FilePathItem records in a local SQLite table, one row per item holding its id, parent
 * id, sub-item CRC, visit flag and raw record bytes. A single static SQLiteDatabase handle is
 * shared by every instance and by the open helper. The constructor lets the helper create or
 * upgrade the file and then closes it, so callers call open() before querying, inserting,
 * updating, deleting or using transactions; those methods log and return null, -1 or 0, or do
 * nothing, while the handle is closed. close() releases the handle again.
 */
package com.jieli.bluetoothcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class MyDatabase {
	private static final String DB_NAME = "remote_filenames.db";
	private static final String FILE_PATH_ITEMS_TABLE = "file_path_items";
	private static final int DB_VERSION = 1;
	private static String TAG = "MyDatabase";

	private MyDBOpenHelper dbOpenHelper = null;
	/**
	 * Static, so opening or closing through one instance affects all of them; the helper's
	 * onCreate also assigns it.
	 */
	private static SQLiteDatabase dbWritable = null;
	private Context mContext;
	private String  mDbPath;

	public MyDatabase( Context ctx) {
		mContext = ctx;
		mDbPath = mContext.getDatabasePath(DB_NAME).getAbsolutePath();
		dbOpenHelper = new MyDBOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		// Getting a writable database here runs onCreate or onUpgrade when needed; the handle is
		// then closed until open() is called.
		dbWritable = dbOpenHelper.getWritableDatabase();
		if (dbWritable != null && dbWritable.isOpen()) {
			dbWritable.close();
		}
		
	}

	public void open() {
		if ((dbWritable == null) || (!dbWritable.isOpen())) {
			// Opens the file by path instead of through the helper, relying on the file the
			// constructor had the helper create.
			dbWritable = SQLiteDatabase.openDatabase(mDbPath, null, SQLiteDatabase.OPEN_READWRITE);

		}
	}

	public void close() {
		if (dbWritable != null && dbWritable.isOpen()) {
			dbWritable.close();
		}
	}

	static public boolean isOpen(){
		return (dbWritable != null) ? dbWritable.isOpen() : false;
	}

	public void beginTransaction()
	{
		if ((dbWritable != null) && dbWritable.isOpen()) {
			dbWritable.beginTransaction();
		}
	}
	
	public void setTransactionSuccessful()
	{
		if ((dbWritable != null) && dbWritable.isOpen()) {
			dbWritable.setTransactionSuccessful();
		}
	}
	
	public void endTransaction()
	{
		if ((dbWritable != null) && dbWritable.isOpen()) {
			dbWritable.endTransaction();
		}
	}

	private static class MyDBOpenHelper extends SQLiteOpenHelper {
		String TAG = "MyDBHelper";

		public MyDBOpenHelper(Context ctx, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(ctx, name, factory, version);
		}

		//创建数据库后，对数据库的操作
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Publishes the helper's database to the static handle and creates the table, so a new
			// database can be cleared before anything is saved or listed.
			dbWritable = db;
			createFilePathItemTable();
			Log.v(TAG, "onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
							  int newVersion) {
			// An upgrade discards all stored items: the table is dropped and rebuilt empty by
			// onCreate.
			String sqlCmd = String.format("DROP TABLE IF EXISTS %s", FILE_PATH_ITEMS_TABLE);
			db.execSQL(sqlCmd);
			onCreate(db);

			Log.v("TAG", "onUpgrade");
		}
	}//end inner class MyOpenHelper

	public static long createFilePathItemTable()
	{
		long ret = -1;

		// Works only on the static handle, so it returns -1 without touching the database while
		// that handle is closed; SQL errors are swallowed and also give -1, and 0 means the
		// statement ran.
		if (!isOpen()) {
			Log.e(TAG,"Database is unusable, open it first!");
		} else {
			String sqlCmd = String.format("CREATE TABLE IF NOT EXISTS [%s] (" +
										  "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
										  "%s INTEGER, " + "%s BOOLEAN, " +
										  "%s INTEGER, " + "%s BLOB " + ")", FILE_PATH_ITEMS_TABLE,
										  FilePathItem.STR_ITEM_ID, FilePathItem.STR_PARENT_ID,FilePathItem.STR_SUBITEM_CRC,
										  FilePathItem.STR_VISIT_FLAG, FilePathItem.STR_RECEIVED_RAWDATA);
			try {
				dbWritable.execSQL(sqlCmd);
				ret = 0;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Replaces the whole table inside one transaction: drop, recreate, insert every non-null item
	 * with its own mId. Any failure rolls back, leaves the previous table and returns -1; success
	 * returns 0.
	 */
	public long saveFilePathItemList(List<FilePathItem> list) {
		try {
			// This method does not check isOpen(), so the handle must already be open; finally
			// ends the transaction on both paths, and the success mark is set only after every
			// insert ran.
			dbWritable.beginTransaction();
			dbWritable.execSQL("DROP TABLE IF EXISTS " + FILE_PATH_ITEMS_TABLE);
			String sqlCmd;
			sqlCmd = String.format("CREATE TABLE IF NOT EXISTS [%s] (" +
								   "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
								   "%s INTEGER, " + "%s BOOLEAN, " +
								   "%s INTEGER, " + "%s BLOB " + ")", FILE_PATH_ITEMS_TABLE,
								   FilePathItem.STR_ITEM_ID, FilePathItem.STR_PARENT_ID,FilePathItem.STR_SUBITEM_CRC,
								   FilePathItem.STR_VISIT_FLAG, FilePathItem.STR_RECEIVED_RAWDATA);
			dbWritable.execSQL(sqlCmd);
			String cmdhead = "insert into "+ FILE_PATH_ITEMS_TABLE +"('"
					  			+FilePathItem.STR_ITEM_ID+"', '"
					  			+FilePathItem.STR_PARENT_ID+"', '"
					  			+FilePathItem.STR_SUBITEM_CRC+"', '"
					  			+FilePathItem.STR_VISIT_FLAG+"', '"
					  			+FilePathItem.STR_RECEIVED_RAWDATA+"'"
					  			+ ")values(?,?,?,?,?)";
			int size = list.size();
			FilePathItem item;
			Object[] objs;

			// Ids are written explicitly, so duplicate mId values in the list break the primary
			// key and roll back the whole save.
			for (int i = 0; i < size; i++) {
				item = list.get(i);
				if (item != null) {
					objs = new Object[]{item.mId, item.mParentId, item.mSubItemsCrc,
							item.mIsJustVisit, item.mRawDataBuf};
					dbWritable.execSQL(cmdhead, objs);
				}
			}
			dbWritable.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			dbWritable.endTransaction();  
		}
		return 0;
	}


	public List<FilePathItem> getFilePathItemList() {
		List<FilePathItem> list;

		if (!isOpen()) {
			Log.e(TAG,"Database is unusable, open it first!");
			return null;
		} else {
			list = new ArrayList<FilePathItem>();

			createFilePathItemTable();
			// An empty column array makes the query return every column, which the getColumnIndex
			// lookups below rely on.
			Cursor cursor = dbWritable.query(FILE_PATH_ITEMS_TABLE,
					new String[]{},
					null,
					null,
					null, null, null);
			FilePathItem item;
			while (cursor.moveToNext()) {
				byte[] rawbuf = cursor.getBlob(cursor.getColumnIndex(FilePathItem.STR_RECEIVED_RAWDATA));
				// Each item is rebuilt from its raw bytes and then given the stored bookkeeping; a
				// blob of six bytes or fewer yields null and that row is skipped.
				item = FilePathItem.create(rawbuf);
				if (item != null) {
					item.mId = cursor.getInt(cursor.getColumnIndex(FilePathItem.STR_ITEM_ID));
					item.mParentId =  cursor.getInt(cursor.getColumnIndex(FilePathItem.STR_PARENT_ID));
					item.mSubItemsCrc = (short) cursor.getInt(cursor.getColumnIndex(FilePathItem.STR_SUBITEM_CRC));
					item.mIsJustVisit =
							(cursor.getInt(cursor.getColumnIndex(FilePathItem.STR_VISIT_FLAG)) != 0);
					list.add(item);
				}
			}
			cursor.close();
		}
		return list;
	}

	public long insertFilePathItem(FilePathItem item) {

		if (isOpen() && (item != null)) {
			ContentValues values = new ContentValues();
			// A null id lets SQLite assign the next key; the new row id is returned, or -1 on
			// failure, and item.mId is left unchanged.
			values.put(FilePathItem.STR_ITEM_ID, (Integer)null); // set by sqlite as AUTOINCREMENT PRIMARY KEY 
			values.put(FilePathItem.STR_PARENT_ID, item.mParentId);
			values.put(FilePathItem.STR_SUBITEM_CRC,item.mSubItemsCrc);
			values.put(FilePathItem.STR_VISIT_FLAG, item.mIsJustVisit);
			values.put(FilePathItem.STR_RECEIVED_RAWDATA, item.mRawDataBuf);

			return dbWritable.insert("[" + FILE_PATH_ITEMS_TABLE + "]", null, values);
		} else {
			Log.e(TAG, "Database is unusable, open it first!");
			return -1;
		}
	}

	public int updateFilePathItem(FilePathItem item) {
		if (isOpen() && (item != null)) {
			// Matches on mId, so the item must carry the id it was read with; the parent id column
			// is not rewritten. Returns the number of rows changed, or 0 while the handle is
			// closed.
			String whereClause = FilePathItem.STR_ITEM_ID + "=?";
			String[] whereArgs = { Integer.toString(item.mId)};

			ContentValues values = new ContentValues();
			values.put(FilePathItem.STR_SUBITEM_CRC, item.mSubItemsCrc);
			values.put(FilePathItem.STR_VISIT_FLAG, item.mIsJustVisit);
			values.put(FilePathItem.STR_RECEIVED_RAWDATA, item.mRawDataBuf);

			return dbWritable.update("[" + FILE_PATH_ITEMS_TABLE + "]", values, whereClause, whereArgs);
		} else {
			Log.e(TAG, "Database is unusable, open it first!");
		}
		return 0;
	}

	public int deleteFilePathItem(FilePathItem item) {

		if (isOpen() && (item != null)) {
			String whereClause = FilePathItem.STR_ITEM_ID + "=?";
			// Returns the number of rows removed, 0 when no id matched or the handle is closed.
			String[] whereArgs = { Integer.toString(item.mId)};

			return dbWritable.delete("[" + FILE_PATH_ITEMS_TABLE + "]", whereClause, whereArgs);
		} else {
			Log.e(TAG, "Database is unusable, open it first!");
		}
		return 0;
	}

	public int removeAll(){
		// Uses the helper instead of the static handle, so it works without open() and may create
		// the database; a null where clause deletes every row and returns how many were removed.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		return db.delete("["+ FILE_PATH_ITEMS_TABLE + "]", null, null);
	}
}
