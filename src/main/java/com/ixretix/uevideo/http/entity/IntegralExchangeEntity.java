/*
 * Holds the values of one integral exchange screen as ten strings and moves them between Android
 * components through Parcel. writeToParcel and the CREATOR walk the fields in one fixed order, so
 * the two must change together.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralExchangeEntity implements Parcelable {
	// 我的鱼翅
	public String myIntegral;
	// 我的鱼子
	public String myIntegralDou;
	// 我的金币
	public String myGold;
	// 描述
	public String des;
	// 是否转换
	public String isconfirm;
	// 兑换描述
	public String dcontent;
	// 兑换数
	public String count;
	// 道具id
	public String propid;
	// 道具数量
	public String pcount;
	// 道具数量描述
	public String pcountdes;

	public static final Parcelable.Creator<IntegralExchangeEntity> CREATOR = new Parcelable.Creator<IntegralExchangeEntity>() {
		@Override
		public IntegralExchangeEntity createFromParcel(Parcel source) {
			// Built with the default constructor, so every field starts null until its string is
			// read.
			IntegralExchangeEntity mEntity = new IntegralExchangeEntity();

			// Reads are positional: the first string in the parcel becomes myIntegral and the
			// tenth becomes pcountdes, matching writeToParcel.
			mEntity.myIntegral = source.readString();
			mEntity.myIntegralDou = source.readString();
			mEntity.myGold = source.readString();
			mEntity.des = source.readString();
			mEntity.isconfirm = source.readString();
			mEntity.dcontent = source.readString();
			mEntity.count = source.readString();
			mEntity.propid = source.readString();
			mEntity.pcount = source.readString();
			mEntity.pcountdes = source.readString();

			return mEntity;
		}

		@Override
		public IntegralExchangeEntity[] newArray(int size) {
			return new IntegralExchangeEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myIntegral);
		dest.writeString(myIntegralDou);
		dest.writeString(myGold);
		dest.writeString(des);
		dest.writeString(isconfirm);
		dest.writeString(dcontent);
		dest.writeString(count);
		dest.writeString(propid);
		dest.writeString(pcount);
		dest.writeString(pcountdes);

	}
}
