/*
 * Builds the POST payload for a typed room-list query. Filter fields such as page, type, levels,
 * age, address and coordinates go into one JSON object with the common request fields. A key
 * string from VideoJNIUtil is added, and HttpPostContentUtil turns the whole object into the
 * single "method" form value. getParams wraps that map with getPostBody for OkHttp, while getMap
 * returns the bare map; both build the same JSON, so a field added to one must be added to the
 * other.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomlListByTypeRq extends BaseRequest {
    /**
     * Defaults to "-1", so an unset user still gives a value both in the JSON and as the first
     * input to the key.
     */
    public String userid = "-1";
    public String page;
    public String type;
    public String experiencelevel;
    public String talentlevel;
    public String address;
    public String age;
    public String richeslevel;
    public String lng;
    public String lat;
    public String isFCharge;
    public String ischeckbday;



    public RequestBody getParams() {
        // Fields left null are not added, because org.json's put with a null value removes the
        // name instead of storing it.
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> postDataParams = new HashMap<>();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("page", page);
            jsonObject.put("type", type);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("age", age);
            jsonObject.put("address", address);
            jsonObject.put("talentlevel", talentlevel);
            jsonObject.put("experiencelevel", experiencelevel);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("isFCharge", isFCharge);
            jsonObject.put("ischeckbday", ischeckbday);
            jsonObject.put("channelID", channelID);
            // Puts after setCommonParam overwrite any same-named entries it may have written,
            // since JSONObject.put replaces an existing mapping.
            setCommonParam(jsonObject);
            jsonObject.put("version", version);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            // The key depends only on userid, version, channelID, platform and a fixed code, not
            // on any of the filter fields.
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "152"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("77", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPostBody(postDataParams);
    }

    public HashMap<String, String> getMap() {
        HashMap<String, String> postDataParams = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("page", page);
            jsonObject.put("type", type);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("age", age);
            jsonObject.put("address", address);
            jsonObject.put("talentlevel", talentlevel);
            jsonObject.put("experiencelevel", experiencelevel);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("isFCharge", isFCharge);
            jsonObject.put("ischeckbday", ischeckbday);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("version", version);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "152"));
            postDataParams.put("method", HttpPostContentUtil.getInstance().sendJSONData("77", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postDataParams;
    }
}
