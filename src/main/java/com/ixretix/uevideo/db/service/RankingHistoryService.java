/*
 * Keeps a list of user ids per ranking type in the rankinghistory table, using the helper taken
 * from DB_CommonData at construction. save adds one row, getLevelList reads back every userid for
 * a type, and deleteAll empties the table. Each one does nothing or returns null when the helper
 * is missing.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.RankingHistoryEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * @description 榜单历史记录管理类
 */
public class RankingHistoryService {

    private MyDbHelper myDB;

    public RankingHistoryService() {
        myDB = DB_CommonData.myDB;
    }

    /**
     * Does not catch, so a failed insert reaches the caller. No check for an existing row is made
     * first.
     */
    public void save(RankingHistoryEntity entity) throws Exception {
        if (myDB != null) {
            String sql = "insert into rankinghistory(userid,type) values(?,?)";
            myDB.execSQL(sql, new String[]{entity.userid, entity.type});
        }
    }

    public ArrayList<String> getLevelList(String type) {
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return null;
            }
            ArrayList<String> list = new ArrayList<String>();
            String sql = "select userid from rankinghistory where type = ?";
            cursor = myDB.rawQuery(sql, new String[]{type});
            while (cursor.moveToNext()) {
                try {
                    // Index 0 is userid, the only selected column.
                    list.add(cursor.getString(0));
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

    public void deleteAll() {
        if (myDB != null) {
            String sql = "delete from rankinghistory";
            myDB.execSQL(sql);
        }
    }
}
