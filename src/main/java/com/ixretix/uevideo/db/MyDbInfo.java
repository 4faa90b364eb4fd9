/*
 * Builds the table schema for the database helper by reflecting over one entity class per table.
 * In each class, int, long and String fields become columns, ArrayList and Parcelable.Creator
 * fields are skipped, and a field of any other type is expanded one level into its own int and
 * String fields. Each class gets two passes: the first counts columns to size the arrays, the
 * second fills names and types. Both passes must accept the same fields, or the second pass writes
 * past the array.
 */
package com.ixretix.uevideo.db;

import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RankingHistoryEntity;
import com.ixretix.uevideo.db.entity.RecentlyReadEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.http.entity.GiftAnimEntity;
import com.ixretix.uevideo.http.entity.GiftStyleTitleEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.RoomListTabsEntity;

import java.lang.reflect.Field;

public class MyDbInfo {

	/**
	 * Table i is built from DB_TABLESCLASS[i], so both lists must keep the same order and length;
	 * the helper also relies on login and accountmanage staying first.
	 */
	private final String[] DB_TABLENAMES = new String[] { "login",
			"accountmanage", "goodslist", "chatrecord", "friendinfo",
			"rankinghistory", "agchatrecord", "message", "medalinfo",
			"recentlyread", "giftanim","retention", "roomlive_tabs","giftstyle_title"};
	private static final Class[] DB_TABLESCLASS = new Class[] { LoginEntity.class,
			AccountManageEntity.class, GoodsListRsEntity.class, ChatRecordEntity.class,
			FriendInfoEntity.class, RankingHistoryEntity.class,
			AGChatrecordEntity.class, MessageEntityRs.class, MedalEntity.class,
			RecentlyReadEntity.class, GiftAnimEntity.class,RetentionEntity.class,RoomListTabsEntity.class,GiftStyleTitleEntity.class};
	private String[][] mColumnNames;
	private String[][] mColumnTypes;

	public MyDbInfo() {
		mColumnNames = new String[DB_TABLENAMES.length][];
		mColumnTypes = new String[DB_TABLENAMES.length][];
		try {
			for (int i = 0; i < DB_TABLESCLASS.length; i++) {
				Class clss = Class.forName(DB_TABLESCLASS[i].getName());
				Field[] fields = clss.getDeclaredFields();
				// A class with no declared fields keeps null name and type arrays.
				if (fields == null || fields.length <= 0) {
					continue;
				}
				// Counting pass: nested fields count only when they are int or String, matching
				// the filling pass.
				int typeNum = 0;
				for (int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					if ("int".equals(f.getType().getName())
							|| "long".equals(f.getType().getName())
							|| "java.lang.String".equals(f.getType().getName())) {
						typeNum++;
					} else if ("java.util.ArrayList".equals(f.getType()
							.getName())
							|| "android.os.Parcelable$Creator".equals(f
									.getType().getName())) {

					} else {
						Field[] cinnerFs = Class.forName(
								f.getType().getName()).getDeclaredFields();
						for (int k = 0; k < cinnerFs.length; k++) {
							if ("int".equals(cinnerFs[k].getType().getName())) {
								typeNum++;

							} else if ("java.lang.String".equals(cinnerFs[k]
									.getType().getName())) {
								typeNum++;
							}
						}
					}
				}
				// Sized from the count above, and typeNum is reset so it can serve as the write
				// index.
				mColumnNames[i] = new String[typeNum];
				mColumnTypes[i] = new String[typeNum];
				typeNum = 0;
				for (int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					if ("int".equals(f.getType().getName())) {
						mColumnNames[i][typeNum] = f.getName();
						// Only a top-level int field named _id becomes the autoincrement key;
						// every other column is varchar.
						if ("_id".equals(f.getName())) {
							mColumnTypes[i][typeNum] = "INTEGER PRIMARY KEY AUTOINCREMENT";
						} else {
							mColumnTypes[i][typeNum] = "varchar";
						}
						typeNum++;
					} else if ("long".equals(f.getType().getName())) {
						mColumnNames[i][typeNum] = f.getName();
						mColumnTypes[i][typeNum] = "varchar";
						typeNum++;
					} else if ("java.lang.String".equals(f.getType().getName())) {
						mColumnNames[i][typeNum] = f.getName();
						mColumnTypes[i][typeNum] = "varchar";
						typeNum++;
					} else if ("java.util.ArrayList".equals(f.getType()
							.getName())
							|| "android.os.Parcelable$Creator".equals(f
									.getType().getName())) {

					} else {
						// Nested fields are flattened under their own names, so they share one
						// namespace with the outer class's columns.
						Field[] cinnerFs = Class.forName(
								f.getType().getName()).getDeclaredFields();
						for (int k = 0; k < cinnerFs.length; k++) {
							if ("int".equals(cinnerFs[k].getType().getName())) {
								mColumnNames[i][typeNum] = cinnerFs[k].getName();
								mColumnTypes[i][typeNum] = "varchar";
								typeNum++;
							} else if ("java.lang.String".equals(cinnerFs[k]
									.getType().getName())) {
								mColumnNames[i][typeNum] = cinnerFs[k].getName();
								mColumnTypes[i][typeNum] = "varchar";
								typeNum++;
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// A ClassNotFoundException ends the whole build, leaving every table not yet reached
			// with null arrays.
			e.printStackTrace();
		}
	}

	public String[] getTableNames() {
		return DB_TABLENAMES;
	}

	public String[][] getColumnNames() {
		return mColumnNames;
	}

	public String[][] getColumnTypes() {
		return mColumnTypes;
	}
}
