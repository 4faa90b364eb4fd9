/*
 * Turns a tap on an emoji grid cell into a callback on the owning EmojiListAdapter. It sends the
 * tapped face resource id as text in a CommonEntity whose second field is empty.
 */
package com.ixretix.uevideo.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ixretix.uevideo.entity.CommonEntity;

/**
 * 聊天界面表情的点击监听
 */

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	final int[] faceResIds;
	final EmojiListAdapter adapter;
	
	EmojiItemClickListener(EmojiListAdapter adapter, int[] faceResIds) {
		this.adapter = adapter;
		this.faceResIds = faceResIds;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.mCallback.commonCallback(true, new CommonEntity(faceResIds[position] + "", ""));
		
	}
	
}
