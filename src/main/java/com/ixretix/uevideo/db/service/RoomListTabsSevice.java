/*
 * Caches the channel tabs of the live room list in the roomlive_tabs table, one set of rows per
 * usertype. save replaces a usertype's rows by calling deleteAll inside its own transaction and
 * then inserting each entity. getInitConfList reads the rows back through getEntity. Each method
 * works through the shared helper in DB_CommonData.myDB, so that helper must be set before this
 * service is created.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.RoomListTabsEntity;

import java.util.ArrayList;

public class RoomListTabsSevice {
	/**
	 * Read once when the service is constructed; if DB_CommonData.myDB is still null then, save
	 * and deleteAll return false and getInitConfList returns null for this instance's whole life.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	/**
	 * 缓存直播频道列表信息
	 * 
	 * @param list
	 * @param usertype
	 * @return 是否保存成功
	 */
	public boolean save(ArrayList<RoomListTabsEntity> list, String usertype) {
		boolean success = false;

		if (myDB == null || myDB.getMdb() == null) {
			return false;
		}

		myDB.getMdb().beginTransaction();
		try {

			if (list != null) {
				// 删除之前的缓存直播列表频道信息
				deleteAll(usertype);
				// 保存直播列表的直播频道信息
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						RoomListTabsEntity entity = list.get(i);
						// The usertype is written into each entity as well as into its row, so the
						// caller's list objects are changed too.
						entity.usertype = usertype;
						myDB.execSQL(
								"insert into roomlive_tabs(tname,type,usertype) values(?,?,?)",
								new String[] { entity.tname, entity.type,
										entity.usertype });
					}
					myDB.getMdb().setTransactionSuccessful();
				}
			}
			// A null list deletes and inserts nothing, leaves the cached rows as they were and
			// still returns true.
			success = true;
		} catch (Exception e) {
			// 保存失败时返回false
		} finally {
			// Any exception before setTransactionSuccessful leaves the transaction unmarked, so
			// endTransaction rolls back the deletion and the inserts together.
			myDB.getMdb().endTransaction();
		}

		return success;
	}

	/**
	 * 删除缓存的所有直播列表频道信息
	 * 
	 * @return 是否删除成功
	 */
	public boolean deleteAll(String usertype) {
		boolean success = false;

		if (myDB == null || myDB.getMdb() == null) {
			return false;
		}

		myDB.getMdb().beginTransaction();
		try {
			myDB.execSQL(
					"delete from roomlive_tabs where usertype = ?",
					new String[] { usertype });
			myDB.getMdb().setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			// 删除失败时返回false
		} finally {
			myDB.getMdb().endTransaction();
		}

		return success;
	}

	/**
	 * 根据用户类型获取对应的直播频道类别列表
	 * 
	 * @return 数据库不可用时返回null
	 */
	public ArrayList<RoomListTabsEntity> getInitConfList(String user_type) {
		Cursor cursor = null;
		ArrayList<RoomListTabsEntity> list;
		try {
			if (myDB == null) {
				return null;
			}

			list = new ArrayList<RoomListTabsEntity>();
			cursor = myDB
					.rawQuery(
							"select _id,tname,type from roomlive_tabs where usertype = ?",
							new String[] { user_type });

			// A row whose fields fail to read is logged and skipped, so the list can hold fewer
			// entries than the query matched.
			while (cursor.moveToNext()) {
				try {
					list.add(getEntity(cursor));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Fills only tname and type; the selected _id is not read and usertype is left unset.
	 */
	public RoomListTabsEntity getEntity(Cursor cursor) throws Exception {
		RoomListTabsEntity entity = new RoomListTabsEntity();
		entity.tname = cursor.getString(cursor.getColumnIndex("tname"));
		entity.type = cursor.getString(cursor.getColumnIndex("type"));
		return entity;
	}
}
