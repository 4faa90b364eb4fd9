/*
 * Fills a JSON object with userid, friendid, roomid, isorder, type, page and the inherited request
 * fields, then adds a key from VideoJNIUtil.requestUYITVMethod with the fixed string "090". It
 * encodes the object with HttpPostContentUtil.sendJSONData using "90" and returns a map holding
 * the encoded string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewMessageListRq extends BaseRequest {

    public String userid;
    public String friendid;
    public String roomid;
    public String isorder;
    public String type;
    public String page;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject root = new JSONObject();
        try {
            // Any of these six left null is absent from the JSON, since JSONObject.put with null
            // removes the name.
            root.put("userid", userid);
            root.put("friendid", friendid);
            root.put("roomid", roomid);
            root.put("isorder", isorder);
            root.put("type", type);
            root.put("page", page);
            root.put("version", version);
            root.put("channelID", channelID);
            setCommonParam(root);
            root.put("platform", platform);
            root.put("e_roomid", e_roomid);

            if(!TextUtils.isEmpty(apptype)){
                root.put("apptype", apptype);
            }

            if(!TextUtils.isEmpty(deviceid)){
                root.put("deviceid", deviceid);
            }


            // Of the six request-specific fields only userid feeds the key, and friendid, roomid,
            // isorder, type and page do not.
            String key = VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"090");
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("90", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

}
