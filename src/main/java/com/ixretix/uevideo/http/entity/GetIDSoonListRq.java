/*
 * Builds the POST parameters for a paged request tied to one user. getMap fills a JSONObject with
 * userid, page and the shared fields inherited from BaseRequest, adds a key from VideoJNIUtil, and
 * stores the string that HttpPostContentUtil.sendJSONData returns for code "62" as the map's
 * single entry, "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDSoonListRq extends BaseRequest {

    public String userid; // 用户ID
    public String page; // 第几页

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("page", page);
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

            // The key is derived from userid, version, channelID and platform with the constant
            // "156"; page does not enter it.
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "156");
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
