/*
 * Builds the parameter map for a car reward request. getMap puts userid, price, carid and the
 * common fields into a JSON object and adds a key from VideoJNIUtil.requestUYITVMethod with "160".
 * It stores what HttpPostContentUtil returns for code "25" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCarListRq extends BaseRequest {
    public String userid;
    public String price;
    public String carid;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("price", price);
            obj.put("carid", carid);
            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            // The key covers only userid, version, channelID and platform; price and carid are not
            // part of it.
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "160");
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("25", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned empty if a JSON error stops the build before the method entry is added.
        return (HashMap<String, String>) map;
    }

}
