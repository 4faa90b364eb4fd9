/*
 * Response holding a task key and a list of task rows. As a Parcelable it writes nothing and reads
 * nothing, so an object rebuilt from a parcel has key and list still null.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class DailyTaskListRs extends BaseRespone implements Parcelable{

	public DailyTaskKey key;
	public ArrayList<DailyTaskListEntity> list;
	public static final Parcelable.Creator<DailyTaskListRs> CREATOR = new Creator<DailyTaskListRs>(){
		@Override
		public DailyTaskListRs createFromParcel(Parcel source) {
			DailyTaskListRs dailyTaskListRs = new DailyTaskListRs();
			return dailyTaskListRs;
		}
		@Override
		public DailyTaskListRs[] newArray(int size) {
			return new DailyTaskListRs[size];
		}	
	};	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}	
}
