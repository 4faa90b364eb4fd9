/*
 * Builds the create-or-modify request map. getMap puts userid, agname, agshortname, type and the
 * common parameters into JSON. It adds a key computed natively from those values plus version,
 * channelID and platform. It then sends the JSON through HttpPostContentUtil with method code "58"
 * and stores the result under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建公会
 */
public class CreateAGRq extends BaseRequest {
    public String userid;
    public String agname;
    public String agshortname;
    public String type;             //0为创建，1为修改

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();

		try {
			json.put("userid", userid);
			json.put("agname", agname);
			json.put("agshortname", agshortname);
            json.put("type", type);
            json.put("version", version);
            json.put("channelID", channelID);
            setCommonParam(json);

            // These puts come after setCommonParam, so they replace any same-named values it
            // wrote.
            json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				json.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				json.put("deviceid", deviceid);
			}
            String key = VideoJNIUtil.createAG(userid, agname, agshortname, type, version, channelID, platform);
			json.put("key", key);

			String method = "58";
			String strjson = HttpPostContentUtil.getInstance().sendJSONData(method, json);
			map.put("method", strjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
