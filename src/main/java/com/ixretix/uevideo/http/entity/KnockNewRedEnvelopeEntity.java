/*
 * Holds the three strings of a red-envelope grab result, getcoin, myGold and sign, and parcels
 * them in that fixed order. createFromParcel reads back exactly the sequence that writeToParcel
 * writes.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockNewRedEnvelopeEntity implements Parcelable {



    public String getcoin;
    public String myGold;
    public String sign;
    /**
     * Reads getcoin, myGold and sign in the same order they are written, and a null string comes
     * back as null.
     */
    public static final Creator<KnockNewRedEnvelopeEntity> CREATOR = new Creator<KnockNewRedEnvelopeEntity>() {
        @Override
        public KnockNewRedEnvelopeEntity createFromParcel(Parcel source) {
            KnockNewRedEnvelopeEntity entity = new KnockNewRedEnvelopeEntity();
            entity.getcoin = source.readString();
            entity.myGold = source.readString();
            entity.sign = source.readString();

            return entity;
        }

        @Override
        public KnockNewRedEnvelopeEntity[] newArray(int size) {
            return new KnockNewRedEnvelopeEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getcoin);
        dest.writeString(myGold);
        dest.writeString(sign);

    }
}
