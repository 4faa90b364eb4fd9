/*
 * Shows the recharge payment types as rows with an optional icon and name, and puts a check tag on
 * one row. The constructor turns the pay style saved under the "keypaystyle" preference into a
 * type code in the list's own numbering. If no entry has that code, it falls back to the first
 * entry whose select flag is "1". On each bind, setData picks the checked row in this order: a
 * position set through setPayStyleSelect, then the recorded type code, then each entry's own
 * select flag. Rows are recycled through a ViewHolder cached in the view tag.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.GetRechargePayTypetEntity;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.ArrayList;

public class PayStyleAdapter extends BaseAdapter {
	
	private Activity mActivity = null;
	private ArrayList<GetRechargePayTypetEntity> mPayTypeList = null;
	private LayoutInflater mInflater;
	/**
	 * -1 means nothing has been picked through setPayStyleSelect, so the recorded type or the
	 * server flags decide the check tag.
	 */
	private int mSelectPosition = -1;//当前选中位置
	/**
	 * Type code in the list entries' numbering; it stays empty when there is no saved preference
	 * or the saved code is not one of the mapped values.
	 */
	private String mPayTypeRecord = "";
	
	public PayStyleAdapter(Activity activity, ArrayList<GetRechargePayTypetEntity> payTypeList) {
		mActivity = activity;
		mPayTypeList=payTypeList;
		mInflater=LayoutInflater.from(activity);
		
		// An empty preference and the literal string "null" are both ignored, so the record stays
		// empty.
		String payType = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("keypaystyle");
		if(!TextUtils.isEmpty(payType) && !"null".equals(payType)){
			//将保存的支付方式转换为列表中的支付类型
			if("1".equals(payType)){
				mPayTypeRecord = "2";
			}else if("2".equals(payType)){
				mPayTypeRecord = "4";
			}else if("3".equals(payType)){
				mPayTypeRecord = "3";
			}else if("5".equals(payType)){
				mPayTypeRecord = "1";
			}else if("6".equals(payType)){
				mPayTypeRecord = "6";
			}else if("7".equals(payType)){
				mPayTypeRecord = "7";
			}
		}
		
		if (payTypeList != null) {
			// If the recorded type is not in the list, fall back to the first server-flagged
			// entry. Example: saved "1" gives record "2"; if no entry has type "2" but the entry
			// at index 1 has select "1", the record becomes that entry's type. If no entry is
			// flagged, the unmatched code stays.
			boolean findSameType = false;
			int size = payTypeList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					GetRechargePayTypetEntity type = payTypeList.get(i);
					if (type != null && mPayTypeRecord.equals(type.type)) {
						findSameType = true;
						break;
					}
				}
				if (!findSameType) {
					for (int i = 0; i < size; i++) {
						GetRechargePayTypetEntity type = payTypeList.get(i);
						if ("1".equals(type.select)) {
							mPayTypeRecord = type.type;
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return mPayTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GetRechargePayTypetEntity obtain = mPayTypeList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, and its child views are looked up once and
			// cached in the tag for reuse.
			convertView = mInflater.inflate(R.layout.paystyle_list_show_item, null);
			
			holder.paystyle_layout = (RelativeLayout)convertView.findViewById(R.id.paystyle_layout);
			holder.paystyle_textview = (TextView)convertView.findViewById(R.id.paystyle_textview);
			holder.paystyle_imageview = (ImageView)convertView.findViewById(R.id.paystyle_imageview);
			holder.select_tag = (ImageView)convertView.findViewById(R.id.select_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows still hold the previous item's icon, text and tag, so setData writes every
		// field on each bind.
		setData(holder, obtain, position);
		return convertView;
	}
	
	private void setData(ViewHolder holder, GetRechargePayTypetEntity obtain, int position) {
		if (!TextUtils.isEmpty(obtain.url)) {
		    holder.paystyle_imageview.setVisibility(View.VISIBLE);
		    Glide.with(mActivity).load(obtain.url).into(holder.paystyle_imageview);
		}else{
		    // Hiding the icon when there is no URL stops a recycled row from showing the previous
		    // item's icon.
		    holder.paystyle_imageview.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(obtain.name)) {
			holder.paystyle_textview.setText(obtain.name);
		}else{
			holder.paystyle_textview.setText("");
		}
		
		// A user pick takes priority; once mSelectPosition is 0 or more, the recorded type and the
		// select flags are no longer checked.
		if (mSelectPosition >= 0) {
			if (mSelectPosition == position) {
				payStyleSelect(holder, obtain, true);
			}else{
				payStyleSelect(holder, obtain, false);
			}
		}else if(!KOStringUtil.getInstance().isNull(mPayTypeRecord)){
			if (mPayTypeRecord.equals(obtain.type)) {
				payStyleSelect(holder, obtain, true);
			}else{
				payStyleSelect(holder, obtain, false);
			}
		}else{
			if ("1".equals(obtain.select)) {
				payStyleSelect(holder, obtain, true);
			}else{
				payStyleSelect(holder, obtain, false);
			}
		}
	}
	
	public void setPayStyleSelect(int position){
		// Refreshes only when the position changes. Passing -1 brings back the preference-based
		// and flag-based choice.
		if (this.mSelectPosition != position) {
			this.mSelectPosition = position;
			notifyDataSetChanged();
		}
	}
	
	private void payStyleSelect(ViewHolder holder, GetRechargePayTypetEntity obtain, boolean isSelect) {
		if (isSelect) {
			holder.select_tag.setVisibility(View.VISIBLE);
		}else{
			holder.select_tag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the child views found on first inflation, so binding does not call findViewById again.
	 */
	private static class ViewHolder 
	{  
		RelativeLayout paystyle_layout;
        TextView paystyle_textview;
        ImageView paystyle_imageview;
        ImageView select_tag;
    }
}
