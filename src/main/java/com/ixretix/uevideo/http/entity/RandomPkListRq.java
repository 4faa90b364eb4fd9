/*
 * Builds the POST body for the random PK list call. getParams puts the request fields into a JSON
 * object and adds a key from VideoJNIUtil. It hands the object to HttpPostContentUtil with code
 * "37" and posts the result as the single "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取随机pk列表请求实体类
 */
public class RandomPkListRq extends BaseRequest {

    /**
     * 用户ID
     */
    public String userid;

    public String p;

    public String roomid;

    public String page;//第几页

    public RequestBody getParams() {
        JSONObject obj = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            obj.put("userid", userid);
            obj.put("p", p);
            obj.put("roomid", roomid);
            obj.put("page", page);

            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            // apptype and deviceid are sent only when non-empty, and this request has no e_roomid
            // entry.
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            // The key uses "249" with userid, version, channelID and platform, while the method
            // code passed below is "37".
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "249");
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("37", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(map);
    }
}
