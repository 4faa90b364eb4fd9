/*
 * Holds the six string fields of an access-token response and makes them Parcelable. All values
 * are strings, including expires_in, so any numeric use needs parsing by the caller. Writing and
 * reading follow one fixed field order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetWXAccessTokenRs implements Parcelable {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is access_token, expires_in, refresh_token, openid, scope, unionid. Adding a
        // field means adding it at the same position in createFromParcel.
        dest.writeString(this.access_token);
        dest.writeString(this.expires_in);
        dest.writeString(this.refresh_token);
        dest.writeString(this.openid);
        dest.writeString(this.scope);
        dest.writeString(this.unionid);
    }

    public static final Parcelable.Creator<GetWXAccessTokenRs> CREATOR = new Parcelable.Creator<GetWXAccessTokenRs>() {
        @Override
        public GetWXAccessTokenRs createFromParcel(Parcel source) {
            // Reads the six strings in the order writeToParcel wrote them. Swapping two reads
            // would silently swap the values, since a Parcel has no field names.
            GetWXAccessTokenRs rs = new GetWXAccessTokenRs();
            rs.access_token = source.readString();
            rs.expires_in = source.readString();
            rs.refresh_token = source.readString();
            rs.openid = source.readString();
            rs.scope = source.readString();
            rs.unionid = source.readString();
            return rs;
        }

        @Override
        public GetWXAccessTokenRs[] newArray(int size) {
            return new GetWXAccessTokenRs[size];
        }
    };
}
