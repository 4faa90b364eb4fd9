/*
 * Pages chat faces in a ViewPager, one grid per int array of face resource ids, and reports a
 * tapped face through a UyiCommonCallBack. instantiateItem builds and adds each page, and
 * destroyItem removes it, with the view object itself serving as the page key.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;

import java.util.ArrayList;

/**
 * 聊天界面的表情适配器
 */

public
class FaceListAdapter extends PagerAdapter {
	
	private ArrayList<int[]> mFaceRes = new ArrayList<int[]>();
	private UyiCommonCallBack mCallback;

	private Context mContext;
	
	public
	FaceListAdapter(Context context, ArrayList<int[]> listFace, UyiCommonCallBack callback) {
		this.mContext = context;
		this.mFaceRes = listFace;
		this.mCallback = callback;
	}
	
	@Override
	public int getCount() {
		return mFaceRes.size();
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		final int[] mFeceResIDs = mFaceRes.get(position);
		
		// The context must be an Activity, because its inflater is taken through a cast; any other
		// Context throws ClassCastException.
		final
		View view =
		        ((Activity) mContext).getLayoutInflater().inflate(R.layout.chatting_header, null);
		View layout = view.findViewById(R.id.chatting_header_layout);
		// The header layout is forced visible on every page.
		layout.setVisibility(View.VISIBLE);
		GridView gridView = (GridView) view.findViewById(R.id.chatting_header_grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public
			void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell's resource id goes out as a decimal string, with null as the
				// third argument.
				mCallback.commonCallback(true, mFeceResIDs[position] + "", null);
			}
		});
		ChattingHeaderAdapter faceAdapter = new ChattingHeaderAdapter(mContext, mFeceResIDs);
		gridView.setAdapter(faceAdapter);
		((ViewPager) collection).addView(view, 0);
		return view;
	}
	
	/**
	 * Removes the exact view returned by instantiateItem, which isViewFromObject also matches by
	 * identity.
	 */
	@Override
	public
	void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewGroup) arg0).removeView((View) arg2);
		
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == ((View) arg1);
	}
	
}
