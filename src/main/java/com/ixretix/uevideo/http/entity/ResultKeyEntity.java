/*
 * Holds a result key with user credentials, a time, dialog texts and version update fields. Only
 * the first five strings are parcelled.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultKeyEntity implements Parcelable {
    public String userid;
    public String userpass;
    public String time;
    public String tdialog;
    public String cdialog;

    /**
     * Reads userid, userpass, time, tdialog and cdialog in the order writeToParcel writes them.
     */
    public static final Creator<ResultKeyEntity> CREATOR = new Creator<ResultKeyEntity>() {
        public ResultKeyEntity createFromParcel(Parcel in) {
            ResultKeyEntity item = new ResultKeyEntity();
            item.userid = in.readString();
            item.userpass = in.readString();
            item.time = in.readString();
            item.tdialog = in.readString();
            item.cdialog = in.readString();
            return item;
        }

        public ResultKeyEntity[] newArray(int size) {
            return new ResultKeyEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(userpass);
        dest.writeString(time);
        dest.writeString(tdialog);
        dest.writeString(cdialog);
    }

    /**
     * This field and the four after it are not in the parcel, so they are null on an object
     * rebuilt by CREATOR.
     */
    public String version;
    public String descri;
    public String url;
    public String update;
    public String upmess;
}
