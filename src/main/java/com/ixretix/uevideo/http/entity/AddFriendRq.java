/*
 * Builds the form map for the add-friend request. userid, friendid, roomid and the shared fields
 * go into JSON, which HttpPostContentUtil turns into the "method" value under the code "25".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页-加好友
 */

public class AddFriendRq extends BaseRequest {
	public String userid;
	public String friendid;
	/**
	 * Starts as "-1", which is what gets sent when the caller sets no room.
	 */
	public String roomid ="-1";

    public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", this.userid);
			json.put("friendid", this.friendid);
            json.put("roomid", this.roomid);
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
			// No key entry is added here, unlike the requests that compute one.
			String param = HttpPostContentUtil.getInstance().sendJSONData("25",json);
			map.put("method",param);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return map;
	}

}
