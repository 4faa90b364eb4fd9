/*
 * Builds the POST parameters for a paged request tied to one user, by the same steps as
 * GetIDSoonListRq. userid, page and the BaseRequest fields go into a JSONObject and a VideoJNIUtil
 * key is added. The JSON passed to HttpPostContentUtil.sendJSONData with "62" yields the single
 * "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIdJoinListRq extends BaseRequest {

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

            // GetIDSoonListRq sends the same code "62", but this key is derived with the constant
            // "198" instead of "156".
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "198");
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
