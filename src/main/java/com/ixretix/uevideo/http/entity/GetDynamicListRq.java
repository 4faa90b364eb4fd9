/*
 * Builds the POST body for a list request. getParams puts userid, p, isrecommend, friendid, type
 * and page plus BaseRequest's shared values into a JSONObject and adds a key from
 * VideoJNIUtil.requestUYITVMethod. It then hands HttpPostContentUtil.sendJSONData's result to
 * getPostBody as the single "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDynamicListRq extends BaseRequest {
	
	public String userid;
	public String p;
	/**
	 * Defaults to "1", so it is sent even when the caller never sets it; assigning null drops it
	 * from the JSON.
	 */
	public String isrecommend = "1";
	public String friendid;
	public String type; //1寒暄贴，2 公会贴，3 我的动态 （我，好友），5 动态精华贴
	public String page;
	

	@Override
	public RequestBody getParams() {
		final JSONObject paramsObject = new JSONObject();
		final HashMap<String, String> paramsMap = new HashMap<>();
		try {
			
			paramsObject.put("userid", userid);
			paramsObject.put("p", p);
			paramsObject.put("isrecommend", isrecommend);
			paramsObject.put("friendid", friendid);
			paramsObject.put("type", type);
			paramsObject.put("page", page);
			paramsObject.put("version", version);
			paramsObject.put("channelID", channelID);
			setCommonParam(paramsObject);
			paramsObject.put("platform", platform);
			paramsObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) paramsObject.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid)) paramsObject.put("deviceid", deviceid);
			paramsObject.put("key",VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "211"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", paramsObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves the map empty, and an empty form is still returned.
		return getPostBody(paramsMap);
	}

}
