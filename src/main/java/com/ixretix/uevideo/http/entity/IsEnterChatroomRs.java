package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Response to a chat room entry request.
 */
public class IsEnterChatroomRs implements Parcelable {
	public IsEnterChatroomEntity key;
	public ArrayList<GuideListEntity> guidelist;
	public ArrayList<RoomGiftRankEntity> grlist;
	public ArrayList<RedInfoEntity> redlist;
	public ArrayList<SysMsgInfoEntity> sysmsglist;
	public ArrayList<MsgbgeffectEntity> msgbgeffectlist;
	public String result;
	public ArrayList<FunctionItem> addlist;
	public String msg;
	public String r_auth;

	/**
	 * Reads result, msg, r_auth, key and the lists, in the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<IsEnterChatroomRs> CREATOR = new Parcelable.Creator<IsEnterChatroomRs>() {
		@Override
		public IsEnterChatroomRs createFromParcel(Parcel source) {
			IsEnterChatroomRs mEntity = new IsEnterChatroomRs();
			mEntity.result = source.readString();
			mEntity.msg = source.readString();
			mEntity.r_auth = source.readString();
			mEntity.key = source.readParcelable(IsEnterChatroomEntity.class.getClassLoader());
			mEntity.guidelist = source.createTypedArrayList(GuideListEntity.CREATOR);
			mEntity.grlist = source.createTypedArrayList(RoomGiftRankEntity.CREATOR);
			mEntity.redlist = source.createTypedArrayList(RedInfoEntity.CREATOR);
			mEntity.sysmsglist = source.createTypedArrayList(SysMsgInfoEntity.CREATOR);
			mEntity.msgbgeffectlist = source.createTypedArrayList(MsgbgeffectEntity.CREATOR);
			mEntity.addlist = source.createTypedArrayList(FunctionItem.CREATOR);
			return mEntity;
		}

		@Override
		public IsEnterChatroomRs[] newArray(int size) {
			return new IsEnterChatroomRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the three strings, key and the lists in a fixed order. Any new field must be added at
	 * the same position in createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(r_auth);
		dest.writeParcelable(key, flags);
		dest.writeTypedList(guidelist);
		dest.writeTypedList(grlist);
		dest.writeTypedList(redlist);
		dest.writeTypedList(sysmsglist);
		dest.writeTypedList(msgbgeffectlist);
		dest.writeTypedList(addlist);
	}
}
