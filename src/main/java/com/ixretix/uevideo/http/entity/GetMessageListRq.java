/*
 * Builds the POST parameters for a paged request. getMap writes userid, type, page and the
 * BaseRequest fields into a JSONObject and adds a key. It then stores the string
 * HttpPostContentUtil.sendJSONData returns for code "90" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取消息列表
 */
public class GetMessageListRq extends BaseRequest {

    public String userid; // 用户ID
    public String type;  // 消息类型
    public String page; // 第几页

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("type", type);
            jsonObject.put("page", page);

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

            //获取消息列表
            String key = VideoJNIUtil.getMessageList(userid, version, channelID, platform);
            // This is the same getMessageList value that GetLatestMessageRq computes from userid,
            // version, channelID and platform; type and page are sent in the JSON but do not enter
            // the key.
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", jsonObject));

        } catch (JSONException e) {
            // On a JSONException the map is returned without "method".
            e.printStackTrace();
        }
        return map;
    }

}
