/*
 * Carries the result, the message and the LoginByPhoneRsEntity list of a phone login reply across
 * a Parcel. The list is written with writeTypedList and read back with readTypedList through the
 * entity's CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoginByPhoneRs implements Parcelable{

    public String result;						// 返回结果
    public String msg;						// 错误详情信息

    public ArrayList<LoginByPhoneRsEntity> list;

    /**
     * The list starts empty rather than null because createFromParcel fills rs.list in place with
     * readTypedList, which needs an existing list to fill.
     */
    public LoginByPhoneRs(){
        list = new ArrayList<LoginByPhoneRsEntity>();
    }
    public static final Parcelable.Creator<LoginByPhoneRs> CREATOR = new Parcelable.Creator<LoginByPhoneRs>() {
        @Override
        public LoginByPhoneRs createFromParcel(Parcel source) {
            LoginByPhoneRs rs = new LoginByPhoneRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            source.readTypedList(rs.list, LoginByPhoneRsEntity.CREATOR);
            return rs;
        }

        @Override
        public LoginByPhoneRs[] newArray(int size) {
            return new LoginByPhoneRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // Each element is written by LoginByPhoneRsEntity.writeToParcel after the element count.
        dest.writeTypedList(list);
    }
}
