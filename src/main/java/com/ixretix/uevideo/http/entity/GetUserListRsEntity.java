/*
 * Carries four string fields of a dialog-style response so they can be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserListRsEntity implements Parcelable {
    public String isshow;
    public String dialog_title;
    public String dialog_content;
    public String sociatydes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is isshow, dialog_title, dialog_content, sociatydes. A Parcel holds no
        // field names, so the reader must take values back in this exact order.
        dest.writeString(this.isshow);
        dest.writeString(this.dialog_title);
        dest.writeString(this.dialog_content);
        dest.writeString(this.sociatydes);
    }

    public static final Parcelable.Creator<GetUserListRsEntity> CREATOR = new Parcelable.Creator<GetUserListRsEntity>() {
        @Override
        public GetUserListRsEntity createFromParcel(Parcel source) {
            // Built with the default constructor, then filled in write order. A null string
            // written above comes back as null.
            GetUserListRsEntity rs = new GetUserListRsEntity();
            rs.isshow = source.readString();
            rs.dialog_title = source.readString();
            rs.dialog_content = source.readString();
            rs.sociatydes = source.readString();
            return rs;
        }

        @Override
        public GetUserListRsEntity[] newArray(int size) {
            return new GetUserListRsEntity[size];
        }
    };
}
