/*
 * Parcelable pair of strings, iscomplete then tdes, which writeToParcel writes and CREATOR reads
 * back in the same order.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskKeyEntity implements Parcelable {

	public String iscomplete;
	public String tdes;//任务描述

	public static final Parcelable.Creator<TaskKeyEntity> CREATOR = new Parcelable.Creator<TaskKeyEntity>() {
		public TaskKeyEntity createFromParcel(Parcel source) {
			// Built through the implicit constructor; the reads must stay in write order or
			// iscomplete and tdes swap.
			TaskKeyEntity entity = new TaskKeyEntity();
			entity.iscomplete = source.readString();
			entity.tdes = source.readString();

			return entity;
		}

		public TaskKeyEntity[] newArray(int size) {
			return new TaskKeyEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iscomplete);
		dest.writeString(tdes);

	}
}
