/*
 * Builds the friend list request in two forms: getMap returns the parameter map, and getParams
 * wraps the same map into an OkHttp RequestBody via getPostBody. Both put identical fields and
 * derive the key from userid, version, page and type through VideoJNIUtil.getFriendListRq. Both
 * send the object with code "07" through HttpPostContentUtil, so a change to one method has to be
 * copied to the other to keep the two forms matching.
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
 * 好友列表请求实体
 */
public class RequestFriendListRq extends BaseRequest {
    public String userid;
    public String myid;
    /**
     * 财富等级
     */
    public String richeslevel;
    /**
     * 列表类型
     */
    public String type;
    /**
     * 页数
     */
    public String page = "1";
    public String key;

    /**
     * Returns the map with a single "method" entry, or an empty map if a JSON error stops the
     * build first.
     */
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("myid", myid);
            obj.put("richeslevel", richeslevel);
            obj.put("type", type);
            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            // page defaults to "1", so the first page is requested unless a caller sets another.
            // It is also part of the key below.
            obj.put("page", page);
            // Because page and type feed the key, set them before calling this method. Changing
            // them later needs a new call to get a matching key.
            String key = VideoJNIUtil.getFriendListRq(userid, version, page, type);
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("07", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }

    /**
     * Same steps as getMap; only the final wrapping into a RequestBody differs.
     */
    public RequestBody getParams() {
        JSONObject obj = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            obj.put("userid", userid);
            obj.put("myid", myid);
            obj.put("richeslevel", richeslevel);
            obj.put("type", type);
            obj.put("version", version);
            obj.put("channelID", channelID);
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            obj.put("page", page);
            String key = VideoJNIUtil.getFriendListRq(userid, version, page, type);
            obj.put("key", key);
            String method = HttpPostContentUtil.getInstance().sendJSONData("07", obj);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(map);
    }
}
