/*
 * Builds the POST parameters for a request about one user. getMap fills a JSONObject with userid
 * and the BaseRequest fields and adds a VideoJNIUtil key. What HttpPostContentUtil.sendJSONData
 * returns for code "64" is kept as the single "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取用户道具列表
 */
public class GetMPropsListRq extends BaseRequest {

    public String userid; // 用户ID

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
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

            // GetMedalListRq has the same form and also sends code "64"; only the constant passed
            // here, "133", sets the two key inputs apart.
            String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "133");
            jsonObject.put("key", key);

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
