/*
 * Builds the POST parameters for the member check list query. The request fields and the inherited
 * base values go into a JSONObject, and VideoJNIUtil.agCheckMemberListRq derives "key" from six of
 * them. HttpPostContentUtil then wraps the code "67" and the JSON into the map's single "method"
 * entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGCheckMemberListRq extends BaseRequest
{
	public String userid;
	public String groupid;
	public String mypositon;
	public String page;

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		try
		{
			// A null field leaves its key out of the JSON, because Android's JSONObject.put
			// removes the mapping for a null value.
			json.put("userid", userid);
			json.put("groupid", groupid);
			json.put("mypositon", mypositon);
			json.put("page", page);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);

			// TextUtils.isEmpty is true for both null and "", so apptype and deviceid are sent
			// only when they hold text.
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);

			// page is not a key input, so moving from page "1" to "2" changes the JSON but not the
			// key.
			json.put("key", VideoJNIUtil.agCheckMemberListRq(userid, groupid, mypositon, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("67", json));
		}
		catch (JSONException e)
		{
			// If a JSONException occurs, "method" is never added and the caller gets an empty map.
			e.printStackTrace();
		}
		return map;
	}
}
