/*
 * Builds the POST parameter map for the V7 purchase. It uses the same fields and steps as
 * GetBuyCarRq, but the key comes from the generic requestUYITVMethod with code 187 and does not
 * take carid.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarV7Rq extends BaseRequest {
    public String userid;
    public String carid;
    public String type;
    public String isswitch;
    public String p;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("carid", carid);
            jsonObject.put("type", type);
            jsonObject.put("isswitch", isswitch);
            jsonObject.put("p", p);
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
            // The key depends only on userid, version, channelID and platform, so carid and type
            // reach the server only inside the JSON.
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "187"));
            // If a JSONException is thrown before this line, the map returned below stays empty.
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
