/*
 * Holds three strings, limit, time and isdelete, and copies them through an Android Parcel, with
 * createFromParcel reading them in the same order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  动态权限
 */
public class GetDynamicAuthEntity implements Parcelable {
	
	public String limit;
	public String time;
	public String isdelete;
    
   
      public static final Creator<GetDynamicAuthEntity> CREATOR = new Creator<GetDynamicAuthEntity>(){
        
        public GetDynamicAuthEntity createFromParcel(Parcel source) {
        	GetDynamicAuthEntity info = new GetDynamicAuthEntity();
                  // Adding a field means adding a read here and a write in writeToParcel at the
                  // same position; otherwise every later value shifts by one.
                  info.limit = source.readString();
                  info.time = source.readString();
                  info.isdelete = source.readString();
                   return info;
           }
        
         public GetDynamicAuthEntity[] newArray(int size) {
                  return new GetDynamicAuthEntity[size];
           }
       };
      
       public int describeContents() {
           return 0;
      }
       
       public void writeToParcel(Parcel dest, int flags) {
 	                dest.writeString(limit);
 	                dest.writeString(time);
 	                dest.writeString(isdelete);
    }
}
