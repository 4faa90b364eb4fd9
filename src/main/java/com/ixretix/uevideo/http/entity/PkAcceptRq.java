/*
 * Builds the POST body for the PK invitation request. Its own fields and the inherited common
 * fields go into one JSON object, together with a key from VideoJNIUtil. HttpPostContentUtil turns
 * that JSON into the single "method" entry of a map, and getPostBody wraps the map as the
 * RequestBody.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述:查看PK邀请请求见
 */
public class PkAcceptRq extends BaseRequest
{
    public String userid;
    public String p;
    public String type;
    public String friendid;
    public String pkstyledes;
    public String punishdes;
    public String pkstyle;

    public RequestBody getParams()
    {

        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> hashMap = new HashMap<>();
        try
        {
            // JSONObject.put with a null value removes the name, so any field left unset is absent
            // from the JSON rather than sent as null.
            jsonObject.put("userid", userid);
            jsonObject.put("p", p);
            jsonObject.put("type", type);
            jsonObject.put("friendid", friendid);
            jsonObject.put("pkstyledes", pkstyledes);
            jsonObject.put("punishdes", punishdes);
            jsonObject.put("pkstyle", pkstyle);
            jsonObject.put("version", version);
            jsonObject.put("channelID", channelID);
            // setCommonParam runs after version and channelID and before platform; put replaces an
            // existing name, so the last put wins for any shared name.
            setCommonParam(jsonObject);
            jsonObject.put("platform", platform);
            jsonObject.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype))
            {
                jsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid))
            {
                jsonObject.put("deviceid", deviceid);
            }
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "164"));
            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
        } catch (JSONException e)
        {
            // A JSONException is only printed, and the map still goes to getPostBody, lacking
            // "method" if the failure came before it was stored.
            e.printStackTrace();
        }
        return getPostBody(hashMap);
    }
}
