/*
 * Parcelable payload that SociatyAGManageRs carries as its key: twenty-one string fields copied
 * through a Parcel one by one. writeToParcel and CREATOR must list the fields in exactly the same
 * order, because a Parcel stores values by position, not by name.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SociatyAGManageRsEntity implements Parcelable {
	public String atitle;
	public String acontent;
	public String btitle;
	public String bcontent;
	public String bcotnent;
	public String count;
	public String sign;
	public String isshow;

	public String ismodify;
	public String grouplevel;
	public String groupname;
	public String groupshortname;
	public String groupvalue;
	public String groupurl;
	public String groupbigurl;
	public String createtime;
	public String groupdes;

	public String gid_type;
	public String dialog_title;
	public String dialog_content;
	public String isdismiss;// 是否解散

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Each of the twenty-one fields, bcotnent included, holds its own slot, so removing or
	 * reordering one shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int parcelableFlags) {
		dest.writeString(atitle);
		dest.writeString(acontent);
		dest.writeString(btitle);
		dest.writeString(bcontent);
		dest.writeString(bcotnent);
		dest.writeString(count);
		dest.writeString(sign);
		dest.writeString(isshow);
		dest.writeString(ismodify);
		dest.writeString(grouplevel);
		dest.writeString(groupname);

		dest.writeString(groupshortname);
		dest.writeString(groupvalue);
		dest.writeString(groupurl);
		dest.writeString(groupbigurl);
		dest.writeString(createtime);
		dest.writeString(groupdes);

		dest.writeString(gid_type);
		dest.writeString(dialog_title);
		dest.writeString(dialog_content);
		// A new field must be written here and read at the same position in createFromParcel, or
		// every value after it lands in the wrong field.
		dest.writeString(isdismiss);
	}

	public static final Parcelable.Creator<SociatyAGManageRsEntity> CREATOR = new Parcelable.Creator<SociatyAGManageRsEntity>() {
		// Uses the implicit no-argument constructor, then reads the strings back in write order;
		// null strings are restored as null.
		public SociatyAGManageRsEntity createFromParcel(Parcel source) {
			SociatyAGManageRsEntity entity = new SociatyAGManageRsEntity();
			entity.atitle = source.readString();
			entity.acontent = source.readString();
			entity.btitle = source.readString();
			entity.bcontent = source.readString();
			entity.bcotnent = source.readString();
			entity.count = source.readString();
			entity.sign = source.readString();
			entity.isshow = source.readString();
			entity.ismodify = source.readString();
			entity.grouplevel = source.readString();
			entity.groupname = source.readString();

			entity.groupshortname = source.readString();
			entity.groupvalue = source.readString();
			entity.groupurl = source.readString();
			entity.groupbigurl = source.readString();
			entity.createtime = source.readString();
			entity.groupdes = source.readString();

			entity.gid_type = source.readString();
			entity.dialog_title = source.readString();
			entity.dialog_content = source.readString();
			entity.isdismiss = source.readString();
			return entity;
		}

		// Allocates an array of the requested size, as Parcelable.Creator requires.
		public SociatyAGManageRsEntity[] newArray(int size) {
			return new SociatyAGManageRsEntity[size];
		}
	};

}
