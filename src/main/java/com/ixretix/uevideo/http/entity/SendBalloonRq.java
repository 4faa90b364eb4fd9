/*
 * Builds the parameter map for the balloon request. getMap copies the request fields and the
 * inherited version, channel, platform and room values into a JSONObject, then adds the common
 * parameters and a key from VideoJNIUtil.requestSendBalloon. It stores the string returned by
 * HttpPostContentUtil.sendJSONData under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBalloonRq extends BaseRequest{
	public String experiencelevel;
	public String reciveid;
	public String count;
	public String time;
	public String x;
	public String y;
	public String phoneinfo;
	public String isPSpirit;
	public String pjson;
	public String deviceid;	
	
	public String userid;
	public String pbrand;
	
	public HashMap<String, String> getMap(){
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json=new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are left out of
			// the payload rather than sent as null.
			json.put("userid",userid);
			json.put("reciveid",reciveid);
			json.put("count",count);
			json.put("time",time);
			json.put("x",x);
			json.put("y",y);
			json.put("phoneinfo",phoneinfo);
			json.put("isPSpirit",isPSpirit);
			json.put("pjson",pjson);
			json.put("deviceid",deviceid);
			json.put("experiencelevel", experiencelevel);
			json.put("pbrand",pbrand);
			json.put("version",version);
			json.put("channelID",channelID);
			setCommonParam(json);//添加一些通用参数
			// Keys put after setCommonParam replace any same-named key it may have written.
			json.put("platform",platform);
			json.put("e_roomid",e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				json.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				json.put("deviceid",deviceid);
			}
			String key = VideoJNIUtil.requestSendBalloon(userid,version,channelID,platform);
			json.put("key",key);
			String datas = HttpPostContentUtil.getInstance().sendJSONData("36", json);
			map.put("method", datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
