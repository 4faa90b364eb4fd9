/*
 * Four strings for a game state — gold, game bean, product id and count — carried through a
 * Parcel. createFromParcel reads them in the order writeToParcel writes them.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DropEggGameEntity implements Parcelable{

	public String myGold;
	public String myGameBean;
	public String productid;
	public String count;

	public static final Parcelable.Creator<DropEggGameEntity> CREATOR = new Creator<DropEggGameEntity>(){
		@Override
		public DropEggGameEntity createFromParcel(Parcel source) {
			// The local is named bettingEntity but holds a DropEggGameEntity; the reads fill
			// myGold, myGameBean, productid and count in turn.
			DropEggGameEntity bettingEntity = new DropEggGameEntity();
			bettingEntity.myGold = source.readString();
			bettingEntity.myGameBean = source.readString();
			bettingEntity.productid = source.readString();
			bettingEntity.count = source.readString();
			return bettingEntity;
		}
		@Override
		public DropEggGameEntity[] newArray(int size) {
			return new DropEggGameEntity[size];
		}	
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myGold);
		dest.writeString(myGameBean);
		dest.writeString(productid);
		dest.writeString(count);
	}
	
}
