/*
 * Parcelable value object for a login response, with nine string fields, plain getters and
 * setters, and Parcel writing and reading so it can move between Android components. Every value,
 * including the intervals and counts, stays a string and may be null. The only rule the code keeps
 * is that writeToParcel and createFromParcel handle the fields in the same order.
 */
package com.ixretix.uevideo.xmpp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginRs implements android.os.Parcelable {

	private String Result;

	private String Fps_ip;

	private String Fps_port;

	private String msgLen; // 普通群 发消息/历史消息的时间间隔

	private String hislen; // 历史消息 发消息个数

	private String grouphismsglen; // 普通群单次发送消息 个数

	private String groupshowmsglen; // 群发送秀场消息的时间间隔

	private String heart_Interval; // 心跳时间

	private String Meet_Interval;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getFps_ip() {
		return Fps_ip;
	}

	public void setFps_ip(String fps_ip) {
		Fps_ip = fps_ip;
	}

	public String getFps_port() {
		return Fps_port;
	}

	public void setFps_port(String fps_port) {
		Fps_port = fps_port;
	}

	public String getMsgLen() {
		return msgLen;
	}

	public void setMsgLen(String msgLen) {
		this.msgLen = msgLen;
	}

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	public String getGrouphismsglen() {
		return grouphismsglen;
	}

	public void setGrouphismsglen(String grouphismsglen) {
		this.grouphismsglen = grouphismsglen;
	}

	public String getGroupshowmsglen() {
		return groupshowmsglen;
	}

	public void setGroupshowmsglen(String groupshowmsglen) {
		this.groupshowmsglen = groupshowmsglen;
	}

	public String getHeart_Interval() {
		return heart_Interval;
	}

	public void setHeart_Interval(String heart_Interval) {
		this.heart_Interval = heart_Interval;
	}

	public String getMeet_Interval() {
		return Meet_Interval;
	}

	public void setMeet_Interval(String meet_Interval) {
		Meet_Interval = meet_Interval;
	}

	/**
	 * This write order is the parcel layout. createFromParcel must read the same nine fields in
	 * the same order, or values shift into the wrong fields. For example, writing Fps_port before
	 * Fps_ip would make the reader store the port in Fps_ip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(Result);
		dest.writeString(Fps_ip);
		dest.writeString(Fps_port);
		dest.writeString(msgLen);
		dest.writeString(hislen);
		dest.writeString(grouphismsglen);
		dest.writeString(groupshowmsglen);
		dest.writeString(heart_Interval);
		dest.writeString(Meet_Interval);

	}

	/**
	 * Returning 0 declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<LoginRs> CREATOR = new Parcelable.Creator<LoginRs>() {

		@Override
		public LoginRs createFromParcel(Parcel source) {
			// Fills the private fields directly, in exactly the order writeToParcel wrote them,
			// since a Parcel keeps no field names.
			LoginRs rs = new LoginRs();
			rs.Result = source.readString();
			rs.Fps_ip = source.readString();
			rs.Fps_port = source.readString();
			rs.msgLen = source.readString();
			rs.hislen = source.readString();
			rs.grouphismsglen = source.readString();
			rs.groupshowmsglen = source.readString();
			rs.heart_Interval = source.readString();
			rs.Meet_Interval = source.readString();
			return rs;
		}

		@Override
		public LoginRs[] newArray(int size) {
			return new LoginRs[size];
		}
	};

}
