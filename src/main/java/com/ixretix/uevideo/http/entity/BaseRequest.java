package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common fields of every HTTP request. The caller sets version, channelID and deviceid; e_roomid
 * takes the room the user is in when the request is made ("-1" outside a room).
 */
public class BaseRequest {
	private static String mEnterRoomID = "-1";

	public String version;
	public String channelID;
	public String platform = "1";
	public String e_roomid = mEnterRoomID;
	public String apptype;
	public String deviceid;

	/**
	 * Called when a room is entered (its id) and left ("-1").
	 */
	public static void setEnterRoomID(String roomid) {
		mEnterRoomID = roomid;
	}

	/**
	 * The form fields of a request sent through HttpConnectionUtil.
	 */
	public HashMap<String, String> getMap() {
		return new HashMap<String, String>();
	}

	/**
	 * The POST body of a request sent through HttpRequest.
	 */
	public RequestBody getParams() {
		return getPostBody(getMap());
	}

	public String getRequestBody() {
		return null;
	}

	/**
	 * Puts the common fields into the JSON payload; fields put afterwards replace them.
	 */
	protected void setCommonParam(JSONObject json) throws JSONException {
		json.put("version", version);
		json.put("channelID", channelID);
		json.put("platform", platform);
		json.put("e_roomid", e_roomid);
		if (!TextUtils.isEmpty(apptype)) {
			json.put("apptype", apptype);
		}
		if (!TextUtils.isEmpty(deviceid)) {
			json.put("deviceid", deviceid);
		}
	}

	/**
	 * A form body of the given fields.
	 */
	protected RequestBody getPostBody(Map<String, String> map) {
		FormBody.Builder builder = new FormBody.Builder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}
		return builder.build();
	}

	/**
	 * A plain-text part of a multipart upload.
	 */
	protected RequestBody toRequestBody(String value) {
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	/**
	 * An image part of a multipart upload.
	 */
	protected RequestBody toRequestBody(File file) {
		return RequestBody.create(MediaType.parse("image/jpg"), file);
	}
}
