/*
 * Binds one army group member per row: avatar, role badge, live-room shortcut, name or vacancy,
 * position title, wealth and talent levels or the vacancy's entry condition, medals, pretty
 * number, and a guild or army group badge. getView inflates item_agmemberlist when there is no
 * view to reuse, then always passes the view to createView. createView looks up every child again
 * and rebinds all of it from the entity at that position. The live-room icon builds a
 * ChatroomRsEntity from the member's room fields. Depending on roomtype and whether the logged-in
 * anchor is pushing a stream, it then opens LivePlayActivity or enters the chat room through
 * ChatroomUtil.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 军团详细-成员列表
 *
 */
public class PLeaderMemberAdapter extends BaseAdapter {
	/**
	 * Kept by reference from the caller; getCount and getItem read it directly.
	 */
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;// 成员列表
	private Activity mActivity;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LevelManageLogic mLevelManageLogic;

	public PLeaderMemberAdapter(Activity mActivity, ArrayList<NewAGMemberListRsEntity> mMemberlist, ImageLoader mImageLoader) {
		super();
		this.mActivity = mActivity;
		this.mMemberlist = mMemberlist;

		this.mImageLoader = mImageLoader;
		// One level helper per adapter, reused for every row's wealth level.
		mLevelManageLogic = new LevelManageLogic(mActivity);
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * createView's return value is ignored; the same convertView, new or recycled, is returned.
	 */
	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_agmemberlist, null);
			createView(convertView,position);
		}else {
			createView(convertView,position);
		}
		return convertView;
	}

	/**
	 * Builds a fresh ViewHolder on every bind instead of storing one in the view tag, so each call
	 * repeats all the findViewById lookups.
	 */
	public View createView(View convertView, final int position){
		ViewHolder holder = new ViewHolder();
		holder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		holder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		holder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
		holder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
		holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		holder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		holder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
		holder.level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
		holder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);
		holder.ag_ag_logo = (LinearLayout)convertView.findViewById(R.id.ag_ag_logo);
		final NewAGMemberListRsEntity entity = mMemberlist.get(position);

		// The role lookup returns "-1" when there is no badge. Any other value is parsed as a
		// drawable resource id, so it must be a decimal integer or parseInt throws
		// NumberFormatException.
		String imgId = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
		if ("-1".equals(imgId)) {
			holder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			holder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		} else {
			holder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(imgId));
			holder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}

		// Hidden first, so only a roomisonline of "1" (ranking_play icon) or "2" (trackroom icon)
		// shows it.
		holder.rankingplay_imageview.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(entity.roomisonline)) {
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				holder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)) {
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if("2".equals(entity.roomisonline)) {
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				holder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity() ;
						chatroomRsEntity.roomid = entity.roomid;
						chatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						chatroomRsEntity.roomisonline = entity.roomisonline;
						// userid is filled from roomid, so the room id also stands for its owner
						// in the entity passed on.
						chatroomRsEntity.userid = entity.roomid;
						chatroomRsEntity.useridentity =  entity.roomrole;
						chatroomRsEntity.userimage =  entity.roomheadiconurl;
						chatroomRsEntity.username =  entity.roomname;
						chatroomRsEntity.usertalentlevel =  entity.roomtalentlevel;
						chatroomRsEntity.userwealthlever =  entity.roomricheslevel;
						chatroomRsEntity.roomimage = entity.roomimage;
						chatroomRsEntity.roomtype = entity.roomtype;

						// Room type "2" opens LivePlayActivity with the entity under the
						// "chatroomRs" extra; other types go through ChatroomUtil.enterChatroom
						// with false.
						if("2".equals(entity.roomtype)) {
							LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
							if(loginEntity != null && ChatroomUtil.isAnchor(loginEntity.role, ChatroomUtil.ANCHOR_MARK)) {
								// If the logged-in user is an anchor and a push is in progress,
								// the pushlive_skip_tip toast is shown and the click stops here.
								if(ConstantUtil.ISPUSHING) {

									if(mActivity != null) MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
									return;
								}
							}
							Intent intent = new Intent(mActivity, LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatroomRsEntity);
							mActivity.startActivity(intent);
						} else {
							ChatroomUtil chatroomUtil = ChatroomUtil.getInstance(mActivity, chatroomRsEntity);
							chatroomUtil.enterChatroom(mActivity, chatroomRsEntity,false);
						}
					}
				});
			} else {
				holder.rankingplay_imageview.setVisibility(View.GONE);
			}
		} else {
			holder.rankingplay_imageview.setVisibility(View.GONE);
		}
		// Glide shows default_visitor when the avatar load fails.
		Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_visitor).into(holder.userinfo_header_imageview);

		// An empty name marks a vacant post, shown in red with the vacancy string instead of the
		// normal colour.
		if (!TextUtils.isEmpty(entity.username)) {
			holder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			holder.userinfo_username_textview.setText(entity.username);
		}else {
			holder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
			holder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
		}

		// When positonname is empty, the text view keeps whatever it held before.
		if (!TextUtils.isEmpty(entity.positonname)){
			holder.userinfo_userid_textview.setText(entity.positonname);
		}

		// A non-empty userid means the post is filled: levels and medals are shown and the entry
		// condition is hidden. Otherwise the reverse applies.
		if (!TextUtils.isEmpty(entity.userid)){
			holder.level_layout.setVisibility(View.VISIBLE);
			holder.offcondition_textview.setVisibility(View.GONE);

			// The level helper receives the whole row view rather than the holder, along with the
			// rich key, level and shine level.
			mLevelManageLogic.setRichLevelBgResource(convertView, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);
			holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			holder.rankingtype_layout.setVisibility(View.VISIBLE);
		}else {
			// 空缺职位：显示任职条件
			holder.level_layout.setVisibility(View.GONE);
			holder.offcondition_textview.setVisibility(View.VISIBLE);
			// The condition string resource is joined with offcondition and parsed as HTML, so
			// markup in either part is rendered.
			holder.offcondition_textview.setText(Html.fromHtml(mActivity.getString(R.string.armygroup_res_offcondition) + entity.offcondition));
			holder.rankingtype_layout.setVisibility(View.GONE);
		}

		RankingTypeLogic mRankingTypeLogic = RankingTypeLogic.getInstance(mActivity);
		// Medal icons are sized to 16 dp, converted to pixels for this screen.
		mRankingTypeLogic.getRankingMark(holder.rankingtype_layout, entity.medalmark, DipUtils.dip2px(mActivity, 16));


		holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
		holder.prettyid_textview = (TextView)convertView.findViewById(R.id.prettyid_textview);

		if (!TextUtils.isEmpty(entity.prettycode)) {
			// Limit -1 keeps trailing empty parts, and at least three parts are needed. For
			// example, "a-8888-3" shows "8888" and uses "3" for background and colour; "a-8888"
			// hides the layout; "a-8888-" passes with an empty type.
			String[] prettyCodeArray = entity.prettycode.split("-", -1);
			if (prettyCodeArray.length > 2) {
				// 靓号显示布局
				holder.pretty_layout.setVisibility(View.VISIBLE);
				// 靓号类型对应背景
				holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettyCodeArray[2]));
				// 靓号内容
				holder.prettyid_textview.setText(prettyCodeArray[1]);
				// 靓号类型对应字体颜色
				holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettyCodeArray[2]));
				// 靓号显示样式
				TLiveLocalResourceUtil tliveLocalResourceUtil = new TLiveLocalResourceUtil(mActivity);
				// Applies the shared pretty-number text styling to the number view.
				tliveLocalResourceUtil.setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
			} else {
				holder.pretty_layout.setVisibility(View.GONE);
			}
		} else {
			holder.pretty_layout.setVisibility(View.GONE);
		}

		// 徽章：leveltype为"2"时显示公会徽章，否则显示军团徽章
		if ("2".equals(entity.leveltype)){
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, holder.ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		}else{
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		return null;
	}

	static class ViewHolder{
		CircleImageView userinfo_header_imageview;//用户头像
		ImageView rankingplay_imageview;// 正在直播状态
		ImageView userinfo_level02_imageview;// 才华等级
		ImageView userinfo_roleidentity_imageview;//用户角色
		TextView userinfo_username_textview;//用户昵称
		TextView userinfo_userid_textview;//职位名称
		LinearLayout rankingtype_layout;// 勋章布局
		LinearLayout level_layout;//等级布局
		TextView offcondition_textview;//任职条件
		LinearLayout pretty_layout;//靓号布局
		TextView prettyid_textview;//靓号
		LinearLayout ag_ag_logo;//军徽
	}
}
