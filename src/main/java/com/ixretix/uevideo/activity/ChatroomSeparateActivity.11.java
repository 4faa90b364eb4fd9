package com.ixretix.uevideo.activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {
	private MultiUserChat muc;
	private PhoneInformationUtil mPhoneUtil;
	private SendGiftPopView sendGiftPopView;
	private LoginEntity mLoginEntity;
	private String myNickName;
	public MyDialog mMyDialog;
	private ChatroomActivityHolder mChatroomActivityHolder;
	private PopularLoveLogic mPopularLoveLogic;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private ExecutorService mHandlerSendGiftExecutorService;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private int experiencelevel=0;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private boolean isHeaderPage = true;// true:输入键盘界面,false:表情界面
	private UseLastFaceLogic mUseLastFaceLogic;
	private ChatroomRsEntity mChatroomRsEntity;
	private String lookModel;

	@Override
	public void medalClicked(String medalName,String lev){
		if(mMyDialog != null){
			// Medals are looked up by level. A description is shown only when the entry exists and
			// its description is non-empty; the HTML is flattened to plain text.
			MedalEntity medalEntity=(MedalEntity) UyiRequestGiftList.getMedalList().get(lev);
			if(medalEntity!=null && !TextUtils.isEmpty(medalEntity.medaldes)){
				mMyDialog.getAlertDialog(this, true, medalEntity.medalname, Html.fromHtml(medalEntity.medaldes).toString(), getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
					public void commonCallback(boolean isSubmit, String requestCode, String data) {

					}
				});
			}
		}
	}

	/**
	 * 切隐切身份
	 */
	public void changeOnLineState() {
		// The stealth/online switch is refused while a mic connection is active.
		if(mChatroomVideoViewLogic!=null && mChatroomVideoViewLogic.isIsconnMircing()){
			mMyDialog.getToast(this, getString(R.string.chatroom_res_connectmirc_onsteal_tip));
		}else{
			// isonstealth "1" means the user is currently hidden, so the prompt offers switching
			// to online; otherwise it offers switching to stealth.
			String message = "1".equals(mLoginEntity.isonstealth) ? getString(R.string.chatroom_res_stealthchangeonline) : getString(R.string.chatroom_res_onlinechangestealth);
			mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
				public void dialogStyle(MyAlertDialog.Builder builder) {
					// lookModel "2" selects the night dialog style.
					if ("2".equals(lookModel)) {
						LookModelUtil.setDialogNightStyle(ChatroomSeparateActivity.this, builder);
					}
				}
			}).getAlertDialog(this, getString(R.string.util_tips), message, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
				public void commonCallback(boolean isSubmit, String requestCode, String data) {
					if (isSubmit) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).requestMStealthName(ChatroomSeparateActivity.this, mChatroomRsEntity.roomid, mLoginEntity, ChatroomSeparateActivity.this);
						shutMultifunction(true);
					}
				}
			});
		}
	}


	/**
	 * 获取弹射的数值大小
	 * 
	 * @param giftType
	 */
	private synchronized void onclickPopulerLoveLogic(String giftType, float x, float y) {
		if (mPopularLoveLogic != null && mLoginEntity != null) {
			// The level is re-read on each tap. If the text is not a number it becomes 0; if the
			// text is empty the previous value is kept.
			if(!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
				try {
					experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (Exception e) {
					experiencelevel = 0;
				}
			}
			int bulletNum = mPopularLoveLogic.getCurrentBalloonCount();
			int sigleBulletCount = 1;
			if ("1".equals(giftType)) {
				if (experiencelevel >= 11) {
					// Type "1" fires one balloon below level 11 and 1 + (level − 10) from level 11
					// up, capped at the balloons available. For example, level 13 fires 4, or
					// fewer if fewer remain.
					sigleBulletCount = 1 + experiencelevel - 10;
				}
				bulletNum = bulletNum >= sigleBulletCount ? sigleBulletCount : bulletNum;

			}else if("2".equals(giftType)){
				// Type "2" with no balloons left still calls the layout with 0. With balloons
				// left, it is blocked, and message 1 is raised when the limit check reports the
				// activity as restricted.
				if(bulletNum<=0){
				}else{
					if (mLimitByUnPhoneLogic.isLimitActivity()) {
						mLimitByUnPhoneLogic.setHandlerMessage(1);
						return;
					}
				}
			}else{
				// Any other gift type always fires exactly one balloon.
				bulletNum = 1;
			}
			mPopularLoveLogic.onclickPopulerLoveLayout(mPopularLovelCallBack, x, y, bulletNum);
		}
	}

	/**
	 * 计算弹出区域，背景的高度
	 */
	private int[] calculatePopWindowPos(View popView) {
		final int[] windowPos = new int[2];
		mPhoneUtil = PhoneInformationUtil.getInstance(this);
		mPhoneUtil.getScreenW();
		final int screenHight = mPhoneUtil.getScreenH();
		popView.measure(0, 0);
		int menuHight = popView.getMeasuredHeight();
		windowPos[0] = popView.getMeasuredWidth();
		// The y offset subtracts the popup height twice, placing it two menu heights above the
		// screen bottom. For example, screen 1920 and menu 300 gives 1320.
		windowPos[1] = screenHight - menuHight - menuHight;
		return windowPos;
	}

	/**
	 * 关闭多功能界面
	 */
	private void shutMultifunction(boolean isDismiss) {
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		// Closing the panels always returns to the keyboard page state, even if the function
		// layout stays visible.
		this.isHeaderPage = true;
		if(isDismiss){
			mChatroomActivityHolder.function_layout.setVisibility(View.GONE,0);
		}
	}

	/**
	 * 开关键盘
	 */
	private void controllKeyHeader(boolean isDown, final int viewId) {
		if (isDown) {
			this.isHeaderPage = false;
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);

			// The 100 ms delay lets the soft keyboard close before the face or function panel is
			// shown, so the two do not overlap.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (viewId == R.id.chatroom_face_btn) {
						if(mUseLastFaceLogic!=null)mUseLastFaceLogic.handlerUseLastLogic();
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
						mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
						setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
					} else if (viewId == R.id.multifunction_btn) {
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE,0);
					}
				}
			}, 100);

		} else {
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
			setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
			this.isHeaderPage = true;
		}

	}

	/**
	 * 选择礼物
	 */
	public void sendgiftshowPopwindow(String userid){
		sendGiftPopView=SendGiftPopView.getInstance(this);
		sendGiftPopView.setiChatRoomCommonBack(this);
		sendGiftPopView.setLookModel(lookModel);
		// The popup is a shared instance, so listeners are reattached on every open.
		sendGiftPopView.setWindowsSize(getPopupWindowHight()).showPopupWindow(mChatroomRsEntity, userid, new GoodsListCallBack() {
			public void sendgiftCallBack(int mCount,
					String mSendTo,
					GoodsListRsEntity mGoodsListEntity,
					SendGiftByTypeRs sendGiftByTypeRs,
					String isdefine,
					String issbcast) {
				ChatroomCaromEntity chatroomCaromEntity=new ChatroomCaromEntity();
				chatroomCaromEntity.mCount=mCount;
				chatroomCaromEntity.mSendTo=mSendTo;
				chatroomCaromEntity.mGoodsListEntity=mGoodsListEntity;
				chatroomCaromEntity.sendGiftByTypeRs=sendGiftByTypeRs;
				chatroomCaromEntity.isdefine=isdefine;
				chatroomCaromEntity.issbcast=issbcast;
				mChatroomCaromLogic.setCaromBaseInfo(chatroomCaromEntity);

				handlerSendGiftMessage(mCount, mSendTo, mGoodsListEntity,sendGiftByTypeRs, 0);
			}
			public void selectDefine(boolean isSelect, String gid, int productid) {
				if(isSelect) {
					mChatroomActivityHolder.hdgift_rl.selectDefine(gid,productid);
					readyDraw();
				}else{
					mChatroomActivityHolder.hdgift_rl.dismiss();
					isShowTopAndBallonCount(true);
					mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				}
			}
			public void startGestureDraw(String gid, int productid) {
				mChatroomActivityHolder.hdgift_rl.setImagePaint(gid,productid);
			}

			@Override
			public void popuDismiss(int viewId) {
				isShowTopAndBallonCount(true);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.hdgift_rl.dismiss();
			}
			@Override public void sentDownEvent(MotionEvent event) {
				mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(event);
			}
		});
		mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {
			@Override public void getGestureNum(int num) {sendGiftPopView.setGestureGiftNum(num);}
			@Override public void dismis() {
				isShowTopAndBallonCount(true);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				// When the gesture drawing is dismissed, the gift count resets to 1.
				sendGiftPopView.setGestureGiftNum(1);
			}
		});
	}

	private Handler mHandler;
	/**
	 * 发送礼物信息
	 *
	 * @param count            数量
	 * @param mSendTo          目标
	 * @param mGoodsListEntity 商品数据
	 * @param caromCount       连击次数
	 */
	private void handlerSendGiftMessage(final int count, final String mSendTo,
									  final GoodsListRsEntity mGoodsListEntity,
									  final SendGiftByTypeRs sendGiftByTypeRs,
									  final int caromCount) {


		final String mTalentLevel = sendGiftByTypeRs.talentlevel;
		final String mRichesLevel = sendGiftByTypeRs.richeslevel;
		final JSONObject points=new JSONObject();
		try {
			points.put("isdefineanim",sendGiftByTypeRs.isdefineanim);
			points.put("dtime",sendGiftByTypeRs.dtime);
			points.put("dexittime",sendGiftByTypeRs.dexittime);
			points.put("list",mChatroomActivityHolder.hdgift_rl.getJsonPoints(sendGiftByTypeRs.isdefineanim));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mHandlerSendGiftExecutorService == null){
			// A single worker thread, created on first use and then kept, so gift sends run one at
			// a time in submission order.
			mHandlerSendGiftExecutorService = Executors.newFixedThreadPool(1);
		}
		mHandlerSendGiftExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				// Posts message 18 to the UI handler 200 ms later; this runs on the worker thread,
				// and only the Handler touches the UI.
				mHandler.sendEmptyMessageDelayed(18, 200);
				//广播
				try {
					// A float broadcast is sent only when issbcast is "1" or "2" and ptype is not
					// "2". The null check on sendGiftByTypeRs comes after it was already
					// dereferenced above.
					if(sendGiftByTypeRs != null &&("1".equals(sendGiftByTypeRs.issbcast) || "2".equals(sendGiftByTypeRs.issbcast))&&!"2".equals(mGoodsListEntity.ptype)) {
						String giftfloatmsg = mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName,mSendTo,count,mGoodsListEntity.productid,mChatroomRsEntity,sendGiftByTypeRs.issbcast);
						mUyiChatroomFloatLogic.sendBroadcast(giftfloatmsg);
					}
					Thread.sleep(100);
					String msgType="5";
					// Products with ptype "2" go out as message type 4; every other ptype goes out
					// as type 5.
					if("2".equals(mGoodsListEntity.ptype))msgType="4";
					String mCaromCount="";
					// The carom count is appended only when positive, so 0 leaves an empty field
					// between the "@zz" separators rather than the text "0".
					if(caromCount>0)mCaromCount+=caromCount;

					String msgNick2=null;
					if("4".equals(mGoodsListEntity.sgifttype)){
						// Both branches build the same payload, so sgifttype "4" changes nothing
						// in the sent text. Fields: type, sender nick, target, count, productid,
						// getintegral, then "@zz"-separated carom count and gid.
						msgNick2=msgType+"@userid"+myNickName+"@userid"+mSendTo+"@userid"+count+"@userid"+mGoodsListEntity.productid+
								"@userid"+sendGiftByTypeRs.getintegral+"@zz"+ mCaromCount+"@zz"+sendGiftByTypeRs.gid;
					}else{
						msgNick2=msgType+"@userid"+myNickName+"@userid"+mSendTo+"@userid"+count+"@userid"+mGoodsListEntity.productid+
								"@userid"+sendGiftByTypeRs.getintegral+"@zz"+ mCaromCount+ "@zz" + sendGiftByTypeRs.gid;
					}
					String shakeGiftStatus="0";
					if(!TextUtils.isEmpty(mGoodsListEntity.svgaurl))shakeGiftStatus="1";
					// The "@zz" fields are appended in a fixed order: points JSON, shake flag ("1"
					// only when svgaurl is non-empty), rewarddes, animkey. Receivers split on
					// these separators, so the order and count of fields must not change.
					String msgNick3 = msgNick2+"@zz"+points.toString()+"@zz"+shakeGiftStatus + "@zz" + sendGiftByTypeRs.rewarddes+"@zz"+sendGiftByTypeRs.animkey;
					// The local copy is shown before the network send. If muc.sendMessage throws,
					// the sender still sees the gift, and the other members do not.
					sendLocalMsgToChatroom(msgNick3);
					mHandler.sendEmptyMessage(12);
					muc.sendMessage(msgNick3);
				} catch (XMPPException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				try {
					ArrayList<SendGiftByTypeRsEntity> list = sendGiftByTypeRs.list;
					ArrayList<SendGiftByTypeRsEntity> lists= sendGiftByTypeRs.lists;
					//幸运礼物
					if( null != lists && lists.size()>0) {//礼物循环
						for (int j = 0; j < lists.size(); j++) {
							sendLuckGiftLogic(lists.get(j), false);
						}
					}else if (null != list && list.size()>0) {//礼物循环
						for (int i = 0; i < list.size(); i++) {
							sendLuckGiftLogic(list.get(i), true);
						}
					}
					// Private-message notices go out from plists on every send, whatever branch
					// was taken above.
					sendLuckGiftToPrivateMessageLogic(sendGiftByTypeRs.plists);
				} catch (Exception e){
					e.printStackTrace();
				}
				try {
					//土豪人气升级 发送通知
					int richesLevel = Integer.parseInt(mRichesLevel);
					int talentLevel = Integer.parseInt(mTalentLevel);
					if(talentLevel!=-1){
						// Level-up notice format: 16, nick, kind (2 = talent, 1 = riches), new
						// level, target.
						String talentLevelMessage="16@userid"+myNickName+"@userid2@userid"+talentLevel+"@userid"+mSendTo;
						muc.sendMessage(talentLevelMessage);
					}
					if(richesLevel!=-1) {
						String richesLevelMessage="16@userid"+myNickName+"@userid1@userid"+richesLevel+"@userid"+mSendTo;
						muc.sendMessage(richesLevelMessage);
						sendHandlerMessage(null, 24, 0l);
					}
					setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);
				}catch (NumberFormatException e){ }
				catch (XMPPException e){
				}

			}
		});

	}
	/**
	 * 幸运礼物中奖
	 * @param sendGiftByTypeRsEntity
	 * @param isOld
	 * @throws XMPPException
	 */
	private void sendLuckGiftLogic(SendGiftByTypeRsEntity sendGiftByTypeRsEntity, boolean isOld) throws XMPPException {
		if(sendGiftByTypeRsEntity != null){
			GoodsListRsEntity currentGoodListEntity = (GoodsListRsEntity) UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
			// The announced coin total is multiplier × unit value. For example, lukeyvalue "5"
			// with pvalue "10" gives 50. Either value being non-numeric throws, and the exception
			// propagates to the caller's catch, which stops the rest of the loop.
			String msgNickLuck = "@userid"+myNickName+"@userid"+currentGoodListEntity.pname+"中奖"+sendGiftByTypeRsEntity.lukeyvalue+"倍，获得"+(Integer.parseInt(sendGiftByTypeRsEntity.lukeyvalue) * Integer.parseInt(currentGoodListEntity.pvalue))+"金币@userid"+currentGoodListEntity.productid+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
			String msgNickBroad = "@userid"+myNickName+"@userid" + sendGiftByTypeRsEntity.luckybroadcastdes;
			if(isOld){
				muc.sendMessage("13" + msgNickLuck);
			}else{
				// When the entity gives no type, the public lucky message uses "2" as its type;
				// the private path defaults to "1".
				String type = "2";
				if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
					type = sendGiftByTypeRsEntity.type;
				}
				String msgNick= "@userid"+myNickName+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+type+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
				muc.sendMessage("13" + msgNick);
			}
			if (!TextUtils.isEmpty(sendGiftByTypeRsEntity.luckybroadcastdes) && mUyiChatroomFloatLogic != null) {
				// The float broadcast is prefixed with type "4" and is sent only when
				// luckybroadcastdes is present.
				mUyiChatroomFloatLogic.sendBroadcast("4"+msgNickBroad);
			}
		}
	}
	/**
	 * 幸运礼物中奖 私信
	 */
	private void sendLuckGiftToPrivateMessageLogic(ArrayList<SendGiftByTypeRsEntity> plists) {
		if(plists!=null && plists.size()>0){
			for (int i = 0; i < plists.size(); i++) {
				final SendGiftByTypeRsEntity sendGiftByTypeRsEntity=plists.get(i);
				if(sendGiftByTypeRsEntity != null){
					GoodsListRsEntity currentGoodListEntity = (GoodsListRsEntity) UyiRequestGiftList.getGiftList().get(sendGiftByTypeRsEntity.productid);
					String type = "1";
					if(!TextUtils.isEmpty(sendGiftByTypeRsEntity.type)){
						type = sendGiftByTypeRsEntity.type;
					}
					String msgNick="13@userid"+myNickName+"@userid"+sendGiftByTypeRsEntity.des+"@userid"+type+"@userid"+sendGiftByTypeRsEntity.lukeyvalue;
					boolean isSendMsg=true;
					// Split with limit -1 so empty trailing fields are kept and the indexes stay
					// fixed.
					String[] message = msgNick.split("@userid", -1);
					int length=message.length;
					// A 9th field equal to "2" or "show2" suppresses the private message.
					if(length>=9){
						boolean fls2 = "2".equals(message[8]);
						boolean fls22 = "show2".equals(message[8]);
						if (fls2 || fls22) {
							isSendMsg = false;
						}
					}
					// The message built above has only six fields, so the length check of 9 is
					// never met and index 6 is out of range. Because message.length >= 7 is false,
					// the private message is never sent from this path.
					if(mLoginEntity!=null && message.length>=7 && (mLoginEntity.userid.equals(message[2]) || ChatroomUtil.isRealUserToStealth(message[6], mLoginEntity.userid)) && isSendMsg){
						setPrivateMessageLogic(msgNick);
					}
				}
			}
		}
	}


}
