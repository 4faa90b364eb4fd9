/*
 * Shows the cars parked in a live room, one row each, with backgrounds that alternate left and
 * right and switch between day and night styles based on `lookModel`. Each bind loads the car
 * image with Glide and renders the entry's `content` as HTML. Tapping a row opens the owner's
 * profile, or for the current user's own car calls `carLeave` on the callback. Login state is read
 * once at construction, so a user who logs in later still gets the not-logged-in toast until the
 * adapter is rebuilt.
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
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetRoomCarListRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

public class GetRoomCarListAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * This stays null until one of the two setters runs. Whatever value it holds is passed to
	 * `LookModelUtil.isNightTimeStyle` on every bind.
	 */
	private String lookModel;
	private ArrayList<GetRoomCarListRsEntity> mList;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private UyiLiveInterface.CarLeaveCallBack carLeaveCallBack;

	public GetRoomCarListAdapter(Activity mActivity,
			ArrayList<GetRoomCarListRsEntity> List,
			UyiLiveInterface.CarLeaveCallBack carLeaveCallBack) {
		this.carLeaveCallBack = carLeaveCallBack;
		this.mActivity = mActivity;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mMyDialog = MyDialog.getInstance();
		this.mList = List;
		
	}
	
	public void setLookModel(String lookModel) {
		this.lookModel = lookModel;
	}

	/**
	 * Does the same as `setLookModel` but returns this, so a caller can chain it, for example with
	 * `notifyDataSetChanged`.
	 */
	public GetRoomCarListAdapter changeLookModel(String lookmodel){
		this.lookModel = lookmodel;
		return this;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GetRoomCarListRsEntity iciEntity = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.roomcar_list_show_item, null);
			holder.roomcar_layout = (LinearLayout) convertView
					.findViewById(R.id.roomcar_layout);
			holder.carimage_imageview = (ImageView) convertView
					.findViewById(R.id.carimage_imageview);
			holder.carcommon_textview = (TextView) convertView
					.findViewById(R.id.carcommon_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//座驾背景
		if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
			// Even positions get the left-side background and odd positions the right-side one, so
			// rows 0, 1, 2 go left, right, left.
			if(position%2==0){
				holder.roomcar_layout.setBackgroundResource(R.drawable.selector_parkcarleft_night_bg);
			}else {
				holder.roomcar_layout.setBackgroundResource(R.drawable.selector_parkcarright_night_bg);
			}
		}else {
			if(position%2==0){
				holder.roomcar_layout.setBackgroundResource(R.drawable.selector_parkcarleft_bg);
			}else {
				holder.roomcar_layout.setBackgroundResource(R.drawable.selector_parkcarright_bg);
			}
		}
		// 车头像
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(iciEntity.carimage).asBitmap()
				.placeholder(R.drawable.liveroom_default_bg).error(R.drawable.liveroom_default_bg)
				.into(holder.carimage_imageview);

		// 车后的内容
		if (!TextUtils.isEmpty(iciEntity.content)) {
			if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
				// Night style turns the exact color literal `#333333` in the HTML into white so
				// text shows on the dark background. Other colors, and other spellings of the same
				// color, are left as they are.
				String content = iciEntity.content.replace("#333333","#ffffff");
				holder.carcommon_textview.setText(Html.fromHtml(content));
			}else {
				holder.carcommon_textview.setText(Html.fromHtml(iciEntity.content));
			}
		} else {
			// Clearing the text keeps a reused row from showing the previous car's content when
			// this entry has none.
			holder.carcommon_textview.setText("");
		}

		// A new listener is attached on every bind so it uses this position's entity, not the one
		// a reused view was first bound to.
		holder.roomcar_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This checks the login snapshot taken in the constructor, not the current login
				// state.
				if (mLoginEntity != null) {
					// 判断自己是否在下座驾
					if (!DB_CommonData.isCurrentLoginUserId(iciEntity.userid)) {
						// Another user's car opens that user's profile, passing their user id as
						// `friendid` and `ismeinterface` as false.
						mActivity.startActivity(new Intent(mActivity,MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", iciEntity.userid));

					} else {
						// The callback is optional, and when it is null, tapping your own car does
						// nothing.
						if(null!=carLeaveCallBack){
							carLeaveCallBack.carLeave(iciEntity.carid);
						}
					}
				} else {
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.userinfo_res_unlogin));
				}

			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout roomcar_layout;
		ImageView carimage_imageview;
		TextView carcommon_textview;
	}
	
}
