/*
 * Holds one ranking tab's name, type and description and parcels them as three strings, so
 * RankingInfoEntity can carry a list of tabs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingTabInfoEntity implements Parcelable {
    /**
     * 榜单名称
     */
    public String tab;
    /**
     * 类型
     */
    public String type;
    /**
     * 描述
     */
    public String des;

    public static final Creator<RankingTabInfoEntity> CREATOR = new Creator<RankingTabInfoEntity>() {
        // Reads tab, type and des back in the order writeToParcel writes them. A field added to
        // one side must be added at the same position on the other.
        public RankingTabInfoEntity createFromParcel(Parcel in) {
            RankingTabInfoEntity mRankingTabInfoEntity = new RankingTabInfoEntity();
            mRankingTabInfoEntity.tab = in.readString();
            mRankingTabInfoEntity.type = in.readString();
            mRankingTabInfoEntity.des = in.readString();
            return mRankingTabInfoEntity;
        }

        public RankingTabInfoEntity[] newArray(int size) {
            return new RankingTabInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tab);
        dest.writeString(type);
        dest.writeString(des);
    }
}
