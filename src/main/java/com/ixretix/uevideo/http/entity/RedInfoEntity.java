/*
 * Carries a red-envelope message: its type and time, the user's name, id, signature, levels, role
 * and avatar, the content, and an embedded dialog entity. It is passed between components as a
 * Parcelable. CREATOR reads the eleven values in exactly the order writeToParcel writes them, with
 * the nested dialog in third place.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RedInfoEntity implements Parcelable{
    /**
     * 类型
     */
    public String type;
    /**
     * 时间
     */
    public String time;
    /**
     * 弹窗信息
     */
    public GetDialogInfoEntity dialog_key;
    /**
     *用户名
     */
    public String username;
    /**
     * 用户的ID
     */
    public String userid;
    /**
     * 签名
     */
    public String sign;
    /**
     * 内容
     */
    public String content;
    /**
     * 才华等级
     */
    public String talentlevel;
    /**
     * 财富等级
     */
    public String richlevel;
    /**
     * 用户的角色
     */
    public String role;
    /**
     * 头像的地址
     */
    public String headiconurl;

    public static final Creator<RedInfoEntity> CREATOR = new Creator<RedInfoEntity>() {
        public RedInfoEntity createFromParcel(Parcel source) {
            RedInfoEntity item = new RedInfoEntity();
            item.type = source.readString();
            item.time = source.readString();
            // The nested dialog is read with GetDialogInfoEntity's class loader so its creator can
            // be found. A null dialog written below comes back null.
            item.dialog_key = source.readParcelable(GetDialogInfoEntity.class.getClassLoader());
            item.username = source.readString();
            item.userid = source.readString();
            item.sign = source.readString();
            item.content = source.readString();
            item.talentlevel = source.readString();
            item.richlevel = source.readString();
            item.role = source.readString();
            item.headiconurl = source.readString();
            return item;
        }

        public RedInfoEntity[] newArray(int size) {
            return new RedInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(time);
        // writeParcelable records the dialog's class name before its data, and readParcelable uses
        // that name to pick the creator. flags are passed through unchanged.
        dest.writeParcelable(dialog_key, flags);
        dest.writeString(username);
        dest.writeString(userid);
        dest.writeString(sign);
        dest.writeString(content);
        dest.writeString(talentlevel);
        dest.writeString(richlevel);
        dest.writeString(role);
        dest.writeString(headiconurl);
    }


}
