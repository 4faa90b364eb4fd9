/*
 * Parcels a single word string, using a constructor that reads the string straight from a Parcel.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WordListEntiry implements Parcelable {

    public String word;

    /**
     * Because this is the only declared constructor, Java adds no implicit no-argument one. Being
     * protected, it limits construction to the package, subclasses and CREATOR.
     */
    protected WordListEntiry(Parcel in) {
        word = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordListEntiry> CREATOR = new Creator<WordListEntiry>() {
        @Override
        public WordListEntiry createFromParcel(Parcel in) {
            return new WordListEntiry(in);
        }

        @Override
        public WordListEntiry[] newArray(int size) {
            return new WordListEntiry[size];
        }
    };
}
