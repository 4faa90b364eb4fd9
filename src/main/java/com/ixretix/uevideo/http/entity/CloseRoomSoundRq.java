/*
 * Builds the room sound request as a POST body. getParams gathers the fields into JSON and adds
 * the common parameters. It also adds a key computed natively from userid, version, channelID,
 * platform and the code "277". It then sends the JSON through HttpPostContentUtil under method
 * "37" and wraps the resulting "method" map with getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseRoomSoundRq  extends BaseRequest{
  public String userid;
  public String f_roomid;//房主ID，当前房间ID
  public String roomid;
  public String p;
  public String isclosesound;// (0关闭：无声音1：开启有声音)

	public RequestBody getParams() {
		JSONObject json = new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			json.put("userid", userid);
			json.put("p", p);
			json.put("roomid", roomid);
			json.put("f_roomid", f_roomid);
			json.put("isclosesound", isclosesound);
			
			json.put("deviceid", deviceid);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype)) {json.put("apptype", apptype);}
			if (!TextUtils.isEmpty(deviceid)) {json.put("deviceid", deviceid);}
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "277");
			json.put("key", key);
			
			String strjson = HttpPostContentUtil.getInstance().sendJSONData("37", json);
			map.put("method", strjson);
		} catch (JSONException e) {
			// If a put fails, getPostBody still runs, but with an empty map.
			e.printStackTrace();
		}
		return getPostBody(map);
	}
}
