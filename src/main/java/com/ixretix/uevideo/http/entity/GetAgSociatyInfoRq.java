/*
 * Builds the POST body for one request. The caller fills the public fields and calls getParams,
 * which gathers them and the inherited common fields into a JSON object and adds a key computed
 * from userid, version, channelID and platform. It passes the object through
 * HttpPostContentUtil.sendJSONData and stores the returned string as the single map entry method.
 * The inherited getPostBody then turns that map into the RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAgSociatyInfoRq extends BaseRequest {
	public String userid;
	public String key;
	public String p;
	public String page;
	public String type;
	public String gid;
	public String devicetoken;


	public RequestBody getParams() {
		JSONObject jsonObject = new JSONObject();
		HashMap<String, String> map = new HashMap<>();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("p", p);
			jsonObject.put("page", page);
			jsonObject.put("type", type);
			jsonObject.put("gid", gid);
			jsonObject.put("devicetoken", devicetoken);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			// The key is computed from the field values as they stand when getParams runs, so
			// userid, version, channelID and platform need to be set first.
			jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "232"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(map);
	}
}
