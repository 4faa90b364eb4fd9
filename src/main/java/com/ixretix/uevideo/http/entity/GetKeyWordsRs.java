/*
 * Carries the keyword reply across a Parcel: the result and msg strings plus one
 * GetKeyWordsEntity.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsRs implements Parcelable {
    public String result;
    public String msg;
    public GetKeyWordsEntity key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeParcelable records the entity's class name before its fields, so readParcelable
        // needs a class loader that can find GetKeyWordsEntity; a null key is written as a null
        // name and reads back as null.
        dest.writeParcelable(key, flags);
    }

    public static final Parcelable.Creator<GetKeyWordsRs> CREATOR = new Parcelable.Creator<GetKeyWordsRs>() {
        public GetKeyWordsRs createFromParcel(Parcel in) {
            GetKeyWordsRs p = new GetKeyWordsRs();
            p.result = in.readString();
            p.msg = in.readString();
            p.key = in.readParcelable(GetKeyWordsEntity.class.getClassLoader());
            return p;
        }

        public GetKeyWordsRs[] newArray(int size) {
            return new GetKeyWordsRs[size];
        }
    };
}
