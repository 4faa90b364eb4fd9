/*
 * Holds one member row of nine strings and copies it to and from a Parcel. createFromParcel uses
 * the no-argument constructor and then reads the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGCheckMemberListRsEntity implements Parcelable {
	/** 用户的ID */
	public String userid;
	/** 用户的名字 */
	public String username;
	/** 用户的才华阶别的等级 */
	public String talentlevel;
	/** 用户的贵族的等级 */
	public String richlever;
	/** 用户的头像 */
	public String headiconurl;
	/** 审核用户操作的角色类型 0: 普通成员类型 1: 操作执行成功的用户类型 */
	public String role;
	/** 用户的职位名字 */
	public String positonname;
	/** 用户的备注信息 */
	public String des;
	/** 用户操作事件的描述信息，在成功的情况下，有该用户的操作为：通过，驳回，移除，退出等事件的文字提示，例如：驳回申请，通过成员，成员已退出，解散公会等提示信息内容， 具体由服务器提供。 */
	public String ischeck;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each readString in createFromParcel pairs with the write at the same position, so a new
		// field must go into the same place in both sequences. For example, removing only the
		// headiconurl write would make headiconurl read role's value, role read positonname's
		// value, and so on down the list.
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positonname);
		dest.writeString(des);
		dest.writeString(ischeck);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AGCheckMemberListRsEntity> CREATOR = new Creator<AGCheckMemberListRsEntity>() {
		@Override
		public AGCheckMemberListRsEntity createFromParcel(Parcel in) {
			AGCheckMemberListRsEntity entity = new AGCheckMemberListRsEntity();
			entity.userid = in.readString();
			entity.username = in.readString();
			entity.talentlevel = in.readString();
			entity.richlever = in.readString();
			entity.headiconurl = in.readString();
			entity.role = in.readString();
			entity.positonname = in.readString();
			entity.des = in.readString();
			entity.ischeck = in.readString();
			return entity;
		}

		@Override
		public AGCheckMemberListRsEntity[] newArray(int size) {
			return new AGCheckMemberListRsEntity[size];
		}
	};
}
