/*
 * Bundles eight strings and moves them through a Parcel: writeToParcel writes them in field order,
 * the protected constructor reads them back in that same order, and CREATOR delegates to that
 * constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HasOpenGuardKeyEntity implements Parcelable {
    public String cname;
    public String guardianid;
    public String gimage;
    public String gdressimage;
    public String gconstellatory;
    public String type;
    public String content;
    public String dtime;

    /**
     * This is the class's only constructor, and it fills every field straight from the Parcel, so
     * its read sequence must match writeToParcel field for field or values shift into neighbouring
     * fields.
     */
    protected HasOpenGuardKeyEntity(Parcel in) {
        cname = in.readString();
        guardianid = in.readString();
        gimage = in.readString();
        gdressimage = in.readString();
        gconstellatory = in.readString();
        type = in.readString();
        content = in.readString();
        dtime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cname);
        dest.writeString(guardianid);
        dest.writeString(gimage);
        dest.writeString(gdressimage);
        dest.writeString(gconstellatory);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(dtime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands the Parcel to the constructor; newArray returns an array of nulls for
     * typed-array reads.
     */
    public static final Creator<HasOpenGuardKeyEntity> CREATOR = new Creator<HasOpenGuardKeyEntity>() {
        @Override
        public HasOpenGuardKeyEntity createFromParcel(Parcel in) {
            return new HasOpenGuardKeyEntity(in);
        }

        @Override
        public HasOpenGuardKeyEntity[] newArray(int size) {
            return new HasOpenGuardKeyEntity[size];
        }
    };
}
