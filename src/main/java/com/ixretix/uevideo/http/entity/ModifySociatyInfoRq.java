/*
 * Builds an ordered map of multipart RequestBody parts for this request, optionally with an image
 * file. userid and p are always present, most other fields only when non-empty, and a key from
 * VideoJNIUtil.requestUYITVMethod with code "238" is added before the file part.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ModifySociatyInfoRq extends BaseRequest{
	public String userid; // 用户ID
	public String p;

	public String sociatyid;// 部落ID
	public String sociatyname;// 部落名称
	public String sociatyshortname;// 部落简称
	public String sociatynotice;// 公告
	public String sign;// 标语
	public String devicetoken; // 设备关联

	public String key;
	public File mFile;
	
	public Map<String, RequestBody> getRequestParams() {
		// LinkedHashMap keeps the parts in the order they are put.
		Map<String, RequestBody> params = new LinkedHashMap<>();
		if(!TextUtils.isEmpty(userid)){
			params.put("userid", toRequestBody(userid));
		}else{
			params.put("userid", toRequestBody("-1"));
		}
		if(!TextUtils.isEmpty(p)){
			params.put("p", toRequestBody(p));
		}else{
			params.put("p", toRequestBody("-1"));
		}
		
		if(!TextUtils.isEmpty(sociatyid)){
			params.put("sociatyid", toRequestBody(sociatyid));
		}
		if(!TextUtils.isEmpty(sociatyname)){
			params.put("sociatyname", toRequestBody(sociatyname));
		}
		if(!TextUtils.isEmpty(sociatyshortname)){
			params.put("sociatyshortname", toRequestBody(sociatyshortname));
		}
		if(!TextUtils.isEmpty(sociatynotice)){
			params.put("sociatynotice", toRequestBody(sociatynotice));
		}
		if(!TextUtils.isEmpty(sign)){
			params.put("sign", toRequestBody(sign));
		}
		if(!TextUtils.isEmpty(devicetoken)){
			params.put("devicetoken", toRequestBody(devicetoken));
		}
		// version, channelID and platform are always added, with no empty check.
		params.put("version", toRequestBody(version));
		params.put("channelID",toRequestBody(channelID));
	    params.put("platform", toRequestBody(platform));
		if(!TextUtils.isEmpty(e_roomid)){
			params.put("e_roomid", toRequestBody(e_roomid));
		}
		if(!TextUtils.isEmpty(apptype)){
			params.put("apptype", toRequestBody(apptype));
		}
		if(!TextUtils.isEmpty(deviceid)){
			params.put("deviceid", toRequestBody(deviceid));
		}
		// The key uses the raw userid field, so for an empty userid it receives that empty or null
		// value while the userid part carries -1.
		params.put("key",toRequestBody(VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "238")));
		if(mFile!=null){
			// The embedded quotes end the part name and add a filename attribute set to the
			// current time in milliseconds, for example bitmap"; filename="123456; this part is
			// added only when mFile is set.
			params.put("bitmap\"; filename=\""+System.currentTimeMillis(),toRequestBody(mFile));
		}
		return params;
	}

}
