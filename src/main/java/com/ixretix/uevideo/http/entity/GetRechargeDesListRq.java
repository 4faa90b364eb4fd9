/*
 * Builds the POST parameters for a recharge description request from userid and type plus the
 * inherited fields. The key uses code "155", and the JSON is encoded with code "37", the same
 * encoding code the room-list and GetRoomAudListRq requests use.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRechargeDesListRq extends BaseRequest {
	public	String userid;
	public String	type;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsMap = new HashMap<>();
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("userid", userid);
			obj.put("type", type);
			obj.put("version", version);
			obj.put("channelID", channelID);
			setCommonParam(obj);
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
			{
				obj.put("apptype", apptype);
			}
			// Like apptype, deviceid is sent only when it is neither null nor empty; for example,
			// "" leaves the key out entirely.
			if (!TextUtils.isEmpty(deviceid))
			{
				obj.put("deviceid", deviceid);
			}
			obj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "155"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", obj));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return paramsMap;
	}

}
