/*
 * Builds the parameter map for the push-info request. The userid, type, device fields, connection
 * type and the inherited common fields go into JSON, with a key from VideoJNIUtil built from
 * userid, version, channelID, platform and a fixed code. HttpPostContentUtil's encoding is stored
 * under "method".
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfoRq extends BaseRequest
{
    public String userid;
    /**
     * Every new instance starts with "1", so a caller that never sets type sends that value.
     */
    public String type = "1";//1: 广播 2:公演 3:派单活动 4:打赏 5:星光大道

    /**
     * Declaring deviceid here hides the inherited field of the same name: code in this class reads
     * this one, while code in BaseRequest sees its own.
     */
    public String deviceid;//手机设备号
    public String devicetoken;//苹果设备号
    public String conntype;//连接方式
    public String common;//消息聚合拼接组成  1上麦，8系统公演，15进房间 25系统私聊


    public HashMap<String, String> getMap()
    {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userid", userid);
            jsonObject.put("type", type);
            // If deviceid is non-empty it is put again below with the same value; put replaces, so
            // the JSON holds at most one deviceid, and none when it is null.
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("devicetoken", devicetoken);
            // 添加通用参数 
            jsonObject.put("version", version);
            jsonObject.put("conntype", conntype);
            jsonObject.put("channelID", channelID);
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
            jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "175"));
            hashMap.put("method", HttpPostContentUtil.getInstance().sendJSONData("27", jsonObject));

        } catch (JSONException e)
        {
            // Only printed; the map is still returned and may lack "method".
            e.printStackTrace();
        }
        return hashMap;
    }
}
