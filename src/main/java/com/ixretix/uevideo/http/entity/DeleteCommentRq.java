/*
 * Builds the form map for a call that names a comment by publicid, did, pid and type. getMap
 * writes those fields with userid, p and the inherited common fields into JSON and adds a
 * VideoJNIUtil key. It then stores the string sendJSONData returns under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**删除评论
 */
public class DeleteCommentRq extends BaseRequest{

	public String	userid;
	public String	p;
	public String	publicid;
	public String	did;
	public String	pid;
	public String	type;

	
	
	public HashMap<String, String> getMap() {
		
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("publicid", publicid);
			json.put("did", did);
			json.put("pid", pid);
			json.put("type", type);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);
			// The key is computed only from userid, version, channelID and platform, so publicid,
			// did, pid and type do not enter it.
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "216");
			json.put("key", key);
			String request = HttpPostContentUtil.getInstance().sendJSONData("37", json);
			map.put("method", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
}
