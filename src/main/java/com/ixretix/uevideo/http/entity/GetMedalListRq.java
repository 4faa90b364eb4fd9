/*
 * Builds the POST parameters for a request about one user. userid and the BaseRequest fields go
 * into a JSONObject, and a key from VideoJNIUtil.requestUYITVMethod with constant "132" is added.
 * HttpPostContentUtil.sendJSONData with code "64" produces the only map entry, "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取用户勋章列表
 */
public class GetMedalListRq extends BaseRequest {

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

            // apptype and deviceid are added only when TextUtils.isEmpty is false, so a null or
            // empty value leaves the name out rather than sending an empty string.
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }

            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "132");
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
