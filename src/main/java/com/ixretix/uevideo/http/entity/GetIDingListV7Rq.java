/*
 * Builds the POST parameters for a request about one user. getMap puts userid and the BaseRequest
 * fields into a JSONObject, adds a key computed by VideoJNIUtil, and hands the object to
 * HttpPostContentUtil with the code "64". The returned string becomes the map's only entry,
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDingListV7Rq extends BaseRequest {

    public String userid; // 用户ID

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);

            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }

            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "156");
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));

        } catch (JSONException e) {
            // A JSONException raised anywhere in the try skips the final map.put, so the caller
            // gets an empty map instead of an exception.
            e.printStackTrace();
        }
        return map;
    }

}
