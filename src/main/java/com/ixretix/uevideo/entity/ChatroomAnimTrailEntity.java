/*
 * Parcelable description of a chat room animation trail: several strings, a list of
 * AnimTrailEntity steps and a list of URL strings. writeToParcel and createFromParcel must keep
 * one order: type, cartype, carbimage, the typed list, car_an_url, isshow, gconstellatory, then
 * the string list. isTopAnim and dazzAnimal are not written, so a copy rebuilt from a parcel has
 * isTopAnim false and dazzAnimal null.
 */
package com.ixretix.uevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixretix.uevideo.http.entity.AnimTrailEntity;

import java.util.ArrayList;

public class ChatroomAnimTrailEntity implements Parcelable{

    //用来标记是否上层
    public boolean isTopAnim = false;

    public String type;//房间类型
    public String cartype;//top
    public String carbimage;//动画图片
    public ArrayList<AnimTrailEntity> list = new ArrayList<AnimTrailEntity>();//动画
    public ArrayList<String> an_ur_list = new ArrayList<String>();
    public String car_an_url;//图片连接
    public String isshow;//大尾巴动画用到 isshow为1显示v排锁fgb值第为1为排锁，其他为豪车
    public String gconstellatory;//1

    /**
     * Held as a plain Object and left out of the parcel, so its value only travels with the same
     * instance.
     */
    public Object dazzAnimal;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(cartype);
        dest.writeString(carbimage);
        
        dest.writeTypedList(list);
        dest.writeString(car_an_url);
        dest.writeString(isshow);
        dest.writeString(gconstellatory);
        dest.writeStringList(an_ur_list);
    }

    public static final Parcelable.Creator<ChatroomAnimTrailEntity> CREATOR = new Parcelable.Creator<ChatroomAnimTrailEntity>() {
        @Override
        public ChatroomAnimTrailEntity[] newArray(int size) {
            return new ChatroomAnimTrailEntity[size];
        }
        @Override
        public ChatroomAnimTrailEntity createFromParcel(Parcel in) {
            ChatroomAnimTrailEntity listEntity = new ChatroomAnimTrailEntity();
            listEntity.type = in.readString();
            listEntity.cartype = in.readString();
            listEntity.carbimage = in.readString();
            
            // Fills the list already created by the field initializer; each element is read
            // through AnimTrailEntity.CREATOR.
            in.readTypedList(listEntity.list,AnimTrailEntity.CREATOR);

            listEntity.car_an_url = in.readString();
            listEntity.isshow = in.readString();
            listEntity.gconstellatory = in.readString();
            in.readStringList(listEntity.an_ur_list);
            return listEntity;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
