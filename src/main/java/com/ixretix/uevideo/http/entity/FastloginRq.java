/*
 * Builds the POST body for the default login or registration request. getParams collects the login
 * fields, the registration device fields and the inherited common fields into one JSONObject and
 * adds a "key" from VideoJNIUtil. HttpPostContentUtil serializes the JSON with code "37" into the
 * single "method" entry passed to getPostBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//默认登录方式的请求入口
public class FastloginRq extends BaseRequest {
    //登录特有
    public String phonenumber;
    public String roomid;
    public String sign;                    //登录 0 注册 1
    //注册特有
    public String deviceid;
    public String imei;
    public String imsi;
    public String pbrand;                //手机品牌
    public String phoneinfo;
    public String isnotify;
    public String devicetoken;
    public String notifytype;            //3IOS 4AND

    //拼返回method内的json
    @Override
    public RequestBody getParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            jsonObject.put("phonenumber", phonenumber);
            jsonObject.put("roomid", roomid);
            jsonObject.put("sign", sign);
            // A null deviceid is simply absent after this put. The later non-empty check puts the
            // same value again under the same key, which replaces rather than duplicates it.
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("pbrand", pbrand);
            jsonObject.put("phoneinfo", phoneinfo);
            jsonObject.put("isnotify", isnotify);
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

            // notifytype is put after the common fields and the optional apptype and deviceid.
            jsonObject.put("notifytype", notifytype);

            // The key is computed from the literal "-1" in place of a userid, since this class has
            // no userid field, together with the fixed code "224".
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod("-1", version, channelID, platform, "224"));

            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
        } catch (JSONException e) {
            // If JSON building fails, getPostBody is given an empty map.
            e.printStackTrace();
        }
        return getPostBody(hashMap);
    }
}
