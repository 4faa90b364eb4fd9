/*
 * Creates the parameter map for a userid request: the id and the shared BaseRequest fields go into
 * a JSONObject that HttpPostContentUtil.sendJSONData converts, with code "42", into the map's
 * single method entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDiscountRq extends BaseRequest {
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
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            // Unlike requestUYITVMethod, VideoJNIUtil.getIntegralDiscountRq derives key from
            // userid, version and channelID only, without platform or a code string.
            jsObj.put("key", VideoJNIUtil.getIntegralDiscountRq(userid, version, channelID));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("42", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is empty when a JSONException was thrown.
        return map;
    }
}
