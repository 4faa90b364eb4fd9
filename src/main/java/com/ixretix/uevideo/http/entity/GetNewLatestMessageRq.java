/*
 * Fills a JSON object with userid and the inherited request fields, then adds a key from
 * VideoJNIUtil.requestUYITVMethod with the fixed string "176". It encodes the object with
 * HttpPostContentUtil.sendJSONData using "90" and returns a map holding the encoded string under
 * "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewLatestMessageRq extends BaseRequest {

    public String userid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject root = new JSONObject();
        try {
            root.put("userid", userid);
            root.put("version", version);
            root.put("channelID", channelID);
            setCommonParam(root);
            root.put("platform", platform);
            root.put("e_roomid", e_roomid);

            // TextUtils.isEmpty is true for null and for an empty string, so apptype is sent only
            // when it has at least one character, and deviceid below follows the same rule.
            if(!TextUtils.isEmpty(apptype)){
                root.put("apptype", apptype);
            }

            if(!TextUtils.isEmpty(deviceid)){
                root.put("deviceid", deviceid);
            }


            String key = VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"176");
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("90", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

}
