package com.ixretix.uevideo.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.AudienceSmallRoomPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.json.JSONObject;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack,
	CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {
    private Handler mHandler; // 处理UI线程Handler
    private LoginEntity mLoginEntity;
    private ChatroomActivityHolder mChatroomActivityHolder;
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private ChatroomRsEntity mChatroomRsEntity;
    private UyiGuardianPopLogic mUyiGuardianPopLogic; // 点击贵宾区显示的pop
    private String lookModel;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic; //用户发送聊天消息时判断是否绑定手机控制类
    private AddFunctionLogic addFunctionLogic; //管理员更多功能操作类
    private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;
    private ChatroomShareLogic mChatroomShareLogic;
    private ImageView chatroom_gift_btn;

    private AudienceListLogic mAudienceListLogic; // 观众详细列表的控制类
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;// 礼物连击截屏俩及其他礼物动画
    private ChatroomTabsLogic mChatroomTabsLogic;

    public MyDialog mMyDialog;
    private AudienceSmallRoomPopLogic audienceSmallRoomPopLogic;
    public static String KEY_ROOMGIFTSPECIAL = "1"; //礼物特效关键字：1-刷屏   0-折叠
    private ScreenAnimationLogic mScreenAnimationLogic; //全屏礼物
    private ChatroomShareLogic.ShartHolder mShartHolder;
    //控制刷屏显示
    private boolean isRunShowChatMessage = true;
    private boolean isHeaderPage = true;
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>(); // 公聊列表
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>(); // 私聊列表

    /**
     * 更新头条数量
     * 
     * @param mGoodsListRsEntity
     * @param message_array
     */
    private void updateTopLineCount(GoodsListRsEntity mGoodsListRsEntity, String[] message_array) {
	// Reads field 13 of the split message, so message_array must hold at least 14 entries. Handler
	// message 23 is sent only for goods whose sgifttype is "1".
	if ("1".equals(mGoodsListRsEntity.sgifttype) && !TextUtils.isEmpty(message_array[13]))
	    sendHandlerMessage(message_array[13], 23, 0);
    }

    /**
     * 处理特效
     * @param chatMessage 聊天信息
     * @param receiveGiftCount 收到的礼物次数
     */
    private void handlerGiftFoldLogic(String chatMessage, int receiveGiftCount) {
	// Any value other than "0", including "1", null or an unknown value, falls back to the burst
	// mode.
	if ("1".equals(KEY_ROOMGIFTSPECIAL)) //礼物特效刷屏
	    showGiftShuaBingScreen(chatMessage, receiveGiftCount);
	else if ("0".equals(KEY_ROOMGIFTSPECIAL)) //礼物特效折叠
	    showGiftFoldScreen(chatMessage);
	else
	    showGiftShuaBingScreen(chatMessage, receiveGiftCount);
    }

    private void playScreenAnim(final String productid, final AnimkeyEntity animkeyEntity) {
	// The default "1" is used until the enter-chatroom entity arrives. ScreenAnimationLogic is
	// built once and keeps whatever value it saw first; later changes to isoveranim do not reach
	// it.
	String sisoveranim = "1";
	if (mIsEnterChatroomEntity != null)
	    sisoveranim = mIsEnterChatroomEntity.isoveranim;
	if (mScreenAnimationLogic == null)
	    mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mChatroomActivityHolder.svgorframanim_rl != null) {
		    // The animation is queued with type "3" here and "4" in playFrameAnim; everything else
		    // is shared.
		    mScreenAnimationLogic.addDataToQueue(productid, animkeyEntity, "3");
		}
	    }
	});
    }

    public ScreenAnimationLogic getScreenAnimationLogic() {
	String sisoveranim = "1";
	if (mIsEnterChatroomEntity != null)
	    sisoveranim = mIsEnterChatroomEntity.isoveranim;
	if (mScreenAnimationLogic == null)
	    mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
	return mScreenAnimationLogic;
    }

    private void playFrameAnim(final String productid, final AnimkeyEntity animkeyEntity) {
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		if (mChatroomActivityHolder.svgorframanim_rl != null) {
		    String sisoveranim = "1";
		    if (mIsEnterChatroomEntity != null)
			sisoveranim = mIsEnterChatroomEntity.isoveranim;
		    // The instance is created lazily on the handler thread here, while playScreenAnim and
		    // getScreenAnimationLogic create it on the calling thread. All three share the same
		    // null check and the same field.
		    if (mScreenAnimationLogic == null)
			mScreenAnimationLogic = new ScreenAnimationLogic(ChatroomSeparateActivity.this, mChatroomActivityHolder.svgorframanim_rl, sisoveranim);
		    mScreenAnimationLogic.addDataToQueue(productid, animkeyEntity, "4");
		}
	    }
	});
    }

    private void playCustomGesutreAnim(JSONObject message_json, Bitmap viewBitmap) {
	gestureGiftAnimalLLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, message_json, viewBitmap);
    }

    private void playCombinationAnim(String message, Bitmap viewBitmap) {
	mChatroomGiftAnmiLogic.startGiftAnmi(message, viewBitmap);

    }

    private void playSingGiftAnim(GoodsListRsEntity mGoodsListRsEntity) {
	ChatroomAnimTrailEntity mChatroomAnimTrailEntity = new ChatroomAnimTrailEntity();
	// Gson returns null for a null or empty JSON string. In that case the entity is still sent as
	// message 28, but with none of its fields set.
	ArrayList<AnimTrailEntity> arrayList = new Gson().fromJson(mGoodsListRsEntity.ganimlistjson, new TypeToken<ArrayList<AnimTrailEntity>>() {
	}.getType());
	if (arrayList != null) {
	    mChatroomAnimTrailEntity.type = "3";
	    // The "" + concatenation turns a null pburl into the text "null" rather than a null
	    // reference.
	    mChatroomAnimTrailEntity.carbimage = "" + mGoodsListRsEntity.pburl;
	    mChatroomAnimTrailEntity.list = arrayList;
	    mChatroomAnimTrailEntity.isTopAnim = true;
	}
	sendHandlerMessage(mChatroomAnimTrailEntity, 28, 0);
    }

    private void showGiftFoldScreen(String chatMessage) {
	// The split limit of -1 keeps trailing empty fields, so indexes 8 and 12 stay in place when
	// the last fields are blank. A message with fewer than 13 fields throws
	// ArrayIndexOutOfBoundsException.
	String[] chat_message_array = chatMessage.split("@userid", -1);
	mPublicMessageList.add(chatMessage);
	mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
	// The message also goes to the private list when field 8 equals the logged-in user id, or when
	// ChatroomUtil.isRealUserToStealth matches field 12 against that id.
	if (mLoginEntity != null && (mLoginEntity.userid.equals(chat_message_array[8]) || ChatroomUtil.isRealUserToStealth(chat_message_array[12], mLoginEntity.userid))) {
	    mPrivateMessageList.add(chatMessage);
	    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
	}
    }

    private void showGiftShuaBingScreen(String chatMessage, int receiveGiftCount) {
	String[] chat_message_array = chatMessage.split("@userid", -1);
	// Appends one public entry per threshold in ChatroomUtil.mGiftCount that is at most
	// receiveGiftCount, so the loop stops at the first threshold above the count. Each entry is
	// the original message with "@userid" and that threshold appended, which adds one extra field
	// to the split array.
	for (int i = 0; i < ChatroomUtil.mGiftCount.length && ChatroomUtil.mGiftCount[i] <= receiveGiftCount; i++) {
	    // Clearing isRunShowChatMessage aborts the burst part-way. The return also skips the
	    // private-list step below, so a partly shown message is never copied to the private tab.
	    if (!isRunShowChatMessage)
		return;
	    // mGiftCount is walked in index order, so thresholds after the first larger one are never
	    // reached even if they are smaller.
	    mPublicMessageList.add(chatMessage + "@userid" + ChatroomUtil.mGiftCount[i]);
	    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
	    try {
		// The 100 ms pause between entries blocks the calling thread, so this method must not run
		// on the UI thread. An interrupt is swallowed and the loop simply continues.
		Thread.sleep(100);
	    } catch (InterruptedException e) {
	    }
	}
	if (mLoginEntity != null && (mLoginEntity.userid.equals(chat_message_array[8]) || ChatroomUtil.isRealUserToStealth(chat_message_array[12], mLoginEntity.userid))) {
	    mPrivateMessageList.add(chatMessage);
	    mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
	}
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
	    case R.id.dynamic_task_iv: // 更多功能
		if (addFunctionLogic != null)
		    addFunctionLogic.showWindowByType(v);
		break;
	    case R.id.multifunction_btn: // 更多功能
		shutMultifunction(false);
		// The 100 ms delay lets shutMultifunction(false) take effect before visibility is toggled.
		// The panel only opens if addFunctionLogic exists, and opening it also refreshes the data
		// for the current room.
		mHandler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			if (mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE)
			    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
			else {
			    if (addFunctionLogic != null) {
				addFunctionLogic.requestAddFunction(mChatroomRsEntity.roomid, true); // 发送请求，更新数据
				mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE); // 显示界面
			    }
			}
		    }
		}, 100);
		break;
	    case R.id.connmirc_circle_photo_iv: // 连麦用户头像
		if (mChatroomVideoViewLogic != null)
		    changePrivateUser(
			    mAudienceListLogic != null ? mAudienceListLogic.getFriendNickName(mChatroomVideoViewLogic.getConnmirceUserid()) : null,
			    mChatroomVideoViewLogic.getConnmirceUserid());
		break;
	    case R.id.chatroom_share_img: // 直播间分享触发按钮
		// Sharing proceeds if either the room entity or the enter-chatroom entity has a non-empty
		// s_url. When the enter entity is missing, its flag stays false, which counts as having
		// data, so sharing always proceeds in that case.
		boolean mIsNetShareData = TextUtils.isEmpty(mChatroomRsEntity.s_url);

		boolean mIsConfigurationShareData = false;
		if (mIsEnterChatroomEntity != null)
		    mIsConfigurationShareData = TextUtils.isEmpty(mIsEnterChatroomEntity.s_url);
		if (!mIsNetShareData || !mIsConfigurationShareData) {
		    createShareData();
		    mChatroomShareLogic = new ChatroomShareLogic(ChatroomSeparateActivity.this, mShartHolder, new ChatroomShareLogic.ShareCallBack() {
			@Override
			public void shareCompleteCallBack() {
			    if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.username))
				sendPublicMessage(getResources().getString(R.string.share_res_share_chatroom_complete));
			}
		    });
		    mChatroomShareLogic.setLookModel(lookModel).showPopupWindow();
		} else
		    mMyDialog.getToast(ChatroomSeparateActivity.this, getResources().getString(R.string.share_res_error_share_data));
		break;
	    case R.id.userinfo_layout: // 查看主播资料
	    	if (mLoginEntity != null) {
			if (!DB_CommonData.isCurrentLoginUserId(mChatroomRsEntity.userid)) {
		    ChatroomActivity.isPressEnter = false;
		    startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mChatroomRsEntity.userid));
		} else
		    mMyDialog.getToast(this, getString(R.string.system_res_lookuserinfo_tip));
	    }
		break;

	    case R.id.look_userinfo_vw: // 个人资料
				AudienceListLogic mAudienceListLogic = this.mAudienceListLogic;
				changePrivateUser(mAudienceListLogic != null ? 
						mAudienceListLogic.getCurrentAnchorNickName() : null,
						mChatroomRsEntity.userid);
		break;
	    case R.id.chatroom_face_btn: // 表情选择按钮
		if (mLoginEntity != null) {
		    if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, 2)) {
			mLimitByUnPhoneLogic.setHandlerMessage(1);
			return;
		    }
		    String sbanchattime = SharePreferenceSave.getInstance(this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
		    // Integer.parseInt throws on non-integer text. Nothing catches that here, unlike in
		    // the send branch.
		    if (!TextUtils.isEmpty(sbanchattime) && !"null".equals(sbanchattime) && Integer.parseInt(sbanchattime) > 0) {
			double mChatroomAudienceOutEntity = Double.parseDouble(sbanchattime);
			// The ban time is in seconds and is rounded up to whole minutes for the toast, for
			// example 61 seconds shows as 2.
			mChatroomAudienceOutEntity = Math.ceil(mChatroomAudienceOutEntity / 60);
			mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), (int) mChatroomAudienceOutEntity + ""));
			return;
		    }
		    // Chat type 100 is public chat and 101 is private chat. A spublic or sprivate value of
		    // "2" blocks input and shows the matching description. r_auth is assumed non-null
		    // here.
		    if (mChatroomTabsLogic.getCurrentChatType() == 100) {
			if (mIsEnterChatroomEntity != null) {
			    if ("2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
				mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.publicdes);
				return;
			    }
			}
		    } else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
			if (mIsEnterChatroomEntity != null) {
			    if ("2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
				mMyDialog.getToast(this, mIsEnterChatroomEntity.r_auth.privatedes);
				return;
			    }
			}
		    }
		}
		// This still runs when no one is logged in; only the logged-in checks above can stop it.
		controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
		break;
	    case R.id.send: // 聊天室界面，发送消息按钮
		if (mLoginEntity != null) {
		    try {
			String sbanchattime = SharePreferenceSave.getInstance(this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
			if (!TextUtils.isEmpty(sbanchattime) && !"null".equals(sbanchattime) && Integer.parseInt(sbanchattime) > 0) {
			    double mChatroomAudienceOutEntity = Double.parseDouble(sbanchattime);
			    mChatroomAudienceOutEntity = Math.ceil(mChatroomAudienceOutEntity / 60);
			    mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), (int) mChatroomAudienceOutEntity + ""));
			    return;
			}
			if (sendChatMessage()) {
			    // Handler message 1 carries r_auth.time as an Integer. It is sent only when the
			    // time is numeric and not "-1".
			    if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.r_auth != null && !"-1".equals(mIsEnterChatroomEntity.r_auth.time)
				    && CommonData.isNumeric(mIsEnterChatroomEntity.r_auth.time)) {
				android.os.Message message = mHandler.obtainMessage();
				message.what = 1;
				message.obj = Integer.valueOf(mIsEnterChatroomEntity.r_auth.time);
				mHandler.sendMessage(message);
			    }
			}
		    } catch (Exception e) {
			e.printStackTrace();
			mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat("1");
		    }
		}
		break;

	    case R.id.exit_iv:
                // While a mic link is active, exiting first ends the link instead of closing the
                // activity. A configured finish dialog takes priority over closing directly.
                if(mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isIsconnMircing()) // 表示连麦中
                    mChatroomVideoViewLogic.requestFinishConnMirc(true);
                else {
                    GetDialogInfoEntity mGetDialogInfoEntity = getGetDialogInfoEntityFinishActivity();
        		if (mGetDialogInfoEntity != null) {
        		    new SpecialDialogLogic(this, mGetDialogInfoEntity).handlerDialogLogic();
        		} else {
        		    SystemControllerUtil.getInstance(this).shutdownKeybroad(v);
        		    finish();
        		}
                }
		break;
	    case R.id.over_audience_layout: //显示查看所有人层列表 
		// The leveltype defaults to "1" when the enter-chatroom entity is missing.
		audienceSmallRoomPopLogic = AudienceSmallRoomPopLogic.getInstance(this, mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.leveltype : "1", mChatroomRsEntity, this);
		audienceSmallRoomPopLogic.setNum(mChatroomRsEntity.count);
		audienceSmallRoomPopLogic.setLookModel(lookModel);
		audienceSmallRoomPopLogic.setPeopleNumChanged(this);
		audienceSmallRoomPopLogic.setGuardianCallBack(new UyiDevoteFragment.DevoteGuardianCallBack() {
		    @Override
		    public void devoteGuardianCallBack() {
			// The guardian pop requires a login. The audience pop is dismissed first so the two
			// windows do not stack.
			if (mLoginEntity != null) {
			    shutMultifunction(true);
			    if (audienceSmallRoomPopLogic != null)
				audienceSmallRoomPopLogic.dismiss();
			    mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, ChatroomSeparateActivity.this);
			    mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
			} else
			    mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.userinfo_res_unlogin));
		    }
		});
		audienceSmallRoomPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
		break;
	    case R.id.chatroom_gift_btn: // 弹窗礼物
		if (mLoginEntity != null)
		    sendgiftshowPopwindow("");
		break;
	    default:
		break;
	}
    }

}
