/*
 * Builds the form map for the guild member list request. The caller sets the public fields, then
 * getMap copies them and the shared request fields into one JSON object, adds a computed key, and
 * has HttpPostContentUtil turn the JSON into the value of "method" under the code "61".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会用户列表
 */

public class AGMemberListRq extends BaseRequest{

    public String userid;
    public String groupid;
    public String mypositon;
    public String agid;
    public String type;

    /**
     * Returns a map whose only entry is "method". If any put throws a JSONException, the stack
     * trace is printed and the map comes back empty.
     */
    public HashMap<String, String> getMap(){
        HashMap<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            // With Android's JSONObject, a null value removes the name, so fields left unset are
            // absent from the JSON rather than sent as null.
            json.put("userid", this.userid);
            json.put("groupid", this.groupid);
            json.put("mypositon", this.mypositon);
            json.put("agid", this.agid);
            json.put("type", this.type);
            json.put("version", version);
            json.put("channelID", channelID);
            setCommonParam(json);
            json.put("platform", this.platform);
            json.put("e_roomid",this.e_roomid);
            if(!TextUtils.isEmpty(apptype)) {
                json.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)) {
                json.put("deviceid", deviceid);
            }
            // The key is computed from userid, groupid, type, version, channelID and platform as
            // they are at this moment, so those must be set before getMap is called.
            json.put("key",VideoJNIUtil.agMemberList(userid,groupid,type,version,channelID,platform));
            String param = HttpPostContentUtil.getInstance().sendJSONData("61",json);
            map.put("method",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
