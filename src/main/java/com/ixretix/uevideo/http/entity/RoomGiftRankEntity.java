/*
 * Describes one gift-ranking row with a nested MessageEntityRs and moves it through an Android
 * Parcel. writeToParcel writes four strings with the nested object in the fourth slot, and CREATOR
 * reads them back in that exact order into an instance made by the protected constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomGiftRankEntity implements Parcelable {

    public String productid;
    public String purl;
    public String rankingdes;
    public MessageEntityRs returnkey;
    public String type;

    /**
     * Leaves every field null; CREATOR calls it before filling each field from the parcel.
     */
    protected RoomGiftRankEntity() {
    }

    public static final Parcelable.Creator<RoomGiftRankEntity> CREATOR = new Parcelable.Creator<RoomGiftRankEntity>() {

        @Override
        public RoomGiftRankEntity createFromParcel(Parcel source) {
            RoomGiftRankEntity object = new RoomGiftRankEntity();
            object.productid = source.readString();
            object.purl = source.readString();
            object.rankingdes = source.readString();
            // MessageEntityRs's class loader lets readParcelable rebuild the nested object; a null
            // returnkey was written as a null marker and reads back as null.
            object.returnkey = source.readParcelable(MessageEntityRs.class.getClassLoader());
            object.type = source.readString();
            return object;
        }

        @Override
        public RoomGiftRankEntity[] newArray(int size) {
            return new RoomGiftRankEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(purl);
        dest.writeString(rankingdes);
        dest.writeParcelable(returnkey, flags);
        dest.writeString(type);
    }

}
