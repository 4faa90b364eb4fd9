/*
 * Builds the parameter map for the request for one goods record identified by sku. getMap puts
 * userid, sku, pcount and the inherited request fields into a JSONObject, adds a key from
 * VideoJNIUtil.requestgGetIDGoodsInfo, passes the object with "62" to
 * HttpPostContentUtil.sendJSONData and keeps its result under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDGoodsInfoRq extends BaseRequest {

    public String userid;

    public String sku;
    public String pcount;

    public HashMap<String, String> getMap() {
        HashMap<String, String> maps = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("sku", sku);
            jsonObject.put("pcount", pcount);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsonObject.put("deviceid", deviceid);
            }
            // Unlike the list requests, this key comes from a dedicated VideoJNIUtil method that
            // takes no code argument; it still uses only userid, version, channelID and platform.
            String key = VideoJNIUtil.requestgGetIDGoodsInfo(userid, version, channelID, platform);
            jsonObject.put("key", key);

            HttpPostContentUtil httpContent = HttpPostContentUtil.getInstance();
            String method = httpContent.sendJSONData("62", jsonObject);

            maps.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maps;
    }
}
