/*
 * Builds the POST parameter map for a purchase. carid, type, isswitch and p join userid and the
 * common fields in JSON, and a key from VideoJNIUtil.getBuyCarRq is added. The result of
 * sendJSONData becomes the single method entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarRq extends BaseRequest {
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
            // Unlike the list requests, the key here comes from a dedicated VideoJNIUtil method
            // that also takes carid, so carid has to be set before getMap is called.
            jsonObject.put("key", VideoJNIUtil.getBuyCarRq(userid, carid, version, channelID, platform));
            // Uses the same sendJSONData code as GetBuyCarListRq.
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
