/*
 * Holds one keyword entry, the keyword text and an isTotal string, and carries it across a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKeyWordsEntity implements Parcelable {
    public String keyword; //推荐关键词
    public String isTotal;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isTotal is written before keyword, the reverse of the declaration order, and
        // createFromParcel reads them in that same order; the two sides must keep matching.
        dest.writeString(isTotal);
        dest.writeString(keyword);
    }

    public static final Parcelable.Creator<GetKeyWordsEntity> CREATOR = new Parcelable.Creator<GetKeyWordsEntity>() {
        public GetKeyWordsEntity createFromParcel(Parcel in) {
            GetKeyWordsEntity p = new GetKeyWordsEntity();
            p.isTotal = in.readString();
            p.keyword = in.readString();
            return p;
        }

        public GetKeyWordsEntity[] newArray(int size) {
            return new GetKeyWordsEntity[size];
        }
    };
}
