/*
 * Describes one ranking board with a title, type, link and a list of tab entries, and parcels them
 * so the board and its tabs can be passed between components. CREATOR reads the three strings and
 * then the tab list, in the order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RankingInfoEntity implements Parcelable {
    /**
     * 标题
     */
    public String title;
    /**
     * 类型
     */
    public String type;
    /**
     * 榜单tab列表
     */
    public ArrayList<RankingTabInfoEntity> list;
    /**
     * 链接
     */
    public String url;

    public static final Parcelable.Creator<RankingInfoEntity> CREATOR = new Parcelable.Creator<RankingInfoEntity>() {
        public RankingInfoEntity createFromParcel(Parcel in) {
            RankingInfoEntity mRankingInfoEntity = new RankingInfoEntity();
            mRankingInfoEntity.title = in.readString();
            mRankingInfoEntity.type = in.readString();
            mRankingInfoEntity.url = in.readString();
            // readTypedList fills an existing list, so a fresh one is created first. Each tab is
            // rebuilt through RankingTabInfoEntity.CREATOR.
            mRankingInfoEntity.list = new ArrayList<RankingTabInfoEntity>();
            in.readTypedList(mRankingInfoEntity.list, RankingTabInfoEntity.CREATOR);
            return mRankingInfoEntity;
        }

        public RankingInfoEntity[] newArray(int size) {
            return new RankingInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is written third, before the list, even though it is declared last. The reader
        // follows this order, not the declaration order.
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeTypedList(list);
    }
}
