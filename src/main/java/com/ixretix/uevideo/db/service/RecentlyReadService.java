/*
 * Keeps a per-room browsing history in the recentlyread table. Each row stores the room and owner
 * fields of a ChatroomRsEntity together with the saving user id and a save timestamp. save looks
 * the room up by roomid and then either updates that row or inserts a new one, so a room already
 * present is rewritten rather than added again, and saving it again moves it to the top of the
 * newest-first lists. Reads return rows owned by the given user id plus rows whose my_id is '-1',
 * either all at once or in pages of 20. getEntity turns each row into a RecentlyReadEntity, and
 * callers receive its wrapped ChatroomRsEntity.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.RecentlyReadEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 最近浏览记录管理类
 */
public class RecentlyReadService {

  private MyDbHelper myDB;

  public RecentlyReadService() {
    myDB = DB_CommonData.myDB;
  }

  /**
   * Does nothing when the helper is missing. The lookup ignores my_id, so a room saved earlier
   * under another user id is overwritten and its my_id is replaced by MyId.
   */
  public void save(ChatroomRsEntity entity, String MyId) {
    if (myDB != null) {
      RecentlyReadEntity recentlyReadEntity = getRecentlyReadInfo(entity.roomid);
      if (recentlyReadEntity != null) {
        update(entity, MyId);
      } else {
        insert(entity, MyId);
      }
    }
  }

  /**
   * Rewrites every column of all rows with this roomid, including systemtime set to the current
   * time in milliseconds, which is what the lists sort on. The last bound value is the roomid for
   * the where clause, so the array has one more entry than the set list.
   */
  private void update(ChatroomRsEntity entity, String MyId) {
    if (myDB != null) {
      String sql = "update recentlyread set my_id=?,roomid=?,roomimage=?,roomVedioLink=?,roomisonline=?,userid=?,username=?,usertalentlevel=?,userwealthlever=?,userpopular=?,useralbums=?,useronlinetime=?,userimage=?,useridentity=?,count=?,address=?,rankmark=?,groupid=?,agshortname=?,videotype=?,friendid=?,friendurl=?,tcount=?,medalmark=?,systemtime=? where roomid=?";
      myDB.execSQL(sql, new String[]{MyId, entity.roomid, entity.roomimage, entity.roomVedioLink, entity.roomisonline,
          entity.userid, entity.username, entity.usertalentlevel, entity.userwealthlever, entity.userpopular, entity.useralbums, entity.useronlinetime, entity.userimage, entity.useridentity, entity.count, entity.address, entity.rankmark, entity.groupid,
          entity.agshortname, entity.videotype,
          entity.friendid, entity.friendurl, entity.tcount, entity.medalmark,
          System.currentTimeMillis() + "", entity.roomid
      });
    }
  }

  /**
   * Has no helper check of its own and relies on save having checked it. The 25 values are bound
   * in the same order as the column list.
   */
  private void insert(ChatroomRsEntity entity, String MyId) {
    String sql = "insert into recentlyread(my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype,friendid,friendurl,tcount,medalmark,systemtime) " +
        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    myDB.execSQL(sql,
        new String[]{MyId, entity.roomid, entity.roomimage, entity.roomVedioLink, entity.roomisonline,
            entity.userid, entity.username, entity.usertalentlevel,
            entity.userwealthlever, entity.userpopular, entity.useralbums, entity.useronlinetime, entity.userimage, entity.useridentity, entity.count,
            entity.address, entity.rankmark, entity.groupid, entity.agshortname,
            entity.videotype,
            entity.friendid, entity.friendurl, entity.tcount, entity.medalmark,
            System.currentTimeMillis() + ""
        });
  }

