/*
 * Builds the parameter map for the registration call. getMap puts the account, device and common
 * fields into a JSON object and adds a key from VideoJNIUtil.getRegInfo. It passes the object with
 * code "01" to HttpPostContentUtil, and the result becomes the map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册请求实体
 */
public class RegRq extends BaseRequest {
    public String username;
    public String userpass;
    public String imei;
    public String imsi;
    public String pbrand;
    public String sex;
    /**
     * Declared here, this field hides the deviceid inherited from BaseRequest, so getMap sends
     * this one.
     */
    public String deviceid;


    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", username);
            obj.put("userpass", userpass);
            obj.put("imei", imei);
            obj.put("imsi", imsi);
            obj.put("pbrand", pbrand);
            obj.put("sex", sex);
            obj.put("deviceid", deviceid);
            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            // deviceid was already put above, so this non-empty check only rewrites the same
            // value.
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            // The key depends on username, userpass, imsi, sex, channelID and imei. Changing any
            // of these after this line would leave the key out of step with the sent values.
            String key = VideoJNIUtil.getRegInfo(username, userpass, imsi, sex, channelID, imei);
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("01", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cast holds because map was created as a HashMap. After a JSON error the map is
        // returned empty.
        return (HashMap<String, String>) map;
    }
}
