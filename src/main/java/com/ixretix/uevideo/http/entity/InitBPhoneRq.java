/*
 * Turns a userid and the shared BaseRequest fields into a JSONObject and returns a map whose sole
 * method entry is the string HttpPostContentUtil.sendJSONData produces from it with code "25".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitBPhoneRq extends BaseRequest {
    public String userid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userid", userid);
            jsObj.put("version", version);
            jsObj.put("channelID", channelID);
            setCommonParam(jsObj);
            jsObj.put("platform", platform);
            jsObj.put("e_roomid", e_roomid);
            // apptype and deviceid are added only when they are non-null and non-empty;
            // TextUtils.isEmpty covers both cases.
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            // key comes from VideoJNIUtil.requestUYITVMethod with the fixed code "145" and the
            // same userid, version, channelID and platform sent above.
            jsObj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform,
                    "145"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
