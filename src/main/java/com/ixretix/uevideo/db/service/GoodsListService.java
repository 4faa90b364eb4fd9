/*
 * Stores gift rows in goodslist by reflection: the non-static String fields of GoodsListRsEntity
 * are found once, and their names serve as column names for both insert and read. saveAll writes a
 * whole list in one transaction and deleteAll empties the table; saveAll only inserts, so rows
 * already present stay unless deleteAll runs first. The getters share query, which builds one
 * entity per row and fills each field whose column exists.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 礼物列表表（goodslist）的操作，列是GoodsListRsEntity的String字段（见MyDbInfo）
 */
public class GoodsListService {

	/**
	 * Computed at class load; the same array orders both columns and values, so names and values
	 * stay aligned by index.
	 */
	private static final Field[] FIELDS = getColumnFields();

	private MyDbHelper myDB;

	public GoodsListService() {
		myDB = DB_CommonData.myDB;
	}

	private static Field[] getColumnFields() {
		ArrayList<Field> list = new ArrayList<Field>();
		for (Field f : GoodsListRsEntity.class.getDeclaredFields()) {
			// _id is not a String and so is skipped here; query sets it separately.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		return list.toArray(new Field[list.size()]);
	}

	/**
	 * 整批保存，任何一条失败则全部回滚
	 */
	public boolean saveAll(ArrayList<GoodsListRsEntity> list) {
		// getMdb is checked too, since the transaction calls go to it directly rather than through
		// the helper.
		if (myDB == null || myDB.getMdb() == null || list == null) {
			return false;
		}
		String[] columns = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			columns[i] = FIELDS[i].getName();
		}
		boolean success = false;
		myDB.getMdb().beginTransaction();
		try {
			for (GoodsListRsEntity entity : list) {
				String[] values = new String[FIELDS.length];
				for (int i = 0; i < FIELDS.length; i++) {
					// get can throw IllegalAccessException; it lands in the catch below and the
					// batch rolls back.
					values[i] = (String) FIELDS[i].get(entity);
				}
				// A result of -1 is treated as a failed row; throwing skips
				// setTransactionSuccessful, so endTransaction rolls every earlier insert back.
				if (myDB.insert("goodslist", columns, values) == -1) {
					throw new Exception("insert goodslist failed");
				}
			}
			myDB.getMdb().setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always ends the transaction, which commits only if setTransactionSuccessful ran; an
			// empty list commits nothing and returns true.
			myDB.getMdb().endTransaction();
		}
		return success;
	}

	public boolean deleteAll() {
		if (myDB == null) {
			return false;
		}
		// Returns true without checking how many rows went.
		myDB.execSQL("delete from goodslist");
		return true;
	}

	/**
	 * 按礼物id查询，没有时返回null
	 */
	public GoodsListRsEntity getGoodsByProductid(String productid) {
		ArrayList<GoodsListRsEntity> list = query("select * from goodslist where productid=?", productid);
		// With several rows for one productid, the first the cursor returns wins; no order is
		// given.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 全部礼物，按保存的顺序
	 */
	public ArrayList<GoodsListRsEntity> getGoodsList() {
		// The argument "0" makes the filter _id>0, keeping rows with a positive key.
		return query("select * from goodslist where _id>? order by _id", "0");
	}

	/**
	 * 按礼物类型查询，按保存的顺序
	 */
	public ArrayList<GoodsListRsEntity> getGoodsListByPType(String ptype) {
		return query("select * from goodslist where ptype=? order by _id", ptype);
	}

	private ArrayList<GoodsListRsEntity> query(String sql, String arg) {
		Cursor cursor = null;
		try {
			if (myDB == null) {
				return null;
			}
			ArrayList<GoodsListRsEntity> list = new ArrayList<GoodsListRsEntity>();
			cursor = myDB.rawQuery(sql, new String[] { arg });
			while (cursor.moveToNext()) {
				GoodsListRsEntity entity = new GoodsListRsEntity();
				entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
				for (Field f : FIELDS) {
					int index = cursor.getColumnIndex(f.getName());
					// A field with no matching column is left null instead of failing the row.
					if (index >= 0) {
						f.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
