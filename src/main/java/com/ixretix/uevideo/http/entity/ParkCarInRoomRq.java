/*
 * Packs userid, friendid, carid and type with the shared request fields into one JSON object and
 * adds a key from the native helper. It then passes the object through
 * HttpPostContentUtil.sendJSONData under command "27". The returned string is the map's only
 * entry, method, and the map stays empty if a JSONException occurs.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkCarInRoomRq extends BaseRequest{

    public String userid;   //登陆者用户id
    public String friendid; //停车位置的用户id
    public String carid;
    public String type;

    public HashMap<String, String> getMap() {

        HashMap<String, String> map = new HashMap<>();
        JSONObject jbodyJsonObject = new JSONObject();
        try {


            // Null fields are left out of the JSON, because org.json removes a mapping when put is
            // given null.
            jbodyJsonObject.put("userid", userid);
            jbodyJsonObject.put("friendid",friendid);
            jbodyJsonObject.put("carid", carid);
            jbodyJsonObject.put("type", type);

            jbodyJsonObject.put("version", version);
            jbodyJsonObject.put("channelID", channelID);
            setCommonParam(jbodyJsonObject);

            jbodyJsonObject.put("platform", platform);

            jbodyJsonObject.put("e_roomid", e_roomid);

            if (!TextUtils.isEmpty(apptype)) {
                jbodyJsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jbodyJsonObject.put("deviceid", deviceid);
            }

            // The key depends on userid, version, channelID and platform plus the fixed code
            // "192"; friendid, carid and type do not enter it.
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "192");
            jbodyJsonObject.put("key", key);

            String data = HttpPostContentUtil.getInstance().sendJSONData("27",
                    jbodyJsonObject);

            map.put("method", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


}
