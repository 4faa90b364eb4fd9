/*
 * Builds the play record request. getMap collects userid and p plus the shared request fields into
 * JSON and adds a key from requestUYITVMethod with code 202. It stores the result of sendJSONData
 * with code 97 under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放记录
 */
public class GetPlayRecordRq extends BaseRequest {

    public String userid, p;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();

        JSONObject j = new JSONObject();
        try {
            j.put("userid", userid);
            j.put("p", p);
            j.put("version", version);
            j.put("channelID", channelID);
            setCommonParam(j);
            j.put("platform", platform);
            j.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                j.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                j.put("deviceid", deviceid);
            }
            // The last argument is the one that changes between the requests built this way, and
            // this class passes 202.
            j.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "202"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", j));
            return map;
        } catch (JSONException e) {
            // When a put fails, the caller gets an empty map.
            e.printStackTrace();
        }
        return map;
    }

}
