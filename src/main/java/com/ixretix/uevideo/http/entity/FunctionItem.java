/*
 * Parcelable description of one service or function entry: display names and images, auth and
 * visibility flags, links, counts, and two nested Parcelables, returnkey and dialog_key.
 * writeToParcel writes 23 strings and the two nested objects, and CREATOR reads them in the same
 * sequence. roomid, isvisitor, tasktype and isclick are not part of the parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FunctionItem implements Parcelable {
    /**
     * CREATOR is looked up by name. Each read below must sit at the same position as its write in
     * writeToParcel, because values are consumed strictly in sequence.
     */
    public static final Creator<FunctionItem> CREATOR = new Creator<FunctionItem>() {
        @Override
        public FunctionItem createFromParcel(Parcel in) {
            FunctionItem item = new FunctionItem();
            item.type = in.readString();
            item.name = in.readString();
            item.isauth = in.readString();
            item.des = in.readString();
            item.imagetype = in.readString();
            // readParcelable needs a class loader that can load the nested class named in the
            // parcel, so the loader of MessageEntityRs is passed to rebuild returnkey.
            // writeParcelable stores that class name ahead of the object, and a null returnkey
            // comes back as null.
            item.returnkey = in.readParcelable(MessageEntityRs.class.getClassLoader());
            item.bimage = in.readString();
            item.aimage = in.readString();
            // dialog_key follows the same pattern and is read between aimage and room_dialog_type,
            // matching its write position.
            item.dialog_key = in.readParcelable(GetDialogInfoEntity.class.getClassLoader());
            item.room_dialog_type = in.readString();
            item.friendid = in.readString();
            item.aurl = in.readString();
            item.animkey = in.readString();
            item.stasktype = in.readString();
            item.url = in.readString();
            item.count = in.readString();
            item.isshow = in.readString();
            item.userid = in.readString();
            item.roomtype_url = in.readString();
            item.iscache = in.readString();
            item.dragonbgimg = in.readString();
            item.dragonkillurl = in.readString();
            item.energyrate = in.readString();
            item.dragonenergy = in.readString();
            item.activitylist = in.readString();
            return item;
        }

        @Override
        public FunctionItem[] newArray(int size) {
            return new FunctionItem[size];
        }
    };
    public String type;//服务类型
    public String name;//服务名字显示
    public String isauth;//是否需要认证登录，os:""：不需要，"1":需要
    public String des;//会员服务介绍
    public String imagetype;//1:服务没有图片路径显示，url会返回相对应的标示，根据本地做相应的处理 2：服务有动画效果，animkey有动画的标示，根据本地做相应的处理
    public MessageEntityRs returnkey;
    public String bimage;
    public String aimage;
    public GetDialogInfoEntity dialog_key;//dialogInfo
    public String room_dialog_type;//room_dialog_type的作用是用于标识房间内的dialog，1:打开全屏的dialog 2：打开部分屏的dialog 3：打开展开关闭式的头部dialog
    public String friendid;//当前类型所理逻辑所需的对方id
    public String aurl;//网络地址
    public String animkey;
    public String stasktype;//stasktype,目前用于海底城（分享城主，快速报名军师，全民竞选军师（会用到这个））
    public String url;//海底城（按钮）：海底城能量，彭城之战：赤龙丹数量
    public String count;//海底城剩余的鱼潮尸邪，说话剩余次数
    public String isshow;//（当房间类型为IN_ROOM_CITY_SEA_BOTTOM和IN_ROOM_CITY_WAR_BICHUAN_DAN时会用到），isshow==“1”时该按钮显示，反之不显示
    public String userid;//个人flag
    public String roomtype_url;
    public String iscache;//当房间类型为IN_ROOM_CITY_WAR_BICHUAN_DAN时有用 iscache==“0”是不缓存，本地有未读消息红点时不清楚，用于摸金宝，赤龙丹，盟主会发送信息到大厅上
    public String dragonbgimg;
    public String dragonkillurl;
    public String energyrate;
    public String dragonenergy;
    public String activitylist;
    /**
     * roomid, isvisitor, tasktype and isclick are never written, so an instance rebuilt by CREATOR
     * has them all null.
     */
    public String roomid;
    public String isvisitor;

    public String tasktype;
    public String isclick;//0可以点击;1不可点击

    /**
     * 0 because the parcel holds strings and nested Parcelables, not file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(isauth);
        dest.writeString(des);
        dest.writeString(imagetype);
        // flags is passed on so the nested object is written with the same flags as its container.
        dest.writeParcelable(returnkey, flags);
        dest.writeString(bimage);
        dest.writeString(aimage);
        dest.writeParcelable(dialog_key, flags);
        dest.writeString(room_dialog_type);
        dest.writeString(friendid);
        dest.writeString(aurl);
        dest.writeString(animkey);
        dest.writeString(stasktype);
        dest.writeString(url);
        dest.writeString(count);
        dest.writeString(isshow);
        dest.writeString(userid);
        dest.writeString(roomtype_url);
        dest.writeString(iscache);
        dest.writeString(dragonbgimg);
        dest.writeString(dragonkillurl);
        dest.writeString(energyrate);
        dest.writeString(dragonenergy);
        dest.writeString(activitylist);
    }
}
