/*
 * Builds the multipart parts for the create request. getRequestParams returns an insertion-ordered
 * map from part name to RequestBody. It supplies "-1" for an empty userid or p, skips empty
 * optional text fields, and always adds version, channelID and platform. It then adds a key
 * computed natively with code "231", and finally an image file part when mFile is set.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 创建社团请求
 */
public class CreateSociatyRq extends BaseRequest {
    public String userid;
    public String p;
    public String key;
    public String sociatyname;//社团名字
    public String sociatyshortname;//社团简称
    public String devicetoken;
    public File mFile;

    public Map<String, RequestBody> getRequestParams(){
        // LinkedHashMap keeps the parts in the order they are added.
        Map<String, RequestBody> map = new LinkedHashMap<String, RequestBody>();

        if (!TextUtils.isEmpty(userid)) {
            map.put("userid", toRequestBody(userid));
        } else {
            map.put("userid", toRequestBody("-1"));
        }
        if (!TextUtils.isEmpty(p)) {
            map.put("p", toRequestBody(p));
        } else {
            map.put("p", toRequestBody("-1"));
        }

        if (!TextUtils.isEmpty(sociatyname)) {
            map.put("sociatyname", toRequestBody(sociatyname));
        }
        if (!TextUtils.isEmpty(sociatyshortname)) {
            map.put( "sociatyshortname", toRequestBody(sociatyshortname));
        }

        if (!TextUtils.isEmpty(devicetoken)) {
            map.put("devicetoken", toRequestBody(devicetoken));
        }

        map.put("version", toRequestBody(version));
        map.put("channelID", toRequestBody(channelID));
        map.put("platform", toRequestBody(platform));
        if (!TextUtils.isEmpty(e_roomid)) {
            map.put("e_roomid", toRequestBody(e_roomid));
        }
        if (!TextUtils.isEmpty(apptype)) {
            map.put("apptype", toRequestBody(apptype));
        }
        if (!TextUtils.isEmpty(deviceid)) {
            map.put("deviceid", toRequestBody(deviceid));
        }


        String method = "231";
        // The key is computed from the raw userid field, so when userid is empty the userid part
        // says "-1" while the key is built from the empty or null value.
        map.put("key", toRequestBody(VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, method)));

        // 文件作为multipart的文件部分上传，文件名取当前时间戳
        if (mFile!=null){
            // When this name is placed inside a Content-Disposition name="..." header, its
            // embedded quotes close the name and add filename="<millis>", which marks the part as
            // a file.
            map.put("bitmap\"; filename=\""+ System.currentTimeMillis(), toRequestBody(mFile));
        }
        return map;
    }
}
