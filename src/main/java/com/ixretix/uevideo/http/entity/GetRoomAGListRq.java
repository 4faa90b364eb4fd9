/*
 * Builds the POST parameters for a room group-list request from userid and roomid plus the
 * inherited fields. The key comes from VideoJNIUtil.getRoomAGListRq, and HttpPostContentUtil
 * encodes the JSON with code "64" into the "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomAGListRq extends BaseRequest {

    public String userid;
    public String roomid;


    public HashMap<String, String> getMap() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("roomid", roomid);
            obj.put("version", version);
            obj.put("channelID", channelID);
            // For any key this call shares with the puts around it, the last put wins. Its value
            // replaces version and channelID, while the later platform and e_roomid puts replace
            // its own.
            setCommonParam(obj);
            obj.put("platform", platform);
            obj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                obj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                obj.put("deviceid", deviceid);
            }
            obj.put("key", VideoJNIUtil.getRoomAGListRq(userid, version, channelID, platform));
            paramsMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsMap;
    }

}
