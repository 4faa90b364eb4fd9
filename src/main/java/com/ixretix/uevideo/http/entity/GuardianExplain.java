/*
 * Holds four strings of a guardian description as a Parcelable, with the read done in a Parcel
 * constructor. CREATOR only delegates to that constructor. The constructor reads content, name,
 * url and id in the same order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardianExplain implements Parcelable {
    public String content;
    public String name;
    public String url;
    public String id;

    /**
     * The class has no no-argument constructor, so an instance outside the package or subclasses
     * is made only through CREATOR.
     */
    protected GuardianExplain(Parcel in) {
        content = in.readString();
        name = in.readString();
        url = in.readString();
        id = in.readString();
    }

    public static final Creator<GuardianExplain> CREATOR = new Creator<GuardianExplain>() {
        @Override
        public GuardianExplain createFromParcel(Parcel in) {
            return new GuardianExplain(in);
        }

        @Override
        public GuardianExplain[] newArray(int size) {
            return new GuardianExplain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order content, name, url, id must stay matched with the constructor above.
        dest.writeString(content);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(id);
    }
}
