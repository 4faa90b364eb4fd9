/*
 * Builds the form parameters for a pay request. The caller fills the public fields, and getMap
 * packs them with the shared request fields into a JSON body. It then adds a key from the native
 * helper and hands the JSON to HttpPostContentUtil.sendJSONData with command "27". The string that
 * call returns becomes the single "method" entry of the map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayRq extends BaseRequest{

    public String userid;
    public String friendid;
    public String paytype;
    public String account;
    public String carid;
    public String phoneinfo;

    public String key;

    public HashMap<String, String> getMap() {

        HashMap<String, String> map = new HashMap<>();
        JSONObject jbodyJsonObject = new JSONObject();
        try {


            // org.json removes a mapping whose value is null, so unset fields are left out of the
            // body instead of being sent as null.
            jbodyJsonObject.put("userid", userid);
            jbodyJsonObject.put("friendid", friendid);
            jbodyJsonObject.put("paytype", paytype);
            jbodyJsonObject.put("account",account );
            jbodyJsonObject.put("carid", carid);

            jbodyJsonObject.put("version", version);
            jbodyJsonObject.put("channelID", channelID);
            setCommonParam(jbodyJsonObject);

            jbodyJsonObject.put("platform", platform);
            jbodyJsonObject.put("e_roomid", e_roomid);
            jbodyJsonObject.put("phoneinfo", phoneinfo);

            if (!TextUtils.isEmpty(apptype)) {
                jbodyJsonObject.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                jbodyJsonObject.put("deviceid", deviceid);
            }

            // The key is derived natively from userid, friendid, paytype and account, so those
            // four values are read at this point and must already be set.
            jbodyJsonObject.put("key", VideoJNIUtil.getOrderPayDataInfo(userid, friendid, paytype,account));

            String data = HttpPostContentUtil.getInstance().sendJSONData("27",
                    jbodyJsonObject);

            map.put("method", data);

        } catch (JSONException e) {
            // If any put fails, the exception is only printed and the map is returned without a
            // method entry.
            e.printStackTrace();
        }
        return map;
    }
}
