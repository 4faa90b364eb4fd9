/*
 * Turns a list of lottery-result entries into list rows, each showing the goods picture, name,
 * period, winning code, time, winner avatar, name, medals and join count. Taps on a row open a
 * live or chat room, the goods detail screen or the winner's profile. getView reuses inflated rows
 * through a ViewHolder kept in the row's tag, so every bind rewrites each field and never assumes
 * a fresh view. Goods pictures load through Universal Image Loader with memory and disk caching,
 * and avatars load through Glide. The list is kept by reference, so the caller changes it and then
 * calls notifyDataSetChanged.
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

public class LastLotteryListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<LastlotteryListRsEntity> mList;
    private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * 构造函数
	 * 
	 * @param mActivity
	 */
	public LastLotteryListAdapter(Activity mActivity, ArrayList<LastlotteryListRsEntity> mList) {
		this.mActivity = mActivity;
		this.mList = mList;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(this.mActivity);
		
        // A RoundedBitmapDisplayer with radius 0 leaves the corners square while still going
        // through the displayer path.
        mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	
	/**
	 * Empties the synchronized list of displayed image keys.
	 */
	public void removeDisplayImages() {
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
		// The id is just the position, so ids are not stable when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final LastlotteryListRsEntity entity = mList.get(pos);
		
		// Inflating with a null parent means the root layout params from the XML are not resolved
		// against the ListView.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lastlottery_list_item, null);
			holder.idgoods_rewardinfo_layout = (RelativeLayout)convertView.findViewById(R.id.idgoods_rewardinfo_layout);
			holder.goodspic_imageview = (ImageView)convertView.findViewById(R.id.goodspic_imageview);
			holder.userinfo_header_imageview = (ImageView)convertView.findViewById(R.id.userinfo_header_imageview);
			holder.rankingplay_imageview = (ImageView)convertView.findViewById(R.id.rankingplay_imageview);
			holder.goodsname_textview = (TextView)convertView.findViewById(R.id.goodsname_textview);
			holder.pcount_textview = (TextView)convertView.findViewById(R.id.pcount_textview);
			holder.rewardcode_textview = (TextView)convertView.findViewById(R.id.rewardcode_textview);
			holder.rewarddate_textview = (TextView)convertView.findViewById(R.id.rewarddate_textview);
			holder.userinfo_username_textview = (TextView)convertView.findViewById(R.id.userinfo_username_textview);
			holder.rankingtype_layout = (LinearLayout)convertView.findViewById(R.id.rankingtype_layout);
			holder.joincountdes_textview = (TextView)convertView.findViewById(R.id.joincountdes_textview);
			holder.userinfo_reward_layout = (RelativeLayout)convertView.findViewById(R.id.userinfo_reward_layout);
			//获奖的图片
			holder.WinningImageView = (ImageView)convertView.findViewById(R.id.winningImageView);
			// Made visible once when the row is created and never hidden here, so every row shows
			// the winning mark.
			holder.WinningImageView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is reapplied on each bind instead of only at creation.
		holder.rewardcode_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_redenvelopestest_bg));
		// roomisonline "1" shows the live icon and "2" the track-room icon. Any other value, empty
		// included, hides the entry, and a click listener is attached only when the entry is
		// shown.
		if(!TextUtils.isEmpty(entity.roomisonline)) {
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				holder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)) {
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if("2".equals(entity.roomisonline)) {
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// The listener captures this bind's entity, so rebinding a recycled row replaces
				// it with one for the new position.
				holder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatroomRsEntity chatroomRs = new ChatroomRsEntity();
						chatroomRs.roomid = entity.roomid; //聊天室id (房间号)
						chatroomRs.roomVedioLink = entity.roomVedioLink; //[视频地址]
						chatroomRs.roomisonline = entity.roomisonline; //在线状态
						chatroomRs.userid = entity.roomid; //用户id
						chatroomRs.useridentity = entity.roomrole; //用户身份
						chatroomRs.userimage = entity.roomheadiconurl; //用户头像
						chatroomRs.username = entity.roomname; //用户昵称
						chatroomRs.usertalentlevel = entity.roomtalentlevel; //用户等级（才艺）
						chatroomRs.userwealthlever = entity.roomricheslevel; //用户等级（财富）
						chatroomRs.roomimage = entity.roomimage; //封面图片
						chatroomRs.roomtype = entity.roomtype; //房间类型
						// Room type "2" opens LivePlayActivity directly. When the logged-in user
						// is an anchor and ConstantUtil.ISPUSHING is set, only a toast is shown
						// and nothing opens. Every other room type goes through
						// ChatroomUtil.enterChatroom with false.
						if("2".equals(chatroomRs.roomtype)) {
							LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
							if(loginEntity != null && ChatroomUtil.isAnchor(loginEntity.role, ChatroomUtil.ANCHOR_MARK) 
									&& ConstantUtil.ISPUSHING) {
								if(mActivity != null)
									MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
								return;
							}
							Intent intent = new Intent(mActivity, LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatroomRs);
							mActivity.startActivity(intent);
						} else {
							ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity, chatroomRs, false);
						}
					}
				});
			} else {
				holder.rankingplay_imageview.setVisibility(View.GONE);
			}
		} else {
			holder.rankingplay_imageview.setVisibility(View.GONE);
		}
		// Text fields are cleared when empty so a recycled row never keeps the previous row's
		// text.
		if(!TextUtils.isEmpty(entity.goodsname)) {//商品名称
			holder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		} else {
			holder.goodsname_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.pcount)) {//商品期号
			// The Spanned from Html.fromHtml is concatenated into a String, so any styling is lost
			// and only the text stays; for example, "12" becomes "[12] ".
			holder.pcount_textview.setText("["+Html.fromHtml(entity.pcount)+"] ");
		} else {
			holder.pcount_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.rewardcode)) {//中奖号码
			holder.rewardcode_textview.setText(Html.fromHtml(entity.rewardcode));
		} else {
			holder.rewardcode_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.newtime)) {//中奖时间
			// The time is shown as plain text, not parsed as HTML.
			holder.rewarddate_textview.setText(entity.newtime);
		} else {
			holder.rewarddate_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.goodspic)) {//商品图片
			// A final copy of the holder is needed for the anonymous listener to capture it.
			final ViewHolder viewHolder = holder;
	        mImageLoader.displayImage(entity.goodspic, holder.goodspic_imageview, mOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// The bitmap is removed from the image slot and set as the background instead,
					// so the picture is stretched to the view's bounds.
					viewHolder.goodspic_imageview.setImageBitmap(null);
					viewHolder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), arg2));
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		} else {
			// A row without a picture drops a pending load and the last picture.
			mImageLoader.cancelDisplayTask(holder.goodspic_imageview);
			holder.goodspic_imageview.setBackgroundDrawable(null);
		}
		
		// The detail screen gets only the sku and pcount, built by setSkipEntity.
		holder.idgoods_rewardinfo_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetIDGoodsInfoEntity getInfoEntity = setSkipEntity(entity);
				Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
				intent.putExtra("idgoodsinfo", getInfoEntity);
				mActivity.startActivity(intent);
			}
		});
		if (!TextUtils.isEmpty(entity.userid)) { // 进入用户的个人信息页面
			holder.userinfo_reward_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping your own entry shows a toast instead of opening a profile.
					if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) { // 条转至个人主页
						Intent intent = new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid);
						mActivity.startActivity(intent);
					} else {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}
			});
		}
		// The avatar is loaded by Glide only when a URL is present.
		if(!TextUtils.isEmpty(entity.headiconurl)) { // [用户头像]
    		Glide.with(mActivity).load(entity.headiconurl).into(holder.userinfo_header_imageview);
		}
		if(!TextUtils.isEmpty(entity.medalmark)) { // 用户勋章
			// Icons are sized at 16dp converted to pixels.
			RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout, 
					entity.medalmark, DipUtils.dip2px(mActivity, 16));
		} else {
			// Clears earlier medal views from a recycled row when this entry has no medal mark.
			holder.rankingtype_layout.removeAllViews();
		}
		if(!TextUtils.isEmpty(entity.username)) {
			// Username and join count are rendered as HTML, the same as the goods name and winning
			// code.
			holder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		} else {
			holder.userinfo_username_textview.setText("");
		}
		if(!TextUtils.isEmpty(entity.jcount)) { // 次数
			holder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));
		} else {
			holder.joincountdes_textview.setText("");
		}
		return convertView;
	}
	
	/**
	 * Builds a fresh GetIDGoodsInfoEntity holding only sku and pcount; all other fields keep their
	 * defaults.
	 */
	private GetIDGoodsInfoEntity setSkipEntity(LastlotteryListRsEntity entity) {
		GetIDGoodsInfoEntity getInfoEntity = new GetIDGoodsInfoEntity();
		getInfoEntity.sku = entity.sku;
		getInfoEntity.pcount = entity.pcount;
		return getInfoEntity;
	}

	/**
	 * Caches the findViewById results for one row so a rebind skips the lookups; it is stored with
	 * setTag and read back with getTag.
	 */
	static class ViewHolder {
		RelativeLayout idgoods_rewardinfo_layout; // 最新揭晓奖励信息
		ImageView goodspic_imageview; // 商品图片
		ImageView userinfo_header_imageview; // 用户头像
		ImageView rankingplay_imageview; // 直播入口
		TextView goodsname_textview; // 商品名称
		TextView pcount_textview; // 商品编号
		TextView rewardcode_textview; // 中奖号码
		TextView rewarddate_textview; // 中奖时间
		TextView userinfo_username_textview; // 用户昵称
		LinearLayout rankingtype_layout; // 用户等级
		TextView joincountdes_textview; // 参与次数
		RelativeLayout userinfo_reward_layout; // 用户信息
		ImageView WinningImageView;
	}

}
