/*
 * Builds the form map for the fans-devote list request. getMap puts userid, type, friendid and
 * page plus the inherited common fields into a JSONObject and adds a "key" from VideoJNIUtil with
 * code "179". It returns a map whose only entry, "method", holds the JSON serialized by
 * HttpPostContentUtil with code "25".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FansDevoteListRq extends BaseRequest {
    public String userid;
    public String type;
    public String friendid;
    public String page;

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("type", type);
            jsonObject.put("friendid", friendid);
            jsonObject.put("page", page);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);

            // Empty or null apptype and deviceid are left out entirely instead of being sent as
            // empty strings.
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "179"));

            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject));
        } catch (JSONException e) {
            // On a JSONException the returned map has no "method" entry and is empty.
            e.printStackTrace();
        }
        return hashMap;
    }
}
