/*
 * Wraps the result and msg strings of a red-envelope grab reply together with a
 * KnockRedEnvelopeEntity, and reads them from a Parcel in the order they are written.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and key cross the Parcel.
 */
public class KnockRedEnvelopeRs implements Parcelable {



    public String result;
    public String msg;
    public KnockRedEnvelopeEntity key;
    public static final Parcelable.Creator<KnockRedEnvelopeRs> CREATOR = new Parcelable.Creator<KnockRedEnvelopeRs>() {
        @Override
        public KnockRedEnvelopeRs createFromParcel(Parcel source) {
            KnockRedEnvelopeRs rs = new KnockRedEnvelopeRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // The nested entity is rebuilt with KnockRedEnvelopeEntity's class loader.
            // writeParcelable records the class name, and a null key comes back as null.
            rs.key = source.readParcelable(KnockRedEnvelopeEntity.class.getClassLoader());
            return rs;


        }

        @Override
        public KnockRedEnvelopeRs[] newArray(int size) {
            return new KnockRedEnvelopeRs[size];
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
        // flags is passed on to the entity's own writeToParcel.
        dest.writeParcelable(key, flags);
    }
}
