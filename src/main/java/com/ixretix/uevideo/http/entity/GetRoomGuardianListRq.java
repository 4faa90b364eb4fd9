/*
 * Builds the form map for the room guardian list request. getMap puts userid, friendid, channelID,
 * the BaseRequest common parameters, version, platform and e_roomid into a JSONObject, plus
 * apptype and deviceid when they are non-empty. It adds a key from
 * VideoJNIUtil.requestGetRoomGuardianList and stores the result of sendJSONData("77", ...) under
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 指令编号：77
* 描述：获取直播间守护者列表
* */
public class GetRoomGuardianListRq extends BaseRequest
{

	/**
	 * 自己id
	 */
	public String userid;

	public String friendid;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map=new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		String method = null;
		try
		{
			jsonObject.put("userid",userid);
			jsonObject.put("friendid",friendid);
			// 添加公共参数
			jsonObject.put("channelID", channelID);
			setCommonParam(jsonObject);
			jsonObject.put("version", version);

			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid",e_roomid);

			//添加动态参数
			if (!TextUtils.isEmpty(apptype)){
				jsonObject.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}
			
			// key
			String key = VideoJNIUtil.requestGetRoomGuardianList(userid,friendid,version,channelID, platform);
			jsonObject.put("key", key);
			
			method = HttpPostContentUtil.getInstance().sendJSONData("77", jsonObject);
			map.put("method", method);
			
		}
		catch (JSONException e)
		{
			// The exception is only printed; the caller gets the map without a "method" entry if
			// the failure came before it.
			e.printStackTrace();
		}
		return map;
	}
	
	
}
