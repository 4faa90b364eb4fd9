/*
 * Builds the POST parameters for the guardian request. The nine request fields and the inherited
 * base values go into a JSONObject. VideoJNIUtil.openGuardianRq derives "key" from userid, type,
 * version, channelID and platform only. HttpPostContentUtil wraps the code "78" and the JSON as
 * the map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenGuardianRq extends BaseRequest
{
	public String userid; // 用户id
	public String p; // token
	public String friendid; // 被守护人的id
	public String type;// 1:随机 2:年 3:月；　666:一直开启
	public String time; // 时长 如果是666 此字段传空
	public String isdelete; // 是否删除 0:不删除 1:删除
	public String iskeeppay; // 是否续费 0:不续费 1:续费
	public String guardianid; // 升级后得Id 未升级为空
	public String gconstellatory; // 守护人与被守护人的星座关系

	public HashMap<String, String> getMap()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json = new JSONObject();

		try
		{
			// Any null field, for example an unset guardianid, is left out of the JSON, since
			// JSONObject.put removes the key for null.
			json.put("userid", userid);
			json.put("p", p);
			json.put("friendid", friendid);
			json.put("type", type);
			json.put("time", time);
			json.put("isdelete", isdelete);
			json.put("iskeeppay", iskeeppay);
			json.put("guardianid", guardianid);
			json.put("gconstellatory", gconstellatory);
			json.put("version", version);
			json.put("channelID", channelID);
			setCommonParam(json);
			
			json.put("platform", platform);
			json.put("e_roomid", e_roomid);

			// apptype and deviceid are included only when TextUtils.isEmpty is false, so both null
			// and "" are skipped.
			if (!TextUtils.isEmpty(apptype))
				json.put("apptype", apptype);
			if (!TextUtils.isEmpty(deviceid))
				json.put("deviceid", deviceid);

			// Among the request fields, only userid and type feed the key. friendid, time,
			// isdelete, iskeeppay, guardianid and gconstellatory do not, so changing time from "1"
			// to "3" keeps the same key.
			json.put("key", VideoJNIUtil.openGuardianRq(userid, type, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("78", json));
		}
		catch (JSONException e)
		{
			// After a JSONException, the returned map has no "method" entry.
			e.printStackTrace();
		}
		return map;
	}
}
