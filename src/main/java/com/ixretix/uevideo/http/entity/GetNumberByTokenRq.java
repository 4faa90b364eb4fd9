/*
 * Fills a JSON object with userid, p, deviceid, imsi, imei, token and the inherited request
 * fields, then adds a key from VideoJNIUtil.requestUYITVMethod with the fixed string "223". It
 * encodes the object with HttpPostContentUtil.sendJSONData using "90", puts the result under
 * "method", and returns that map as a RequestBody from getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNumberByTokenRq extends BaseRequest {

    public String userid;
    public String p;
    /**
     * This field hides the inherited deviceid, so both deviceid puts in getParams read the value
     * set on this class.
     */
    public String deviceid;
    public String imsi;
    public String imei;
    public String token;

    public RequestBody getParams() {
        JSONObject root = new JSONObject();
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            root.put("userid", userid);
            root.put("p", p);
            root.put("deviceid", deviceid);
            root.put("imsi", imsi);
            root.put("imei", imei);
            root.put("token", token);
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

            String key = VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"223");
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("90", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, getPostBody receives an empty map.
        return getPostBody(map);
    }

}
