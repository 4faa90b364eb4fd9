/*
 * Binds a list of GetUserTextListEntity rows into recycled item views. getView hands off to
 * handlerLayout, which inflates item_getusertextlist_list once per recycled view and caches its
 * children in a ViewHolder. createView then fills those children from the row at that position.
 * The mType string picks the optional parts: ranking marks for "1", an arrow for "2", and a single
 * selection check for "3". The check is tracked in mSelectPosition, which is seeded from setAGId
 * and moved by setOnClickPosition.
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
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetUserTextListEntity;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;

import java.util.ArrayList;

public class GetUserTextListAdapter extends BaseAdapter {

	private Activity mActivity;
	private String mType;
	private ArrayList<GetUserTextListEntity> mUserInfoList;
	/**
	 * Row holding the selection check, or -1 while none has been chosen; it is only read in mode
	 * "3".
	 */
	private int mSelectPosition = -1;

	private String mAGId;
	private String mIsmember;

	public GetUserTextListAdapter(Activity mActivity,ArrayList<GetUserTextListEntity> mUserInfoList,String mType) {
		this.mActivity = mActivity;
		this.mType = mType;
		this.mUserInfoList = mUserInfoList;
	}

	/**
	 * Sets the agid and ismember pair used to find the first checked row. It only takes effect
	 * while mSelectPosition is still -1, so it has to be called before the list first draws.
	 */
	public void setAGId(String mAGId, String mIsmember) {
		this.mAGId = mAGId;
		this.mIsmember = mIsmember;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so it must not be null, and changes to it appear after
		// notifyDataSetChanged.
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		return handlerLayout(position, convertView, viewGroup);
	}

	static class ViewHolder {
		RelativeLayout header_layout;
		TextView title_tv;
		LinearLayout rankingtype_layout;
		TextView content_tv;
		TextView times_tv;
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		ImageView next_imageview;
		ImageView select_imageview;
	}

	private View handlerLayout(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder mViewHolder = null;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is stored as the view's tag; otherwise the holder from the earlier inflation is
		// reused.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mActivity);
			convertView = mInflater.inflate(R.layout.item_getusertextlist_list,null);

			mViewHolder.header_layout = (RelativeLayout) convertView.findViewById(R.id.header_layout);
			mViewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			mViewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			mViewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			mViewHolder.times_tv = (TextView) convertView.findViewById(R.id.times_tv);
			mViewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			mViewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			mViewHolder.next_imageview = (ImageView) convertView.findViewById(R.id.next_imageview);
			mViewHolder.select_imageview = (ImageView) convertView.findViewById(R.id.select_imageview);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		return createView(convertView, position, mViewHolder);
	}

	public View createView(View view, final int position, ViewHolder mViewHolder) {
		final GetUserTextListEntity entity = mUserInfoList.get(position);

		// The avatar block is shown only when the row has a head icon URL; Glide falls back to
		// default_visitor if loading fails.
		if(!TextUtils.isEmpty(entity.headiconurl)){
			mViewHolder.header_layout.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_visitor).into(mViewHolder.userinfo_header_imageview);

			if(!TextUtils.isEmpty(entity.roomisonline)){
				// Only a roomisonline of "1" or "2" shows the play badge, with ranking_play or
				// trackroom as its background; any other value, or an empty one, hides it.
				if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)){
					mViewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
					if("1".equals(entity.roomisonline)){// 直播
						mViewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
					}else if("2".equals(entity.roomisonline)){// 轨迹
						mViewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
					}

					// The click copies the row's room fields into a ChatroomRsEntity; userid takes
					// roomid and useridentity takes roomrole.
					mViewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
							mChatroomRsEntity.roomid = entity.roomid;
							mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
							mChatroomRsEntity.roomisonline = entity.roomisonline;
							mChatroomRsEntity.userid = entity.roomid;
							mChatroomRsEntity.useridentity = entity.roomrole;
							mChatroomRsEntity.userimage = entity.roomheadiconurl;
							mChatroomRsEntity.username = entity.roomname;
							mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
							mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
							mChatroomRsEntity.roomimage = entity.roomimage;
							mChatroomRsEntity.roomtype = entity.roomtype;

							// A roomtype of "2" opens LivePlayActivity with the entity under the
							// extra "chatroomRs"; any other roomtype enters the chat room through
							// ChatroomUtil.
							if("2".equals(entity.roomtype)){ //直播间
								LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
								// If the logged-in user is an anchor and ConstantUtil.ISPUSHING is
								// set, a toast is shown and the live room is not opened.
								if (loginInfo != null && ChatroomUtil.isAnchor(loginInfo.role,ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING) {
									if (mActivity != null) {
										MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.pushlive_skip_tip));
									}
									return;
								}
								Intent intent = new Intent(mActivity, LivePlayActivity.class);
								intent.putExtra("chatroomRs", mChatroomRsEntity);
								mActivity.startActivity(intent);
							}else{// 聊天室
								ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity,false);
							}
						}
					});
				}else{
					mViewHolder.rankingplay_imageview.setVisibility(View.GONE);
				}
			}else{
				mViewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}

		}else{
			mViewHolder.header_layout.setVisibility(View.GONE);
		}

		// In mode "1" the row's medal marks are drawn into rankingtype_layout at 16 dp converted
		// to pixels.
		if("1".equals(mType)){
			RankingTypeLogic.getInstance(mActivity).getRankingMark(mViewHolder.rankingtype_layout, entity.medalmark, DipUtils.dip2px(mActivity,16));
		}
		mViewHolder.title_tv.setText(Html.fromHtml(entity.title));
		// Empty content hides the line and also clears its text, so a recycled row shows no stale
		// content.
		if(!TextUtils.isEmpty(entity.content)){
			mViewHolder.content_tv.setVisibility(View.VISIBLE);
			mViewHolder.content_tv.setText(Html.fromHtml(entity.content));
		}else{
			mViewHolder.content_tv.setVisibility(View.GONE);
			mViewHolder.content_tv.setText("");
		}


		if("2".equals(mType)){
			mViewHolder.next_imageview.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.next_imageview.setVisibility(View.GONE);
		}

		if("3".equals(mType)){
			// Before any selection exists, the first drawn row whose agid and ismember equal the
			// setAGId values becomes the selection. Example: after setAGId("5", "1"), if row 2
			// holds agid "5" and ismember "1", mSelectPosition becomes 2. From then on only
			// position 2 shows the check, and agid values are no longer compared.
			if (mSelectPosition == -1) {
				if (!TextUtils.isEmpty(mAGId) && !TextUtils.isEmpty(mIsmember)) {
					if (mAGId.equals(entity.agid) && mIsmember.equals(entity.ismember)) {
						mSelectPosition = position;
						mViewHolder.select_imageview.setVisibility(View.VISIBLE);
					} else {
						mViewHolder.select_imageview.setVisibility(View.GONE);
					}
				} else {
					mViewHolder.select_imageview.setVisibility(View.GONE);
				}
			} else {
				if (mSelectPosition == position) {
					mViewHolder.select_imageview.setVisibility(View.VISIBLE);
				} else {
					mViewHolder.select_imageview.setVisibility(View.GONE);
				}
			}
		}else{
			mViewHolder.select_imageview.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Moves the check to the tapped row. It redraws only when the position changes, so tapping the
	 * already selected row does nothing.
	 */
	public void setOnClickPosition(int position) {
		if (mSelectPosition != position) {
			mSelectPosition = position;
			notifyDataSetChanged();
		}
	}
	
	public int getSelectPosition() {
		return mSelectPosition;
	}


}
