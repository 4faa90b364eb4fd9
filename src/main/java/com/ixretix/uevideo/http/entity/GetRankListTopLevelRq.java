/*
 * Builds the POST parameters for a top-level rank-list request keyed only by userid. It uses the
 * same JSON layout as the other requests in this package, with the code "160" for the key and "99"
 * for sendJSONData.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRankListTopLevelRq extends BaseRequest {
	public String userid;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("userid", userid);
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
			obj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "160"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("99", obj));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// If a put throws, the trace is printed and the map comes back without a "method" entry,
		// so callers get an empty map instead of an exception.
		return paramsMap;
	}

}
