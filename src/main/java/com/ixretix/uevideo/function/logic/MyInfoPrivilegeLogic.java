/*
 * Builds the horizontal strips of cells on a user's privilege page: medals, props and guards, plus
 * an exchange cell that opens IntegralMallActivity. A single shared instance keeps the current
 * Activity, which it uses to inflate layouts and start activities, and the ImageLoader used for
 * network images. Each builder makes a full-width LinearLayout 120dp high and inflates one cell
 * per entry. It sizes each cell to a fraction of the screen width, fills in the text and image,
 * and adds the cell to the row. Medal and prop image loads share one set of URLs, so each image
 * fades in only the first time it is shown.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.IntegralMallActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetMPropsListRsEntity;
import com.ixretix.uevideo.http.entity.GetMedalListRsEntity;
import com.ixretix.uevideo.http.entity.PrivilegeGuardListEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyInfoPrivilegeLogic {
	/**
	 * Guard type codes compared with entity.gType in getGuardView to pick a badge drawable; any
	 * other value leaves the badge without a background.
	 */
	public static final String BRONZE_GUARDIAN = "1";
	public static final String SILVER_GUARDIAN = "2";
	public static final String GOLD_GUARDIAN = "3";
	
	private Activity mActivity;
	private ImageLoader mImageLoader;//显示网络图片的异步方法
	/**
	 * URLs whose bitmap has already been faded in once, shared by the medal and prop listeners and
	 * kept for as long as the single instance lives. The synchronized wrapper makes each contains
	 * and add call atomic on its own.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * Created by the first getInstance call and reused afterwards; it keeps a reference to
	 * whichever Activity was passed last.
	 */
	private static MyInfoPrivilegeLogic instance;
	

	private MyInfoPrivilegeLogic(Activity activity, ImageLoader loader) {
		mActivity = activity;
		mImageLoader=loader;
	}

	/**
	 * The first call fixes the ImageLoader for the life of the process; every call replaces the
	 * Activity with the one passed in.
	 */
	public static MyInfoPrivilegeLogic getInstance(Activity activity, ImageLoader loader) {
		if (instance == null) {
			instance = new MyInfoPrivilegeLogic(activity,loader);
		} else {
			// Callers should call getInstance from the Activity that will show the views, because
			// every later inflate and startActivity goes through mActivity.
			instance.mActivity = activity;
		}
		return instance;
	}
	
	//勋章
	public View getMyMedalView(ArrayList<GetMedalListRsEntity> list) {
		// A new LinearLayout is horizontal by default, so the cells sit side by side. A null or
		// empty list returns this empty 120dp container.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 120));
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(param);
		
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				final GetMedalListRsEntity entity = list.get(i);
				View mView = mActivity.getLayoutInflater().inflate(
						R.layout.mycar_list_show_item, null);
				RelativeLayout mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.root_layout);
				// Each cell is a quarter of the screen width, so a 1080 px screen gives 270 px
				// cells. The minimum width is set to the same value so the cell keeps that width
				// inside the row.
				RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mRelativeLayout.setLayoutParams(rParams);
				mRelativeLayout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);
				final ImageView medal_imageview = (ImageView) mView.findViewById(R.id.carimage_imageview);
				ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
				// getDimension returns pixels as a float, which is truncated here, so the icon is
				// always a square of that size.
				params.height = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				params.width = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				medal_imageview.setLayoutParams(params);
				TextView medal_textview = (TextView) mView.findViewById(R.id.carname_textview);
				TextView cvalue_textview = (TextView) mView.findViewById(R.id.cargrowvalue_textview);
				// The shared item layout also serves other lists; the growth value and the
				// selection marker do not apply to medals, so both are hidden.
				cvalue_textview.setVisibility(View.GONE);
				TextView validity_textview = (TextView) mView.findViewById(R.id.validity_textview);
				ImageView select_imageview = (ImageView) mView.findViewById(R.id.select_imageview);
				select_imageview.setVisibility(View.GONE);
				
				// A non-empty medalid takes priority: RankingTypeLogic draws the image and
				// medalurl is ignored. The URL is loaded only when medalid is empty.
				if(!TextUtils.isEmpty(entity.medalid)){
					RankingTypeLogic.getInstance(mActivity.getApplicationContext()).setRankingMark2Img(medal_imageview,entity.medalid);
				}else{
					if(!TextUtils.isEmpty(entity.medalurl)){
						if(mImageLoader!=null&&medal_imageview!=null){
							final String uri = entity.medalurl;
							// The tag records which URL this view is waiting for, so the
							// completion callback can check that the result still belongs to it.
							medal_imageview.setTag(uri);
							mImageLoader.displayImage(uri, medal_imageview,new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap bitmap) {
									// The view is cleared first, and the bitmap is set only when
									// the tag still matches the finished URI. A mismatch leaves
									// the view blank rather than showing the wrong image.
									medal_imageview.setImageBitmap(null);
									if(imageUri.equals(medal_imageview.getTag())){
										medal_imageview.setImageBitmap(bitmap);
									}
									if (bitmap != null) {
										ImageView imageView = (ImageView) view;
										// The 500 ms fade runs only on the first successful load
										// of a URI by this instance. A URI first seen in the prop
										// row does not fade again in the medal row.
										boolean firstDisplay = !displayedImages.contains(imageUri);
										if (firstDisplay) {
											FadeInBitmapDisplayer.animate(imageView, 500);
											displayedImages.add(imageUri);
										}
									}
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						}
					}
				}
				// An empty name or count leaves the layout's default text. The count is followed
				// by the unit string, so "3" becomes "3" plus that unit.
				if(!TextUtils.isEmpty(entity.medalname)){
					medal_textview.setText(entity.medalname);
				}
				if(!TextUtils.isEmpty(entity.medalcount)){
					validity_textview.setText(entity.medalcount+mActivity.getString(R.string.userinfo_res_geunit));
				}
				mLinearLayout.addView(mView);
			}
		}
		
		return mLinearLayout;
	}
	
	//手机道具
	public View getToolView(List<GetMPropsListRsEntity> list) {
		// Builds the same quarter-width cells as the medal row, but always adds the exchange cell
		// last. A null or empty list gives a row that holds only that cell.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 120));
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(param);
		
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				final GetMPropsListRsEntity entity = list.get(i);
				View mView = mActivity.getLayoutInflater().inflate(
						R.layout.mycar_list_show_item, null);
				RelativeLayout mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.root_layout);
				RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mRelativeLayout.setLayoutParams(rParams);
				mRelativeLayout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);
				final ImageView medal_imageview = (ImageView) mView.findViewById(R.id.carimage_imageview);
				ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
				params.height = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				params.width = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				medal_imageview.setLayoutParams(params);
				TextView medal_textview = (TextView) mView.findViewById(R.id.carname_textview);
				TextView cvalue_textview = (TextView) mView.findViewById(R.id.cargrowvalue_textview);
				cvalue_textview.setVisibility(View.GONE);
				TextView validity_textview = (TextView) mView.findViewById(R.id.validity_textview);
				ImageView select_imageview = (ImageView) mView.findViewById(R.id.select_imageview);
				select_imageview.setVisibility(View.GONE);
				
				// Unlike the medal row, there is no id-based image path, and mImageLoader is used
				// without a null check. The first getInstance call must therefore supply a loader.
				if(!TextUtils.isEmpty(entity.prop_url)){
					final String uri = entity.prop_url;
					medal_imageview.setTag(uri);
					mImageLoader.displayImage(uri, medal_imageview,new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							// Same stale-result guard as the medal listener: clear the view, then
							// set the bitmap only when the tag still matches.
							medal_imageview.setImageBitmap(null);
							if(imageUri.equals(medal_imageview.getTag())){
								medal_imageview.setImageBitmap(bitmap);
							}
							if (bitmap != null) {
								ImageView imageView = (ImageView) view;
								boolean firstDisplay = !displayedImages.contains(imageUri);
								if (firstDisplay) {
									FadeInBitmapDisplayer.animate(imageView, 500);
									displayedImages.add(imageUri);
								}
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				if(!TextUtils.isEmpty(entity.propname)){
					medal_textview.setText(entity.propname);
				}
				if(!TextUtils.isEmpty(entity.propcount)){
					validity_textview.setText(entity.propcount+mActivity.getString(R.string.userinfo_res_geunit));
				}
				mLinearLayout.addView(mView);
			}
			
			// The exchange cell always comes after the last prop.
			mLinearLayout.addView(getExchangeView());
		}else{
			mLinearLayout.addView(getExchangeView());
		}
		
		return mLinearLayout;
	}
	
	//守护
	public View getGuardView(ArrayList<PrivilegeGuardListEntity> list) {
		// Guard cells are a third of the screen width, and null entries in the list are skipped. A
		// null or empty list returns the empty 120dp container.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DipUtils.dip2px(mActivity, 120));
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(param);
		
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				final PrivilegeGuardListEntity entity = list.get(i);
				if(entity != null){
					View mView = mActivity.getLayoutInflater().inflate(
							R.layout.item_defend_hlv, null);
					LinearLayout mRelativeLayout = (LinearLayout) mView.findViewById(R.id.root_layout);
					// Each cell is a third of the screen width, so a 1080 px screen gives 360 px
					// cells.
					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
					mRelativeLayout.setLayoutParams(rParams);
					mRelativeLayout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3);
					ImageView typeImageView = (ImageView) mView.findViewById(R.id.myinfo_defend_type_img);
					TextView nameTextView = (TextView) mView.findViewById(R.id.myinfo_defend_name_tv);
					TextView timeTextView = (TextView) mView.findViewById(R.id.myinfo_defend_time_tv);
					CircleImageView headImageView = (CircleImageView) mView.findViewById(R.id.myinfo_defend_head_img);
					if(!TextUtils.isEmpty(entity.gRName)){
						nameTextView.setText(entity.gRName);
					}
					if(!TextUtils.isEmpty(entity.gEDate)){
						timeTextView.setText(entity.gEDate);
					}
					// "1", "2" and "3" pick the bronze, silver and gold badge. Any other or empty
					// gType leaves the badge unset.
					if(!TextUtils.isEmpty(entity.gType)){
						if(BRONZE_GUARDIAN.equals(entity.gType)){
							//青铜守护
							typeImageView.setBackgroundResource(R.drawable.bronzeguardian_img);
						}else if(SILVER_GUARDIAN.equals(entity.gType)){
							//白银守护
							typeImageView.setBackgroundResource(R.drawable.silverguardian_img);
						}else if(GOLD_GUARDIAN.equals(entity.gType)){
							//黄金守护
							typeImageView.setBackgroundResource(R.drawable.goldguardian_img);
						}
					}
					// The head image has no tag check. On completion the placeholder background is
					// removed and the loaded bitmap is set.
					if(!TextUtils.isEmpty(entity.gRIUrl)){
						mImageLoader.displayImage(entity.gRIUrl, headImageView,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View loadedView) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
											View loadedView, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri,
											View loadedView, Bitmap bitmap) {
										CircleImageView view = (CircleImageView) loadedView;
										view.setBackgroundDrawable(null);
										view.setImageBitmap(bitmap);
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View loadedView) {

									}
								});
					}
					// Tapping a guard opens MainMyInfoActivity for gRoomid as someone else's
					// profile. When gRoomid is the logged-in user, a toast is shown instead.
					mView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (!DB_CommonData.isCurrentLoginUserId(entity.gRoomid)) {
								mActivity
										.startActivity(new Intent(mActivity,
												MainMyInfoActivity.class)
												.putExtra("ismeinterface", false).putExtra("friendid", entity.gRoomid));
							} else
								MyDialog.getInstance().getToast(
										mActivity,
										mActivity.getString(R.string.system_res_lookuserinfo_tip));
						}
					});
					mLinearLayout.addView(mView);
				}
			}
		}
		
		return mLinearLayout;
	}
	
	/**
	 * Builds the cell that opens IntegralMallActivity; the normal layout is hidden and the add
	 * layout is shown.
	 */
	public View getExchangeView() {
		View mView = mActivity.getLayoutInflater().inflate(
				R.layout.mycar_list_show_item, null);
		View mImageviewLayout = mView.findViewById(R.id.myinfo_carlist_normal_layout);
		mImageviewLayout.setVisibility(View.GONE);
		LinearLayout mAddImageviewLayout = (LinearLayout) mView.findViewById(R.id.myinfo_carlist_add_layout);
		mAddImageviewLayout.setVisibility(View.VISIBLE);
		// The add layout gets the same quarter-screen width as the medal and prop cells, so it
		// lines up with them.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mAddImageviewLayout.setLayoutParams(param);
		TextView tv = (TextView) mView.findViewById(R.id.myinfo_carlist_add_tv);
		tv.setText(mActivity.getString(R.string.userinfo_res_exchange_tool));
		// Only the add layout is clickable; the click starts IntegralMallActivity from the current
		// Activity.
		mAddImageviewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent();
				intent.setClass(mActivity, IntegralMallActivity.class);
				mActivity.startActivity(intent);
			}
		});
		return mView;
	}
	
}
