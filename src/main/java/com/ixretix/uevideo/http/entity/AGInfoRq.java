/*
 * Builds POST parameters for a request with userid and groupid: getMap puts them and the inherited
 * shared fields into a JSONObject, adds a key from VideoJNIUtil.agInfo, and returns a map whose
 * single entry, "method", is the output of HttpPostContentUtil.sendJSONData("60", json).
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGInfoRq extends BaseRequest {

	//我的用户ID
	public String userid;
	//公会群组ID
	public String groupid;
	
	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		try {
			sb.put("userid", userid);
			sb.put("groupid", groupid);
			//如下公有参数请不要删除!!!
			sb.put("version", version); 
			sb.put("channelID", channelID);
			setCommonParam(sb);
			sb.put("platform", platform);
			sb.put("e_roomid", e_roomid);
			
			if (!TextUtils.isEmpty(apptype)) {
				sb.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)) {
				sb.put("deviceid", deviceid);
			}
			
			sb.put("key", VideoJNIUtil.agInfo(userid,groupid, version,channelID, platform));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("60", sb));
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return map;
	}
}
