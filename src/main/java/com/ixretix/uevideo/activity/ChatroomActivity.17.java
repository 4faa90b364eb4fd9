package com.ixretix.uevideo.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;

/**
 * 房间页
 */
public class ChatroomActivity extends MyMainAcitvity  implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking ,UyiLiveInterface.AddFunctionCallBack ,CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged ,UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener {

	
	private ScreenAnimationLogic mScreenAnimationLogic;
	
	
	private Timer mTimer;
	private boolean isRunExit;

	private boolean isRoomSeparate = false;
	private AnimManageLogic mTopAnimManageLogic;
	private AnimManageLogic mBottomAnimManageLogic;

	
	private String enterType;

    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    protected ChatroomActivityHolder mChatroomActivityHolder;
    protected SendGiftPopView sendGiftPopView;//礼物选择
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
    protected PopularLoveLogic mPopularLoveLogic;
    private PhoneInformationUtil mPhoneUtil;


	private CarPositionPopLogic mCarPositionPopLogic;
	private String lookModel;

	@Override
	public JSONArray getCoordinates() {
		// Falls back to an empty array so callers never get null when the gift layout is absent.
		if(mChatroomActivityHolder.hdgift_rl!=null){
			return mChatroomActivityHolder.hdgift_rl.getJsonPoints();
		}
		return new JSONArray();
	}
	//显示活动弹框
	@Override
	public void showActivityPopup(String url) {
	// The activity's URL feeds the popup height calculation; with no room entity an empty string
	// is used.
	String mUrlStr=mIsEnterChatroomEntity!=null?mIsEnterChatroomEntity.hactivity:"";
		// An empty url shows nothing.
		if(!TextUtils.isEmpty(url)) {
			UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity chatroomRsEntity) {

					enterOtherRoomDialog(chatroomRsEntity, null);
				}

				@Override
				public void closeDialog() {

				}
			}).setWindowsSize(CommonData.getActivityHight(this, mPhoneUtil,mUrlStr)).showPopupWindow(url);
		}
	}



	//列队消息
	protected LinkedBlockingQueue<String> mPublicMessageList;
	public MyDialog mMyDialog;
	/**
	 * 跑车进场动画数据
	 */

	AnimkeyEntity animkeyEntitySVGA;		
	/**
	 * 进入房间方式
	 */
	protected String type;
	/**
	 * 进入房间实体信息
	 */
	protected ChatroomRsEntity mChatroomRsEntity;
	/**
	 * 登录用户信息实体
	 */
	private LoginEntity mLoginEntity;

	@Override
	public void touchChattingListView() {
	}


	/**
	 * 页面消息处理
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);


			switch (msg.what) {

			case 1:
				if (msg.obj instanceof Integer) {
					// The countdown re-posts itself each second with time - 1 until it reaches 0;
					// e.g. obj 3 shows 3, 2, 1 on the disabled send button, then 0 restores the
					// label and enables it.
					int time = (int) msg.obj;
					if (time > 0) {
						android.os.Message mMessage = mHandler.obtainMessage();
						mMessage.what = 1;
						mMessage.obj = time - 1;
						mHandler.sendMessageDelayed(mMessage, 1000);
						mChatroomActivityHolder.send.setEnabled(false);
						mChatroomActivityHolder.send
								.setText(getString(R.string.chatroom_wait_send, String.valueOf(msg.obj)));
					} else {
						mChatroomActivityHolder.send.setText(getString(R.string.chatroom_send_msg));
						mChatroomActivityHolder.send.setEnabled(true);
					}
				}
				break;

			case 5:
				if (msg.obj != null)
					mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_tichuchatroom_time));
				finish();
				break;
			case 6:
				// 禁言
				mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_banchat));
				// Each case 6 assigns a new Timer, so only the latest one can be cancelled by case
				// 7.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						String mBanchattimeStr = SharePreferenceSave.getInstance(ChatroomActivity.this)
								.getParameterSharePreference(ConstantUtil.BANCHATTIME);
						if (!TextUtils.isEmpty(mBanchattimeStr) && !"null".equals(mBanchattimeStr)) {
							// The stored ban time counts down by 2 every 2 seconds, so a saved
							// "10" reaches 0 after five ticks; the timer keeps running until case
							// 7 cancels it.
							int mBanchattime = Integer.parseInt(mBanchattimeStr);
							if (mBanchattime > 0) {
								mBanchattime = mBanchattime - 2;
								SharePreferenceSave.getInstance(ChatroomActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME,
										String.valueOf(mBanchattime));
							}
						}
					}
				}, 2000, 2000);
				break;
			case 7:
				// 禁言自动结束
				if (mTimer != null) {
					mTimer.cancel();
				}
				// Writing "0" rather than clearing the key keeps later reads numeric, so the timer
				// branch treats it as no ban.
				SharePreferenceSave.getInstance(ChatroomActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
				break;
			case 8:// 显示气球
				// Balloons appear only on the public chat tab and while the popular-love panel is
				// not already visible.
				if (mChatroomTabsLogic.getCurrentChatType() == 100
						&& mChatroomActivityHolder.populer_love_relativelayout
								.getVisibility() != View.VISIBLE) {
					if (mPopularLoveLogic != null)
						mPopularLoveLogic.showBalloon(0, 0);

				}
				break;
			case 16:
				mChatroomActivityHolder.populer_love_relativelayout.getVisibility();
				break;
			case 18:
				resetGiftTotalValue();
				break;
			case 19:// 播放闪动动画
				if (mChatroomVideoViewLogic != null) {
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).playGuardianAnmi(ChatroomActivity.this, mChatroomRsEntity, (String) msg.obj, mImageLoader, mOptions);
				}
				break;
			case 9:
				
					int ballNUm = 1;
					try {
						String giftInfo=(String) msg.obj;
						String msgConts[]=giftInfo.split("@userid",-1);
					// The split keeps trailing empty fields (limit -1), so index 9 lines up with
					// the sender's field order; a short or non-numeric message falls back to one
					// balloon.
					ballNUm = Integer.parseInt(msgConts[9]);
					} catch (Exception e) {
					}
				mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(String.valueOf(ballNUm));
				break;
			case 23:// 设置总在线人数
				String numberStr = (String) msg.obj;
				try {
					if (!TextUtils.isEmpty(numberStr)) {
						// Shown total is the map count plus the head-line count, e.g. "120" with 5
						// head lines gives 125; a non-numeric string skips the update.
						int mapNumer=Integer.parseInt(numberStr);
						int headindex=mChatroomActivityHolder.gift_rank_layout.getHeadLineNum();
						if (mChatroomVideoViewLogic != null)
							mChatroomVideoViewLogic.settcount(mapNumer+headindex);
						mChatroomActivityHolder.gift_rank_layout.additionalHeadLineNum(numberStr);
						break;
					}
				}catch (NumberFormatException e) {
					
				}break;
			case 13:
				isRunExit = false;
				break;
			case 12:
				switchClickType(100);
				break;
			case 24:
				onResume();
				break;
			case 22://聊天信息加头像昵称
				String str=(String)msg.obj;
				String[] mMassageStr=str.split("@userid", -1);
				// Index 8 holds the avatar URL; the message is queued only after the image loads
				// or fails, so the row can show the avatar from cache and messages without an
				// avatar field are dropped.
				if(mMassageStr.length>8&&!TextUtils.isEmpty(mMassageStr[8])){
					 mImageLoader.loadImage(mMassageStr[8], mOptions,
						         new ImageLoadingListener() {
						             @Override
						             public void onLoadingFailed(String imageUri, View view,FailReason failReason){
						            	 mPublicMessageList.add(str);
						     			 mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						   
						             }
						             @Override
						             public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage){
						       		 mPublicMessageList.add(str);
						    		 mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

						             }
						             @Override
						             public void onLoadingCancelled(String imageUri, View view){
						             }
						             @Override
						             public void onLoadingStarted(String imageUri, View view){
						             }
						         });
				}
				break;
			case 25:
				String dialogStr=(String)msg.obj;
				if(!TextUtils.isEmpty(dialogStr)){
					String[] mDialogStr=dialogStr.split("@userid", -1);
					// Needs at least four fields because indices 2 and 3 become the dialog title
					// and text.
					if(mDialogStr.length>=4&&mMyDialog!=null){
						mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

							@Override
							public void dialogStyle(MyAlertDialog.Builder b) {
								if ("2".equals(lookModel)) {
									LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
									if (b != null) {
										b.setPositivBgDrawable(getResources().getDrawable(R.drawable.selector_dialog_night_konw_bg));
									}
								}
							}
						}).getAlertDialog(ChatroomActivity.this, true, mDialogStr[2], mDialogStr[3], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isOk, String name, String userid) {

							}
						});
					}
				}
				break;
			// 显示守护形象小图标
			case 20:
				mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
				break;
			// 隐藏守护形象小图标
			case 21:
				mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
				break;
			//显示进入房间动画
			case 30:
				if(mScreenAnimationLogic!=null){
					mScreenAnimationLogic.startPlaySVGA(animkeyEntitySVGA, "3");
				}
				
				
				break;
				//关闭进入房间动画
			case 29:
				
				if(mTopAnimManageLogic!=null){
					mTopAnimManageLogic.closeAnim();
				}
				

				break;
			
			case 28:
				ChatroomAnimTrailEntity mChatroomAnimTrailEntity = (ChatroomAnimTrailEntity) msg.obj;
				// Only type "1" with cartype "2", or types "2" and "3", with a non-empty image,
				// get a trail animation.
				if (mChatroomAnimTrailEntity != null && (("1".equals(mChatroomAnimTrailEntity.type) && "2".equals(mChatroomAnimTrailEntity.cartype))
						|| ("2".equals(mChatroomAnimTrailEntity.type) || "3".equals(mChatroomAnimTrailEntity.type)))
						&& !TextUtils.isEmpty(mChatroomAnimTrailEntity.carbimage)) {

					// A numeric carbimage is loaded as a resource id, anything else as a URL or
					// path; the application context lets the load outlive this activity.
					Glide.with(MyApplicationProxy.getInstance().getApplication()).load(CommonData.isNumeric(mChatroomAnimTrailEntity.carbimage) ? Integer.valueOf(Integer.parseInt(mChatroomAnimTrailEntity.carbimage)) : mChatroomAnimTrailEntity.carbimage).into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							// Top animations play on any tab; bottom entry animations play only
							// while the public chat tab (type 100) is showing.
							if (mChatroomAnimTrailEntity.isTopAnim) {
								mChatroomActivityHolder.single_gift_anim_iv.setBackgroundDrawable(resource);
								// The view is sized to the image's intrinsic pixels so the trail
								// moves the unscaled picture.
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
								mChatroomActivityHolder.single_gift_anim_iv.setLayoutParams(layoutParams);
								mChatroomActivityHolder.single_gift_animl_area_rl.bringToFront();
								mTopAnimManageLogic.startAnim(mChatroomActivityHolder.single_gift_animl_area_rl, mChatroomActivityHolder.single_gift_anim_iv, mChatroomAnimTrailEntity.list);
								return;
							}
							if (mChatroomTabsLogic.getCurrentChatType() != 100) {
								return;
							}
							mChatroomActivityHolder.enter_room_anim_iv.setBackgroundDrawable(resource);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
							mChatroomActivityHolder.enter_room_anim_iv.setLayoutParams(layoutParams);
							mBottomAnimManageLogic.startAnim(mChatroomActivityHolder.enter_room_animal_bottom_rl, mChatroomActivityHolder.enter_room_anim_iv, mChatroomAnimTrailEntity.list);
						}
					});
				}
				break;
				case 27:
					isEnterRoomHandler(enterType);
					break;
			default:
				break;
			}
		}
	}
	    protected Handler mHandler;
  
     private void setAudienceNum(String number) {
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if (mChatroomActivityHolder.chatroom_audience_text != null){
                     int num;
                     if (!TextUtils.isEmpty(number) && CommonData.isNumeric(number)) num = Integer.parseInt(number);
                     else
                         num = 0;
                     // Counts of 50 or less leave the previous text in place; a null or
                     // non-numeric value becomes 0 and is likewise ignored.
                     if(num > 50){
                         mChatroomActivityHolder.chatroom_audience_text.setText(num+getString(R.string.chatroom_res_visitor_person));
                         if(audienceSmallRoomPopLogic != null)audienceSmallRoomPopLogic.setNum(String.valueOf(num));
                         if(mChatroomTabsLogic != null)mChatroomTabsLogic.setCurrentAudienceNum(String.valueOf(num));
                     }
                 }
             }
         });
     }

	@Override
	public boolean hasWindowFocus() {
		return super.hasWindowFocus();
	}

	/**
	 * 解析46类消息
	 *
	 * @param msgs "@userid" - 切割出来的数组
	 */
	public void parse46(String[] msgs) {

		// Any malformed message is swallowed so one bad packet cannot crash the room.
		try {
			if (mLoginEntity == null) return;

			// "-1" targets every user in the room, otherwise only the logged-in user whose id
			// matches field 1.
			if (msgs.length > 2 && ("-1".equals(msgs[1]) || mLoginEntity.userid.equals(msgs[1]))) {
				// Type "1" forces logout: leave the car position, log out, then after 500 ms
				// rejoin as a guest and show the reason from field 3.
				if ("1".equals(msgs[2])) {
					// The car position leave request is sent only when the room is not separated.
					if (mCarPositionPopLogic != null && !isRoomSeparate)
						mCarPositionPopLogic.requestParOrleave("-1", "2");

					exitLogin();

					if (msgs.length > 3){
						// The delay lets exitLogin settle before onResume and the guest rejoin
						// run.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(sendGiftPopView!= null && sendGiftPopView.isShowing()){
									sendGiftPopView.dismis();
								}
								onResume();
								createMultiUserChat("2");
								String message = "";
								if (!TextUtils.isEmpty(msgs[3])) message = msgs[3];
								if (mMyDialog != null) {
									mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

										@Override
										public void dialogStyle(MyAlertDialog.Builder b) {
											if ("2".equals(lookModel)) {
												LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
											}

										}
									}).getAlertDialog(ChatroomActivity.this, null, message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

										@Override
										public void commonCallback(boolean isOk, String name, String userid) {

										}
									});
								}
							}
						}, 500);
					}
				}
				else if ("2".equals(msgs[2])){
					if (msgs.length > 3)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(!TextUtils.isEmpty(msgs[3]))new MyDialog().getToast(ChatroomActivity.this,msgs[3] );
							}
						});
				}
				else if ("3".equals(msgs[2])) {
					if (msgs.length > 3)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								String message = "";
								if (!TextUtils.isEmpty(msgs[3])) message = msgs[3];
								if (mMyDialog != null) {
									mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

										@Override
										public void dialogStyle(MyAlertDialog.Builder b) {
											if ("2".equals(lookModel)) {
												LookModelUtil.setDialogNightStyle(ChatroomActivity.this, b);
											}

										}
									}).getAlertDialog(ChatroomActivity.this, null, message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isOk, String url, String userid) {

										}
									});
								}
							}
						});
				}
			}
		} catch (Exception ignored) {
		}
	}
	public void parse45(final String[] msgs){
    	try {
    		// Field 2 is Base64-decoded into gift-rank JSON; a missing field or bad JSON is
    		// swallowed and the rank view is left as is.
    		String body=CommonData.getUidFromBase64(msgs[2]);
    		if(!TextUtils.isEmpty(body)){
    			final RoomGiftRankEntity entity=new Gson().fromJson(body,RoomGiftRankEntity.class);
    			// Parsing happens on the caller's thread; only the view update is moved to the UI
    			// thread.
    			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mChatroomActivityHolder.gift_rank_layout!=null){
							mChatroomActivityHolder.gift_rank_layout.upDataGiftInfo(entity);
						}
					}
				});
    			
    		}
		} catch (Exception e) {
		}
    }

}
