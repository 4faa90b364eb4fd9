/*
 * Builds the request for a list of users of a given type and page. getMap puts userid, friendid,
 * type, page and the shared BaseRequest values into a JSONObject. It adds a "key" computed by
 * VideoJNIUtil.requestUYITVMethod from userid, version, channelID, platform and "182". It then
 * encodes the object with HttpPostContentUtil.sendJSONData under "25" and returns the result in a
 * map under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListByTypeRq extends BaseRequest {
    public String userid;//	String 客户端onlineid号
    public String friendid;//String 好友ID，

    public String type;// String 好友列表类型: 1 好友 2 黑名单 3 最近联系人
    public String page;// String分页起始页，从1开始

    public String key;// String服务器验证key

    /**
     * 获得请求的数据
     *
     * @return 返回HashMap<String,String>类型的请求数据
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("userid", userid);
            json.put("friendid", friendid);
            json.put("type", type);
            json.put("page", page);
            json.put("version", version);
            json.put("channelID", channelID);
            this.setCommonParam(json);
            json.put("platform", platform);
            json.put("e_roomid", e_roomid);
            if (!TextUtils.isEmpty(apptype))
                json.put("apptype", apptype);
            if (!TextUtils.isEmpty(deviceid))
                json.put("deviceid", deviceid);
            // Derived when getMap runs from the current userid, version, channelID and platform.
            // It is put after every other value, so it replaces any "key" that setCommonParam set.
            json.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID,
                    platform, "182"));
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
