/*
 * Holds the user profile returned by a phone login, ten strings plus a nested RichKeyEntity, and
 * parcels them in one fixed order. That order differs from the Javadoc list: medalmark comes after
 * isreg and richkey comes last. Both Parcel methods must keep this code order, not the documented
 * one.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginByPhoneRsEntity  implements Parcelable{

    /**
     * "userid": 用户ID
     * "p": 登录标识
     * "username": 用户名
     * "richeslevel": 财富等级
     * "talentlevel": 才华等级
     * "medalmark": 勋章标识
     * "headiconurl": 头像路径
     * "shinelevel": 明星等级
     * "richkey": 富豪贵族标识
     * "roomid":当前所在房间号
     * "isreg": 是否需要注册
     */
    public String userid;

    public String p;

    public String username;

    public String richeslevel;

    public String talentlevel;

    public String headiconurl;

    public String shinelevel;

    public String roomid;

    public String isreg;

    public String medalmark;

    /**
     * Parcelled with writeParcelable, which stores the class name so that readParcelable can
     * rebuild it with RichKeyEntity's class loader. A null richkey stays null.
     */
    public RichKeyEntity richkey;


    /**
     * Creates the instance with the implicit no-argument constructor and assigns each field from
     * the Parcel in writeToParcel's order.
     */
    public static final Creator<LoginByPhoneRsEntity> CREATOR = new Creator<LoginByPhoneRsEntity>() {
        @Override
        public LoginByPhoneRsEntity createFromParcel(Parcel source) {
            LoginByPhoneRsEntity entity = new LoginByPhoneRsEntity();
            entity.userid = source.readString();
            entity.p = source.readString();
            entity.username = source.readString();
            entity.richeslevel = source.readString();
            entity.talentlevel = source.readString();
            entity.headiconurl = source.readString();
            entity.shinelevel = source.readString();
            entity.roomid = source.readString();
            entity.isreg = source.readString();
            entity.medalmark = source.readString();
            entity.richkey = source.readParcelable(RichKeyEntity.class.getClassLoader());

            return entity;
        }

        @Override
        public LoginByPhoneRsEntity[] newArray(int size) {
            return new LoginByPhoneRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is forwarded only to the nested RichKeyEntity, because the strings do not use it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(p);
        dest.writeString(username);
        dest.writeString(richeslevel);
        dest.writeString(talentlevel);
        dest.writeString(headiconurl);
        dest.writeString(shinelevel);
        dest.writeString(roomid);
        dest.writeString(isreg);
        dest.writeString(medalmark);
        dest.writeParcelable(richkey, flags);
    }
}
