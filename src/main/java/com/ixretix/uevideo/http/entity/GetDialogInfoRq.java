/*
 * Builds the POST body for a request carrying userid, p and type plus BaseRequest's shared values.
 * getParams fills a JSONObject and adds a key from VideoJNIUtil.requestUYITVMethod. It then passes
 * the JSON to HttpPostContentUtil.sendJSONData with its own code and wraps the single "method"
 * entry with getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDialogInfoRq extends BaseRequest {
	
	public String userid;
	public String p;
	public String type;



	@Override
	public RequestBody getParams() {
		final JSONObject paramsObject = new JSONObject();
		final HashMap<String, String> paramsMap = new HashMap<>();
		try {
			paramsObject.put("userid", userid);
			paramsObject.put("p", p);
			paramsObject.put("type", type);
			paramsObject.put("version", version);
			paramsObject.put("channelID", channelID);
			setCommonParam(paramsObject);
			paramsObject.put("platform", platform);
			paramsObject.put("e_roomid", e_roomid);
			// When apptype or deviceid is null or empty, it is left out entirely rather than sent
			// blank.
			if (!TextUtils.isEmpty(apptype)){
				paramsObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)){
				paramsObject.put("deviceid", deviceid);
			}
			paramsObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "226"));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", paramsObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves paramsMap without "method", yet a body is still built and
		// returned.
		return getPostBody(paramsMap);
	}
}
