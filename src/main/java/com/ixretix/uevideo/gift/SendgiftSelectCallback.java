/*
 * Reports which gift item was chosen and on which page.
 */
package com.ixretix.uevideo.gift;

import com.ixretix.uevideo.http.entity.GoodsListRsEntity;

public interface SendgiftSelectCallback {
	
	void selectSendgift(GoodsListRsEntity goodsListRsEntity,int currentItem);

}
