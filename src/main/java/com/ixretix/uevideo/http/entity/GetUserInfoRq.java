/*
 * Builds the request map for a user-info lookup. userid, richeslevel, friendid and type join the
 * common fields and e_roomid in a JSON object, and a VideoJNIUtil key is added.
 * HttpPostContentUtil then encodes the object into the single "method" entry of the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRq extends BaseRequest {
    public String userid;
    public String richeslevel;
    public String friendid;
    public String type;

    public HashMap<String, String> getMap() {
        HashMap<String, String> postDataParams = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("friendid", friendid);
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
            // The key takes userid, version, channelID and platform plus a fixed code; friendid,
            // richeslevel and type do not affect it.
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "116"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("04", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postDataParams;
    }

}
