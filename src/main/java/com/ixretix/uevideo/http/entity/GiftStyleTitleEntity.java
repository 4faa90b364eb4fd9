/*
 * Holds one gift tab entry, an int _id with tabname and ptype, as a Parcelable. It is used as the
 * element type of both newlist and flist in GiftStockListRs.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftStyleTitleEntity implements Parcelable{
    public int _id;
    public String tabname;
    public String ptype;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // _id is written first with writeInt, and the reader must use readInt at the same
        // position.
        dest.writeInt(this._id);
        dest.writeString(this.tabname);
        dest.writeString(this.ptype);
    }

    public static final Parcelable.Creator<GiftStyleTitleEntity> CREATOR = new Parcelable.Creator<GiftStyleTitleEntity>() {
        @Override
        public GiftStyleTitleEntity createFromParcel(Parcel source) {
            // Reads the int, then tabname and ptype, in the same order as writeToParcel.
            GiftStyleTitleEntity entity = new GiftStyleTitleEntity();
            entity._id = source.readInt();
            entity.tabname = source.readString();
            entity.ptype = source.readString();
            return entity;
        }

        @Override
        public GiftStyleTitleEntity[] newArray(int size) {
            return new GiftStyleTitleEntity[size];
        }
    };
}
