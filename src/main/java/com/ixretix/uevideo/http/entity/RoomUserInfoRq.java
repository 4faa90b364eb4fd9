/*
 * Builds parameters for a room user-info lookup of friendid in roomid. Unlike the getParams
 * builders, getMap returns the raw parameter map and leaves body construction to the caller. The
 * JSON object goes to HttpPostContentUtil with code "25", and the key is computed with code "184".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomUserInfoRq extends BaseRequest {

    public String userid;
    public String friendid;
    public String roomid;
    public String isonstealth;

    public String type;

    public String key;

    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();

        JSONObject content = new JSONObject();

        try {

            content.put("userid", userid);
            content.put("friendid", friendid);
            content.put("roomid", roomid);
            content.put("isonstealth", isonstealth);
            content.put("version", version);
            content.put("channelID", channelID);
            setCommonParam ( content );
            content.put("platform", platform);
            content.put("e_roomid", e_roomid);
            // apptype and deviceid are put only when they are non-empty.
            if (!TextUtils.isEmpty ( apptype )) {
                content.put("apptype", apptype);
            }

            if (!TextUtils.isEmpty ( deviceid )) {
                content.put("deviceid", deviceid);
            }
            // type is added after the shared fields; its position has no effect on the key, which
            // is built only from userid, version, channelID and platform.
            content.put("type", type);

            content.put("key", VideoJNIUtil.requestUYITVMethod( userid, version, channelID, platform, "184"));
            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "25", content );
            params.put("method", jstr );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
