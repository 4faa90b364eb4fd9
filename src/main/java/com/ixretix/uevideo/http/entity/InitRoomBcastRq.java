/*
 * Builds the parameter map for a request keyed by userid and roomid: these values and the shared
 * BaseRequest fields go into a JSONObject, which HttpPostContentUtil.sendJSONData turns into the
 * map's method string.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRoomBcastRq extends BaseRequest {
    public String userid;
    public String roomid;
    public String key;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userid", userid);
            jsObj.put("roomid", roomid);
            jsObj.put("version", version);
            jsObj.put("channelID", channelID);
            // This call comes before platform, e_roomid and the optional keys are put, so those
            // later puts win over any same-named entries it may set.
            setCommonParam(jsObj);
            jsObj.put("platform", platform);
            jsObj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            // The JSON key entry is derived by VideoJNIUtil.requestUYITVMethod with the fixed code
            // "185".
            jsObj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform,
                    "185"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
