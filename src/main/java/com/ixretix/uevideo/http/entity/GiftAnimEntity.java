/*
 * Describes one gift animation entry as a Parcelable. It has an int _id and five strings: gid,
 * gtime, gcoordinate, gversion and frameurl. Both the write and the read handle the int first and
 * then the strings in a fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftAnimEntity implements Parcelable {
    /**
     * An int, so it is written with writeInt and read with readInt. A mismatch in type would
     * misread every later field.
     */
    public int _id;
    public String gid;
    public String gtime;
    public String gcoordinate;
    public String gversion;
    public String frameurl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // _id goes first as an int, then gid, gtime, gcoordinate, gversion and frameurl. CREATOR
        // must read in this order.
        dest.writeInt(this._id);
        dest.writeString(this.gid);
        dest.writeString(this.gtime);
        dest.writeString(this.gcoordinate);
        dest.writeString(this.gversion);
        dest.writeString(this.frameurl);
    }

    public static final Creator<GiftAnimEntity> CREATOR = new Creator<GiftAnimEntity>() {
        @Override
        public GiftAnimEntity createFromParcel(Parcel source) {
            // Rebuilds the entry from a default instance and reads _id with readInt before the
            // five strings, mirroring writeToParcel step by step.
            GiftAnimEntity entity = new GiftAnimEntity();
            entity._id = source.readInt();
            entity.gid = source.readString();
            entity.gtime = source.readString();
            entity.gcoordinate = source.readString();
            entity.gversion = source.readString();
            entity.frameurl = source.readString();
            return entity;
        }

        @Override
        public GiftAnimEntity[] newArray(int size) {
            return new GiftAnimEntity[size];
        }
    };
}
