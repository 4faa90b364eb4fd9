/*
 * Builds the form map for the room contribution and wealth ranking request. getMap writes userid,
 * type, roomid, version, channelID, the BaseRequest common parameters, platform and e_roomid, plus
 * apptype and deviceid when they are non-empty. It adds a key from
 * VideoJNIUtil.requestGetRoomDevoteList and saves the result of sendJSONData("25", ...) under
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
* 指令编号：25
* 描述：获取直播间贡献榜、财富榜列表
* */
public class GetRoomDevoteListRq extends BaseRequest
{

	/**
	 * 自己id
	 */
	public String userid;
	/**
	 * 当前类型
	 */
	public String type;

	/**
	 * 房间id
	 */
	public String roomid;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map=new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		String method = null;
		try
		{
			jsonObject.put("userid",userid);
			jsonObject.put("type", type);
			jsonObject.put("roomid", roomid);
			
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
			
			// key
			String key = VideoJNIUtil.requestGetRoomDevoteList(userid,version,channelID, platform);
			jsonObject.put("key", key);
			
			method = HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject);
			map.put("method", method);
			
		}
		catch (JSONException e)
		{
			// Only printed, so the returned map lacks "method" when a put failed first.
			e.printStackTrace();
		}
		return map;
	}
	
	
}
