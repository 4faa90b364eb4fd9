/*
 * Keeps login records in the login table by reflection: the String fields of LoginEntity give both
 * the column list and, per entity, the value list, matched by index. saveOrUpdateLoginInfo looks
 * for a row with the entity's userid and then updates it or inserts a new one. findLoginInfo reads
 * back the row with the highest _id and fills the fields by column name.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 登录信息表的操作。login表只保存当前登录的用户，列就是LoginEntity的String字段（见MyDbInfo）。
 */
public class LoginService {

	/**
	 * FIELDS must stay above COLUMNS: static fields initialise in text order, and getColumnNames
	 * reads FIELDS, which would still be null if the two swapped.
	 */
	private static final Field[] FIELDS = getColumnFields();
	private static final String[] COLUMNS = getColumnNames();

	private MyDbHelper myDB;

	public LoginService() {
		myDB = DB_CommonData.myDB;
	}

	private static Field[] getColumnFields() {
		ArrayList<Field> list = new ArrayList<Field>();
		for (Field f : LoginEntity.class.getDeclaredFields()) {
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		return list.toArray(new Field[list.size()]);
	}

	private static String[] getColumnNames() {
		String[] columns = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			columns[i] = FIELDS[i].getName();
		}
		return columns;
	}

	/**
	 * Values come out in FIELDS order, which is COLUMNS order, so they line up for insert and
	 * update.
	 */
	private String[] getValues(LoginEntity entity) throws IllegalAccessException {
		String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = (String) FIELDS[i].get(entity);
		}
		return values;
	}

	/**
	 * 登录后保存：该用户已有记录则更新，否则新增
	 */
	public boolean saveOrUpdateLoginInfo(LoginEntity entity) {
		Cursor cursor = null;
		try {
			if (myDB == null)
				return false;
			// Matches on userid only; any row with that userid counts as existing.
			cursor = myDB.rawQuery("select _id from login where userid=?", new String[] { entity.userid });
			if (cursor.moveToNext()) {
				updateLoginInfo(entity);
			} else {
				// True means the lookup ran and an update or insert was issued; the insert's
				// result is not read.
				myDB.insert("login", COLUMNS, getValues(entity));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached when no helper exists or the lookup or value reading threw.
		return false;
	}

	/**
	 * 更新登录信息
	 */
	public void updateLoginInfo(LoginEntity entity) {
		if (myDB == null)
			return;
		try {
			// Rewrites every String column of the matching row; _id is not among COLUMNS, so the
			// key stays.
			myDB.update("login", COLUMNS, getValues(entity), "userid=?", new String[] { entity.userid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前登录用户，没有时返回null
	 */
	public LoginEntity findLoginInfo() {
		Cursor cursor = null;
		LoginEntity entity = null;
		try {
			if (myDB == null)
				return null;
			// Only the row with the highest _id is read, whatever other rows exist.
			cursor = myDB.rawQuery("select * from login order by _id desc limit 1", null);
			if (cursor.moveToNext()) {
				entity = getEntity(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return entity;
	}

	/***
	 * 删掉所有
	 */
	public void deleteAll() {
		if (myDB == null)
			return;
		myDB.execSQL("delete from login");
	}

	private LoginEntity getEntity(Cursor cursor) throws Exception {
		LoginEntity entity = new LoginEntity();
		// _id is read on its own because FIELDS holds only String fields.
		entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		for (Field f : FIELDS) {
			int index = cursor.getColumnIndex(f.getName());
			if (index >= 0) {
				f.set(entity, cursor.getString(index));
			}
		}
		return entity;
	}
}
