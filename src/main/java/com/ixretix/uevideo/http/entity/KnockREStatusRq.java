/*
 * Builds the POST body for the red-envelope status-list query. The request fields and the
 * inherited common values are gathered into a JSONObject and a key from VideoJNIUtil is added.
 * HttpPostContentUtil turns the object into a string stored under "method", and getPostBody
 * converts that map into an OkHttp RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
*@Description: 查询抢红包状态列表
 */
public class KnockREStatusRq extends BaseRequest{
	

	public String		userid;			// 用户id
	public String		roomid;			// 房间号码
	public String		p;				// 登录标识
	public String 		sign;
	public String		type;			// 扩展参数
	public String		command;		// 扩展参数
	public String		key;


	public RequestBody getParams() {
		
		JSONObject o = new JSONObject();
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			o.put("userid", userid);
			o.put("roomid", roomid);
			o.put("p", p);
			o.put("sign", sign);
			o.put("type", type);
			o.put("command", command);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid);
			// An empty apptype or deviceid leaves its key out of the JSON instead of sending an
			// empty string.
			if(!TextUtils.isEmpty(apptype)){
				o.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				o.put("deviceid", deviceid);
			}
			// Passes the literal "240" as the last argument. The key is computed from userid,
			// version, channelID and platform, so those must hold their final values before
			// getParams is called.
			String str = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "240");
			o.put("key", str);
			str = HttpPostContentUtil.getInstance().sendJSONData("37", o);
			params.put("method", str);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSONException, so a failed build still produces a body, made from
		// a map with no "method" entry.
		return getPostBody(params);
	}


}
