/*
 * Builds the POST parameters for a room-list query. The four query fields and the inherited
 * request fields go into one JSON object, and a key from VideoJNIUtil is added last.
 * HttpPostContentUtil then turns the object into the single "method" entry of the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRRoomListRq extends BaseRequest{
	public String userid;
	public String richeslevel;
	public String roomid;
	public String talentlevel;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try
		{
			// A null field drops its key, because JSONObject.put with a null value removes the
			// mapping instead of storing null.
			obj.put("userid", userid);
			obj.put("richeslevel", richeslevel);
			obj.put("roomid", roomid);
			obj.put("talentlevel", talentlevel);
			obj.put("version", version);
			obj.put("channelID", channelID);
			// setCommonParam runs before platform and e_roomid are put, so those two puts replace
			// any value it wrote under the same names, since a JSONObject keeps only the last
			// value for each key.
			setCommonParam(obj);
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
			{
				obj.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid))
			{
				obj.put("deviceid", deviceid);
			}
			// The key is built from userid, version, channelID and platform plus the code "154",
			// the same values already placed in obj above.
			obj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "154"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", obj));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return paramsMap;
	}
	
	
}
