/*
 * Parcelable record of three strings, propid, count and propprice, with counts and prices kept as
 * text. writeToParcel and createFromParcel handle them in that same order; a mismatch would shift
 * each value into the wrong field.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的功能：礼物兑换道具条目数据结构
 */

public class ExchangePropsInfoEntity implements Parcelable {
	
	public String propid;
    public String count;//礼物兑换的道具数量
    public String propprice;//每个道具多少币

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propid);
        dest.writeString(count);
        dest.writeString(propprice);
    }

    /**
     * ExchangePropsEntity reads its list through this CREATOR, so every nested item is rebuilt
     * here.
     */
    public static final Parcelable.Creator<ExchangePropsInfoEntity> CREATOR = new Parcelable.Creator<ExchangePropsInfoEntity>() {
        @Override
        public ExchangePropsInfoEntity[] newArray(int size) {
            return new ExchangePropsInfoEntity[size];
        }
        @Override
        public ExchangePropsInfoEntity createFromParcel(Parcel in) {
            ExchangePropsInfoEntity listEntity = new ExchangePropsInfoEntity();
            listEntity.propid = in.readString();
            listEntity.count = in.readString();
            listEntity.propprice = in.readString();
            return listEntity;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
