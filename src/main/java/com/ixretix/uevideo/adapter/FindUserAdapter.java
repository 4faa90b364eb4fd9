/*
 * Backs a user search result list. It uses the same holder pattern as the other adapters: getView
 * inflates or reuses a myfriend_list_show_item row, caches its children in a ViewHolder tag, and
 * calls createView to bind the FindFriendInfoRsEntity at that position. createView loads the
 * avatar with Glide and sets up a live-room button. Depending on roomtype, that button either
 * starts LivePlayActivity or enters a chatroom through ChatroomUtil. It then highlights the search
 * keyword inside the username in red and fills the medal, level, group and special-number marks.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FindFriendInfoRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindUserAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<FindFriendInfoRsEntity> mUserInfoList;
	private Activity mActivity;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LevelManageLogic mLevelManageLogic;
	/**
	 * Pixel height of 16dp, computed once in the constructor and passed to getRankingMark for each
	 * row's medal marks.
	 */
	private int mNameHight = 0;

	public FindUserAdapter(Activity context, ArrayList<FindFriendInfoRsEntity> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mActivity = context;
		this.mUserInfoList = list;
		this.mImageLoader = ImageLoader.getInstance();
		mLevelManageLogic = new LevelManageLogic(mActivity);

		// Universal Image Loader options: the default_showimage drawable for empty URIs and
		// failures, memory and disk caching, and RGB_565 bitmaps (2 bytes per pixel, no alpha).
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		if (mNameHight == 0) {
			mNameHight = DipUtils.dip2px(mActivity, 16.0f);
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			// The role icon is cleared and hidden once, at inflation. createView never touches it,
			// so it stays hidden on every row, recycled or new.
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.ag_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// createView fills the row in place, so getView returns the same view it bound.
		createView(viewHolder, position, convertView);
		return convertView;
	}

	static class ViewHolder {
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		ImageView rankingplay_imageview;
		ImageView armygroup_aglevel_imageview;
		ImageView userinfo_roleidentity_imageview;
		LinearLayout rankingtype_layout;
		TextView armygroup_shortname_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level02_imageview;
		LinearLayout pretty_layout;
		TextView prettyid_textview;
		LinearLayout ag_ag_logo;
	}

	public void createView(final ViewHolder viewHolder, int position, View convertView) {
		final FindFriendInfoRsEntity entity = mUserInfoList.get(position);
		// The avatar loads as a bitmap, falls back to default_showimage on error, and
		// DiskCacheStrategy.SOURCE caches the downloaded source data rather than resized copies.
		Glide.with(mActivity).load(entity.headiconurl).asBitmap().error(R.drawable.default_showimage)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.userinfo_header_imageview);

		// Same rule as the ranking list: only "1" or "2" shows the button, using the _unselect
		// drawables. Every other value hides it and leaves no listener set.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(LinearLayout.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play_unselect);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom_unselect);
				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is shut down through the button before navigating, so it
						// does not stay open over the next screen.
						SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(viewHolder.rankingplay_imageview);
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
						// roomtype is copied here because it decides the branch below. roomtype
						// "2" starts LivePlayActivity with the entity as the "chatroomRs" extra;
						// any other type enters through ChatroomUtil.enterChatroom.
						chatroomRsEntity.roomtype = entity.roomtype;
						if("2".equals(chatroomRsEntity.roomtype)){
							//主播开播时不能跳转到直播间--Start
							LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
							// The guard applies only when all three conditions hold: a stored
							// login exists, its role marks an anchor, and ConstantUtil.ISPUSHING
							// is true. Then the click shows a toast and returns before any
							// navigation.
							if(loginEntity != null && ChatroomUtil.isAnchor(loginEntity.role, ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING){
								if(mActivity != null){
									MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
								}
								return;
							}
							//End
							Intent intent = new Intent(mActivity,LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatroomRsEntity);
							mActivity.startActivity(intent);
						}else{
							ChatroomUtil.getInstance(mActivity, chatroomRsEntity).enterChatroom(mActivity, chatroomRsEntity, false);
						}
					}
				});
			} else {
				viewHolder.rankingplay_imageview.setVisibility(LinearLayout.GONE);
			}
		} else {
			viewHolder.rankingplay_imageview.setVisibility(LinearLayout.GONE);
		}
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark, mNameHight);
		try {
			// replaceAll treats keyword as a regular expression, and each match is wrapped in a
			// red font tag. For example, username "abcab" with keyword "ab" renders both "ab" runs
			// in red. A null keyword, or one that is not a valid pattern or replacement (such as
			// "(" or "$"), throws, and the catch shows the plain username instead.
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username.replaceAll(entity.keyword, "<font color='#EA0000'>"
					+ entity.keyword + "</font>")));
		} catch (Exception e) {
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		}
		// This list never shows the user id, so the field is hidden on every bind.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
		mLevelManageLogic.setRichLevelBgResource(convertView, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		// leveltype "2" shows the sociaty logo from the sociaty fields, and any other value shows
		// the ag logo, both in the same container.
		if ("2".equals(entity.leveltype)) {
			ArmyGroupUtil.getInstance()
					.getSociatyLogo(mActivity, viewHolder.ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		} else {
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		//----------------------------------------------靓号--------------------------------
		if(!TextUtils.isEmpty(entity.prettycode)){
			// Limit -1 keeps empty parts. Three or more parts are required: part 2 selects the
			// background and text colour, and part 1 is the number shown. Otherwise the badge is
			// hidden so a recycled row drops the old one.
			String[] prettycodes = entity.prettycode.split("-",-1);
			if(prettycodes.length > 2){
				viewHolder.pretty_layout.setVisibility(LinearLayout.VISIBLE);
				viewHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettycodes[2]));
				viewHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettycodes[2]));
				viewHolder.prettyid_textview.setText(prettycodes[1]);
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(viewHolder.prettyid_textview, true);
			}else{
				viewHolder.pretty_layout.setVisibility(LinearLayout.GONE);
			}
		}else{
			viewHolder.pretty_layout.setVisibility(LinearLayout.GONE);
		}

	}

}
