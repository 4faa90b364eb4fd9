package com.ixretix.uevideo.activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {

	private MultiUserChat muc;
	private ChatroomActivityHolder mChatroomActivityHolder;
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRsEntity;
	private Handler mHandler;
	public MyDialog mMyDialog;

	private String myNickName;
	private String privateUserInfo = "";

	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	private ChatroomTabsLogic mChatroomTabsLogic;
	private AESOperator aesOperator;

	private boolean isHeaderPage = true;

	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	private ChatroomVideoViewLogic mChatroomVideoViewLogic;

	private boolean isRunExit = false;
	private boolean isRunShowChatMessage = true;

	private PopularLoveLogic mPopularLoveLogic;

	private UseLastFaceLogic mUseLastFaceLogic;

	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	private AnimManageLogic mBottomAnimManageLogic = null;
	private UserGuideListLogic mUserGuideListLogic;

	private String mD_CLevel = "0";
	private String mD_BLevel = "0";

	private ChatroomCaromLogic mChatroomCaromLogic;

	private String type;

	private void changePrivateUser(String newUserInfo, String newEditText) {
		changePrivateUser(newUserInfo, newEditText, null);
	}
	@Override
	public void changeMultiUserChatNickName() {
		try {
			mLoginEntity = DB_CommonData.getLoginInfo(ChatroomSeparateActivity.this);
			// The nickname holds the current mD_CLevel and mD_BLevel values, so it is rebuilt on
			// each change.
			myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
			// 修改昵称;
			muc.changeNickname(myNickName);
		} catch (XMPPException e1) {
		}
	}

	@Override
	public void openGuardianSuccessMessage(String id, String level) {

		if (muc != null && muc.isJoined()) {
			try {

				// 修改昵称;

				if (!setD_LevelUpdate("1", level)) {
					changeMultiUserChatNickName();
				}
				// Type-27 message: nine fields joined by "@userid", the room owner's fields and
				// the id from the open-guardian callback last.
				String mesKey = "27" + "@userid" + myNickName + "@userid" + mChatroomRsEntity.username + "@userid"
						+ mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid"
						+ mChatroomRsEntity.userimage + "@userid" + id;

				muc.sendMessage(mesKey);
			} catch (XMPPException e) {
			}
		}
	}

	/*
	 * 将控件的切换隐藏出来
	 *
	 * @type:100 为公聊 101为私聊 102 弹窗 103 在线用户；
	 */
	public void switchClickType(int type) {
		switch (type) {
		case 100:// 公聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomActivityHolder.chat_switch.setChecked(false);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setHint(getString(R.string.message_res_inputcontent));
			// The draft kept in the view tag for each chat type is brought back only while the
			// input is raised or off the header page; otherwise the text is left as is.
			if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
				Object editTag = mChatroomActivityHolder.send_msg
						.getTag(R.id.chatroomedit_publicchat);
				if (editTag == null) {
					mChatroomActivityHolder.send_msg.setText("");
				} else {
					if (editTag instanceof Editable) {
						mChatroomActivityHolder.send_msg.setText((Editable) editTag);
					}
				}
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;
		case 101: // 私聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}

			mChatroomActivityHolder.chat_switch.setChecked(true);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(privateUserInfo)) {
				// With no private target chosen, the room owner becomes the default target; the
				// first "@userid" field is the name in the hint.
				privateUserInfo = mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid
						+ "@userid" + mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity
						+ "@userid" + mChatroomRsEntity.userimage;
			}
			if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
				Object editTag = mChatroomActivityHolder.send_msg
						.getTag(R.id.chatroomedit_privatechat);
				if (editTag == null) {
					mChatroomActivityHolder.send_msg.setText("");
				} else {
					if (editTag instanceof Editable) {
						mChatroomActivityHolder.send_msg.setText((Editable) editTag);
					}
				}
			}

			mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));

			// Users not allowed to chat privately can open the tab but cannot focus the input; the
			// face panel and keyboard close.
			if (!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
				mChatroomActivityHolder.send_msg.setFocusable(false);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(
						mChatroomActivityHolder.chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			if (mBottomAnimManageLogic != null && mHandler != null) {
				// Posted so the bottom animation is closed after the current layout pass.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mBottomAnimManageLogic.closeAnim();
					}
				});
			}
			break;
		case 102: // 弹窗管家
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}

			mChatroomTabsLogic.setViewPageItem(2);
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 103:// 在线用户
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);

			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			mChatroomTabsLogic.refreshAudList();
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		}
	}

	private boolean sendChatMessage() {
		// 点击发送时，将编辑的消息发送出去;
		try {
			String content = mChatroomActivityHolder.send_msg.getText().toString().trim();

			// Emoji spans are turned back into their text codes before the empty check, so a
			// message of only faces is still sent.
			content = SwitcheSpan.getSmileStr(content);

			if (content == null || "".equals(content)) {// 发送的消息不能为空;
				mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_sendmessageempty));
				return false;
			}

			// The content is dropped when isIllegalCharacter returns false.
			if (!ChatroomUtil.isIllegalCharacter(content)) {
				return false;
			}
			// Without muc the message is not sent; a new room connection is started instead.
			if (muc != null) {
				if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 100) {
						if ("1".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
							// Public messages are sent as "0@userid<nick>@userid<text>" and logged
							// to the server with chat type "1".
							content = 0 + "@userid" + myNickName + "@userid" + content;

							sendLocalMsgToChatroom(content);
							upChatMessageToSever(content, "1");
							mChatroomActivityHolder.send_msg.setText("");
							shutdownKeyboardFace();
							return true;
						} else if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						if ("1".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
							if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
								// Private messages use prefix 7 with the target's fields between
								// nickname and text, or prefix 6 when no target is set; both log
								// with chat type "2".
								content = 7 + "@userid" + myNickName + "@userid" + privateUserInfo
										+ "@userid" + content;

								sendLocalMsgToChatroom(content);
								upChatMessageToSever(content, "2");
							} else {
								content = 6 + "@userid" + myNickName + "@userid" + content;

								sendLocalMsgToChatroom(content);
								upChatMessageToSever(content, "2");
							}
							mChatroomActivityHolder.send_msg.setText("");
							shutdownKeyboardFace();
							return true;
						} else if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.privatedes);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 102) {
					}
				}
			} else {
				mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_sendmessagefail));
				createMultiUserChat("1");
			}
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {

		}
		return false;
	}

	private void upChatMessageToSever(String content, String chatType) {
		String myFriendID = "-1";
		if ("2".equals(chatType)) {
			if (!TextUtils.isEmpty(privateUserInfo)) {
				// The -1 limit keeps trailing empty fields, so index 1 is the second "@userid"
				// field of privateUserInfo; with fewer than two fields myFriendID stays "-1",
				// which is what public messages send.
				String[] splitPrivateStr = privateUserInfo.split("@userid", -1);
				if (splitPrivateStr.length > 1) {
					myFriendID = splitPrivateStr[1];
				}
			}
		}

		ChatmessageRq chatmessageRq = new ChatmessageRq();

		String t = String.valueOf(System.currentTimeMillis());
		chatmessageRq.userid = mLoginEntity.userid;
		chatmessageRq.p = mLoginEntity.password;
		chatmessageRq.roomid = mChatroomRsEntity.roomid;
		chatmessageRq.friendid = myFriendID;
		chatmessageRq.type = chatType;
		chatmessageRq.t = t;
		try {
			// check encrypts the timestamp joined to the content, e.g. t "1700" and content "hi"
			// give "1700_hi"; t is read once so check and the t field match. If encryption throws,
			// the field keeps its prior value and the request is still sent.
			chatmessageRq.check = aesOperator.encrypt(t + "_" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			chatmessageRq.content = aesOperator.encrypt(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chatmessageRq.channelID = LocalInformation.getChannelId(this);
		chatmessageRq.version = UpdataVersionLogic.mCurrentVersion;
		chatmessageRq.deviceid = LocalInformation.getUdid(this);


		new HttpMessage(new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				ChatmessageRs chatmessageRs = (ChatmessageRs) msg.getData().getParcelable("result");
				if (chatmessageRs != null) {
					if ("0".equals(chatmessageRs.result)) {
						if (mChatroomTabsLogic != null) {
							// A server result of "0" withdraws the message already shown locally,
							// matched by chat type and content.
							mChatroomTabsLogic.cancleMessage(chatType, content);
						}
					} else if ("1".equals(chatmessageRs.result)) { // 成功

						if (chatmessageRs.key != null) {
							try {
								chatmessageRs.key.content = aesOperator.decrypt(chatmessageRs.key.content);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (mChatroomTabsLogic != null) {
								// Even on success the server can ask for withdrawal with iscancel
								// "2"; key.type and the decrypted key.content pick the message.
								if ("2".equals(chatmessageRs.key.iscancel)) {
									mChatroomTabsLogic.cancleMessage(chatmessageRs.key.type,
											chatmessageRs.key.content);
								}
							}
							// Only issend "1" relays the message. Public type "1" goes to the room
							// through muc, only when muc is non-null; private type "2" goes
							// through RqLogic to the user id taken from privateUserInfo.
							if ("1".equals(chatmessageRs.key.issend)) {

								try {
									if (muc != null && "1".equals(chatmessageRs.key.type)) { // 公聊

										muc.sendMessage(chatmessageRs.key.content); // 将消息发送给群成员发送
									} else if ("2".equals(chatmessageRs.key.type)) { // 私聊

										RqLogic.getInstance()
												.sendChatroomMessage(
														getApplicationContext(),
														mChatroomRsEntity.roomid,
														ChatroomUtil
																.getRealUserid(privateUserInfo),
														chatmessageRs.key.content); // 私聊消息发送
									}
								} catch (XMPPException e) {
									mMyDialog.getToast(ChatroomSeparateActivity.this,
											getString(R.string.chatroom_res_sendmessagefail));
									// A failed room send shows a toast and resets the multi-user
									// chat.
									resetMultiUserChat("1");
								}

							}

						}
					}
				}

			}
		}, 10174, chatmessageRq);
	}

	public void insertIcon(String pngName, int facesId) {
		// Faces are inserted only below the input's max length; one face still counts as the whole
		// pngName length.
		if (ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg
				.getText().length()) {// 未达到输入框最大长度;
			SpannableString spannableString = new SpannableString(pngName);

			Drawable drawable = getResources().getDrawable(facesId);
			// Each face is drawn as a 20 dp square on the text baseline.
			int mSize = DipUtils.dip2px(this, 20.0F);
			drawable.setBounds(0, 0, mSize, mSize);
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			spannableString.setSpan(span, 0, pngName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			// A collapsed cursor inserts; a selection is replaced by the face.
			if (start == end) {
				mChatroomActivityHolder.send_msg.getText().insert(start, spannableString);
			} else {
				mChatroomActivityHolder.send_msg.getText().replace(start, end, spannableString);
			}
			// The cursor is placed after the face, at start plus the pngName length.
			mChatroomActivityHolder.send_msg.setSelection(start + spannableString.length());

			if (mUseLastFaceLogic != null) {
				mUseLastFaceLogic.saveMessageFace(facesId + "");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Back first closes an open face panel, function panel or non-header page and
				// returns to the header page; only from the header page can it lead to leaving the
				// room.
				if (!isHeaderPage
						|| mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE
						|| mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.function_layout.setVisibility(View.GONE, View.VISIBLE);
					mChatroomActivityHolder.chatroom_face_btn
							.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					isHeaderPage = true;
				} else {
					if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isExitRoomByPort())) {
						// Second back press inside the window: chat and game messages stop being
						// shown first, then either the mic link is ended or the activity finishes.
						if (isRunExit) {

							mChatroomTabsLogic.setShowMessage(false);
							if (mUyiGameViewPopLogic != null) {
								mUyiGameViewPopLogic.setShowMessage(false);
							}
							isRunShowChatMessage = false;

							if (mChatroomVideoViewLogic.isIsconnMircing()) {
								mChatroomVideoViewLogic.requestFinishConnMirc(true);
							} else {
								this.finish();
							}
						} else {

							GetDialogInfoEntity finishDialog = getGetDialogInfoEntityFinishActivity();

							// When the balloon dialog entry applies, it is shown instead of arming
							// the exit window, so isRunExit stays false and back never exits
							// directly.
							if (finishDialog != null) {
								SpecialDialogLogic specialDialogLogic = new SpecialDialogLogic(
										ChatroomSeparateActivity.this, finishDialog);
								specialDialogLogic.handlerDialogLogic();
							} else {
								// 再按一次退出，超时后由 mHandler 复位
								isRunExit = true;
								mMyDialog.getToast(getApplicationContext(),
										getString(R.string.util_exit_chatroom));
								// Arms the "press back again" window: isRunExit stays true for
								// 2000 ms, and a second back press inside it leaves the room;
								// message 13 is posted to mHandler after that delay.
								mHandler.sendEmptyMessageDelayed(13, 2000L);
							}
						}

					}

				}
			} catch (Exception e) {

			}

		}
		// Always returns false, including when back was handled.
		return false;
	}

	private GetDialogInfoEntity getGetDialogInfoEntityFinishActivity() {
		// The exit dialog of guide type "3" is used only while balloons are above zero and their
		// placeholder view shows.
		if (mUserGuideListLogic != null && mPopularLoveLogic != null
				&& mPopularLoveLogic.getCurrentBalloonCount() > 0
				&& mPopularLoveLogic.isShowBallonPlaceHolderView()) {
			GuideListEntity entity = mUserGuideListLogic.getGetDialogInfoEntityByType("3");
			if (entity != null && entity.dialog_key != null) {
				return entity.dialog_key;
			}
		}
		return null;
	}

}
