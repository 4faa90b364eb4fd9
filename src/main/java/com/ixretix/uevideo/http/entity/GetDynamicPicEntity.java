/*
 * Holds three strings, spurl, bpurl and size, and copies them to and from a Parcel. writeToParcel
 * and createFromParcel use the same order, and that match alone puts each value back in its field,
 * so a new field must go at the same position on both sides.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDynamicPicEntity implements Parcelable {

    public String spurl;
    public String bpurl;
    public String size;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spurl);
        dest.writeString(this.bpurl);
        dest.writeString(this.size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDynamicPicEntity> CREATOR = new Creator<GetDynamicPicEntity>() {
        @Override
        public GetDynamicPicEntity createFromParcel(Parcel source) {
            GetDynamicPicEntity entity = new GetDynamicPicEntity();
            entity.spurl = source.readString();
            entity.bpurl = source.readString();
            entity.size = source.readString();

            return entity;
        }

        @Override
        public GetDynamicPicEntity[] newArray(int size) {
            return new GetDynamicPicEntity[size];
        }
    };
}
