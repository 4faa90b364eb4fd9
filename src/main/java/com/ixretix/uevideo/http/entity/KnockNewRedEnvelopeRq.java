/*
 * Builds the parameter map for a red-envelope grab request. The request fields and the inherited
 * common values go into a JSONObject, VideoJNIUtil adds a key string, and HttpPostContentUtil
 * turns the object into a string that becomes the map's "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包
 */

public class KnockNewRedEnvelopeRq extends BaseRequest {

    public String userid;
    public String roomid;
    public String sign;
    public String type;
    public String command;

    /**
     * Returns a map whose only entry is "method" when every step succeeds. If a JSONException is
     * raised, the stack trace is printed and the map comes back empty.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("userid", userid);
            o.put("roomid", roomid);
            o.put("sign", sign);
            o.put("type", type);
            o.put("command", command);
            o.put("version", version);
            o.put("channelID", channelID);
            setCommonParam(o);
            o.put("platform", platform);
            o.put("e_roomid", e_roomid);
            // apptype and deviceid are added only when they are non-empty, so an empty string
            // leaves the key out rather than sending it blank.
            if(!TextUtils.isEmpty(apptype)){
                o.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                o.put("deviceid", deviceid);
            }

            // The key is computed from userid, version, channelID and platform plus the literal
            // "123". Those values must be set before getMap runs, and the key is written into o
            // before the object is sent.
            String str = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "123");
            o.put("key", str);
            str = HttpPostContentUtil.getInstance().sendJSONData("54", o);
            params.put("method", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
