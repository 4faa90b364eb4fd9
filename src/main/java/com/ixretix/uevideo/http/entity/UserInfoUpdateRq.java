/*
 * Packs a profile update into the single encoded parameter that the HTTP layer posts. getMap
 * copies the update fields and the shared BaseRequest values into a JSONObject. It passes the
 * object to HttpPostContentUtil.sendJSONData with the code "06" and stores the string that comes
 * back under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateRq extends BaseRequest {
    public String userid;
    public String username;
    public String age;
    public String address;
    public String sex;
    public String date;
    public String issex;
    public String sign;

    /**
     * 获得请求的数据
     *
     * @return 返回HashMap<String,String>类型的请求数据
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            // With org.json, put with a null value removes the key, so an unset field is left out
            // of the request rather than sent as null.
            json.put("userid", userid);
            json.put("username", username);
            json.put("age", age);
            json.put("address", address);
            json.put("sex", sex);
            json.put("date", date);
            json.put("issex", issex);
            json.put("sign", sign);
            json.put("version", version);
            json.put("channelID", channelID);
            // Runs after version and channelID and before platform, e_roomid, apptype and
            // deviceid. A key it sets under one of those later names is replaced by the later put.
            this.setCommonParam(json);
            json.put("platform", platform);
            json.put("e_roomid", e_roomid);
            // apptype and deviceid are added only when non-empty; null or "" leaves the key out.
            if (!TextUtils.isEmpty(apptype))
                json.put("apptype", apptype);
            if (!TextUtils.isEmpty(deviceid))
                json.put("deviceid", deviceid);
            String encodeData = HttpPostContentUtil.getInstance().sendJSONData(
                    "06", json);
            map.put("method", encodeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
