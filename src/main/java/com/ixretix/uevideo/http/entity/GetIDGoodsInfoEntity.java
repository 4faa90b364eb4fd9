/*
 * Holds one goods record: many display and state strings, three nested lists and a buyCount
 * counter that can be stepped up and down. The constructor creates the three lists so
 * createFromParcel can fill them with readTypedList. writeToParcel writes twenty-eight strings,
 * then plist, tlist and slist as typed lists, then mycount, statustype, istail and pricetype, and
 * createFromParcel reads in exactly that order. addJcount and minusJcount parse buyCount as a
 * decimal int, change it by one and store it back as text.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class GetIDGoodsInfoEntity implements Parcelable {

    public String sku;
    public String mopic;
    public String goodspic;
    public String goodsname;
    public String total;
    public String difference;
    public String ratio;
    public String pcount;
    public String pcountdes;
    public String status;
    public String goodsdes;
    public String idcount;
    public String joiniddes;
    public String rewardcode;
    public String cdetailsurl;
    public String jcount;
    public String limitdes;
    public String lottype;
    public String pervalue;
    public String pervaluedes;
    public String time;
    public String rtime;
    public String joincount;
    public String rid;
    public String rheadiconurl;
    public String rusername;
    public String buyCount;
    public String pastdes;

    /**
     * These four fields are parcelled after the three lists, not with the other strings, and must
     * keep that place on both sides.
     */
    public String mycount;
    public String statustype;
    public String istail;
    public String pricetype;

    /**
     * Set to empty lists by the constructor, so they are non-null unless a caller replaces them.
     */
    public ArrayList<LastlotteryListRsEntity> plist;
    public ArrayList<ThisJRecordListRsEntity> tlist;
    public ArrayList<SnatchTreasureState> slist;

    /**
     * Creating the lists here matters for createFromParcel, because readTypedList fills the list
     * it is given instead of returning a new one.
     */
    public GetIDGoodsInfoEntity() {
        plist = new ArrayList<LastlotteryListRsEntity>();
        tlist = new ArrayList<ThisJRecordListRsEntity>();
        slist = new ArrayList<SnatchTreasureState>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.mopic);
        dest.writeString(this.goodspic);
        dest.writeString(this.goodsname);
        dest.writeString(this.total);
        dest.writeString(this.difference);
        dest.writeString(this.ratio);
        dest.writeString(this.pcount);
        dest.writeString(this.pcountdes);
        dest.writeString(this.status);
        dest.writeString(this.goodsdes);
        dest.writeString(this.idcount);
        dest.writeString(this.joiniddes);
        dest.writeString(this.rewardcode);
        dest.writeString(this.cdetailsurl);
        dest.writeString(this.jcount);
        dest.writeString(this.limitdes);
        dest.writeString(this.lottype);
        dest.writeString(this.pervalue);
        dest.writeString(this.pervaluedes);
        dest.writeString(this.time);
        dest.writeString(this.rtime);
        dest.writeString(this.joincount);
        dest.writeString(this.rid);
        dest.writeString(this.rheadiconurl);
        dest.writeString(this.rusername);
        dest.writeString(this.buyCount);
        dest.writeString(this.pastdes);
        // writeTypedList writes each element's fields without its class name, so the reader must
        // supply the matching CREATOR for each list.
        dest.writeTypedList(this.plist);
        dest.writeTypedList(this.tlist);
        dest.writeTypedList(this.slist);
        dest.writeString(this.mycount);
        dest.writeString(this.statustype);
        dest.writeString(this.istail);
        dest.writeString(this.pricetype);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetIDGoodsInfoEntity> CREATOR = new Creator<GetIDGoodsInfoEntity>() {
        @Override
        public GetIDGoodsInfoEntity createFromParcel(Parcel source) {
            GetIDGoodsInfoEntity entity = new GetIDGoodsInfoEntity();

            entity.sku = source.readString();
            entity.mopic = source.readString();
            entity.goodspic = source.readString();
            entity.goodsname = source.readString();
            entity.total = source.readString();
            entity.difference = source.readString();
            entity.ratio = source.readString();
            entity.pcount = source.readString();
            entity.pcountdes = source.readString();
            entity.status = source.readString();
            entity.goodsdes = source.readString();
            entity.idcount = source.readString();
            entity.joiniddes = source.readString();
            entity.rewardcode = source.readString();
            entity.cdetailsurl = source.readString();
            entity.jcount = source.readString();
            entity.limitdes = source.readString();
            entity.lottype = source.readString();
            entity.pervalue = source.readString();
            entity.pervaluedes = source.readString();
            entity.time = source.readString();
            entity.rtime = source.readString();
            entity.joincount = source.readString();
            entity.rid = source.readString();
            entity.rheadiconurl = source.readString();
            entity.rusername = source.readString();
            entity.buyCount = source.readString();
            entity.pastdes = source.readString();

            // Each list uses its element type's CREATOR, matching the typed write, and fills the
            // empty list made by the constructor.
            source.readTypedList(entity.plist, LastlotteryListRsEntity.CREATOR);
            source.readTypedList(entity.tlist, ThisJRecordListRsEntity.CREATOR);
            source.readTypedList(entity.slist, SnatchTreasureState.CREATOR);

            entity.mycount = source.readString();
            entity.statustype = source.readString();
            entity.istail = source.readString();
            entity.pricetype = source.readString();

            return entity;
        }

        @Override
        public GetIDGoodsInfoEntity[] newArray(int size) {
            return new GetIDGoodsInfoEntity[size];
        }
    };

    /**
     * Increments buyCount and returns the new text: a null or empty value counts as "0", so it
     * becomes "1", and "4" becomes "5". Integer.valueOf throws NumberFormatException on
     * non-numeric text, and "2147483647" wraps to "-2147483648".
     */
    public String addJcount() {
        if (TextUtils.isEmpty(this.buyCount)) {
            this.buyCount = "0";
        }

        int count = Integer.valueOf(this.buyCount);
        count++;

        this.buyCount = String.valueOf(count);

        return buyCount;
    }

    /**
     * Decrements buyCount and returns it, but only while the parsed count is above zero: "3"
     * becomes "2", "0" stays "0" and a negative value is left unchanged. A null or empty buyCount
     * returns "" and leaves the field as it was; non-numeric text throws NumberFormatException.
     */
    public String minusJcount() {
        if (TextUtils.isEmpty(this.buyCount)) {
            return "";
        }

        int count = Integer.valueOf(this.buyCount);
        if (count > 0) {
            count--;
            this.buyCount = String.valueOf(count);
        }

        return buyCount;
    }
}
