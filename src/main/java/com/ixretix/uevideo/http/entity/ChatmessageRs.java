package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a chat message; key says whether and how it was sent.
 */
public class ChatmessageRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public ChatmessageRsEntity key;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only result and msg are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	public static final Creator<ChatmessageRs> CREATOR = new Creator<ChatmessageRs>() {
		@Override
		public ChatmessageRs createFromParcel(Parcel source) {
			ChatmessageRs rs = new ChatmessageRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			return rs;
		}

		@Override
		public ChatmessageRs[] newArray(int size) {
			return new ChatmessageRs[size];
		}
	};
}
