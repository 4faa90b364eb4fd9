/*
 * Describes one guardian list entry with nine string fields and lets it travel inside an Android
 * Parcel. writeToParcel writes the fields in declaration order, and CREATOR's createFromParcel
 * reads them back in exactly that order into a new instance; the parcel keeps no names, so the two
 * methods must change together or values land in the wrong fields.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectGuardianListEntity implements Parcelable {

    public String cname;
    public String guardianid;
    public String gimage;
    public String gconstellatory;
    public String isuse;
    public String guardiantime;
    public String type;
    public String isopenfull;
    public String dtime;

    /**
     * Each readString must match the writeString at the same position; a null field is written and
     * read back as null, so unset values survive the round trip.
     */
    public static final Creator<SelectGuardianListEntity> CREATOR = new Creator<SelectGuardianListEntity>() {
        @Override
        public SelectGuardianListEntity createFromParcel(Parcel source) {
            SelectGuardianListEntity object = new SelectGuardianListEntity();
            object.cname = source.readString();
            object.guardianid = source.readString();
            object.gimage = source.readString();
            object.gconstellatory = source.readString();
            object.isuse = source.readString();
            object.guardiantime = source.readString();
            object.type = source.readString();
            object.isopenfull = source.readString();
            object.dtime = source.readString();
            return object;
        }

        @Override
        public SelectGuardianListEntity[] newArray(int size) {
            return new SelectGuardianListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine strings are written in declaration order, matching the nine reads in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cname);
        dest.writeString(guardianid);
        dest.writeString(gimage);
        dest.writeString(gconstellatory);
        dest.writeString(isuse);
        dest.writeString(guardiantime);
        dest.writeString(type);
        dest.writeString(isopenfull);
        dest.writeString(dtime);
    }
}
