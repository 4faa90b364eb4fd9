/*
 * Holds one record of public fields, all strings except richkey and the GetDynamicPicEntity list
 * piclist, and writes its strings and piclist to an Android Parcel. writeToParcel writes the
 * strings one after another and piclist last, and createFromParcel reads them back in the same
 * sequence. That sequence alone ties each value to its field. Declaration order plays no part:
 * piclist is declared midway through the fields but travels at the end.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDynamicBaseEntity implements Parcelable {
	
    /**
     * Fields are public and set directly. Only the implicit no-argument constructor exists, and
     * createFromParcel uses it before filling each field.
     */
    public String did;
    public String stype;
    public String des;
    public String dtype;
    public RichKeyEntity richkey;
    public String isshowcolor;
    public String isdelete;
    public String username;
    public String userid;
    public String headiconurl;
    public String richlever;
    public String medalmark;
    public String talentlevel;
    public String aglevel;
    public String agshortname;
    public String agtype;
    public String prettycode;
    public String roomVedioLink;
    public String roomname;
    public String roomricheslevel;
    public String roomtalentlevel;
    public String roomheadiconurl;
    public String roomrole;
    public String role;
    public String roomtype;
    public String fcontent;
    public String fcount;
    public String isforward;
    public String content;
    /**
     * piclist is parceled after every string, not at this point in the declarations.
     */
    public ArrayList<GetDynamicPicEntity> piclist;
    public String pcount;
    public String ccount;
    public String ispraise;
    public String piccount;
    public String size;
    public String roomisonline;
    public String roomid;
    public String roomimage;
    public String videourl;
    public String shinelevel;
    public String istipblack;
    public String isfdynamic;
    public String odid;
    public String ouserid;
    public String isoriginal;
    public String leveltype;
    public String sociatyshortname;
    public String sociatyvaluelevel;
    public String sociatylevel;
    public String agvaluelevel;
    
    
   
      /**
       * Rebuilds an object from a Parcel written by writeToParcel; it cannot read data laid out in
       * any other order.
       */
      public static final Creator<GetDynamicBaseEntity> CREATOR = new Creator<GetDynamicBaseEntity>(){
        
        public GetDynamicBaseEntity createFromParcel(Parcel source) {
        	GetDynamicBaseEntity info = new GetDynamicBaseEntity();
        	// Each read must sit at the same position as its write in writeToParcel. Adding a read
        	// in only one place shifts every later value without any error. For example, an extra
        	// read placed before username would take username's text, and username would then
        	// receive the value written for userid.
        	info.did = source.readString();
        	info.stype = source.readString();
        	info.des = source.readString();
        	info.dtype = source.readString();
        	info.isshowcolor = source.readString();
        	info.isdelete = source.readString();
        	info.username = source.readString();
        	info.userid = source.readString();
        	info.headiconurl = source.readString();
        	info.richlever = source.readString();
        	info.medalmark = source.readString();
        	info.talentlevel = source.readString();
        	info.aglevel = source.readString();
        	info.agshortname = source.readString();
        	info.agtype = source.readString();
        	info.prettycode = source.readString();
        	info.roomVedioLink = source.readString();
        	info.roomname = source.readString();
        	info.roomricheslevel = source.readString();
        	info.roomtalentlevel = source.readString();
        	info.roomheadiconurl = source.readString();
        	info.roomrole = source.readString();
        	info.role = source.readString();
        	info.roomtype = source.readString();
        	info.fcontent = source.readString();
        	info.fcount = source.readString();
        	info.isforward = source.readString();
        	info.des = source.readString();
        	info.content = source.readString();
        	info.pcount = source.readString();
        	info.ccount = source.readString();
        	info.ispraise = source.readString();
        	info.piccount = source.readString();
        	info.size = source.readString();
        	info.roomisonline = source.readString();
        	info.roomid = source.readString();
        	info.roomimage = source.readString();
        	info.videourl = source.readString();
        	info.shinelevel = source.readString();
        	info.istipblack = source.readString();
        	info.isfdynamic = source.readString();
        	info.odid = source.readString();
        	info.ouserid = source.readString();
        	info.isoriginal = source.readString();
        	info.leveltype = source.readString();
        	info.sociatyshortname = source.readString();
        	info.sociatyvaluelevel = source.readString();
        	info.sociatylevel = source.readString();
        	info.agvaluelevel = source.readString();
        	// readTypedList fills an existing list rather than returning one, so a fresh list is
        	// made first. When a null list was written, nothing is added and piclist comes back
        	// empty instead of null.
        	info.piclist = new ArrayList<>();
        	source.readTypedList(info.piclist, GetDynamicPicEntity.CREATOR);
                   return info;
           }
        
         // Allocates an array for Parcel's array reads, with every slot starting as null.
         public GetDynamicBaseEntity[] newArray(int size) {
                  return new GetDynamicBaseEntity[size];
           }
       };
      
       /**
        * Returns 0 because none of the parceled values is a file descriptor.
        */
       public int describeContents() {
           return 0;
      }
       
       /**
        * flags goes unused, since writeString and writeTypedList as called here take none.
        */
       public void writeToParcel(Parcel dest, int flags) {
    	    // A null string is written as null and read back as null, not as empty text.
    	    dest.writeString(did);
        	dest.writeString(stype);
        	dest.writeString(des);
        	dest.writeString(dtype);
        	dest.writeString(isshowcolor);
        	dest.writeString(isdelete);
        	dest.writeString(username);
        	dest.writeString(userid);
        	dest.writeString(headiconurl);
        	dest.writeString(richlever);
        	dest.writeString(medalmark);
        	dest.writeString(talentlevel);
        	dest.writeString(aglevel);
        	dest.writeString(agshortname);
        	dest.writeString(agtype);
        	dest.writeString(prettycode);
        	dest.writeString(roomVedioLink);
        	dest.writeString(roomname);
        	dest.writeString(roomricheslevel);
        	dest.writeString(roomtalentlevel);
        	dest.writeString(roomheadiconurl);
        	dest.writeString(roomrole);
        	dest.writeString(role);
        	dest.writeString(roomtype);
        	dest.writeString(fcontent);
        	dest.writeString(fcount);
        	dest.writeString(isforward);
        	dest.writeString(des);
        	dest.writeString(content);
        	dest.writeString(pcount);
        	dest.writeString(ccount);
        	dest.writeString(ispraise);
        	dest.writeString(piccount);
        	dest.writeString(size);
        	dest.writeString(roomisonline);
        	dest.writeString(roomid);
        	dest.writeString(roomimage);
        	dest.writeString(videourl);
        	dest.writeString(shinelevel);
        	dest.writeString(istipblack);
        	dest.writeString(isfdynamic);
        	dest.writeString(odid);
        	dest.writeString(ouserid);
        	dest.writeString(isoriginal);
        	dest.writeString(leveltype);
        	dest.writeString(sociatyshortname);
        	dest.writeString(sociatyvaluelevel);
        	dest.writeString(sociatylevel);
        	dest.writeString(agvaluelevel);
        	// writeTypedList writes the element count and then each element's own fields, without
        	// class names. The reader must therefore name GetDynamicPicEntity.CREATOR to rebuild
        	// them.
        	dest.writeTypedList(piclist);
    }

}
