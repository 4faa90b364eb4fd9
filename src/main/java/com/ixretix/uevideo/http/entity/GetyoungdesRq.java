/*
 * Builds the POST body for the request whose response is GetyoungdesRs. The call puts userid, p
 * and the inherited common values into JSON and adds a native key with code "225". It sends the
 * JSON under "method" with the value "90" passed to sendJSONData, and returns the RequestBody from
 * getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetyoungdesRq extends BaseRequest {
	public String userid;
	public String p;
	public RequestBody getParams() {
		JSONObject obj = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			obj.put("userid", userid);
			obj.put("p", p);
			obj.put("version", version);
			obj.put("channelID", channelID);
			setCommonParam(obj);
			// Put after setCommonParam, so platform and e_roomid override any values stored under
			// the same names.
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				obj.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				obj.put("deviceid",deviceid);
			}
			obj.put("key",
					VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "225"));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", obj));
		} catch (JSONException e) {
			// The exception is only printed, and the body is still built from a map that may lack
			// "method".
			e.printStackTrace();
		}
		return getPostBody(map);
	}
	

}
