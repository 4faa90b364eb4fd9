/*
 * Packs userid, cert_name, cert_no and type, together with the shared BaseRequest fields, into a
 * JSONObject and turns it into a one-entry parameter map whose method value is the string
 * HttpPostContentUtil.sendJSONData returns.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityRq extends BaseRequest {
    public String userid;
    public String cert_name;
    public String cert_no;
    public String type;
    public ArrayList<String> filePaths = new ArrayList<>();

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userid", userid);
            jsObj.put("cert_name", cert_name);
            jsObj.put("cert_no", cert_no);
            jsObj.put("type", type);
            jsObj.put("version", version);
            jsObj.put("channelID", channelID);
            // setCommonParam runs first, so platform, e_roomid and the optional keys put after it
            // replace any same-named values it may add.
            setCommonParam(jsObj);
            jsObj.put("platform", platform);
            jsObj.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype)) {
                jsObj.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jsObj.put("deviceid", deviceid);
            }
            // key is derived by VideoJNIUtil.requestUYITVMethod from userid, version, channelID,
            // platform and the fixed code "208".
            jsObj.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform,
                    "208"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a JSONException was thrown, the trace was printed and this map is empty, because the
        // method entry is added last.
        return map;
    }
}