  /**
   * Only the first matching row is mapped. Null means either no row or a row whose mapping threw.
   */
  private RecentlyReadEntity getRecentlyReadInfo(String roomid) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      RecentlyReadEntity entity = null;
      String sql = "select * from recentlyread where roomid = ?";
      cursor = myDB.rawQuery(sql, new String[]{roomid});
      if (cursor.moveToNext()) {
        try {
          entity = getEntity(cursor);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return entity;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public List<ChatroomRsEntity> getAllChatroomRsEntity(String MyId) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      List<ChatroomRsEntity> list = new ArrayList<ChatroomRsEntity>();
      // A row with my_id '-1' is returned for every user id, alongside that user's own rows, with
      // the newest save first.
      String sql = "select _id,my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype," +
          "friendid,friendurl,tcount,medalmark,systemtime from recentlyread where my_id = '-1' or my_id=? order by systemtime desc";
      cursor = myDB.rawQuery(sql, new String[]{String.valueOf(MyId)});
      while (cursor.moveToNext()) {
        try {
          RecentlyReadEntity entity = getEntity(cursor);
          list.add(entity.entity);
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

  /**
   * Pages hold 20 rows and are counted from 1. pageIndex 1 gives limit 0,20, and pageIndex 3 skips
   * 40 rows and returns rows 41 to 60. The offset is built into the SQL text from the int, while
   * the user id is still bound.
   */
  public List<ChatroomRsEntity> getChatroomRsEntityByID(String MyId, int pageIndex) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      List<ChatroomRsEntity> list = new ArrayList<ChatroomRsEntity>();
      String sql = "select _id,my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype," +
          "friendid,friendurl,tcount,medalmark,systemtime from recentlyread where my_id = '-1' or my_id=? order by systemtime desc limit " + (pageIndex - 1) * 20 + "," + 20;
      cursor = myDB.rawQuery(sql, new String[]{String.valueOf(MyId)});
      while (cursor.moveToNext()) {
        try {
          RecentlyReadEntity entity = getEntity(cursor);
          list.add(entity.entity);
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

  /**
   * Counts the same rows that the list methods return, so the page total can be derived: 45 rows
   * make three pages of 20. count(*) always yields one row, so moveToFirst and getLong(0) have a
   * value to read. Returns 0 when the helper is missing.
   */
  public long getRecentlyReadCount(String MyId) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return 0;
      }
      String sql = "select count(*) from recentlyread where my_id=? or my_id='-1'";
      cursor = myDB.rawQuery(sql, new String[]{MyId});
      cursor.moveToFirst();
      return cursor.getLong(0);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Removes the history of all users, not just one my_id.
   */
  public void deleteAll() {
    if (myDB != null) {
      String sql = "delete from recentlyread";
      myDB.execSQL(sql);
    }
  }

  /**
   * Reads by column name, so both the explicit select lists and select * work, and _id is not
   * read. my_id and systemtime go on the wrapper, and all other fields go on the new
   * ChatroomRsEntity.
   */
  private RecentlyReadEntity getEntity(Cursor cursor) throws Exception {
    RecentlyReadEntity entity = new RecentlyReadEntity();
    entity.entity = new ChatroomRsEntity();
    entity.my_id = cursor.getString(cursor.getColumnIndex("my_id"));
    entity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
    entity.entity.roomid = cursor.getString(cursor.getColumnIndex("roomid"));
    entity.entity.roomimage = cursor.getString(cursor.getColumnIndex("roomimage"));
    entity.entity.roomVedioLink = cursor.getString(cursor.getColumnIndex("roomVedioLink"));
    entity.entity.roomisonline = cursor.getString(cursor.getColumnIndex("roomisonline"));
    entity.entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
    entity.entity.username = cursor.getString(cursor.getColumnIndex("username"));
    entity.entity.usertalentlevel = cursor.getString(cursor.getColumnIndex("usertalentlevel"));
    entity.entity.userwealthlever = cursor.getString(cursor.getColumnIndex("userwealthlever"));
    entity.entity.userpopular = cursor.getString(cursor.getColumnIndex("userpopular"));
    entity.entity.useralbums = cursor.getString(cursor.getColumnIndex("useralbums"));
    entity.entity.useronlinetime = cursor.getString(cursor.getColumnIndex("useronlinetime"));
    entity.entity.userimage = cursor.getString(cursor.getColumnIndex("userimage"));
    entity.entity.useridentity = cursor.getString(cursor.getColumnIndex("useridentity"));
    entity.entity.count = cursor.getString(cursor.getColumnIndex("count"));
    entity.entity.address = cursor.getString(cursor.getColumnIndex("address"));
    entity.entity.rankmark = cursor.getString(cursor.getColumnIndex("rankmark"));
    entity.entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
    entity.entity.agshortname = cursor.getString(cursor.getColumnIndex("agshortname"));
    entity.entity.videotype = cursor.getString(cursor.getColumnIndex("videotype"));
    entity.entity.friendid = cursor.getString(cursor.getColumnIndex("friendid"));
    entity.entity.friendurl = cursor.getString(cursor.getColumnIndex("friendurl"));
    entity.entity.tcount = cursor.getString(cursor.getColumnIndex("tcount"));
    entity.entity.medalmark = cursor.getString(cursor.getColumnIndex("medalmark"));
    return entity;
  }

}
