/*
 * Stores and reads medal records in the medalinfo table through the database helper taken from
 * DB_CommonData when the service is built. save writes a batch inside one transaction and
 * deleteAll clears the table the same way; both return false instead of throwing when the helper
 * or its database is absent. The read methods open a cursor, map each row through getEntity into a
 * MedalEntity and close the cursor in a finally block, skipping any row whose mapping throws.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.MedalEntity;

import java.util.ArrayList;

public class MedalService {

  /**
   * Copied once in the constructor, so this instance keeps the helper that DB_CommonData held at
   * that moment.
   */
  private MyDbHelper myDB;

  public MedalService() {
    myDB = DB_CommonData.myDB;
  }

  /**
   * Inserts each entity as a new row. With a null or empty list nothing is written and it still
   * returns true. If any insert throws, setTransactionSuccessful has not run yet, so
   * endTransaction rolls back the whole batch and false is returned.
   */
  public boolean save(ArrayList<MedalEntity> list) {
    if (myDB == null || myDB.getMdb() == null) {
      return false;
    }
    boolean success = false;
    myDB.getMdb().beginTransaction();
    try {
      if (list != null) {
        int len = list.size();
        if (len > 0) {
          for (int i = 0; i < len; i++) {
            MedalEntity medal = list.get(i);
            String sql = "insert into medalinfo(medalid,medalurl,medaldes,medalname) values(?,?,?,?)";
            myDB.execSQL(sql, new String[]{medal.medalid, medal.medalurl, medal.medaldes, medal.medalname});
          }
          myDB.getMdb().setTransactionSuccessful();
        }
      }
      success = true;
    } catch (Exception e) {
      success = false;
    } finally {
      myDB.getMdb().endTransaction();
    }
    return success;
  }

  public boolean deleteAll() {
    if (myDB == null || myDB.getMdb() == null) {
      return false;
    }
    boolean success = false;
    myDB.getMdb().beginTransaction();
    try {
      String sql = "delete from medalinfo";
      myDB.execSQL(sql);
      myDB.getMdb().setTransactionSuccessful();
      success = true;
    } catch (Exception e) {
      success = false;
    } finally {
      myDB.getMdb().endTransaction();
    }
    return success;
  }

  public ArrayList<MedalEntity> getMedalList() {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      ArrayList<MedalEntity> list = new ArrayList<MedalEntity>();
      String sql = "select _id,medalid,medalurl,medaldes,medalname from medalinfo";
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

  public MedalEntity getMedalByID(String id) {
    Cursor cursor = null;
    try {
      if (myDB == null) {
        return null;
      }
      MedalEntity entity = null;
      String sql = "select _id,medalid,medalurl,medaldes,medalname from medalinfo where medalid=?";
      cursor = myDB.rawQuery(sql, new String[]{id});
      // Loops over every match, so if several rows share the medalid the last one read is
      // returned. No match gives null.
      while (cursor.moveToNext()) {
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
   * Looks columns up by name, so the column order in the select does not matter. The selected _id
   * column is not read.
   */
  public MedalEntity getEntity(Cursor cursor) throws Exception {
    MedalEntity entity = new MedalEntity();
    entity.medalid = cursor.getString(cursor.getColumnIndex("medalid"));
    entity.medalurl = cursor.getString(cursor.getColumnIndex("medalurl"));
    entity.medaldes = cursor.getString(cursor.getColumnIndex("medaldes"));
    entity.medalname = cursor.getString(cursor.getColumnIndex("medalname"));
    return entity;
  }

}
