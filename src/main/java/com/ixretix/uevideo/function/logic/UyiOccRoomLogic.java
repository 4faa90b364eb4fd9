package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetOccRoomListEntity;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The AG's rooms strip on the AG info screen, built as PLeaderMemberLogic builds its members: one
 * cell a room, each a quarter of the screen wide; a tap enters a room that is live, else opens its
 * anchor's profile.
 */
public class UyiOccRoomLogic {
	private Activity mActivity;

	private static UyiOccRoomLogic instance;

	private UyiOccRoomLogic(Activity activity, ImageLoader loader) {
		mActivity = activity;
	}

	public static UyiOccRoomLogic getInstance(Activity activity, ImageLoader loader) {
		if (instance == null) {
			instance = new UyiOccRoomLogic(activity, loader);
		}
		instance.mActivity = activity;
		return instance;
	}

	public View getOccRoomView(ArrayList<GetOccRoomListEntity> list) {
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
				PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (list == null) {
			return mLinearLayout;
		}
		for (final GetOccRoomListEntity entity : list) {
			LinearLayout mView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.occroom_list_show_item, null);
			mView.setLayoutParams(rParams);
			ImageView roomImageView = (ImageView) mView.findViewById(R.id.occroom_imageview);
			TextView nameTextView = (TextView) mView.findViewById(R.id.occroom_name_textview);
			// The room is live when the shared room list holds it.
			entity.mChatroomRsEntity = TextUtils.isEmpty(entity.roomid) ? null : ChatroomUtil.getPlayChatroom(entity.roomid);
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (entity.mChatroomRsEntity != null) {
						ChatroomUtil.getInstance(mActivity, entity.mChatroomRsEntity)
								.enterChatroom(mActivity, entity.mChatroomRsEntity, false);
					} else if (!DB_CommonData.isCurrentLoginUserId(entity.roomid)) {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
								.putExtra("ismeinterface", false).putExtra("friendid", entity.roomid));
					} else {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}
			});
			Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.roomimage)
					.error(R.drawable.liveroom_default_bg).into(roomImageView);
			nameTextView.setText(TextUtils.isEmpty(entity.username) ? entity.roomid : entity.username);
			mLinearLayout.addView(mView);
		}
		return mLinearLayout;
	}
}
