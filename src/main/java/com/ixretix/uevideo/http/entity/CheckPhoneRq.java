/*
 * Builds the phone verification request: getMap collects the fields into a JSONObject, adds common
 * parameters and a natively computed key, then passes the JSON to HttpPostContentUtil with method
 * code "46" and stores the returned string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机
 */
public class CheckPhoneRq extends BaseRequest{
	
	public String userid;
	public String deviceid;
	public String imei;
	public String imsi;
	public String p;
	
	public String phonenumber;// 手机号，type为1时必须有
	public String type;// 0为发送短信验证，1为验证短信验证码，2为绑定手机，3为解绑手机
	/**
	 * This class's own field, fixed to "android"; the same value goes into both the JSON and the
	 * key.
	 */
	private String platform = "android";
	public String version;
	public String channelID;
	
	public HashMap<String, String> getMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key when put receives null, so unset fields are absent from the
			// JSON.
			json.put("userid", userid);
			json.put("phonenumber", phonenumber);
			json.put("type", type);
			json.put("deviceid", deviceid);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("p", p);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {json.put("apptype", apptype);}
			if (!TextUtils.isEmpty(deviceid)) {json.put("deviceid", deviceid);}
			String key = VideoJNIUtil.getCheckPhone(userid, phonenumber, type, version, channelID, platform);
			json.put("key", key);
			
			String method = "46";
			String strjson = HttpPostContentUtil.getInstance().sendJSONData(method, json);
			map.put("method", strjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
