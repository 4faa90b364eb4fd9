/*
 * Produces an OkHttp RequestBody for a request with userid, p, roomid and type: they are assembled
 * with the shared BaseRequest fields in a JSONObject, encoded with
 * HttpPostContentUtil.sendJSONData under method, and the map is wrapped by getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRoomMircPkRq extends BaseRequest {
    public String userid;
    public String p;//种类
    public String type;
    public String roomid;

    public RequestBody getParams() {
        JSONObject jsObj = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        try {
            jsObj.put("userid", userid);
            jsObj.put("p", p);
            jsObj.put("roomid", roomid);
            jsObj.put("type", type);
            jsObj.put("version", version);
            jsObj.put("channelID", channelID);
            setCommonParam(jsObj);
            jsObj.put("platform", platform);
            jsObj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            // key comes from VideoJNIUtil.requestUYITVMethod with the fixed code "162", and the
            // JSON is then handed to sendJSONData with "37".
            jsObj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform,
                    "162"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even if a put threw, so the body may be built from a map with no method entry.
        return getPostBody(map);
    }
}
