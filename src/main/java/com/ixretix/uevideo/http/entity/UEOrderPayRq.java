/*
 * Builds a pay-order request in two forms: getMap returns a map, and getParams wraps the same map
 * in an OkHttp RequestBody through the inherited getPostBody. Both fill one JSON object with
 * userid, friendid, paytype, account and client fields, add a key from
 * VideoJNIUtil.requestUYITVMethod with the fixed string "180", and store the sendJSONData result
 * for code "94" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UEOrderPayRq extends BaseRequest {

    public String phoneinfo;
    public String userid;
    public String friendid;
    public String key;
    /**
     * Declared here, so it hides any inherited deviceid; both builders read this field.
     */
    public String deviceid;

    public String paytype;
    public String account;


    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid",userid);
            post1.put("friendid",friendid);
            post1.put("paytype",paytype);
            post1.put("account",account);
            post1.put("version", version);
            // This put runs even when the value is null, and org.json then drops the key.
            post1.put("deviceid", deviceid);
            post1.put("channelID", channelID);
            post1.put("platform", platform);
            post1.put("phoneinfo", phoneinfo);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            // The key comes only from userid, version, channelID, platform and "180", so friendid,
            // paytype and account do not affect it.
            String key=VideoJNIUtil.requestUYITVMethod(userid,version, channelID,platform,180+"");
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("94",post1));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Repeats getMap step for step; a change to one builder must be made in the other to keep both
     * forms equal.
     */
    public RequestBody getParams( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid",userid);
            post1.put("friendid",friendid);
            post1.put("paytype",paytype);
            post1.put("account",account);
            post1.put("version", version);
            post1.put("deviceid", deviceid);
            post1.put("channelID", channelID);
            post1.put("platform", platform);
            post1.put("phoneinfo", phoneinfo);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            String key=VideoJNIUtil.requestUYITVMethod(userid,version, channelID,platform,180+"");
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("94",post1));

        } catch (JSONException e) {
            // If a put fails, the empty map still goes to getPostBody.
            e.printStackTrace();
        }
        return getPostBody(params);
    }

}
