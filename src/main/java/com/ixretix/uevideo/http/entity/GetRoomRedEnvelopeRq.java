/*
 * Builds the POST body for the room red-envelope request. getParams writes userid, p, roomid,
 * version, channelID, the BaseRequest common parameters, platform and e_roomid into a JSONObject,
 * plus apptype and deviceid when they are non-empty. It adds a key from
 * VideoJNIUtil.requestUYITVMethod with command code "241" and passes the object to
 * sendJSONData("37", ...). It then turns the "method" map into a RequestBody with getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 指令编号：241
* 描述：获取直播间红包
* */
public class GetRoomRedEnvelopeRq extends BaseRequest
{

	public String userid;//用戶ID
	public String p;
	public String roomid;

	public RequestBody getParams()
	{
		JSONObject jsonObject = new JSONObject();
		HashMap<String, String> map = new HashMap<>();
		String method = null;
		try
		{
			jsonObject.put("userid",userid);
			jsonObject.put("p",p);
			jsonObject.put("roomid",roomid);

			// 添加公共参数
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);

			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid",e_roomid);

			//添加动态参数
			if (!TextUtils.isEmpty(apptype)){
				jsonObject.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}

			String key = VideoJNIUtil.requestUYITVMethod(userid, version,
					channelID, platform, "241");
			jsonObject.put("key", key);
			method = HttpPostContentUtil.getInstance().sendJSONData("37",
					jsonObject);
			map.put("method", method);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// getPostBody is reached even after a JSONException, and then receives an empty map.
		RequestBody body = getPostBody(map);
		return body;
	}
}
