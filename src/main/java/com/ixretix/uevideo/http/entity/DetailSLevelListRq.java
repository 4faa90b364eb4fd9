/*
 * Builds the form map for a paged list call filtered by sign. getMap writes userid, p, sign and
 * page with the inherited common fields into JSON and adds a VideoJNIUtil key with a fixed code.
 * It then stores the sendJSONData string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**明细列表
 */
public class DetailSLevelListRq extends BaseRequest{


	
	 public String	sign;
	 public String	p;
	 public String	userid;
	 public String	page;
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("sign", sign);
			json.put("page", page);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			// The key covers userid, version, channelID and platform only; sign and page are sent
			// but do not enter it.
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "206");
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("90", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
