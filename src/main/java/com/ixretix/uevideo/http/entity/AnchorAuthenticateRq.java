/*
 * Builds a flat parameter map for a request carrying name, card, phone, qq and bank fields. Each
 * field sits under its own key instead of being wrapped as JSON, and the VideoJNIUtil result goes
 * under "key".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AnchorAuthenticateRq extends BaseRequest {

	public String userid;
	public String p;
	public String name;
	public String cardid;
	public String phone;
	public String qq;
	public String rname;
	public String abank;
	public String branchbank;
	public String accountbank;
	public String bitmap;
	public ArrayList<String> filePaths = new ArrayList<String>();

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		try {
			// HashMap keeps null values, so an unset field is still present as a key mapped to
			// null. This differs from the JSONObject requests, where a null put removes the key.
			map.put("userid", userid);
			map.put("p", p);
			map.put("name", name);
			map.put("cardid", cardid);
			map.put("phone", phone);
			map.put("qq", qq);
			map.put("rname", rname);
			map.put("abank", abank);
			map.put("branchbank", branchbank);
			map.put("accountbank", accountbank);
			map.put("version", version);
			map.put("channelID", channelID);
			map.put("platform", platform);
			map.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				map.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)) {
				map.put("deviceid", deviceid);
			}
			String sign = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "201");
			map.put("key", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;

	}
}
