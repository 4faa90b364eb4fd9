/*
 * Builds a horizontal row of contributor tiles from a parsed list of AlistBean items, each tile a
 * third of the screen width. Rank labels come from list position, not from the data: position 0
 * shows "1", position 1 shows "2", and every later one shows "3". Tapping a tile opens that user's
 * profile, or shows a toast if it is the logged-in user. The cached instance is replaced whenever
 * a different Activity is passed in.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.ChatRoomPKDevoteEntity;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;

/**
 * 贡献榜、PK贡献榜 逻辑
 */

public class ChatRoomPKDevotelistLogic {
	//贡献榜、PK贡献榜 逻辑
	private static ChatRoomPKDevotelistLogic instance = null;
	private Activity mActivity;

	private ChatRoomPKDevotelistLogic(Activity activity) {
		this.mActivity = activity;

	}

	public static ChatRoomPKDevotelistLogic getInstance(Activity activity) {
		// The check compares references, so passing any other Activity object creates a new
		// instance. The held Activity is therefore always the latest caller's.
		if (instance == null || instance.mActivity != activity) {
			instance = new ChatRoomPKDevotelistLogic(activity);
		}
		return instance;
	}

	//获取 贡献
	public View getMyMemberView(final ArrayList<ChatRoomPKDevoteEntity.AlistBean> alist) {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout pkdevo_auditorium_view = new LinearLayout(mActivity);
		pkdevo_auditorium_view.setOrientation(LinearLayout.HORIZONTAL);
		pkdevo_auditorium_view.setLayoutParams(linearParams);

		// Width is screen width / 3. For example, 1080 px gives 360 px, so three tiles fill the
		// row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				PhoneInformationUtil.getInstance(mActivity).getScreenW()/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A null or empty list yields an empty row.
		if (alist == null || alist.size() == 0) {
			return pkdevo_auditorium_view;
		} else {
			int length = alist.size();
			for (int a = 0; a < length; a++) {
				// The bean is declared final so the click listener below can capture it for its
				// own tile.
				final ChatRoomPKDevoteEntity.AlistBean alistBean = alist.get(a);
				LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.chatroomdevotelist_item, null);
				view.setLayoutParams(layoutParams);
				CircleImageView devoteiv = (CircleImageView) view.findViewById(R.id.devote_iv);
				TextView devotetv = (TextView) view.findViewById(R.id.devote_tv);
				TextView devotexv = (TextView) view.findViewById(R.id.devote_xv);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For the logged-in user's own tile, a toast is shown. Any other user
						// opens MainMyInfoActivity with ismeinterface=false and friendid set to
						// that user's id.
						if (!DB_CommonData.isCurrentLoginUserId(alistBean.getUserid())) {
							mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", alistBean.getUserid()));
						} else {
							MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
						}
					}
				});
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(alistBean.getHeadurl()).error(R.drawable.default_visitor).into(devoteiv);
				// An empty value leaves the value text as inflated, but its rank background is
				// still set below.
				if (!TextUtils.isEmpty(alistBean.getValue())) {
					devotexv.setText(alistBean.getValue());
				}

				pkdevo_auditorium_view.addView(view);
				// Position 1 uses the _t drawables and positions from 2 on use the _s drawables.
				// For example, a list of five items gets labels 1, 2, 3, 3, 3.
				if (a == 0) {
					devotetv.setText("1");
					devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_o));
					devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_o));
				}else if(alist.size()>0 && a == 1){
					devotetv.setText("2");
					devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_t));
					devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_t));
				} else {
					devotetv.setText("3");
					devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_s));
					devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_s));
				}
			}
		}
		return pkdevo_auditorium_view;
	}
}
