/*
 * Feeds a grid of room cards, one GetOccRoomListEntity per row, into the room list layout. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the view's tag. It then
 * fills in the text, a talent-level icon and a square cover image that Glide loads with rounded
 * corners, and sets a click handler on a transparent overlay. The constructor computes a
 * half-screen cell width. The overlay height is measured once from the first laid-out row and then
 * shared by every later row through mHeigh.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetOccRoomListEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OccRoomAdapter extends BaseAdapter {
	/**
	 * Row height in pixels, taken from the first row that lays out with a positive height. A value
	 * of 0 means it is not measured yet; once set, it sizes the overlay of every row.
	 */
	private int mHeigh = 0;
	private int mWidth = 0;

	private LayoutInflater mInflater;
	private Activity mActivity;

	private ArrayList<GetOccRoomListEntity> mGetOccRoomList;

	private PhoneInformationUtil mUtils;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private MyDialog mMyDialog;

	public OccRoomAdapter(Activity activity,
            ArrayList<GetOccRoomListEntity> roomlist) {
		this.mActivity = activity;
		this.mGetOccRoomList = roomlist;
		mImageLoader = ImageLoader.getInstance();
		mMyDialog = MyDialog.getInstance();

		if (mWidth == 0) {
			mUtils = PhoneInformationUtil.getInstance(mActivity);
			// Half of the screen width minus a 2dp gap, so two square cells fit side by side. For
			// example, a 1080-pixel screen and a gap that dip2px turns into 6 pixels gives (1080 -
			// 6) / 2 = 537.
			mWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity, 2.0f)) / 2;
		}

		mInflater = LayoutInflater.from(mActivity);

		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

	}

	@Override
	public int getCount() {
		return mGetOccRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetOccRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final View view;
		final GetOccRoomListEntity entity = mGetOccRoomList.get(position);

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.liveroom_list_show_item, null);
			viewHolder.root_item_layout = (RelativeLayout) view.findViewById(R.id.root_item_layout);
			viewHolder.rankingtype_layout = (LinearLayout) view.findViewById(R.id.rankingtype_layout);
			viewHolder.liveroom_headerimage = (ImageView) view.findViewById(R.id.liveroom_headerimage);
			viewHolder.userlevel_imageview = (ImageView) view.findViewById(R.id.userlevel_imageview);
			viewHolder.transparent_imageview = (ImageView) view.findViewById(R.id.transparent_imageview);
			viewHolder.userlevel_textview = (TextView) view.findViewById(R.id.userlevel_textview);
			viewHolder.onlinecount_textview = (TextView) view.findViewById(R.id.onlinecount_textview);
			viewHolder.address_textview = (TextView) view.findViewById(R.id.address_textview);

			viewHolder.occag_textview = (TextView) view.findViewById(R.id.occag_textview);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// The address is cleared when empty so that a recycled row does not keep the previous
		// room's address.
		if (!TextUtils.isEmpty(entity.address)) {
			viewHolder.address_textview.setText(" - " + entity.address);
		} else {
			viewHolder.address_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userlevel_textview.setText(entity.username);
		}

		if (!TextUtils.isEmpty(entity.count)) {
			viewHolder.onlinecount_textview.setText(entity.count);
		}

		viewHolder.userlevel_imageview
				.setImageResource(ChatroomUtil.getTalentLevelDrawableID(entity.usertalentlevel));

		// Forces the cover to an mWidth by mWidth square, replacing whatever size the layout gave
		// it.
		if (mWidth != 0) {
			RelativeLayout.LayoutParams image_layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
			viewHolder.liveroom_headerimage.setLayoutParams(image_layoutParams);
		}

		// Loads the room cover as a bitmap and shows the default background while it loads or if
		// it fails. dontAnimate skips the transition when the image arrives.
		Glide.with(mActivity)
				.load(entity.roomimage)
				.asBitmap()
				.placeholder(R.drawable.liveroom_default_bg)
				.error(R.drawable.liveroom_default_bg)
				.dontAnimate()
				.into(new BitmapImageViewTarget(viewHolder.liveroom_headerimage) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						// Replaces the plain bitmap that super just set with a drawable whose
						// corners are rounded by 18 pixels.
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
						circularBitmapDrawable.setCornerRadius(18f);
						viewHolder.liveroom_headerimage.setImageDrawable(circularBitmapDrawable);
					}
				});

		// The handler sits on the transparent overlay, which is stretched to the row's width and
		// height, so a tap on the card lands here.
		viewHolder.transparent_imageview
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With chatroom data, the tap enters that chatroom. Without it, the tap
						// opens the owner's profile by roomid, unless roomid is the logged-in
						// user's own id; in that case a toast is shown instead.
						if (entity != null && entity.mChatroomRsEntity != null) {
							ChatroomUtil
									.getInstance(mActivity,
											entity.mChatroomRsEntity)
									.enterChatroom(mActivity,
											entity.mChatroomRsEntity,
											false);
						} else {
							if (!DB_CommonData.isCurrentLoginUserId(entity.roomid)) {
								mActivity.startActivity(new Intent(mActivity,
										MainMyInfoActivity.class).putExtra(
										"ismeinterface", false).putExtra(
										"friendid", entity.roomid));
							} else {
								MyDialog.getInstance()
										.getToast(
												mActivity,
												mActivity
														.getString(R.string.system_res_lookuserinfo_tip));
							}
						}
					}
				});

		// Until a height is known, the row waits for layout to read its real height. Each row
		// bound while mHeigh is still 0 registers its own listener, and each listener removes
		// itself only after it reads a height above 0.
		if (mHeigh == 0) {
			viewHolder.root_item_layout.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mHeigh = viewHolder.root_item_layout.getHeight();
							if (mHeigh > 0) {
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, mHeigh);
								viewHolder.transparent_imageview.setLayoutParams(layoutParams);

								viewHolder.root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});
		} else {
			// Once the height is known, later rows size their overlay to it directly without
			// waiting for layout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mHeigh);
			viewHolder.transparent_imageview.setLayoutParams(layoutParams);
		}

		viewHolder.occag_textview.setVisibility(View.VISIBLE);
		viewHolder.occag_textview.setText(entity.agshortname);


		// The online count is shown only when the chatroom count parses to a number above 0. A
		// null, empty or non-numeric value leaves count at 0; for example "12" shows the count and
		// "abc" hides it.
		if (entity.mChatroomRsEntity != null) {
			int count = 0;
			try {
				count = Integer.parseInt(entity.mChatroomRsEntity.count);
			} catch (Exception e) {
			}
			if (count > 0) {
				viewHolder.onlinecount_textview.setVisibility(View.VISIBLE);
			} else {
				viewHolder.onlinecount_textview.setVisibility(View.GONE);
			}
		} else {
			viewHolder.onlinecount_textview.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Child views of one inflated row, kept in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		RelativeLayout root_item_layout;
		LinearLayout rankingtype_layout;
		ImageView liveroom_headerimage;
		ImageView userlevel_imageview;
		ImageView transparent_imageview;
		TextView userlevel_textview;
		TextView onlinecount_textview;
		TextView address_textview;

		TextView occag_textview;
	}
}
