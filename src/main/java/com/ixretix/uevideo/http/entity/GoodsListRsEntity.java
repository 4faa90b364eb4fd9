/*
 * Describes one gift or product item, with many string attributes, an int _id and a list of
 * AnimTrailEntity. Parcelling carries 22 of the string fields in one fixed order. _id, giftsign,
 * ganimlistjson, anchortype, pudouvalue and ganimlist are not written, so an instance rebuilt by
 * CREATOR has 0 or null in them. Items arrive as the elements of GiftStockListRs.list through
 * createTypedArrayList.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsListRsEntity implements Parcelable {
    /**
     * Not part of the Parcel, so it stays 0 after unparcelling.
     */
    public int _id;
    public String frameurl;
    public String count;
    public String productid;
    public String pname;
    public String pvalue;
    public String purl;
    public String ptype;
    public String pdes;
    public String pcommission;
    public String sgifttype;
    public String pvaluedes;
    public String pvalueudoudes;
    public String ispactivity;
    public String pgintegral;
    public String ganimurl;
    public String gmusicurl;
    public String returntype;
    public String svgaurl;
    public String issend;
    public String issenddes;
    public String giftsign;
    /**
     * ganimlistjson and ganimlist are both public fields. Neither one is written to or read from a
     * Parcel here.
     */
    public String ganimlistjson;
    public String anchortype;
    public String pburl;
    public String pudoudes;
    public String pudouvalue;
    /**
     * Not parcelled, so a rebuilt item has ganimlist null.
     */
    public ArrayList<AnimTrailEntity> ganimlist;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order runs from productid to pvalueudoudes, then ispactivity to svgaurl, then
        // frameurl, count, issend, issenddes, pburl and pudoudes. This order differs from the
        // field declaration order, and only this list defines what the reader sees.
        dest.writeString(this.productid);
        dest.writeString(this.pname);
        dest.writeString(this.pvalue);
        dest.writeString(this.purl);
        dest.writeString(this.ptype);
        dest.writeString(this.pdes);
        dest.writeString(this.pcommission);
        dest.writeString(this.sgifttype);
        dest.writeString(this.pvaluedes);
        dest.writeString(this.pvalueudoudes);
        dest.writeString(this.ispactivity);
        dest.writeString(this.pgintegral);
        dest.writeString(this.ganimurl);
        dest.writeString(this.gmusicurl);
        dest.writeString(this.returntype);
        dest.writeString(this.svgaurl);
        // frameurl and count are declared near the top of the class but written here, after
        // svgaurl. createFromParcel reads them at this same position.
        dest.writeString(this.frameurl);
        dest.writeString(this.count);
        dest.writeString(this.issend);
        dest.writeString(this.issenddes);
        dest.writeString(this.pburl);
        dest.writeString(this.pudoudes);
    }

    public static final Parcelable.Creator<GoodsListRsEntity> CREATOR = new Parcelable.Creator<GoodsListRsEntity>() {
        @Override
        public GoodsListRsEntity createFromParcel(Parcel source) {
            // Reads the 22 strings in exactly the order writeToParcel writes them, starting from a
            // default instance. Adding a field to the Parcel means inserting it at the same index
            // on both sides.
            GoodsListRsEntity entity = new GoodsListRsEntity();
            entity.productid = source.readString();
            entity.pname = source.readString();
            entity.pvalue = source.readString();
            entity.purl = source.readString();
            entity.ptype = source.readString();
            entity.pdes = source.readString();
            entity.pcommission = source.readString();
            entity.sgifttype = source.readString();
            entity.pvaluedes = source.readString();
            entity.pvalueudoudes = source.readString();
            entity.ispactivity = source.readString();
            entity.pgintegral = source.readString();
            entity.ganimurl = source.readString();
            entity.gmusicurl = source.readString();
            entity.returntype = source.readString();
            entity.svgaurl = source.readString();
            entity.frameurl = source.readString();
            entity.count = source.readString();
            entity.issend = source.readString();
            entity.issenddes = source.readString();
            entity.pburl = source.readString();
            entity.pudoudes = source.readString();
            return entity;
        }

        @Override
        public GoodsListRsEntity[] newArray(int size) {
            return new GoodsListRsEntity[size];
        }
    };
}
