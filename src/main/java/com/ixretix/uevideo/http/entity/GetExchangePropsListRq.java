/*
 * Turns a userid plus inherited request fields into the one-entry parameter map used for a POST.
 * getMap fills a JSONObject, adds a key from VideoJNIUtil.requestUYITVMethod built from userid,
 * version, channelID, platform and the code "130", then passes the object with "64" to
 * HttpPostContentUtil.sendJSONData and stores the returned string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExchangePropsListRq extends BaseRequest {

    public String userid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> maps = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            // apptype and deviceid are put only when non-empty, so an empty value leaves the key
            // out instead of sending "".
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "130");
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
