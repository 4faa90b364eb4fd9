/*
 * Builds the POST body for the guild request. userid, p, type, otype, gid, devicetoken and the
 * shared fields go into JSON, and a key computed from userid, version, channelID, platform and the
 * code "233" is added. HttpPostContentUtil wraps the JSON under "37" for getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAGSociatyRq extends BaseRequest{
	public String userid;
	public String p;
	public String type;
	public String otype;
	public String gid;					// 公会号
	public String devicetoken;

	public String key;
	/**
	 * On a JSONException, the body is built from an empty map.
	 */
	public  RequestBody getParams(){
		JSONObject json = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			json.put("userid", this.userid);
			json.put("p", this.p);
			json.put("type", this.type);
			json.put("otype", this.otype);
			json.put("gid", this.gid);
			// With Android's JSONObject, a null value removes the name, so a devicetoken left null
			// is simply absent from the JSON.
			json.put("devicetoken",this.devicetoken);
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
			json.put("key",VideoJNIUtil.requestUYITVMethod(userid, version, channelID,platform,"233"));
			String param = HttpPostContentUtil.getInstance().sendJSONData("37",json);
			map.put("method",param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(map);
	}
	
}
