/*
 * Builds the parameter map for a paged guardian-list query about friendid. getMap fills one JSON
 * object with the request and shared BaseRequest fields, adds a key from a dedicated native
 * method, passes the object to HttpPostContentUtil with code "37" and returns the map holding the
 * resulting "method" string, leaving body construction to the caller.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 守护列表
 */
public class SelectGuardianListRq extends BaseRequest {

    public String userid;
    public String friendid;
    public String page;
    public String type;

    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userid", userid);
            jobj.put("friendid", friendid);
            // page is sent as the string it holds; no default is applied, so a null page is left
            // out of the JSON.
            jobj.put("page", page);
            jobj.put("type", type);
            jobj.put("version", version);
            jobj.put("channelID", channelID);
            setCommonParam ( jobj );
            jobj.put("platform", platform);
            jobj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty ( apptype )) {
                jobj.put("apptype", apptype);
            }

            if (!TextUtils.isEmpty ( deviceid )) {
                jobj.put("deviceid", deviceid);
            }
            // Unlike the generic key call, selectGuardianListRq takes no code argument; only
            // userid, version, channelID and platform feed it.
            jobj.put("key"	, VideoJNIUtil.selectGuardianListRq(userid, version, channelID, platform));

            String jstr = HttpPostContentUtil.getInstance().sendJSONData( "37", jobj );
            params.put("method", jstr );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }
}
