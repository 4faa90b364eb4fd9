/*
 * Wraps one avatar URL for a leaderboard row and parcels it as a single string.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜头像实体
 */

public class RankListTopLevelItemEntity implements Parcelable {
    public String headiconurl;

    /**
     * Protected, so code outside this package and its subclasses gets instances through CREATOR.
     */
    protected RankListTopLevelItemEntity(Parcel in) {
        headiconurl = in.readString();
    }

    public static final Creator<RankListTopLevelItemEntity> CREATOR = new Creator<RankListTopLevelItemEntity>() {
        @Override
        public RankListTopLevelItemEntity createFromParcel(Parcel in) {
            return new RankListTopLevelItemEntity(in);
        }

        @Override
        public RankListTopLevelItemEntity[] newArray(int size) {
            return new RankListTopLevelItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only headiconurl, the one value the constructor reads back.
        dest.writeString(headiconurl);
    }
}
