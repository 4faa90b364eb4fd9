/*
 * Builds the POST body for saving an account together with a device token. getParams puts userid,
 * p, devicetoken and the shared BaseRequest fields into one JSON object, adds a native key, passes
 * it to HttpPostContentUtil with code "90" and sends the returned string as the only "method" form
 * entry.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAccountRq extends BaseRequest {

    public String userid;
    public String p;
    public String devicetoken;

    public String key;
    /**
     * This field hides any same-named inherited deviceid, so getParams sends the value set on this
     * class.
     */
    public String deviceid;

    public RequestBody getParams() {
        JSONObject content = new JSONObject();

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            content.put("userid", userid);
            content.put("p", p);
            content.put("devicetoken", devicetoken);
            content.put("version", version);
            content.put("channelID", channelID);
            setCommonParam ( content );
            content.put("platform", platform);
            content.put("e_roomid", e_roomid);
            // apptype and deviceid are put here without an emptiness check.
            content.put("apptype", apptype);
            content.put("deviceid", deviceid);
            // The key comes from userid, version, channelID, platform and the fixed code "229".
            content.put("key", VideoJNIUtil.requestUYITVMethod( userid, version, channelID, platform, "229"));

            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "90", content );
            params.put("method", jstr );
        } catch (JSONException e) {
            // A JSON error prints the trace, and the body is built without "method".
            e.printStackTrace();
        }

        return getPostBody( params );
    }


}
