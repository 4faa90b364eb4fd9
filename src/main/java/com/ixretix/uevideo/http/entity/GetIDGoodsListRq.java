/*
 * Builds the parameter map for one page of the goods list. getMap puts userid, page and the
 * inherited request fields into a JSONObject, adds a key from VideoJNIUtil.requestUYITVMethod with
 * code "156", and stores the string HttpPostContentUtil.sendJSONData returns for "62" as the only
 * "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDGoodsListRq extends BaseRequest {

    public String userid;

    public String page;

    public HashMap<String, String> getMap() {
        HashMap<String, String> maps = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            // page is sent as given; a null page is dropped from the object by org.json's put
            // instead of being sent.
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
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "156");
            jsonObject.put("key", key);

            HttpPostContentUtil httpContent = HttpPostContentUtil.getInstance();
            String method = httpContent.sendJSONData("62", jsonObject);

            maps.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maps;
    }
}
