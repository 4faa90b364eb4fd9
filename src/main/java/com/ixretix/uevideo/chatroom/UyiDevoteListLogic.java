/*
 * Builds one row view of a ranking list from a GetRoomDevoteListRsEntity and its zero-based
 * position. The position chooses the avatar size, the crown drawable and the crown's offset. The
 * text block is as wide as the avatar plus an equal share of the screen width left after a fixed
 * 232dp. The avatar loads asynchronously through a shared ImageLoader, using options built once in
 * the constructor, and the name and count are rendered as HTML. Rows whose entity has a non-empty
 * userid also react to clicks: they open that user's profile, or show a toast when the row is the
 * logged-in user's.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Holds only the Activity and the image-loading setup; each getDevoteItem call creates an
 * independent view, so rows can be built in any order.
 */
public class UyiDevoteListLogic {
	Activity mActivity;

	private ImageLoader 		  mImageLoader;						//异步下载类
	private DisplayImageOptions   mOptions; 						//网络加载过程图片加载类

	public UyiDevoteListLogic(Activity mActivity) {
		this.mActivity = mActivity;
		mImageLoader = ImageLoader.getInstance();
		// Built once and reused for every row; an empty or failing URI falls back to
		// default_showimage, and RGB_565 decoding uses half the memory per pixel of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_showimage) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_showimage)      // 设置图片加载或解码过程中发生错误显示的图片					
				.cacheInMemory()                           			// 设置下载的图片是否缓存在内存中
				.cacheOnDisc() 									    // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) 				// 设置图片的解码类型
				.build(); 
	}

	public View getDevoteItem(final GetRoomDevoteListRsEntity entity,int i){

		// Inflated without a parent, so layout params on the XML root are not applied; the caller
		// must add the returned view to a container.
		View devoteItemView = LayoutInflater.from(mActivity).inflate(R.layout.devote_list_show_item, null);
		final CircleImageView	userinfo_header_imageview	= (CircleImageView)devoteItemView.findViewById(R.id.userinfo_header_imageview);
		TextView							userinfo_username_textview	= (TextView)devoteItemView.findViewById(R.id.userinfo_username_textview);
		ImageView	rankingposition_imageview	= (ImageView)devoteItemView.findViewById(R.id.rankingposition_imageview);
		TextView					userinfo_value_textview	= (TextView)devoteItemView.findViewById(R.id.userinfo_value_textview);
		LinearLayout devotetextLayout = (LinearLayout)devoteItemView.findViewById(R.id.devote_item_text_layout);
		// Layout parameters for the crown image; the switch below sets their bottom margin
		// according to rank.
		RelativeLayout.LayoutParams upredltp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		//总长度
		int screenw = PhoneInformationUtil.getInstance(mActivity).getScreenW()-DipUtils.dip2px(mActivity, 232f);
		//间隔数
		int jiangeNum = 6;
		//每个间隔多长
		int jianggeLong = screenw/jiangeNum;
		//加减后的 每个间隔多长
		int jianggeLong2 = jianggeLong - DipUtils.dip2px(mActivity, 4f);

		// The text width is the avatar size plus jianggeLong2. For example, if dip2px gave 3 px
		// per dp on a 1080 px screen, screenw = 1080 - 696 = 384, jianggeLong = 64 and
		// jianggeLong2 = 64 - 12 = 52, so rank 0 gets 180 + 52 = 232 px; the division truncates,
		// and a screen narrower than 232dp gives a negative share.
		LinearLayout.LayoutParams textllp;

		RelativeLayout.LayoutParams rplp;
		// Ranks 0 to 4 each get their own crown; rank 0 gets a 60dp avatar, ranks 1 and 2 get 48dp
		// and ranks 3 and 4 get 38dp, and the crown margin is always 4dp less than the avatar
		// size, so the crown's bottom sits 4dp under the avatar's top when both share a bottom
		// edge.
		switch (i) {
			case 0:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,60f),DipUtils.dip2px(mActivity,60f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,60f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown1);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,56f);		  //距离底部多远
				break;

			case 1:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,48f),DipUtils.dip2px(mActivity,48f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,48f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown2);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,44f);		  //距离底部多远
				break;

			case 2:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,48f),DipUtils.dip2px(mActivity,48f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,48f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown3);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,44f);		  //距离底部多远
				break;

			case 3:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,38f),DipUtils.dip2px(mActivity,38f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,38f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown4);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,34f);		  //距离底部多远
				break;

			case 4:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,38f),DipUtils.dip2px(mActivity,38f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,38f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown5);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,34f);		  //距离底部多远
				break;

			// Any other index, including a negative one, gets the 38dp avatar with crown1 and the
			// 56dp margin.
			default:
				rplp = new  RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity,38f),DipUtils.dip2px(mActivity,38f));
				textllp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity,38f)+jianggeLong2,LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingposition_imageview.setImageResource(R.drawable.crown1);
				upredltp.bottomMargin = DipUtils.dip2px(mActivity,56f);		  //距离底部多远
				break;
		}
		// The crown is centred horizontally and positioned from the parent's bottom, so the
		// bottomMargin set above decides how high it sits.
		upredltp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		upredltp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rankingposition_imageview.setLayoutParams(upredltp);

		// The avatar rests on the same bottom edge that the crown's margin is measured from.
		rplp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); //贴紧底部
		userinfo_header_imageview.setLayoutParams(rplp);



		textllp.bottomMargin = DipUtils.dip2px(mActivity, 8f);
		devotetextLayout.setLayoutParams(textllp);

		// With an empty userid, the row keeps the inflated layout's default avatar and texts and
		// gets no click listener.
		if(!TextUtils.isEmpty(entity.userid)){
			if(!TextUtils.isEmpty(entity.headiconurl)){
				// On success the listener shows the downloaded bitmap, and on failure it shows
				// default_showimage; in both cases it clears the background first.
				mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview,mOptions, new ImageLoadingListener(){

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap bitmap) {
						userinfo_header_imageview.setBackgroundDrawable(null);
						userinfo_header_imageview.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						userinfo_header_imageview.setBackgroundDrawable(null);
						userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}
					
				});
			}else{
				//默认图片
				userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
			}

			//设置名称
			if(!TextUtils.isEmpty(entity.username)){
				// The name and count pass through Html.fromHtml, so any markup in them is rendered
				// rather than shown as text; an empty value clears the field.
				userinfo_username_textview.setText(Html.fromHtml(entity.username));
			}else{
				userinfo_username_textview.setText("");
			}
			//金额
			if(!TextUtils.isEmpty(entity.count)){
				userinfo_value_textview.setText(Html.fromHtml(entity.count));
			}else{
				userinfo_value_textview.setText("");
			}

			devoteItemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clickedView) {

						// Tapping your own row only shows a toast; tapping anyone else's row opens
						// their profile.
						if(!DB_CommonData.isCurrentLoginUserId(entity.userid)){

							//点击处理
							ChatroomActivity.isPressEnter = false;
							// isPressEnter is cleared before the new Activity starts; friendid
							// carries the tapped user's id, and ismeinterface is passed as false.
							mActivity.startActivity(new Intent(mActivity ,  MainMyInfoActivity.class)
															.putExtra("ismeinterface", false).putExtra("friendid", entity.userid)
														);
						}else{
							MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
						}
					}
			});
		}
		// Returned even when userid is empty, with the sizing and crown already applied.
		return devoteItemView;
	}


}
