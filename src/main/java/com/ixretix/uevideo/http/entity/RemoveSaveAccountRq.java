/*
 * Builds the POST body for removing a saved account. getParams fills a JSON object with user,
 * device and common fields and adds a key from VideoJNIUtil using "230". It posts what
 * HttpPostContentUtil returns for code "90" as the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveSaveAccountRq extends BaseRequest {
    public String userid;
    public String p;
    public String sign;
    public String deviceid;
    public String key;
    public String devicetoken;

    public RequestBody getParams() {
        JSONObject obj = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            obj.put("userid", userid);
            obj.put("p", p);
            obj.put("devicetoken", devicetoken);
            obj.put("sign", sign);
            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            // Unlike most requests here, apptype and deviceid are put without an empty check. With
            // org.json a null value removes the key, while an empty string is still sent.
            obj.put("apptype", apptype);
            obj.put("deviceid", deviceid);
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "230");
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("90", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(map);
    }
}
