/*
 * Holds nine strings and a list of GetDynamicCSecondPEntity, and copies them through an Android
 * Parcel. writeToParcel writes pid through medalmark and then the list, and createFromParcel reads
 * them in that order, rebuilding each list element with GetDynamicCSecondPEntity.CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDynamicCEntity implements Parcelable {
	
	 public String pid;
	    public String userid;
	    public String username;
	    public String headurl;
	    public String content;
	    public String time;
	    public String noblelevel;
	    public String type;
	    public String medalmark;
	    /**
	     * splist nests GetDynamicCSecondPEntity objects inside this parcel, so any change to that
	     * class's parcel layout changes this one's too.
	     */
	    public ArrayList<GetDynamicCSecondPEntity> splist;
	    
	   
	     public static final Creator<GetDynamicCEntity> CREATOR = new Creator<GetDynamicCEntity>(){
	        
	        public GetDynamicCEntity createFromParcel(Parcel source) {
	        	GetDynamicCEntity info = new GetDynamicCEntity();
	                 info.pid = source.readString();
	                 info.userid = source.readString();
	                 info.username = source.readString();
	                 info.headurl = source.readString();
	                 info.content = source.readString();
	                 info.time = source.readString();
	                 info.noblelevel = source.readString();
	                 info.type = source.readString();
	                 info.medalmark = source.readString();
	                 // readTypedList needs an existing list to fill. Starting from an empty one
	                 // means a null splist that was written comes back as an empty list, not null.
	                 info.splist = new ArrayList<>();
                 	 source.readTypedList(info.splist, GetDynamicCSecondPEntity.CREATOR);
	                   return info;
	           }
	        
	         public GetDynamicCEntity[] newArray(int size) {
	                  return new GetDynamicCEntity[size];
	           }
	       };
	      
	       public int describeContents() {
	           return 0;
	      }
	       
	       public void writeToParcel(Parcel dest, int flags) {
	    	   	 dest.writeString(pid);
		         dest.writeString(userid);
		         dest.writeString(username);
		         dest.writeString(headurl);
		         dest.writeString(content);
		         dest.writeString(time);
		         dest.writeString(noblelevel);
		         dest.writeString(type);
		         dest.writeString(medalmark);
                 // Written last, matching the final read in createFromParcel.
                 dest.writeTypedList(splist);
	    }
}
