/*
 * Builds the map for a user-info request with userid and friendid: getMap puts both ids with
 * client fields into one JSON object, adds a key from VideoJNIUtil.getUserInfo, and stores the
 * sendJSONData result for code "04" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRq extends BaseRequest {
    public String userid;
    public String friendid;


    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid", userid);
            post1.put("friendid", friendid);
            post1.put("version", version);
            post1.put("channelID", channelID);
            setCommonParam(post1);
            post1.put("platform", platform);
            post1.put("e_roomid", e_roomid);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }

            // The key depends only on userid and friendid, not on version or the other client
            // fields.
            String key= VideoJNIUtil.getUserInfo(userid,friendid);
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("04",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
