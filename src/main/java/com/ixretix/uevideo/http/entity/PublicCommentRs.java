/*
 * Wraps the outcome of a comment post around a nested PublicCommentEntity, which it also nests
 * inside its own Parcel form.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: PublicCommentRs 公演评论
 */
public class PublicCommentRs implements Parcelable {

	/**
	 * Reply to PublicCommentRq; result, msg and key cross a Parcel.
	 */
	public String result;
	public String msg;
	public PublicCommentEntity key;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeParcelable stores the key's class name before its data; a null key is written as
		// null and read back as null.
		dest.writeParcelable(key, flags);
	}
	
	public static final Parcelable.Creator<PublicCommentRs> CREATOR = new Parcelable.Creator<PublicCommentRs>() {
		@Override
		public PublicCommentRs createFromParcel(Parcel source) {
			PublicCommentRs cmt = new PublicCommentRs();
			cmt.result = source.readString();
			cmt.msg = source.readString();
			// The class loader of PublicCommentEntity lets readParcelable locate that class and
			// its CREATOR; the reads follow the write order.
			cmt.key = source.readParcelable(PublicCommentEntity.class.getClassLoader());
			return cmt;
		}

		@Override
		public PublicCommentRs[] newArray(int size) {
			return new PublicCommentRs[size];
		}
	};
	
}
