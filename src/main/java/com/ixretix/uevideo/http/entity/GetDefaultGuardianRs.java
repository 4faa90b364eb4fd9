package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Guardian response that carries a key object and three lists next to result and msg.
 */
public class GetDefaultGuardianRs implements Parcelable {
           public String result;
           public String msg;
           public HasOpenGuardKeyEntity key;
           public ArrayList<GuardianPriceListEntity> plist;
           public ArrayList<GuardianExplain> tlist;
           public ArrayList<SelectGuardianListEntity> list;
    
   
     public static final Creator<GetDefaultGuardianRs> CREATOR = new Creator<GetDefaultGuardianRs>(){
        
        public GetDefaultGuardianRs createFromParcel(Parcel source) {
        	  // Only result and msg are read here, so after unparcelling key, plist, tlist and
        	  // list are null.
        	  GetDefaultGuardianRs info = new GetDefaultGuardianRs();
                  info.result =source.readString();
                  info.msg = source.readString();
                 return info;
           }
        
         public GetDefaultGuardianRs[] newArray(int size) {
                  return new GetDefaultGuardianRs[size];
           }
       };
      
       public int describeContents() {
           return 0;
      }
       
       public void writeToParcel(Parcel dest, int flags) {
                 // Writes only result and msg. Any new field must be added at the same position in
                 // both methods.
                 dest.writeString(result);
                 dest.writeString(msg);
    }
}
