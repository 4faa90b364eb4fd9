package com.ixretix.uevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,UyiLiveInterface.IRelieveCloaking,UyiLiveInterface.AddFunctionCallBack,CollectURLNameCallBack,UyiLiveInterface.PeopelChanged,UyiLiveInterface.IChatRoomCommonBack,UyiLiveInterface.RedEnvelop{

	private ChatroomActivityHolder mChatroomActivityHolder;
	private PopularLoveLogic mPopularLoveLogic;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

	private ImageView chatroom_gift_btn;


	private AddFunctionLogic addFunctionLogic;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private MultiUserChat muc;
	private String myNickName;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private String lookModel;
	private String mD_CLevel="0";
	private String mD_BLevel="0";

	/**
	 * what==1 swaps in the send button and hides the gift, multifunction, task and balloon views;
	 * what==2 reverses this; any other value leaves the buttons untouched.
	 */
	private void setBottomFunctionBtStatus(int type, int what,CharSequence s){
		//如果是键盘弹起的话，键盘类型是type=1,cancel type=4
		if(what==1){//显示发送按钮，隐藏多功能按钮
			mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
			chatroom_gift_btn.setVisibility(View.GONE);
			mChatroomActivityHolder.multifunction_btn.setVisibility(View.GONE);
			if(addFunctionLogic!=null){
				addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
			}
			if(mPopularLoveLogic!=null){
				mPopularLoveLogic.hideBalloon(View.GONE,0);
			}
		}else{
			if(what==2){//显示多功能按钮
				mChatroomActivityHolder.send.setVisibility(View.GONE);
				chatroom_gift_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.VISIBLE);
				if(addFunctionLogic!=null){
					addFunctionLogic.setDynamicTaskIvIsShow(View.VISIBLE);
				}
				if(mPopularLoveLogic!=null){
					mPopularLoveLogic.showBalloon(View.VISIBLE,0);
				}
			}
		}


		// type 1 restores the draft saved for the active channel only when the box is empty; type
		// 3 saves an Editable draft or clears it on empty input; type 4 saves the current text and
		// then empties the box.
		if(type==1){//键盘事件
			if(s==null||s.length()==0){
				Editable edit =null;
				// The public and private drafts are kept as separate tags on send_msg, so
				// switching chat_switch never shows one channel's draft in the other.
				if(!mChatroomActivityHolder.chat_switch.isChecked()){
					edit =(Editable)mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_publicchat);
				}else if(mChatroomActivityHolder.chat_switch.isChecked()){
					edit=(Editable)mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_privatechat);
				}

				// A null tag (no saved draft) sets empty text.
				mChatroomActivityHolder.send_msg.setText(edit);
			}
			mChatroomActivityHolder.send_msg.setCursorVisible(true);
			if(LookModelUtil.isNightTimeStyle(this, lookModel)){
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
			}else{
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_fouce);
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), 0, DipUtils.dip2px(this, 4));
		}else if(type==3){
			if(!mChatroomActivityHolder.chat_switch.isChecked()){
				if(s instanceof Editable){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,s);
				}else if(s==null||s.length()<=0){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,null);
				}
			}else if(mChatroomActivityHolder.chat_switch.isChecked()){
				if(s instanceof Editable){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,s);
				}else if(s==null||s.length()<=0){
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,null);
				}
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), 0, DipUtils.dip2px(this, 4));
		}else if(type==4){
			//收起键盘，保存当前输入内容
			Editable edict=mChatroomActivityHolder.send_msg.getText();
			if(!mChatroomActivityHolder.chat_switch.isChecked()){
				mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat,edict);
			}else if(mChatroomActivityHolder.chat_switch.isChecked()){
				mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat,edict);
			}
			mChatroomActivityHolder.send_msg.setText("");
			mChatroomActivityHolder.send_msg.setCursorVisible(false);
			//需要切换不同的背景图

			if(LookModelUtil.isNightTimeStyle(this, lookModel)){
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.uc_plettermsg_frame_nigth_bg);
			}else{
				mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_unfouce);
			}
			mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.GONE);
			// Right padding returns to 12dp here because the face button is gone; types 1 and 3
			// use 0 while it is visible.
			mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4), DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4));
		}

	}
	/**
	 * Sends the level to the room before comparing it, so a message goes out even when the level
	 * is unchanged. Returns true only if a stored level changed and the nickname was rebuilt.
	 */
	private boolean setD_LevelUpdate(String level_type,String Level_data) throws XMPPException{
		//如果level等级发生改变就设置
		if(!TextUtils.isEmpty(Level_data)){
			// A non-numeric Level_data throws NumberFormatException, which is not caught here.
			int Level=Integer.parseInt(Level_data);
			if(Level>0){
				// Example: nickname "a", type "1", level 3 sends "32@useridа@userid1@userid3".
				muc.sendMessage("32@userid"+myNickName+"@userid"+level_type+"@userid"+Level);
				if("1".equals(level_type)){
					// Type "1" updates the C level and passes the current B level, so only C can
					// change; type "2" does the reverse. Other types return false after sending.
					return	d_levelChage(Level_data,mD_BLevel);
				}else if("2".equals(level_type)){
					return	d_levelChage(mD_CLevel,Level_data);
				}
			}
		}
		return false;
	}
	/**
	 * The parameters shadow the fields; this.mD_* are the stored values. Empty arguments never
	 * overwrite them.
	 */
	private boolean d_levelChage(String mD_CLevel,String  mD_BLevel){
		boolean isChanged=false;
		if(!TextUtils.isEmpty(mD_CLevel)&&!this.mD_CLevel.equals(mD_CLevel)){
			this.mD_CLevel=mD_CLevel;
			isChanged=true;
		}
		if(!TextUtils.isEmpty(mD_BLevel)&&!this.mD_BLevel.equals(mD_BLevel)){
			this.mD_BLevel=mD_BLevel;
			isChanged=true;
		}
		if(isChanged){
			// The nickname is rebuilt at most once, even when both levels change.
			changeMultiUserChatNickName();
		}
		return isChanged;
	}

	private String getEditTextDefault(String userName){
		return getString(R.string.chatroom_res_dui)+userName+getString(R.string.chatroom_res_say);
	}
	/**
	 * 窗口焦点变化时调用
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(mPopularLoveLogic!=null){
			// Refreshes the balloon position once the window has focus and views have their final
			// layout.
			mPopularLoveLogic.getCorPosition();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private boolean isNetConnection=true;
	private ChatroomVideoViewEntity getChatroomVideoViewEntity(){
		ChatroomVideoViewEntity mChatroomVideoViewEntity=new ChatroomVideoViewEntity();
		mChatroomVideoViewEntity.mChatroomRsEntity=mChatroomRsEntity;
		mChatroomVideoViewEntity.mChatroomActivityHolder= this.mChatroomActivityHolder;
		mChatroomVideoViewEntity.mUyiChatroomFloatLogic=this.mUyiChatroomFloatLogic;
		mChatroomVideoViewEntity.mLoginEntity=this.mLoginEntity;
		mChatroomVideoViewEntity.mChatroomTabsLogic=this.mChatroomTabsLogic;
		mChatroomVideoViewEntity.mPopularLoveLogic=this.mPopularLoveLogic;
		// Copies the flag's value at call time; later changes to isNetConnection are not seen by
		// this entity.
		mChatroomVideoViewEntity.isNetConnection = this.isNetConnection;
		mChatroomVideoViewEntity.mVideoViewListener=new VideoViewListener() {
			@Override
			public void surfaceDestroyed() {
				if(mPopularLoveLogic!=null){
					// The balloon is drawn over the video, so it is hidden when the surface goes
					// away.
					mPopularLoveLogic.hideBalloon(View.GONE,0);
				}
			}

			@Override
			public void surfaceCreated() {

			}
		};
		return mChatroomVideoViewEntity;
	}

	private void initSuspended(){
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is handled; returning false leaves the event to the click
				// listener set above.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()){
						if(mLoginEntity!=null){
							// Users blocked by the phone limit get message 1 instead of the
							// popular love action.
							if(mLimitByUnPhoneLogic.isLimitActivity()){
								mLimitByUnPhoneLogic.setHandlerMessage(1);
							}else{
								onclickPopulerLoveLogic("2",event.getX(),event.getY());

							}
						}
					}
				}
				return false;
			}
		});
		switchClickType(100);
	}

	/**
	 * 移除旧的消息监听，并用新的昵称重新创建聊天室
	 */
	private void resetMultiUserChat(String nickStr){
		try{
			if(muc!=null&&mLoginEntity!=null){
				// The old listener is removed first so the dropped chat delivers no more messages;
				// muc is set to null before recreating. Nothing happens when muc or the login is
				// null.
				muc.removeMessageListener(chatroomMessageListener);
				muc=null;
				createMultiUserChat(nickStr);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
