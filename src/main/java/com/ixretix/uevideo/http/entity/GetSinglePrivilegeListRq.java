/*
 * Builds the request map for a single privilege list by type. userid and type join the common
 * fields and e_roomid in a JSON object, and a VideoJNIUtil key derived from userid, version,
 * channelID and platform is added. HttpPostContentUtil then encodes the object into the "method"
 * entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSinglePrivilegeListRq extends BaseRequest {

    public String userid;
    public String type;

    /**
     * Returns a plain map rather than a RequestBody, leaving the body format to the caller; after
     * a JSONException the map is returned empty.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> postDataParams = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("type", type);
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
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "160"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postDataParams;
    }
}
