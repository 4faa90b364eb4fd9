/*
 * Pages emoji faces in a ViewPager, with each page a grid built from one int array of face
 * resource ids in the list. instantiateItem inflates the page and attaches a ChattingHeaderAdapter
 * to it. It also attaches an EmojiItemClickListener that reports taps through mCallback, then adds
 * the page to the pager.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.TLiveCommonListener;

import java.util.ArrayList;

/**
 * 聊天界面的表情适配器
 */

public
class EmojiListAdapter extends PagerAdapter {
	
	private Context mContext;
	private ArrayList<int[]> mFaceRes = new ArrayList<int[]>();
	
	/**
	 * Package-private so that EmojiItemClickListener can reach it through the adapter.
	 */
	TLiveCommonListener mCallback;
	
	public
	EmojiListAdapter(Context context, ArrayList<int[]> listFace, TLiveCommonListener callback) {
		mContext = context;
		mFaceRes = listFace;
		mCallback = callback;
	}
	
	@Override
	public int getCount() {
		return mFaceRes.size();
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		
		int[] faceResIds = mFaceRes.get(position);
		View root_layout = LayoutInflater.from(mContext).inflate(R.layout.chatting_header, null);
		GridView gridView = (GridView) root_layout.findViewById(R.id.chatting_header_grid);
		gridView.setAdapter(new ChattingHeaderAdapter(mContext, faceResIds));
		gridView.setOnItemClickListener(new EmojiItemClickListener(this, faceResIds));
		((ViewPager) collection).addView(root_layout, 0);
		return root_layout;
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so object identity is the match test.
		return arg0 == ((View) arg1);
	}
	
}
