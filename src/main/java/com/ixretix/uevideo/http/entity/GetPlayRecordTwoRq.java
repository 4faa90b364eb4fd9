/*
 * Builds a request map from userid, p and sign plus the shared request fields. The JSON gets a key
 * from requestUYITVMethod with code 203 and is then passed to sendJSONData with code 97, whose
 * result becomes the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到二级界面数据
 */
public class GetPlayRecordTwoRq extends BaseRequest {

	public String userid, p, sign;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();

		JSONObject j = new JSONObject();
		try {
			j.put("userid", userid);
			j.put("p", p);
			j.put("sign", sign);
			j.put("version", version);
			j.put("channelID", channelID);
			setCommonParam(j);
			j.put("platform", platform);
			j.put("e_roomid", e_roomid);
			// apptype and deviceid are added only when they are non-empty.
			if (!TextUtils.isEmpty(apptype)) {
				j.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				j.put("deviceid", deviceid);
			}
			j.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "203"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", j));
			return map;
		} catch (JSONException e) {
			// A JSONException leaves the returned map empty.
			e.printStackTrace();
		}
		return map;
	}

}
