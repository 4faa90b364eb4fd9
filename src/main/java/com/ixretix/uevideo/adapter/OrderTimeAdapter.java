/*
 * Lists order time options for BuyCarPageActivity and tracks one selected row, starting with
 * position 0. A tap on a row stores its position and entity and redraws the list. While binding,
 * the selected row is marked activated, shows its button, records its entity and asks the activity
 * to refresh its bottom price. The selected entity is set only once the selected row has been
 * bound or tapped, so getSelectOrderTimeEntity returns null before that.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.BuyCarPageActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.OrderTimeEntity;

import java.util.ArrayList;

public class OrderTimeAdapter extends BaseAdapter {
	private ArrayList<OrderTimeEntity> mOrderTimeEntity;
	
	private LayoutInflater mInflater;
	private BuyCarPageActivity mActivity;
	
	private int mSelectTimePosition = 0;
	public int getOrderTimePosition() {
		return mSelectTimePosition;
	}
	
	private OrderTimeEntity mSelectOrderTimeEntity;
	public OrderTimeEntity getSelectOrderTimeEntity(){
		return mSelectOrderTimeEntity;
	}
	
	public OrderTimeAdapter(Activity activity,
			ArrayList<OrderTimeEntity> orderTimeEntity) {
		// The cast means that passing any activity other than BuyCarPageActivity throws
		// ClassCastException here.
		this.mActivity = (BuyCarPageActivity) activity;
		this.mOrderTimeEntity = orderTimeEntity;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		return mOrderTimeEntity.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mOrderTimeEntity.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final View view;
		final OrderTimeEntity entity = mOrderTimeEntity.get(position);
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.ordertime_list_show_item, null);
			
			viewHolder.root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
			viewHolder.ordertime_textview = (TextView) view.findViewById(R.id.ordertime_textview);
			viewHolder.ordertime_imageview = (ImageView) view.findViewById(R.id.ordertime_imageview);
			viewHolder.ordertime_imagebutton = (ImageButton) view.findViewById(R.id.ordertime_imagebutton);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and entity are captured as finals for this binding, so the tap selects
				// the row as it was bound. notifyDataSetChanged then rebinds the rows to move the
				// highlight.
				mSelectTimePosition = position;
				mSelectOrderTimeEntity = entity;
				notifyDataSetChanged();
			}
		});
		
		if (!TextUtils.isEmpty(entity.validity)) {
			viewHolder.ordertime_textview.setText(entity.validity);
		} else {
			viewHolder.ordertime_textview.setText("");
		}
		
		// Rows without an image URL hide the image view.
		if (!TextUtils.isEmpty(entity.durl)) {
			viewHolder.ordertime_imageview.setVisibility(View.VISIBLE);
			Glide.with(mActivity)
					.load(entity.durl)
					.into(viewHolder.ordertime_imageview);
		} else {
			viewHolder.ordertime_imageview.setVisibility(View.GONE);
		}
		
		// Binding the selected row also refreshes the activity's bottom price, so the price is
		// recomputed on every redraw that includes that row, not only on taps.
		if (mSelectTimePosition == position) {
			viewHolder.ordertime_imagebutton.setVisibility(View.VISIBLE);
			
			viewHolder.root_layout.setActivated(true);
			viewHolder.ordertime_textview.setActivated(true);
			
			mSelectOrderTimeEntity = entity;
			mActivity.setBottomMainTitlePrice();
		} else {
			viewHolder.ordertime_imagebutton.setVisibility(View.GONE);
			
			viewHolder.root_layout.setActivated(false);
			viewHolder.ordertime_textview.setActivated(false);
		}
		
		return view;
	}
	
	static class ViewHolder {
		RelativeLayout root_layout;
		TextView ordertime_textview;
		ImageView ordertime_imageview;
		ImageButton ordertime_imagebutton;
	}
}
