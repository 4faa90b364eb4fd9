/*
 * Builds the form map for the blacklist request. userid, friendid, type, des and the shared fields
 * go into JSON, a key is added, and HttpPostContentUtil turns the JSON into the "method" value
 * under the code "37".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-黑名单
 */

public class AddChatBlackRq extends BaseRequest{
	public String userid;
	public String friendid;
	public String type;
	public String des;
	/**
	 * On a JSONException, an empty map is returned.
	 */
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", this.userid);
			json.put("friendid", this.friendid);
			json.put("type", this.type);	//type		String		1		否	0加入黑名单1黑名单列表
			json.put("des", this.des);	//des		String		1		加入黑名单时传	内容描述
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", this.platform);
			json.put("e_roomid",this.e_roomid);
			if(!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
			// Unlike the other requests here, the key uses only userid, friendid and version, so
			// changing type or des does not change it.
			json.put("key", VideoJNIUtil.getAddChatBlack(userid,friendid,version));
			String param = HttpPostContentUtil.getInstance().sendJSONData("37",json);
			map.put("method",param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
