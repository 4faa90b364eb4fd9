/*
 * Reads and writes rows of the agchatrecord table through the shared MyDbHelper captured at
 * construction. Records are keyed by groupid: save inserts one row, getListAGChat returns a
 * group's rows with higher _id first, getUnreadCount counts rows whose read is 0, and
 * setReadGroupChatRecord sets read to 1 for the whole group, so that count then drops to 0. Each
 * public method returns early (null, 0 or nothing) when no helper was available.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会/军团群聊记录表的操作
 */
public class AGChatrecordService {

	/**
	 * Copied once from DB_CommonData.myDB; a helper set there later is not seen by this instance.
	 */
	private MyDbHelper myDB;

	public AGChatrecordService() {
		myDB = DB_CommonData.myDB;
	}

	/**
	 * 获取该群的聊天记录，最新的在前
	 */
	public List<AGChatrecordEntity> getListAGChat(String groupid) {
		Cursor cursor = null;
		List<AGChatrecordEntity> list = null;
		try {
			// Null here means no database, while a group with no rows gives an empty list.
			if (myDB == null)
				return null;
			list = new ArrayList<AGChatrecordEntity>();
			// Higher _id first; getEntity maps each row by column name, not position.
			String sql = "select * from agchatrecord where groupid=? order by _id desc";
			cursor = myDB.rawQuery(sql, new String[] { groupid });
			while (cursor.moveToNext()) {
				list.add(getEntity(cursor));
			}
		} finally {
			// Closing in finally releases the cursor even when the query or mapping throws.
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 保存一条群聊记录
	 */
	public void save(AGChatrecordEntity entity) {
		if (myDB == null)
			return;
		// The two arrays are matched by index, so a column added to one must go at the same place
		// in the other; read is stored as its decimal text, e.g. 0 as "0".
		myDB.insert("agchatrecord", new String[] { "groupid", "userid", "username", "headiconurl", "positonname",
				"chatrecord", "time", "systemtime", "issucess", "agname", "agheadiconurl", "agcontent", "read" },
				new String[] { entity.groupid, entity.userid, entity.username, entity.headiconurl, entity.positonname,
				entity.chatrecord, entity.time, entity.systemtime, entity.issucess, entity.agname,
				entity.agheadiconurl, entity.agcontent, String.valueOf(entity.read) });
	}

	/**
	 * 该群的未读消息数
	 */
	public long getUnreadCount(String groupid) {
		Cursor cursor = null;
		try {
			// A user in no group (groupid null) has no group messages.
			if (myDB == null || groupid == null)
				return 0;
			String sql = "select count(*) from agchatrecord where groupid=? and read=0";
			cursor = myDB.rawQuery(sql, new String[] { groupid });
			// count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds
			// the count.
			cursor.moveToFirst();
			return cursor.getLong(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 该群的聊天记录全部标为已读
	 */
	public void setReadGroupChatRecord(String groupid) {
		if (myDB == null)
			return;
		// Marks every row of the group, read or not, so getUnreadCount for it then returns 0.
		myDB.update("agchatrecord", new String[] { "read" }, new String[] { "1" }, "groupid=?", new String[] { groupid });
	}

	/**
	 * 删除一条群聊记录
	 */
	public void delete(int id) {
		if (myDB == null)
			return;
		// Removes by row key only; the group's other rows stay.
		myDB.delete("agchatrecord", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 删除该群的聊天记录
	 */
	public void deleteGroupChatRecord(String groupid) {
		if (myDB == null)
			return;
		myDB.delete("agchatrecord", "groupid=?", new String[] { groupid });
	}

	/**
	 * Columns are looked up by name for each row, so the table's column order does not matter;
	 * read and _id are the only ints.
	 */
	private AGChatrecordEntity getEntity(Cursor cursor) {
		AGChatrecordEntity entity = new AGChatrecordEntity();
		entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
		entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
		entity.username = cursor.getString(cursor.getColumnIndex("username"));
		entity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
		entity.positonname = cursor.getString(cursor.getColumnIndex("positonname"));
		entity.chatrecord = cursor.getString(cursor.getColumnIndex("chatrecord"));
		entity.time = cursor.getString(cursor.getColumnIndex("time"));
		entity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
		entity.issucess = cursor.getString(cursor.getColumnIndex("issucess"));
		entity.agname = cursor.getString(cursor.getColumnIndex("agname"));
		entity.agheadiconurl = cursor.getString(cursor.getColumnIndex("agheadiconurl"));
		entity.agcontent = cursor.getString(cursor.getColumnIndex("agcontent"));
		entity.read = cursor.getInt(cursor.getColumnIndex("read"));
		return entity;
	}
}
