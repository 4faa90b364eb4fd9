/*
 * Builds POST parameters for a request on a group member (offuserid) with an action type: getMap
 * puts userid, agid, ismember, groupid, offuserid and type plus the inherited shared fields into a
 * JSONObject, adds a key from VideoJNIUtil.agHumanChange, and returns a map whose one entry,
 * "method", holds HttpPostContentUtil.sendJSONData("66", json).
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AGHumanChangeRq extends BaseRequest {
	/** 用户的id */
	public String userid;
	/** 所操作的公会的id */
	public String agid;
	/** 是否为成员，默认为-1 */
	public String ismember = "-1";
	/** 所属群组的id */
	public String groupid;
	/** 需要轮换的用户的id */
	public String offuserid;
	/** 操作的类型 1-知道了 2-轮换 */
	public String type;

	@Override
	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject sb = new JSONObject();
		try {
			sb.put("userid", userid);
			sb.put("agid", agid);
			sb.put("ismember", ismember);
			sb.put("groupid", groupid);
			sb.put("offuserid", offuserid);
			sb.put("type", type);
			// 如下公有参数请不要删除!!!
			sb.put("version", version);
			sb.put("channelID", channelID);
			setCommonParam(sb);
			sb.put("platform", platform);
			sb.put("e_roomid", e_roomid);

			if (!TextUtils.isEmpty(apptype)) {
				sb.put("apptype", apptype);
			}

			if (!TextUtils.isEmpty(deviceid)) {
				sb.put("deviceid", deviceid);
			}

			sb.put("key", VideoJNIUtil.agHumanChange(userid, groupid,
					offuserid, type, version, channelID, platform));

			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"66", sb));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
