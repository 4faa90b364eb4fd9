/*
 * Builds an encoded request from the sender, room, count, time, position and signing fields below.
 * getMap copies each declared field into a JSONObject under the field's own name and adds the
 * shared BaseRequest values. It adds a "key" from VideoJNIUtil.requestUYITVMethod with "168", then
 * encodes the object with HttpPostContentUtil.sendJSONData under "25" into the "method" entry of
 * the returned map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VBalloonRq extends BaseRequest {
    public String userid;//用户ID String
    /**
     * Defaults to "-1", which is sent as is unless a caller assigns a room.
     */
    public String roomid = "-1";//房间ID String
    public String count;// 赠送礼物数量 String
    public String time;// 赠送时间 String
    public String x;// 赠送坐标 String
    public String y;// 赠送坐标 String
    public String phoneinfo;// 模拟 或者 手机信息 String

    public String type;// 显示方式 String
    public String a;// 服务器生成的头像水印ID String
    public String b;// 服务器生成的昵称水印ID String
    public String c;// 包id String
    public String d;// 礼物ID String
    public String isPSpirit;// 是否是普通飘气球 String
    public String pjson;// 赠送消息加密字符串 String
    public String sign;// 签名 String

    /**
     * 获得请求的数据
     *
     * @return 返回HashMap<String,String>类型的请求数据
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            // Null fields drop out of the JSON because org.json removes a key that is put with a
            // null value; roomid is the only field declared here with a non-null default.
            json.put("userid", userid);
            json.put("roomid", roomid);

            json.put("count", count);
            json.put("time", time);
            json.put("x", x);
            json.put("y", y);
            json.put("phoneinfo", phoneinfo);
            json.put("version", version);
            json.put("channelID", channelID);
            this.setCommonParam(json);
            json.put("platform", platform);
            json.put("e_roomid", e_roomid);
            // These values are put after setCommonParam, so any key it set with one of these names
            // is replaced by the field's value.
            json.put("type", type);
            json.put("a", a);
            json.put("b", b);
            json.put("c", c);
            json.put("d", d);
            json.put("isPSpirit", isPSpirit);
            json.put("pjson", pjson);
            json.put("sign", sign);
            // apptype and deviceid are included only when non-empty.
            if (!TextUtils.isEmpty(apptype))
                json.put("apptype", apptype);
            if (!TextUtils.isEmpty(deviceid))
                json.put("deviceid", deviceid);
            // Computed when getMap runs from userid, version, channelID and platform, and put
            // last, so it replaces any earlier "key" entry.
            json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID,
                    platform, "168"));
            String encodeData = HttpPostContentUtil.getInstance().sendJSONData(
                    "25", json);
            map.put("method", encodeData);
        } catch (JSONException e) {
            // On a JSONException the returned map is empty.
            e.printStackTrace();
        }
        return map;
    }
}
