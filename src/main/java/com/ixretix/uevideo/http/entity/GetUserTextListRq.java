/*
 * Builds the POST body for the user text list request. The call fills a JSONObject from the public
 * fields and the inherited common values, then adds a key computed natively. It wraps the whole
 * object as the "method" form value and turns that map into a RequestBody through the inherited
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

public class GetUserTextListRq extends BaseRequest {
	public String userid;
	public String p;
	public String friendid;
	public String type;
	public String sign;
	public String gid;
	public String page;
	public String devicetoken;
	public String key;
	public RequestBody getParams() {
		JSONObject obj = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			obj.put("userid", userid);
			obj.put("p", p);
			obj.put("friendid", friendid);
			obj.put("type", type);
			obj.put("sign", sign);
			obj.put("gid", gid);
			obj.put("page", page);
			obj.put("devicetoken", devicetoken);
			obj.put("version", version);
			obj.put("channelID", channelID);
			setCommonParam(obj);
			// platform and e_roomid are put after setCommonParam. JSONObject.put replaces an
			// existing key, so any value stored under these names is overwritten here.
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			// TextUtils.isEmpty is true for both null and "", so apptype is sent only when it has
			// text.
			if(!TextUtils.isEmpty(apptype)){
				obj.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				obj.put("deviceid",deviceid);
			}
			// The key is computed from userid, version, channelID and platform, with the fixed
			// code "236". Those four inputs must be set before this call.
			obj.put("key",
					VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "236"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", obj));
		} catch (JSONException e) {
			// If put throws, the stack trace is printed and the map may lack "method", but a body
			// is still built from whatever the map holds.
			e.printStackTrace();
		}
		return getPostBody(map);
	}
}
