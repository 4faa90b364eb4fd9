/*
 * Wraps one leaderboard avatar URL and parcels it as one string, with the same layout as
 * RankListTopLevelItemEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜头像实体
 */

public class RankLlistTopLevelItemEntrity implements Parcelable {
    public String headiconurl;

    /**
     * Reads the string written by writeToParcel. Because it is protected, non-subclass code in
     * other packages gets instances only via CREATOR.
     */
    protected RankLlistTopLevelItemEntrity(Parcel in) {
        headiconurl = in.readString();
    }

    public static final Creator<RankLlistTopLevelItemEntrity> CREATOR = new Creator<RankLlistTopLevelItemEntrity>() {
        @Override
        public RankLlistTopLevelItemEntrity createFromParcel(Parcel in) {
            return new RankLlistTopLevelItemEntrity(in);
        }

        @Override
        public RankLlistTopLevelItemEntrity[] newArray(int size) {
            return new RankLlistTopLevelItemEntrity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds this one string, so adding a field means changing both this method and
        // the constructor, in the same order.
        dest.writeString(headiconurl);
    }
}
