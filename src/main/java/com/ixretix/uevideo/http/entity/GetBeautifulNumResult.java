/*
 * Holds a response with result, msg, an item list and a key object, and makes it parcelable
 * through the Parcel constructor and CREATOR.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetBeautifulNumResult implements Parcelable {
    public String result;
    public String msg;
	public ArrayList<GetBeautifulNumItemEntity> list;
    public GetBeautifulNumKey key;

    /**
     * Empty constructor for callers that fill the fields directly.
     */
    public GetBeautifulNumResult() {
    }

    /**
     * Reads result and then msg, the same order writeToParcel writes them; list and key stay null
     * after unparcelling.
     */
    public GetBeautifulNumResult(Parcel in) {
        result = in.readString();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetBeautifulNumResult> CREATOR = new Creator<GetBeautifulNumResult>() {
        @Override
        public GetBeautifulNumResult createFromParcel(Parcel in) {
            return new GetBeautifulNumResult(in);
        }

        @Override
        public GetBeautifulNumResult[] newArray(int size) {
            return new GetBeautifulNumResult[size];
        }
    };
}
