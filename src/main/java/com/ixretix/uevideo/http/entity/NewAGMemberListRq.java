/*
 * Builds the POST parameters for the member list query. The eight request fields and the inherited
 * base values go into a JSONObject. VideoJNIUtil.agMemberList derives "key" from userid, groupid,
 * type, version, channelID and platform. HttpPostContentUtil wraps the code "61" and the JSON into
 * the map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGMemberListRq extends BaseRequest
{
	public String userid;
	public String groupid;
	public String richeslevel;
	public String role;
	public String mypositon;
	public String agid;
	public String type; // 1,2,3
	public String page;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		try
		{
			// Null fields are left out of the JSON, because Android's JSONObject.put removes the
			// key when given null.
			json.put("userid", userid);
			json.put("groupid", groupid);
			json.put("richeslevel", richeslevel);
			json.put("role", role);
			json.put("mypositon", mypositon);
			json.put("agid", agid);
			json.put("type", type);
			json.put("page", page);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);

			// apptype and deviceid are added only when TextUtils.isEmpty is false, meaning they
			// are neither null nor "".
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);

			// richeslevel, role, mypositon, agid and page do not feed the key. Of the filter
			// fields, only type does, so switching type from "1" to "2" changes the key but
			// switching page does not.
			json.put("key", VideoJNIUtil.agMemberList(userid, groupid, type, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("61", json));
		}
		catch (JSONException e)
		{
			// A JSONException here leaves the map without "method", and the map is still returned.
			e.printStackTrace();
		}
		return map;
	}
}
