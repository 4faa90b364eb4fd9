/*
 * Holds the six string fields of one exchangeable item and moves them through a Parcel.
 * writeToParcel writes the strings in declaration order and createFromParcel reads them back in
 * that order; Parcel strings carry no names, so a field moved on only one side would shift every
 * later value into the wrong field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetExchangePropsListEntity implements Parcelable {

    public String propid;
    public String prop_url;
    public String propname;
    public String propdes;
    public String propprice_des;
    public String propprice;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.propid);
        dest.writeString(this.prop_url);
        dest.writeString(this.propname);
        dest.writeString(this.propdes);
        dest.writeString(this.propprice_des);
        dest.writeString(this.propprice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetExchangePropsListEntity> CREATOR = new Creator<GetExchangePropsListEntity>() {
        @Override
        public GetExchangePropsListEntity createFromParcel(Parcel source) {
            // A null written by writeString comes back as null from readString, so absent fields
            // stay absent.
            GetExchangePropsListEntity entity = new GetExchangePropsListEntity();

            entity.propid = source.readString();
            entity.prop_url = source.readString();
            entity.propname = source.readString();
            entity.propdes = source.readString();
            entity.propprice_des = source.readString();
            entity.propprice = source.readString();

            return entity;
        }

        @Override
        public GetExchangePropsListEntity[] newArray(int size) {
            return new GetExchangePropsListEntity[size];
        }
    };
}
