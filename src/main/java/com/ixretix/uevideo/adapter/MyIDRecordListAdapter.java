/*
 * Lists GetMyIDRecordListRsEntity records, one row per record, showing date, status badge, goods
 * name, count, picture and participant count. getView reuses rows through a ViewHolder tag and
 * loads the picture with Universal Image Loader. A completed load is moved into the view's
 * background. Tapping a row opens UyiIDGoodsInfoActivity with a GetIDGoodsInfoEntity that
 * setSkipEntity builds from the record's sku and pcount.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiIDGoodsInfoActivity;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyIDRecordListAdapter extends BaseAdapter {
	
	private ArrayList<GetMyIDRecordListRsEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;
	
	private int mRatioWidth = 0;
	private ImageLoader mImageLoader;
	/** 已显示图片的记录 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Shared by every picture load: images are cached in memory and on disc, and
	 * RoundedBitmapDisplayer(0) uses a zero corner radius, so corners stay square.
	 */
	private DisplayImageOptions mOptions;

	/**
	 * The list is kept by reference, and the loader is the ImageLoader singleton.
	 */
	public MyIDRecordListAdapter(Activity activi, ArrayList<GetMyIDRecordListRsEntity> list) {
		this.mActivity = activi;
		this.mList = list;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mActivity);
		mRatioWidth = DipUtils.dip2px(mActivity, 160);
		
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	
	}
	
	/**
	 * 清空已显示图片的记录
	 */
	public void removeDisplayImages(){
		// Empties the synchronized list of displayed image records; the list can be called from
		// any thread.
		mDisplayedImages.clear();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final GetMyIDRecordListRsEntity entity = mList.get(position);
		// A fresh row is inflated and all eight views are looked up once; a recycled row takes its
		// holder from the tag.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myidrecord_list_item, null);
			viewHolder.idrecord_layout =(RelativeLayout) convertView.findViewById(R.id.idrecord_layout);
			viewHolder.recorddate_textview =(TextView) convertView.findViewById(R.id.recorddate_textview);
			viewHolder.idcontinue_textview =(TextView) convertView.findViewById(R.id.idcontinue_textview);
			viewHolder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview);
			viewHolder.pcount_textview = (TextView) convertView.findViewById(R.id.pcount_textview);
			viewHolder.goodspic_imageview =(ImageView) convertView.findViewById(R.id.goodspic_imageview);
			viewHolder.recordereward_imageview = (ImageView) convertView.findViewById(R.id.recordereward_imageview);
			viewHolder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置ID礼物的相关点击跳转
		viewHolder.idrecord_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set again on each bind so that a reused row captures the current record; the
				// "idgoodsinfo" extra carries only sku and pcount.
				Intent intent = new Intent(mActivity,UyiIDGoodsInfoActivity.class);
				intent.putExtra("idgoodsinfo", setSkipEntity(entity));
				mActivity.startActivity(intent);
			}
		});
		
		/** 加载图片 */
		if(!TextUtils.isEmpty(entity.goodspic)){
			// A final copy is needed because viewHolder is assigned in two branches and the
			// anonymous listener can capture only a final local.
			final ViewHolder viewHolder2 = viewHolder;
			// Only the completion callback acts; start, failure and cancel do nothing, so a failed
			// load leaves whatever background the view already had.
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
					// The loaded bitmap is moved from the image slot to the background, so it
					// scales to the view's bounds rather than by scaleType.
					viewHolder2.goodspic_imageview.setImageBitmap(null);
					viewHolder2.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}else{
			// A row without a picture drops a pending load and the last picture, so no late
			// load of the record it showed before lands here.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		
		//判断状态类型(主要是文字颜色和背景变化)
		if(!TextUtils.isEmpty(entity.type)){
			if(!entity.type.equals("3")){
				viewHolder.idcontinue_textview.setVisibility(View.VISIBLE);
				viewHolder.recordereward_imageview.setVisibility(View.GONE);
			}
			if("1".equals(entity.type)){
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_balloon9_bg));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinue_bg);
			}else if("2".equals(entity.type)){
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.shpae_snake_treasure_not_win_bg);
			}else if("3".equals(entity.type)){
				viewHolder.idcontinue_textview.setVisibility(View.GONE);
				viewHolder.recordereward_imageview.setVisibility(View.VISIBLE);
			}else if("4".equals(entity.type)){
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.shape_snake_treasure_being_publish_bg);
			}
		}
		// status is rendered as HTML, and the text is left unchanged when status is empty.
		if(!TextUtils.isEmpty(entity.status)){
			viewHolder.idcontinue_textview.setText(Html.fromHtml(entity.status));
		}
		if(!TextUtils.isEmpty(entity.goodsname)){
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		}else{
			viewHolder.goodsname_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.pcount)){
			// Concatenating the Spanned result into a String keeps only its plain text, so any
			// HTML styling is dropped; for example, pcount "12" shows as "[12] ".
			viewHolder.pcount_textview.setText("["+Html.fromHtml(entity.pcount)+"] ");
		}else{
			viewHolder.pcount_textview.setText("");
		}
		
		// newtime is set as plain text, without HTML parsing.
		if(!TextUtils.isEmpty(entity.newtime)){
			viewHolder.recorddate_textview.setText(entity.newtime);
		}else{
			viewHolder.recorddate_textview.setText("");
		}
		// The participant count is rendered as HTML, and an empty value clears the text so that a
		// reused row shows nothing.
		if(!TextUtils.isEmpty(entity.jcount)){
			viewHolder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));
		}else{
			viewHolder.joincountdes_textview.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Copies only sku and pcount into a new GetIDGoodsInfoEntity; every other field keeps its
	 * default value.
	 */
	private GetIDGoodsInfoEntity setSkipEntity(
			GetMyIDRecordListRsEntity entity) {
		GetIDGoodsInfoEntity skipEntity = new GetIDGoodsInfoEntity();
		skipEntity.sku = entity.sku;
		skipEntity.pcount = entity.pcount;
		return skipEntity;
	}

	/**
	 * Caches the child views of one record row so that getView can fill a recycled row without
	 * lookups.
	 */
	static class ViewHolder{
		RelativeLayout idrecord_layout;
		TextView recorddate_textview;//记录时间
		TextView idcontinue_textview;//状态
		TextView goodsname_textview;//商品名称
		TextView pcount_textview;
		ImageView goodspic_imageview;//商品图片
		ImageView recordereward_imageview;
		TextView joincountdes_textview;//参与人数
	}
	
}
