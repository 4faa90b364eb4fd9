/*
 * Builds the POST parameters for a payment request whose paytype defaults to "16". getMap puts
 * userid, friendid, paytype, v, carid and ip together with the inherited common values into a
 * JSONObject and adds a key from VideoJNIUtil.requestUYITVMethod. It then stores
 * sendJSONData("99", o) under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayH5Rq extends BaseRequest {
	public String userid;
	public String friendid;
	public String paytype = "16";
	public String v;
	public String carid;
	public String ip;
	public String key;
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("friendid", friendid);
			o.put("paytype", paytype);
			o.put("v", v);
			o.put("carid", carid);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid); 
			o.put("ip", ip);
			if(!TextUtils.isEmpty(apptype))o.put("apptype", apptype);
			if(!TextUtils.isEmpty(deviceid))o.put("deviceid", deviceid);
			// The key depends only on userid, version, channelID, platform and the fixed "209"
			// argument. It does not depend on paytype or the other payment fields.
			o.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "209"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("99", o));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
