/*
 * Stores and reads friend records in the friendinfo table through a shared MyDbHelper. The save
 * methods upsert: getFriendInfo looks a row up by friend_id, then update or insert writes every
 * column, and both stamp systemtime with the current time so getFriendInfoList lists the most
 * recently saved rows first. Batch and status writers wrap their statements in a transaction on
 * getMdb() that is marked successful only when every statement returns normally. Reads turn each
 * cursor row into an entity through getEntity, so the column lists in the select, insert and
 * update statements and in getEntity must stay in step.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;

public class FriendInfoService {

	/**
	 * The reference is copied from DB_CommonData.myDB once, when this service is constructed. If
	 * it was null at that moment, it stays null for this instance and the methods that test it
	 * return early with nothing, null or false.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;
	
	public FriendInfoService() {
	}
	
	/**
	 * 保存好友信息（存在则更新，否则插入）
	 * @param friendInfoEntity
	 */
	public void save(FriendInfoEntity friendInfoEntity) {
		if (myDB == null) {
			return;
		}
		// Whether the row exists is decided by friend_id alone, and update's WHERE clause also
		// matches on friend_id only. Rows are therefore treated as one per friend_id, whatever
		// my_id they carry. Unlike the list variants, no transaction is opened here.
		FriendInfoEntity tfriendInfoEntity = getFriendInfo(friendInfoEntity.friend_id);
		if(tfriendInfoEntity != null){
			update(friendInfoEntity);
		}else{
			insert(friendInfoEntity);
		}
	}
	
	/**
	 * 保存朋友信息
	 * @param friendlist
	 */
	public void saveFriendInfo(ArrayList<FriendInfoEntity> friendlist){
		 if(myDB == null){
	            return;
	        }
		 // All upserts in the list share one transaction, so a long friend list is written as a
		 // single unit instead of one commit per row.
		 myDB.getMdb().beginTransaction();
	        try {
	        	// A null list throws here inside the try. The catch below takes it, so the
	        	// transaction is ended without being marked successful.
	        	for(FriendInfoEntity friendInfoEntity : friendlist){
	        		FriendInfoEntity tfriendInfoEntity = getFriendInfo(friendInfoEntity.friend_id);
	        		if(tfriendInfoEntity != null){
	        			update(friendInfoEntity);
	        		}else{
	        			insert(friendInfoEntity);
	        		}
	        	}
	        	// This line is reached only if every getFriendInfo, update and insert call in the
	        	// loop returned normally. Any exception skips it and leaves the transaction
	        	// unmarked when endTransaction runs.
	        	myDB.getMdb().setTransactionSuccessful();
	        } catch (Exception e) {
	            //异常回退事物
	            e.getStackTrace();
	        }
	        // endTransaction sits outside the try so it runs on both the success and the exception
	        // path; every beginTransaction above is paired with exactly one end.
	        myDB.getMdb().endTransaction();
	}
	
	/**
	 * 保存单个好友信息
	 * @param friendInfoEntity
	 */
	public void saveSingleFriendInfo(FriendInfoEntity friendInfoEntity){
		// The outer try also swallows exceptions thrown by beginTransaction or endTransaction
		// themselves. Callers never see a failure from this method.
		try {
			if(myDB == null){
	            return;
	        }
		 myDB.getMdb().beginTransaction();
	        try {
		        // A null entity skips the upsert, but the empty transaction is still marked
		        // successful and ended.
		        if(friendInfoEntity != null){
	        			FriendInfoEntity tfriendInfoEntity = getFriendInfo(friendInfoEntity.friend_id);
	        			if(tfriendInfoEntity != null){
	        				update(friendInfoEntity);
	        			}else{
	        				insert(friendInfoEntity);
	        			}
	        		}
	        	// Marked successful only when the single upsert finished without throwing.
	        	myDB.getMdb().setTransactionSuccessful();
	        } catch (Exception e) {
	            //异常回退事物
	            e.getStackTrace();
	        }
	        myDB.getMdb().endTransaction();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 保存好友列表，并给每一项设置关系
	 * @param friendlist
	 * @param relation
	 */
	public void saveFriend(ArrayList<FriendInfoEntity> friendlist,String relation){
		 if(myDB == null){
	            return;
	        }
		 myDB.getMdb().beginTransaction();
	        try {
	        	for(FriendInfoEntity friendInfoEntity : friendlist){
	        		// The relation is written into the caller's own entity objects before they are
	        		// saved. The list passed in therefore carries the new relation afterwards as
	        		// well.
	        		friendInfoEntity.relation = relation;
	        		FriendInfoEntity tfriendInfoEntity = getFriendInfo(friendInfoEntity.friend_id);
	        		if(tfriendInfoEntity != null){
	        			update(friendInfoEntity);
	        		}else{
	        			insert(friendInfoEntity);
	        		}
	        	}
	        	// As in saveFriendInfo, one failing row leaves the whole batch unmarked, including
	        	// the rows already written earlier in this loop.
	        	myDB.getMdb().setTransactionSuccessful();
	        } catch (Exception e) {
	            //异常回退事物
	            e.getStackTrace();
	        }
	        myDB.getMdb().endTransaction();
	}
	
	public FriendInfoEntity getFriendInfo(String friend_id) {
		Cursor cursor = null;
		try {
			if (myDB == null) {
				return null;
			}
			FriendInfoEntity frientinfo = null;
			// The column list must contain every column getEntity reads. A missing one makes
			// getEntity throw, and this method then returns null.
			cursor = myDB
					.rawQuery(
							"select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio,isInBlack,roomtype,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,isbannew,isbannewdes,isbanstatus from friendinfo where friend_id = ?",
							new String[] { friend_id });
			// Only the first matching row is turned into an entity. Any further rows with the same
			// friend_id are ignored.
			if (cursor.moveToNext()) {
				try {
					// A mapping failure is printed and swallowed, so the method returns null
					// exactly as if no row existed.
					frientinfo = getEntity(cursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return frientinfo;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	public boolean findBlackById(String my_id,String friend_id){
		boolean isexist=false;
		Cursor cursor = null;
		try {
			if (myDB == null) {
				return false;
			}
			// The bind values must follow the placeholder order: friend_id first, then my_id. Only
			// rows whose isInBlack equals 3 are counted.
			cursor = myDB
					.rawQuery(
							"select _id from friendinfo where friend_id = ? and my_id = ? and isInBlack = 3",
							new String[] { friend_id,my_id });
			try {
				// Only the row count is used. A failure while counting is printed and the method
				// answers false.
				if(cursor.getCount()>0){
					isexist = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isexist;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public boolean isExsitUserid(String userid) {
		Cursor cursor = null;
		try {
			if (myDB == null) {
				return false;
			}
			// The given userid is compared against the friend_id column, not the userid column.
			cursor = myDB.rawQuery("select _id from friendinfo where friend_id=?", new String[] {userid});
			if (null == cursor) {
				return false;
			}
			// True when at least one row matches. Duplicates do not change the answer.
			if (cursor.getCount() > 0) {
				return true;
			}
			return false;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}
	

	/**
	 * 更新单个好友的关系和黑名单状态
	 * @param friend_id
	 * @param relation
	 * @param isInBlack
	 */
	public boolean updateSingleFriendStatus(String friend_id, String relation,String isInBlack) {
		boolean isSuccsee = false;
		if (myDB == null) {
			return false;
		}
		// This runs as its own transaction, so it must not be called while another transaction on
		// the same connection expects to be the outermost one.
		myDB.getMdb().beginTransaction();
		try {
			myDB.execSQL("update friendinfo set relation=?,isInBlack=? where friend_id=?", new String[]{relation,isInBlack,friend_id});
			myDB.getMdb().setTransactionSuccessful();
			// isSuccsee reports only that no exception was thrown, not that a row changed. An
			// unknown friend_id still returns true.
			isSuccsee = true;
		} catch (Exception e) {
			// 异常回退事物
			e.getStackTrace();
		}
		myDB.getMdb().endTransaction();
		return isSuccsee;
	}
	/**
	 * 更新单个好友的黑名单状态
	 * @param friend_id
	 * @param isInBlack
	 */
	public boolean updateSingleFriendBlackStatus(String friend_id, String isInBlack) {
		boolean isSuccsee = false;
		if (myDB == null) {
			return false;
		}
		myDB.getMdb().beginTransaction();
		try {
			// isInBlack is already a String, so String.valueOf only changes a null argument: it
			// becomes the text "null" instead of a SQL NULL.
			myDB.execSQL("update friendinfo set isInBlack=? where friend_id=?", new String[]{String.valueOf(isInBlack),friend_id});
			myDB.getMdb().setTransactionSuccessful();
			isSuccsee = true;
		} catch (Exception e) {
			// 异常回退事物
			e.getStackTrace();
		}
		myDB.getMdb().endTransaction();
		return isSuccsee;
	}
	/**
	 * 更新关注状态
	 * @param relation
	 * @return
	 */
	public boolean updateFriendStatus(int relation) {
		boolean isSuccsee = false;
		if (myDB == null) {
			return false;
		}
		myDB.getMdb().beginTransaction();
		try {
			// Worked example for relation 1: rows at 1 move to 6 and rows at 2 move to 0. A row
			// that was 2 showed in both getFriendInfoList(my, 1) and getFriendInfoList(my, 0);
			// afterwards it shows only in the 0 list. For relation 0 the roles swap: rows at 0 go
			// to 6 and rows at 2 go to 1.
			switch (relation) {
			case 1:
				myDB.execSQL("update friendinfo set relation=6 where relation=?", new String[]{String.valueOf(relation)});
				myDB.execSQL("update friendinfo set relation=0 where relation=2");
				break;
			case 0:
				myDB.execSQL("update friendinfo set relation=6 where relation=?", new String[]{String.valueOf(relation)});
				myDB.execSQL("update friendinfo set relation=1 where relation=2");
				break;
			// For -1 the rows are deleted rather than relabelled. The value is concatenated into
			// the SQL text, and only the literal -1 reaches this branch.
			case -1:
				myDB.execSQL("delete from friendinfo where relation = '"+relation+"'");
				break;
			// Any other number runs no statement, yet the empty transaction is still marked
			// successful and the method returns true.
			default:
				break;
			}
			myDB.getMdb().setTransactionSuccessful();
			isSuccsee = true;
		} catch (Exception e) {
			// 异常回退事物
			e.getStackTrace();
		}
		myDB.getMdb().endTransaction();
		return isSuccsee;
	}
	
	
	/**
	 * 根据my_id,relation获取列表
	 * 
	 * @return
	 */
	public ArrayList<FriendInfoEntity> getFriendInfoList(String my_id,int relation) {
		Cursor cursor = null;
		try {
			if (myDB == null) {
				// Null here means the helper is missing. An empty list means the query simply
				// matched nothing, so callers can tell the two apart.
				return null;
			}
			ArrayList<FriendInfoEntity> ret_list = new ArrayList<FriendInfoEntity>();
			// With -1 only rows whose relation is exactly -1 are returned. Every other value also
			// pulls in rows with relation 2.
			if(relation == -1){
				cursor = myDB.rawQuery("select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio,isInBlack,roomtype,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,isbannew,isbannewdes,isbanstatus from friendinfo where my_id=? and relation="+relation+" order by systemtime desc", new String[]{String.valueOf(my_id)});
			}else{
				// Example: relation 1 and my_id "7" return rows where my_id is "7" and relation is
				// 1 or 2, newest systemtime first. Because relation is an int, the text placed
				// into the query is only a number.
				cursor = myDB.rawQuery("select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio,isInBlack,roomtype,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,isbannew,isbannewdes,isbanstatus from friendinfo where my_id=? and (relation="+relation+" or relation=2) order by systemtime desc", new String[]{String.valueOf(my_id)});
			}
			// A row that fails in getEntity is printed and skipped, so the list can be shorter
			// than the cursor's row count.
			while (cursor.moveToNext()) {
				try {
					ret_list.add(getEntity(cursor));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returned while the cursor is still open; the finally block then closes it after the
			// entities have been copied out.
			return ret_list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	
	/**
	 * 插入
	 * 
	 */
	public void insert(FriendInfoEntity friendInfoEntity) {
		// The bind array must match the column list one for one. _id is left out and is read back
		// later by getEntity. systemtime is always set to the current time in milliseconds as
		// text, and the entity's own systemtime value is ignored.
		myDB.execSQL(
				"insert into friendinfo(userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio,isInBlack,roomtype,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,isbannew,isbannewdes,isbanstatus) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { friendInfoEntity.userid,
						friendInfoEntity.roomid,
						friendInfoEntity.roomVedioLink,
						friendInfoEntity.roomisonline,
						friendInfoEntity.username,
						friendInfoEntity.talentlevel,
						friendInfoEntity.richeslevel, friendInfoEntity.role,
						friendInfoEntity.headiconurl,
						friendInfoEntity.useralbumrq, friendInfoEntity.sex,
						friendInfoEntity.age, friendInfoEntity.address,
						friendInfoEntity.getgift, friendInfoEntity.consumeGold,
						friendInfoEntity.consumeIntegral,
						friendInfoEntity.nextTalentlevel,
						friendInfoEntity.nextRicheslevel,
						friendInfoEntity.nextTalent,
						friendInfoEntity.nextRiches, friendInfoEntity.time,
						String.valueOf(friendInfoEntity.relation),
						friendInfoEntity.friend_id, friendInfoEntity.my_id,
						"" + System.currentTimeMillis(),
						friendInfoEntity.experiencelevel,
						friendInfoEntity.currentexperience,
						friendInfoEntity.nextexperiencelevel,
						friendInfoEntity.nextexperience,
						friendInfoEntity.groupid,
						friendInfoEntity.aglevel,
						friendInfoEntity.agname,
						friendInfoEntity.agvalue,friendInfoEntity.examinecount,
						friendInfoEntity.mypositon,
						friendInfoEntity.mypositonname,
						friendInfoEntity.isreceive,
						friendInfoEntity.agtype,
						friendInfoEntity.agshortname,
						friendInfoEntity.agheadiconurl,
						friendInfoEntity.tploginid,
						friendInfoEntity.agtotalvalue,
						friendInfoEntity.rankmark,
						friendInfoEntity.carname,
						friendInfoEntity.cargrowvalue,
						friendInfoEntity.carimage,
						friendInfoEntity.carid,
						friendInfoEntity.medalmark,
						friendInfoEntity.nexttalent_value,
						friendInfoEntity.nextriches_value,
						friendInfoEntity.nextexperience_value,
						friendInfoEntity.prettycode,
						friendInfoEntity.shinelevel,
						friendInfoEntity.pagratio,
						friendInfoEntity.pagupneed,
						friendInfoEntity.agvaluelevel,
						friendInfoEntity.rlevelratio,
						friendInfoEntity.tlevelratio,
						friendInfoEntity.elevelratio,
						friendInfoEntity.allmedalmark,
						friendInfoEntity.bhiconurl,
						friendInfoEntity.nextshine_value,
						friendInfoEntity.shinelevelratio,
						friendInfoEntity.isInBlack,
						friendInfoEntity.roomtype,
						friendInfoEntity.leveltype,
						friendInfoEntity.sociatyid,
						friendInfoEntity.sociatyshortname,
						friendInfoEntity.sociatyvaluelevel,
						friendInfoEntity.sociatylevel,
						friendInfoEntity.isbannew,
						friendInfoEntity.isbannewdes,
						friendInfoEntity.isbanstatus
						});
	}

	/**
	 * 修改好友信息
	 * 
	 * @param friendInfoEntity
	 */
	public void update(FriendInfoEntity friendInfoEntity) {
		if (myDB == null) {
			return;
		}
		// friend_id is bound twice: once in the SET list and once at the very end for the WHERE
		// clause. The row therefore keeps its key. A column added to the SET list must be added to
		// the array before that final friend_id.
		myDB.execSQL(
				"update friendinfo set userid=?,roomid=?,roomVedioLink=?,roomisonline=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,useralbumrq=?,sex=?,age=?,address=?,getgift=?,consumeGold=?,consumeIntegral=?,nextTalentlevel=?,nextRicheslevel=?,nextTalent=?,nextRiches=?,time=?,relation=?,friend_id=?,my_id=?,systemtime=?,experiencelevel=?,currentexperience=?,nextexperiencelevel=?,nextexperience=?,groupid=?,aglevel=?,agname=?,agvalue=?,examinecount=?,mypositon=?,mypositonname=?,isreceive=?,agtype=?,agshortname=?,agheadiconurl=?,tploginid=?,agtotalvalue=?,rankmark=?,carname=?,cargrowvalue=?,carimage=?,carid=?,medalmark=?,nexttalent_value=?,nextriches_value=?,nextexperience_value=?,prettycode=?,shinelevel=?,pagratio=?,pagupneed=?,agvaluelevel=?,rlevelratio=?,tlevelratio=?,elevelratio=?,allmedalmark=?,bhiconurl=?,nextshine_value=?,shinelevelratio=?,isInBlack=?,roomtype=?,leveltype=?,sociatyid=?,sociatyshortname=?,sociatyvaluelevel=?,sociatylevel=?,isbannew=?,isbannewdes=?,isbanstatus=? where friend_id=?",
				new String[] { friendInfoEntity.userid,
						friendInfoEntity.roomid,
						friendInfoEntity.roomVedioLink,
						friendInfoEntity.roomisonline,
						friendInfoEntity.username,
						friendInfoEntity.talentlevel,
						friendInfoEntity.richeslevel, friendInfoEntity.role,
						friendInfoEntity.headiconurl,
						friendInfoEntity.useralbumrq, friendInfoEntity.sex,
						friendInfoEntity.age, friendInfoEntity.address,
						friendInfoEntity.getgift, friendInfoEntity.consumeGold,
						friendInfoEntity.consumeIntegral,
						friendInfoEntity.nextTalentlevel,
						friendInfoEntity.nextRicheslevel,
						friendInfoEntity.nextTalent,
						friendInfoEntity.nextRiches, friendInfoEntity.time,
						String.valueOf(friendInfoEntity.relation),
						friendInfoEntity.friend_id, friendInfoEntity.my_id,
						"" + System.currentTimeMillis(),
						friendInfoEntity.experiencelevel,
						friendInfoEntity.currentexperience,
						friendInfoEntity.nextexperiencelevel,
						friendInfoEntity.nextexperience,
						friendInfoEntity.groupid,
						friendInfoEntity.aglevel,
						friendInfoEntity.agname,
						friendInfoEntity.agvalue,
						friendInfoEntity.examinecount,
						friendInfoEntity.mypositon,
						friendInfoEntity.mypositonname,
						friendInfoEntity.isreceive,
						friendInfoEntity.agtype,
						friendInfoEntity.agshortname,
						friendInfoEntity.agheadiconurl,
						friendInfoEntity.tploginid,
						friendInfoEntity.agtotalvalue,
						friendInfoEntity.rankmark,
						friendInfoEntity.carname,
						friendInfoEntity.cargrowvalue,
						friendInfoEntity.carimage,
						friendInfoEntity.carid,
						friendInfoEntity.medalmark,
						friendInfoEntity.nexttalent_value,
						friendInfoEntity.nextriches_value,
						friendInfoEntity.nextexperience_value,
						friendInfoEntity.prettycode,
						friendInfoEntity.shinelevel,
						friendInfoEntity.pagratio,
						friendInfoEntity.pagupneed,
						friendInfoEntity.agvaluelevel,
						friendInfoEntity.rlevelratio,
						friendInfoEntity.tlevelratio,
						friendInfoEntity.elevelratio,
						friendInfoEntity.allmedalmark,
						friendInfoEntity.bhiconurl,
						friendInfoEntity.nextshine_value,
						friendInfoEntity.shinelevelratio,
						friendInfoEntity.isInBlack,
						friendInfoEntity.roomtype,
						friendInfoEntity.leveltype,
						friendInfoEntity.sociatyid,
						friendInfoEntity.sociatyshortname,
						friendInfoEntity.sociatyvaluelevel,
						friendInfoEntity.sociatylevel,
						friendInfoEntity.isbannew,
						friendInfoEntity.isbannewdes,
						friendInfoEntity.isbanstatus,
						friendInfoEntity.friend_id});

	}
	
	
	
	
	/**
	 * 删除
	 * 
	 * @param friend_id
	 */
	public void delete(String friend_id) {
		if (myDB == null) {
			return;
		}
		// Removes every row with this friend_id, whatever its my_id. A null friend_id becomes the
		// text "null" through String.valueOf.
		myDB.execSQL("delete from friendinfo where friend_id = ?", new String[]{String.valueOf(friend_id)});
	}
	
	
	/**
	 * 全部删除
	 */
	public void deleteAll(){
		if (myDB == null) {
			return;
		} 
		// Clears the whole table, for all my_id values, without a transaction of its own.
		myDB.execSQL("delete from friendinfo");
	}
	
	/**
	 * 结果集转实体类
	 * 
	 * @param cursor
	 * @return
	 */
	public FriendInfoEntity getEntity(Cursor cursor) throws Exception {
		// Columns are looked up by name, so their order in the select statement does not matter,
		// but each name must be present. An absent column gives index -1 and reading it throws,
		// which the callers catch.
		FriendInfoEntity friendInfoEntity = new FriendInfoEntity();
		// _id is the only column read as an int. Every other column, numeric-looking ones
		// included, is read as a String, matching the String values bound in insert and update.
		friendInfoEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		friendInfoEntity.userid = cursor.getString(cursor
				.getColumnIndex("userid"));
		friendInfoEntity.roomid = cursor.getString(cursor
				.getColumnIndex("roomid"));
		friendInfoEntity.roomVedioLink = cursor.getString(cursor
				.getColumnIndex("roomVedioLink"));
		friendInfoEntity.roomisonline = cursor.getString(cursor
				.getColumnIndex("roomisonline"));
		friendInfoEntity.username = cursor.getString(cursor
				.getColumnIndex("username"));
		friendInfoEntity.talentlevel = cursor.getString(cursor
				.getColumnIndex("talentlevel"));
		friendInfoEntity.richeslevel = cursor.getString(cursor
				.getColumnIndex("richeslevel"));
		friendInfoEntity.role = cursor.getString(cursor.getColumnIndex("role"));
		friendInfoEntity.headiconurl = cursor.getString(cursor
				.getColumnIndex("headiconurl"));
		friendInfoEntity.useralbumrq = cursor.getString(cursor
				.getColumnIndex("useralbumrq"));
		friendInfoEntity.sex = cursor.getString(cursor.getColumnIndex("sex"));
		friendInfoEntity.age = cursor.getString(cursor.getColumnIndex("age"));
		friendInfoEntity.address = cursor.getString(cursor
				.getColumnIndex("address"));
		friendInfoEntity.getgift = cursor.getString(cursor
				.getColumnIndex("getgift"));
		friendInfoEntity.consumeGold = cursor.getString(cursor
				.getColumnIndex("consumeGold"));
		friendInfoEntity.consumeIntegral = cursor.getString(cursor
				.getColumnIndex("consumeIntegral"));
		friendInfoEntity.nextTalentlevel = cursor.getString(cursor
				.getColumnIndex("nextTalentlevel"));
		friendInfoEntity.nextRicheslevel = cursor.getString(cursor
				.getColumnIndex("nextRicheslevel"));
		friendInfoEntity.nextTalent = cursor.getString(cursor
				.getColumnIndex("nextTalent"));
		friendInfoEntity.nextRiches = cursor.getString(cursor
				.getColumnIndex("nextRiches"));
		friendInfoEntity.time = cursor.getString(cursor.getColumnIndex("time"));
		friendInfoEntity.relation = cursor.getString(cursor
				.getColumnIndex("relation"));
		friendInfoEntity.friend_id = cursor.getString(cursor
				.getColumnIndex("friend_id"));
		friendInfoEntity.my_id = cursor.getString(cursor
				.getColumnIndex("my_id"));
		// This value comes from the insert or update stamp, not from the server data the entity
		// was saved with. getFriendInfoList sorts on it.
		friendInfoEntity.systemtime = cursor.getString(cursor
				.getColumnIndex("systemtime"));
		friendInfoEntity.experiencelevel = cursor.getString(cursor
				.getColumnIndex("experiencelevel"));
		friendInfoEntity.currentexperience = cursor.getString(cursor
				.getColumnIndex("currentexperience"));
		friendInfoEntity.nextexperiencelevel = cursor.getString(cursor
				.getColumnIndex("nextexperiencelevel"));
		friendInfoEntity.nextexperience = cursor.getString(cursor
				.getColumnIndex("nextexperience"));
		friendInfoEntity.groupid = cursor.getString(cursor
				.getColumnIndex("groupid"));
		friendInfoEntity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
		friendInfoEntity.agname = cursor.getString(cursor.getColumnIndex("agname"));
		friendInfoEntity.agvalue = cursor.getString(cursor.getColumnIndex("agvalue"));
		friendInfoEntity.examinecount = cursor.getString(cursor.getColumnIndex("examinecount"));
		friendInfoEntity.mypositon = cursor.getString(cursor.getColumnIndex("mypositon"));
		friendInfoEntity.mypositonname = cursor.getString(cursor.getColumnIndex("mypositonname"));
		friendInfoEntity.isreceive = cursor.getString(cursor.getColumnIndex("isreceive"));
		friendInfoEntity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
		friendInfoEntity.agshortname = cursor.getString(cursor.getColumnIndex("agshortname"));
		friendInfoEntity.agheadiconurl = cursor.getString(cursor.getColumnIndex("agheadiconurl"));
		friendInfoEntity.tploginid = cursor.getString(cursor.getColumnIndex("tploginid"));
		friendInfoEntity.agtotalvalue = cursor.getString(cursor.getColumnIndex("agtotalvalue"));
		friendInfoEntity.rankmark = cursor.getString(cursor.getColumnIndex("rankmark"));
		friendInfoEntity.carname = cursor.getString(cursor.getColumnIndex("carname"));
		friendInfoEntity.cargrowvalue = cursor.getString(cursor.getColumnIndex("cargrowvalue"));
		friendInfoEntity.carimage = cursor.getString(cursor.getColumnIndex("carimage"));
		friendInfoEntity.carid = cursor.getString(cursor.getColumnIndex("carid"));
		friendInfoEntity.medalmark = cursor.getString(cursor.getColumnIndex("medalmark"));
		friendInfoEntity.nexttalent_value = cursor.getString(cursor.getColumnIndex("nexttalent_value"));
		friendInfoEntity.nextriches_value = cursor.getString(cursor.getColumnIndex("nextriches_value"));
		friendInfoEntity.nextexperience_value = cursor.getString(cursor.getColumnIndex("nextexperience_value"));
		
		friendInfoEntity.prettycode = cursor.getString(cursor.getColumnIndex("prettycode"));
		friendInfoEntity.shinelevel = cursor.getString(cursor.getColumnIndex("shinelevel"));
		friendInfoEntity.pagratio = cursor.getString(cursor.getColumnIndex("pagratio"));
		friendInfoEntity.pagupneed = cursor.getString(cursor.getColumnIndex("pagupneed"));
		friendInfoEntity.agvaluelevel = cursor.getString(cursor.getColumnIndex("agvaluelevel"));
		friendInfoEntity.rlevelratio = cursor.getString(cursor.getColumnIndex("rlevelratio"));
		friendInfoEntity.tlevelratio = cursor.getString(cursor.getColumnIndex("tlevelratio"));
		friendInfoEntity.elevelratio = cursor.getString(cursor.getColumnIndex("elevelratio"));
		friendInfoEntity.allmedalmark = cursor.getString(cursor.getColumnIndex("allmedalmark"));
		friendInfoEntity.bhiconurl = cursor.getString(cursor.getColumnIndex("bhiconurl"));
		friendInfoEntity.nextshine_value = cursor.getString(cursor.getColumnIndex("nextshine_value"));
		friendInfoEntity.shinelevelratio = cursor.getString(cursor.getColumnIndex("shinelevelratio"));
		
		// isInBlack is read back as text. findBlackById compares the same column against 3 in SQL.
		friendInfoEntity.isInBlack = cursor.getString(cursor.getColumnIndex("isInBlack"));
		friendInfoEntity.roomtype = cursor.getString(cursor.getColumnIndex("roomtype"));
		friendInfoEntity.leveltype = cursor.getString(cursor.getColumnIndex("leveltype"));
		friendInfoEntity.sociatyid = cursor.getString(cursor.getColumnIndex("sociatyid"));
		friendInfoEntity.sociatyshortname = cursor.getString(cursor.getColumnIndex("sociatyshortname"));
		friendInfoEntity.sociatyvaluelevel = cursor.getString(cursor.getColumnIndex("sociatyvaluelevel"));
		friendInfoEntity.sociatylevel = cursor.getString(cursor.getColumnIndex("sociatylevel"));
		friendInfoEntity.isbannew = cursor.getString(cursor.getColumnIndex("isbannew"));
		friendInfoEntity.isbannewdes = cursor.getString(cursor.getColumnIndex("isbannewdes"));
		friendInfoEntity.isbanstatus = cursor.getString(cursor.getColumnIndex("isbanstatus"));
		return friendInfoEntity;
	}
	
}
