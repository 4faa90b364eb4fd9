/*
 * Builds the form map for submitting feedback. userid and feedbackinfo plus the inherited common
 * fields go into a JSONObject, which HttpPostContentUtil serializes with code "08" into the map's
 * only "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRq extends BaseRequest {
    public String userid;
    public String feedbackinfo;

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("feedbackinfo", feedbackinfo);

            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);

            // Unlike the other requests in this package, no "key" from VideoJNIUtil is added.
            // apptype and deviceid appear only when they are non-empty.
            if (!TextUtils.isEmpty(apptype))
                jsonObject.put("apptype", apptype);
            if (!TextUtils.isEmpty(deviceid))
                jsonObject.put("deviceid", deviceid);

            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("08", jsonObject));
        } catch (JSONException e) {
            // The caller gets an empty map when a JSONException occurs.
            e.printStackTrace();
        }
        return hashMap;
    }
}
