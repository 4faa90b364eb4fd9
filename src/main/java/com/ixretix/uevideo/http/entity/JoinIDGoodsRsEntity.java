/*
 * Carries sixteen string fields of one response record across an Android Parcel. writeToParcel
 * writes every field in declaration order, and CREATOR.createFromParcel reads them back in that
 * same order into a new instance. The two sequences must stay in step: adding, removing or moving
 * a field on one side only shifts every later value into the wrong field. Any field may be null,
 * and Parcel carries a null string back as null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinIDGoodsRsEntity implements Parcelable {




    public String ordertype;
    public String status;
    public String goodsdes;
    public String idcount;
    public String total;
    public String difference;
    public String ratio;
    public String rewardcode;
    public String count;
    public String myGold;
    public String myIntegral;
    public String pcount;
    public String des;
    public String d_title;
    public String d_content;
    public String dialog_des;
    /**
     * Builds each instance with the implicit no-argument constructor and assigns the fields one by
     * one, so the class needs no Parcel constructor. The read sequence here must match
     * writeToParcel exactly, ordertype first and dialog_des last.
     */
    public static final Creator<JoinIDGoodsRsEntity> CREATOR = new Creator<JoinIDGoodsRsEntity>() {
        @Override
        public JoinIDGoodsRsEntity createFromParcel(Parcel source) {
            JoinIDGoodsRsEntity entity = new JoinIDGoodsRsEntity();
            entity.ordertype = source.readString();
            entity.status = source.readString();
            entity.goodsdes = source.readString();
            entity.idcount = source.readString();
            entity.total = source.readString();
            entity.difference = source.readString();
            entity.ratio = source.readString();
            entity.rewardcode = source.readString();
            entity.count = source.readString();
            entity.myGold = source.readString();
            entity.myIntegral = source.readString();
            entity.pcount = source.readString();
            entity.des = source.readString();
            entity.d_title = source.readString();
            entity.d_content = source.readString();
            entity.dialog_des = source.readString();

            return entity;
        }

        @Override
        public JoinIDGoodsRsEntity[] newArray(int size) {
            return new JoinIDGoodsRsEntity[size];
        }
    };


    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because only strings are written. The order of these writes defines the
     * layout that createFromParcel reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ordertype);
        dest.writeString(status);
        dest.writeString(goodsdes);
        dest.writeString(idcount);
        dest.writeString(total);
        dest.writeString(difference);
        dest.writeString(ratio);
        dest.writeString(rewardcode);
        dest.writeString(count);
        dest.writeString(myGold);
        dest.writeString(myIntegral);
        dest.writeString(pcount);
        dest.writeString(des);
        dest.writeString(d_title);
        dest.writeString(d_content);
        dest.writeString(dialog_des);

    }
}
