/*
 * Carries one reward entry's seven string fields so Android can pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in
 * that same order into a fresh instance, so the two lists must stay aligned field for field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardCarListRs implements Parcelable {

    public String imageurl;
    public String carid;
    public String html_t;
    public String html_c1;
    public String html_c2;
    public String isselect;
    public String rewarddes;

    /**
     * Values are read back strictly in write order; because every field is a String, swapping two
     * lines would not fail but would silently move one field's value into another.
     */
    public static final Creator<RewardCarListRs> CREATOR = new Creator<RewardCarListRs>() {
        @Override
        public RewardCarListRs createFromParcel(Parcel source) {
            RewardCarListRs object = new RewardCarListRs();
            object.imageurl = source.readString();
            object.carid = source.readString();
            object.html_t = source.readString();
            object.html_c1 = source.readString();
            object.html_c2 = source.readString();
            object.isselect = source.readString();
            object.rewarddes = source.readString();
            return object;
        }

        @Override
        public RewardCarListRs[] newArray(int size) {
            return new RewardCarListRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageurl);
        dest.writeString(carid);
        dest.writeString(html_t);
        dest.writeString(html_c1);
        dest.writeString(html_c2);
        dest.writeString(isselect);
        dest.writeString(rewarddes);
    }
}
