/*
 * Builds a POST body by putting the request fields and shared values into JSON with a key from
 * VideoJNIUtil.requestUYITVMethod. HttpPostContentUtil.sendJSONData turns the object into a
 * "method" string, and getPostBody wraps it into the returned RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族管理请求Request
 */
public class SociatyAGManageRq extends BaseRequest {
	/**
	 * 请求内容
	 */
	public String userid;
	public String p;
	public String type;
	public String gid;
	public String devicetoken;
	public String key;

	public RequestBody getParams() {
		JSONObject jsonObject = new JSONObject();
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		try {
			jsonObject.put("userid", userid);// 用户ID
			jsonObject.put("p", p);
			jsonObject.put("type", type);
			jsonObject.put("gid", gid);// 家族id
			jsonObject.put("devicetoken", devicetoken);
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			// Values put after this call replace any it set under the same names.
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			// The key takes the literal "235", where SociatyAGCheckingRq passes "237", although
			// both send under "37"; beyond that literal, only userid, version, channelID and
			// platform vary the key.
			String localKey = VideoJNIUtil.requestUYITVMethod(userid, version,
					channelID, platform,
					"235");
			jsonObject.put("key", localKey);
			String params = HttpPostContentUtil.getInstance().sendJSONData(
					"37", jsonObject);
			paramsIn.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(paramsIn);
	}
}
