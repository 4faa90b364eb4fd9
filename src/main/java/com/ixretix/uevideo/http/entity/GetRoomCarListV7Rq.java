/*
 * Produces the form map for the room car-list request, building the same content as
 * GetRoomCarListRq. It uses userid, friendid, version, channelID, the BaseRequest common
 * parameters, platform and e_roomid, plus apptype and deviceid when they are non-empty. It adds a
 * key from requestUYITVMethod with "191" and sends the JSONObject through sendJSONData("64", ...),
 * returning the result under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 指令编号：191
* 描述：获取直播间商家座驾
* */
public class GetRoomCarListV7Rq extends BaseRequest
{

	/**
	 * 用户id
	 */
	public String userid;
	public String friendid;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map= new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		String method = null;
		try
		{
			jsonObject.put("userid",userid);
			jsonObject.put("friendid", friendid);
			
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

			// A null or empty deviceid is not written, because TextUtils.isEmpty is true for both.
			if (!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}
			
			// key
			String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "191");
			jsonObject.put("key", key);
			
			method = HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject);
			map.put("method", method);
			
		}
		catch (JSONException e)
		{
			// The error is only printed, and the caller gets the map without "method" when the
			// exception came before that entry.
			e.printStackTrace();
		}
		return map;
	}
	
	
}
