/*
 * Builds the parameter map for unbinding a phone number from an account. getMap adds userid, p and
 * the common fields to a JSON object and adds a key from VideoJNIUtil.removePhoneBindingRq. It
 * stores what HttpPostContentUtil returns for code "37" under "method".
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
 * 解除手机号和账号绑定请求实体
 */

public class RemovePhoneBindingRq extends BaseRequest {
    /**
     * 用户的ID
     */
    public String userid;

    public String p;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("p", p);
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
            // The key covers userid, version, channelID and platform, but not p.
            String key = VideoJNIUtil.removePhoneBindingRq(userid, version, channelID, platform);
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("37", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned empty if a JSON error stops the build before the method is put.
        return (HashMap<String, String>) map;
    }
}
