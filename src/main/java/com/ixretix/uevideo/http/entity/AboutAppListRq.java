/*
 * Builds the POST body for the about-app list request. userid, p, des and the shared fields go
 * into JSON with a key computed from userid, version, channelID, platform and the code "246";
 * HttpPostContentUtil wraps the JSON under "37", and getPostBody turns the map into a body.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAppListRq extends BaseRequest{
	public String userid ;
	public String p ;
	public String des;
	public String key;
	
	/**
	 * Even when a JSONException is thrown, a body is still built, from a map with no "method"
	 * entry.
	 */
	public  RequestBody getParams(){
		JSONObject json = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			json.put("userid", this.userid);
			json.put("p", this.p);
			json.put("des", this.des);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", this.platform);
			json.put("e_roomid",this.e_roomid);
			if(!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
			json.put("key",VideoJNIUtil.requestUYITVMethod(userid, version, channelID,platform,"246"));
			String param = HttpPostContentUtil.getInstance().sendJSONData("37",json);
			map.put("method",param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(map);
	}
	
}
