/*
 * Holds one recharge description row as seven strings: a min, a max, plain and HTML description
 * texts, and a carid. The whole row is copied field by field through a Parcel when
 * GetRechargeDesListRs is parcelled.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRechargeDesListEntity implements Parcelable {
    public String   min;
    public String   max;
    public String   rddes;
    public String   mcdes;
    public String   html_rddes;
    public String   html_mcdes;
    public String   carid;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The strings are written in declaration order, and CREATOR reads them in the same order, so a
     * new field must be added at the same position in both methods.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.min);
        dest.writeString(this.max);
        dest.writeString(this.rddes);
        dest.writeString(this.mcdes);
        dest.writeString(this.html_rddes);
        dest.writeString(this.html_mcdes);
        dest.writeString(this.carid);
    }

    public static final Parcelable.Creator<GetRechargeDesListEntity> CREATOR = new Parcelable.Creator<GetRechargeDesListEntity>() {
        @Override public GetRechargeDesListEntity createFromParcel(Parcel source) {
            // The row is built with the implicit no-argument constructor and then filled. Values
            // stay strings, so min and max are neither parsed nor compared here.
            GetRechargeDesListEntity entity = new GetRechargeDesListEntity();
            entity.min = source.readString();
            entity.max = source.readString();
            entity.rddes = source.readString();
            entity.mcdes = source.readString();
            entity.html_rddes = source.readString();
			entity.html_mcdes = source.readString();
            entity.carid = source.readString();
            return entity;
        }

        @Override public GetRechargeDesListEntity[] newArray(int size) {
            return new GetRechargeDesListEntity[size];
        }
    };
}
