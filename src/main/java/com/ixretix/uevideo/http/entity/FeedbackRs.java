/*
 * Parcelable feedback response with result, msg and key. CREATOR and writeToParcel read and write
 * these three strings in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackRs implements Parcelable {
    public String result;
    public String msg;
    public String key;

    public static final Creator<FeedbackRs> CREATOR = new Creator<FeedbackRs>() {
        @Override
        public FeedbackRs createFromParcel(Parcel in) {
            // Fields are assigned in write order because Parcel data is read back by position, not
            // by name.
            FeedbackRs item = new FeedbackRs();
            item.result = in.readString();
            item.msg = in.readString();
            item.key = in.readString();
            return item;
        }

        @Override
        public FeedbackRs[] newArray(int size) {
            return new FeedbackRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(key);
    }
}
