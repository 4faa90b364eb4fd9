/*
 * Builds the parameter map for the recommendation request. The userid and the inherited common
 * fields go into a JSON object, which gets a key from VideoJNIUtil built from userid, version,
 * channelID, platform and a fixed code. HttpPostContentUtil's encoding of that JSON is stored
 * under "method". The map itself is returned, not a RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述:靓号推荐(priate=27)
 */
public class PrettyCodeRecommendRq extends BaseRequest
{
    public String userid;

    public HashMap<String, String> getMap()
    {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userid", userid);
            // 添加通用参数 
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            // TextUtils.isEmpty is true for null and for "", so apptype and deviceid are sent only
            // when they hold text.
            if (!TextUtils.isEmpty(apptype))
            {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid))
            {
                jsonObject.put("deviceid", deviceid);
            }
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "181"));
            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", jsonObject));

        } catch (JSONException e)
        {
            // The exception is only logged, so callers may get a map with no "method" entry.
            e.printStackTrace();
        }
        return hashMap;
    }
}
