/*
 * Describes one entry in a room's group list, with its names, levels and related values all kept
 * as strings. It is the element type of GetRoomAGListRs.list and is rebuilt from a Parcel by
 * CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRoomAGListEntity implements Parcelable {
    public String   agname;         // 王牌
    public String   groupid;
    public String   aglevel;        // 当前级别
    public String   agvalue;        // 当前级别的投票数
    public String   agshortname;    // WP
    public String   agtype;
    public String   agheadiconurl;
    public String   leveltype;      // 王牌
    public String   sociatyshortname;       // 公会简短名
    public String   sociatyvaluelevel;      // 公会等级级别
    public String   sociatylevel;           // 公会等级副会长
    public String   agvaluelevel;           // 王牌等级级别
    
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Twelve strings are written in declaration order, from agname first to agvaluelevel last,
     * with the sociaty fields between leveltype and agvaluelevel. createFromParcel mirrors that
     * order exactly.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agname);
        dest.writeString(this.groupid);
        dest.writeString(this.aglevel);
        dest.writeString(this.agvalue);
        dest.writeString(this.agshortname);
        dest.writeString(this.agtype);
        dest.writeString(this.agheadiconurl);
        dest.writeString(this.leveltype);
        dest.writeString(this.sociatyshortname);
        dest.writeString(this.sociatyvaluelevel);
        dest.writeString(this.sociatylevel);
        dest.writeString(this.agvaluelevel);
    }

    public static final Parcelable.Creator<GetRoomAGListEntity> CREATOR = new Parcelable.Creator<GetRoomAGListEntity>() {
        @Override public GetRoomAGListEntity createFromParcel(Parcel source) {
            // Each readString consumes the next slot. Swapping two reads, for example aglevel and
            // agvalue, would silently exchange their values, because both are strings and no type
            // check catches it.
            GetRoomAGListEntity entity = new GetRoomAGListEntity();
            entity.agname = source.readString();
            entity.groupid = source.readString();
            entity.aglevel = source.readString();
            entity.agvalue = source.readString();
            entity.agshortname = source.readString();
            entity.agtype = source.readString();
            entity.agheadiconurl = source.readString();
            entity.leveltype = source.readString();
            entity.sociatyshortname = source.readString();
            entity.sociatyvaluelevel = source.readString();
            entity.sociatylevel = source.readString();
            entity.agvaluelevel = source.readString();
            return entity;
        }

        @Override public GetRoomAGListEntity[] newArray(int size) {
            return new GetRoomAGListEntity[size];
        }
    };
}
