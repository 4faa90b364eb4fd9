/*
 * Builds the parameter map for posting a comment. Nine comment fields plus the inherited common
 * fields go into JSON, with a key derived by VideoJNIUtil from userid, version, channelID,
 * platform and a fixed code. HttpPostContentUtil's result for the JSON is stored under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName: PublicCommentRq
 */

public class PublicCommentRq extends BaseRequest {

	/*
	 * 公演评论请求参数
	 */
	public String content;
	public String cruserid;
	public String crusername;
	public String did;
	public String p;
	public String pid;
	public int position;
	public String publicid;
	public String userid;
	public String username;

	public HashMap<String, String> getMap() {
		HashMap<String, String> hashMap = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			// A null field is dropped from the JSON, because JSONObject.put with a null value
			// removes the name.
			jsonObject.put("userid", userid);
			jsonObject.put("p", p);
			jsonObject.put("publicid", publicid);
			jsonObject.put("username", username);
			jsonObject.put("cruserid", cruserid);
			jsonObject.put("crusername", crusername);
			jsonObject.put("content", content);
			jsonObject.put("did", did);
			jsonObject.put("pid", pid);
			// 添加通用参数 
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			// TextUtils.isEmpty covers both null and "", so these two names appear only when they
			// hold text.
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "214"));
			hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));

		} catch (JSONException e) {
			// The failure is only printed; the map is returned anyway and lacks "method" if the
			// error came before that put.
			e.printStackTrace();
		}
		return hashMap;
	}
}
