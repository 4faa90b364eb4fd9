/*
 * Pairs the result and msg strings of a red-envelope grab reply with its
 * KnockNewRedEnvelopeEntity. The entity is parcelled with writeParcelable, which records its class
 * so that readParcelable can rebuild it.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * result, msg and the key entity go through the Parcel.
 */
public class KnockNewRedEnvelopeRs implements Parcelable {


    public String result;
    public String msg;
    public KnockNewRedEnvelopeEntity key;
    public static final Parcelable.Creator<KnockNewRedEnvelopeRs> CREATOR = new Parcelable.Creator<KnockNewRedEnvelopeRs>() {
        @Override
        public KnockNewRedEnvelopeRs createFromParcel(Parcel source) {
            KnockNewRedEnvelopeRs rs = new KnockNewRedEnvelopeRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // Passes the entity class's loader so the nested Parcelable can be found on read. A
            // null key written by writeParcelable reads back as null.
            rs.key = source.readParcelable(KnockNewRedEnvelopeEntity.class.getClassLoader());
            return rs;
        }

        @Override
        public KnockNewRedEnvelopeRs[] newArray(int size) {
            return new KnockNewRedEnvelopeRs[size];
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
        // flags is passed on to the nested entity's writeToParcel.
        dest.writeParcelable(key, flags);
    }

}
