/*
 * Backs a ranked list of fan contributors. getView inflates a new item_fansdevote row or reuses a
 * recycled one. It caches the row's child views in a ViewHolder stored as the row's tag, then
 * hands the row to createView, which fills it from the FansDevoteEntity at that position.
 * createView sets the avatar, live-room button, rank badge, name and id, medal, level and group
 * marks, the special-number badge, the role and vip icons, and a click handler that opens the
 * user's profile. The list given to the constructor is kept by reference, so getCount and getItem
 * always read its current contents.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;

public class FansDevoteAdapter extends BaseAdapter {
	private ArrayList<FansDevoteEntity> mUserInfoList;
	private Activity mActivity;
	private LevelManageLogic mLevelManageLogic;
	/**
	 * Pixel height of 16dp, computed once in the constructor and passed to
	 * RankingTypeLogic.getRankingMark as the height for each row's medal marks.
	 */
	private int mNameHight = 0;

	public FansDevoteAdapter(Activity context, ArrayList<FansDevoteEntity> list) {
		this.mActivity = context;
		this.mUserInfoList = list;
		// One LevelManageLogic per adapter, shared by every row bind instead of being created per
		// row.
		this.mLevelManageLogic = new LevelManageLogic(mActivity);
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
		// The position doubles as the id, so ids change whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row: inflate one and look up its children
		// once. Otherwise the holder comes back from the tag, which avoids findViewById on every
		// scroll.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied against the list.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_fansdevote, null);
			viewHolder.userinfo_position_imageview = (ImageView) convertView.findViewById(R.id.userinfo_position_imageview);
			viewHolder.userinfo_position_textview = (TextView) convertView.findViewById(R.id.userinfo_position_textview);
			
			viewHolder.ranking_gift_imageview = (ImageView) convertView.findViewById(R.id.ranking_gift_imageview);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.expand_imageview = (ImageView) convertView.findViewById(R.id.expand_imageview);
			viewHolder.ranking_giftsource_layout = (RelativeLayout) convertView.findViewById(R.id.ranking_giftsource_layout);
			
			viewHolder.rankingheader_layout = (RelativeLayout) convertView.findViewById(R.id.rankingheader_layout);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.rankingtype_list_ag_logo = (LinearLayout) convertView.findViewById(R.id.rankingtype_list_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			
			viewHolder.userinfo_content_textview = (TextView) convertView.findViewById(R.id.userinfo_content_textview);
			viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			viewHolder.userinfo_params_layout = (LinearLayout) convertView.findViewById(R.id.userinfo_params_layout);
			viewHolder.rightinfo_layout = (LinearLayout) convertView.findViewById(R.id.rightinfo_layout);
			viewHolder.divider_line_imageview = convertView.findViewById(R.id.divider_line_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// createView both fills and returns the same row view.
		return createView(convertView, position, viewHolder);
	}

	static class ViewHolder {
		ImageView userinfo_position_imageview;
		TextView userinfo_position_textview;
		ImageView rankingplay_imageview;
		ImageView ranking_gift_imageview;
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		LinearLayout rankingtype_layout;
		TextView userinfo_userid_textview;
		ImageView userinfo_level02_imageview;
		LinearLayout pretty_layout;
		TextView prettyid_textview;
		ImageView expand_imageview;
		RelativeLayout ranking_giftsource_layout;
		RelativeLayout rankingheader_layout;
		LinearLayout rankingtype_list_ag_logo;
		TextView userinfo_content_textview;
		ImageView userinfo_vipidentity_imageview;
		ImageView userinfo_roleidentity_imageview;
		LinearLayout userinfo_params_layout;
		LinearLayout rightinfo_layout;
		
		View divider_line_imageview;
		
	}

	/**
	 * Binds the entity at position into the holder's views and returns convertView unchanged as
	 * the row. position must be a valid index into mUserInfoList.
	 */
	public View createView(View convertView, int position, ViewHolder viewHolder) {
		final FansDevoteEntity entity = mUserInfoList.get(position);
		Glide.with(mActivity).load(entity.headiconurl).into(viewHolder.userinfo_header_imageview);
		// Only roomisonline "1" or "2" shows the room button, with a different drawable for each.
		// Any other value, empty or null, hides it, and in that case no click listener is set.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(LinearLayout.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();

						chatroomRsEntity.roomid = entity.roomid;
						chatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						chatroomRsEntity.roomisonline = entity.roomisonline;
						// userid is filled from roomid, and the remaining user fields come from
						// the room* fields, so the chatroom entity describes the room's owner, not
						// this ranked user.
						chatroomRsEntity.userid = entity.roomid;
						chatroomRsEntity.useridentity = entity.roomrole;
						chatroomRsEntity.userimage = entity.roomheadiconurl;
						chatroomRsEntity.username = entity.roomname;
						chatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						chatroomRsEntity.userwealthlever = entity.roomricheslevel;
						chatroomRsEntity.roomimage = entity.roomimage;
						ChatroomUtil.getInstance(mActivity, chatroomRsEntity).enterChatroom(mActivity, chatroomRsEntity, false);
					}
				});
			} else {
				viewHolder.rankingplay_imageview.setVisibility(LinearLayout.GONE);
			}
		} else {
			viewHolder.rankingplay_imageview.setVisibility(LinearLayout.GONE);
		}
		
			
		// 目前排名
			if (position == 0) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_one);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if (position == 1) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_two);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if (position == 2) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_three);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else {
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			}
				// An empty or null name is written as "" so a recycled row never keeps the
				// previous user's name.
				if (!TextUtils.isEmpty(entity.username)) {
					viewHolder.userinfo_username_textview.setText(entity.username);
				} else {
					viewHolder.userinfo_username_textview.setText("");
				}

				
				RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark, mNameHight);

			
			if (!TextUtils.isEmpty(entity.userid)) {
				// A non-empty id is wrapped in parentheses, e.g. "12345" becomes "(12345)".
				// Otherwise it is cleared so the recycled text does not linger.
				viewHolder.userinfo_userid_textview.setText("(" + entity.userid + ")");
			} else {
				viewHolder.userinfo_userid_textview.setText("");
			}
			// des is parsed as HTML, so markup sent in the description is rendered as styled text.
			viewHolder.userinfo_content_textview.setText(Html.fromHtml(entity.des));
			
			// The whole row view is passed, not a single child, along with the rich level fields
			// and shinelevel.
			mLevelManageLogic.setRichLevelBgResource(convertView, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			// leveltype "2" fills the logo container from the sociaty fields. Any other value,
			// including null, uses the ag fields in the same container.
			if ("2".equals(entity.leveltype)) {
				ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.rankingtype_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
			} else {
				ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.rankingtype_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
			}
			if (!TextUtils.isEmpty(entity.prettycode)) {
				// The special number is split on "-" with limit -1, so trailing empty parts are
				// kept. At least three parts are needed: part 1 is the text shown, and part 2
				// picks both the background and the text colour. For example, "x-8888-3" shows
				// "8888" styled by type "3". Fewer parts hide the badge.
				String[] prettycodes = entity.prettycode.split("-", -1);
				if (prettycodes.length > 2) {
					viewHolder.pretty_layout.setVisibility(LinearLayout.VISIBLE);
					viewHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettycodes[2]));
					viewHolder.prettyid_textview.setText(prettycodes[1]);
					viewHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettycodes[2]));
					
					new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(viewHolder.prettyid_textview, true);
				} else {
					viewHolder.pretty_layout.setVisibility(LinearLayout.GONE);
				}
			} else {
				viewHolder.pretty_layout.setVisibility(LinearLayout.GONE);
			}

			// getUserRoleIdentity returns "-1" when no icon applies. Any other result is parsed as
			// a drawable resource id, so a non-numeric value would throw NumberFormatException
			// here. The second argument "1" selects the role icon, and "2" at the next lookup
			// selects the vip icon.
			String roleid = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
			if ("-1".equals(roleid)) {
				// The background is cleared as well as hidden so a recycled row does not carry the
				// previous user's icon.
				viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
			} else {
				viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(roleid));
				viewHolder.userinfo_roleidentity_imageview.setVisibility(ImageView.VISIBLE);
			}
			
			String vipid = ChatroomUtil.getUserRoleIdentity(entity.role, "2", null);
			if ("-1".equals(vipid)) {
				viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
			} else {
				viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(vipid));
				viewHolder.userinfo_vipidentity_imageview.setVisibility(ImageView.VISIBLE);
			}
			// A click on another user's info area opens MainMyInfoActivity with ismeinterface
			// false and that user's id as friendid. When the row is the logged-in user, a toast is
			// shown instead. The intent field is replaced on each click.
			viewHolder.userinfo_params_layout.setOnClickListener(new View.OnClickListener() {
				private Intent intent;
				@Override
				public void onClick(View v) {
					if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
						intent = new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false)
								.putExtra("friendid", entity.userid);
						mActivity.startActivity(intent);
					} else {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}
			});
			// The top row hides its divider and every other row shows it. Both branches are needed
			// because rows are recycled between positions.
			if(position == 0){
				viewHolder.divider_line_imageview.setVisibility(View.GONE);
			}else{
				viewHolder.divider_line_imageview.setVisibility(View.VISIBLE);
			}
		return convertView;
	}

}
