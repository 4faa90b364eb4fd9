/*
 * Builds the POST body for the room-background list request. getParams puts userid, p, page and
 * the BaseRequest fields into a JSONObject, then adds a key from VideoJNIUtil.requestUYITVMethod
 * with command code "266". It passes the object to HttpPostContentUtil.sendJSONData with "37" and
 * wraps the returned string, under "method", into a RequestBody through getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomBgListRq extends BaseRequest
{
	public String userid;
	public String p;
	public String page;


	public RequestBody getParams()
	{
		JSONObject jsonObject = new JSONObject();
		HashMap<String, String> map = new HashMap<>();
		String method = null;
		try
		{
			jsonObject.put("userid",userid);
			jsonObject.put("p",p);
			jsonObject.put("page",page);

			// 添加公共参数
			jsonObject.put("deviceid", deviceid); // 添加设备ID
			jsonObject.put("version", version);
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);

			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid",e_roomid);

			//添加动态参数
			if (!TextUtils.isEmpty(apptype)){
				jsonObject.put("apptype", apptype);
			}

			// deviceid was already put unconditionally above. In Android's org.json a null value
			// removes the key, and this second put writes the same value again only when it is
			// non-empty.
			if (!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}

			String key = VideoJNIUtil.requestUYITVMethod(userid, version,
					channelID, platform, "266");
			jsonObject.put("key", key);
			method = HttpPostContentUtil.getInstance().sendJSONData("37",
					jsonObject);
			map.put("method", method);
		}
		catch (JSONException e)
		{
			// If a put throws, map.put is skipped and getPostBody is still called, then with an
			// empty map.
			e.printStackTrace();
		}
		RequestBody body = getPostBody(map);
		return body;
	}
}
