/*
 * Holds fourteen string fields for one privilege item and moves them through a Parcel.
 * writeToParcel writes them in declaration order, and the protected constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivilegeEntiry implements Parcelable {
	
	public String imageurl;
	public String mtitle;
	public String stitle;
	public String isexpire;
	public String isselect;
	public String prettymark;
	public String carid;
	public String prettycode;
	public String nmtitle;
	public String nstitle;
	public String html_t;
	public String html_c1;
	public String html_c2;
	public String rewarddes;
	
	
	
	/**
	 * Reads the strings in exactly the order writeToParcel writes them; since Parcel values carry
	 * no names, adding a field to one method but not the other shifts every later value into the
	 * wrong field.
	 */
	protected PrivilegeEntiry(Parcel parcel){
		imageurl = parcel.readString();
		mtitle = parcel.readString();
		stitle = parcel.readString();
		isexpire = parcel.readString();
		isselect = parcel.readString();
		prettymark = parcel.readString();
		carid = parcel.readString();
		prettycode = parcel.readString();
		nmtitle = parcel.readString();
		nstitle = parcel.readString();
		html_t = parcel.readString();
		html_c1 = parcel.readString();
		html_c2 = parcel.readString();
		rewarddes = parcel.readString();
	}
	
    /**
     * 0 means the Parcel form contains no file descriptors.
     */
    @Override
    public int describeContents() {
            return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    		dest.writeString(imageurl);
    		dest.writeString(mtitle);
    		dest.writeString(stitle);
    		dest.writeString(isexpire);
    		dest.writeString(isselect);
    		dest.writeString(prettymark);
    		dest.writeString(carid);
    		dest.writeString(prettycode);
    		dest.writeString(nmtitle);
    		dest.writeString(nstitle);
    		dest.writeString(html_t);
    		dest.writeString(html_c1);
    		dest.writeString(html_c2);
    		dest.writeString(rewarddes);
    }
    
    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PrivilegeEntiry> CREATOR = new Parcelable.Creator<PrivilegeEntiry>() {
        @Override
        public PrivilegeEntiry createFromParcel(Parcel source) {
        		return new PrivilegeEntiry(source);
        }

		@Override
		public PrivilegeEntiry[] newArray(int size) {
			return new PrivilegeEntiry[size];
		}
	};

}
