/*
 * Builds the parameter map for a red-envelope grab request. userid, roomid, sign and the inherited
 * common values go into a JSONObject, and VideoJNIUtil.knockRedEnvelope supplies the key.
 * HttpPostContentUtil then turns the object into the string stored as "method".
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
public class KnockRedEnvelopeRq extends BaseRequest {
    public String userid;
    public String roomid;
    public String sign;

    /**
     * If a JSONException is raised, the trace is printed and an empty map is returned.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("userid", userid);
            o.put("roomid", roomid);
            o.put("sign", sign);
            o.put("version", version);
            o.put("channelID", channelID);
            setCommonParam(o);
            o.put("platform", platform);
            o.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                o.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                o.put("deviceid", deviceid);
            }
            // Unlike KnockNewRedEnvelopeRq, this key also takes roomid and sign, so all six inputs
            // must be set before getMap is called.
            String str = VideoJNIUtil.knockRedEnvelope(userid,roomid,sign, version, channelID, platform);
            o.put("key", str);
            str = HttpPostContentUtil.getInstance().sendJSONData("54", o);
            params.put("method", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }
}
