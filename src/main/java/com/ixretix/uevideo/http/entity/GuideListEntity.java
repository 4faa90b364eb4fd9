/*
 * Carries type, time and a dialog_key entity, and implements Parcelable so that the two strings
 * can be passed through a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideListEntity implements Parcelable {
    public String type;
    public String time;
    public GetDialogInfoEntity dialog_key;

    public static final Creator<GuideListEntity> CREATOR = new Creator<GuideListEntity>() {
        @Override
        public GuideListEntity createFromParcel(Parcel in) {
            // Reads type and then time, the same order writeToParcel writes them; swapping one
            // side alone would put each value in the other field.
            GuideListEntity item = new GuideListEntity();
            item.type = in.readString();
            item.time = in.readString();
            return item;
        }

        @Override
        public GuideListEntity[] newArray(int size) {
            return new GuideListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(time);
    }
}
