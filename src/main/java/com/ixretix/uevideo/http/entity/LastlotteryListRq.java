/*
 * Builds the parameter map for the list request that is keyed by userid, page and sku. Those
 * fields and the inherited common values go into a JSONObject with a VideoJNIUtil key, and
 * HttpPostContentUtil's result becomes the single "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LastlotteryListRq extends BaseRequest {

	public String userid;					//用户id
	public String page;						//页码

	public String sku;
	/**
	 * A null userid, page or sku leaves its key out of the JSON, because JSONObject.put with a
	 * null value removes the mapping.
	 */
	public HashMap<String, String> getMap() {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject o = new JSONObject();
		try {
			o.put("userid", userid);
			o.put("page", page);
			o.put("sku", sku);
			o.put("version", version);
			o.put("channelID", channelID);
			setCommonParam(o);
			o.put("platform", platform);
			o.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				o.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				o.put("deviceid", deviceid);
			}
			// page and sku are not passed here, so the key depends only on userid, version,
			// channelID and platform.
			String str = VideoJNIUtil.requestLastlotteryList(userid, version, channelID, platform);
			o.put("key", str);
			str = HttpPostContentUtil.getInstance().sendJSONData("62", o);
			params.put("method", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
