/*
 * Fills a JSON object with userid, page and the inherited request fields, then adds a key from
 * VideoJNIUtil.requestUYITVMethod with the fixed string "119". It encodes the object with
 * HttpPostContentUtil.sendJSONData using "55" and returns a map holding the result under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewLotteryListRq extends BaseRequest {
    public String userid;
    public String page;


    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject root = new JSONObject();
        try {
            root.put("userid", userid);
            root.put("page", page);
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

            // page does not feed the key, which uses only userid, version, channelID, platform and
            // "119".
            String key = VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"119");
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("55", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

}
