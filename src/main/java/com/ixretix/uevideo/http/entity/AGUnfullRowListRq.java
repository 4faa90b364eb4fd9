/*
 * Builds the form map for the guild's unfilled-positions request. userid, groupid and the shared
 * request fields go into one JSON object with a computed key, and HttpPostContentUtil turns it
 * into the value of "method" under the code "70".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会不满位列表
 */

public class AGUnfullRowListRq extends BaseRequest {

    public String userid;
    public String groupid;

    /**
     * If any put throws a JSONException, the stack trace is printed and an empty map is returned.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("userid", this.userid);
            json.put("groupid", this.groupid);
            json.put("version", version);
            json.put("channelID", channelID);
            setCommonParam(json);
            json.put("platform", this.platform);
            json.put("e_roomid", this.e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                json.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                json.put("deviceid", deviceid);
            }
            // The key depends on userid, groupid, version, channelID and platform, so those must
            // be set before getMap runs.
            json.put("key", VideoJNIUtil.agUnfullRowListRq(userid, groupid, version, channelID, platform));
            String param = HttpPostContentUtil.getInstance().sendJSONData("70", json);
            map.put("method", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
