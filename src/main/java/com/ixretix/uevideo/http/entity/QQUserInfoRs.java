/*
 * Holds a QQ user's profile and login identifiers, filled from a JSON string by getQQLoginRs and
 * passed between Android components as a Parcelable. The two paths cover different fields: Gson
 * can fill all six strings, while the parcel carries only the four profile strings.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class QQUserInfoRs extends BaseRequest implements Parcelable {
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 性别
     */
    public String gender;
    /**
     * 省份
     */
    public String province;
    /**
     * 头像URL
     */
    public String figureurl;

    /**
     * access token
     */
    public String accesstoken;

    /**
     * 用户身份的标识（open id）
     */
    public String openid;

    /**
     * Ignores this instance and returns a new object parsed by Gson. A null or empty string
     * returns null without calling Gson, and malformed JSON throws from fromJson.
     */
    public QQUserInfoRs getQQLoginRs(String str) {
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            return gson.fromJson(str, QQUserInfoRs.class);
        }
        return null;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. accesstoken and openid are
     * not in the parcel, so they are null on a rebuilt object.
     */
    public static final Parcelable.Creator<QQUserInfoRs> CREATOR = new Parcelable.Creator<QQUserInfoRs>() {
        public QQUserInfoRs createFromParcel(Parcel in) {
            QQUserInfoRs item = new QQUserInfoRs();
            item.nickname = in.readString();
            item.gender = in.readString();
            item.province = in.readString();
            item.figureurl = in.readString();
            return item;
        }

        public QQUserInfoRs[] newArray(int size) {
            return new QQUserInfoRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(province);
        dest.writeString(figureurl);
    }

}
