/*
 * Carries the reply across a Parcel: result, msg, then three lists of MessageEntityRs, aglist,
 * slist and plist, in that order on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetMessageListRs implements Parcelable {
    public String result;
    public String msg;

    public ArrayList<MessageEntityRs> aglist;
    public ArrayList<MessageEntityRs> slist;
    public ArrayList<MessageEntityRs> plist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeTypedList writes the size and each element's own fields with no class name per
        // element, so reading must pass MessageEntityRs.CREATOR directly; a null list is written
        // as -1 and comes back null.
        dest.writeTypedList(aglist);
        dest.writeTypedList(slist);
        dest.writeTypedList(plist);
    }

    public static final Parcelable.Creator<GetMessageListRs> CREATOR = new Parcelable.Creator<GetMessageListRs>() {
        public GetMessageListRs createFromParcel(Parcel in) {
            GetMessageListRs p = new GetMessageListRs();
            p.result = in.readString();
            p.msg = in.readString();
            p.aglist = in.createTypedArrayList(MessageEntityRs.CREATOR);
            p.slist = in.createTypedArrayList(MessageEntityRs.CREATOR);
            p.plist = in.createTypedArrayList(MessageEntityRs.CREATOR);
            return p;
        }

        public GetMessageListRs[] newArray(int size) {
            return new GetMessageListRs[size];
        }
    };
}
