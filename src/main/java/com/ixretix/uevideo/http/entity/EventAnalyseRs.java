package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to an event report; returnkey, when present, is an action for the app.
 */
public class EventAnalyseRs extends BaseEntity implements Parcelable {
	public String result;
	public String msg;
	public MessageEntityRs returnkey;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * result, msg and returnkey are parcelled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeParcelable(returnkey, flags);
	}

	public static final Creator<EventAnalyseRs> CREATOR = new Creator<EventAnalyseRs>() {
		@Override
		public EventAnalyseRs createFromParcel(Parcel source) {
			EventAnalyseRs rs = new EventAnalyseRs();
			rs.result = source.readString();
			rs.msg = source.readString();
			rs.returnkey = source.readParcelable(MessageEntityRs.class.getClassLoader());
			return rs;
		}

		@Override
		public EventAnalyseRs[] newArray(int size) {
			return new EventAnalyseRs[size];
		}
	};
}
