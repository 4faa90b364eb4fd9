/*
 * Binds a list of UserInfoRsEntity objects to the rows of a list view, one row per user. getView
 * inflates a row, or reuses a recycled one, and keeps its child views in a ViewHolder stored as
 * the row's tag. It then hands off to createView, which fills those views from the entity at that
 * position: role badge, avatar, live or room icon, ranking marks, talent and wealth levels, group
 * logo and the pretty-code badge. A tap on the room icon builds a ChatroomRsEntity from the user's
 * room fields. It then opens either the live player or a text chat room.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyFriendListShowAdapter extends BaseAdapter
{

	// 类里面的变量
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	private LayoutInflater mInflater;
	private Activity mActivity;


	/**
	 * Created once in the constructor and reused on every bind to draw the wealth-level background
	 * inside the row view.
	 */
	private LevelManageLogic mLevelManageLogic;
	/**
	 * Pixel size for 16dp, computed once in the constructor and passed to
	 * RankingTypeLogic.getRankingMark as the height of the ranking marks.
	 */
	private int mNameHight = 0;

	// =========================================方法=============================================================

	public MyFriendListShowAdapter(Activity ac, ArrayList<UserInfoRsEntity> mUserInfoList, ImageLoader imageLoader)
	{
		mInflater = LayoutInflater.from(ac);
		this.mActivity = ac;
		this.mUserInfoList = mUserInfoList;
		mLevelManageLogic = new LevelManageLogic(mActivity);
		if(mNameHight == 0){
			mNameHight = DipUtils.dip2px(mActivity, 16);

		}
	}

	/**
	 * Reads the size of the stored list on every call, so the row count follows that list's
	 * current contents.
	 */
	public int getCount()
	{
		return mUserInfoList.size();
	}

	public Object getItem(int position)
	{
		return mUserInfoList.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever items are inserted or removed before a
	 * row.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up only when no recycled view is offered; a
		// recycled row gets its holder back from the tag. Inflating with a null parent means the
		// root's layout parameters from the XML are not applied against the list.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.ag_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			convertView.setTag(viewHolder);

		}
		else
		{

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置用户头像、名字、等级等信息显示在界面
		createView(convertView, position, viewHolder);
		return convertView;
	}

	/**
	 * Caches the child views of one row so that a reused row skips findViewById.
	 */
	static class ViewHolder
	{
		ImageView userinfo_roleidentity_imageview;
		ImageView userinfo_header_imageview;
		LinearLayout rankingtype_layout;
		ImageView rankingplay_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		LinearLayout ag_ag_logo;
		TextView armygroup_shortname_textview;
		ImageView armygroup_aglevel_imageview;
		ImageView userinfo_level02_imageview;
		TextView prettyid_textview;
		LinearLayout pretty_layout;

	}

	/**
	 * Every view in the holder is set on every call, and most branches set visibility both ways,
	 * because rows are reused and would otherwise keep the previous user's state.
	 */
	public View createView(View view, int position, ViewHolder viewHolder)
	{
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		// The helper returns "-1" when there is no badge; otherwise it returns a drawable resource
		// id as a decimal string, which is parsed with Integer.parseInt. Any other non-numeric
		// result would throw NumberFormatException.
		String roleTypeColor = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
		if ("-1".equals(roleTypeColor))
		{
			// Clearing the background as well as hiding the badge keeps a reused row from holding
			// the old badge drawable.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(roleTypeColor));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}

		// Glide replaces any earlier request on this ImageView, so a late avatar from the row's
		// previous user does not land here; default_showimage is shown if loading fails.
		Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_showimage).into(viewHolder.userinfo_header_imageview);

		// roomisonline "1" shows the ranking_play icon and "2" shows trackroom; null, empty or any
		// other value hides the icon.
		if (!TextUtils.isEmpty(entity.roomisonline))
		{
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline))
			{
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}
				else if ("2".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// The listener is set again on each bind and captures this bind's entity, so a
				// reused row opens the current user's room.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();
						chatroomRsEntity.roomid = entity.roomid;
						chatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						chatroomRsEntity.roomisonline = entity.roomisonline;
						// userid takes the room id rather than the user's own id, and the other
						// user fields come from the room-owner fields.
						chatroomRsEntity.userid = entity.roomid;
						chatroomRsEntity.useridentity = entity.roomrole;
						chatroomRsEntity.userimage = entity.roomheadiconurl;
						chatroomRsEntity.username = entity.roomname;
						chatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						chatroomRsEntity.userwealthlever = entity.roomricheslevel;
						chatroomRsEntity.roomimage = entity.roomimage;
						chatroomRsEntity.roomtype = entity.roomtype;
						// For roomtype "2", a logged-in anchor who is currently pushing
						// (ConstantUtil.ISPUSHING) only gets a toast. Everyone else starts
						// LivePlayActivity with the entity under the "chatroomRs" extra.
						if("2".equals(entity.roomtype)){//直播页

							LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
							if (loginEntity != null && ChatroomUtil.isAnchor(loginEntity.role, ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING)
							{
								if (mActivity != null)
									MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
							}else{

								Intent intent = new Intent(mActivity,LivePlayActivity.class);
								intent.putExtra("chatroomRs",chatroomRsEntity);
								mActivity.startActivity(intent);
							}
						}else{//正常文字房间

							// Any roomtype other than "2", including null, enters the text chat
							// room through ChatroomUtil without opening an activity here.
							ChatroomUtil.getInstance(mActivity,chatroomRsEntity).enterChatroom(mActivity, chatroomRsEntity, false);
						}

					}
				});
			}
			else
			{
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		// Ranking marks built from medalmark are drawn into rankingtype_layout at height
		// mNameHight.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout,entity.medalmark,mNameHight);
		
		viewHolder.userinfo_username_textview.setText(entity.username);
		// The user-id text is always hidden in this list.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);

		// 	财富等级
		mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);
		// The talent-level drawable is chosen by ChatroomUtil from talentlevel; the wealth level
		// above is drawn into the same row view.
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		// leveltype "2" draws the society logo; every other value, including null, draws the
		// army-group logo into the same ag_ag_logo layout.
		if("2".equals(entity.leveltype)){//社团
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.ag_ag_logo,entity.sociatyshortname, entity.sociatyvaluelevel,entity.sociatylevel);
		}else{//军团
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.ag_ag_logo,entity.agshortname,entity.agvaluelevel,entity.aglevel);
		}

		// prettycode is split on "-" with limit -1, so trailing empty parts are kept. At least
		// three parts are needed: part 2 picks the background and text color, and part 1 is the
		// shown number. For example, "a-8888-3" shows "8888" styled by type "3", while "a-8888"
		// hides the badge.
		if (!TextUtils.isEmpty(entity.prettycode))
		{
			String[] prettycodes = entity.prettycode.split("-", -1);
			if (prettycodes.length > 2)
			{
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.pretty_layout.setBackgroundResource(com.ixretix.uevideo.util.CommonData.getPrettyCodeBgByType(prettycodes[2]));
				viewHolder.prettyid_textview.setTextColor(com.ixretix.uevideo.util.CommonData.getPrettyCodeColorByType(prettycodes[2]));
				viewHolder.prettyid_textview.setText(prettycodes[1]);
				// A new TLiveLocalResourceUtil is created on every bind just to style the
				// pretty-code text view.
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(viewHolder.prettyid_textview,true);
			}
			else
			{
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}

		return view;
	}
}
