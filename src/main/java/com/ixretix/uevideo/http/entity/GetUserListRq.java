/*
 * Builds the form body for a user-list request. userid, p, gid, type, page and devicetoken join
 * the common fields and e_roomid in a JSON object, and a VideoJNIUtil key is added.
 * HttpPostContentUtil then encodes the object as the "method" value that getPostBody turns into a
 * RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListRq extends BaseRequest {
    /**
     * Defaults to "-1", so gid is sent even when the caller never sets it.
     */
    public String gid = "-1";
    public String userid;
    public String p;
    public String page;
    public String devicetoken;
    public String type;
    /**
     * The key field itself is not sent; the JSON "key" entry is always the value computed by
     * VideoJNIUtil in getParams.
     */
    public String key;

    public RequestBody getParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> postDataParams = new HashMap<>();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("p", p);
            jsonObject.put("gid", gid);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            jsonObject.put("devicetoken", devicetoken);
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
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "234"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(postDataParams);
    }
}
