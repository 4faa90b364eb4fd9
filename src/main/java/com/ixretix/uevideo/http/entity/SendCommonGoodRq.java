/*
 * Builds the parameter map for an ordinary gift send. getMap puts the gift and receiver fields and
 * the inherited version, channel, platform and room values into a JSONObject, then adds the common
 * parameters and a key from VideoJNIUtil.getCommomGoodInfo computed over seven of the gift fields.
 * It stores the sendJSONData result for code "09" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCommonGoodRq  extends BaseRequest{

	public String userid;
	public String p;
	public String reciveid;
	public String roomid;
	public String productid;
	public String value;
	public String count;
	public String descrption;
	public String revicename;
	
	public HashMap<String, String> getMap(){
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json=new JSONObject();
		try {
			json.put("userid",userid);
			json.put("p",p);
			json.put("reciveid",reciveid);
			json.put("roomid",roomid);
			json.put("productid",productid);
			json.put("value",value);
			json.put("count",count);
			json.put("descrption",descrption);
			json.put("revicename",revicename);
			json.put("version",version);
			json.put("channelID",channelID);
			setCommonParam(json);//添加一些通用参数
			json.put("platform",platform);
			json.put("e_roomid",e_roomid);
			// apptype and deviceid are added only when non-empty; the earlier fields are put even
			// when empty, and dropped only when null.
			if(!TextUtils.isEmpty(apptype)){
				json.put("apptype",apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				json.put("deviceid",deviceid);
			}
			// The key is computed from the field values as they stand when getMap runs, so those
			// fields must be set before the call.
			String key = VideoJNIUtil.getCommomGoodInfo(userid,reciveid,productid,value,count,descrption,revicename);
			json.put("key",key);
			String datas = HttpPostContentUtil.getInstance().sendJSONData("09", json);
			map.put("method", datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
}
