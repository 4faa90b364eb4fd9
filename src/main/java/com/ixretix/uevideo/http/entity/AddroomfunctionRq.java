/*
 * Builds the POST body for the room-function request. userid, p, roomid, isonstealth, deviceid,
 * imei and the shared fields go into JSON with a key computed from userid, version, channelID,
 * platform and the code "221", which HttpPostContentUtil wraps under "37".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddroomfunctionRq extends BaseRequest{
	public String userid ;
	public String p ;
	public String roomid;
	public String isonstealth;//是否隐身  0是 ，1否
	/**
	 * This field hides the inherited deviceid, so both puts below read this one; setting only the
	 * inherited field sends no deviceid.
	 */
	public String deviceid;
	public String imei;
	
	public  RequestBody getParams(){
		JSONObject json = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			json.put("userid", this.userid);
			json.put("p", this.p);
			json.put("roomid", this.roomid);
			json.put("isonstealth", this.isonstealth);
			json.put("deviceid", this.deviceid);
			json.put("imei", this.imei);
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
			json.put("key",VideoJNIUtil.requestUYITVMethod(userid, version, channelID,platform,"221"));
			String param = HttpPostContentUtil.getInstance().sendJSONData("37",json);
			map.put("method",param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException, the body is built from a map with no "method" entry.
		return getPostBody(map);
	}
}
