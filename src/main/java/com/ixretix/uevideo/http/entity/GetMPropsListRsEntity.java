/*
 * Holds one entry of GetMPropsListRs as four strings and carries it across a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMPropsListRsEntity implements Parcelable {

    public String propid;// 道具ID
    public String prop_url;// 道具URL
    public String propname;// 道具名字
    public String propcount;// 拥有的道具数量

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propid);
        dest.writeString(prop_url);
        dest.writeString(propname);
        dest.writeString(propcount);
    }

    /**
     * The bare name Creator resolves through the implemented Parcelable to Parcelable.Creator.
     * createFromParcel must read propid, prop_url, propname and propcount in the order
     * writeToParcel wrote them.
     */
    public static final Creator<GetMPropsListRsEntity> CREATOR = new Creator<GetMPropsListRsEntity>() {
        public GetMPropsListRsEntity createFromParcel(Parcel in) {
            GetMPropsListRsEntity p = new GetMPropsListRsEntity();
            p.propid = in.readString();
            p.prop_url = in.readString();
            p.propname = in.readString();
            p.propcount = in.readString();
            return p;
        }

        public GetMPropsListRsEntity[] newArray(int size) {
            return new GetMPropsListRsEntity[size];
        }
    };


}
