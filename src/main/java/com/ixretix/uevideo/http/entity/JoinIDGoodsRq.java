/*
 * Builds a goods request for userid with product name p, sku and the counts. getMap fills a
 * JSONObject with them and the inherited common fields, and adds a key. It returns
 * HttpPostContentUtil's result under method in a map, or an empty map on JSONException.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinIDGoodsRq extends BaseRequest {

    // 用户ID
    public String userid;
    // 商品名称
    public String p;
    // 商品ID
    public String sku;
    // 购买数量
    public String count;

    public String pcount;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("p", p);
            object.put("sku", sku);
            object.put("count", count);
            object.put("pcount", pcount);
            object.put("version", version);
            object.put("channelID", channelID);
            setCommonParam(object);
            object.put("platform", platform);
            object.put("e_roomid", e_roomid);
            // apptype and deviceid are sent only when non-empty; TextUtils.isEmpty treats null and
            // the empty string alike.
            if (!TextUtils.isEmpty(apptype)) {
                object.put("apptype", apptype);
            }
            if (!TextUtils.isEmpty(deviceid)) {
                object.put("deviceid", deviceid);
            }

            // The key covers userid, version, channelID and platform but not p, sku or the counts.
            object.put("key", VideoJNIUtil.requestJoinIDGoods(userid, version, channelID, platform));
            String method = HttpPostContentUtil.getInstance().sendJSONData("62", object);
            map.put("method", method);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
