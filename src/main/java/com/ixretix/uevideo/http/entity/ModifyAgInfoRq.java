/*
 * Builds the post map for this request: the group fields and common client fields go into a
 * JSONObject, a key from VideoJNIUtil.modifyAgInfo is added, and HttpPostContentUtil turns the
 * JSON, with code "65", into the single "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAgInfoRq extends BaseRequest{
	public String sign;
	public String userid;
	public String groupid;
	public String agname;
	public String agshortname;
	public String adnotice;
	
	public HashMap<String, String> getMap(){
		HashMap<String, String> map=new HashMap<>();
		JSONObject jsonObject=new JSONObject();
		// org.json removes a name whose value is null, so unset fields are left out of the JSON
		// rather than sent as null.
		try {
			jsonObject.put("sign", sign);
			jsonObject.put("userid", userid);
			jsonObject.put("groupid",groupid);
			jsonObject.put("agname", agname);
			jsonObject.put("agshortname", agshortname);
			jsonObject.put("adnotice", adnotice);
			
			jsonObject.put("version",version);
			jsonObject.put("channelID",channelID);
			setCommonParam(jsonObject);
			jsonObject.put("platform", platform);
			jsonObject.put("e_roomid", e_roomid);
			if(!TextUtils.isEmpty(apptype)){
				jsonObject.put("apptype", apptype);
			}
			if(!TextUtils.isEmpty(deviceid)){
				jsonObject.put("deviceid", deviceid);
			}
			
			
			jsonObject.put("key",VideoJNIUtil.modifyAgInfo(userid,groupid, version, channelID,platform));
			
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("65", jsonObject));
		} catch (JSONException e) {
			// If a put throws, the map is returned without a method entry, since that entry is
			// added last.
			e.printStackTrace();
		}
		return map;
		
	}
}
