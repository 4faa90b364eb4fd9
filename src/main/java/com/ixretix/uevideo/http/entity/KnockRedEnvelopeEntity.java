/*
 * Carries the single string getcoin of a red-envelope grab result across an Android Parcel.
 * writeToParcel writes it and CREATOR reads it back into a new instance.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockRedEnvelopeEntity implements Parcelable {



    public String getcoin;
    public static final Creator<KnockRedEnvelopeEntity> CREATOR = new Creator<KnockRedEnvelopeEntity>() {
        @Override
        public KnockRedEnvelopeEntity createFromParcel(Parcel source) {
            KnockRedEnvelopeEntity entity = new KnockRedEnvelopeEntity();
            // A null getcoin is written as a null string and comes back as null here.
            entity.getcoin = source.readString();

            return entity;
        }

        @Override
        public KnockRedEnvelopeEntity[] newArray(int size) {
            return new KnockRedEnvelopeEntity[size];
        }
    };


    /**
     * Returns 0 because nothing parcelled is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getcoin);

    }
}
