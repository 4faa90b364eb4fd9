/*
 * Builds the form parameters for a details request. It puts did, paging and the inherited common
 * values into a JSONObject, then adds a native key. It returns the wrapped JSON as the single
 * "method" entry of a HashMap rather than as a RequestBody, so the caller builds the body.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetdydetailsRq extends BaseRequest {
	public String did;
	public String userid;
	public String p;
	public String friendid;
	public String page;
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String,String>();
		JSONObject object = new JSONObject();
		try {
			object.put("userid", userid);
			object.put("p", p);
			object.put("friendid", friendid);
			object.put("did", did);
			object.put("page", page);
			object.put("version", version);
			object.put("channelID", channelID);
			setCommonParam(object);
			// Put after setCommonParam, so platform and e_roomid replace any values stored under
			// those names.
			object.put("platform", platform);
			object.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				object.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				object.put("deviceid",deviceid);
			}
			// The key uses the fixed code "217" with userid, version, channelID and platform, so
			// those must be set first.
			object.put("key",
					VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "217"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", object));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the map is returned without "method".
		return map;
	}

}
