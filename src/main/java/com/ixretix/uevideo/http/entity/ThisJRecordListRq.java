/*
 * Builds the parameters for a record-list request: getMap puts userid, page, sku, pcount and
 * client fields into one JSON object, adds a key from VideoJNIUtil.requestThisJRecordList, and
 * stores the sendJSONData result for code "62" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThisJRecordListRq extends BaseRequest {
    public String sku;
    public String pcount;
    public String page;
    public String userid;

    public HashMap<String, String> getMap( ) {
        HashMap<String,String> params=new HashMap<>();
        try {
            JSONObject post1=new JSONObject();

            post1.put("userid",userid);
            post1.put("page", page);
            post1.put("sku", sku);
            post1.put("pcount", pcount);
            post1.put("version", version);
            post1.put("channelID", channelID);
            // Keys put after this call replace any same keys it sets.
            setCommonParam(post1);
            post1.put("platform", platform);
            post1.put("e_roomid", e_roomid);
            if(!TextUtils.isEmpty(apptype)){
                post1.put("apptype", apptype);
            }
            if(!TextUtils.isEmpty(deviceid)){
                post1.put("deviceid", deviceid);
            }
            // page, sku and pcount are not inputs to the key.
            String key=VideoJNIUtil.requestThisJRecordList(userid,version, channelID,platform);
            post1.put("key", key);

            params.put("method", HttpPostContentUtil.getInstance().sendJSONData("62",post1));

        } catch (JSONException e) {
            // The map comes back empty on failure, because "method" is put last.
            e.printStackTrace();
        }
        return params;
    }


}
