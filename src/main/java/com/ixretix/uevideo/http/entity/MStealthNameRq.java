/*
 * Packs userid, stealthname and sign with the inherited common values into a JSONObject and adds a
 * VideoJNIUtil key. HttpPostContentUtil then converts the object into the string returned as the
 * map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
*@Description: 修改用户的隐身昵称
 */
public class MStealthNameRq extends BaseRequest{
	
	public String		userid;			// 用户id
	public String		stealthname;	// 隐身昵称
	public String		sign;			// 隐身标识
	
	/**
	 * If a JSONException is raised, the trace is printed and the returned map is empty.
	 */
	public HashMap<String, String> getMap() {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("stealthname", stealthname);
			o.put("sign", sign);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				o.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				o.put("deviceid", deviceid);
			}
			// The key takes only userid, version, channelID and platform. stealthname and sign
			// travel in the JSON but are not passed here.
			String str = VideoJNIUtil.requestMStealthname(userid, version, channelID, platform);
			o.put("key", str);
			str = HttpPostContentUtil.getInstance().sendJSONData("99", o);
			params.put("method", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
