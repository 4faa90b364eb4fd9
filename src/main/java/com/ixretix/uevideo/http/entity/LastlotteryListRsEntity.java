/*
 * Describes one entry of the lottery list with eleven string fields and parcels them in
 * declaration order, pcount first and joindes last. LastlotteryListRs relies on its CREATOR to
 * rebuild every list element, so the read and write orders here must stay identical.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LastlotteryListRsEntity extends UserInfoRsEntity implements Parcelable {

    public String pcount;         //本期购买人次，
    public String rewardcode; // 中奖码，
    public String cvalue;           //本期揭晓时间，
    public String cdetailsurl;//本期详情地址，
    public String time;       //中奖参与次数，
    public String jcount;     //中奖参与人次，
    public String goodsname;  // 商品名称，
    public String goodspic;   // 商品图片路径，
    public String sku;        //商品序列号,
    public String newtime;    //最新揭晓时间，
    public String joindes;    //参与描述，

    /**
     * Called once per list element by createTypedArrayList. It creates the instance with the
     * implicit no-argument constructor, then reads the eleven strings in writeToParcel's order.
     */
    public static final Creator<LastlotteryListRsEntity> CREATOR = new Creator<LastlotteryListRsEntity>() {
        @Override
        public LastlotteryListRsEntity createFromParcel(Parcel source) {
            LastlotteryListRsEntity entity = new LastlotteryListRsEntity();
            entity.pcount = source.readString();
            entity.rewardcode = source.readString();
            entity.cvalue = source.readString();
            entity.cdetailsurl = source.readString();
            entity.time = source.readString();
            entity.jcount = source.readString();
            entity.goodsname = source.readString();
            entity.goodspic = source.readString();
            entity.sku = source.readString();
            entity.newtime = source.readString();
            entity.joindes = source.readString();

            return entity;
        }

        @Override
        public LastlotteryListRsEntity[] newArray(int size) {
            return new LastlotteryListRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every element of a parcelled LastlotteryListRs passes through here. Adding a field means
     * adding one write here and one read at the same position in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pcount);
        dest.writeString(rewardcode);
        dest.writeString(cvalue);
        dest.writeString(cdetailsurl);
        dest.writeString(time);
        dest.writeString(jcount);
        dest.writeString(goodsname);
        dest.writeString(goodspic);
        dest.writeString(sku);
        dest.writeString(newtime);
        dest.writeString(joindes);
    }
}
