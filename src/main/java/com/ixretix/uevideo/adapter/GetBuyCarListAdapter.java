/*
 * Binds buy-car entries into item_buycarlist rows showing name, growth value, image, price, an
 * optional struck-through old price and an optional tag. Tapping a row opens BuyCarPageActivity
 * with the entry's category and car name as extras. In dark mode the name HTML is rewritten before
 * parsing so 333333 becomes ffffff.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.BuyCarPageActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.http.entity.GetBuyCarListRsEntity;

import java.util.ArrayList;

public class GetBuyCarListAdapter extends BaseAdapter {
	/**
	 * Backing list held by reference, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<GetBuyCarListRsEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Set once in the constructor; it only changes how carnamedes is rewritten.
	 */
	private boolean isDarkModel = false;

	/***
	 * 构造方法
	 * @param activity
	 * @param entity
	 * @param list
	 * @param isbool
	 */
	public GetBuyCarListAdapter(Activity activity, LoginEntity entity, ArrayList<GetBuyCarListRsEntity> list, boolean isbool) {
		mActivity=activity;
		mInflater = LayoutInflater.from(mActivity);
		mList = list;
		isDarkModel = isbool;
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
		// The position doubles as the id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final GetBuyCarListRsEntity entity=mList.get(position);
		ViewHolder holder;
		// Rows are recycled. A new row looks up its views once and stores them in a ViewHolder
		// tag, and a reused row reads them back. Every view below is therefore set on each bind,
		// so no value from the entry the row showed before remains.
		if(convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_buycarlist, null);
			holder.buycar_layout = (RelativeLayout) convertView.findViewById(R.id.buycar_layout);
			holder.carimage_imageview = (ImageView) convertView.findViewById(R.id.carimage_imageview);
			holder.carname_textview = (TextView) convertView.findViewById(R.id.carname_textview);
			holder.cargrowvalue_textview = (TextView) convertView.findViewById(R.id.cargrowvalue_textview);
			holder.value_textview = (TextView) convertView.findViewById(R.id.value_textview);
			holder.oldvalue_textview = (TextView) convertView.findViewById(R.id.oldvalue_textview);
			holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on each bind so it captures this position's entity, not the one
		// the recycled row showed earlier.
		holder.buycar_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mActivity, BuyCarPageActivity.class);
				intent.putExtra("buy_car_category",entity.category);
				intent.putExtra("buy_car_name",entity.carname);
				mActivity.startActivity(intent);
			}
		});

		if (!TextUtils.isEmpty(entity.carnamedes)) {
			String _carnamedes = entity.carnamedes;
			if (isDarkModel) {
				// replaceAll treats its first argument as a regex, here plain digits, and replaces
				// every occurrence; for example, color="#333333" becomes color="#ffffff".
				if (_carnamedes.contains("333333")) {
					_carnamedes = _carnamedes.replaceAll("333333", "ffffff");
				}
			}
			holder.carname_textview.setText(Html.fromHtml(_carnamedes));
		}else {
			holder.carname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.cargrowvalue)) {
			holder.cargrowvalue_textview.setText(Html.fromHtml(entity.cargrowvalue));
		}else {
			holder.cargrowvalue_textview.setText("");
		}
		// Glide shows chatroom_surface_default_bg when carimage fails to load.
		Glide.with(MyApplicationProxy.getInstance().getApplication())
				.load(entity.carimage)
				.error(R.drawable.chatroom_surface_default_bg)
				.into(holder.carimage_imageview);
		if (!TextUtils.isEmpty(entity.carvaluedes)) {
			holder.value_textview.setText(Html.fromHtml(entity.carvaluedes));
		}else {
			holder.value_textview.setText("");
		}
		// The old price shows only when present, with the paint flags set to strike-through;
		// otherwise GONE removes it from the layout.
		if (!TextUtils.isEmpty(entity.caroldvalue)) {
			holder.oldvalue_textview.setVisibility(View.VISIBLE);
			holder.oldvalue_textview.setText(entity.caroldvalue);
			holder.oldvalue_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			holder.oldvalue_textview.setVisibility(View.GONE);
		}
		// An empty rdes hides the tag and clears its text, so a recycled row shows no stale tag.
		if (!TextUtils.isEmpty(entity.rdes)) {
			holder.tag_tv.setVisibility(View.VISIBLE);
			holder.tag_tv.setText(Html.fromHtml(entity.rdes));
		}else {
			holder.tag_tv.setVisibility(View.GONE);
			holder.tag_tv.setText("");
		}


		return convertView;
	}

	static class ViewHolder {
		RelativeLayout buycar_layout;
		ImageView carimage_imageview;
		TextView carname_textview;
		TextView cargrowvalue_textview;
		TextView value_textview;
		TextView oldvalue_textview;
		TextView tag_tv;
	}
}
