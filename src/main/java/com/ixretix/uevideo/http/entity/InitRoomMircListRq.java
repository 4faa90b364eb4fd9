/*
 * Builds an OkHttp RequestBody for a request with userid, p, roomid and page: the values and the
 * shared BaseRequest fields go into a JSONObject, its sendJSONData string becomes the method
 * entry, and getPostBody turns the map into the body.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRoomMircListRq extends BaseRequest {
    public String userid;
    public String p;//种类
    public String roomid;
    public String page;

    public RequestBody getParams() {
        JSONObject jsObj = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        try {
            jsObj.put("userid", userid);
            jsObj.put("p", p);
            jsObj.put("roomid", roomid);
            jsObj.put("page", page);
            jsObj.put("version", version);
            jsObj.put("channelID", channelID);
            // setCommonParam precedes the puts for platform, e_roomid, apptype and deviceid, so
            // those later values replace any same-named entries.
            setCommonParam(jsObj);
            jsObj.put("platform", platform);
            jsObj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            jsObj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform,
                    "251"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is reached even after a JSONException, in which case getPostBody gets an empty
        // map.
        return getPostBody(map);
    }
}
