/*
 * Carries a response made of a result string, a message and a list of GetDynamicBaseEntity items,
 * and flattens it into a Parcel and back. writeToParcel writes result, msg, then the list;
 * createFromParcel reads them in that same order, so both sides must be changed together.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetDynamicListRs extends BaseEntity implements Parcelable {

    public String result;
    public String msg;
    public ArrayList<GetDynamicBaseEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDynamicListRs> CREATOR = new Creator<GetDynamicListRs>() {
        @Override
        public GetDynamicListRs createFromParcel(Parcel source) {
            GetDynamicListRs entity = new GetDynamicListRs();
            entity.result = source.readString();
            entity.msg = source.readString();
            // readTypedList fills the list it is handed, so an empty list has to exist before the
            // call.
            entity.list = new ArrayList<GetDynamicBaseEntity>();
            source.readTypedList(entity.list, GetDynamicBaseEntity.CREATOR);

            return entity;
        }

        @Override
        public GetDynamicListRs[] newArray(int size) {
            return new GetDynamicListRs[size];
        }
    };
}
