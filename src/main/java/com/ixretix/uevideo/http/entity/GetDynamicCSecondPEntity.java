/*
 * Holds eight strings, puserid through cnoblelevel, and copies them through an Android Parcel.
 * GetDynamicCEntity writes a list of these inside its own parcel, so this layout is part of that
 * one as well.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  二级评论
 */
public class GetDynamicCSecondPEntity implements Parcelable {
	
	 public String puserid;
	    public String pusername;
	    public String cruserid;
	    public String crusername;
	    public String content;
	    public String spid;
	    public String pnoblelevel;
	    public String cnoblelevel;
	    
	   
	     public static final Creator<GetDynamicCSecondPEntity> CREATOR = new Creator<GetDynamicCSecondPEntity>(){
	        
	        public GetDynamicCSecondPEntity createFromParcel(Parcel source) {
	        	GetDynamicCSecondPEntity info = new GetDynamicCSecondPEntity();
	                 // Reads follow writeToParcel position by position. Moving one line, such as
	                 // reading content above crusername, would swap those two values on every
	                 // round trip.
	                 info.puserid = source.readString();
	                 info.pusername = source.readString();
	                 info.cruserid = source.readString();
	                 info.crusername = source.readString();
	                 info.content = source.readString();
	                 info.spid = source.readString();
	                 info.pnoblelevel = source.readString();
	                 info.cnoblelevel = source.readString();
	                   return info;
	           }
	        
	         // Allocates an array for Parcel's array reads; every slot starts as null.
	         public GetDynamicCSecondPEntity[] newArray(int size) {
	                  return new GetDynamicCSecondPEntity[size];
	           }
	       };
	      
	       public int describeContents() {
	           return 0;
	      }
	       
	       /**
	        * Null strings survive as null; nothing here turns them into empty text.
	        */
	       public void writeToParcel(Parcel dest, int flags) {
	    	   	 dest.writeString(puserid);
		         dest.writeString(pusername);
		         dest.writeString(cruserid);
		         dest.writeString(crusername);
		         dest.writeString(content);
		         dest.writeString(spid);
		         dest.writeString(pnoblelevel);
		         dest.writeString(cnoblelevel);
	    }
}
