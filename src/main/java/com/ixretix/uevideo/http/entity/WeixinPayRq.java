/*
 * Builds the POST parameters for a payment request whose paytype defaults to "5". getMap puts
 * userid, friendid, paytype, account, carid and phoneinfo together with the inherited common
 * values into a JSONObject and adds a key from VideoJNIUtil.weixinPay. It then stores
 * sendJSONData("94", o) under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayRq extends BaseRequest {
	public String userid;
	public String friendid;
	/**
	 * Callers may overwrite this default before calling getMap. It is sent as it is and plays no
	 * part in computing the key.
	 */
	public String paytype = "5";
	public String account;
	public String carid;
	public String phoneinfo;
	public String key;
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("friendid", friendid);
			o.put("paytype", paytype);
			o.put("account", account);
			o.put("carid", carid);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid); 
			o.put("phoneinfo", phoneinfo);
			if(!TextUtils.isEmpty(apptype))o.put("apptype", apptype);
			if(!TextUtils.isEmpty(deviceid))o.put("deviceid", deviceid);
			o.put("key", VideoJNIUtil.weixinPay(userid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("94", o));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
