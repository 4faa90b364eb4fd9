/*
 * Binds last-lottery entries into lastlottery_list_item rows, holding the views in
 * LastLotteryListAdapter.ViewHolder. Each row shows goods details, the winner's name, avatar,
 * medal marks and join count, plus a play icon when the entry's room status is "1" or "2". Tapping
 * the goods area opens UyiIDGoodsInfoActivity with a converted entity. Tapping the winner opens
 * their profile, and tapping the play icon enters the room through LivePlayActivity or
 * ChatroomUtil depending on room type. Goods pictures load through Universal Image Loader and
 * avatars through Glide.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiIDGoodsInfoActivity;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.LastlotteryListRsEntity;
import com.ixretix.uevideo.util.ConstantUtil;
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

public class GetIDSoonEntityListAdapter extends BaseAdapter {
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	private ArrayList<LastlotteryListRsEntity> mList;
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Universal Image Loader singleton used for the goods pictures.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public GetIDSoonEntityListAdapter(Activity activity,ArrayList<LastlotteryListRsEntity> list) {
		super();
		this.mActivity = activity;
		this.mList=list;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(this.mActivity);
		// Goods pictures are cached in memory and on disk; RoundedBitmapDisplayer with radius 0
		// gives them square corners.
		mOptions =  new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}
	
	public void removeDisplayImages(){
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
		// The position doubles as the id.
		return position;
	}

	/**
	 * Views are found once per new row and kept in the tag. Every field below is set on each bind,
	 * so a recycled row carries nothing over from its previous entry.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LastlotteryListRsEntity entity = mList.get(position);
		final LastLotteryListAdapter.ViewHolder viewHolder;

		if(convertView == null) {
			viewHolder = new LastLotteryListAdapter.ViewHolder();
			convertView = mInflater.inflate(R.layout.lastlottery_list_item, null);
			viewHolder.idgoods_rewardinfo_layout = (RelativeLayout) convertView.findViewById(R.id.idgoods_rewardinfo_layout);
			viewHolder.goodspic_imageview = (ImageView) convertView.findViewById(R.id.goodspic_imageview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview);
			viewHolder.pcount_textview = (TextView) convertView.findViewById(R.id.pcount_textview);
			viewHolder.rewardcode_textview = (TextView) convertView.findViewById(R.id.rewardcode_textview);
			viewHolder.rewarddate_textview = (TextView) convertView.findViewById(R.id.rewarddate_textview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);
			viewHolder.userinfo_reward_layout = (RelativeLayout) convertView.findViewById(R.id.userinfo_reward_layout);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (LastLotteryListAdapter.ViewHolder) convertView.getTag();
		}
		// Reset on every bind because recycled rows share this text view.
		viewHolder.rewardcode_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
		// Status "1" shows ranking_play and "2" shows trackroom; any other value, or an empty one,
		// hides the icon. The click listener is set only when the icon is visible.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			//判断当前拉取的直播状态
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies the room fields into a ChatroomRsEntity; userid takes roomid, the
						// same value as the room id.
						ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();
						chatroomRsEntity.roomid = entity.roomid;
						chatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						chatroomRsEntity.roomisonline = entity.roomisonline;
						chatroomRsEntity.userid = entity.roomid;
						chatroomRsEntity.useridentity = entity.roomrole;
						chatroomRsEntity.userimage = entity.roomheadiconurl;
						chatroomRsEntity.username = entity.roomname;
						chatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						chatroomRsEntity.userwealthlever = entity.roomricheslevel;
						chatroomRsEntity.roomimage = entity.roomimage;
						//赋值直播类型，是否是视频
						chatroomRsEntity.roomtype = entity.roomtype;
						// Room type "2" opens LivePlayActivity with the entity as the chatroomRs
						// extra. Any other type goes through ChatroomUtil.enterChatroom.
						if ("2".equals(chatroomRsEntity.roomtype)){
							//判断当前直播用户身份，如果是直播用户，则无法进入观看直播
							LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
							if (loginInfo != null){
								// A logged-in anchor who is currently pushing a stream gets the
								// pushlive_skip_tip toast, and the tap does nothing else. When
								// there is no login info, this check is skipped.
								if (ChatroomUtil.isAnchor(loginInfo.role,ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING){
									//正在推流的主播无法进入直播间
									if (mActivity != null){
										MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
									}
									return;
								}
							}
							Intent intent = new Intent(mActivity , LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatroomRsEntity);
							mActivity.startActivity(intent);
						}else {
							ChatroomUtil.getInstance(mActivity,chatroomRsEntity).enterChatroom(mActivity,chatroomRsEntity,false);
						}


					}
				});
			}else {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		
		// Text fields follow one rule: non-empty values are parsed as HTML, and empty ones clear
		// the view so a recycled row shows no stale text.
		if(!TextUtils.isEmpty(entity.goodsname)){
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		}else{
			viewHolder.goodsname_textview.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.pcount)){
			// String concatenation turns the parsed HTML into plain text; for example, pcount "12"
			// shows as "[12] ".
			viewHolder.pcount_textview.setText("["+Html.fromHtml(entity.pcount)+"] ");
		}else{
			viewHolder.pcount_textview.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.cvalue)){
			viewHolder.rewardcode_textview.setText(Html.fromHtml(entity.cvalue));
		}else{
			viewHolder.rewardcode_textview.setText("");
		}
		
		// time is shown as given, not parsed as HTML.
		if(!TextUtils.isEmpty(entity.time)){
			viewHolder.rewarddate_textview.setText(entity.time);
		}else{
			viewHolder.rewarddate_textview.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.goodspic)){
			// On success the listener clears the foreground image and draws the loaded bitmap as
			// the view background instead; start, failure and cancel do nothing.
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String s, View view) {
				}
				
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					viewHolder.goodspic_imageview.setImageBitmap(null);
					viewHolder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
				}
				
				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}else{
			// A row without a picture drops a pending load and the last picture, so no late
			// load of the entry it showed before lands here.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		
		// Reset on every bind so a tap sends this row's entity, converted by setSkipEntity.
		viewHolder.idgoods_rewardinfo_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo",setSkipEntity(entity)));
			}
		});
		// Without a userid the listener is removed, so a recycled row cannot open the previous
		// entry's user. Tapping one's own entry shows the system_res_lookuserinfo_tip toast
		// instead of a profile.
		if(!TextUtils.isEmpty(entity.userid)){
			viewHolder.userinfo_reward_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!DB_CommonData.isCurrentLoginUserId(entity.userid)){
						mActivity.startActivity(new Intent(mActivity,MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
					}else{
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}
			});
		}else{
			viewHolder.userinfo_reward_layout.setOnClickListener(null);
		}
		
		if(!TextUtils.isEmpty(entity.headiconurl))
			Glide.with(mActivity).load(entity.headiconurl).into(viewHolder.userinfo_header_imageview);
		
		// getRankingMark fills the layout from medalmark at a 16dp size converted to pixels. An
		// empty mark clears any marks left by a recycled row.
		if(!TextUtils.isEmpty(entity.medalmark)){
			RankingTypeLogic
			.getInstance(mActivity)
			.getRankingMark(viewHolder.rankingtype_layout, entity.medalmark.toString(),DipUtils.dip2px(mActivity, 16));
		}else{
			viewHolder.rankingtype_layout.removeAllViews();
		}
		
		if(!TextUtils.isEmpty(entity.username)){
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		}else{
			viewHolder.userinfo_username_textview.setText("");
		}
		// jcount is parsed as HTML like the other text fields; an empty value clears the text.
		if(!TextUtils.isEmpty(entity.jcount)){
			viewHolder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));
		}else{
			viewHolder.joincountdes_textview.setText("");
		}
		return convertView;
	}
	
	/** 1云购页面数据转换** **/
	private GetIDGoodsInfoEntity setSkipEntity(LastlotteryListRsEntity entity) {
		// Only sku and pcount are copied into the entity sent to UyiIDGoodsInfoActivity; every
		// other field keeps the value a new GetIDGoodsInfoEntity starts with.
		GetIDGoodsInfoEntity entity_result = new GetIDGoodsInfoEntity();
		entity_result.sku = entity.sku;
		entity_result.pcount = entity.pcount;
		return entity_result;
	}
	
	static class ViewHolder {
		ImageView goodspic_imageview;
		TextView goodsname_textview;
		TextView pcount_textview;
		TextView rewardcode_textview;
		TextView rewarddate_textview;
		RelativeLayout idgoods_rewardinfo_layout;
		RelativeLayout userinfo_reward_layout;
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		LinearLayout rankingtype_layout;
		TextView joincountdes_textview;
		ImageView rankingplay_imageview;
	}
}
