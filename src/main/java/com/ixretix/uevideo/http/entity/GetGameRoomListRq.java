/*
 * Builds the parameter map for a paged room list request filtered by riches level, age, address,
 * talent level and experience level. getMap puts those fields, userid and the inherited request
 * fields into a JSONObject, adds a key from VideoJNIUtil.requestUYITVMethod using code "128", and
 * hands the object with "64" to HttpPostContentUtil.sendJSONData, whose result becomes the only
 * "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGameRoomListRq extends BaseRequest {

    public String richeslevel;
    public String page;
    public String userid;
    public String age;
    public String address;
    public String talentlevel;
    public String experiencelevel;

    public HashMap<String, String> getMap() {
        HashMap<String, String> maps = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the mapping when the value is null, so filter fields left
            // null are simply absent from the request.
            jsonObject.put("userid", userid);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("page", page);
            jsonObject.put("age", age);
            jsonObject.put("address", address);
            jsonObject.put("talentlevel", talentlevel);
            jsonObject.put("experiencelevel", experiencelevel);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            // The key is computed only from userid, version, channelID and platform, not from the
            // filter values.
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "128");
            jsonObject.put("key", key);

            HttpPostContentUtil httpContent = HttpPostContentUtil.getInstance();
            String method = httpContent.sendJSONData("64", jsonObject);

            maps.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maps;
    }
}
