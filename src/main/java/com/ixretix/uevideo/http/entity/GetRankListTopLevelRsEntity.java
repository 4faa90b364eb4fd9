/*
 * Holds a top-level ranking reply with six item lists and several flag strings, but only result
 * and msg survive a trip through a Parcel. The constructor reads those two in the order
 * writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetRankListTopLevelRsEntity implements Parcelable {

    public String                               result;
    public String                               msg;
    public String                               unreadicon;
    public String                               rankflag;
    public String                               buydes;
    public String                               isshow;
    public List<RankListTopLevelItemEntity>     glist;
    public List<RankListTopLevelItemEntity>     dlist;
    public List<RankListTopLevelItemEntity>     slist;
    public List<RankListTopLevelItemEntity>     rlist;
    public List<RankListTopLevelItemEntity>     tlist;
    public List<RankListTopLevelItemEntity>     blist;

    /**
     * This is the only constructor, and it is protected and takes a Parcel, so code outside the
     * package that is not a subclass cannot create an instance with new.
     */
    protected GetRankListTopLevelRsEntity(Parcel in) {
        result = in.readString();
        msg = in.readString();
    }

    @Override public int describeContents() { return 0; }

    /**
     * unreadicon, rankflag, buydes, isshow and the six lists are not written, so a copy made by
     * createFromParcel has all of them null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

    public static final Creator<GetRankListTopLevelRsEntity> CREATOR = new Creator<GetRankListTopLevelRsEntity>() {
        @Override public GetRankListTopLevelRsEntity createFromParcel(Parcel in) {
            return new GetRankListTopLevelRsEntity(in);
        }

        @Override public GetRankListTopLevelRsEntity[] newArray(int size) {
            return new GetRankListTopLevelRsEntity[size];
        }
    };
}
