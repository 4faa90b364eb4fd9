/*
 * Opens and owns one app-wide SQLite database whose tables and columns come from MyDbInfo, and
 * forwards raw SQL and query, insert, update and delete calls to it. getInstance builds the single
 * helper, and open() must run before any data call, because open() is what sets mDb. The nested
 * DatabaseHelper uses the app's versionCode as the schema version, so each new versionCode runs
 * onUpgrade once. That upgrade adds missing columns to the first two tables, then drops and
 * recreates the rest from the same table and column arrays.
 */
package com.ixretix.uevideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper {

	private static String DB_NAME = "woxingwoxiudb";
	/**
	 * Single shared instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static MyDbHelper mOpenHelper;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Parallel arrays: mTableNames[i] is built from mColumnNames[i] and mColumnTypes[i], with
	 * names and types paired by index.
	 */
	private String[] mTableNames;
	private String[][] mColumnNames;
	private String[][] mColumnTypes;
	private Context mContext;
	private MyDbInfo mMyDbInfo;

	private MyDbHelper(Context context) {
		mContext = context;
		if (mMyDbInfo == null) {
			mMyDbInfo = new MyDbInfo();
		}
		mTableNames = mMyDbInfo.getTableNames();
		mColumnNames = mMyDbInfo.getColumnNames();
		mColumnTypes = mMyDbInfo.getColumnTypes();
	}
	/**
	 * 创建table的sql
	 * @param tableName
	 * @param columnName
	 * @param columnTypes
	 * @return
	 */
	private String createTableSql(String tableName, String[] columnName,
			String[] columnTypes) {
		// Builds an idempotent CREATE statement; e.g. login with {_id, userid} and {INTEGER
		// PRIMARY KEY AUTOINCREMENT, varchar} gives "create table if not exists login (_id INTEGER
		// PRIMARY KEY AUTOINCREMENT,userid varchar)".
		String sql = "create table " + "if not exists " + tableName + " (";
		for (int j = 0; j < columnName.length; j++) {
			sql += columnName[j] + " " + columnTypes[j] + ",";
		}
		// Strips the trailing comma left by the loop, so at least one column is expected.
		sql = sql.substring(0, sql.length() - 1);
		return sql + ")";
	}
	/**
	 * 检查表是否有该字段
	 * @param db
	 * @param tableName
	 * @param columnName
	 * @return
	 */

	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 查询出一条数据，通过下面的判断就可以实现
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
					new String[] { tableName, "%" + columnName + "%" });
			// A row means a match; any exception leaves result false, which makes the caller add
			// the column.
			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {

		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static MyDbHelper getInstance(Context context) {
		if (mOpenHelper == null) {
			mOpenHelper = new MyDbHelper(context);
		}
		return mOpenHelper;
	}

	/**
	 * getWritableDatabase is where onCreate or onUpgrade runs, and a missing package info is
	 * thrown out of here through the DatabaseHelper constructor.
	 */
	public synchronized MyDbHelper open() throws Exception {
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(mContext);
			mDb = mDbHelper.getWritableDatabase();
		}
		return this;
	}

	/**
	 * The handle field is cleared here, so open() after close() reopens the database.
	 */
	public synchronized void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	public SQLiteDatabase getMdb() {
		return mDb;
	}

	/**
	 * Every data method below uses mDb directly and needs open() to have run first.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public void execSQL(String sql, String[] bindArgs) {
		mDb.execSQL(sql, bindArgs);
	}

	public Cursor select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		return mDb.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * Each value is stored as a string under the column with the same index, so values must be at
	 * least as long as colums; the result is the new row id, or -1 if the insert fails.
	 */
	public long insert(String table, String[] colums, String[] values) {
		ContentValues args = new ContentValues();
		for (int i = 0; i < colums.length; i++) {
			args.put(colums[i], values[i]);
		}
		return mDb.insert(table, null, args);
	}

	public int delete(String table, String where, String[] whereArgs) {
		return mDb.delete(table, where, whereArgs);
	}

	/**
	 * Builds ContentValues the same way as insert and returns the number of rows changed.
	 */
	public int update(String table, String[] colums, String[] values,
			String where, String[] whereArgs) {
		ContentValues args = new ContentValues();
		for (int i = 0; i < colums.length; i++) {
			args.put(colums[i], values[i]);
		}
		return mDb.update(table, args, where, whereArgs);
	}

	/**
	 * Database helper class to create and upgrade tables and data.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context)
				throws PackageManager.NameNotFoundException {
			// Ties the schema version to the app's versionCode, so an upgrade of the app triggers
			// onUpgrade.
			super(context, DB_NAME, null, mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionCode);
		}

		/**
		 * With no table names there is nothing to create.
		 */
		public void onCreate(SQLiteDatabase db) {
			if (mTableNames == null) {
				return;
			}
			for (int i = 0; i < mTableNames.length; i++) {
				db.execSQL(createTableSql(mTableNames[i], mColumnNames[i],
						mColumnTypes[i]));
			}
		}

		/**
		 * Tables 0 and 1 (login and accountmanage) keep their rows and only gain missing columns,
		 * each added as varchar whatever its declared type.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//添加新的字段，更新版本升级数据库
			for (int i = 0; i < 2; i++) {
				String tableName = mTableNames[i];
				String[] columnNames = mColumnNames[i];
				for (int j = 0; j < columnNames.length; j++) {
					boolean exists = checkColumnExists(db, tableName,
							columnNames[j]);
					if (!exists) {
						db.execSQL("ALTER TABLE " + tableName + " ADD "
								+ columnNames[j] + " varchar");
					}
				}
			}
			// Every table from index 2 on is treated as disposable and dropped with its data.
			for (int i = 2; i < mTableNames.length; i++) {
				db.execSQL("DROP TABLE IF EXISTS " + mTableNames[i]);
			}
			// Recreates the dropped tables, while "if not exists" leaves the first two as altered
			// above.
			onCreate(db);
		}
	}
	/**
	 * 从旧数据库tlive迁移前两张表的数据，然后删除旧数据库
	 * @param db
	 */
	private void updataTalentDB(SQLiteDatabase db) {
		try {
			String talentPath = mContext.getDatabasePath("tlive").getPath();
			db.execSQL("ATTACH database ? as tlive", new String[] { talentPath });
			for (int i = 0; i < 2; i++) {
				String tableName = mTableNames[i];
				if (i == 0) {
					String sql = "INSERT INTO " + tableName + "( userid,password,username,headiconurl,bhiconurl,role,richeslevel) " +
                            " SELECT   userid,password,username,headurl,bheadurl,role,richlevel  from"
                            + " tlive." + tableName;
					db.execSQL(sql);
				} else if (i == 1) {
					String sql = "INSERT INTO "
							+ tableName
							+ "( userid,password,username,headiconurl,role,richeslevel,islogin) "
							+ " SELECT   userid,password,username,headurl,role,richlevel,islogin  from"
							+ " tlive." + tableName;
					db.execSQL(sql);
				}
			}
			mContext.deleteDatabase("tlive");
		} finally {
			db.close();
		}
	}
}
