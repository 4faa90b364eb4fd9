/*
 * Builds the POST parameters for this request. getMap puts userid, sid, pid, aid and the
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
 * 获取最新消息
 */
public class GetLatestMessageRq extends BaseRequest {

    public String userid; // 用户ID
    public String sid;
    public String pid;
    public String aid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("sid", sid);
            jsonObject.put("pid", pid);
            jsonObject.put("aid", aid);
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
            // The key comes from the same getMessageList call that GetMessageListRq uses, fed with
            // userid, version, channelID and platform only, so sid, pid and aid travel in the JSON
            // but do not enter the key. Both requests also send code "90".
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
