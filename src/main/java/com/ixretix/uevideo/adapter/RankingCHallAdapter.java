/*
 * Binds each ranking entry to a list row: avatar, name, ranking and time text, wealth and talent
 * level badges, guild logo, special-ID badge and ranking-type marks. Rows are reused through a
 * ViewHolder kept in the view tag, so getView sets every field again on each bind. A tap on the
 * row opens that user's profile unless it is the logged-in user. A play icon, shown only for room
 * states "1" and "2", opens the room. Avatar URIs that have already faded in are remembered, so
 * the fade plays once per URI until removeDisplayImages clears the record.
 */
package com.ixretix.uevideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RankingCHallAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<UserInfoRsEntity> mUserInfoList;
	private ImageLoader mImageLoader;
	/**
	 * Built in the constructor. It caches avatars in memory and on disk, and the rounded displayer
	 * has radius 0, so the loader itself does not round the corners.
	 */
	private DisplayImageOptions mOptions = null;
	/**
	 * URIs whose fade-in has already played; the synchronized wrapper makes each single contains
	 * or add call atomic.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	private LevelManageLogic mLevelManageLogic;
	
	public RankingCHallAdapter(Activity activity, ArrayList<UserInfoRsEntity> userInfoList) {
		this.mActivity = activity;
		this.mUserInfoList = userInfoList;
		mInflater = LayoutInflater.from(this.mActivity);
		mImageLoader = ImageLoader.getInstance();
		
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0)).build();
		
		// Field initializers run before the constructor body, so mNameHight is still 0 here and is
		// always computed: 16 dp converted to pixels for the display density.
		if (mNameHight == 0) {
			mNameHight = DipUtils.dip2px(mActivity, 16);
		}
		mLevelManageLogic = new LevelManageLogic(mActivity);
	}
	
	
	
	/**
	 * Forgets which avatars have faded in, so each one fades in again the next time it finishes
	 * loading.
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	@Override
	public int getCount() {
		return mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {
		LinearLayout rankingtype_layout;
		TextView userinfo_position_textview;
		LinearLayout root_layout;
		 CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView time_textview;
		TextView armygroup_shortname_textview;
		ImageView userinfo_level02_imageview;
		LinearLayout ranking_list_ag_logo;
		LinearLayout pretty_layout;
		TextView prettyid_textview;
		ImageView rankingplay_imageview;
	}
	
	private int mNameHight = 0;

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position must be in 0..getCount()-1, since get throws for any other index.
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		
		ViewHolder holder = null;
		
		View view = null;
		
		// A new row is inflated without a parent and its view lookups are cached in the tag; a
		// recycled row must come from this same layout, because its tag is cast straight to
		// ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.rankingchall_list_item, null);
			
			holder.rankingtype_layout = (LinearLayout) view.findViewById(R.id.rankingtype_layout);
			
			holder.userinfo_position_textview = (TextView) view.findViewById(R.id.userinfo_position_textview);
			
			holder.root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
			
			holder.userinfo_header_imageview = (CircleImageView) view.findViewById(R.id.userinfo_header_imageview);
			
			holder.userinfo_username_textview = (TextView) view.findViewById(R.id.userinfo_username_textview);
			
			holder.time_textview = (TextView) view.findViewById(R.id.time_textview);
			
			holder.armygroup_shortname_textview = (TextView) view.findViewById(R.id.armygroup_shortname_textview);
			
			holder.userinfo_level02_imageview = (ImageView) view.findViewById(R.id.userinfo_level02_imageview);
			
			holder.ranking_list_ag_logo = (LinearLayout) view.findViewById(R.id.ranking_list_ag_logo);
			
			holder.pretty_layout = (LinearLayout) view.findViewById(R.id.pretty_layout);
			
			holder.prettyid_textview = (TextView) view.findViewById(R.id.prettyid_textview);
			
			holder.rankingplay_imageview = (ImageView) view.findViewById(R.id.rankingplay_imageview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		// Only "1" and "2" show the room icon, "1" with the play drawable and "2" with the
		// track-room drawable; an empty or other value hides it.
		if(!TextUtils.isEmpty(entity.roomisonline))
		{
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline))
			{
				holder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline))
				{
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if("2".equals(entity.roomisonline))
				{
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				holder.rankingplay_imageview.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// The entry's room fields fill both the room and the user fields of the
						// request, so userid gets roomid and the user name, image and levels come
						// from the room fields.
						ChatroomRsEntity chatroomRs = new ChatroomRsEntity();
						chatroomRs.roomid = entity.roomid;
						chatroomRs.roomVedioLink = entity.roomVedioLink;
						chatroomRs.roomisonline = entity.roomisonline;

						
						chatroomRs.userid = entity.roomid;
						chatroomRs.useridentity = entity.roomrole;
						chatroomRs.userimage = entity.roomheadiconurl;
						chatroomRs.username = entity.roomname;
						chatroomRs.usertalentlevel = entity.roomtalentlevel;
						chatroomRs.userwealthlever = entity.roomricheslevel;
						
						chatroomRs.roomimage = entity.roomimage;
						chatroomRs.roomtype = entity.roomtype;
						// Room type "2" opens LivePlayActivity with the request as the
						// "chatroomRs" extra, and any other type goes through
						// ChatroomUtil.enterChatroom. If the logged-in user is an anchor while
						// ISPUSHING is set, only a toast is shown and nothing opens; with no login
						// record that check is skipped.
						if("2".equals(entity.roomtype)){
							//主播正在推流时不允许跳转
							LoginEntity currentLoginUserInfo = DB_CommonData.getLoginInfo(mActivity);
							if(currentLoginUserInfo!=null)
							{
								if(ChatroomUtil.isAnchor(currentLoginUserInfo.role, ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING)
								{
									if (mActivity != null) 
									{
										MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
									}
									return;
								}
							}
							Intent intent = new Intent(mActivity, LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatroomRs);
							mActivity.startActivity(intent);
						}else{
							ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity, chatroomRs, false);
						}
					}
				});
			}else{
				holder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else{
			holder.rankingplay_imageview.setVisibility(View.GONE);
		}
		
		// 行点击
		holder.root_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
            	// Tapping one's own entry shows a toast; any other user opens MainMyInfoActivity
            	// with ismeinterface false and the entry's userid as friendid.
            	if(!DB_CommonData.isCurrentLoginUserId(entity.userid))
        		{
		        	//看看排行榜的用户信息
        			mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
	        	}else
	        	{
	        		//是自己，只给出提示
	        		MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
	        	}
			}
		});
		// 榜单描述
		holder.userinfo_position_textview.setText(entity.challdes);
		
		// 头像
		final ViewHolder viewHolder = holder;
		mImageLoader.displayImage(entity.headiconurl, holder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The background is cleared first, and setImageBitmap runs even when loadedImage
				// is null; only the fade-in depends on a non-null bitmap.
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_header_imageview.setImageBitmap(loadedImage);
				
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// The 500 ms fade plays only the first time a URI completes here; later loads
					// of the same URI, as when scrolling back, show at once.
					boolean firstDisplay = !mDisplayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						mDisplayedImages.add(imageUri);
					}
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		
		// 用户名
		if (!TextUtils.isEmpty(entity.username)) {
			holder.userinfo_username_textview.setText(entity.username);
		} else {
			holder.userinfo_username_textview.setText("");
		}
		
		// 时间
		if (!TextUtils.isEmpty(entity.rankingdes)) {
			holder.time_textview.setText(entity.rankingdes);
		} else {
			holder.time_textview.setText("");
		}
		
		// 财富等级
		mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);
		
		// 天赋等级
		holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		
		// 行会
		if("2".equals(entity.leveltype)){
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, holder.ranking_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		}else{
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.ranking_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		
		// 靓号
		if (!TextUtils.isEmpty(entity.prettycode)) {
			// The -1 limit keeps trailing empty parts. At least three parts are needed: part 1 is
			// the displayed number and part 2 picks the background and text colour. For example
			// "x-8888-3" shows "8888" styled by type "3", while "x-8888" hides the badge.
			String[] prettyCodes = entity.prettycode.split("-", -1);
			if (prettyCodes.length > 2) {
				holder.pretty_layout.setVisibility(View.VISIBLE);
				holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettyCodes[2]));
				holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettyCodes[2]));
				holder.prettyid_textview.setText(prettyCodes[1]);
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
			} else {
				holder.pretty_layout.setVisibility(View.GONE);
			}
		} else {
			holder.pretty_layout.setVisibility(View.GONE);
		}
		
		// 类型图标
		RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout, entity.medalmark, mNameHight);
		

		return view;
	}

}
