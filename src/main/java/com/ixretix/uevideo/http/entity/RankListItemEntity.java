/*
 * Models one leaderboard row with its rank, avatar, title, content and a list of top-level avatar
 * entries, and moves it between components as a Parcelable. The parcel constructor and
 * writeToParcel keep the same field order, with the avatar list written last as a typed list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class RankListItemEntity implements Parcelable {
    /**
     * 排名
     */
    public String number;

    /**
     * 排行头像
     */
    public String head_img;
    /**
     * 排名的名字
     */
    public String title;
    /**
     * 排行的内容
     */
    public String content;

    /**
     * Starts empty, so rows made with the four-argument constructor have a non-null list.
     */
    public List<RankListTopLevelItemEntity> headlistData = new ArrayList<>();

    protected RankListItemEntity(Parcel in) {
        number = in.readString();
        head_img = in.readString();
        title = in.readString();
        content = in.readString();
        // Rebuilds the list through RankListTopLevelItemEntity.CREATOR, matching writeTypedList
        // below. A null list written there comes back as null here.
        headlistData = in.createTypedArrayList(RankListTopLevelItemEntity.CREATOR);
    }

    public static final Creator<RankListItemEntity> CREATOR = new Creator<RankListItemEntity>() {
        @Override
        public RankListItemEntity createFromParcel(Parcel in) {
            return new RankListItemEntity(in);
        }

        @Override
        public RankListItemEntity[] newArray(int size) {
            return new RankListItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(head_img);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(headlistData);
    }

    public RankListItemEntity(String number, String head_img, String title, String content) {
        this.number = number;
        this.head_img = head_img;
        this.title = title;
        this.content = content;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show up in this row.
     */
    public RankListItemEntity(String number, String head_img, String title, String content, List<RankListTopLevelItemEntity> headlistData) {
        ArrayList<RankListTopLevelItemEntity> headlistData1 = new ArrayList<>();
        this.number = number;
        this.head_img = head_img;
        this.title = title;
        this.content = content;
        this.headlistData = headlistData;
    }
}
