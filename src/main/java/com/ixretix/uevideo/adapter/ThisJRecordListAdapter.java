/*
 * Binds ranking rows from a list of ThisJRecordListRsEntity records, reusing item views through a
 * ViewHolder kept in the view tag. Each row shows the avatar, medal mark, name, score and time;
 * the text fields are parsed as HTML when non-empty. Rows whose roomisonline is "1" or "2" get a
 * visible play icon. Clicking it builds a ChatroomRsEntity and opens either LivePlayActivity or a
 * chat room. All other rows hide the icon.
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
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ThisJRecordListRsEntity;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;

import java.util.ArrayList;

/**
 * 
 * 文件描述：本期排行榜列表
 */
public class ThisJRecordListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ThisJRecordListRsEntity> mList;
	private Activity mActivity;
	/**
	 * Pixel height for the medal mark, derived from 16dp once for each adapter instance.
	 */
	private int mNameHight = 0;
	static class ViewHolder {
		LinearLayout rankingtype_layout;
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		TextView userinfo_username_textview;
		TextView joincountdes_textview;
		TextView time_textview;
	}

	/**
	 * The list is held by reference, so changes to it show only after notifyDataSetChanged.
	 */
	public ThisJRecordListAdapter(Activity activity,
			ArrayList<ThisJRecordListRsEntity> list) {
		mActivity = activity;
		mList = list;
		this.mInflater = LayoutInflater.from(activity);
		if (mNameHight == 0) {
			mNameHight = DipUtils.dip2px(mActivity, 16.0f);
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listener below captures this row's entity.
		final ThisJRecordListRsEntity entity = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.thisjrecord_list_show_item, null);
			holder.rankingtype_layout = (LinearLayout) convertView
					.findViewById(R.id.rankingtype_layout);
			holder.userinfo_header_imageview = (ImageView) convertView
					.findViewById(R.id.userinfo_header_imageview);
			holder.rankingplay_imageview = (ImageView) convertView
					.findViewById(R.id.rankingplay_imageview);
			holder.userinfo_username_textview = (TextView) convertView
					.findViewById(R.id.userinfo_username_textview);
			holder.joincountdes_textview = (TextView) convertView
					.findViewById(R.id.joincountdes_textview);
			holder.time_textview = (TextView) convertView
					.findViewById(R.id.time_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 根據房間狀態來決定是否顯示可點的圖標
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			// The value "1" shows the ranking_play icon and "2" shows the trackroom icon. An
			// empty, null or other value, such as "0", hides the icon.
			if ("1".equals(entity.roomisonline)
					|| "2".equals(entity.roomisonline)) {
				holder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline))
					holder.rankingplay_imageview
							.setBackgroundResource(R.drawable.ranking_play);
				else if ("2".equals(entity.roomisonline))
					holder.rankingplay_imageview
							.setBackgroundResource(R.drawable.trackroom);
				// Set on every bind so a recycled row never opens the room of the entity it showed
				// before.
				holder.rankingplay_imageview
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ChatroomRsEntity chatroomEntity = new ChatroomRsEntity();
								chatroomEntity.roomid = entity.roomid;
								chatroomEntity.roomVedioLink = entity.roomVedioLink;
								chatroomEntity.roomisonline = entity.roomisonline;
								// 主播的用户ID即为直播间id
								chatroomEntity.userid = entity.roomid;
								// The role, avatar and levels all come from the room fields, which
								// describe the host. The username is filled from roomname.
								chatroomEntity.useridentity = entity.roomrole;
								// 用户头像
								chatroomEntity.userimage = entity.roomheadiconurl;
								// 用户名称
								chatroomEntity.username = entity.roomname;
								chatroomEntity.usertalentlevel = entity.roomtalentlevel;
								chatroomEntity.userwealthlever = entity.roomricheslevel;
								// 房间图片
								chatroomEntity.roomimage = entity.roomimage;
								chatroomEntity.roomtype =  entity.roomtype;
								// roomtype 为 2 时进入直播间，否则进入聊天室
								if("2".equals(chatroomEntity.roomtype)){
 
										// Only a logged-in anchor is blocked, and only while
										// ConstantUtil.ISPUSHING is true. In that case the toast
										// shows and onClick returns without starting an activity.
										LoginEntity loginRsEntity = DB_CommonData.getLoginInfo(mActivity);
										if (loginRsEntity != null && ChatroomUtil.isAnchor(loginRsEntity.role, ChatroomUtil.ANCHOR_MARK)){
											if (ConstantUtil.ISPUSHING) { // 如果是主播自己之前的直播正在进行时，则不跳转
												if (mActivity != null) {
													MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
												}
												return;
											}
										}
										Intent intent = new Intent(mActivity,LivePlayActivity.class);
										// Uses the same "chatroomRs" key as SociatyAGInfoAdapter
										// for the room entity.
										intent.putExtra("chatroomRs",chatroomEntity);
										mActivity.startActivity(intent);
								}else{
									// Any roomtype other than "2", including null, enters through
									// ChatroomUtil's chat room path instead.
									ChatroomUtil
											.getInstance(mActivity,
													chatroomEntity).enterChatroom(
													mActivity, chatroomEntity, false);
								}
							}
						});
			} else
				holder.rankingplay_imageview.setVisibility(View.GONE);
		} else
			holder.rankingplay_imageview.setVisibility(View.GONE);
		// A failed avatar load shows default_visitor.
		Glide.with(mActivity)
				.load(entity.headiconurl)
				.error(R.drawable.default_visitor)
				.into(holder.userinfo_header_imageview);
		// 头像框
		RankingTypeLogic.getInstance(mActivity).getRankingMark(
				holder.rankingtype_layout, entity.medalmark, mNameHight);
		// 用戶名稱
		if (!TextUtils.isEmpty(entity.username)) {
			holder.userinfo_username_textview
					.setText(Html.fromHtml(entity.username));
		} else {
			holder.userinfo_username_textview.setText("");
		}
		// 积分
		if (!TextUtils.isEmpty(entity.jcount)) {
			// The score and the time below go through Html.fromHtml like the name, so any markup
			// in them is rendered.
			holder.joincountdes_textview
					.setText(Html.fromHtml(entity.jcount));
		} else {
			holder.joincountdes_textview.setText("");
		}
		// 时间
		if (!TextUtils.isEmpty(entity.time)) {
			holder.time_textview
					.setText(Html.fromHtml(entity.time));
		} else {
			holder.time_textview.setText("");
		}
		return convertView;
	}
}
