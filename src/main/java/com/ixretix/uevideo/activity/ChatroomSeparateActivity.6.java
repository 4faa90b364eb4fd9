package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomSeparateEntity;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.packet.Message;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged,UyiLiveInterface.IChatRoomCommonBack,UyiLiveInterface.RedEnvelop
		{

	private	ChatroomRsEntity mChatroomRsEntity;

	public MyDialog mMyDialog;
	private Handler mHandler;
	private LoginEntity mLoginEntity;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private String type;
	protected String mPosition;
	private AudienceListLogic mAudienceListLogic;
	private String lookModel;

	private UserGuideListLogic mUserGuideListLogic;//新手任务logic
	private PopularLoveLogic mPopularLoveLogic;//人气爱心logic
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private AddFunctionLogic addFunctionLogic;

	private boolean isRoomSeparate=false;
	private String mD_CLevel="0";
	private String mD_BLevel="0";
	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomActivityHolder mChatroomActivityHolder;

	/**
	 * 取红包内容的信息，然后进行拼装用作显示
	 * temp[28] 为红包类型
	 * @param data 红包格式拼装前的data
	 * @param temp 被分割的完整红包数据
	 * @return 拼装后的数据
	 */
	private String spellRedDeloptData(String data, String[] temp) {

			// At least 29 fields are needed because temp[18] to temp[28] are read below. Shorter
			// or null input returns data unchanged.
			if(temp==null||temp.length<29)
				return data;
			// A temp[28] other than "1", "2" or "3" appends no type code, but the user fields are
			// still appended.
			if("2".equals(temp[28]))
				data+="28";
			else if("1".equals(temp[28]))
				data+="22";
			else if("3".equals(temp[28]))
				data+="47";
			data += "@userid"+temp[18]+"@userid"+temp[19]
					 +"@userid"+temp[20]+"@userid"+temp[21]+"@userid"+temp[22]+ "@userid"+temp[23]+"@userid"
					 +temp[24]+"@userid"+temp[25]+"@userid"+temp[26]+"@userid"+temp[2]+"@userid"+temp[27];

			if("9".equals(temp[0])){//聊天背景
				// temp[31] is optional. It is appended only when the array is long enough and the
				// field is not empty.
				if(temp.length>31&&!TextUtils.isEmpty(temp[31])){
					data += temp[31];
				}

			}else if("33".equals(temp[0])){//公屏转大号礼物
				// temp[32] is optional in the same way. Without the length check, shorter messages
				// of this kind would throw.
				if(temp.length>32&&!TextUtils.isEmpty(temp[32])){
					data += temp[32];
				}

			}else if("200".equals(temp[0])){//乘坐飞机
				if(temp.length>32&&!TextUtils.isEmpty(temp[32])){
					data += temp[32];
				}

			}

		return data;
	}

	/**
	 * 拼装全站红包
	 * @param data
	 * @param temp
	 * @return 拼装后的数据
	 */
	private String spellSystemRedDeloptData(String data, String[] temp) {
		// The same minimum of 29 fields applies here, since indexes up to 28 are read.
		if(temp==null||temp.length<29)
			return data;
		if("2".equals(temp[28]))
			data+="11";
		else if("1".equals(temp[28]))
			data+="7";
		else if("3".equals(temp[28]))
			data+="200";

		data += "@userid"+temp[18]+"@userid"+temp[19]+
				"@userid" +temp[20]+"@userid"+ temp[21]+"@userid"+temp[22]+"@userid"+temp[23]+
				"@userid" +temp[2]+"@userid"+ temp[3]+"@userid"+temp[4]+"@userid"+temp[5]+
				"@userid" +temp[6]+"@userid"+ temp[7]+"@userid"+temp[8]+"@userid"+temp[9]+
				"@userid" +temp[10]+"@userid"+ temp[11]+"@userid"+temp[12]+"@userid"+temp[13]+
				"@userid" +temp[14]+"@userid"+ temp[15]+"@userid"+temp[24]+"@userid" +temp[25]+
				"@userid" +temp[26]+"@userid"+temp[27];
		return data;
	}
	private void  enterOtherRoomDialog(final ChatroomRsEntity entity, final String redEnvelopeStr){
		String title=getString(R.string.userinfo_res_broadcastreturn);
		String nickName="\u3016"+entity.username+"\u3017";
		String message = String.format(getString(R.string.chatroom_res_confirm_enterchatroom),nickName);
		MyDialog.getInstance().getAlertDialog(this, title, message, null, true, new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isConfirm, String mTitle,
									   String mMessage) {
				if(isConfirm){
					// The dialog callback's thread is not fixed, so finishing and starting the
					// activity is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							enterOtherRoom(entity, redEnvelopeStr);
						}
					});

				}
			}
		});
	}

	private void  enterOtherRoom(final ChatroomRsEntity entity, final String redEnvelopeStr){
		// Choosing the room already open does nothing. mChatroomRsEntity must already be set here.
		if(!mChatroomRsEntity.roomid.equals(entity.roomid)){
			ChatroomSeparateEntity serviceEntity = MyApplicationProxy.getInstance().getmChatroom2ServiceEntity();
			// The separate service is stopped only when it is holding the room being entered, so
			// the same room does not end up open twice.
			if(serviceEntity!=null&&serviceEntity.mChatroomRs!=null&&serviceEntity.mChatroomRs.roomid.equals(entity.roomid)){
				stopService(new Intent(this, ChatroomSeparateService.class));
			}
			finish();
			// The player is released before the new activity starts, so two players do not run at
			// once.
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			ChatroomActivity.isPressEnter=false;
			Intent mIntent=new Intent(this,ChatroomSeparateActivity.class);
			// The new instance receives the target room through the "chatroomRs" extra. The
			// "message" extra is added only when there is red-envelope text.
			mIntent.putExtra("chatroomRs",entity);
			if(!TextUtils.isEmpty(redEnvelopeStr))
				mIntent.putExtra("message",redEnvelopeStr);
			startActivity(mIntent);
	}

	}
	/**
	 * 判断是否可以进入房间信息
	 */
	private void isEnterRoomHandler(){
		
		ChatroomUtil.getInstance(this,mChatroomRsEntity).
		setType(type,mPosition).setEnterType("1").requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
			
			@Override
			public void isEnterCallback(boolean result, String info,final IsEnterChatroomEntity entity,IsEnterChatroomRs gifData) {
				if(result){
					// A true result means entry is refused. The room is left with the flag set to
					// true, the info text is shown, and the activity closes.
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
					mMyDialog.getToast(getApplicationContext(), info);
					finish();
				}else {
					if(initEnterRoomTip(entity)){
						// This must be stored before setIsEnterChatroomInfo below, which reads the
						// field instead of its argument.
						mIsEnterChatroomEntity=entity;
						mChatroomActivityHolder.redenvelop_layout.setRedEnvelopData(entity.redlist).intRedLableLayout();
						if(gifData!=null){
							// The guide logic is built only on the first entry result that carries
							// gift data. Later results reuse it.
							if(mUserGuideListLogic==null){
								UyiLiveInterface.IH5AttentionCallBack callback = new UyiLiveInterface.IH5AttentionCallBack() {
									@Override
									public void attentionCallBack(MessageEntityRs rs) {
										if(rs != null && !TextUtils.isEmpty(rs.friendid)){
											// When the login or the room does not match, "-1" is
											// sent for that id.
											String userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
											String videoid = "-1";
											boolean isFriend = false;
											// Following the current room's own host goes through
											// the video logic. Any other friend id goes through
											// the generic attention request.
											if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid) && mChatroomRsEntity.roomid.equals(rs.friendid)){
												isFriend = true;
												videoid = mChatroomRsEntity.roomid;
											}
											if(isFriend){
												mChatroomVideoViewLogic.addAttentionLogic();
											}else{
												UyiAttentionManageLogic attentionLogic = UyiAttentionManageLogic.getIntance(ChatroomSeparateActivity.this);
												attentionLogic.setIsToast(true);
												attentionLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
													@Override
													public void addAttentionResult(boolean b, FriendAttendEntity rs) {

													}
												}, 1010, userid, rs.friendid, videoid);
											}
										}
									}
								};
								mUserGuideListLogic = new UserGuideListLogic(ChatroomSeparateActivity.this,gifData.guidelist,callback);
								mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
							}
						}
						if(addFunctionLogic!=null){
							addFunctionLogic.setDynamicTaskData(entity.taskkey);
						}
						mAudienceListLogic=new AudienceListLogic(ChatroomSeparateActivity.this,
								mIsEnterChatroomEntity.ptime,mChatroomRsEntity.roomid,1);
						mAudienceListLogic.setmRoomStyle(1);
						mAudienceListLogic.setLookModel(lookModel);
						mAudienceListLogic.setPeopelChangedCallBack(ChatroomSeparateActivity.this);
						mAudienceListLogic.setCallBack(ChatroomSeparateActivity.this);
						mChatroomTabsLogic.setPersonNumline(entity.startcount);
						mChatroomTabsLogic.setPublicChatLoopTime(ChatroomUtil.getPublicChatReflashTime(entity.servermark));
						setIsEnterChatroomInfo(entity);
						createMultiUserChat("3");
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,false);
						// A limit of "-1" or a non-numeric value leaves the input length
						// unlimited. For example, "30" caps the message box at 30 characters.
						if(entity.r_auth!=null&&!"-1".equals(entity.r_auth.limit)&& CommonData.isNumeric(entity.r_auth.limit))
						{
							int limit = Integer.valueOf(entity.r_auth.limit);
							mChatroomActivityHolder.send_msg.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
						}
						if(mPopularLoveLogic!=null){
							mPopularLoveLogic.setUserGuideListLogic(mUserGuideListLogic);
							mPopularLoveLogic.initBallonIsShow(entity.servermark);
							if(entity.r_auth!=null){
								mPopularLoveLogic.sendPopularLove(entity.r_auth.btime, entity.r_auth.bcount);
							}
							mPopularLoveLogic.updataIsVBalloon(entity.isvballoon);
							// The balloon award data is applied 500 ms later, after the calls
							// above that set up balloon state.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mPopularLoveLogic.setAwardBallonData(entity.blist);									
								}
							}, 500);
						}
						if(mChatroomVideoViewLogic!=null){
							ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).saveFriendInfo(mChatroomRsEntity,entity.isattention);
							mChatroomVideoViewLogic.setIsAttention();
							mChatroomVideoViewLogic.setIsCloseRoomSound(mChatroomRsEntity.roomid,mIsEnterChatroomEntity.f_roomid, mIsEnterChatroomEntity.isclosesound);
						}
						Glide.with(ChatroomSeparateActivity.this)
								.load(entity.s_image)
								.error(R.drawable.default_visitor)
								.into(mChatroomActivityHolder.small_header_imageview);
					}
				}
			}
		});
	}
	/**
	 * @return 是否继续进入房间
	 */
	private boolean initEnterRoomTip(IsEnterChatroomEntity entity) {
		//进入房间的结果 1 成功 2 不成功，提示后关闭房间  3 继续进入
		//4 提示后继续进入  5 弹出对话框后继续进入  6为强制退出客户端
		
		if(TextUtils.isEmpty(entity.o_type)||"1".equals(entity.o_type)){
			return true;
		}else if("2".equals(entity.o_type)){
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			// The activity is closed here, so the caller must skip the rest of the room setup.
			// That is why this branch falls through to false.
			finish();
		}else if("3".equals(entity.o_type)){
			return true;
		}else if("4".equals(entity.o_type)){
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			return true;
		}else if("5".equals(entity.o_type)){
			mMyDialog.getAlertDialog(this, entity.o_title, entity.o_content, null, true, new UyiCommonCallBack() {
				
				@Override
				public void commonCallback(boolean isConfirm, String title,
						String errorInfo) {
					
				}
			});
			return true;
		}else if("6".equals(entity.o_type)){
			if(!TextUtils.isEmpty(entity.o_content))
				mMyDialog.getToast(ChatroomSeparateActivity.this, entity.o_content);
			// This ends the whole process, so the return false below is only reached through the
			// "2" branch.
			System.exit(0);
		}else{
			return true;
		}
		return false;
	}

	/**
	 * 设置进入房间之后的第一次信息
	 */
	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity) {
		createShareData();
		// The level defaults of "0" are kept when no entry result is stored.
		if(mIsEnterChatroomEntity!=null){
			mD_CLevel=mIsEnterChatroomEntity.d_clevel;
			mD_BLevel=mIsEnterChatroomEntity.d_blevel;
		}
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mIsEnterChatroomEntity!=null){
					if(mChatroomVideoViewLogic!=null){
						mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
					}
					mChatroomActivityHolder.gift_rank_layout.setServermark(mIsEnterChatroomEntity.servermark)
							.setRoomType(1)
							.setHeadLineNum(mIsEnterChatroomEntity.tcount)
							.setBallonNum(mIsEnterChatroomEntity.userpopular)
							.setGiftRankInfo(mIsEnterChatroomEntity.grlist)
							.starAddItemView();
					// The audience count is overwritten only when the server sent one, so an empty
					// value keeps the count already shown.
					if(!TextUtils.isEmpty(mIsEnterChatroomEntity.count)){
						mChatroomRsEntity.count=mIsEnterChatroomEntity.count;
						setAudienceNum(mChatroomRsEntity.count);
					}

					// groupid and agshortname keep their earlier values when the entry result
					// leaves them empty.
					if(!TextUtils.isEmpty(entity.groupid)){
						mChatroomRsEntity.groupid=entity.groupid;
					}
					if(!TextUtils.isEmpty(entity.agshortname)){
						mChatroomRsEntity.agshortname=entity.agshortname;
					}
					if(!TextUtils.isEmpty(entity.watermark)){//正能量水印
						// The watermark text is parsed as HTML, so markup in it is rendered rather
						// than shown as raw text.
						mChatroomActivityHolder.watermark_tv.setText(Html.fromHtml(entity.watermark));
					}
				}

			}
		});
		
	}


	private void handlerMulitChatroomMessage(){
		// The flag keeps a second call from handling messages while a pass is already running. It
		// is cleared only after the pass ends.
		if(!isChatroomMessageRun){
			isChatroomMessageRun=true;
			try {
				// The 50 ms pause lets messages that arrive close together pile up so that one
				// drain handles them as a single batch.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			if(chatroomMessageQueue.size()>0){
				ArrayList<Message> array=new ArrayList<Message>();
				// drainTo moves everything queued at this moment into the local list. Messages
				// that arrive while the batch is being handled stay in the queue for the next
				// pass.
				chatroomMessageQueue.drainTo(array);
				int size=array.size();
				for (int i = 0; i < size; i++) {
					handlerChatroomMessage(array.get(i));
				}
				if(chatroomMessageQueue.size()>0){
					handlerMulitChatroomMessage();
				}else{
					if(mMessageThread!=null)
						mMessageThread.suspend();
				}
			}
			isChatroomMessageRun=false;
		}
	}
	private ChatroomMessageThread mMessageThread;
	private LinkedBlockingQueue<Message> chatroomMessageQueue=new LinkedBlockingQueue<>();
	private boolean isChatroomMessageRun=false;

}
