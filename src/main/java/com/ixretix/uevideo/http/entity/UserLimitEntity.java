/*
 * Carries eleven string values of a user-limit reply through an Android Parcel. The protected
 * constructor reads them in exactly the order writeToParcel writes them, from limit to isshowword.
 * CREATOR only wraps that constructor.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLimitEntity implements Parcelable {

	public static final Creator<UserLimitEntity> CREATOR = new Creator<UserLimitEntity>() {

		@Override
		public UserLimitEntity[] newArray(int size) {
			return new UserLimitEntity[size];
		}

		@Override
		public UserLimitEntity createFromParcel(Parcel source) {
			UserLimitEntity mServerResponseRsEntity = new UserLimitEntity(source);
			return mServerResponseRsEntity;
		}
	};

    public String limit;
    public String publicdes;
    public String bcount;
    public String time;
    public String sprivate;
    public String spublic;
    public String privatedes;
    public String btime;
    public String kicktime;
    public String banchattime;
    public String isshowword;


    /**
     * Reads positions 1 to 11. The Parcel holds no names, so a new field needs its read and its
     * write placed at the same position in both lists.
     */
    protected UserLimitEntity(Parcel in) {
        limit = in.readString();
        publicdes = in.readString();
        bcount = in.readString();
        time = in.readString();
        sprivate = in.readString();
        spublic = in.readString();
        privatedes = in.readString();
        btime = in.readString();
        kicktime = in.readString();
        banchattime = in.readString();
        isshowword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(limit);
        dest.writeString(publicdes);
        dest.writeString(bcount);
        dest.writeString(time);
        dest.writeString(sprivate);
        dest.writeString(spublic);
        dest.writeString(privatedes);
        dest.writeString(btime);
        dest.writeString(kicktime);
        dest.writeString(banchattime);
        dest.writeString(isshowword);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }
}
