/*
 * Carries a paged list reply with five status and count strings. The protected constructor and
 * writeToParcel share one order: the five strings, then the typed GetRoomAudListRsEntity list.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetRoomAudListRs implements Parcelable {

    public ArrayList<GetRoomAudListRsEntity>        list;
    public String                                   result;
    public String                                   msg;
    public String                                   pcount;
    public String                                   vcount;
    public String                                   isend;
    /**
     * signs is neither written nor read, so after parcelling it is null even when the sender had
     * RedEnvolopSign entries.
     */
    public ArrayList<RedEnvolopSign> signs;

    protected GetRoomAudListRs(Parcel in) {
        result = in.readString();
        msg = in.readString();
        pcount = in.readString();
        vcount = in.readString();
        isend = in.readString();
        // The list is read last because writeToParcel writes it last, even though the field is
        // declared first.
        list = in.createTypedArrayList(GetRoomAudListRsEntity.CREATOR);
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(pcount);
        dest.writeString(vcount);
        dest.writeString(isend);
        dest.writeTypedList(list);
    }

    public static final Creator<GetRoomAudListRs> CREATOR = new Creator<GetRoomAudListRs>() {
        @Override public GetRoomAudListRs createFromParcel(Parcel in) {
            return new GetRoomAudListRs(in);
        }

        @Override public GetRoomAudListRs[] newArray(int size) {
            return new GetRoomAudListRs[size];
        }
    };
}
