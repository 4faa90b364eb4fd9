/*
 * Wraps a version-check reply: two strings plus two nested Parcelable objects, an
 * UpdateVersionRsEntity and a GetDialogInfoEntity, written in field order and read back by CREATOR
 * in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Version check response. result, msg, key and dkey are parcelled.
 */
public class UpdateVersionRs implements Parcelable {
    public String result;
    public String msg;
    public UpdateVersionRsEntity key;
    public GetDialogInfoEntity dkey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // writeParcelable stores the class name before the object, and a null field is written as
        // a null marker that readParcelable returns as null.
        dest.writeParcelable(this.key, flags);
        dest.writeParcelable(this.dkey, flags);
    }

    public UpdateVersionRs() {
    }

    public static final Parcelable.Creator<UpdateVersionRs> CREATOR = new Parcelable.Creator<UpdateVersionRs>() {
        @Override
        public UpdateVersionRs createFromParcel(Parcel source) {
            UpdateVersionRs updateVersionRs = new UpdateVersionRs();
            updateVersionRs.result = source.readString();
            updateVersionRs.msg = source.readString();
            // Each nested read gets its own class's loader so that the named class can be found.
            updateVersionRs.key = source.readParcelable(UpdateVersionRsEntity.class.getClassLoader());
            updateVersionRs.dkey = source.readParcelable(GetDialogInfoEntity.class.getClassLoader());
            return updateVersionRs;
        }

        @Override
        public UpdateVersionRs[] newArray(int size) {
            return new UpdateVersionRs[size];
        }
    };
}
