/*
 * Holds process-wide database state: the MyDbHelper that the services share, and the cached login
 * record that both methods load through LoginService.
 */
package com.ixretix.uevideo.db.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixretix.uevideo.db.MyDbHelper;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;

/**
 * 本地数据库的各种公共数据
 */
public class DB_CommonData {
	public static MyDbHelper myDB = null;
	
	public static LoginEntity loginInfo = null;
	
	/**
	 * Always queries again and overwrites the cache; the context argument is not used.
	 */
	public static LoginEntity getLoginInfo(Context mContext){
		loginInfo = new LoginService().findLoginInfo();
		return loginInfo;
	}
	
	/**
	 * 判断是否当前登录用户的id
	 * @param user_id
	 * @return
	 */
	public static boolean isCurrentLoginUserId(String user_id){
		// Loads the login only when nothing is cached yet. The result is false when no login
		// exists, its userid is empty, or it differs from user_id.
		if(loginInfo == null){
			loginInfo = new LoginService().findLoginInfo();
		}
		if(loginInfo != null && TextUtils.isEmpty(loginInfo.userid) == false && 
				loginInfo.userid.equals(user_id)){
			return true;
		}
		return false;
	}
}
