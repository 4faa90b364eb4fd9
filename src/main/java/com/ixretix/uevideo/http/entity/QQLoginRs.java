/*
 * Holds the fields of a login result and builds an instance from its JSON text with Gson. It also
 * moves all nine fields through a Parcel in one fixed order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class QQLoginRs implements Parcelable
{
    //0:正常，非0:异常
    public String ret;
    public String pay_token;
    public String pf;
    //QQ用户标志
    public String openid;
    //授权时间：秒 如：7776000
    public String expires_in;
    public String pfkey;
    //提示信息
    public String msg;
    //授权码
    public String access_token;
    public String login_cost;   //登录时间戳

    /**
     * Uses no state of this instance: it returns a new object parsed from qqToken, or null when
     * qqToken is null or "". Gson fills fields whose names match the JSON names, so renaming a
     * field leaves it null. Malformed JSON makes fromJson throw JsonSyntaxException, which is not
     * caught here.
     */
    public QQLoginRs getQQLoginRs(String qqToken)
    {
        if (!TextUtils.isEmpty(qqToken))
        {
            QQLoginRs qqLoginRs;
            Gson gson = new Gson();
            qqLoginRs = gson.fromJson(qqToken, QQLoginRs.class);
            return qqLoginRs;
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(ret);
        dest.writeString(pay_token);
        dest.writeString(pf);
        dest.writeString(openid);
        dest.writeString(expires_in);
        dest.writeString(pfkey);
        dest.writeString(msg);
        dest.writeString(access_token);
        dest.writeString(login_cost);
    }

    public static final Creator<QQLoginRs> CREATOR = new Creator<QQLoginRs>()
    {
        @Override
        public QQLoginRs createFromParcel(Parcel in)
        {
            // Uses the implicit no-argument constructor, then reads the nine strings in the order
            // writeToParcel writes them.
            QQLoginRs qqLoginRs = new QQLoginRs();
            qqLoginRs.ret = in.readString();
            qqLoginRs.pay_token = in.readString();
            qqLoginRs.pf = in.readString();
            qqLoginRs.openid = in.readString();
            qqLoginRs.expires_in = in.readString();
            qqLoginRs.pfkey = in.readString();
            qqLoginRs.msg = in.readString();
            qqLoginRs.access_token = in.readString();
            qqLoginRs.login_cost = in.readString();
            return qqLoginRs;
        }

        @Override
        public QQLoginRs[] newArray(int size)
        {
            return new QQLoginRs[size];
        }
    };
}
