/*
 * Builds the map for a version-check request: getMap writes client fields, device identifiers,
 * userid and the notify fields into one JSON object and stores the sendJSONData result for code
 * "04" under "method". No key entry is added.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionRq extends BaseRequest {


    /**
     * Declared here, so it hides any inherited deviceid; getMap reads this one.
     */
    public String deviceid;
    public String imsi;
    public String imei;
    public String pbrand;
    public String phoneinfo;
    public String userid;
    /**
     * Defaults to "1", so the entertype key is present unless a caller sets it to null.
     */
    public String entertype = "1";

    public String p;
    public String isfinstall;
    public String isnotify;
    public String devicetoken;
    public String notifytype;



    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("version", version);
            post1.put("channelID", channelID);
            setCommonParam(post1);
            post1.put("platform", platform);
            post1.put("e_roomid", e_roomid);

            // These keys are put even when their values are null or empty; org.json drops the null
            // ones and keeps empty strings.
            post1.put("deviceid", deviceid);
            post1.put("imsi", imsi);
            post1.put("imei", imei);
            post1.put("pbrand", pbrand);
            post1.put("userid", userid);
            post1.put("p", p);
            post1.put("phoneinfo", phoneinfo);
            post1.put("apptype", apptype);
            post1.put("entertype", entertype);
            post1.put("isfinstall", isfinstall);
            post1.put("isnotify", isnotify);
            post1.put("devicetoken", devicetoken);
            post1.put("notifytype", notifytype);

            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("04",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }



}
