/*
 * Builds the POST parameters for the keyword request. getMap writes userid, position and the
 * BaseRequest fields into a JSONObject and appends a key from VideoJNIUtil.getKeyWords. It then
 * stores what HttpPostContentUtil.sendJSONData returns for code "53" under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取推荐关键词
 */
public class GetKeyWordsRq extends BaseRequest {

    public String userid; // 用户ID
    public String position; // 请求位置，用于加密

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes a name whose value is null, so an unset userid or
            // position is left out of the JSON rather than sent as null.
            jsonObject.put("userid", userid);
            jsonObject.put("position", position);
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

            // Unlike the requests built with requestUYITVMethod, this key takes position as an
            // input along with userid, version, channelID and platform.
            String key = VideoJNIUtil.getKeyWords(userid, position, version, channelID, platform);
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("53", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
