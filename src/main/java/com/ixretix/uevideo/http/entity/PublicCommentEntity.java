/*
 * Seven string fields returned for a comment post, made Parcelable. writeToParcel writes them in
 * declaration order, and CREATOR reads them into a fresh instance in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: PublicCommentEntity 公演评论返回参数
 */
public class PublicCommentEntity implements Parcelable {
	public String time;
	public String count;
	public String fcount;
	public String hotvalue;
	public String pid;
	public String spid;
	public String type;
	
	/**
	 * 0 means the Parcel form contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(time);
			dest.writeString(count);
			dest.writeString(fcount);
			dest.writeString(hotvalue);
			dest.writeString(pid);
			dest.writeString(spid);
			dest.writeString(type);
	}
	
	public static final Parcelable.Creator<PublicCommentEntity> CREATOR = new Parcelable.Creator<PublicCommentEntity>() {
		// The read order must mirror writeToParcel exactly, because a Parcel stores values by
		// position only.
		@Override
		public PublicCommentEntity createFromParcel(Parcel source) {
			PublicCommentEntity cmt = new PublicCommentEntity();
			cmt.time = source.readString();
			cmt.count = source.readString();
			cmt.fcount = source.readString();
			cmt.hotvalue = source.readString();
			cmt.pid = source.readString();
			cmt.spid = source.readString();
			cmt.type = source.readString();
			return cmt;
		}

		@Override
		public PublicCommentEntity[] newArray(int size) {
			return new PublicCommentEntity[size];
		}
	};
	
}
