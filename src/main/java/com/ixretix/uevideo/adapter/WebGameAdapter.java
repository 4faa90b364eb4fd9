/*
 * Binds a list of game rooms in one of two layouts chosen by isChatroomGame. In the normal layout
 * the cover is full width by mImageHight, the name and "current/max" count are shown, and the
 * transparent overlay is stretched to the row's measured height. The chatroom layout sizes cover
 * and overlay to mImageHight wide by three quarters of that tall. The overlay takes taps and
 * passes the entity and position to the listener. Covers load through Universal Image Loader as
 * view backgrounds, and each URI fades in once until removeDisplayImages clears the record.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.ChatroomGameListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WebGameAdapter extends BaseAdapter
{
	private Activity mActivity;
	private ArrayList<ChatroomRsEntity> mGetGameRoomListEntity;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private ChatroomGameListView.WebGameViewListListener mListener;
	private LayoutInflater mInflater;
	/**
	 * URIs that have already faded in, shared by all rows. A URI in this list is shown without the
	 * fade.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * The measured row height, 0 until a layout pass reports it. After that every later row reuses
	 * it.
	 */
	private int mHeigh = 0;
	private int mWidth = 0;
	
	private int mImageHight = 0;
	
	private boolean isChatroomGame = false;
	
	public WebGameAdapter(Activity mActivity, ArrayList<ChatroomRsEntity> mGetGameRoomListEntity, ChatroomGameListView.WebGameViewListListener mListener,boolean isChatroomGame)
	{
		super();
		this.mActivity = mActivity;
		this.mGetGameRoomListEntity = mGetGameRoomListEntity;
		this.mImageLoader = ImageLoader.getInstance();
		this.mListener = mListener;
		this.isChatroomGame = isChatroomGame;
		// Half of what is left of the screen width after three 8dp gaps. For example, a 1080px
		// screen where 8dp is 24px gives (1080 - 72) / 2 = 504.
		mImageHight = (PhoneInformationUtil.getInstance(mActivity).getScreenW()-DipUtils.dip2px(mActivity, 8)*3)/2;
		mInflater = LayoutInflater.from(mActivity);
		// Covers are cached in memory and on disk and drawn by a RoundedBitmapDisplayer with
		// radius 0.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
        .displayer(new RoundedBitmapDisplayer(0))
        .build();
	}
	
	/**
	 * After this, the next display of every URI fades in again.
	 */
	public void removeDisplayImages() 
	{
		mDisplayedImages.clear();
	}

	@Override
	public int getCount()
	{
		return mGetGameRoomListEntity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetGameRoomListEntity.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ChatroomRsEntity entity = mGetGameRoomListEntity.get(position);
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.webgame_list_show_item, null);
			viewHolder.root_item_layout = (RelativeLayout) convertView.findViewById(R.id.root_item_layout);
			viewHolder.room_headerimage = (ImageView) convertView.findViewById(R.id.room_headerimage);
			viewHolder.transparent_imageview = (ImageView) convertView.findViewById(R.id.transparent_imageview);
			viewHolder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.count_textview = (TextView) convertView.findViewById(R.id.count_textview);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(!isChatroomGame){
			// Full width by mImageHight, for example match_parent by 504px. The same params go to
			// both the cover and the overlay.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mImageHight);
			viewHolder.room_headerimage.setLayoutParams(params);
			viewHolder.transparent_imageview.setLayoutParams(params);
			// 房间名字
			if(!TextUtils.isEmpty(entity.roomname)){
				viewHolder.name_textview.setText(entity.roomname);
			}else{
				viewHolder.name_textview.setText("");
			}
			// 透明layout赋值宽高
			if (mHeigh == 0){
				// While the height is unknown, the listener waits for a layout pass with a height
				// above 0. It stores that height for all rows, sizes the overlay and removes
				// itself; passes that report 0 leave it in place.
				viewHolder.root_item_layout.getViewTreeObserver()
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
						{
							@Override
							public void onGlobalLayout()
							{
								mHeigh = viewHolder.root_item_layout.getHeight();
								if (mHeigh > 0)
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											new ViewGroup.MarginLayoutParams(
													ViewGroup.MarginLayoutParams.MATCH_PARENT,
													mHeigh));
									viewHolder.transparent_imageview.setLayoutParams(params);
									viewHolder.root_item_layout
											.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								}
							}
						});
			}else{
				// Once the height is known, later rows size the overlay directly with no listener.
				RelativeLayout.LayoutParams heightParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(
						ViewGroup.MarginLayoutParams.MATCH_PARENT, mHeigh));
				viewHolder.transparent_imageview.setLayoutParams(heightParams);
			}
			// 直播间人数
			if (!TextUtils.isEmpty(entity.max_count)&& !TextUtils.isEmpty(entity.max_count)){
				int max = 0;
				int cur = 0;
				// A count that is not a number is swallowed and leaves that value 0. The text
				// below formats the raw strings either way.
				try{
					max = Integer.parseInt(entity.max_count);
					cur = Integer.parseInt(entity.cur_count);
				}catch(Exception e){
					
				}
				// 已显示人数大于最大人数
				if (cur > max){
					viewHolder.count_textview.setText(String.format(mActivity
							.getResources().getString(R.string.userinfo_res_broadcasttextcount),
							entity.cur_count, entity.max_count));
				}else{
					viewHolder.count_textview.setText(String.format(mActivity
							.getResources().getString(R.string.userinfo_res_broadcasttextcount),
							entity.cur_count, entity.max_count));
				}
			}
		}else{
			// 聊天室游戏类型
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageHight,
					mImageHight*3/4);
			viewHolder.room_headerimage.setLayoutParams(params);
			viewHolder.transparent_imageview.setLayoutParams(params);
		}
		// 点击选择游戏
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener()
		{
			// Set on the overlay on each bind, so the listener gets this row's entity and position
			// even on a reused view.
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.selectGameView(entity, position);
				}
			}
		});
		if(mWidth != 0){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, 
					mWidth * 3 / 4);
			viewHolder.room_headerimage.setLayoutParams(params);
		}
		// 房间背景图片
		if(!TextUtils.isEmpty(entity.roombg_url)){
			mImageLoader.displayImage(entity.roombg_url, viewHolder.room_headerimage, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view) { }
	
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
	
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// The image source is cleared and the bitmap is set as a background drawable
					// built with the activity's resources, so it takes their density.
					viewHolder.room_headerimage.setImageBitmap(null);
					viewHolder.room_headerimage.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					// The fade runs only for a non-null bitmap whose URI is not yet recorded. The
					// URI is then recorded, so later binds show it at once.
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !mDisplayedImages.contains(imageUri);
                        if (firstDisplay) {
                            // Runs a 1000 ms fade-in on the cover view.
                            FadeInBitmapDisplayer.animate(imageView, 1000);
                            mDisplayedImages.add(imageUri);
                        }
                    }
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) { }
			});
		}else{
			// No background URL: a pending load is dropped and the default background is set so
			// a reused row does not keep the old one.
			mImageLoader.cancelDisplayTask(viewHolder.room_headerimage);
			viewHolder.room_headerimage.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; it is static, so it keeps no reference to the adapter.
	 */
	static class ViewHolder
	{
		RelativeLayout root_item_layout;
		ImageView room_headerimage;
		ImageView transparent_imageview;
		TextView name_textview;
		TextView count_textview;
	}
}
