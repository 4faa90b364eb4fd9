/*
 * Holds eight string fields of a user-info response and makes them Parcelable. sex is kept as a
 * string like every other field. writeToParcel and CREATOR share one field order, and both must
 * change together when a field is added.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetWXUserInfoRs implements Parcelable {
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is openid, nickname, sex, province, city, country, headimgurl, unionid. The reader
        // depends on the position alone.
        dest.writeString(this.openid);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.headimgurl);
        dest.writeString(this.unionid);
    }

    public static final Parcelable.Creator<GetWXUserInfoRs> CREATOR = new Parcelable.Creator<GetWXUserInfoRs>() {
        @Override
        public GetWXUserInfoRs createFromParcel(Parcel source) {
            // Fills a new instance from the default constructor, reading the eight strings in the
            // order written. A field left out on either side would shift every later value by one.
            GetWXUserInfoRs rs = new GetWXUserInfoRs();
            rs.openid = source.readString();
            rs.nickname = source.readString();
            rs.sex = source.readString();
            rs.province = source.readString();
            rs.city = source.readString();
            rs.country = source.readString();
            rs.headimgurl = source.readString();
            rs.unionid = source.readString();
            return rs;
        }

        @Override
        public GetWXUserInfoRs[] newArray(int size) {
            return new GetWXUserInfoRs[size];
        }
    };
}
