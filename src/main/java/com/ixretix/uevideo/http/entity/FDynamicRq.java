/*
 * Builds the POST body for a request carrying userid, p, friendid, did, pcontent and persionid.
 * getParams copies these and the inherited common fields into one JSONObject and adds a "key" from
 * VideoJNIUtil. HttpPostContentUtil then turns the JSON into the single "method" entry (code
 * "37"), and the inherited getPostBody wraps that map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FDynamicRq extends BaseRequest {
    public String userid;
    public String p;
    public String friendid;
    public String did;
    public String pcontent;
    public String persionid;

    //拼返回method内的json
    @Override
    public RequestBody getParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            // org.json's put removes the key when the value is null, so unset fields are left out
            // of the JSON rather than sent as null.
            jsonObject.put("userid", userid);
            jsonObject.put("p", p);
            jsonObject.put("friendid", friendid);
            jsonObject.put("did", did);
            jsonObject.put("pcontent", pcontent);
            jsonObject.put("persionid", persionid);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);

            // TextUtils.isEmpty is true for both null and "", so apptype and deviceid are sent
            // only when they hold text.
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }

            // The key is put before the object is serialized, so it travels inside the same JSON.
            // It is computed from userid, version, channelID, platform and the fixed code "218".
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "218"));

            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
        } catch (JSONException e) {
            // A JSONException skips the put into hashMap, so getPostBody receives an empty map.
            e.printStackTrace();
        }
        return getPostBody(hashMap);
    }
}
