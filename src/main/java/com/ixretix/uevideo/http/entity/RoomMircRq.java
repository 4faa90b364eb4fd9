/*
 * Builds the POST body for a room request carrying a user, a friend, names and a style type.
 * getParams puts these and the shared BaseRequest fields into one JSON object, adds a native key,
 * passes it to HttpPostContentUtil with code "37" and sends the returned string as the only
 * "method" form entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMircRq extends BaseRequest {

    public String userid;
    public String p;
    public String type;
    public String name;
    public String friendid;

    public String fname;

    public String styletype;

    public RequestBody getParams() {
        JSONObject content = new JSONObject();

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            content.put("userid", userid);
            content.put("p", p);
            content.put("type", type);
            content.put("name", name);
            content.put("friendid", friendid);
            content.put("fname", fname);
            // With org.json a null value is not stored under its name, so any of these request
            // fields left unset is simply absent from the JSON.
            content.put("styletype", styletype);

            content.put("version", version);
            content.put("channelID", channelID);
            setCommonParam ( content );
            content.put("platform", platform);
            content.put("e_roomid", e_roomid);
            // apptype and deviceid are added only when non-empty.
            if (!TextUtils.isEmpty ( apptype )) {
                content.put("apptype", apptype);
            }

            if (!TextUtils.isEmpty ( deviceid )) {
                content.put("deviceid", deviceid);
            }


            // Only userid, version, channelID, platform and the fixed code "163" feed the key; the
            // seven request-specific fields do not.
            content.put("key", VideoJNIUtil.requestUYITVMethod( userid, version, channelID, platform, "163"));

            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "37", content );
            params.put("method", jstr );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getPostBody( params );
    }
}
