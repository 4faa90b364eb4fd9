/*
 * Builds the parameter map for a phone-number login. The phone number, SMS code, device details,
 * push settings, regsign, roomid and the inherited common values are put into a JSONObject, and a
 * key from VideoJNIUtil is added. HttpPostContentUtil converts the object into the string stored
 * as the map's only "method" entry. The request has no userid field.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByPhoneRq extends BaseRequest {

    /**
     * "phonenumber": 手机号码
     * "smscode": 手机验证码
     * "type": 登录类型
     * "deviceid": 设备ID
     * "imei": 设备IMEI码
     * "imsi": 设备IMSI码
     * "pbrand": 设备品牌
     * "phoneinfo" : 详细手机型号名称
     * "isnotify": 推送标识
     * "devicetoken": 设备token
     * "notifytype": 设备类型
     * "regsign": 是否注册标识，默认 -1
     * "roomid":房间号
     */

    public String phonenumber;

    public String smscode;

    public String type;

    public String deviceid;

    public String imei;

    public String imsi;

    public String pbrand;


    public String phoneinfo;

    public String isnotify;

    public String devicetoken;

    /**
     * Sent as "-1" unless a caller assigns another value before getMap.
     */
    public String regsign = "-1";
    public String notifytype;

    public String roomid;

    /**
     * If a JSONException is raised, the trace is printed and an empty map is returned, so callers
     * get no "method" entry.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("phonenumber", phonenumber);
            o.put("smscode", smscode);
            o.put("type", type);
            o.put("deviceid", deviceid);
            o.put("imei", imei);
            o.put("imsi", imsi);
            o.put("pbrand", pbrand);
            o.put("version", version);
            o.put("channelID", channelID);
            setCommonParam(o);
            o.put("platform", platform);
            o.put("e_roomid", e_roomid);
            // roomid is this class's own field and is sent next to the inherited e_roomid.
            o.put("roomid", roomid);
            o.put("phoneinfo", phoneinfo);
            o.put("isnotify", isnotify);
            o.put("devicetoken", devicetoken);
            o.put("regsign", regsign);
            if (!TextUtils.isEmpty(apptype)) {
                o.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                o.put("deviceid", deviceid);
            }
            // notifytype is put unconditionally, so a null value only leaves the key out.
            o.put("notifytype", notifytype);
            // Passes "-1" in the user-id position and the literal "144", because there is no user
            // id to supply. version, channelID and platform must already hold their final values.
            String str = VideoJNIUtil.requestUYITVMethod("-1", version, channelID, platform, "144");
            o.put("key", str);
            str = HttpPostContentUtil.getInstance().sendJSONData("37", o);
            params.put("method", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
