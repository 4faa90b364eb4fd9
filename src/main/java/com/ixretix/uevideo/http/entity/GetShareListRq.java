/*
 * Builds the form body for a share-list request. userid, p and roomid join the common version,
 * channel and platform fields in a JSON object, and a VideoJNIUtil key is added.
 * HttpPostContentUtil then encodes the object as the single "method" value passed to getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareListRq extends BaseRequest {

    public String userid;
    public String p;
    public String roomid;


    public RequestBody getParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> postDataParams = new HashMap<>();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("p", p);
            jsonObject.put("roomid", roomid);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            // apptype and deviceid are sent only when they are neither null nor empty, since
            // TextUtils.isEmpty is true in both cases.
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            jsonObject.put("e_roomid", e_roomid);
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "243"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(postDataParams);
    }
}
