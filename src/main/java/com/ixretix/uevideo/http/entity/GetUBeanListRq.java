/*
 * Builds the request map for a U-bean list. Only userid and the common version, channel and
 * platform fields go into the JSON, with optional apptype and deviceid. A VideoJNIUtil key is then
 * added, and HttpPostContentUtil encodes the object into the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUBeanListRq extends BaseRequest {

    public String userid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> postDataParams = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            // The key is computed from the same userid, version, channelID and platform values
            // already in the JSON, plus a fixed code used only by this request.
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "261"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postDataParams;
    }
}
