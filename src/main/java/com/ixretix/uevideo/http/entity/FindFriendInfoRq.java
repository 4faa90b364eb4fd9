/*
 * Builds the form map for the friend search. getMap puts userid, richeslevel, page, keyword and
 * type plus the inherited common fields into a JSONObject and adds a "key" from VideoJNIUtil with
 * code "122". The JSON, serialized by HttpPostContentUtil with code "55", becomes the map's only
 * "method" entry.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendInfoRq extends BaseRequest {
    public String userid;
    public String keyword;
    public String page;
    public String richeslevel;
    public String type;//查找类型，1：主名字查找，2：userid查找,3:副房名字查找

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("richeslevel", richeslevel);
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyword);
            jsonObject.put("type", type);

            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);

            // TextUtils.isEmpty covers both null and "", so these keys are sent only with real
            // values.
            if (!TextUtils.isEmpty(apptype))
                jsonObject.put("apptype", apptype);
            if (!TextUtils.isEmpty(deviceid))
                jsonObject.put("deviceid", deviceid);

            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "122"));
            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("55", jsonObject));
        } catch (JSONException e) {
            // A JSONException leaves the returned map empty.
            e.printStackTrace();
        }
        return hashMap;
    }
}
