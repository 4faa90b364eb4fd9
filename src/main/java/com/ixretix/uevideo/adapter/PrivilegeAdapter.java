/*
 * Lists privilege entries in a display mode fixed by the type string given to the constructor.
 * Types "4" and "5" use the car row layout, filled by handlerCarListLogic. All other types use the
 * privilege row layout, filled by showView and then initViewData. Selection lives in each entry's
 * isselect field: while binding, the index of a selected entry is stored in beforeSelectIndex.
 * getBeforeSelectIndex and updataGoodsNum use that index to clear the old selection before marking
 * a new one and refreshing. In night mode, every "333333" in the HTML titles is changed to
 * "ffffff".
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.PrivilegeEntiry;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter{
	
	private List<PrivilegeEntiry> list;
	private Activity mActivity;
	private String mType;
	/**
	 * Written only while rows are bound, so it holds the index of the last bound entry whose
	 * isselect is "1", or -1 if none has been bound since construction or setData.
	 */
	private int beforeSelectIndex = -1;
	private boolean isNightMode = false;
	private LayoutInflater mInflater;
	/**
	 * Built once at 96 by 48 dp, with a 12 dp right margin, and shared by every row that uses it.
	 */
	private RelativeLayout.LayoutParams carImageLayoutParams;//类型4时图片的布局参数
	
	public PrivilegeAdapter(Context context, List<PrivilegeEntiry> list, String type, boolean isNightModel){
		// The context is cast to Activity, so a non-Activity context fails here.
		mActivity = (Activity)context;
		this.list = list;
		mType = type;
		carImageLayoutParams=new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 96),DipUtils.dip2px(mActivity, 48));
		carImageLayoutParams.setMargins(0, 0, DipUtils.dip2px(mActivity, 12), 0);
		isNightMode = isNightModel;
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list!=null){
			return list.get(position);
		}else{
			return position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		PrivilegeEntiry entiry = list.get(position);
		ViewHolder holder;
		// mType never changes, so every recycled view has the same layout as a new one. Each
		// holder fills only the fields of its own layout and leaves the rest null.
		if (contentView == null)
		{
			holder = new ViewHolder();
			if("4".equals(mType) || "5".equals(mType)){
				contentView = mInflater.inflate(R.layout.item_myowecar, null);
				holder.buycar_layout = (LinearLayout)contentView.findViewById(R.id.buycar_layout);
				holder.carimage_imageview = (ImageView) contentView.findViewById(R.id.carimage_imageview);
				holder.carname_textview = (TextView) contentView.findViewById(R.id.carname_textview);
				holder.cargrowvalue_textview = (TextView) contentView.findViewById(R.id.cargrowvalue_textview);
				holder.value_textview = (TextView) contentView.findViewById(R.id.value_textview);
				holder.oldvalue_textview = (TextView) contentView.findViewById(R.id.oldvalue_textview);
				holder.select_iv = (ImageView) contentView.findViewById(R.id.select_iv);
				contentView.setTag(holder);
			}else{
				contentView = mInflater.inflate(R.layout.item_myinfo_privilege, null);
				holder.info_medal_imageview = (ImageView) contentView.findViewById(R.id.info_medal_imageview);
				holder.select_iv = (ImageView) contentView.findViewById(R.id.select_iv);
				holder.pretty_layout = (LinearLayout) contentView.findViewById(R.id.pretty_layout);
				holder.prettyid_textview = (TextView) contentView.findViewById(R.id.prettyid_textview);
				holder.name_tv = (TextView) contentView.findViewById(R.id.name_tv);
				holder.explain_tv = (TextView) contentView.findViewById(R.id.explain_tv);
				contentView.setTag(holder);
			}
		}else{
			holder = (ViewHolder)contentView.getTag();
		}
		
		// This must match the branch that chose the layout: the car path uses only car fields, and
		// the other path uses only privilege fields.
		if("4".equals(mType) || "5".equals(mType)){
			handlerCarListLogic(holder, entiry);
		}else{
			showView(holder, mType, entiry);
			initViewData(holder, entiry);
		}
		return contentView;
	}
	
	static class ViewHolder{
	    public ImageView info_medal_imageview, select_iv;
		public TextView name_tv, explain_tv;
		public LinearLayout pretty_layout;
		public TextView prettyid_textview;
		//item_myowecar布局使用
		LinearLayout buycar_layout;
		TextView value_textview,carname_textview,oldvalue_textview,cargrowvalue_textview;
		ImageView carimage_imageview;
	}
	
	/**
	 * Sets which views are visible for the mode. For type "3", a prettycode like "a-b-0", whose
	 * third part is "0", shows the plain name and hides the pretty layout. Any other third part
	 * does the reverse.
	 */
	private void showView(ViewHolder holder, String type, PrivilegeEntiry itemEntity){
		if (type.equals("1")) {
			holder.name_tv.setVisibility(View.VISIBLE);
			holder.pretty_layout.setVisibility(View.GONE);
			holder.select_iv.setVisibility(View.GONE);
		}else if (type.equals("2")) {
			holder.name_tv.setVisibility(View.VISIBLE);
			holder.pretty_layout.setVisibility(View.GONE);
			holder.select_iv.setVisibility(View.GONE);
		}else if (type.equals("3")) {
			String[] split = itemEntity.prettycode.split("-", -1);
			if("0".equals(split[2])){
				holder.pretty_layout.setVisibility(View.GONE);
				holder.name_tv.setVisibility(View.VISIBLE);
			}else{
				holder.pretty_layout.setVisibility(View.VISIBLE);
				holder.name_tv.setVisibility(View.GONE);
			}
			if (itemEntity.isselect.equals("1")) {
				// indexOf uses equals, so if two entries compare equal, the index of the first one
				// is stored.
				beforeSelectIndex = list.indexOf(itemEntity);
				holder.select_iv.setVisibility(View.VISIBLE);
			}else{
				holder.select_iv.setVisibility(View.GONE);
			}
		}else if (type.equals("4")) {
			holder.info_medal_imageview.setLayoutParams(carImageLayoutParams);//图片大小布局样式
			holder.pretty_layout.setVisibility(View.GONE);
			holder.name_tv.setVisibility(View.VISIBLE);
			if (itemEntity.isselect.equals("1")) {
				beforeSelectIndex = list.indexOf(itemEntity);
				holder.select_iv.setVisibility(View.VISIBLE);
			}else{
				holder.select_iv.setVisibility(View.GONE);
			}
		}
	}
	
	private void initViewData(ViewHolder holder, PrivilegeEntiry entiry){
		String nmtitle = entiry.nmtitle;
		// replaceAll treats "333333" as a regex, but digits match literally. So a title like
		// "<font color='#333333'>" becomes "#ffffff" in night mode.
		if(isNightMode && !TextUtils.isEmpty(nmtitle) && nmtitle.contains("333333")){
			nmtitle = nmtitle.replaceAll("333333", "ffffff");
		}
		
		if (mType.equals("1")) {
			// An isexpire value of "1" gets the normal name and explain colors. Any other value
			// gets the unfocus color on both views.
			if("1".equals(entiry.isexpire)){
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_daynight_setting_textview));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			}else{
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}
			holder.explain_tv.setText(Html.fromHtml(entiry.nstitle));
			// 设置内容文字的大小
			holder.explain_tv.setTextSize(12);
			holder.name_tv.setText(Html.fromHtml(nmtitle));
			Glide.with(mActivity).load(entiry.imageurl).into(holder.info_medal_imageview);
		}else if(mType.equals("3")) {
			String[] split = entiry.prettycode.split("-", -1);
			if(entiry.isexpire.equals("1")){
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_daynight_setting_textview));
				holder.prettyid_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_balloon9_bg));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			}else{
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				holder.prettyid_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}
			holder.explain_tv.setText(Html.fromHtml(entiry.nstitle));
			// 设置内容文字的大小
			holder.explain_tv.setTextSize(12);
			// The same "0" check as in showView, so the mark goes into whichever view showView
			// made visible.
			if("0".equals(split[2])){
				holder.name_tv.setText(entiry.prettymark);
			}else{
				holder.prettyid_textview.setText(entiry.prettymark);
			}
			
			// This runs after the isexpire color, so the color from the code's type part always
			// replaces the expiry color on prettyid_textview.
			holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(split[2]));//靓号文字颜色
			Glide.with(mActivity).load(entiry.imageurl).into(holder.info_medal_imageview);
		}else if ("4".equals(mType)) {
			if("1".equals(entiry.isexpire)){
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_daynight_setting_textview));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			}else{
				holder.name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				holder.explain_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}
			holder.name_tv.setText(entiry.mtitle);
			holder.explain_tv.setText(entiry.stitle);
			// 设置内容文字的大小
			holder.explain_tv.setTextSize(12);
			Glide.with(mActivity).load(entiry.imageurl).into(holder.info_medal_imageview);
		}else {
			holder.name_tv.setText(Html.fromHtml(nmtitle));
			holder.explain_tv.setText(Html.fromHtml(entiry.nstitle));
			// 设置内容文字的大小
			holder.explain_tv.setTextSize(12);
			Glide.with(mActivity).load(entiry.imageurl).into(holder.info_medal_imageview);
		}
	}
	
	/**
	 * Fills a car row. An empty HTML field clears its text view, so a recycled row does not keep
	 * the previous car's text. The image is loaded with the application context and falls back to
	 * a default drawable on error.
	 */
	private void handlerCarListLogic(ViewHolder holder, PrivilegeEntiry goodsEntity) {
		if(!TextUtils.isEmpty(goodsEntity.html_t)){
			String html_t = goodsEntity.html_t;
			// The same night-mode color swap as the privilege titles.
			if(isNightMode && html_t.contains("333333")){
				html_t = html_t.replaceAll("333333", "ffffff");
			}
			holder.carname_textview.setText(Html.fromHtml(html_t));
		}else{
			holder.carname_textview.setText("");
		}
		if(!TextUtils.isEmpty(goodsEntity.html_c1)){
			holder.cargrowvalue_textview.setText(Html.fromHtml(goodsEntity.html_c1));
		}else{
			holder.cargrowvalue_textview.setText("");
		}
		if(!TextUtils.isEmpty(goodsEntity.html_c2)){
			holder.value_textview.setText(Html.fromHtml(goodsEntity.html_c2));
		}else{
			holder.value_textview.setText("");
		}
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(goodsEntity.imageurl).error(R.drawable.chatroom_surface_default_bg).into(holder.carimage_imageview);
		if (goodsEntity.isselect.equals("1")) {
			beforeSelectIndex = list.indexOf(goodsEntity);
			holder.select_iv.setVisibility(View.VISIBLE);
		}else{
			holder.select_iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the list and forgets the old selected index. It does not refresh the view, so the
	 * caller must call notifyDataSetChanged.
	 */
	public void setData(List<PrivilegeEntiry> datas){
		this.list = datas;
		beforeSelectIndex = -1;
	}
	
	/**
	 * Clears the previous selection, marks the tapped entry, refreshes, and returns the previous
	 * index. Example: row 2 was selected and row 5 is tapped, so entry 2 becomes "0", entry 5
	 * becomes "1", and 2 is returned. beforeSelectIndex itself changes only when row 5 is bound
	 * again.
	 */
	public int getBeforeSelectIndex(int position) {
		if (beforeSelectIndex != -1) {
			PrivilegeEntiry obtain2 = (PrivilegeEntiry) getItem(beforeSelectIndex);
			obtain2.isselect = "0";
		}
		PrivilegeEntiry obtain = (PrivilegeEntiry) getItem(position);
		obtain.isselect = "1";
		notifyDataSetChanged();
		return beforeSelectIndex;
	}
	
	/**
	 * Always clears the previous selection. When isStop is true, nothing is marked, so no row
	 * shows the tag after the refresh. beforeSelectIndex keeps its old value until a selected row
	 * is bound.
	 */
	public void updataGoodsNum(boolean isStop, int position){
		if (beforeSelectIndex != -1) {
			PrivilegeEntiry obtain2 = (PrivilegeEntiry) getItem(beforeSelectIndex);
			obtain2.isselect = "0";
		}
		if (!isStop) {
			PrivilegeEntiry obtain = (PrivilegeEntiry) getItem(position);
			obtain.isselect = "1";
		}
		notifyDataSetChanged();
	}
}
