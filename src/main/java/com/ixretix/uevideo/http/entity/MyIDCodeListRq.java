/*
 * Builds the post map for a paged list request: userid, page, sku, pcount and common client fields
 * go into a JSONObject, VideoJNIUtil.requestMyIDCodeList supplies the key, and HttpPostContentUtil
 * wraps the JSON with code "62" as the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 我的靓号请求 **/
public class MyIDCodeListRq extends BaseRequest {
	public String userid;
	public String page;
	public String sku;
	public String pcount;

	public HashMap<String, String> getMap() {

		HashMap<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("page", page);
			jsonObject.put("sku", sku);
			jsonObject.put("pcount", pcount);

			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				jsonObject.put("deviceid", deviceid);
			}
			// The key depends only on userid, version, channelID and platform, not on the paging
			// values.
			jsonObject
					.put("key", VideoJNIUtil.requestMyIDCodeList(userid, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonObject));
		} catch (JSONException e) {
			// On failure the map comes back empty, since method is put last.
			e.printStackTrace();
		}

		return map;

	}
}
