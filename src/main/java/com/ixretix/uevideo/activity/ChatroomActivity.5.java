package com.ixretix.uevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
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
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

public class ChatroomActivity extends MyMainAcitvity implements
		UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,
		UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult  , UyiLiveInterface.IChatRoomCommonBack,ActivityClickListener{

	private String myNickName = null;

	public MultiUserChat muc;
	protected ChatroomRsEntity mChatroomRsEntity;
	private String mD_BLevel;
	private String mD_CLevel;
	protected ChatroomActivityHolder mChatroomActivityHolder;//UI元素类
	protected PopularLoveLogic mPopularLoveLogic = null;// 人气之声

	protected ChatroomTabsLogic mChatroomTabsLogic;
	protected ChatroomCaromLogic mChatroomCaromLogic;

	private LoginEntity mLoginEntity;

	protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private ImageView chatroom_gift_btn;

	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	private AddFunctionLogic addFunctionLogic;
	private boolean isNetConnection;//网络是否已连接

	private String lookModel;
	private int keyBoardhight;//键盘高度

	PacketListener chatroomMessageListener;

	// bottomType 1 shows the send button, 2 the gift and more buttons;
	// mType 1 restores the saved input, 3 saves the given text, 4 saves and clears the input
	private void setBottomFunctionBtStatus(int mType, int bottomType, CharSequence text) {
		try {
			if(1==bottomType){
				mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
				chatroom_gift_btn.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.GONE);
				if (addFunctionLogic != null)
					addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
				if (mPopularLoveLogic != null)
					mPopularLoveLogic.hideBalloon(View.GONE, 0);
			}else if(2==bottomType){
				mChatroomActivityHolder.send.setVisibility(View.GONE);
				chatroom_gift_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.multifunction_btn.setVisibility(View.VISIBLE);
				if (addFunctionLogic != null)
					addFunctionLogic.setDynamicTaskIvIsShow(View.VISIBLE);
				if (mPopularLoveLogic != null)
					mPopularLoveLogic.showBalloon(View.VISIBLE, 0);
			}

			if (mType == 1) {

				// The saved draft is restored only when no text is given. The tag must hold an
				// Editable or null, or the cast fails.
				if(text == null || text.length() == 0){
					if (!mChatroomActivityHolder.chat_switch.isChecked()){
						text = (Editable) mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_publicchat);
					}	else if (mChatroomActivityHolder.chat_switch.isChecked()) {
						text = (Editable) mChatroomActivityHolder.send_msg.getTag(R.id.chatroomedit_privatechat);
					}
					mChatroomActivityHolder.send_msg.setText(text);
				}
				mChatroomActivityHolder.send_msg.setCursorVisible(true);
				if (LookModelUtil.isNightTimeStyle(this, lookModel))
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
				else
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_fouce);
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),0, DipUtils.dip2px(this, 4));
			} else if (mType == 3) {
				if (!mChatroomActivityHolder.chat_switch.isChecked()) {
					// Non-empty text that is not Editable leaves the saved draft unchanged. Only
					// empty or null text clears it.
					if (text instanceof Editable) {
						mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, text);
					} else {
						if (text == null || text.length() <= 0)
							mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, null);
					}
				} else if (mChatroomActivityHolder.chat_switch.isChecked()) {
					if (text instanceof Editable) {
						mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, text);
					} else {
						if (text == null || text.length() <= 0)
							mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, null);
					}
				}
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),0, DipUtils.dip2px(this, 4));
			} else if (mType == 4) {

				// The text is saved before setText("") because clearing first would store an empty
				// draft.
				Editable sendText = mChatroomActivityHolder.send_msg.getText();
				if (!mChatroomActivityHolder.chat_switch.isChecked()) {
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, sendText);
				} else if (mChatroomActivityHolder.chat_switch.isChecked()) {
					mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, sendText);
				}
				mChatroomActivityHolder.send_msg.setText("");
				mChatroomActivityHolder.send_msg.setCursorVisible(false);
				if (LookModelUtil.isNightTimeStyle(this, lookModel))
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.uc_plettermsg_frame_nigth_bg);
				else
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.shape_pcroom_et_unfouce);
				mChatroomActivityHolder.chatroom_face_btn.setVisibility(View.GONE);
				// The right padding is 12dp only here, where the face button is hidden. In the
				// other modes the visible button occupies that side.
				mChatroomActivityHolder.send_msg.setPadding(DipUtils.dip2px(this, 12),DipUtils.dip2px(this, 4),DipUtils.dip2px(this, 12), DipUtils.dip2px(this, 4));
			}
		} catch (Exception e) {
		}

	}

	private ChatroomVideoViewEntity getChatroomVideoViewEntity(){
		ChatroomVideoViewEntity cvve = new ChatroomVideoViewEntity();
		cvve.mChatroomRsEntity = mChatroomRsEntity;
		cvve.mChatroomActivityHolder = mChatroomActivityHolder;
		cvve.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
		cvve.mLoginEntity = mLoginEntity;
		cvve.mChatroomTabsLogic = mChatroomTabsLogic;
		cvve.mPopularLoveLogic = mPopularLoveLogic;
		// isNetConnection is copied at call time. A later change in connectivity is not seen by
		// this entity, while the other fields share the live objects.
		cvve.isNetConnection = isNetConnection;
		cvve.chatroomCaromLogic = mChatroomCaromLogic;
		cvve.mVideoViewListener = new VideoViewListener() {

			@Override
			public void surfaceDestroyed() {
			}

			@Override
			public void surfaceCreated() {
			}
		};
		return cvve;
	}


	private void initSuspended(){
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Touches count only when the layer is clickable and a login exists. Accounts
					// limited by mLimitByUnPhoneLogic get the limit message instead.
					if (mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable() && mLoginEntity != null){
						if (mLimitByUnPhoneLogic.isLimitActivity()) {
							mLimitByUnPhoneLogic.setHandlerMessage(1);
						}else{
							onclickPopulerLoveLogic("2", event.getX(), event.getY());
						}
					}
				}
				// Returning false lets the click listener set in initSuspended still receive the
				// event.
				return false;
			}
		});
		switchClickType(100);
	}

	private void resetMultiUserChat(String closeOrExtiType){
			try {
				if (muc != null && mLoginEntity != null){
					// The listener is removed before leave() so the old room delivers nothing more
					// to it. The rejoin happens only when both muc and the login are present.
					// Failures are printed and the chat may stay null.
					muc.removeMessageListener(chatroomMessageListener);
					muc.leave();
					muc = null;
					createMultiUserChat(closeOrExtiType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (mPopularLoveLogic != null)
			mPopularLoveLogic.getCorPosition();
		// The height of tab_layout_in is recorded as the keyboard height each time window focus
		// changes.
		if (mChatroomActivityHolder.tab_layout_in != null)
			keyBoardhight = mChatroomActivityHolder.tab_layout_in.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	private boolean setD_LevelUpdate(String m_CollectURLType, String D_level) throws XMPPException {
		if (!TextUtils.isEmpty(D_level)) {
			int level = Integer.parseInt(D_level);
			if (level > 0) {
				muc.sendMessage("32@userid"
						+ this.myNickName + "@userid"
						+ m_CollectURLType + "@userid" + level);
				// Type "1" passes D_level as the C level and keeps the current B level. Type "2"
				// keeps the current C level and passes D_level as the B level.
				if ("1".equals(m_CollectURLType)) {
					return d_levelChage(D_level, mD_BLevel);
				} else if ("2".equals(m_CollectURLType)) {
					return d_levelChage(mD_CLevel, D_level);
				}
			}
		}

		return false;
	}

	/**
	 * mD_CLevel and mD_BLevel must be non-null before any non-empty argument arrives, or equals()
	 * throws. The nickname is changed at most once per call, and only when a level actually
	 * differs.
	 */
	private boolean d_levelChage(String D_clevel, String D_blevel) {
		boolean b = false;
		if (!TextUtils.isEmpty(D_clevel)
				&& !this.mD_CLevel.equals(D_clevel)) {
			this.mD_CLevel = D_clevel;
			b = true;
		}
		if (!TextUtils.isEmpty(D_blevel)
				&& !this.mD_BLevel.equals(D_blevel)) {
			this.mD_BLevel = D_blevel;
			b = true;
		}
		if (b)
			changeMultiUserChatNickName();
		return b;
	}

	private String getEditTextDefault(String name) {
		String defaultStr = this.getString(R.string.chatroom_res_dui) + name
				+ this.getString(R.string.chatroom_res_say);
		return defaultStr;
	}
}
