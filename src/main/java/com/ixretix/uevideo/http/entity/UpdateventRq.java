/*
 * Builds the map for a request that sends a content string for a user: getMap puts userid, content
 * and client fields into one JSON object, adds a key from VideoJNIUtil.requestUYITVMethod with the
 * fixed string "153", and stores the sendJSONData result for code "37" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateventRq extends BaseRequest {
    public String userid;
    public String content;


    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid", userid);
            post1.put("content", content);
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

            // The key ignores content; it is built from userid, version, channelID, platform and
            // "153".
            String key= VideoJNIUtil.requestUYITVMethod(userid,version, channelID,platform,"153");
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("37",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
