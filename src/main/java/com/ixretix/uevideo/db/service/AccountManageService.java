/*
 * Stores and reads the locally saved login accounts in the accountmanage table through the shared
 * database helper. The constructor captures the helper once, and every method first checks it, so
 * a service built while the helper is still null does nothing, returns false or returns null for
 * its whole life. saveOrUpdateLoginInfo chooses between an insert and updateLoginInfo by whether
 * the userid already has a row. All readers turn rows into entities through getEntity, which looks
 * columns up by name.
 */
package com.ixretix.uevideo.db.service;

import android.database.Cursor;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * 账号管理表的操作
 */
public class AccountManageService
{

	/**
	 * Copied from DB_CommonData.myDB at construction only; a helper assigned there later is not
	 * seen by this instance.
	 */
	private MyDbHelper myDB;

	public AccountManageService()
	{
		myDB = DB_CommonData.myDB;
	}

	/**
	 * 账号登录后数据库保存
	 * 
	 * @param entity
	 */
	public boolean saveOrUpdateLoginInfo(AccountManageEntity entity)
	{
		// Declared outside the try so the finally block can close it on every path, including the
		// early return and exceptions.
		Cursor cursor = null;
		try
		{
			if (myDB == null)
				return false;
			String sql = "select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,medalmark from accountmanage where userid=?";
			cursor = myDB
					.rawQuery(sql,
							new String[] { entity.userid });
			// Any row for this userid means the account exists, so it is overwritten in place
			// instead of gaining a second row.
			if (cursor.moveToNext())
			{
				updateLoginInfo(entity);
			}
			else
			{
				// The order of these names must match the values array below position by position;
				// the _id column is not listed.
				String[] columns = { "userid", "password", "username",
						"talentlevel", "richeslevel", "role", "headiconurl",
						"groupid", "aglevel", "agname", "agtype",
						"agshortname", "islogin", "shinelevel", "pagratio",
						"pagupneed", "agvaluelevel", "prettycode", "leveltype",
						"sociatyid", "sociatyshortname", "sociatyvaluelevel",
						"sociatylevel", "medalmark" };
				// Holds 24 values, one for each of the 24 names above; adding a field means adding
				// it at the same index in both arrays.
				String[] values = { entity.userid, entity.password,
						entity.username, entity.talentlevel, entity.richeslevel,
						entity.role, entity.headiconurl, entity.groupid,
						entity.aglevel, entity.agname, entity.agtype,
						entity.agshortname, entity.islogin, entity.shinelevel,
						entity.pagratio, entity.pagupneed, entity.agvaluelevel,
						entity.prettycode, entity.leveltype, entity.sociatyid,
						entity.sociatyshortname, entity.sociatyvaluelevel,
						entity.sociatylevel, entity.medalmark };

				myDB.insert("accountmanage", columns, values);
			}
			// Reached after either branch, so true does not say which of insert or update ran.
			return true;
		}
		catch (Exception e)
		{
			e.getStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		// Reached only when something in the try threw, so any failure in the query, update or
		// insert gives false.
		return false;
	}

	/***
	 * 更新登录信息
	 * 
	 * @param entity
	 */
	public void updateLoginInfo(AccountManageEntity entity)
	{
		if (myDB == null)
			return;
		// Holds 25 placeholders: the 24 columns, then the userid in the WHERE clause. userid is
		// also set to its own value, so the row keeps its key.
		String sql = "update accountmanage set userid=?,password=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,groupid=?,aglevel=?,agname=?,agtype=?,agshortname=?,islogin=?,shinelevel=?,pagratio=?,pagupneed=?,agvaluelevel=?,prettycode=?,leveltype=?,sociatyid=?,sociatyshortname=?,sociatyvaluelevel=?,sociatylevel=?,medalmark=? where userid=?";
		// The trailing entity.userid fills the WHERE placeholder; dropping it would leave the
		// argument count one short of the placeholders.
		myDB.execSQL(
				sql,
				new String[] { entity.userid, entity.password,
						entity.username, entity.talentlevel,
						entity.richeslevel, entity.role, entity.headiconurl,
						entity.groupid, entity.aglevel, entity.agname,
						entity.agtype, entity.agshortname, entity.islogin,
						entity.shinelevel, entity.pagratio, entity.pagupneed,
						entity.agvaluelevel, entity.prettycode,
						entity.leveltype, entity.sociatyid,
						entity.sociatyshortname, entity.sociatyvaluelevel,
						entity.sociatylevel, entity.medalmark, entity.userid });
	}

	// 登出，状态修改
	public void updateLoginStatu()
	{
		if (myDB == null)
			return;
		// No userid filter: every account row marked as logged in is switched to 0, not just one
		// account.
		String sql = "update accountmanage set islogin=? where islogin=1";
		myDB.execSQL(sql, new String[] { "0" });
	}

	/**
	 * 获取账号信息
	 * 
	 * @param id
	 * @return
	 */
	public AccountManageEntity getAccountManageEntity(String id)
	{
		Cursor cursor = null;
		AccountManageEntity entity = null;
		try
		{
			if (myDB == null)
				return null;
			String sql = "select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,medalmark from accountmanage where userid=?";
			cursor = myDB.rawQuery(sql, new String[] { id });
			// Loops over all rows, so with several rows for the same userid the entity from the
			// last row is returned.
			while (cursor.moveToNext())
			{
				try
				{
					entity = getEntity(cursor);
				}
				catch (Exception e)
				{
					// A row that fails to convert is skipped and the entity from an earlier row,
					// or null, is kept.
					e.printStackTrace();
				}
			}

		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		// Null when the helper is missing or no row matches. An exception from rawQuery itself is
		// not caught here and reaches the caller after the cursor is closed.
		return entity;
	}
	
	/**
	 * 获取账号信息
	 * 
	 * @param id
	 * @return
	 */
	public AccountManageEntity getAccountManageEntityByID(String id)
	{
		Cursor cursor = null;
		AccountManageEntity entity = null;
		try
		{
			if (myDB == null)
				return null;
			String sql = "select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,medalmark from accountmanage where userid = ?";
			cursor = myDB.rawQuery(sql, new String[] { id });
			// Unlike getAccountManageEntity, only the first matching row is converted.
			if (cursor.moveToNext())
			{
				try
				{
					entity = getEntity(cursor);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return entity;
	}

	/**
	 * 获取账号列表信息
	 * 
	 * @return
	 */
	public ArrayList<AccountManageEntity> getAccountManageList()
	{
		Cursor cursor = null;
		ArrayList<AccountManageEntity> list = null;
		try
		{
			// Null here is different from the empty list returned when the table has no rows;
			// callers can tell a missing helper apart from no accounts.
			if (myDB == null)
				return null;
			list = new ArrayList<AccountManageEntity>();
			String sql = "select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl,groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode,leveltype,sociatyid,sociatyshortname,sociatyvaluelevel,sociatylevel,medalmark from accountmanage";
			cursor = myDB.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				try
				{
					// A row that throws during conversion is left out, so the list can be shorter
					// than the row count.
					list.add(getEntity(cursor));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/***
	 * 删掉所有
	 */
	public void deleteAll()
	{
		if (myDB == null)
			return;
		String sql = "delete from accountmanage";
		myDB.execSQL(sql);
	}

	/***
	 * 按id删除
	 */
	public void deleteById(String id)
	{
		if (myDB == null)
			return;
		String sql = "delete from accountmanage where userid=?";
		// Removes every row with this userid, however many duplicates exist.
		myDB.execSQL(sql, new String[] { id });
	}

	/**
	 * 以游标为基础游标的数据挑选实体
	 * 
	 * @param cursor
	 * @return
	 * @throws Exception
	 */
	public AccountManageEntity getEntity(Cursor cursor) throws Exception
	{
		AccountManageEntity entity = new AccountManageEntity();
		// Columns are found by name, so the SELECT column order can change freely, but each name
		// must appear in the query. The _id column is selected but not copied into the entity.
		entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
		entity.password = cursor.getString(cursor.getColumnIndex("password"));
		entity.username = cursor.getString(cursor.getColumnIndex("username"));
		entity.talentlevel = cursor.getString(cursor
				.getColumnIndex("talentlevel"));
		entity.richeslevel = cursor.getString(cursor
				.getColumnIndex("richeslevel"));
		entity.role = cursor.getString(cursor.getColumnIndex("role"));
		entity.headiconurl = cursor.getString(cursor
				.getColumnIndex("headiconurl"));
		entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
		entity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
		entity.agname = cursor.getString(cursor.getColumnIndex("agname"));
		entity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
		entity.agshortname = cursor.getString(cursor
				.getColumnIndex("agshortname"));
		entity.islogin = cursor.getString(cursor.getColumnIndex("islogin"));
		entity.shinelevel = cursor.getString(cursor
				.getColumnIndex("shinelevel"));
		entity.pagratio = cursor.getString(cursor.getColumnIndex("pagratio"));
		entity.pagupneed = cursor.getString(cursor.getColumnIndex("pagupneed"));
		entity.agvaluelevel = cursor.getString(cursor
				.getColumnIndex("agvaluelevel"));
		entity.prettycode = cursor.getString(cursor
				.getColumnIndex("prettycode"));
		entity.leveltype = cursor.getString(cursor.getColumnIndex("leveltype"));
		entity.sociatyid = cursor.getString(cursor.getColumnIndex("sociatyid"));
		entity.sociatyshortname = cursor.getString(cursor
				.getColumnIndex("sociatyshortname"));
		entity.sociatyvaluelevel = cursor.getString(cursor
				.getColumnIndex("sociatyvaluelevel"));
		entity.sociatylevel = cursor.getString(cursor
				.getColumnIndex("sociatylevel"));
		entity.medalmark = cursor.getString(cursor.getColumnIndex("medalmark"));
		return entity;
	}

}
