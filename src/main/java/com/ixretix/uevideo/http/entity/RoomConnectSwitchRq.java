/*
 * Builds the POST body for a room switch request. getParams fills a JSON object with userid, p,
 * type and the shared BaseRequest fields, adds a native key, passes the object to
 * HttpPostContentUtil with code "37" and wraps the returned string as the single "method" form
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

public class RoomConnectSwitchRq extends BaseRequest {

    public String userid;
    public String p;
    public String type;


    public RequestBody getParams() {
        JSONObject content = new JSONObject();

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            content.put("userid", userid);
            content.put("p", p);
            content.put("type", type);
            content.put("version", version);
            content.put("channelID", channelID);
            setCommonParam ( content );
            content.put("platform", platform);
            content.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty ( apptype )) {
                content.put("apptype", apptype);
            }

            if (!TextUtils.isEmpty ( deviceid )) {
                content.put("deviceid", deviceid);
            }
            // The key is derived from userid, version, channelID and platform plus the fixed code
            // "252"; p and type do not feed it.
            content.put("key", VideoJNIUtil.requestUYITVMethod( userid, version, channelID, platform, "252"));

            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "37", content );
            params.put("method", jstr );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getPostBody( params );
    }

}
