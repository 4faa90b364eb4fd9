/*
 * Holds the reply to an image upload and passes result and msg through an Android Parcel, written
 * and read in that order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImgRs implements Parcelable {
    public String result;
    public String msg;
    public String path;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // result is written first and msg second; createFromParcel reads them in the same order,
        // and a null string comes back as null.
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    public UploadImgRs() {
    }

    public static final Parcelable.Creator<UploadImgRs> CREATOR = new Parcelable.Creator<UploadImgRs>() {
        @Override
        public UploadImgRs createFromParcel(Parcel source) {
            UploadImgRs uploadImgRs = new UploadImgRs();
            uploadImgRs.result = source.readString();
            uploadImgRs.msg = source.readString();
            return uploadImgRs;
        }

        @Override
        public UploadImgRs[] newArray(int size) {
            return new UploadImgRs[size];
        }
    };
}
