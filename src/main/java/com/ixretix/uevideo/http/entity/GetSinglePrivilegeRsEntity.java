/*
 * Parcelable privilege response with result, msg, a typed list of PrivilegeEntiry items and a type
 * string.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetSinglePrivilegeRsEntity implements Parcelable {
    public String result;
    public String msg;
    public List<PrivilegeEntiry> list;
    public String type;

    /**
     * Reads in the write order result, msg, list, type; the list sits between strings, so moving
     * it on one side alone corrupts type. A null list comes back as null, since
     * createTypedArrayList returns null for the negative length that writeTypedList writes for
     * null.
     */
    protected GetSinglePrivilegeRsEntity(Parcel in) {
        result = in.readString();
        msg = in.readString();
        list = in.createTypedArrayList(PrivilegeEntiry.CREATOR);
        type = in.readString();
    }

    public static final Creator<GetSinglePrivilegeRsEntity> CREATOR = new Creator<GetSinglePrivilegeRsEntity>() {
        @Override
        public GetSinglePrivilegeRsEntity createFromParcel(Parcel in) {
            return new GetSinglePrivilegeRsEntity(in);
        }

        @Override
        public GetSinglePrivilegeRsEntity[] newArray(int size) {
            return new GetSinglePrivilegeRsEntity[size];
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
        dest.writeTypedList(list);
        dest.writeString(type);
    }
}
