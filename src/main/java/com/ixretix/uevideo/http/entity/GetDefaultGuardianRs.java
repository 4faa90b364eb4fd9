/*
 * Carries result, msg, a HasOpenGuardKeyEntity and three typed lists across an Android Parcel.
 * writeToParcel and createFromParcel walk the six fields in one fixed order. Each list element is
 * written by its own writeToParcel and rebuilt through its own class's CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDefaultGuardianRs implements Parcelable {
           public String result;
           public String msg;
           public HasOpenGuardKeyEntity key;
           /**
            * The element type of each list must match the CREATOR used to read it back in
            * createFromParcel.
            */
           public ArrayList<GuardianPriceListEntity> plist;
           public ArrayList<GuardianExplain> tlist;
           public ArrayList<SelectGuardianListEntity> list;
    
   
     public static final Creator<GetDefaultGuardianRs> CREATOR = new Creator<GetDefaultGuardianRs>(){
        
        public GetDefaultGuardianRs createFromParcel(Parcel source) {
        	  GetDefaultGuardianRs info = new GetDefaultGuardianRs();
                  info.result =source.readString();
                  info.msg = source.readString();
                  // readParcelable uses HasOpenGuardKeyEntity's class loader to resolve the class
                  // name that writeParcelable stored.
                  info.key = source.readParcelable(HasOpenGuardKeyEntity.class.getClassLoader());
                  // createTypedArrayList returns null when writeTypedList was given null, so a
                  // list that was never set stays null after the round trip instead of becoming
                  // empty.
                  info.plist = source.createTypedArrayList(GuardianPriceListEntity.CREATOR);
                  info.tlist = source.createTypedArrayList(GuardianExplain.CREATOR);
                  info.list = source.createTypedArrayList(SelectGuardianListEntity.CREATOR);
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
                 // Writes result, msg, key, plist, tlist and list. Any new field must be added at the
                 // same position in both methods.
                 dest.writeString(result);
                 dest.writeString(msg);
                 dest.writeParcelable(key, flags);
                 dest.writeTypedList(plist);
                 dest.writeTypedList(tlist);
                 dest.writeTypedList(list);
    }
}
