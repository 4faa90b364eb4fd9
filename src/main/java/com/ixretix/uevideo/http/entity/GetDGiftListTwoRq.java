/*
 * Builds the POST body for a request carrying user, device and notification fields plus
 * BaseRequest's shared values. getParams fills a JSONObject and adds a key that VideoJNIUtil
 * computes from userid, version, channelID and platform. It then hands the JSON to
 * HttpPostContentUtil.sendJSONData, and the result becomes the only "method" entry passed to
 * getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDGiftListTwoRq extends BaseRequest {
	
	public String userid;
	public String type;//1 国王  2骑士 3 好友
	public String gversion;
	public String deviceid;
	public String imsi;
	public String imei;
	public String cutcontent; //1 不做什么，2 更新特殊礼物请求，3请求超级大礼物
	public String isnotify;
	public String notifytype;
	public String devicetoken;
	public String conntype; //1代表app保活复活，2代表恢复网络，3代表请求房间奇遇中
	@Override
	public RequestBody getParams() {
		final JSONObject paramsObject = new JSONObject();
		final HashMap<String, String> paramsMap = new HashMap<>();
		try {
			// Android's JSONObject.put removes the key when the value is null, so a field left
			// unset is absent from the JSON rather than sent as null.
			paramsObject.put("userid", userid);
			paramsObject.put("type", type);			
			paramsObject.put("gversion", gversion);
			paramsObject.put("deviceid", deviceid);
			paramsObject.put("imsi", imsi);
			paramsObject.put("imei", imei);
			paramsObject.put("apptype", apptype);
			// The JSON key is cut_content, not the field's own name.
			paramsObject.put("cut_content", cutcontent);
			paramsObject.put("version", version);
			paramsObject.put("channelID", channelID);
			setCommonParam(paramsObject);
			paramsObject.put("platform", platform);
			paramsObject.put("e_roomid", e_roomid);
			paramsObject.put("isnotify", isnotify);
			paramsObject.put("devicetoken", devicetoken);
			paramsObject.put("conntype", conntype);
			if (!TextUtils.isEmpty(apptype)){
				paramsObject.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid)){
				paramsObject.put("deviceid", deviceid);
			}
			paramsObject.put("notifytype", notifytype);
			paramsObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "103"));
			// Runs after every put so that the JSON it encodes is complete.
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37",paramsObject));		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException cut the block short, paramsMap is still empty here and an empty form
		// is built.
		return getPostBody(paramsMap);
	}

}
