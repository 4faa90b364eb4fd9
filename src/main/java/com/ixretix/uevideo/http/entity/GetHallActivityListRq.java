/*
 * Produces the parameter map for the hall activity list request. getMap places userid,
 * richeslevel, isFCharge, ischeckbday and the inherited request fields in a JSONObject, adds a key
 * from VideoJNIUtil.requestUYITVMethod with code "137", and stores the string returned by
 * HttpPostContentUtil.sendJSONData for "64" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHallActivityListRq extends BaseRequest {

    public String userid;

    public String richeslevel;
    public String isFCharge;
    public String ischeckbday;

    public HashMap<String, String> getMap() {
        HashMap<String, String> maps = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("isFCharge", isFCharge);
            jsonObject.put("ischeckbday", ischeckbday);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            // Optional fields go in only when non-empty; the earlier puts send their keys whenever
            // the value is not null.
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }

            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "137");
            jsonObject.put("key", key);

            HttpPostContentUtil httpContent = HttpPostContentUtil.getInstance();
            String method = httpContent.sendJSONData("64", jsonObject);

            maps.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maps;
    }
}
