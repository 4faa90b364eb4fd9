/*
 * Builds the form parameters for the gift stock list request from userid, friendid, roomid and the
 * inherited common values. It returns them as a HashMap with one "method" entry rather than a
 * RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftStockListRq extends BaseRequest {
	public String userid;
	public String friendid;
	public String roomid;
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String,String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", userid);
			obj.put("friendid", friendid);
			obj.put("roomid", roomid);
			obj.put("version", version);
			obj.put("channelID", channelID);
			setCommonParam(obj); 
			// Put after setCommonParam, so platform and e_roomid replace any values stored under
			// those names.
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				obj.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				obj.put("deviceid",deviceid);
			}
			// This key comes from VideoJNIUtil.removePhoneBindingRq with userid, version,
			// channelID and platform, without a per-request code argument.
			obj.put("key",
					VideoJNIUtil.removePhoneBindingRq(userid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put threw, the map comes back without "method".
		return map;
	}

}
