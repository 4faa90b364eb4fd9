/*
 * Carries a ranking reply both as one flat list of UserInfoRsEntity and as a nested list of lists.
 * The flat list uses the typed Parcel calls, while the nested one goes through the generic value
 * format.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Ranking response. Four strings survive parcelling, then list and lists, a list of lists.
 */
public class GetRankingListByTypeRs implements Parcelable {

    public String                           result;
    public String                           msg;
    public String                           type;
    public String                           r_category;
    public ArrayList<UserInfoRsEntity>      list;
    public ArrayList<ArrayList<UserInfoRsEntity>> lists;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.type);
        dest.writeString(this.r_category);
        dest.writeTypedList(this.list);
        // writeList writes each inner ArrayList with writeValue, which records the class name of
        // every UserInfoRsEntity. The nested form therefore takes more bytes than the typed list
        // above, and a null lists is written as -1.
        dest.writeList(this.lists);
    }

    public static final Parcelable.Creator<GetRankingListByTypeRs> CREATOR = new Parcelable.Creator<GetRankingListByTypeRs>() {
        @Override public GetRankingListByTypeRs createFromParcel(Parcel source) {
            GetRankingListByTypeRs rs = new GetRankingListByTypeRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.type = source.readString();
            rs.r_category = source.readString();
            rs.list = source.createTypedArrayList(UserInfoRsEntity.CREATOR);
            // readArrayList returns a raw ArrayList, so the nested element types are not checked
            // here. The UserInfoRsEntity class loader lets the stored class names resolve.
            rs.lists = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
            return rs;
        }

        @Override public GetRankingListByTypeRs[] newArray(int size) {
            return new GetRankingListByTypeRs[size];
        }
    };
}
