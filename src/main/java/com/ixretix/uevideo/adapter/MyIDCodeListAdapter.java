/*
 * Shows a list of MyIDCodeListRsEntity items, one text row per item, with each idcode rendered as
 * HTML through Html.fromHtml. Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.MyIDCodeListRsEntity;

import java.util.ArrayList;

public class MyIDCodeListAdapter extends BaseAdapter {
	
	private ArrayList<MyIDCodeListRsEntity> mList;
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * The list is kept by reference, so getCount and getView always read its current contents.
	 */
	public MyIDCodeListAdapter(Activity activity,ArrayList<MyIDCodeListRsEntity> list) {
		this.mActivity = activity;
		this.mList = list;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyIDCodeListRsEntity entity = mList.get(position);
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and searched for its text view; a recycled row returns its
		// holder from the tag.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myidcode_list_item, null);
			viewHolder.myidcode_textview = (TextView) convertView.findViewById(R.id.myidcode_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty idcode sets an empty text, so a recycled row never keeps the previous
		// item's code.
		if(!TextUtils.isEmpty(entity.idcode)){
			viewHolder.myidcode_textview.setText(Html.fromHtml(entity.idcode));
		}else{
			viewHolder.myidcode_textview.setText("");
		}
		return convertView;
	}
	static class ViewHolder{
		TextView myidcode_textview;
	}

}
