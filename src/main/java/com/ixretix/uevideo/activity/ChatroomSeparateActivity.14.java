package com.ixretix.uevideo.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.ixretix.uevideo.http.entity.SysMsgInfoEntity;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天室
 */
public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop
{

	private Handler mHandler;
	private IsEnterChatroomEntity mIsEnterChatroomEntity ;
	private MultiUserChat muc;
	/** 要显示的消息列表 **/
	private  LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();

	
	private String type;
	public MyDialog mMyDialog;
	private  LoginEntity mLoginEntity;

	private ChatroomRsEntity mChatroomRsEntity;


	/**该activity的布局控制器**/
	private ChatroomActivityHolder mChatroomActivityHolder;
	
	private boolean isRoomSeparate= false;
	// 聊天Tab面板：包括信息聊天、TS面板
	private ChatroomTabsLogic mChatroomTabsLogic;// 公屏聊天，神马小助手，头条

	private ChatroomMessageManager mMessageManager;// 公屏聊天，神马小助手，头条
	
	private PhoneInformationUtil mPhoneUtil;
	/** 玩游戏-弹出框 */
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
	//赠送礼物
	private SendGiftPopView sendGiftPopView;
	//全屏小窗口
	private AudienceSmallRoomPopLogic  audienceSmallRoomPopLogic;
	
	private String myNickName;
	
	protected String mPosition;
	private String mD_CLevel="0";
	private String mD_BLevel="0";
	private CarPositionPopLogic mCarPositionPopLogic;

	/**
	 * 隐身->在线聊天室
	 */
	@Override
	public void changeStealthToOnline() {
		
		mLoginEntity = DB_CommonData.getLoginInfo(null);	
		ChatroomUtil.getInstance(this, mChatroomRsEntity)
		.setType(type, mPosition)
		.setEnterType("3")
		.requestIsEnterChatroom(new UyiIsEnterChatroomCallBack(){
			@Override
			public void isEnterCallback(boolean result,String  mssage,IsEnterChatroomEntity isEnterChatroomEntity,IsEnterChatroomRs mIsEnterChatroomRs) {
				
				if (isFinishing()) {
					return;
				}
				if (result) {
					
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity)
					.tichuChatroom(mChatroomRsEntity, true);// 踢出成功（仅成功才能进入聊天室）
					mMyDialog.getToast(getApplicationContext(), mssage);
					finish();
				}else{
					mIsEnterChatroomEntity = isEnterChatroomEntity;
					try {
						if (muc != null && muc.isJoined()) {
							
							mMessageManager.setPulicMessage(mPublicMessageList,100001);
							mMessageManager.setPulicMessage(mPublicMessageList,100002);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							String caraniminfo = null;
							String guardanimiinfo = null;
							String entereffect = null;
							String carcontent = null;
							
							if (mIsEnterChatroomEntity != null) {
								caraniminfo = mIsEnterChatroomEntity.caraniminfo;
								guardanimiinfo = mIsEnterChatroomEntity.guardanimiinfo;
								entereffect = mIsEnterChatroomEntity.entereffect;
								carcontent = mIsEnterChatroomEntity.carcontent;
							}
							
							
							myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity,
									mD_CLevel,mD_BLevel);
							muc.changeNickname(myNickName);
							if (!"1".equals(mLoginEntity.isonstealth)) {
								ArrayList<SysMsgInfoEntity> sysmsglist = mIsEnterChatroomEntity.sysmsglist;
								for (int i = 0; i < sysmsglist.size(); i++) {
									mPublicMessageList.add(sysmsglist.get(i).content);
									mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								}
								muc.sendMessage("18@userid" + myNickName + "@userid"
										+ carcontent + "@userid" + mLoginEntity.carimage + "@userid" // 赠送的座驾和小喇叭
										+ caraniminfo + "@userid" + guardanimiinfo + "@userid" + entereffect );// 入场特效
							}
							
						}
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
		if(mUyiGameViewPopLogic !=null){
			mUyiGameViewPopLogic.reEnterGameRoom();//重登游戏房间
		}
	}
	private void resetGiftTotalValue(){
		if((mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext())) !=null){
			TextView balance_textview = (TextView) findViewById( R.id.balance_textview);
			if(balance_textview !=null){
				String content = mLoginEntity.myGold + getString(R.string.userinfo_res_bi);
				balance_textview.setText(content);
			}
		}
		
	}
	private void sendAudCountMessage(String userAction) {
		if (TextUtils.isEmpty(myNickName)
				|| muc == null
				|| !muc.isJoined()) {
			return;
		}
		
		try {
			String[] splitUsername = myNickName.split("@userid", -1);
			
			String message = myNickName;
			int showCount = 0;
			if ("1".equals(userAction)) {
				 showCount = ChatroomUtil.randomFakeUser(11, 8);
			}else {
				showCount = -ChatroomUtil.randomFakeUser(11, 5);
			}
			if (myNickName.length() >= 6
					&& mIsEnterChatroomEntity != null) {
				
				int rs = 0;
				if (mChatroomRsEntity == null
						|| TextUtils.isEmpty(mChatroomRsEntity.count)
						|| "0".equals(mChatroomRsEntity.count)) {
					if (mIsEnterChatroomEntity != null) {
						rs = Integer.parseInt(mIsEnterChatroomEntity.count);
					}
				}else {
					rs = Integer.parseInt(mChatroomRsEntity.count);
				}
				
				message = splitUsername[0] + "@userid" +
						splitUsername[1] + "@userid" +
						splitUsername[2] + "@userid" +
						splitUsername[3] + "@userid" +
						splitUsername[4] + "@userid" +
						(rs+showCount);
			}
			
			if ("1".equals(userAction)) {
				muc.sendMessage("17@userid" + message + "@userid" + showCount);
			}else {
				muc.sendMessage("17@userid" + message + "@userid" + 0);
			}
		} catch (XMPPException e) { // ignore
		}catch (NumberFormatException e) {
		} 
	}
	/**
	 * 发送消息至公屏
	 * */
	private void sendPublicMessage(String message){
		String SendMsg = "35@userid"+myNickName+"@userid"+"<font color='#333333'>"+message+"</font>";
		try {
			muc.sendMessage(SendMsg);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	public void readyDraw() {
		mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
		mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		
		isShowTopAndBallonCount(false);
	}
	/**
	 * 显示活动弹窗
	 */
	private void showActivityPopups(String oacitvityPopups){
		String hActivity = null;
		if(mIsEnterChatroomEntity !=null){
			hActivity = mIsEnterChatroomEntity.hactivity;
		}
		if(!TextUtils.isEmpty(oacitvityPopups)){
			UyiRoomUrlPopLogic	mUyiRoomUrlPopLogic = UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity otherChatroomRsEntity) {
					enterOtherRoomDialog(otherChatroomRsEntity,null);
				}
				@Override
				public void closeDialog() {
				}
			});
			mUyiRoomUrlPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow(oacitvityPopups);
		}
	
	}

	/**
	 * 弹出窗口的高度
	 * @return
	 */
	protected  int  getPopupWindowHight(){
		int result = 0;
		if(mChatroomActivityHolder.tab_layout_in !=null){
			result = mChatroomActivityHolder.tab_layout_in.getHeight();
		}
		
		if(mPhoneUtil == null){
			mPhoneUtil = PhoneInformationUtil.getInstance(this);
		}
		int currentWidth = mPhoneUtil.getScreenW();
		int currentHeight = mPhoneUtil.getScreenH();
		int statusBarH = mPhoneUtil.getStatusBarHeight();
		
		if(result <= 0){
			
			result = currentHeight - currentWidth *3/4 - statusBarH -DipUtils.dip2px(this, 48.0F);
		}
		
		
		return result;
	}
	private void showActivityPopup(String oacitvityPopups){
		
		String hActivity = "";
		if(mIsEnterChatroomEntity !=null){
			hActivity = mIsEnterChatroomEntity.hactivity;
		}
		if(!TextUtils.isEmpty(oacitvityPopups)){
			UyiRoomUrlPopLogic	mUyiRoomUrlPopLogic = UyiRoomUrlPopLogic.getInstance(this, new WebJSNativeInvoke.WebJSNativeCallBack() {
				@Override
				public void enterChatRoom(ChatroomRsEntity otherChatroomRsEntity) {
					enterOtherRoomDialog(otherChatroomRsEntity,null);
				}
				@Override
				public void closeDialog() {
				}
			});
			mUyiRoomUrlPopLogic.setWindowsSize(CommonData.getActivityHight(this,mPhoneUtil,hActivity)).showPopupWindow(oacitvityPopups);
		}
	}

	
	/**
	 * 	踢出、禁言等提示
	 */
	public void parse46(final String[] rsarray) {
		try {
			if (mLoginEntity == null) {
				return;
			}
			if (rsarray.length > 2) {
				if(("-1".equals(rsarray[1])) || (mLoginEntity.userid.equals(rsarray[1]))){//如果收到-1或者自己的id需要处理
					if ("1".equals(rsarray[2])) {// 被踢下线
						if(mCarPositionPopLogic !=null && !isRoomSeparate){
							// 将用户踢离麦位
							mCarPositionPopLogic.requestParOrleave("-1","2");
						}
						
						exitLogin();
						if (rsarray.length > 3) {
							mHandler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											if (sendGiftPopView != null
													&& sendGiftPopView.isShowing()) {
												sendGiftPopView.dismis();
											}
											onResume();
											createMultiUserChat("2");
												String msgContent = "";
												if (!TextUtils.isEmpty(rsarray[3])) {
													 msgContent = rsarray[3];// 提示语
												}
												new MyDialog().getAlertDialog(
													ChatroomSeparateActivity.this, null,
													msgContent,
													getString(R.string.util_ok),
													getString(R.string.util_cancel),
													new UyiCommonCallBack() {
														@Override
														public void commonCallback(
																boolean b, String text, String action) {
														}
													});
										}
									}, 500L);// 延迟重登录
						}
						
						
						
					} else if ("2".equals(rsarray[2])) {//被禁言
						if (rsarray.length > 3) {
							mHandler.post(new Runnable() {
								@Override//回主线程显示提示语
								public void run() {
									if (!TextUtils.isEmpty(rsarray[3])) {
										new MyDialog().getToast(ChatroomSeparateActivity.this,rsarray[3]);
									}
									
								}
							});
						}
					}  else if("3".equals(rsarray[2])){
						if (rsarray.length > 3) {
							mHandler.post(new Runnable(){
								public void run() {
									String msgContent = "";
									if (!TextUtils.isEmpty(rsarray[3])) {
										 msgContent = rsarray[3];// 提示语
									}
									new MyDialog().getAlertDialog(ChatroomSeparateActivity.this, null, msgContent, ChatroomSeparateActivity.this.getString(R.string.util_ok),
											ChatroomSeparateActivity.this.getString(R.string.util_cancel), new UyiCommonCallBack() {
													@Override
													public void commonCallback(boolean b, String text, String action) {
													}
												});
								};
							});
							
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

 
	/**
	 * 	礼物排行榜
	 */
	public void parse45(final String[] rsarray) {
		try {
			 String showInfo = rsarray[2];
			 String parseInfo = CommonData.getUidFromBase64(showInfo);
			 if (!TextUtils.isEmpty(parseInfo)) {
				 final RoomGiftRankEntity entity = new Gson().fromJson(parseInfo, RoomGiftRankEntity.class);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(mChatroomActivityHolder.gift_rank_layout !=null){
								mChatroomActivityHolder.gift_rank_layout.upDataGiftInfo(entity);
						}
						
					}
				});
				
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 显示人气值
	 * */
	private void setAudienceNum(final String num) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mChatroomActivityHolder.chatroom_audience_text != null) {
					int i = 0;
					if (!TextUtils.isEmpty(num)
							&& CommonData.isNumeric(num)) {
						i = Integer.parseInt(num);
					}
					if (i > 50) {
						mChatroomActivityHolder.chatroom_audience_text.setText(i + getString(R.string.chatroom_res_visitor_person));
						if (audienceSmallRoomPopLogic != null) {
							audienceSmallRoomPopLogic.setNum(String.valueOf(i));
						}
					}
					
				}
			};
		});

	}

	

	
	@Override
	public void showLoginPage() {
		
	}

	@Override
	public void touchChattingListView() {
		
	}

}
