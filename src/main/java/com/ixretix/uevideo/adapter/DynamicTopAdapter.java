/*
 * Shows a list of ranking entries, each row an image and a title, reusing inflated rows through a
 * ViewHolder stored in the view tag. getView binds the entity at each position by loading its url
 * with Glide and writing its title.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.RankingInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 动态大咖何推荐的适配器
 */
public
class DynamicTopAdapter extends BaseAdapter implements View.OnClickListener {
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, so getCount and getView read it directly and see any
	 * later changes once the list is redrawn.
	 */
	private ArrayList<RankingInfoEntity> mList ;
	private Activity mActivity;
	
	public
	DynamicTopAdapter(Activity act, ArrayList<RankingInfoEntity> list) {
		mActivity = act;
		mList = list;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		
		return mList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}
	
	static
	class ViewHolder {
		
		ImageView ranking_imageview;
		TextView ranking_textview;
		LinearLayout top_layout;
	}
	
	@Override
	public
	View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RankingInfoEntity entity = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dynamictop_item, null);
			holder.top_layout = (LinearLayout) convertView.findViewById(R.id.top_layout);
			holder.ranking_imageview = (ImageView) convertView.findViewById(R.id.ranking_imageview);
			holder.ranking_textview = (TextView) convertView.findViewById(R.id.ranking_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.top_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public
			void onClick(View v) {

			}
		});
		// No placeholder is given, so dynamic_bg appears only when the load fails.
		Glide.with(mActivity).load(entity.url).error(R.drawable.dynamic_bg).into(holder.ranking_imageview);
		// A null or empty title is written as an empty string, so a recycled row does not keep the
		// previous entry's title.
		if (!TextUtils.isEmpty(entity.title)) {
			holder.ranking_textview.setText(entity.title);
		} else {
			holder.ranking_textview.setText("");
		}
		return convertView;
	}
	
	@Override
	public
	void onClick(View v) {
	
	}
	
}
