/*
 * Fills a JSON object with userid, roomid, type and the inherited request fields, then adds a key
 * from VideoJNIUtil.getNewDevoteList. It encodes the object via HttpPostContentUtil.sendJSONData
 * with "55" and returns a map holding the encoded string under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewDevoteListRq extends BaseRequest {
    public String userid;
    public String roomid;
    public String type;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject root = new JSONObject();
        try {
            root.put("userid", userid);
            root.put("roomid", roomid);
            root.put("type", type);
            root.put("version", version);
            root.put("channelID", channelID);
            setCommonParam(root);
            // platform and e_roomid are put after setCommonParam, so they replace any entries of
            // the same name it added.
            root.put("platform", platform);
            root.put("e_roomid", e_roomid);

            if(!TextUtils.isEmpty(apptype)){
                root.put("apptype", apptype);
            }

            if(!TextUtils.isEmpty(deviceid)){
                root.put("deviceid", deviceid);
            }


            // roomid and type feed this key along with userid, version, channelID and platform, so
            // changing either changes the key.
            String key = VideoJNIUtil.getNewDevoteList(userid,roomid,type,version,channelID,platform);
            root.put("key", key);

            HttpPostContentUtil h = HttpPostContentUtil.getInstance();
            String data = h.sendJSONData("55", root);

            map.put("method", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
