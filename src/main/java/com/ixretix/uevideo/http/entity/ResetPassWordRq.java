/*
 * Builds the parameter map for resetting a password. getMap puts userid, validatekey, newpass and
 * the common fields into a JSON object and adds a key from VideoJNIUtil.resetPassWord. It stores
 * what HttpPostContentUtil returns for code "46" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordRq extends BaseRequest {
    public String userid;
    public String validatekey;
    public String newpass;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("validatekey", validatekey);
            obj.put("newpass", newpass);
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
            // The key is computed from userid, validatekey, newpass, version, channelID and
            // platform, so all of them must be set before this call.
            String key = VideoJNIUtil.resetPassWord(userid, validatekey, newpass, version, channelID, platform);
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("46", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Empty when a JSON error occurs before the method is stored.
        return (HashMap<String, String>) map;
    }

}
