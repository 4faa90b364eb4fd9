/*
 * Builds the POST parameters for a login-validation call. getMap puts the request fields and the
 * inherited common values into a JSONObject and adds a key computed by VideoJNIUtil. It then
 * stores the string that HttpPostContentUtil.sendJSONData builds from "46" and that object under
 * the map entry "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLoginRq extends BaseRequest {
	public String userid;
	public String password;
	public String deviceid;
	public String imei;
	public String imsi;
	public String pbrand;
	public String etype;
	public String roomid;
	public String entertype;
	public String pnames; 
	public String phoneinfo;
	public String isnotify;
	public String devicetoken;
	public String conntype;
	public String notifytype;
	
	/**
	 * Android's JSONObject.put removes a name whose value is null, so unset fields are left out of
	 * the payload. If any put throws JSONException, the trace is printed and the returned map has
	 * no entries.
	 */
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("password", password);
			o.put("deviceid", deviceid);
			o.put("imei", imei);
			o.put("imsi", imsi);
			o.put("pbrand", pbrand);
			o.put("etype", etype);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid);
			o.put("phoneinfo", phoneinfo);
			o.put("roomid", roomid);
			o.put("entertype", entertype);
			o.put("pnames", pnames);
			o.put("isnotify", isnotify);
			o.put("devicetoken", devicetoken);
			o.put("conntype", conntype);
			o.put("notifytype", notifytype);
			if(!TextUtils.isEmpty(apptype))o.put("apptype", apptype);
			if(!TextUtils.isEmpty(deviceid))o.put("deviceid", deviceid);
			// The key is computed last, from the same userid, password, deviceid, imei, imsi,
			// version, channelID and platform values that were put above.
			o.put("key", VideoJNIUtil.validateLoginRq(userid, password, deviceid, imei, imsi, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("46", o));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
