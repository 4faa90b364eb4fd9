/*
 * Keeps retention records in the retention table through the helper taken from DB_CommonData at
 * construction. sava checks the pair rid and type with getRetentionEntity and inserts only when no
 * row matches, so an existing record is left as it was. The other methods count and list rows, or
 * fetch and delete them by _id, with getEntity mapping each row to a RetentionEntity.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

public class RetentionDBManager {
  private MyDbHelper myDB;

  public RetentionDBManager() {
    myDB = DB_CommonData.myDB;
  }

  public void sava(RetentionEntity entity) {
    if (myDB != null) {
      RetentionEntity retention = getRetentionEntity(entity.rid, entity.type);
      if (retention == null) {
        insertRetention(entity);
      }
    }
  }

  public void updateRetention(RetentionEntity entity) {

  }

  /**
   * count(*) always gives one row. The long is narrowed to int, and 0 comes back when the helper
   * is missing.
   */
  public int getAllRetentionCount() {
    Cursor cursor = null;
    int count = 0;
    try {
      if (myDB == null) {
        return count;
      }
      String sql = "select count(*) from retention";
      cursor = myDB.rawQuery(sql, null);
      cursor.moveToFirst();
      count = (int) cursor.getLong(0);
      return count;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * The int id is bound as its decimal string. Only the first row is mapped, and null means not
   * found or a failed mapping.
   */
  public RetentionEntity getRetentionById(int id) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      RetentionEntity entity = null;
      String sql = "select * from retention where _id = ?";
      cursor = myDB.rawQuery(sql, new String[]{id + ""});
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

  public void deleteRetentionById(int id) {
    if (myDB != null) {
      String sql = "delete from retention where _id = " + id;
      myDB.execSQL(sql);
    }
  }

  public void deleteAll() {
    if (myDB != null) {
      String sql = "delete from retention";
      myDB.execSQL(sql);
    }
  }

  /**
   * Unlike the single lookups, a missing helper yields an empty list rather than null, so callers
   * can iterate the result directly.
   */
  public List<RetentionEntity> getAllRetentionList() {
    Cursor cursor = null;
    List<RetentionEntity> list = new ArrayList<RetentionEntity>();
    try {
      if (myDB == null) {
        return list;
      }
      String sql = "select * from retention";
      cursor = myDB.rawQuery(sql, null);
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

  public RetentionEntity getRetentionEntity(String rid, String type) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      RetentionEntity entity = null;
      String sql = "select * from retention where rid = ? " +
          "and type = ?";
      // String.valueOf turns a null rid or type into the text "null" rather than binding null.
      cursor = myDB.rawQuery(sql, new String[]{String.valueOf(rid), String.valueOf(type)});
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

  /**
   * Public but without its own helper check, so direct calls need a helper present. Duplicates of
   * rid and type are not checked here; sava does that check before calling.
   */
  public void insertRetention(RetentionEntity entity) {
    String sql = "insert into retention(uid,rlevel,rid,tlevel,type,isreg) " +
        "values(?,?,?,?,?,?)";
    myDB.execSQL(sql,
        new String[]{entity.uid, entity.rlevel, entity.rid,
            entity.tlevel, entity.type, entity.isreg
        });
  }

  /**
   * _id is read as an int, while every other field stays a string.
   */
  private RetentionEntity getEntity(Cursor cursor) throws Exception {
    RetentionEntity entity = new RetentionEntity();
    entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
    entity.uid = cursor.getString(cursor.getColumnIndex("uid"));
    entity.rlevel = cursor.getString(cursor.getColumnIndex("rlevel"));
    entity.rid = cursor.getString(cursor.getColumnIndex("rid"));
    entity.tlevel = cursor.getString(cursor.getColumnIndex("tlevel"));
    entity.type = cursor.getString(cursor.getColumnIndex("type"));
    entity.isreg = cursor.getString(cursor.getColumnIndex("isreg"));

    return entity;
  }
}
