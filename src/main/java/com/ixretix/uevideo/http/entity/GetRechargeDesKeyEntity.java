/*
 * Wraps the single shineurl string of the key object in GetRechargeDesListRs, so that reply can
 * carry it through a Parcel with writeParcelable.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetRechargeDesKeyEntity implements Parcelable {
    public String   shineurl;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shineurl);
    }

    public static final Parcelable.Creator<GetRechargeDesKeyEntity> CREATOR = new Parcelable.Creator<GetRechargeDesKeyEntity>() {
        @Override public GetRechargeDesKeyEntity createFromParcel(Parcel source) {
            // A null shineurl round-trips as null, because Parcel writeString and readString keep
            // null distinct from an empty string.
            GetRechargeDesKeyEntity entity = new GetRechargeDesKeyEntity();
            entity.shineurl = source.readString();
            return entity;
        }

        @Override public GetRechargeDesKeyEntity[] newArray(int size) {
            return new GetRechargeDesKeyEntity[size];
        }
    };
}
