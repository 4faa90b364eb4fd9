/*
 * Parcelable pair of a price string and a list of ExchangePropsInfoEntity items. writeToParcel
 * writes price then the typed list, and createFromParcel reads them in that order, filling the
 * list made by the field initializer.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 类的功能：礼物兑换道具数据结构（商品中获取到的结果）
 */

public class ExchangePropsEntity implements Parcelable {
	
    public String price;//兑换需要的U币
    public ArrayList<ExchangePropsInfoEntity> list = new ArrayList<ExchangePropsInfoEntity>();//兑换道具的列表
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        // Each element is written by its own writeToParcel, so any change to
        // ExchangePropsInfoEntity's field order changes this parcel too.
        dest.writeTypedList(list);
    }

    public static final Parcelable.Creator<ExchangePropsEntity> CREATOR = new Parcelable.Creator<ExchangePropsEntity>() {
        @Override
        public ExchangePropsEntity[] newArray(int size) {
            return new ExchangePropsEntity[size];
        }
        @Override
        public ExchangePropsEntity createFromParcel(Parcel in) {
            ExchangePropsEntity listEntity = new ExchangePropsEntity();
            listEntity.price = in.readString();
            in.readTypedList(listEntity.list, ExchangePropsInfoEntity.CREATOR);
            return listEntity;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
