/*
 * Holds one payment option of a recharge reply as six strings. It copies them through a Parcel so
 * that GetRechargeDesListRs.iplist can be rebuilt by createTypedArrayList.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRechargePayTypetEntity implements Parcelable {
    public String   type;
    public String   name;
    public String   url;
    public String   select;
    public String   paystyle;
    public String   purl;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The six strings are written in declaration order, and createFromParcel reads purl last. A
     * field added here must be read at the matching position, or every later value shifts by one
     * slot.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.select);
        dest.writeString(this.paystyle);
        dest.writeString(this.purl);
    }

    public static final Parcelable.Creator<GetRechargePayTypetEntity> CREATOR = new Parcelable.Creator<GetRechargePayTypetEntity>() {
        @Override public GetRechargePayTypetEntity createFromParcel(Parcel source) {
            GetRechargePayTypetEntity entity = new GetRechargePayTypetEntity();
            entity.type = source.readString();
            entity.name = source.readString();
            entity.url = source.readString();
            entity.select = source.readString();
            entity.paystyle = source.readString();
			entity.purl = source.readString();
            return entity;
        }

        @Override public GetRechargePayTypetEntity[] newArray(int size) {
            return new GetRechargePayTypetEntity[size];
        }
    };
}
