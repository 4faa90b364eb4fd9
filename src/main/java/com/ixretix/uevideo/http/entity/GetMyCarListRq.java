/*
 * Turns userid and the inherited request fields into a JSON object, adds a key from VideoJNIUtil,
 * and encodes the object through HttpPostContentUtil.sendJSONData with "64". getMap returns a map
 * whose only entry, "method", holds that string.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCarListRq extends BaseRequest {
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

            if(!TextUtils.isEmpty(apptype)){
                root.put("apptype", apptype);
            }

            if(!TextUtils.isEmpty(deviceid)){
                root.put("deviceid", deviceid);
            }


            // Only userid, version, channelID and platform feed the key, so changing e_roomid,
            // apptype or deviceid does not change it.
            String key = VideoJNIUtil.getMyCarListRq(userid,version,channelID,platform);
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("64", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }


}
