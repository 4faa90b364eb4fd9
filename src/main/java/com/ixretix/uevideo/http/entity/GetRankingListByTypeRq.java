/*
 * Builds the POST parameters for a ranking query by type and category. userid, type, r_category,
 * richeslevel and role join the inherited fields in one JSON object, which HttpPostContentUtil
 * encodes with code "25" into the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRankingListByTypeRq extends BaseRequest {
	public String	userid;
	public String	type;
	public String	r_category;
	public String	richeslevel;
	public String	role;

	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("userid", userid);
			obj.put("type", type);
			obj.put("r_category", r_category);
			obj.put("richeslevel", richeslevel);
			obj.put("role", role);
			obj.put("version", version);
			obj.put("channelID", channelID);
			setCommonParam(obj);
			obj.put("platform", platform);
			obj.put("e_roomid", e_roomid);
			if (!TextUtils.isEmpty(apptype))
			{
				obj.put("apptype", apptype);
			}
			if (!TextUtils.isEmpty(deviceid))
			{
				obj.put("deviceid", deviceid);
			}
			// Unlike the requests that call requestUYITVMethod with a code string, this key comes
			// from a dedicated VideoJNIUtil method. It still draws on userid, version, channelID
			// and platform.
			obj.put("key", VideoJNIUtil.requestGetRankingListByType(userid, version, channelID, platform));
			paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", obj));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return paramsMap;
	}

}
