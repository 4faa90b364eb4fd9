/*
 * Builds the chat room entry request. getMap puts the user, room, role and entry settings into a
 * JSONObject together with the inherited common fields, and adds a key. It passes the object to
 * HttpPostContentUtil and returns the result as the method entry of a map.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IsEnterChatroomRq extends BaseRequest {

    // 用户ID
    public String userid;
    // 房间ID
    public String roomid;
    // 财富等级
    public String richeslevel;
    // 身份信息
    public String role;
    // 强行隐身
    public String isonstealth;
    // 类型 1为普通视频进入
    public String type = "-1";
    // 位置
    public String mposition;
    // 进入类型
    public String entertype;
    // 登陆类型
    public String common;
    // 连接类型
    public String conntype;
    // 设备号
    public String deviceid;
    //token
    public String devicetoken;


    /**
     * A JSONException stops the build and the map is returned empty, so callers must handle a map
     * without a method entry.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("roomid", roomid);
            object.put("richeslevel", richeslevel);
            object.put("role", role);
            object.put("isonstealth", isonstealth);
            object.put("version", version);
            object.put("channelID", channelID);
            setCommonParam(object);
            object.put("platform", platform);
            object.put("e_roomid", e_roomid);
            // type is sent as -1 unless the caller sets it, because of the field's initial value.
            object.put("type", type);
            object.put("mposition", mposition);
            object.put("entertype", entertype);
            object.put("common", common);
            // deviceid here reads this class's own field, which hides the inherited field of the
            // same name.
            object.put("deviceid", deviceid);
            object.put("conntype", conntype);
            if (!TextUtils.isEmpty(apptype)) {
                object.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
				object.put("deviceid", deviceid);
            }
            object.put("devicetoken",devicetoken);
            // The key depends only on userid and roomid.
            object.put("key", VideoJNIUtil.getIsEnterChatroom(userid, roomid));
            String method = HttpPostContentUtil.getInstance().sendJSONData("34", object);
            map.put("method", method);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
