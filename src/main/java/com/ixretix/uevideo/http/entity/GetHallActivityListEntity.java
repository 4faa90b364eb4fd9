/*
 * Keeps the URL, image and title strings of one hall activity entry and copies them into and out
 * of a Parcel. writeToParcel and createFromParcel use the same field order, which is the only
 * thing tying each read string to its field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {
 * "activity_url":"URL",
 * "activity_img":"IMG",
 * "activity_title":"TITLE"
 * }
 */
public class GetHallActivityListEntity implements Parcelable {

    public String activity_url;
    public String activity_img;
    public String activity_title;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_url);
        dest.writeString(this.activity_img);
        dest.writeString(this.activity_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetHallActivityListEntity> CREATOR = new Creator<GetHallActivityListEntity>() {
        @Override
        public GetHallActivityListEntity createFromParcel(Parcel source) {
            // Fields start null and are filled one readString call at a time; a string written as
            // null is read back as null.
            GetHallActivityListEntity entity = new GetHallActivityListEntity();

            entity.activity_url = source.readString();
            entity.activity_img = source.readString();
            entity.activity_title = source.readString();

            return entity;
        }

        @Override
        public GetHallActivityListEntity[] newArray(int size) {
            return new GetHallActivityListEntity[size];
        }
    };
}
