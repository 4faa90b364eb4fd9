/*
 * Stores chat messages in the chatrecord table for one local user (my_id) and one peer
 * (friend_id). save stamps each row with the current time in milliseconds as systime, and the read
 * methods order, page and match rows on that value. The other methods query or count rows, update
 * the read flag or delete rows, using the helper captured when the service is built. Every reader
 * converts rows with getEntity and skips rows that fail to convert.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录表的操作
 */
public class ChatRecordService {

	/**
	 * Copied once from DB_CommonData.myDB; if it was null at construction, every method returns
	 * early or returns null or 0.
	 */
	private MyDbHelper myDB;

	public ChatRecordService() {
		myDB = DB_CommonData.myDB;
	}

	/**
	 * 聊天记录存储
	 * 
	 * @param entity
	 */
	public void save(ChatRecordEntity entity) throws Exception {

		if (myDB == null)
			return;
		// The caller does not choose systime: it is always the insert time from
		// System.currentTimeMillis(), so two saves in the same millisecond share one systime.
		String sql = "insert into chatrecord(friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime) values(?,?,?,?,?,?,?,?,?,?)";
		myDB.execSQL(
				sql,
				new String[] { entity.friend_id, entity.my_id,
						entity.chatrecord, entity.chattime,
						String.valueOf(entity.read),
						String.valueOf(entity.type), entity.image,
						entity.distance, String.valueOf(entity.issend),
						String.valueOf(System.currentTimeMillis()) });

	}

