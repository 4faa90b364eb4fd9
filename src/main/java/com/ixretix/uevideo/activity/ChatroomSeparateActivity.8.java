package com.ixretix.uevideo.activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomSeparateActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic ,UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack,
		CollectURLNameCallBack,UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack ,UyiLiveInterface.RedEnvelop{
    private SharePreferenceSave mSave;
	private MultiUserChat muc;
    private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRsEntity;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private Handler mHandler;
	private CountDownTimer countDownTimer;
    private String lastPrivateMessage = "";//上条私密消息
	private ChatroomActivityHolder mChatroomActivityHolder;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private SendGiftPopView sendGiftPopView;//送礼物
	private ChatroomCaromLogic mChatroomCaromLogic;
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<>();
	private GoodsListService mGoodsListService = new GoodsListService();
	private String type;
    private String myNickName;//自己的昵称

	/**
	 * Seconds to wait come in as text. A positive number runs a countdown, then switches to the
	 * anchor in anchorInfoEntity. Zero switches at once. "-1" goes back to the room's own anchor.
	 * Any other text does nothing.
	 */
	private void startCountDown(final AnchorInfoEntity anchorInfoEntity ,String bfmiao){
		if(CommonData.isNumeric(bfmiao)){
			int num = Integer.valueOf(bfmiao);
			if(num > 0){
				final int downTime = num*1000;
				final TypedArray typedArray = getResources().obtainTypedArray(R.array.countdown);
				// Cancel the previous timer so two countdowns can never both reach onFinish and
				// call startChangePlayLink twice.
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				// The timer is built inside the posted Runnable so it is created on the handler's
				// thread, and its callbacks touch views there.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mChatroomActivityHolder.countdown_iv.setVisibility(View.VISIBLE);
						countDownTimer = new CountDownTimer(downTime,1000){
							@Override
							public void onTick(long l) {
								if(typedArray != null){
									int len = typedArray.length();
									// The frame index is the whole seconds left. For bfmiao "5",
									// downTime is 5000 and ticks give 4, 3, 2, 1. A frame is shown
									// only while the index is below the countdown array length, so
									// a short array leaves the early seconds unchanged.
									int time = (int)(l/1000);
									if(time < len){
										mChatroomActivityHolder.countdown_iv.setBackgroundDrawable(typedArray.getDrawable(time));
									}
								}
							}
							@Override
							public void onFinish() {
								mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
								startChangePlayLink(anchorInfoEntity);
							}
						};
						countDownTimer.start();
					}
				});
			}else if(num == 0){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
					}
				});
				// Called directly, not posted. startChangePlayLink posts its own view work to
				// mHandler.
				startChangePlayLink(anchorInfoEntity);
			}
		}else if(!TextUtils.isEmpty(bfmiao) && "-1".equals(bfmiao)){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Restoring the room's own link and clearing akey undo what setFridayRoomInfo
					// stored. Gift sending and the combo logic then point back at the room owner.
					if(anchorInfoEntity != null) {
						mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
					}
					mIsEnterChatroomEntity.akey = null;
					mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
					if(sendGiftPopView != null) {
						sendGiftPopView.setAkey(null);
					}
					if(null != mChatroomCaromLogic){
						mChatroomCaromLogic.goneDoubleStrike();
						mChatroomCaromLogic.setAkey(null);
					}
					Glide.with(MyApplicationProxy.getInstance().getApplication()).load(mChatroomRsEntity.userimage).error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
					mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
					mChatroomVideoViewLogic.setIsAttention();
					// Release the player before initVideoViewUI so the old stream stops before the
					// restored link is set up.
					mChatroomVideoViewLogic.releasePlayerVideo();
					mChatroomVideoViewLogic.initVideoViewUI();
				}
			});
		}
	}

	/**
	 * Synchronized because it can run from the countdown's finish and straight from
	 * startCountDown. It does nothing without a video logic, an anchor, or a non-empty link.
	 */
	private synchronized void startChangePlayLink(AnchorInfoEntity anchorInfoEntity){
		if(mChatroomVideoViewLogic == null || anchorInfoEntity == null){
			return;
		}
		if(TextUtils.isEmpty(anchorInfoEntity.a_roomVedioLink)){
			return;
		}
		// akey is updated right away, before the posted UI work, so later reads of
		// mIsEnterChatroomEntity see the new anchor.
		setFridayRoomInfo(anchorInfoEntity);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
				if(sendGiftPopView != null) {
					sendGiftPopView.changeSentToInfo(anchorInfoEntity);
				}
				if(null != mChatroomCaromLogic){
					mChatroomCaromLogic.goneDoubleStrike();
				}
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(anchorInfoEntity.a_headiconurl).error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
				mChatroomActivityHolder.name_textview.setText(anchorInfoEntity.a_username);
				mChatroomVideoViewLogic.setIsAttention();
				// The player restarts only when the link really changes. Switching to an anchor on
				// the same stream only refreshes the header, name and attention state.
				if(null != mChatroomRsEntity && !anchorInfoEntity.a_roomVedioLink.equals(mChatroomRsEntity.roomVedioLink)){
					mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
					mChatroomVideoViewLogic.releasePlayerVideo();
					mChatroomVideoViewLogic.initVideoViewUI();
				}
			}
		});
	}

	/**
	 * Copies the anchor fields into akey, creating it the first time. It does nothing if either
	 * object is null.
	 */
	private void setFridayRoomInfo(AnchorInfoEntity anchorInfoEntity){
		if(anchorInfoEntity != null && mIsEnterChatroomEntity != null) {
			if(null == mIsEnterChatroomEntity.akey){
				mIsEnterChatroomEntity.akey = new AnchorInfoEntity();
			}
			mIsEnterChatroomEntity.akey.a_roomVedioLink = anchorInfoEntity.a_roomVedioLink;
			mIsEnterChatroomEntity.akey.a_userid = anchorInfoEntity.a_userid;
			mIsEnterChatroomEntity.akey.a_username = anchorInfoEntity.a_username;
			mIsEnterChatroomEntity.akey.a_talentlevel = anchorInfoEntity.a_talentlevel;
			mIsEnterChatroomEntity.akey.a_richlever = anchorInfoEntity.a_richlever;
			mIsEnterChatroomEntity.akey.a_headiconurl = anchorInfoEntity.a_headiconurl;
			mIsEnterChatroomEntity.akey.a_role = anchorInfoEntity.a_role;
			mIsEnterChatroomEntity.akey.a_roomtype = anchorInfoEntity.a_roomtype;
		}
	}
	
	private void setPrivateMessageLogic(String PrivateMessage){
		if(null == mChatroomTabsLogic){
			return;
		}
		// Only a message equal to the last one is dropped; an earlier one that comes again is
		// queued. Empty messages are never compared, so each one is queued and lastPrivateMessage
		// keeps its value.
		boolean isRepeat = false;//重复
		if(!TextUtils.isEmpty(PrivateMessage)){
			if(PrivateMessage.equals(lastPrivateMessage)){
				isRepeat = true;
			}else {
				lastPrivateMessage = PrivateMessage;
			}
		}
		if(!isRepeat){
			mPrivateMessageList.add(PrivateMessage);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			// What 1 means is decided in ChatroomTabsLogic. The queue is passed in again on every
			// call.
			mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
		}
	}
	/**
	 * 守护的mp3
	 */
	public MediaPlayer createLocalMp3(){
		MediaPlayer mPlayer = MediaPlayer.create(this,R.raw.playguardian);
	    // The player is handed back stopped. Under MediaPlayer's state rules it has to be prepared
	    // again before start.
	    mPlayer.stop();
	    return mPlayer;
	}

	private void sendHandlerMessage(Object object,int what,long seond){
		android.os.Message message = new android.os.Message();
		message.what = what;
		message.obj = object;
		// The delay is in milliseconds.
		mHandler.sendMessageDelayed(message, seond);
	}

    /**
     * 敲红包的红包弹窗显示
     */
    private void showKnockRedenvelopes(final String content, final boolean isShowMyselfRed) {
        // Posted to the UI thread because it touches the red envelope layout and shows a popup. It
        // does nothing when no one is logged in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLoginEntity != null) {
                    if(mChatroomActivityHolder.redenvelop_layout != null) {
                        mChatroomActivityHolder.redenvelop_layout.updataRedEnvelopLable();
                    }
                    UyiRedEnvelopePopLogic.getInstance(ChatroomSeparateActivity.this)
                            .setRoomId(mChatroomRsEntity.roomid)
                            .showPopupWindow(content, isShowMyselfRed, new UyiLiveInterface.IRedEnvelopDialog() {
                                @Override
                                public void send23message(String productId, String price) {
                                    try {
                                        muc.sendMessage(productId);
                                    } catch (XMPPException e) {
                                    }
                                    // The local echo is added even when sending to the room fails,
                                    // because the XMPPException is ignored.
                                    sendLocalMsgToChatroom(productId);
                                }

                                @Override
                                public void removeRedEnvbySign(String sign) {
                                    mChatroomActivityHolder.redenvelop_layout.removeViewBySign(sign);
                                }

                                @Override
                                public void sendCommodMessage(String sendmessage) {
                                    // Format is "0@userid", then the sender's nickname, "@userid",
                                    // then the text.
                                    String message = "0@userid" + myNickName + "@userid" + sendmessage;
                                    try {
                                        muc.sendMessage(message);
                                    } catch (XMPPException e) {
                                    }
                                    sendLocalMsgToChatroom(message);
                                }
                            });

                }
            }
        });
    }

	private void handlerGiftImageCacheLogic(String messageStr,
			String[] messages, Message receiveMessage,
			GoodsListRsEntity goodsEntity, Bitmap bitmap ,boolean isShowGiftFold) {
		int groupCount = 1;
		try {
			// Field 13 is the group count. It defaults to 1 when missing or not a number.
			groupCount = (messages.length > 13) ? Integer.parseInt(messages[13]) : 1;
		} catch (Exception e) {
		}
		//判断礼物是否是本房间发出的
		boolean isSameRoom = true;
		// Field 8 is the room id. A gift is taken as from this room if the field is missing or our
		// room id is empty.
		if(messages.length > 8){//防空
			if (null != mChatroomRsEntity && !TextUtils.isEmpty(mChatroomRsEntity.roomid)
					&& !mChatroomRsEntity.roomid.equals(messages[8])) {
				isSameRoom = false;
			}
		}
		String[] product = null;
		String multipleGift = "";
		if(messages.length >= 16){
			// The -1 limit keeps trailing empty fields, so positions 2, 3 and 6 of field 15 stay
			// fixed even when blank.
			product = messages[15].split("@zz",-1);
		}
		if(null != product && product.length > 2) {
			multipleGift = product[2];
		}
		String isdefineAnim = null;
		JSONObject definejson = null;
		if(messageStr.contains("isdefineanim") && null != product && product.length > 3){
			try {
				definejson = new JSONObject(product[3]);
				isdefineAnim = definejson.getString("isdefineanim");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String currentType = "0";
		if(null != mChatroomVideoViewLogic) {
			currentType = mChatroomVideoViewLogic.getCurrentType();
		}
		String uidstring = "";
		if(messages.length >= 16){
			String[] product2 = messages[15].split("@zz",-1);
			if(null != product2 && product2.length > 6 && !TextUtils.isEmpty(product2[6])) {
				// Field 15 part 6 is Base64 text decoded to the JSON for AnimkeyEntity, which
				// describes composite animations.
				uidstring = CommonData.getUidFromBase64(product2[6]);
			}
		}
		AnimkeyEntity animkeyEntity = null;
		if (!TextUtils.isEmpty(uidstring)) {
			animkeyEntity = new Gson().fromJson(uidstring, AnimkeyEntity.class);
		}
		// 自己发送的礼物只处理本地消息
		boolean isMyselfGift = null != mLoginEntity && messages.length > 2
				&& (messages[2].equals(mLoginEntity.userid) || (messages.length > 6 && ChatroomUtil
				.isRealUserToStealth(messages[6], mLoginEntity.userid)))
				&& ("5".equals(messages[0]) || "995".equals(messages[0]) ||
					"4".equals(messages[0]) || "994".equals(messages[0]));
		// A gift sent by this user is handled only from its local copy, the one with the
		// LOCALMESSAGE property. The echo from the server is skipped, so fold, counts and
		// animation never run twice. Types 4, 5, 994 and 995 count as gift messages here.
		if (!isMyselfGift || ConstantUtil.LOCALMESSAGE.equals(receiveMessage.getProperty(ConstantUtil.LOCALMESSAGE))) {
			// 判断聊天区域是否显示连击礼物
			if(isShowGiftFold) {
				handlerGiftFoldLogic(messageStr, groupCount);
			}
			//处理头部花朵显示
			if(messages.length >= 9 && mChatroomRsEntity.roomid.equals(messages[8])) {
				updateTopLineCount(goodsEntity,messages);
			}
			//播放礼物动画
			String isPlayGiftAnim = mSave.getParameterSharePreference("giftSpecialEffect");
			// Animations need field 14 (product id), a gift from this room, and the
			// "giftSpecialEffect" preference set to "1". They play only when the current type is
			// "0".
			if(messages.length > 14 && isSameRoom && ("1".equals(isPlayGiftAnim))){
				if (null == mGoodsListService) {
					mGoodsListService = new GoodsListService();
				}
				GoodsListRsEntity goodsEntity1 = mGoodsListService
						.getGoodsByProductid(messages[14]);
				if (null != goodsEntity1 && "0".equals(currentType)) {
					if (null != animkeyEntity) {// 如果当前礼物 存在复合动画
						// Composite entries play in list order, one per known type; unknown types
						// are skipped. issanim "1" turns the whole list off.
						if(!"1".equals(animkeyEntity.issanim) && null != animkeyEntity.list && animkeyEntity.list.size() > 0){
							for (AnimTypeEntity animTypeEntity : animkeyEntity.list) {
								if(null != animTypeEntity){
									String type = animTypeEntity.type;
									switch (type)
									{
										case "1":
											playSingGiftAnim(goodsEntity1);
											break;
										case "5":
											playCustomGesutreAnim(definejson, bitmap);
											break;
										case "2":
											playCombinationAnim(messageStr, bitmap);
											break;
										case "4":
											playFrameAnim(messages[14], animkeyEntity);
											break;
										case "3":
											playScreenAnim(messages[14], animkeyEntity);
											break;
									}
								}
							}
						}
					}else{
						// Without composite data only one animation plays. The order is
						// full-screen svga, then frame, then custom gesture, then combination,
						// then the single gift animation.
						if(!TextUtils.isEmpty(goodsEntity1.svgaurl)){
							playScreenAnim(messages[14], null);//全屏礼物
						}else if(!TextUtils.isEmpty(goodsEntity1.frameurl)){
							playFrameAnim(messages[14], null);//帧动画
						}else if(!TextUtils.isEmpty(isdefineAnim) && isdefineAnim.equals("1")){//自定义
							playCustomGesutreAnim(definejson,bitmap);
						}else if(!TextUtils.isEmpty(multipleGift)){//复合礼物
							playCombinationAnim(messageStr,bitmap);//复合礼物
						}else if(!TextUtils.isEmpty(goodsEntity1.ganimlistjson)){
							playSingGiftAnim(goodsEntity1);//单礼物动画
						}
					}
				}
			}
		}

		// This runs whether or not the gift was shown above, for sgifttype "2" gifts in this room
		// while logged in.
		if(null != mLoginEntity && "2".equals(goodsEntity.sgifttype) && messages.length > 8 && mChatroomRsEntity.roomid.equals(messages[8])){
			onclickPopulerLoveLogic("2",-1,-1);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The topmost child of the animation layer gets every touch first. The event still goes on
		// to super, so the screen below keeps working.
		if(null != mChatroomActivityHolder.svgorframanim_rl){
			int svgorframanim_rl = mChatroomActivityHolder.svgorframanim_rl.getChildCount();
			if(svgorframanim_rl > 0){
				View childView = mChatroomActivityHolder.svgorframanim_rl.getChildAt(svgorframanim_rl-1);
				childView.dispatchTouchEvent(ev);
			}
		}
        if(ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP){
			// An entry effect is only cleared when the layout holds more than one child.
			if(mChatroomActivityHolder.enter_room_animal_bottom_rl.getChildCount() > 1) {
				View mentereffect_rl = mChatroomActivityHolder.enter_room_animal_bottom_rl.findViewById(R.id.entereffect_rl);
				if(null != mentereffect_rl){
					Animation animation = mentereffect_rl.getAnimation();
					if(null != animation){
						mentereffect_rl.clearAnimation();
					}
				}
			}
		}

		String ischatroomtype = "0";
		if(null != mChatroomVideoViewLogic){
			ischatroomtype = mChatroomVideoViewLogic.getCurrentType();
		}
		// In type "1" a tap is found by position on ACTION_UP. The small-screen icon is checked
		// first, and only when visible; otherwise the video area gets the click.
		if ("1".equals(ischatroomtype)) {
			if(ev.getAction() == MotionEvent.ACTION_UP){
				boolean isInView = CommonData.isTouchPointInView(mChatroomActivityHolder.chatroom_smallscreen_iv, (int)ev.getRawX(),(int)ev.getRawY());
				if( isInView){
					if(mChatroomActivityHolder.chatroom_smallscreen_iv.getVisibility() == View.VISIBLE) {
						if (null != mChatroomVideoViewLogic) {
							mChatroomVideoViewLogic
									.onClick(mChatroomActivityHolder.chatroom_smallscreen_iv);
						}
					}
				}else{
					boolean isInView1 = CommonData.isTouchPointInView(mChatroomActivityHolder.videoview_layout, (int)ev.getRawX(),(int)ev.getRawY());
					if(isInView1){
						if(null != mChatroomVideoViewLogic){
							mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.videoview_layout);
						}
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
