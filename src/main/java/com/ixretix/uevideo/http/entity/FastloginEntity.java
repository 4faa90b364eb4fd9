/*
 * Parcelable result of the default login, holding user id, p, name, levels, head icon URL, room id
 * and isreg as strings. writeToParcel and CREATOR handle the same eight fields in the same order,
 * which must stay matched because a Parcel is read back by position.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

//默认的登录方式的返回结果
public class FastloginEntity implements Parcelable {
    /**
     * createFromParcel starts from the default constructor and assigns each field in write order.
     * Adding a field means adding it at the same position in both this method and writeToParcel,
     * or every later value shifts.
     */
    public static final Creator<FastloginEntity> CREATOR = new Creator<FastloginEntity>() {
        @Override
        public FastloginEntity createFromParcel(Parcel in) {
            FastloginEntity item = new FastloginEntity();
            item.userid = in.readString();
            item.p = in.readString();
            item.username = in.readString();
            item.richeslevel = in.readString();
            item.talentlevel = in.readString();
            item.headiconurl = in.readString();
            item.roomid = in.readString();
            item.isreg = in.readString();
            return item;
        }

        @Override
        public FastloginEntity[] newArray(int size) {
            return new FastloginEntity[size];
        }
    };

    public String userid;
    public String p;
    public String username;
    public String richeslevel;
    public String talentlevel;
    public String headiconurl;
    public String roomid;
    public String isreg;        //1:注册 0:且注册

    /**
     * 0 because the parcel contains only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(p);
        dest.writeString(username);
        dest.writeString(richeslevel);
        dest.writeString(talentlevel);
        dest.writeString(headiconurl);
        dest.writeString(roomid);
        dest.writeString(isreg);
    }
}
