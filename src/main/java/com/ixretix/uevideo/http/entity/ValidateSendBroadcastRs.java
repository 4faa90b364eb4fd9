/*
 * Parcels a reply made of result and msg strings plus a GameCoinChangeEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateSendBroadcastRs implements Parcelable {

	public String result;
	public String msg;
	public GameCoinChangeEntity key;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeValue tags the value with its type before writing it, so key may be null. The
		// reading side must therefore use readValue and cast the result back to
		// GameCoinChangeEntity.
		dest.writeValue(key);
	}
	public static final Creator<ValidateSendBroadcastRs> CREATOR=new Creator<ValidateSendBroadcastRs>() {
		
		@Override
		public ValidateSendBroadcastRs[] newArray(int size) {
			return new ValidateSendBroadcastRs[size];
		}
		
		@Override
		public ValidateSendBroadcastRs createFromParcel(Parcel source) {
			// Reads follow the write order result, msg, then key. The creator's method order does not
			// matter, only the read sequence.
			ValidateSendBroadcastRs rs=new ValidateSendBroadcastRs();
			rs.result=source.readString();
			rs.msg=source.readString();
			rs.key=(GameCoinChangeEntity) source.readValue(GameCoinChangeEntity.class.getClassLoader());
			return rs;
		}
	};
}
