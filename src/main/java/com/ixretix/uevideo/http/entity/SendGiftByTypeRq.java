/*
 * Builds the request for a gift or treasure send chosen by type, in two forms that follow one
 * recipe. getMap returns the parameter map itself, while getParams builds the same map and passes
 * it to getPostBody to get an OkHttp RequestBody. Both copy the gift, device and combo fields and
 * the inherited version, channel, platform, room and app-type values into a JSONObject. They then
 * add the common parameters and a key from VideoJNIUtil.requestSendGiftByType, and put the
 * sendJSONData result for code "09" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftByTypeRq extends BaseRequest {


	
	public String isdefine;// 定制礼物
	public String consumetype;
	public String userid;
	public String p;
	public String reciveid;
	public String roomid;
	public String productid; // 宝物或礼物id
	public String value; 
	public String count; // 数量
	public String descrption; // 描述
	public String revicename; // 接收者名字
	public String ptype;
	public String issbcast;
	public String imsi;
	public String imei;
	public String deviceid;
	public String iscarom;
	
	public String phoneinfo;
	public String coordinate; // 坐标
	public String comboCount;// 连击
	public String definepoints;
	
	/**
	 * Null fields are dropped by JSONObject.put, so only values that are set reach the payload.
	 */
	public HashMap<String, String> getMap(){
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json=new JSONObject();
		try {
			json.put("isdefine",isdefine);
			json.put("consumetype",consumetype);
			json.put("userid",userid);
			json.put("p",p);
			json.put("reciveid",reciveid);
			json.put("roomid",roomid);
			json.put("productid",productid);
			json.put("value",value);
			json.put("count",count);
			json.put("descrption",descrption);
			json.put("revicename",revicename);
			json.put("ptype",ptype);
			json.put("issbcast", issbcast);
			json.put("imsi",imsi);
			json.put("imei",imei);
			json.put("deviceid",deviceid);
			json.put("iscarom",iscarom);
			json.put("version",version);
			json.put("channelID",channelID);
			// Keys written after this call, such as platform and e_roomid, replace any same-named
			// entry that setCommonParam may have added.
			setCommonParam(json);//添加一些通用参数
			json.put("platform",platform);
			json.put("e_roomid",e_roomid);
			json.put("phoneinfo",phoneinfo);
			json.put("coordinate",coordinate);
			json.put("comboCount",comboCount);
			json.put("definepoints",definepoints);
			// apptype is sent only when non-empty, unlike the fields above, which are sent even as
			// empty strings.
			if(!TextUtils.isEmpty(apptype)){
				json.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				json.put("deviceid",deviceid);
			}
			// The key depends only on userid, version, channelID and platform, not on the gift
			// fields.
			String key = VideoJNIUtil.requestSendGiftByType(userid,version,channelID,platform);
			json.put("key",key);
			String datas = HttpPostContentUtil.getInstance().sendJSONData("09", json);
			map.put("method", datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Repeats getMap's JSON steps instead of calling it, so a field added to one must also be
	 * added to the other to keep both request forms equal. On a JSONException the empty map still
	 * goes to getPostBody.
	 */
	public RequestBody getParams(){
		
		JSONObject json=new JSONObject();
		HashMap<String, String> map = new HashMap<String, String>();
		
		try {
			json.put("isdefine",isdefine);
			json.put("consumetype",consumetype);
			json.put("userid",userid);
			json.put("p",p);
			json.put("reciveid",reciveid);
			json.put("roomid",roomid);
			json.put("productid",productid);
			json.put("value",value);
			json.put("count",count);
			json.put("descrption",descrption);
			json.put("revicename",revicename);
			json.put("ptype",ptype);
			json.put("issbcast",issbcast);
			json.put("imsi",imsi);
			json.put("imei",imei);
			json.put("deviceid",deviceid);
			json.put("iscarom",iscarom);
			json.put("version",version);
			json.put("channelID",channelID);
			setCommonParam(json);//添加一些通用参数
			json.put("platform",platform);
			json.put("e_roomid",e_roomid);
			json.put("phoneinfo",phoneinfo);
			json.put("coordinate",coordinate);
			json.put("comboCount",comboCount);
			json.put("definepoints",definepoints);
			if(!TextUtils.isEmpty(apptype)){
				json.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				json.put("deviceid",deviceid);
			}
			String key = VideoJNIUtil.requestSendGiftByType(userid,version,channelID,platform);
			json.put("key",key);
			String datas = HttpPostContentUtil.getInstance().sendJSONData("09", json);
			map.put("method", datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getPostBody(map);
	}
}
