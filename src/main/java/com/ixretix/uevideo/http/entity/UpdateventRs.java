/*
 * Holds the result and msg of a reply and passes both through an Android Parcel, written and read
 * in that order; CREATOR rebuilds an instance through the empty constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateventRs implements Parcelable {
    public String result;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel, which reads result first and msg second.
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    public UpdateventRs() {
    }

    public static final Parcelable.Creator<UpdateventRs> CREATOR = new Parcelable.Creator<UpdateventRs>() {
        @Override
        public UpdateventRs createFromParcel(Parcel source) {
            UpdateventRs updateventRs = new UpdateventRs();
            updateventRs.result = source.readString();
            updateventRs.msg = source.readString();
            return updateventRs;
        }

        @Override
        public UpdateventRs[] newArray(int size) {
            return new UpdateventRs[size];
        }
    };
}
