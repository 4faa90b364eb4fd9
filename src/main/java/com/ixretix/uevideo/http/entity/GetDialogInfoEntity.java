/*
 * Holds five strings, dtype, durl, dw, dh and djson, and copies them through an Android Parcel in
 * that fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDialogInfoEntity implements Parcelable {
    
	public String dtype;
	public String durl;
	public String dw;
	public String dh;
	public String djson;
	
	 public static final Creator<GetDialogInfoEntity> CREATOR = new Creator<GetDialogInfoEntity>(){
	        
	        public GetDialogInfoEntity createFromParcel(Parcel source) {
	        	  GetDialogInfoEntity info = new GetDialogInfoEntity();
	                 	// The read order matches writeToParcel exactly. A Parcel has no field
	                 	// names, so only position tells the five values apart.
	                 	info.dtype =source.readString();
	                 	info.durl = source.readString();
	                 	info.dw = source.readString();
	                 	info.dh = source.readString();
	                 	info.djson = source.readString();
	                 return info;
	           }
	        
	          public GetDialogInfoEntity[] newArray(int size) {
	                  return new GetDialogInfoEntity[size];
	           }
	       };
	      
	       public int describeContents() {
	           return 0;
	      }
	       
	       /**
	        * A null field is written as a null string and comes back as null, not as empty text.
	        */
	       public void writeToParcel(Parcel dest, int flags) {
	    	   	 dest.writeString(dtype);
	    	  	 dest.writeString(durl);
		         dest.writeString(dw);
		         dest.writeString(dh);
		         dest.writeString(djson);
	    }

}
