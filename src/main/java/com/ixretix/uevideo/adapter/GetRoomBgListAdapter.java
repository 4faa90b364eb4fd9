/*
 * Shows room background choices as image tiles of one size, worked out once in the constructor
 * from the screen width and the column count `num`. `getView` reuses row views through
 * `ViewHolder`, and on each bind it resets the image size, loads the entry's `url` with Glide and
 * shows or hides the selection marker. The list is stored as given, not copied, so the caller's
 * later changes to it show up on the next bind.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.http.entity.GetRoomBgListRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.ArrayList;

public class GetRoomBgListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<GetRoomBgListRsEntity> mList;
	private LayoutInflater mInflater;
	private PhoneInformationUtil mPhoneUtil;
	int witch  ;
	int hight ;
	
	public GetRoomBgListAdapter(Activity mActivity, LoginEntity mLoginEntity,
			ArrayList<GetRoomBgListRsEntity> List,int num) {
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		this.mList = List;
		mPhoneUtil=PhoneInformationUtil.getInstance(mActivity);
		// image width: screen width minus (num + 1) gaps of 6dp, split into num columns
		witch = mPhoneUtil.getScreenW()-DipUtils.dip2px(mActivity, (num+1)*6);
		// `num` must be positive, since zero throws ArithmeticException. For example, a 1080px
		// screen at 3x density with num 3 gives 4 gaps of 6dp = 72px, then 1008 / 3 = 336px per
		// tile.
		witch=witch/num;
		// Tiles use a 9:16 portrait ratio with integer math, so 336 * 16 / 9 = 597.
		hight = witch*16/9;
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
		final GetRoomBgListRsEntity rse = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_roombglist, null);
			holder.roombglist_imageview = (ImageView) convertView.findViewById(R.id.roombglist_imageview);
			holder.select_imageview=(ImageView) convertView.findViewById(R.id.select_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The size is set again on every bind, not only when the view is inflated, so each tile
		// always has the computed dimensions.
		ViewGroup.LayoutParams layoutParams = holder.roombglist_imageview.getLayoutParams();
		layoutParams.width=witch;
		layoutParams.height=hight;
		holder.roombglist_imageview.setLayoutParams(layoutParams);
		
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(rse.url)
				.error(R.drawable.chatroom_surface_default_bg).into(holder.roombglist_imageview);
		// Comparing against the constant keeps a null `isselect` from throwing and treats it as
		// not selected.
		if ("1".equals(rse.isselect)) {
			holder.select_imageview.setVisibility(View.VISIBLE);
		}else {
			// The marker must be hidden here because a reused view may still show it from an
			// earlier row.
			holder.select_imageview.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView roombglist_imageview,select_imageview;
	}
}
