/*
 * Base activity for screens with a loading layout and a no-data layout. onCreate looks up both
 * layouts, and subclasses switch them with setLoadingGone, setLoadingVisible and nodatashow.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 加载与无数据页面
 *
 */
public class DataLoadingActivity extends MyAppAcitvity{
	/** 加载布局 */
	protected LinearLayout loading_layout;
	/** 无数据布局 */
	protected RelativeLayout nodata_layout;
	/** 无数据描述文本 */
	protected TextView nodata_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups only find the views if a layout containing these ids is already set when
		// this onCreate runs.
		this.loading_layout = ((LinearLayout) this.findViewById(R.id.loading_layout));
		this.nodata_layout = ((RelativeLayout) this.findViewById(R.id.nodata_layout));
		this.nodata_textview = ((TextView) this.findViewById(R.id.nodata_textview));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the activity; repeats from a held key go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置加载布局不显示
	 */
	public void setLoadingGone(){
		this.loading_layout.setVisibility(View.GONE);
	}

	/**
	 * 设置加载布局显示
	 */
	public void setLoadingVisible(){
		this.findViewById(R.id.loading_include).setVisibility(View.VISIBLE);
		this.loading_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据为空显示
	 *
	 * @param hasData 是否有数据
	 * @param key
	 *            无数据时的提示文本
	 */
	public void nodatashow(boolean hasData, String key) {
		// When hasData is true, the no-data layout and loading_include are hidden. Otherwise both
		// are shown, with key as the text, or the default no-data string when key is null or
		// empty.
		if (hasData){
			this.nodata_layout.setVisibility(View.GONE);
			this.findViewById(R.id.loading_include).setVisibility(View.GONE);
		}else{
			this.nodata_layout.setVisibility(View.VISIBLE);
			this.findViewById(R.id.loading_include).setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(key)) {
				this.nodata_textview.setText(key);
			}else{
				this.nodata_textview.setText(this.getString(R.string.error_nodata));
			}
		}
		// The loading layout is hidden in both cases.
		this.loading_layout.setVisibility(View.GONE);
	}
}
