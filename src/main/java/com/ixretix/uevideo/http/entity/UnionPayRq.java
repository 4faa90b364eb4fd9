/*
 * Builds the map for a union pay request: getMap fills one JSON object with userid, friendid,
 * paytype, account, carid and client fields, adds a key from VideoJNIUtil.getUnionPayRq, and
 * stores the sendJSONData result for code "45" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayRq extends BaseRequest {

    public String phoneinfo;
    public String userid;
    public String friendid;
    public String key;

    public String paytype;
    public String account;
    public String carid;


    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid",userid);
            post1.put("friendid",friendid);
            post1.put("paytype",paytype);
            post1.put("account",account);
            post1.put("carid",carid);
            post1.put("version", version);
            post1.put("channelID", channelID);
            setCommonParam(post1);
            post1.put("platform", platform);
            post1.put("e_roomid", e_roomid);
            post1.put("phoneinfo", phoneinfo);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            // This key is built from userid, friendid, paytype, account and version, without
            // channelID or platform; carid is not part of it.
            String key=VideoJNIUtil.getUnionPayRq(userid,friendid,paytype,account,version);
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("45",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
