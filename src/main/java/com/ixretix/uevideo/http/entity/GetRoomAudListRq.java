/*
 * Builds the POST parameters for a paged room list request. userid, roomid, page and signs join
 * the inherited fields, the key uses code "142", and the JSON is encoded with code "37" into the
 * "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomAudListRq extends BaseRequest {
	public String userid;
	public String roomid;
	public String page;
	public String signs;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsMap = new HashMap<>();
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("userid", userid);
			obj.put("roomid", roomid);
			// page and signs are passed as strings without checks. A null page or signs drops that
			// key from the JSON, because put with null removes the mapping.
			obj.put("page", page);
			obj.put("signs", signs);
			obj.put("version", version);
			obj.put("channelID", channelID);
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
			obj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "142"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", obj));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return paramsMap;
	}

}
