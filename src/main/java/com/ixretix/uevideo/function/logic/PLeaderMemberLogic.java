/*
 * Builds a horizontal row of member cells, each a fifth of the screen wide, showing an avatar
 * loaded by Glide and a position name. Tapping a cell opens that member's profile, or shows a
 * toast when the member is the logged-in user. One shared instance keeps the Activity from the
 * latest getInstance call, which is used for inflating layouts and starting activities.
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
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PLeaderMemberLogic {
	private Activity mActivity;
	
	private static PLeaderMemberLogic instance;

	private PLeaderMemberLogic(Activity activity, ImageLoader loader) {
		mActivity = activity;
	}

	/**
	 * The most recent Activity passed is used; the loader argument is
	 * ignored.
	 */
	public static PLeaderMemberLogic getInstance(Activity activity, ImageLoader loader) {
		if (instance == null) {
			instance = new PLeaderMemberLogic(activity,loader);
		} else {
			instance.mActivity = activity;
		}
		return instance;
	}
	
	public View getMyMemberView(ArrayList<NewAGMemberListRsEntity> list) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(param);
		// All cells share this one LayoutParams, a fifth of the screen width, so a 1080 px screen
		// gives 216 px cells.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The size is read once, so the loop assumes the list does not change while the row is
		// being built. A null or empty list returns the empty row.
		final int count = list != null ? list.size() : 0;
		
		if(list != null && list.size() > 0){
			for (int i = 0; i < count; i++) {
				final NewAGMemberListRsEntity entity = list.get(i);
				LinearLayout mView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.mymember_list_show_item, null);
				mView.setLayoutParams(rParams);
				CircleImageView header_imageview = (CircleImageView) mView.findViewById(R.id.userinfo_header_imageview);
				TextView userid_textview = (TextView) mView.findViewById(R.id.userinfo_userid_textview);
				
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the member is someone else, their userid is passed as friendid with
						// ismeinterface false. When it is the logged-in user, a toast is shown
						// instead.
						if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
							mActivity
									.startActivity(new Intent(mActivity,
											MainMyInfoActivity.class)
											.putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
						} else
							MyDialog.getInstance().getToast(
									mActivity,
									mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				});
				
				// Glide is bound to the application rather than the Activity. The default_visitor
				// drawable is shown when the load fails.
				Glide.with(MyApplicationProxy.getInstance().getApplication())
			     .load(entity.headiconurl).error(R.drawable.default_visitor).into(header_imageview);
				// An empty position name leaves the layout's default text in the cell.
				if(!TextUtils.isEmpty(entity.positonname)){
					userid_textview.setText(entity.positonname);
				}
				
				mLinearLayout.addView(mView);
			}
		}
		
		return mLinearLayout;
	}
}
