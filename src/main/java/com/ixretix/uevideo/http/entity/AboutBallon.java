/*
 * Parcelable value with two strings and an x, y pair of ints, written and read in the order type,
 * newsign, x, y.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutBallon implements Parcelable{
	public String type ;
	public String newsign ;
	/**
	 * Unset coordinates are 0, and 0 is what a reader gets back after a round trip.
	 */
	public int x;
	public int y;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.type);
		parcel.writeString(this.newsign);
		parcel.writeInt(this.x);
		parcel.writeInt(this.y);
	}
	
	/**
	 * Creates an empty instance and fills it from the Parcel in write order.
	 */
	public static final Creator<AboutBallon> CREATOR = new Creator<AboutBallon>() {  
        @Override  
        public AboutBallon createFromParcel(Parcel parcel) {  
        	AboutBallon msgRs = new AboutBallon();
        	msgRs.type = parcel.readString();  
        	msgRs.newsign = parcel.readString(); 
        	msgRs.x = parcel.readInt();
        	msgRs.y = parcel.readInt();
            return msgRs;  
        }  
   
        @Override  
        public AboutBallon[] newArray(int i) {  
            return new AboutBallon[i];  
        }  
    };  
}
