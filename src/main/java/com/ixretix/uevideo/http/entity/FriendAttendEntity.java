/*
 * Parcelable holder for attention flags, two level strings, brcount and a list of AboutBallon
 * items. writeToParcel writes d_clevel, d_blevel, isattention and then the typed list, and CREATOR
 * reads them back in that order. isFAttention and brcount are not parceled.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FriendAttendEntity implements Parcelable {
    public String isattention;
    public String d_clevel;
    public String isFAttention;
    public String d_blevel;
    public String brcount;
    public ArrayList<AboutBallon> blist;

    public static final Creator<FriendAttendEntity> CREATOR = new Creator<FriendAttendEntity>() {
        @Override
        public FriendAttendEntity createFromParcel(Parcel source) {
            FriendAttendEntity item = new FriendAttendEntity();
            item.d_clevel = source.readString();
            item.d_blevel = source.readString();
            item.isattention = source.readString();
            // readTypedList fills an existing list
            item.blist = new ArrayList<>();
            // The list must be read with the element's CREATOR and only after the same three
            // strings that precede it in writeToParcel.
            source.readTypedList(item.blist, AboutBallon.CREATOR);
            return item;
        }

        @Override
        public FriendAttendEntity[] newArray(int size) {
            return new FriendAttendEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.d_clevel);
        dest.writeString(this.d_blevel);
        dest.writeString(this.isattention);
        // Written last, so the three strings above must stay ahead of it in both methods.
        dest.writeTypedList(this.blist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
