/*
 * Builds the post map for a password change by phone: the phone, SMS code, device and password
 * fields plus common client fields are put into a JSONObject, a key from
 * VideoJNIUtil.requestUYITVMethod with code "146" is added, and HttpPostContentUtil wraps the JSON
 * with code "65" as the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 根据手机修改密码请求 **/
public class ModifyPassByPhoneRq extends BaseRequest {
	public String userid; // 获取ID
	public String phonenumber; // 手机号码
	public String smscode; // 验证码
	public String deviceid; // 设备ID
	public String imei; // ime
	public String imsi; // imsi
	public String oldpass; // 旧密码
	public String newpass; // 新密码

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("phonenumber", phonenumber);
			jsonObject.put("smscode", smscode);
			jsonObject.put("deviceid", deviceid);
			jsonObject.put("imei", imei);
			jsonObject.put("imsi", imsi);
			jsonObject.put("oldpass", oldpass);
			jsonObject.put("newpass", newpass);

			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {
				jsonObject.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}
			// The key is computed from userid, version, channelID and platform only; the phone,
			// code and password values are not inputs to it.
			jsonObject.put("key",
					VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "146"));
			map.put("method",
					HttpPostContentUtil.getInstance().sendJSONData("65", jsonObject));
		} catch (JSONException e) {
			// On JSONException the returned map is empty, because the method entry is the last
			// step in the try block.
			e.printStackTrace();
		}
		return map;

	}
}
