/*
 * Builds the room list request. getMap puts userid, page and groupid, together with the shared
 * request fields, into a JSON object and adds a key from VideoJNIUtil. It then hands the object to
 * HttpPostContentUtil with code 97 and stores the result under "method" in the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播房间列表
 */
public class GetOccRoomListRq extends BaseRequest {

    public String userid, page, groupid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();

        JSONObject j = new JSONObject();
        try {
            j.put("userid", userid);
            j.put("page", page);
            j.put("groupid", groupid);
            j.put("version", version);
            j.put("channelID", channelID);
            setCommonParam(j);
            j.put("platform", platform);
            j.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                j.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                j.put("deviceid", deviceid);
            }
            j.put("key", VideoJNIUtil.getOccRoomListRq(userid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", j));
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException, and it returns the map with no "method"
        // entry.
        return map;
    }

}
