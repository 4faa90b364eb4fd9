/*
 * Builds an okhttp RequestBody rather than a plain map. getParams fills a JSON object with userid,
 * did, p and the inherited common fields and adds the VideoJNIUtil key. It stores the
 * HttpPostContentUtil string under "method" and passes the map to getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**删除动态
 */
public class DelMyDynamicRq extends BaseRequest{

	public String userid;
	public String did;
	public String p;
	public RequestBody getParams() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("did", did);
			json.put("p", p);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "213");
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("37", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getPostBody is inherited from BaseRequest. If a JSONException was caught above, the map
		// it receives is empty.
		return getPostBody(map);
	}
	
	
	
}
