/*
 * Holds fourteen string fields of a version-check reply and passes them through an Android Parcel.
 * writeToParcel writes them in declaration order, and CREATOR creates an instance with the empty
 * constructor and reads them back in that same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionRsEntity implements Parcelable
{

    public String version;
    public String update;
    public String url;
    public String descri;
    public String dialog_des;
    public String isblack;
    public String islimit;
    public String isblackdes;
    public String youngtype;
    public String youngdes;
    public String ispolicydialog;
    public String policytitle;
    public String policycontent;

    /**
     * Declared apart from the others, but it is still written and read last, after policycontent.
     */
    public String isNewVersion;

	public UpdateVersionRsEntity()
	{
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the parcel layout; adding a field means adding a write and a read at the
		// same position, for example as the fifteenth string after isNewVersion in both.
		dest.writeString(this.version);
		dest.writeString(this.update);
		dest.writeString(this.url);
		dest.writeString(this.descri);
		dest.writeString(this.dialog_des);
		dest.writeString(this.isblack);
		dest.writeString(this.islimit);
		dest.writeString(this.isblackdes);
		dest.writeString(this.youngtype);
		dest.writeString(this.youngdes);
		dest.writeString(this.ispolicydialog);
		dest.writeString(this.policytitle);
		dest.writeString(this.policycontent);
		dest.writeString(this.isNewVersion);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<UpdateVersionRsEntity> CREATOR = new Creator<UpdateVersionRsEntity>()
	{
		@Override
		public UpdateVersionRsEntity createFromParcel(Parcel source)
		{
			UpdateVersionRsEntity updateVersionRsEntity = new UpdateVersionRsEntity();
			// readString returns null for a null written above, so a field that was never set
			// stays null after the round trip.
			updateVersionRsEntity.version = source.readString();
			updateVersionRsEntity.update = source.readString();
			updateVersionRsEntity.url = source.readString();
			updateVersionRsEntity.descri = source.readString();
			updateVersionRsEntity.dialog_des = source.readString();
			updateVersionRsEntity.isblack = source.readString();
			updateVersionRsEntity.islimit = source.readString();
			updateVersionRsEntity.isblackdes = source.readString();
			updateVersionRsEntity.youngtype = source.readString();
			updateVersionRsEntity.youngdes = source.readString();
			updateVersionRsEntity.ispolicydialog = source.readString();
			updateVersionRsEntity.policytitle = source.readString();
			updateVersionRsEntity.policycontent = source.readString();
			updateVersionRsEntity.isNewVersion = source.readString();
			return updateVersionRsEntity;
		}

		@Override
		public UpdateVersionRsEntity[] newArray(int size)
		{
			// Slots start null.
			return new UpdateVersionRsEntity[size];
		}
	};
}