	/**
	 * 获取该朋友的所有聊天记录
	 * 
	 * @param friend_id
	 * @param my_id
	 * @return
	 */
	public List<ChatRecordEntity> getListByFriendId(String friend_id,
			String my_id) {
		Cursor cursor = null;
		List<ChatRecordEntity> list = null;
		try {
			if (myDB == null)
				return null;
			list = new ArrayList<ChatRecordEntity>();
			// Sorted by _id descending, so the most recently inserted message comes first.
			String sql = "select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? order by _id desc";
			cursor = myDB.rawQuery(sql, new String[] { friend_id, my_id });
			while (cursor.moveToNext()) {
				try {
					list.add(getEntity(cursor));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 获取分段聊天记录
	 * 
	 * @param friend_id
	 * @param type
	 *            1:首次查询；其他：只查询systime早于给定值的记录
	 * @param limitCount
	 *            每次查询条数
	 * @param my_id
	 * @param systime
	 *            查询的时间上限
	 * @return
	 */
	public List<ChatRecordEntity> getListByFriendIdAnnal(String friend_id,
			int type, int limitCount, String my_id, String systime) {
		Cursor cursor = null;
		List<ChatRecordEntity> list = null;
		try {
			if (myDB == null)
				return null;
			list = new ArrayList<ChatRecordEntity>();
			String sql = "";
			String[] args;
			// type 1 loads the first page. Any other value loads the page older than the given
			// systime, so paging goes backward through the conversation.
			if (type == 1) {
				// limitCount is joined into the SQL text. limit 0,N means skip none and take at
				// most N, so 20 gives the 20 newest rows.
				sql = "select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? order by systime desc limit 0," + limitCount;
				args = new String[] { friend_id, my_id };
			} else {
				sql = "select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? and systime<? order by systime desc limit 0,"
						+ limitCount;
				args = new String[] { friend_id, my_id, " " + systime };
			}
			cursor = myDB.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				try {
					list.add(getEntity(cursor));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 获取聊天列表记录
	 * 
	 * @return
	 */
	public List<ChatRecordEntity> getListChatAnnal(String my_id) {
		Cursor cursor = null;
		List<ChatRecordEntity> list = null;
		try {
			if (myDB == null)
				return null;
			list = new ArrayList<ChatRecordEntity>();

			// group by friend_id gives one row per conversation partner, and these rows are then
			// ordered by their systime.
			String sql = "select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where my_id=? group by friend_id order by systime desc";

			cursor = myDB.rawQuery(sql, new String[] { my_id });
			while (cursor.moveToNext()) {
				try {
					list.add(getEntity(cursor));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 更新已读状态,只有值不为-1的，才需要更新
	 */
	public void updateRead(String friend_id, String my_id, int issend, int read) {
		if (myDB == null)
			return;
		// read and issend are ints joined into the SQL text. Rows whose read is -1 keep that
		// value. Example: updateRead(f, m, 0, 1) sets read to 1 on the peer's rows with issend 0
		// and read not -1.
		String sql = "update chatrecord set read = " + read
				+ " where friend_id=? and my_id=? and issend = " + issend
				+ " and read<>-1";
		myDB.execSQL(sql, new String[] { friend_id, my_id });
	}

	/**
	 * 聊天记录删除，friend_id此处为临时所删记录朋友的id
	 * 
	 * @param friend_id
	 */
	public void delete(String friend_id, String my_id) {
		if (myDB == null)
			return;
		String sql = "delete from chatrecord where friend_id = ? and my_id=?";
		myDB.execSQL(sql, new String[] { friend_id, my_id });
	}

	/**
	 * 更新聊天记录表read字段
	 * 
	 * @param read
	 * @param systime
	 */
	public void updateChatRecord(String read, String systime) {
		if (myDB == null)
			return;
		// Matches by systime alone across all friends and users, so every row saved in that same
		// millisecond gets the new read value.
		String sql = "update chatrecord set read = ? where systime = ?";
		myDB.execSQL(sql, new String[] { read, systime });
	}

	/**
	 * 聊天记录删除
	 * 
	 * @param friend_id
	 */
	public void deleteByID(String friend_id, String my_id, String id) {
		if (myDB == null)
			return;
		// All three must match, so an _id that belongs to another conversation deletes nothing.
		String sql = "delete from chatrecord where friend_id = ? and my_id=? and _id=?";
		myDB.execSQL(sql, new String[] { friend_id, my_id, id });
	}

	/**
	 * 聊天记录表全部删除
	 */
	public void deleteAll() {
		if (myDB == null)
			return;
		String sql = "delete from chatrecord";
		myDB.execSQL(sql);
	}

	/**
	 * 获取未读消息个数
	 * @param friend_id
	 * @param my_id
	 * @return
	 */
	public long getUnreadCount(String friend_id, String my_id) {
		Cursor cursor = null;
		long count = 0;
		try {
			if (myDB == null)
				return count;
			// Only rows with read equal to 2 are counted as unread.
			String sql = "select count(*) from chatrecord where read=2 and my_id=? and friend_id=?";
			cursor = myDB.rawQuery(sql, new String[] { my_id, friend_id });
			// count(*) always yields exactly one row, so moveToFirst finds a row even when nothing
			// matches, and the count is then 0.
			cursor.moveToFirst();
			count = cursor.getLong(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}
	
	/**
	 * 获取未读消息总数
	 * @param my_id
	 * @return
	 */
	public long getUnreadAllCount(String my_id) {
		Cursor cursor = null;
		long count = 0;
		try {
			if (myDB == null)
				return count;
			String sql = "select count(*) from chatrecord where read=2 and my_id=?";
			cursor = myDB.rawQuery(sql, new String[] { my_id });
			cursor.moveToFirst();
			count = cursor.getLong(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * 获取不重复的friend_id--聊天列表用
	 * 
	 * @return
	 */
	public ArrayList<String> getRepeatFriend() {
		Cursor cursor = null;
		ArrayList<String> list = null;
		try {
			if (myDB == null)
				return null;
			list = new ArrayList<String>();
			// No my_id filter: friends from every local user's records are listed, each only once.
			String sql = "select distinct friend_id from chatrecord";
			cursor = myDB.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				try {
					list.add(cursor.getString(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 以游标为基础游标的数据挑选实体
	 * 
	 * @param cursor
	 * @return
	 * @throws Exception
	 */
	public ChatRecordEntity getEntity(Cursor cursor) throws Exception {
		ChatRecordEntity entity = new ChatRecordEntity();
		// _id and the read, type and issend flags are read as ints; all other columns are read as
		// strings.
		entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.friend_id = cursor.getString(cursor.getColumnIndex("friend_id"));
		entity.my_id = cursor.getString(cursor.getColumnIndex("my_id"));
		entity.chatrecord = cursor.getString(cursor
				.getColumnIndex("chatrecord"));
		entity.chattime = cursor.getString(cursor.getColumnIndex("chattime"));
		entity.read = cursor.getInt(cursor.getColumnIndex("read"));
		entity.type = cursor.getInt(cursor.getColumnIndex("type"));
		entity.image = cursor.getString(cursor.getColumnIndex("image"));
		entity.distance = cursor.getString(cursor.getColumnIndex("distance"));
		entity.issend = cursor.getInt(cursor.getColumnIndex("issend"));
		entity.systime = cursor.getString(cursor.getColumnIndex("systime"));
		return entity;
	}
}
