package com.ixretix.uevideo.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.MessageEntityRs;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the message table. Every method silently does nothing, or returns null or 0,
 * when the shared helper is missing.
 */
public class MessageService {
    private MyDbHelper myDB;

    public MessageService() {
        myDB = DB_CommonData.myDB;
    }

    /**
     * systemtime is the local insert time in epoch milliseconds, separate from the message's own
     * time value.
     */
    public void save(MessageEntityRs rs) throws Exception {
        if (myDB != null) {
            String sql = "insert into message(userid,headiconurl,sid,pid,aid,title,content,talentlevel,richeslevel,experiencelevel,read,type,time,systemtime) " +
                    "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            myDB.execSQL(sql, new String[]{rs.userid, rs.headiconurl, rs.sid, rs.pid, rs.aid,
                    rs.title, rs.content, rs.talentlevel, rs.richeslevel, rs.experiencelevel,
                    rs.read, rs.type, rs.time, String.valueOf(System.currentTimeMillis())});
        }
    }

    /**
     * 按页获取指定类型的消息，type为空时获取所有类型的消息
     *
     * @param type      消息类型
     * @param pageIndex 页码，从1开始
     * @return 消息列表，数据库不可用时返回null
     */
    public List<MessageEntityRs> getMessageEntityRsList(String type, int pageIndex) {
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return null;
            }
            List<MessageEntityRs> list = new ArrayList<MessageEntityRs>();
            if (!TextUtils.isEmpty(type)) {
                String sql = "select * from message where type = ? order by time desc limit " + (pageIndex - 1) * 20 + "," + 20;
                cursor = myDB.rawQuery(sql, new String[]{type});
            } else {
                String sql = "select * from message order by time desc limit " + (pageIndex - 1) * 20 + "," + 20;
                cursor = myDB.rawQuery(sql, null);
            }
            while (cursor.moveToNext()) {
                try {
                    list.add(getEntity(cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void updateByType(String type) {
        if (myDB != null) {
            // In this table read = 1 counts as unread and read = 0 as read, matching the unread
            // count queries below.
            String sql = "update message set read = 0 where type = ?";
            myDB.execSQL(sql, new String[]{type});
        }
    }

    public void updateAllRead() {
        if (myDB != null) {
            String sql = "update message set read = 0 where read = 1";
            myDB.execSQL(sql);
        }
    }

    public long getUnreadCount(String type) {
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return 0;
            }
            String sql = "select count(*) from message where read = 1 and type=?";
            cursor = myDB.rawQuery(sql, new String[]{type});
            // count(*) always yields exactly one row, so moveToFirst needs no check.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long getAllUnread() {
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return 0;
            }
            String sql = "select count(*) from message where read = 1";
            cursor = myDB.rawQuery(sql, null);
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteByType(String type) {
        if (myDB != null) {
            String sql = "delete from message where type = ?";
            myDB.execSQL(sql, new String[]{type});
        }
    }

    /**
     * Removes only the messages of the given type that carry this pid, leaving other pids of that
     * type untouched.
     */
    public void deleteByType(String type, String pid) {
        if (myDB != null) {
            String sql = "delete from message where type = ? and pid = ?";
            myDB.execSQL(sql, new String[]{type, pid});
        }
    }

    public void deleteAll() {
        if (myDB != null) {
            String sql = "delete from message";
            myDB.execSQL(sql);
        }
    }

    public MessageEntityRs getEntity(Cursor cursor) throws Exception {
        MessageEntityRs entity = new MessageEntityRs();
        entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
        entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
        entity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
        entity.sid = cursor.getString(cursor.getColumnIndex("sid"));
        entity.pid = cursor.getString(cursor.getColumnIndex("pid"));
        entity.aid = cursor.getString(cursor.getColumnIndex("aid"));
        entity.title = cursor.getString(cursor.getColumnIndex("title"));
        entity.content = cursor.getString(cursor.getColumnIndex("content"));
        entity.talentlevel = cursor.getString(cursor.getColumnIndex("talentlevel"));
        entity.richeslevel = cursor.getString(cursor.getColumnIndex("richeslevel"));
        entity.experiencelevel = cursor.getString(cursor.getColumnIndex("experiencelevel"));
        entity.read = cursor.getString(cursor.getColumnIndex("read"));
        entity.type = cursor.getString(cursor.getColumnIndex("type"));
        entity.time = cursor.getString(cursor.getColumnIndex("time"));
        entity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
        return entity;
    }

}
