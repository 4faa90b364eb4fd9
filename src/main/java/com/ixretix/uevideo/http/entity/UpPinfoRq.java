/*
 * Builds the map for a request carrying pnames and phoneinfo for a user: getMap puts them with the
 * client fields into one JSON object, adds a key from VideoJNIUtil.requestUYITVMethod with the
 * fixed string "172", and stores the sendJSONData result for code "99" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpPinfoRq extends BaseRequest {

    public String phoneinfo;
    public String userid;
    public String pnames;
    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid",userid);
            post1.put("phoneinfo",phoneinfo);
            post1.put("version", version);
            post1.put("channelID", channelID);
            setCommonParam(post1);
            post1.put("platform", platform);
            post1.put("e_roomid", e_roomid);
            post1.put("pnames", pnames);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            // pnames and phoneinfo are not inputs to the key; only userid, version, channelID,
            // platform and "172" are.
            String key= VideoJNIUtil.requestUYITVMethod(userid,version, channelID,platform,"172");
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("99",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }



}
