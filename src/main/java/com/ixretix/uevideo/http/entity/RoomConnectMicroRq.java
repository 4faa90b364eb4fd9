/*
 * Builds the POST body for a call to friendid. getParams puts the caller, callee, type and the
 * shared BaseRequest fields into one JSON object, adds a natively computed key, hands the object
 * to HttpPostContentUtil with code "37" and sends the returned string as the only "method" form
 * entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦拨号
 */
public class RoomConnectMicroRq extends BaseRequest {

    public String userid;
    public String friendid;//被叫的人
    public String type;

    public RequestBody getParams() {
        JSONObject content = new JSONObject();

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            content.put("userid", userid);
            content.put("friendid", friendid);
            content.put("type", type);
            content.put("version", version);
            content.put("channelID", channelID);
            setCommonParam ( content );
            content.put("platform", platform);
            content.put("e_roomid", e_roomid);
            // apptype and deviceid are sent only when non-empty, so the server sees no such key
            // rather than an empty value.
            if (!TextUtils.isEmpty ( apptype )) {
                content.put("apptype", apptype);
            }

            if (!TextUtils.isEmpty ( deviceid )) {
                content.put("deviceid", deviceid);
            }
            // The key depends only on userid, version, channelID, platform and the fixed code
            // "253", not on friendid or type.
            content.put("key", VideoJNIUtil.requestUYITVMethod( userid, version, channelID, platform, "253"));

            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "37", content );
            params.put("method", jstr );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getPostBody( params );
    }
}
