/*
 * Builds a request about userid, friendid, roomid and type. getMap collects these with the
 * inherited common fields into a JSONObject, adds a key and sends it through HttpPostContentUtil,
 * whose result is returned as the method entry of a map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IsKickBanChatRq extends BaseRequest {
	
	public String userid;
	
	public String friendid;
	
	public String roomid;
	
	public String type;
	
	
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("userid", userid);
			object.put("friendid", friendid);
			object.put("roomid", roomid);
			object.put("type", type);
			object.put("version", version);
			object.put("channelID", channelID);
			setCommonParam(object);
			object.put("platform", platform);
			object.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				object.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				object.put("deviceid", deviceid);
			}
			// The key is computed from userid, friendid, roomid and type, so all four must be set
			// before getMap is called.
			object.put("key", VideoJNIUtil.getIsKickBanChat(userid, friendid, roomid,type));
			String method = HttpPostContentUtil.getInstance().sendJSONData("34", object);
			map.put("method", method);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	
	
	

}
