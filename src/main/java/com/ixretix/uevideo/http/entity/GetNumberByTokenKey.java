/*
 * Holds four strings, type, des, phonenumber and sign, and copies them through a Parcel.
 * GetNumberByTokenRs keeps one of these in its key field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetNumberByTokenKey implements Parcelable{
    public String type;
    public String des;
    public String phonenumber;
    public String sign;

    public static final Creator<GetNumberByTokenKey> CREATOR = new Creator<GetNumberByTokenKey>(){

        @Override
        public GetNumberByTokenKey createFromParcel(Parcel p) {
            GetNumberByTokenKey s = new GetNumberByTokenKey();
            // Reads must keep the order type, des, phonenumber, sign used by writeToParcel, since
            // parcelled values carry no names.
            s.type = p.readString();
            s.des = p.readString();
            s.phonenumber = p.readString();
            s.sign = p.readString();
            return s;
        }

        @Override
        public GetNumberByTokenKey[] newArray(int size) {
            return new GetNumberByTokenKey[size];
        }};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written and read back as null.
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(phonenumber);
        dest.writeString(sign);
    }
}
