/*
 * Five string fields for one guard entry, made Parcelable. Rather than using a Parcel constructor,
 * CREATOR builds an empty instance and fills it field by field.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No constructor is declared, so CREATOR relies on the implicit no-argument one.
 */
public class PrivilegeGuardListEntity implements Parcelable {
	
	public String gRoomid;
	public String gRIUrl;
	public String gType;
	public String gRName;
	public String gEDate;

    @Override
    public int describeContents() {
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(gRoomid);
    	dest.writeString(gRIUrl);
    	dest.writeString(gType);
    	dest.writeString(gRName);
    	dest.writeString(gEDate);
    }
    
    public static final Parcelable.Creator<PrivilegeGuardListEntity> CREATOR = new Parcelable.Creator<PrivilegeGuardListEntity>() {
        // Reads gRoomid, gRIUrl, gType, gRName and gEDate in the same order writeToParcel writes
        // them; a string written as null reads back as null.
        @Override
        public PrivilegeGuardListEntity createFromParcel(Parcel source) {
        	PrivilegeGuardListEntity mPrivilegeGuardListEntity = new PrivilegeGuardListEntity();
        	mPrivilegeGuardListEntity.gRoomid = source.readString();
        	mPrivilegeGuardListEntity.gRIUrl = source.readString();
        	mPrivilegeGuardListEntity.gType = source.readString();
        	mPrivilegeGuardListEntity.gRName = source.readString();
        	mPrivilegeGuardListEntity.gEDate = source.readString();
        		return mPrivilegeGuardListEntity;
        }

		@Override
		public PrivilegeGuardListEntity[] newArray(int size) {
			return new PrivilegeGuardListEntity[size];
		}
	};

}
