/*
 * Plays a room's live stream full screen while joining the room's chat, and overlays a second
 * stream or the user's own camera push when the room links with another room or user. onCreate
 * starts the main player and asks the server, through ChatroomUtil, whether the user may enter.
 * The answer's callback either hands the room to ChatroomActivity, leaves on a kick, or stores the
 * entry entity and then builds the guide and chat objects and shows any link already running. Chat
 * and system events arrive through the ChatMessageManager callbacks and are mostly passed on to
 * the presenter. That presenter belongs to page 1 of the pager and stays null until that fragment
 * is made, so most calls to it are null-checked. The fields f_roomVedioLink, f_roomimage,
 * f_userimage and connmirceUserid describe the current link's peer; setChatroomConnectMicro or
 * setEnterRoomConnMircPkInfo fill them and cancelConnectMicro clears them.
 */
package com.ixretix.uevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.faceunity.nama.FURenderer;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.fragment.LivePlayContentFragment;
import com.ixretix.uevideo.function.logic.ChatMessageManager;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.PushLiveVideoLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.SysMsgInfoEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.liveplay.LivePlayContentPresenter;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.receiver.NetConnectivityChangeReceiver;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.view.KeyboardHeightObserver;
import com.ixretix.uevideo.view.KeyboardHeightProvider;
import com.ixretix.uevideo.viewholders.LivePLayActivityHolder;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is the callback target for the chat manager, its own Handler, the push and login
 * logic, the keyboard observer and the network receiver, so most public methods here are called by
 * those objects rather than by the framework.
 */
public class LivePlayActivity extends UyiBaseActivity implements ChatMessageManager.ChatMsgManagerCallBack, Handler.Callback, UyiLiveInterface.ILivePushActivity, View.OnClickListener, KeyboardHeightObserver, UyiLiveInterface.INetConnectivityChangeReceiver, UyiLiveInterface.ILoginResult {

    /**
     * Room data from the launching intent's "chatroomRs" extra. Its roomid and roomVedioLink are
     * read without null checks in several places, so the extra must be present.
     */
    private ChatroomRsEntity mChatroomRsEntity;
    private LivePLayActivityHolder viewHolder;
    /**
     * Answer of the latest entry check. It is null until the first accepted answer and is replaced
     * by changeStealthToOnline.
     */
    private IsEnterChatroomEntity enterChatroomEntity;
    private KeyboardHeightProvider keyboardHeightProvider;
    private ChatAdapter chatAdapter;
    private PushLiveVideoLogic pushLiveVideoLogic;
    private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
    private PhoneInformationUtil mPhoneUtil;
    /**
     * Peer side of the current link: its stream URL, room image and user image. An empty
     * f_roomVedioLink means no link is shown, and it gates resume, pause, cancel and the overlay
     * starts.
     */
    private String f_roomVedioLink, f_roomimage, f_userimage;
    /**
     * Id of the linked peer. It is used by the photo click, by getConnmircFriendid and to decide
     * which notices are echoed into the chat.
     */
    private String connmirceUserid;
    /**
     * URL for this user's own push in a link. It is filled by setfriendconnmircPushUrl or by a
     * type "4" notice and is read by startPush.
     */
    private String frindConnMircvideoUrl;
    private UEPowerManagerUtil mUEPowerManagerUtil;
    private UserGuideListLogic mUserGuideListLogic;
    private LoginFromRoomLogic mLoginFromRoomLogic;
    /**
     * Login as last seen by this activity. onResume compares it with the stored login to spot a
     * fresh login or an account switch.
     */
    private LoginEntity mLoginEntity;
    /**
     * Presenter of the content page. It stays null until ChatAdapter builds page 1.
     */
    private LivePlayContentPresenter mContentPresentere;

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, the main thread. Posts from chat callbacks therefore run their view work there.
     * handleMessage returns false, so only posted Runnables do anything.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Reports phone, screen and network events back through phoneState, actionScreenNO and
     * changeNetSuccess. It is registered in onCreate and unregistered in onDestroy.
     */
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = new NetConnectivityChangeReceiver(this);
    /**
     * Entry type from the intent extra "type", or "-1" when absent. It is sent with every entry
     * check and passed on to ChatroomActivity.
     */
    private String type = "-1";
    public static boolean isPressEnter = true;// 是否按下enter
    /**
     * Position from the "mposition" extra, or "-1" when absent. It is sent with every entry check
     * together with type.
     */
    protected String mPosition = "-1";
    public MyDialog mMyDialog;

    // 聊天信息管理类
    private ChatMessageManager chatMessageManager;
    private Timer mPkTimer;

    /**
     * States for the three loading-cover methods: preparing shows the cover, playing hides it, and
     * finish shows it with the end text where the server mark allows.
     */
    private final int VIDEOPLAY_ISPREPARE = 0;
    private final int VIDEOPLAY_ISPLAYING = 1;
    private final int VIDEOPLAY_FINISH = 2;

    private long mPKTime = -1l;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveplay);
        Bundle bundle = getIntent().getExtras();
        // The bundle and this parcelable are used without null checks, and the player setup at the
        // end of onCreate reads roomVedioLink from it.
        mChatroomRsEntity = bundle.getParcelable("chatroomRs");
        type = bundle.containsKey("type") ? bundle.getString("type") : "-1";
        mPosition = bundle.containsKey("mposition") ? bundle.getString("mposition") : "-1";
        viewHolder = new LivePLayActivityHolder(this);
        mLoginEntity = DB_CommonData.getLoginInfo(null);
        mFirstRechargeSpecialDialogLogic = new FirstRechargeSpecialDialogLogic(this);
        mMyDialog = MyDialog.getInstance();
        mPhoneUtil = PhoneInformationUtil.getInstance(this);
        // Resets the stored chat-ban time to "0" each time a room is entered.
        SharePreferenceSave.getInstance(this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
        // Must run before isEnterRoomHandler. It creates mLoginFromRoomLogic, whose
        // checkAkeyAvailable sets the akey flag sent with the entry request. It also creates the
        // pager, whose page 1 supplies the presenter.
        initViewData();
        isEnterRoomHandler();
        StatusBarUtil.transparencyBar(this);
        // With a transparent status bar the content would sit under it, so the top padding is set
        // to the status bar height.
        viewHolder.content_layout.setPadding(0, mPhoneUtil.getStatusBarHeight(), 0, 0);
        mUEPowerManagerUtil = new UEPowerManagerUtil(this);
        // From Android 13 a runtime receiver must declare whether other apps may send to it; this
        // one is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter());
        }

        // The main stream starts at once, before the entry answer arrives. The cover set up in
        // initViewData stays visible until the player reports rendering.
        viewHolder.play_main_videoview.toggleAspectRatio(1);
        viewHolder.play_main_videoview.setVideoPath(mChatroomRsEntity.roomVedioLink);
        viewHolder.play_main_videoview.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUEPowerManagerUtil != null) {
            mUEPowerManagerUtil.keepScreenOn();
        }
        // Reads the stored login with this activity as context; onCreate reads it with null.
        LoginEntity userInfo = DB_CommonData.getLoginInfo(this);
        // A stored login while mLoginEntity is null, with a chat already made, means the user
        // logged in while in the room. Login pages are then closed, the guide logic is dropped so
        // the next answer rebuilds it, and the entry check runs again for the new account.
        if (userInfo != null && chatMessageManager != null && mLoginEntity == null) {
            if (mUserGuideListLogic != null && mUserGuideListLogic.getLoginFromRoomLogic() != null) {
                mUserGuideListLogic.getLoginFromRoomLogic().closeLoginPage();
            }
            if (mLoginFromRoomLogic != null) {
                mLoginFromRoomLogic.closeLoginPage();
            }
            if (mUserGuideListLogic != null) {
                mUserGuideListLogic.onDestroy();
                mUserGuideListLogic = null;
            }
            isEnterRoomHandler();
        }
        // An account switch is a different non-empty user id, or a non-empty pretty code that
        // differs from the old one. Either case renames the chat nickname. Example: stored id "10"
        // and new id "11" renames; the same id with pretty code going from null to "888" renames
        // too.
        if (mLoginEntity != null && userInfo != null &&
                (!TextUtils.isEmpty(mLoginEntity.userid) && !mLoginEntity.userid.equals(userInfo.userid)
                        || (!TextUtils.isEmpty(userInfo.prettycode) && !userInfo.prettycode.equals(mLoginEntity.prettycode)))) {
            changeMultiUserChatNickName();
        }
        // Stored after the comparisons, so the next resume compares against this login. A logout
        // stores null, which lets the first branch run on the next login.
        mLoginEntity = userInfo;
        viewHolder.play_main_videoview.resume();
        // The link player is resumed only while a link is shown, matching onPause.
        if (!TextUtils.isEmpty(f_roomVedioLink)) {
            viewHolder.playlive_conmir_videoview.resume();
        }
        if (pushLiveVideoLogic != null) {
            pushLiveVideoLogic.onResum();
        }
        // Requests built later carry this room id; onDestroy sets it back to "-1".
        if (mChatroomRsEntity != null) {
            BaseRequest.setEnterRoomID(mChatroomRsEntity.roomid);
        } else {
            BaseRequest.setEnterRoomID("-1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: pauses the main player, pauses the link player only while linked, and
        // stops the push logic.
        viewHolder.play_main_videoview.pause();
        if (!TextUtils.isEmpty(f_roomVedioLink)) {
            viewHolder.playlive_conmir_videoview.pause();
        }
        if (pushLiveVideoLogic != null) {
            pushLiveVideoLogic.onStop();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the base-class checks report the app in the background or this activity still
        // running in front, the cover is shown again. The info listener hides it once the player
        // reports rendering or buffering end.
        if (isBackground(this) || isForegroundRuning(this, getClass().getName())) {
            loadingLayoutController(VIDEOPLAY_ISPREPARE);
        }
    }

    @Override
    public void onFinishActivity() {
        finish();
    }

    @Override
    public void dotTodotTaskType(FunctionItem item) {
        if (mContentPresentere != null) {
            mContentPresentere.dotTodotTaskType(item);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player teardown runs on a new thread, so onDestroy returns without waiting for both
        // players to stop and release.
        new Thread(new Runnable() {
            @Override
            public void run() {
                viewHolder.play_main_videoview.stopPlayback();
                viewHolder.play_main_videoview.stopBackgroundPlay();
                viewHolder.play_main_videoview.release(true);
                if (viewHolder.playlive_conmir_videoview != null) {
                    viewHolder.playlive_conmir_videoview.stopPlayback();
                    viewHolder.playlive_conmir_videoview.stopBackgroundPlay();
                    viewHolder.playlive_conmir_videoview.release(true);
                }
            }

        }).start();
        if (mUEPowerManagerUtil != null) {
            mUEPowerManagerUtil.keepScreenOff();
        }
        if (mContentPresentere != null) {
            // Called before the chat manager is shut down below.
            mContentPresentere.sendAudCountMessage("2");
        }
        if (chatMessageManager != null) {
            chatMessageManager.onDestory();
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.dismiss();
        }
        if (mFirstRechargeSpecialDialogLogic != null) {
            mFirstRechargeSpecialDialogLogic.onDestroy();
        }
        if (mUserGuideListLogic != null) {
            mUserGuideListLogic.onDestroy();
        }
        // The context popup may still be on screen; it is dismissed so its window does not outlive
        // the activity.
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        BaseRequest.setEnterRoomID("-1");
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so this relies on onCreate having reached its registration.
        unregisterReceiver(netConnectivityChangeReceiver);
    }

    @Override
    public FURenderer geFURenderer() {
        // This viewer screen has no beauty renderer, so it returns null to the push interface.
        return null;
    }

    private void initViewData() {
        // End of stream shows the finished cover and tells the presenter playback ended.
        viewHolder.play_main_videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                loadingLayoutController(VIDEOPLAY_FINISH);
                if (mContentPresentere != null) {
                    mContentPresentere.finishPlayVideo();
                }
            }
        });
        viewHolder.play_main_videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Rendering start, buffering end and audio rendering start hide the cover,
                // buffering start shows it, and any other code leaves it as it is.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        loadingLayoutController(VIDEOPLAY_ISPLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loadingLayoutController(VIDEOPLAY_ISPREPARE);
                        break;
                    default:
                        break;
                }
                // The presenter hears of every info event, not only the ones that mean playing.
                if (mContentPresentere != null) {
                    mContentPresentere.videoIsPlaying();
                }
                // Returning true marks the info event as handled.
                return true;
            }
        });
        viewHolder.play_main_videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // An error is treated like the stream ending: the finished cover shows and the
                // presenter is told playback ended.
                loadingLayoutController(VIDEOPLAY_FINISH);
                if (mContentPresentere != null) {
                    mContentPresentere.finishPlayVideo();
                }
                return true;
            }
        });

        // 显示直播封面
        if (mChatroomRsEntity != null) {
            // A cached copy of the room image is decoded directly. With no cached file, or if
            // opening it fails, Glide loads the image from its URL with the default background as
            // placeholder and error image.
            File file = CommonData.getCacheFile(mChatroomRsEntity.roomimage, this);
            if (file != null) {
                try {
                    viewHolder.chatroom_loading_imageview.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(file)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Glide.with(this)
                            .load(mChatroomRsEntity.roomimage)
                            .placeholder(R.drawable.chatroom_surface_default_bg)
                            .error(R.drawable.chatroom_surface_default_bg)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .into(viewHolder.chatroom_loading_imageview);
                }
            } else {
                Glide.with(this)
                        .load(mChatroomRsEntity.roomimage)
                        .placeholder(R.drawable.chatroom_surface_default_bg)
                        .error(R.drawable.chatroom_surface_default_bg)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .into(viewHolder.chatroom_loading_imageview);
            }

        }
        // The pager has two pages and opens on page 1, whose fragment supplies the presenter when
        // it is first created.
        chatAdapter = new ChatAdapter(getSupportFragmentManager());
        viewHolder.viewPager.setAdapter(chatAdapter);
        viewHolder.viewPager.setCurrentItem(1);
        // 实例化键盘监听
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // 设置键盘监听观察者
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // The keyboard provider is started 500 ms after setup instead of inside onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        }, 500);

        // The link photo also receives clicks from dispatchTouchEvent on ACTION_UP.
        viewHolder.connmirc_circle_photo_iv.setOnClickListener(this);
        viewHolder.exit_iv.setOnClickListener(this);
        // Needs mChatroomRsEntity to be non-null. It is created here so that the first entry check
        // can ask it for the akey flag.
        mLoginFromRoomLogic = new LoginFromRoomLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.usertalentlevel);
        mLoginFromRoomLogic.setILogicResult(this);
    }

    /**
     * 判断是否进房
     */
    private void isEnterRoomHandler() {
        // The flag is "1" when the login logic reports an akey available and "2" otherwise. On the
        // call from onCreate the logic already exists.
        String akeyAvailable = "2";
        if (mLoginFromRoomLogic != null && mLoginFromRoomLogic.checkAkeyAvailable()) {
            akeyAvailable = "1";
        }
        ChatroomUtil.getInstance(this, mChatroomRsEntity)
                .setType(type, mPosition)
                .setEnterType("1")
                .setAkeyAvailable(akeyAvailable)
                .requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
                    @Override
                    public void isEnterCallback(boolean kicked, String content, IsEnterChatroomEntity entity, IsEnterChatroomRs rs) {
                        // The request is asynchronous; an answer that arrives after finish() is
                        // dropped.
                        if (!isFinishing()) {
                            String message = "";
                            Intent intent = getIntent();
                            if (intent != null) {
                                message = intent.getStringExtra("message");
                            }
                            // Rooms of type "1" are shown by ChatroomActivity. The intent's type,
                            // the room data and the "message" extra are passed on, and this
                            // activity closes.
                            if ("1".equals(entity.roomtype)) {
                                Intent intent_live_room = new Intent(LivePlayActivity.this, ChatroomActivity.class);
                                intent_live_room.putExtra("type", type);
                                intent_live_room.putExtra("chatroomRs", mChatroomRsEntity);
                                intent_live_room.putExtra("message", message);
                                startActivity(intent_live_room);
                                finish();
                            } else {
                                // 如果曾被踢
                                if (kicked) {
                                    // A user who was kicked is removed from the room, shown the
                                    // server's text and sent out.
                                    ChatroomUtil.getInstance(LivePlayActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                                    mMyDialog.getToast(getApplicationContext(), content);
                                    finish();
                                } else {
                                    enterChatroomEntity = entity;
                                    if (mLoginFromRoomLogic != null) {
                                        mLoginFromRoomLogic.initLoginPageInfo(entity.vlogin_key);
                                    }
                                    // The guide logic is built once per activity, and onResume
                                    // clears it after a login so the next answer rebuilds it. It
                                    // needs the answer's guide list, so a null rs skips it.
                                    if (rs != null && mUserGuideListLogic == null) {
                                        mUserGuideListLogic = new UserGuideListLogic(LivePlayActivity.this
                                                , rs.guidelist
                                                , new UyiLiveInterface.IH5AttentionCallBack() {
                                            @Override
                                            public void attentionCallBack(MessageEntityRs messageRs) {
                                                // Handles a follow request from a guide page. If the
                                                // followed id is this room, the presenter follows
                                                // the host. Otherwise a user follow is sent with the
                                                // current user id, or "-1" when logged out, and chat
                                                // id "-1".
                                                if (messageRs != null && !TextUtils.isEmpty(messageRs.friendid)) {
                                                    String userId = "-1";
                                                    if(mLoginEntity != null){
                                                        userId = mLoginEntity.userid;
                                                    }
                                                    String chatId = "-1";
                                                    boolean isChatRoomRelationship = false;
                                                    if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)
                                                            && mChatroomRsEntity.roomid.equals(messageRs.friendid)){
                                                        chatId = mChatroomRsEntity.roomid;
                                                        isChatRoomRelationship = true;
                                                    }
                                                    // 是我的直播间，执行「主播关注」接口，否则执行「用户关注」接口。
                                                    if (!isChatRoomRelationship) {
                                                        final UyiAttentionManageLogic attentionLogic = UyiAttentionManageLogic.getIntance(LivePlayActivity.this);
                                                        attentionLogic.setIsToast(true);
                                                        attentionLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
                                                            @Override
                                                            public void addAttentionResult(boolean isSuccess, FriendAttendEntity attendEntity) {
                                                            }
                                                        }, UyiAttentionManageLogic.ADD_ATTENTION, userId, messageRs.friendid, chatId);
                                                    }else {
                                                        mContentPresentere.addAttentionLogic();
                                                    }
                                                }
                                            }
                                        })
                                                .setRoomid(mChatroomRsEntity.roomid)
                                                .setUsertalentlevel(mChatroomRsEntity.usertalentlevel)
                                                .setILogicResult(LivePlayActivity.this)
                                                .initData();
                                        // Runs the first-entry dialog logic right after the guide
                                        // data is set.
                                        mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
                                        // The balloons read the guides, as in the chat room.
                                        if (mContentPresentere != null && mContentPresentere.getPopularLoveLogic() != null) {
                                            mContentPresentere.getPopularLoveLogic().setUserGuideListLogic(mUserGuideListLogic);
                                        }
                                    }
                                    // 设置 进房信息
                                    setEnterRoomConnMircPkInfo(entity);
                                    // 初始化房间提示控制
                                    initEnterRoomTip(entity);
                                    // Skipped while page 1 is not built; ChatAdapter.getItem later
                                    // hands enterChatroomEntity to the presenter instead.
                                    if (mContentPresentere != null) {
                                        mContentPresentere.resultOfIsCanEnterRoom(kicked, content, entity);
                                    }
                                    // 聊天
                                    chatMessageManager = new ChatMessageManager(mChatroomRsEntity.roomid, LivePlayActivity.this, LivePlayActivity.this);
                                    // Each accepted answer makes a new chat manager, gives it the
                                    // answer's visitor name and joins with type "1". The join
                                    // result comes back through resuleOfCreateChattRoom.
                                    chatMessageManager.setVisitorName(enterChatroomEntity.visitorname);
                                    chatMessageManager.createMultiUserChat("1");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void isEnterRoomEnterType(final String enterType) {
        // Same flow as isEnterRoomHandler, except that the chat is joined with the caller's
        // enterType and no visitor name is set. The server request itself still uses enter type
        // "1".
        String akeyAvailable = "2";
        if (mLoginFromRoomLogic != null && mLoginFromRoomLogic.checkAkeyAvailable()) {
            akeyAvailable = "1";
        }
        ChatroomUtil.getInstance(this, mChatroomRsEntity)
                .setType(type, mPosition)
                .setEnterType("1")
                .setAkeyAvailable(akeyAvailable)
                .requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
                    @Override
                    public void isEnterCallback(boolean kicked, String content, IsEnterChatroomEntity entity, IsEnterChatroomRs rs) {
                        if (!isFinishing()) {
                            String message = "";
                            Intent intent = getIntent();
                            if (intent != null) {
                                message = intent.getStringExtra("message");
                            }
                            if ("1".equals(entity.roomtype)) {
                                Intent intent_live_room = new Intent(LivePlayActivity.this, ChatroomActivity.class);
                                intent_live_room.putExtra("type", type);
                                intent_live_room.putExtra("chatroomRs", mChatroomRsEntity);
                                intent_live_room.putExtra("message", message);
                                startActivity(intent_live_room);
                                finish();
                            } else {
                                // 如果曾被踢
                                if (kicked) {
                                    ChatroomUtil.getInstance(LivePlayActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                                    mMyDialog.getToast(getApplicationContext(), content);
                                    finish();
                                } else {
                                    enterChatroomEntity = entity;
                                    if (mLoginFromRoomLogic != null) {
                                        mLoginFromRoomLogic.initLoginPageInfo(entity.vlogin_key);
                                    }
                                    if (rs != null && mUserGuideListLogic == null) {
                                        mUserGuideListLogic = new UserGuideListLogic(LivePlayActivity.this
                                                , rs.guidelist
                                                , new UyiLiveInterface.IH5AttentionCallBack() {
                                            @Override
                                            public void attentionCallBack(MessageEntityRs messageRs) {
                                                if (messageRs != null && !TextUtils.isEmpty(messageRs.friendid)) {
                                                    String userId = "-1";
                                                    if(mLoginEntity != null){
                                                        userId = mLoginEntity.userid;
                                                    }
                                                    String chatId = "-1";
                                                    boolean isChatRoomRelationship = false;
                                                    if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)
                                                            && mChatroomRsEntity.roomid.equals(messageRs.friendid)){
                                                        chatId = mChatroomRsEntity.roomid;
                                                        isChatRoomRelationship = true;
                                                    }
                                                    // 是我的直播间，执行「主播关注」接口，否则执行「用户关注」接口。
                                                    if (!isChatRoomRelationship) {
                                                        final UyiAttentionManageLogic attentionLogic = UyiAttentionManageLogic.getIntance(LivePlayActivity.this);
                                                        attentionLogic.setIsToast(true);
                                                        attentionLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
                                                            @Override
                                                            public void addAttentionResult(boolean isSuccess, FriendAttendEntity attendEntity) {
                                                            }
                                                        }, UyiAttentionManageLogic.ADD_ATTENTION, userId, messageRs.friendid, chatId);
                                                    }else {
                                                        mContentPresentere.addAttentionLogic();
                                                    }
                                                }
                                            }
                                        })
                                                .setRoomid(mChatroomRsEntity.roomid)
                                                .setUsertalentlevel(mChatroomRsEntity.usertalentlevel)
                                                .setILogicResult(LivePlayActivity.this)
                                                .initData();
                                        mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
                                        // The balloons read the guides, as in the chat room.
                                        if (mContentPresentere != null && mContentPresentere.getPopularLoveLogic() != null) {
                                            mContentPresentere.getPopularLoveLogic().setUserGuideListLogic(mUserGuideListLogic);
                                        }
                                    }
                                    // 设置 进房信息
                                    setEnterRoomConnMircPkInfo(entity);
                                    // 初始化房间提示控制
                                    initEnterRoomTip(entity);
                                    if (mContentPresentere != null) {
                                        mContentPresentere.resultOfIsCanEnterRoom(kicked, content, entity);
                                    }
                                    // 聊天
                                    chatMessageManager = new ChatMessageManager(mChatroomRsEntity.roomid, LivePlayActivity.this, LivePlayActivity.this);
                                    // Any enterType other than "1" makes resuleOfCreateChattRoom
                                    // skip the system messages and the entrance notice.
                                    chatMessageManager.createMultiUserChat(enterType);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void resuleOfCreateChattRoom(boolean isSuccess, String enterType) {
        // Only a successful join of type "1" shows the system messages and the entrance notice. A
        // failed join of type "2" is retried after 5 s, and any other result does nothing here.
        if (mContentPresentere != null && isSuccess && "1".equals(enterType)) {
            mContentPresentere.resuleOfCreateChattRoom(isSuccess, enterType);
            // Reads enterChatroomEntity, so this relies on an entry answer having been stored
            // before the chat was created.
            ArrayList<SysMsgInfoEntity> sysmsglist = enterChatroomEntity.sysmsglist;
            // System messages from the entry answer are shown locally in list order. Empty ones
            // are skipped, and a null list shows none.
            for (int i = 0; sysmsglist != null && i < sysmsglist.size(); i++) {
                if (!TextUtils.isEmpty(sysmsglist.get(i).content)) {
                    chatMessageManager.sendLocalMsgToChatroom(sysmsglist.get(i).content);
                }
            }
            //提醒进入房间
            if (ChatroomUtil.getInstance(this, mChatroomRsEntity).isNotifyLevelRole()) {
                if (!"2".equals(enterType)) {
                    String caraniminfo = null, guardanimiinfo = null,
                            carcontent = null, entereffect = null,
                            animinfolist = null;
                    if (enterChatroomEntity != null) {
                        caraniminfo = enterChatroomEntity.caraniminfo;
                        guardanimiinfo = enterChatroomEntity.guardanimiinfo;
                        carcontent = enterChatroomEntity.carcontent;
                        entereffect = enterChatroomEntity.entereffect;
                        animinfolist = enterChatroomEntity.animinfolist;
                    }
                    // Sent only when ChatroomUtil reports that the user's level warrants an
                    // entrance notice. The type "18" message has eight fields joined by "@userid":
                    // type, nickname, car content, car image, car animation, guard animation,
                    // entry effect and animation list. A null field is written as the text null by
                    // string concatenation.
                    chatMessageManager.sendMessage("18" + "@userid" + chatMessageManager.getNickName() + "@userid"
                            + carcontent + "@userid" + mLoginEntity.carimage + "@userid"
                            + caraniminfo + "@userid" + guardanimiinfo + "@userid"
                            + entereffect + "@userid" + animinfolist);
                }
            }
        } else if (!isSuccess && "2".equals(enterType)) {
            // Retries the join 5 seconds later with reason "2". The chat manager is read only when
            // the delay ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chatMessageManager != null) {
                        chatMessageManager.reJoinChatRoom("2");
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * 初始化房间提示信息
     *
     * @param entity
     */
    private void initEnterRoomTip(IsEnterChatroomEntity entity) {
        // o_type decides what follows entry. Empty or "1" does nothing, "2" shows a toast and
        // closes, "3" does nothing, "4" shows a toast and stays, "5" shows an alert, and "6" shows
        // a toast and ends the process. Other values do nothing.
        if (!TextUtils.isEmpty(entity.o_type) && !"1".equals(entity.o_type)) {
            if ("2".equals(entity.o_type)) {
                if (!TextUtils.isEmpty(entity.o_content)) {
                    mMyDialog.getToast(LivePlayActivity.this, entity.o_content);
                }
                // finish() only schedules the close, so the rest of the entry callback still runs
                // after this.
                finish();
                // 4 显示Toast 继续执行后续流程
            } else if ("3".equals(entity.o_type)) {
                // 类型3不做处理
            } else if ("4".equals(entity.o_type)) {
                if (!TextUtils.isEmpty(entity.o_content)) {
                    mMyDialog.getToast(LivePlayActivity.this, entity.o_content);
                }
            } else if ("5".equals(entity.o_type)) {
                // The alert's callback is empty, so the dialog only informs.
                mMyDialog.getAlertDialog(this, entity.o_title, entity.o_content, null, true, new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isSuccess, String title, String content) {

                    }
                });
            } else if ("6".equals(entity.o_type)) {
                if (!TextUtils.isEmpty(entity.o_content)) {
                    mMyDialog.getToast(LivePlayActivity.this, entity.o_content);
                }
                // System.exit(0) ends the whole process, not only this screen, right after the
                // toast is requested.
                System.exit(0);
            }
        }
    }

    /**
     * loadingLayoutController
     *
     * @param type
     */
    private void loadingLayoutController(int type) {
        switch (type) {
            case VIDEOPLAY_ISPREPARE:
                viewHolder.loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
                // Preparing clears any end text left from an earlier finish.
                viewHolder.chatroom_loading_textview.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                viewHolder.loading_layout.setVisibility(View.GONE);
                viewHolder.chatroom_loading_imageview.setVisibility(View.GONE);
                break;
            case VIDEOPLAY_FINISH:
                viewHolder.loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
                viewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
                // The end text shows when no entry answer is stored or when ChatroomUtil reports
                // the server mark status for 1. Otherwise the cover shows without text.
                if (enterChatroomEntity == null || ChatroomUtil.getChatroomServerMarkStatus(enterChatroomEntity.servermark, 1)) {
                    viewHolder.chatroom_loading_textview.setText(getString(R.string.chatroom_res_living_end));
                } else {
                    viewHolder.chatroom_loading_textview.setText("");
                }
                break;
        }
    }

    /**
     * loadingLayoutControllerOfconnmircByVideoLayout
     *
     * @param type
     */
    private void loadingLayoutControllerOfconnmircByVideoLayout(int type) {
        // Same three states for the video link overlay, including its cover image.
        switch (type) {
            case VIDEOPLAY_ISPREPARE:
                viewHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_textview.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                viewHolder.connectmicro_loading_layout.setVisibility(View.GONE);
                viewHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.GONE);
                viewHolder.chatroom_connectmicro_loading_textview.setText("");
                break;
            case VIDEOPLAY_FINISH:
                viewHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
                if (enterChatroomEntity == null || ChatroomUtil.getChatroomServerMarkStatus(enterChatroomEntity.servermark, 1)) {
                    viewHolder.chatroom_loading_textview.setText(getString(R.string.chatroom_res_living_end));
                } else {
                    viewHolder.chatroom_loading_textview.setText("");
                }
                break;
        }
    }

    /**
     * loadingLayoutControllerOfconnmircByVoiceLayout
     *
     * @param type
     */
    private void loadingLayoutControllerOfconnmircByVoiceLayout(int type) {
        // Voice variant: the overlay's image view is left as it is in every state, and only the
        // layout and text change.
        switch (type) {
            case VIDEOPLAY_ISPREPARE:
                viewHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_textview.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                viewHolder.connectmicro_loading_layout.setVisibility(View.GONE);
                viewHolder.chatroom_connectmicro_loading_textview.setText("");
                break;
            case VIDEOPLAY_FINISH:
                viewHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
                viewHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
                if (enterChatroomEntity == null || ChatroomUtil.getChatroomServerMarkStatus(enterChatroomEntity.servermark, 1)) {
                    viewHolder.chatroom_loading_textview.setText(getString(R.string.chatroom_res_living_end));
                } else {
                    viewHolder.chatroom_loading_textview.setText("");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_iv:
                // While this user is pushing in a link, exit first requests the end of the link
                // (with true) instead of closing. Otherwise the balloon guide dialog is shown
                // instead of closing when it applies.
                if (pushLiveVideoLogic != null && pushLiveVideoLogic.isIsconnMircing()) {
                    pushLiveVideoLogic.requestFinishConnMirc(true);
                } else if (!isHasBallonAndGuide()) {
                    finish();
                }
                break;
            case R.id.connmirc_circle_photo_iv:
                if (mContentPresentere != null) {
                    // Opens the linked peer's user card through the presenter, with an empty first
                    // argument.
                    mContentPresentere.changePrivateUser("", connmirceUserid);
                }
                break;
        }
    }

    @Override
    public void showKnockRedenvelopes(String content, boolean isShow) {
        // This group of chat callbacks is forwarded to the presenter and dropped while page 1 is
        // not built.
        if (mContentPresentere != null) {
            mContentPresentere.showKnockRedenvelopes(content, isShow);
        }
    }

    @Override
    public void onlyAddRedEnvlable(RedInfoEntity redInfoEntity) {
        if (mContentPresentere != null) {
            mContentPresentere.onlyAddRedEnvlable(redInfoEntity);
        }
    }

    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity redInfoEntity) {
        if (mContentPresentere != null) {
            mContentPresentere.showH5RedEnvelopDialog(redInfoEntity);
        }
    }

    @Override
    public void sendMessageFail() {
        // May be called off the main thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMyDialog != null) {
                    mMyDialog.getToast(LivePlayActivity.this, getString(R.string.chatroom_res_sendmessagefail));
                }
            }
        });

    }

    @Override
    public void playGiftanimation(String fromName, JSONObject jsonobj, Bitmap face, GoodsListRsEntity rs, String userid, String content) {
        if (mContentPresentere != null) {
            mContentPresentere.playGiftanimation(fromName, jsonobj, face, rs, userid, content);
        }
    }

    @Override
    public void isShowPrivateChatRedDot(boolean isred) {
        if (mContentPresentere != null) {
            mContentPresentere.isShowPrivateChatRedDot(isred);
        }
    }

    @Override
    public void setfriendconnmircPushUrl(String frindConnMircPushUrl) {
        // An empty URL keeps the previous one.
        if (!TextUtils.isEmpty(frindConnMircPushUrl)) {
            frindConnMircvideoUrl = frindConnMircPushUrl;
        }
    }

    @Override
    public void connMircPkMessage(String message, String[] body) {
        try {
            // Field 9 of the split message is decoded by CommonData.getUidFromBase64 into JSON,
            // and its mtype picks the action. "1" sets up a link from the full message, "3"
            // cancels it, and "5" ends the PK and then cancels; other types are ignored.
            JSONObject json = new JSONObject(CommonData.getUidFromBase64(body[9]));
            if (json.has("mtype") && json.getString("mtype").equals("3")) {
                cancelConnectMicro();
            } else if (json.has("mtype") && json.getString("mtype").equals("1")) {
                setChatroomConnectMicro(message);
            } else if (json.has("mtype") && json.getString("mtype").equals("5")) {
                //Pk结束
                if (mContentPresentere != null) {
                    mContentPresentere.finishPk();
                }
                cancelConnectMicro();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setChatroomConnectMicro(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The limit of -1 keeps trailing empty fields, so positions stay fixed even when the last
        // fields are blank.
        String[] args = message.split("@userid", -1);
        // With ten fields or fewer the message is ignored before field 9 is read.
        if (args == null || args.length <= 9) {
            return;
        }
        try {
            JSONObject json = new JSONObject(CommonData.getUidFromBase64(args[9]));
            // micstyle picks the kind of link: "1" plays the peer's video, "2" is voice, and "3"
            // is video where isuserA and isuserB name the two users who push. An absent key
            // becomes "".
            final String micstyle = json.has("micstyle") ? json.getString("micstyle") : "";
            final String isuserA = json.has("isuserA") ? json.getString("isuserA") : "";
            final String isuserB = json.has("isuserB") ? json.getString("isuserB") : "";
            String tempconmirceUserid = null;
            String tempf_userimage = null;
            String tempf_roomimage = null;
            String tempf_roomVedioLink = null;
            final LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);
            if (mChatroomRsEntity != null) {
                // Either side of the link may be this room. If this room's id is in field 2, the
                // peer is field 11, with its user image, stream and room image in fields 15, 16
                // and 17. If it is in field 11, the peer is field 2 with fields 6, 7 and 8. If
                // neither matches, all four stay null.
                if (mChatroomRsEntity.roomid.equals(args[2])) {
                    tempconmirceUserid = args[11];
                    tempf_userimage = args[15];
                    tempf_roomimage = args[17];
                    tempf_roomVedioLink = args[16];
                }
                if (mChatroomRsEntity.roomid.equals(args[11])) {
                    tempconmirceUserid = args[2];
                    tempf_userimage = args[6];
                    tempf_roomimage = args[8];
                    tempf_roomVedioLink = args[7];
                }
            }
            // Overwritten on every call, so a message naming other rooms clears the peer data. The
            // empty link then keeps startConnectMicro and the voice start from running.
            f_roomVedioLink = tempf_roomVedioLink;
            connmirceUserid = tempconmirceUserid;
            f_roomimage = tempf_roomimage;
            f_userimage = tempf_userimage;
            // Starts are posted to mHandler so view changes run on the main thread when this is
            // called from the chat layer.
            if ("1".equals(micstyle)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startConnectMicro();
                    }
                });
            } else if ("2".equals(micstyle)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Users named in isuserA or isuserB push their own stream, shown with the
                        // peer's user image. Everyone else plays the peer's stream as voice.
                        if (loginEntity != null && (loginEntity.userid.equals(isuserA) || loginEntity.userid.equals(isuserB))) {
                            if (loginEntity.userid.equals(isuserA) || loginEntity.userid.equals(isuserB)) {
                                startPush(frindConnMircvideoUrl, f_userimage, micstyle);
                            }
                        } else {
                            startConnectMircToUserByVoice();
                        }
                    }
                });
            } else if ("3".equals(micstyle)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // As for style 2, except that the push shows the peer's room image and
                        // other viewers get the video overlay.
                        if (loginEntity != null && (loginEntity.userid.equals(isuserA) || loginEntity.userid.equals(isuserB))) {
                            if (loginEntity.userid.equals(isuserA) || loginEntity.userid.equals(isuserB)) {
                                startPush(frindConnMircvideoUrl, f_roomimage, micstyle);
                            }
                        } else {
                            startConnectMicro();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * startConnectMircToUserByVoice
     */
    private void startConnectMircToUserByVoice() {
        // Runs only with a peer stream and the overlay hidden, so repeated link messages do not
        // restart a running link.
        if (!TextUtils.isEmpty(f_roomVedioLink) && viewHolder.chatroom_connectmicro_videoview_layout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.video_layout.getLayoutParams();
            // Shrinks the main video area to leave room for the overlay. Example: a 2000 px screen
            // at density 3 with a 72 px status bar gives 2000 - 1110 - 72 = 818 px of height and a
            // top margin of 264 + 72 = 336 px.
            layoutParams.height = mPhoneUtil.getScreenH() - DipUtils.dip2px(this, 370) - mPhoneUtil.getStatusBarHeight();
            layoutParams.setMargins(0, DipUtils.dip2px(this, 88) + mPhoneUtil.getStatusBarHeight(), 0, 0);
            viewHolder.video_layout.setLayoutParams(layoutParams);
            setBGImage();
            viewHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
            viewHolder.playlive_conmir_videoview.toggleAspectRatio(1);
            viewHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
            viewHolder.chatroom_connectmicro_loading_imageview.setImageResource(R.drawable.voice_connmircing_bg);
            // Voice mode shows the peer's room image in the round photo and hides the push camera
            // and exit buttons.
            viewHolder.connmirc_push_rl.setVisibility(View.VISIBLE);
            viewHolder.connmirc_circle_photo_iv.setVisibility(View.VISIBLE);
            viewHolder.connmirc_push_camera_iv.setVisibility(View.GONE);
            viewHolder.connmirc_push_exit_iv.setVisibility(View.GONE);
            Glide.with(this)
                    .load(f_roomimage)
                    .error(R.drawable.default_visitor)
                    .into(viewHolder.connmirc_circle_photo_iv);
            // When the peer stream ends or errors, playback is tried again 5 s later by
            // startPlayConnmircVideoView.
            viewHolder.playlive_conmir_videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    startPlayConnmircVideoView(iMediaPlayer);
                    loadingLayoutControllerOfconnmircByVoiceLayout(VIDEOPLAY_FINISH);
                }
            });
            viewHolder.playlive_conmir_videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // Unlike the main player, any other info code here, buffering start included,
                    // shows the overlay as loading.
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            loadingLayoutControllerOfconnmircByVoiceLayout(VIDEOPLAY_ISPLAYING);
                            break;
                        default:
                            loadingLayoutControllerOfconnmircByVoiceLayout(VIDEOPLAY_ISPREPARE);
                            break;
                    }
                    return true;
                }
            });
            viewHolder.playlive_conmir_videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    startPlayConnmircVideoView(iMediaPlayer);
                    loadingLayoutControllerOfconnmircByVoiceLayout(VIDEOPLAY_ISPREPARE);
                    return true;
                }
            });
            viewHolder.playlive_conmir_videoview.setVideoPath(f_roomVedioLink);
            viewHolder.playlive_conmir_videoview.start();
        }
    }

    public void startPlaySVGABG(AnimkeyEntity anim) {
        // The loop count is set before each play of the background animation.
        viewHolder.svg_bg_sav.setLoops(0);
        viewHolder.svg_bg_sav.palyBigSVGA(anim);
    }

    /**
     * startConnectMicro
     */
    private void startConnectMicro() {
        // Same guard as the voice start: a peer stream must be set and the overlay hidden.
        if (!TextUtils.isEmpty(f_roomVedioLink) && viewHolder.chatroom_connectmicro_videoview_layout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.video_layout.getLayoutParams();
            layoutParams.height = mPhoneUtil.getScreenH() - DipUtils.dip2px(this, 370) - mPhoneUtil.getStatusBarHeight();
            layoutParams.setMargins(0, DipUtils.dip2px(this, 88) + mPhoneUtil.getStatusBarHeight(), 0, 0);
            viewHolder.video_layout.setLayoutParams(layoutParams);
            setBGImage();
            viewHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
            viewHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
            viewHolder.playlive_conmir_videoview.toggleAspectRatio(1);
            viewHolder.connmirc_push_rl.setVisibility(View.GONE);
            // The peer room's image covers the overlay until its player reports rendering.
            Glide.with(this)
                    .load(f_roomimage)
                    .placeholder(R.drawable.chatroom_surface_default_bg)
                    .error(R.drawable.chatroom_surface_default_bg)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(viewHolder.chatroom_connectmicro_loading_imageview);
            viewHolder.playlive_conmir_videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    startPlayConnmircVideoView(iMediaPlayer);
                    loadingLayoutControllerOfconnmircByVideoLayout(VIDEOPLAY_FINISH);
                }
            });
            viewHolder.playlive_conmir_videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            loadingLayoutControllerOfconnmircByVideoLayout(VIDEOPLAY_ISPLAYING);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            loadingLayoutControllerOfconnmircByVideoLayout(VIDEOPLAY_ISPREPARE);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            viewHolder.playlive_conmir_videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    startPlayConnmircVideoView(iMediaPlayer);
                    loadingLayoutControllerOfconnmircByVideoLayout(VIDEOPLAY_FINISH);
                    return true;
                }
            });
            viewHolder.playlive_conmir_videoview.setVideoPath(f_roomVedioLink);
            viewHolder.playlive_conmir_videoview.start();
            // The presenter learns of the link only when the overlay actually starts.
            if (mContentPresentere != null) {
                mContentPresentere.startConnectMicro();
            }
        }
    }

    /**
     * startPlayConnmircVideoView
     *
     * @param mediaPlayer
     */
    private void startPlayConnmircVideoView(final IMediaPlayer mediaPlayer) {
        // After 5 s the stream is tried again only if the player is not playing and a link is
        // still set. cancelConnectMicro clears the link, which stops further retries. Example: the
        // peer stream ends at t = 0; at t = 5 s the player is idle and the link is still set, so
        // the same URL is opened again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == null || (mediaPlayer != null && !mediaPlayer.isPlaying())) {
                    if (!TextUtils.isEmpty(f_roomVedioLink)) {
                        viewHolder.playlive_conmir_videoview.setVideoPath(f_roomVedioLink);
                        viewHolder.playlive_conmir_videoview.start();
                    }
                }
            }
        }, 5 * 1000);
    }

    /**
     * 设置背景
     */
    private void setBGImage() {
        if (enterChatroomEntity != null && !TextUtils.isEmpty(enterChatroomEntity.bgeffecturl)) {
            // The file type is the text after the last dot, compared case-sensitively. Example:
            // ".../bg.zip" plays as an SVGA animation, while ".../bg.gif" and ".../bg.png" load
            // through Glide into the dim layer. A URL without a dot yields the whole URL, which
            // takes the Glide path.
            String file_type = enterChatroomEntity.bgeffecturl.substring(enterChatroomEntity.bgeffecturl.lastIndexOf(".") + 1);
            if ("zip".equals(file_type)) {
                AnimkeyEntity anim = new AnimkeyEntity();
                anim.animurl = enterChatroomEntity.bgeffecturl;
                startPlaySVGABG(anim);
            } else if ("gif".equals(file_type)) {
                viewHolder.dim_layout.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(enterChatroomEntity.bgeffecturl)
                        .dontAnimate()
                        .into(new GlideDrawableImageViewTarget(viewHolder.dim_iv));
            } else {
                viewHolder.dim_layout.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(enterChatroomEntity.bgeffecturl)
                        .dontAnimate()
                        .into(new GlideDrawableImageViewTarget(viewHolder.dim_iv));
            }
        }
    }


    private void startPush(String pushurl, String image, final String micstyle) {
        // Same layout as the link overlay, so the push view gets the same area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.video_layout.getLayoutParams();
        layoutParams.height = mPhoneUtil.getScreenH() - DipUtils.dip2px(this, 370) - mPhoneUtil.getStatusBarHeight();
        layoutParams.setMargins(0, DipUtils.dip2px(this, 88) + mPhoneUtil.getStatusBarHeight(), 0, 0);
        viewHolder.video_layout.setLayoutParams(layoutParams);
        setBGImage();
        // Reports state 5 to connectMircPkState, whose body in this class is empty.
        connectMircPkState(5, null);
        // A new push logic is made on each start. Its popup callback opens a user card through the
        // presenter.
        pushLiveVideoLogic = new PushLiveVideoLogic(this, new UyiLiveInterface.UserPushLiveCallBack() {
            @Override
            public void showUserInfoPopup(String friendid) {
                if (mContentPresentere != null) {
                    mContentPresentere.changePrivateUser("", friendid);
                }
            }

        });
        // Set up in order: data, then views, then the push to the given URL. frindConnMircvideoUrl
        // is still null here if no push URL has arrived.
        pushLiveVideoLogic.initData(micstyle, image, mChatroomRsEntity);
        pushLiveVideoLogic.initView();
        pushLiveVideoLogic.startPush(pushurl);
    }

    /**
     * Empty here; link changes are handled by the link methods above.
     */
    @Override
    public void connectMircPkState(int state, Object obj) {

    }

    public void cancelConnectMicro() {
        // Posted so the teardown runs on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no link shown this does nothing, so repeated cancel messages have no
                // further effect.
                if (!TextUtils.isEmpty(f_roomVedioLink)) {
                    if (mContentPresentere != null) {
                        mContentPresentere.closeConnmircPkPopuShow();
                    }
                    viewHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
                    viewHolder.dim_layout.setVisibility(View.GONE);
                    viewHolder.dim_iv.setImageDrawable(null);
                    viewHolder.playlive_conmir_videoview.stopPlayback();
                    viewHolder.playlive_conmir_videoview.release(true);
                    viewHolder.playlive_conmir_videoview.stopBackgroundPlay();
                    if (pushLiveVideoLogic != null) {
                        pushLiveVideoLogic.exit(false);
                    }
                    // Restores the main video to full height with no margin, undoing the link
                    // layout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.video_layout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    viewHolder.video_layout.setLayoutParams(layoutParams);
                    // Clearing the link lets the next link message start a new overlay and stops
                    // pending retries. The peer id and the user image are kept.
                    f_roomVedioLink = null;
                    f_roomimage = null;
                    mContentPresentere.cancelConnectMicro();
                }
            }
        });
    }

    /**
     * setEnterRoomConnMircPkInfo
     *
     * @param entity
     */
    private void setEnterRoomConnMircPkInfo(IsEnterChatroomEntity entity) {
        // Picks up a link that was already running when the user entered. It is skipped if a chat
        // message has already set up a link.
        if (TextUtils.isEmpty(f_roomVedioLink) && !TextUtils.isEmpty(entity.f_roomVedioLink)
                && viewHolder.chatroom_connectmicro_videoview_layout.getVisibility() == View.GONE) {
            f_roomVedioLink = entity.f_roomVedioLink;
            f_roomimage = entity.f_roomimage;
            connmirceUserid = entity.f_roomid;
            f_userimage = entity.f_userimage;
            if ("1".equals(entity.micstyle)) {
                startConnectMicro();
                // A PK is resumed only for a numeric time above zero. Example: pktime "120" starts
                // the presenter's PK with time "120" plus lvalue, rvalue and pkstyledes; "0" or an
                // empty value skips it.
                if (!TextUtils.isEmpty(entity.pktime) && CommonData.isNumeric(entity.pktime)) {
                    if (Long.valueOf(entity.pktime) > 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time", entity.pktime);
                            jsonObject.put("lvalue", entity.lvalue);
                            jsonObject.put("rvalue", entity.rvalue);
                            jsonObject.put("pkstyledes", entity.pkstyledes);
                            if (mContentPresentere != null) {
                                mContentPresentere.startPk(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("2".equals(entity.micstyle)) {
                startConnectMircToUserByVoice();
            } else if ("3".equals(entity.micstyle)) {
                startConnectMicro();
            }
        }
    }


    /**
     * 获取主播信息
     *
     * @param handler
     * @param friendid
     */
    private void requestAnchorInfo(Handler handler, String friendid, LoginEntity entity) {
        // A missing login sends user id "-1". Type "2" asks for the host's info. The reply goes to
        // the given handler under code MSG_GETUSERINFO_ACTION.
        GetUserInfoRq rq = new GetUserInfoRq();
        if (entity != null && !TextUtils.isEmpty(entity.userid)) {
            rq.userid = entity.userid;
        } else {
            rq.userid = "-1";
        }
        rq.friendid = friendid;
        rq.type = "2";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
    }

    @Override
    public String getNickName() {
        // An empty name is returned while there is no chat yet.
        if (chatMessageManager != null) {
            return chatMessageManager.getNickName();
        }
        return "";
    }

    @Override
    public void sendMessage(String message) {
        if (chatMessageManager != null)
            chatMessageManager.sendMessage(message);
    }

    @Override
    public void changeMultiUserChatNickName() {
        if (chatMessageManager != null) {
            chatMessageManager.changeMultiUserChatNickName();
        }
    }

    @Override
    public void sendLocalMsgToChatroom(String msg) {
        if (chatMessageManager != null) {
            chatMessageManager.sendLocalMsgToChatroom(msg);
        }
    }

    @Override
    public void sendPrivatePublicChat(String message, boolean isShowConName) {
        if (chatMessageManager != null) {
            chatMessageManager.sendPrivatePublicChat(message, isShowConName);
        }
    }

    @Override
    public void sendLocalPublicChat(String message) {
        if (chatMessageManager != null) {
            chatMessageManager.sendLocalPublicChat(message);
        }
    }

    @Override
    public void resetMultiUserChat(String jionType) {
        if (chatMessageManager != null) {
            chatMessageManager.resetMultiUserChat(jionType);
        }
    }

    @Override
    public void reJoinChatRoom(String reason) {
        if (chatMessageManager != null) {
            chatMessageManager.reJoinChatRoom(reason);
        }
    }

    @Override
    public void handlerConnMircMessage(final Message message, final String[] body) {

    }

    @Override
    public void changeStealthToOnline() {

        // Reloads the login first so that the stealth flag checked below is current.
        mLoginEntity = DB_CommonData.getLoginInfo(null);
        String akeyAvailable = "2";
        if (mLoginFromRoomLogic != null && mLoginFromRoomLogic.checkAkeyAvailable()) {
            akeyAvailable = "1";
        }
        // Uses enter type "3". Unlike first entry, this answer only updates the stored entity, and
        // a room type "1" answer does not switch activities.
        ChatroomUtil.getInstance(LivePlayActivity.this, mChatroomRsEntity)
                .setType(type, mPosition)
                .setEnterType("3")
                .setAkeyAvailable(akeyAvailable)
                .requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
                    @Override
                    public void isEnterCallback(boolean kicked, String content, IsEnterChatroomEntity entity, IsEnterChatroomRs rs) {
                        if (!isFinishing()) {
                            // 如果曾被踢
                            if (kicked) {
                                ChatroomUtil.getInstance(LivePlayActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
                                mMyDialog.getToast(getApplicationContext(), content);
                                finish();
                            } else {
                                // 更新房间信息
                                enterChatroomEntity = entity;
                                if (mContentPresentere != null) {
                                    mContentPresentere.updataIsEnterChatroomEntity(enterChatroomEntity);
                                }
                                // Only a chat that is connected is renamed and announced.
                                if (chatMessageManager != null && chatMessageManager.roomIsInConnection()) {
                                    // 更改昵称
                                    chatMessageManager.changeMultiUserChatNickName();
                                    chatMessageManager.setPulicMessage(ChatMessageManager.CHATROOM_CONNECTION_ROOM);
                                    chatMessageManager.setPulicMessage(ChatMessageManager.CHATROOM_CONNECTION_ROOM_SUCCESS);
                                    // 正常上线
                                    if (mLoginEntity != null && !"1".equals(mLoginEntity.isonstealth)) {
                                        // A user still in stealth ("1") is not announced. The
                                        // notice below has the same layout as the one in
                                        // resuleOfCreateChattRoom, but with seven fields and no
                                        // animation list.
                                        String caraniminfo = null, guardanimiinfo = null,
                                                carcontent = null, entereffect = null;
                                        if (enterChatroomEntity != null) {
                                            caraniminfo = enterChatroomEntity.caraniminfo;
                                            guardanimiinfo = enterChatroomEntity.guardanimiinfo;
                                            carcontent = enterChatroomEntity.carcontent;
                                            entereffect = enterChatroomEntity.entereffect;
                                        }
                                        chatMessageManager.sendMessage("18" + "@userid" + chatMessageManager.getNickName() + "@userid"
                                                + carcontent + "@userid" + mLoginEntity.carimage + "@userid"
                                                + caraniminfo + "@userid" + guardanimiinfo + "@userid"
                                                + entereffect);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void finishConnMirc() {
        // Passes false here, where the exit button and the back key pass true.
        if (pushLiveVideoLogic != null) {
            pushLiveVideoLogic.requestFinishConnMirc(false);
        }
    }

    @Override
    public void performCamera() {
        if (pushLiveVideoLogic != null) {
            pushLiveVideoLogic.performCamera();
        }
    }

    @Override
    public boolean isIsconnMircing() {
        if (pushLiveVideoLogic != null) {
            return pushLiveVideoLogic.isIsconnMircing();
        }
        return false;
    }

    @Override
    public void showLoginPage() {
        // Uses the H5 login page when the login logic allows it. Otherwise it shows the native
        // dialog, with "-1" ids when room data is missing.
        if (mLoginFromRoomLogic != null && mLoginFromRoomLogic.isShowH5LoginPage()) {
            mLoginFromRoomLogic.showLoginPage();
        } else {
            if (mChatroomRsEntity != null) {
                CommonData.showLoginDialog(this, mChatroomRsEntity.roomid, mChatroomRsEntity.usertalentlevel, mMyDialog);
            } else {
                CommonData.showLoginDialog(this, "-1", "-1", mMyDialog);
            }
        }
    }

    @Override
    public boolean isReSetStatusBarColor() {
        return false;
    }

    @Override
    public void fromContentFragmentflip() {

    }

    // 显示上下文菜单
    PopupWindow popupWindow;

    /**
     * 显示
     *
     * @param content
     */
    @Override
    public void popUpWindow(String content) {
        // A new popup is made on each call; the field keeps the latest one so onDestroy can
        // dismiss it.
        View contextView = LayoutInflater.from(this).inflate(R.layout.context_popup, null);
        TextView message = (TextView) contextView.findViewById(R.id.m_pop_text);
        message.setText(content);
        // 创建一个PopuWindow对象
        popupWindow = new PopupWindow(contextView);
        // 设置PopupWindow的宽和高
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Colors follow the theme: a white bubble with dark text when isDark reports true, and a
        // black bubble with white text otherwise.
        if (isDark()) {
            message.setBackgroundResource(R.drawable.bg_white_c8);
            message.setTextColor(getResources().getColor(R.color.ue_color_333333));
        } else {
            message.setBackgroundResource(R.drawable.bg_black_c8);
            message.setTextColor(getResources().getColor(R.color.white));
        }
        // The offsets come from calculatePopWindowPos and are passed to showAtLocation with top
        // gravity.
        int[] xy = calculatePopWindowPos(contextView);
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
        // 将视图显示在指定位置（locationView）
        popupWindow.showAtLocation(contextView, Gravity.TOP, xy[0], xy[1]);
    }

    /**
     * 计算最佳位置宽， 高。
     *
     * @param view
     * @return
     */
    private int[] calculatePopWindowPos(View view) {
        // mPhoneUtil is fetched again here and the field is replaced.
        int[] xy = new int[2];
        mPhoneUtil = PhoneInformationUtil.getInstance(LivePlayActivity.this);
        final int windowHeight = mPhoneUtil.getScreenH();

        //获取自身的长宽高
        view.measure(0, 0);
        // measure(0, 0) uses unspecified specs, so the popup's natural size is measured. Example:
        // a 2000 px screen and a popup of 300 by 60 px give x = 300 and y = 2000 - 60 - 60 = 1880.
        int popupHeight = view.getMeasuredHeight();
        int popupWidth = view.getMeasuredWidth();
        xy[0] = popupWidth;
        xy[1] = windowHeight - popupHeight - popupHeight;
        return xy;
    }


    @Override
    public void handlerGiftImageCacheLogic(String messageType, String[] body, Message msg, GoodsListRsEntity data, Bitmap face, boolean isFirst) {
        if (chatMessageManager != null) {
            chatMessageManager.handlerGiftImageCacheLogic(messageType, body, msg, data, face, isFirst);
        }
    }

    @Override
    public String getConnmircFriendid() {
        return connmirceUserid;
    }

    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> entity) {
        if (mContentPresentere != null) {
            mContentPresentere.setAwardBallonData(entity);
        }
    }

    @Override
    public void setPublicMessageList(LinkedBlockingQueue<String> publicMessageList) {
        if (mContentPresentere != null) {
            mContentPresentere.setPublicMessageList(publicMessageList);
        }

    }

    @Override
    public void setPrivateMessageList(LinkedBlockingQueue<String> privateMessageList) {
        if (mContentPresentere != null) {
            mContentPresentere.setPrivateMessageList(privateMessageList);
        }
    }

    @Override
    public void messageFromOpenFire(int messageType, int msgPhase, Object body) {
        if (mContentPresentere != null) {
            mContentPresentere.messageFromOpenFire(messageType, msgPhase, body);
        }
        // Every message goes to the presenter first; type 46 is also parsed here.
        if (messageType != 37) {
            if (messageType == 46) {
                parse46((String[]) body);
            }
        }
    }

    @Override
    public void setPrivateMessageLogic(String message, boolean isShowConName) {
        if (mContentPresentere != null) {
            mContentPresentere.setPrivateMessageLogic(message, isShowConName);
        }
    }

    @Override
    public String getD_CLevel() {
        if (mContentPresentere != null) {
            return mContentPresentere.getD_CLevel();
        }
        return "0";
    }

    @Override
    public String getD_BLevel() {
        if (mContentPresentere != null) {
            return mContentPresentere.getD_BLevel();
        }
        return "0";
    }

    @Override
    public void chatRoomDialog(String[] body) {
        try {
            // Needs at least a title and a text. A non-empty third field is decoded into JSON, and
            // its specialdialogjson drives a special dialog instead; otherwise a plain alert shows
            // field 0 as title and field 1 as text. Any failure is swallowed by the empty catch.
            if (body.length >= 2) {
                if (body.length > 2 && !TextUtils.isEmpty(body[2])) {
                    JSONObject jsonObject = new JSONObject(CommonData.getUidFromBase64(body[2]));
                    String specialdialogjson = jsonObject.has("specialdialogjson") ? jsonObject.getString("specialdialogjson") : "";
                    new WebJSNativeInvoke(this).specialDialog(specialdialogjson);
                } else if (mMyDialog != null) {
                    mMyDialog.getAlertDialog(this, true, body[0], body[1], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isSuccess, String title, String content) {

                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void chatRoomMessageNotice(String friendid, String message) {
        try {
            // Notices addressed to the current user with type "21" carry a JSON
            // ConnMircPkSelectEntity in field 1. Any failure in this method ends it quietly
            // through the empty catch.
            if (mLoginEntity.userid.equals(friendid)) {
                String[] body = message.split("@userid", -1);
                if (body != null && body.length > 1) {
                    if ("21".equals(body[0])) {
                        Gson gson = new Gson();
                        ConnMircPkSelectEntity connPkSelectEntity = gson.fromJson(body[1], ConnMircPkSelectEntity.class);
                        // Type "4" naming this user supplies the push URL for this user's link
                        // stream. Other types are forwarded as a private chat, and type "3" also
                        // closes the link popup first.
                        if ("4".equals(connPkSelectEntity.type) && mLoginEntity.userid.equals(connPkSelectEntity.friendid)) {
                            frindConnMircvideoUrl = connPkSelectEntity.mpushurl;
                        } else {
                            if (chatMessageManager != null) {
                                if ("3".equals(connPkSelectEntity.type)) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContentPresentere != null) {
                                                mContentPresentere.closeConnmircPkPopuShow();
                                            }
                                        }
                                    });
                                }
                                chatMessageManager.sendDotToDotPirvateChat(message);
                            }
                        }
                    }
                }
            }
            // Notices from this room or from the linked peer are echoed into the chat locally.
            if (mChatroomRsEntity != null && !TextUtils.isEmpty(friendid) &&
                    (friendid.equals(mChatroomRsEntity.roomid) || friendid.equals(connmirceUserid))) {
                if (!TextUtils.isEmpty(message)) {
                    chatMessageManager.sendLocalMsgToChatroom(message);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void phoneState(TelephonyManager tm) {
        // A ringing or active call fully releases the main player; actionScreenNO and
        // changeNetSuccess open it again.
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                viewHolder.play_main_videoview.stopPlayback();
                viewHolder.play_main_videoview.stopBackgroundPlay();
                viewHolder.play_main_videoview.release(true);
                break;
        }
    }

    @Override
    public void actionScreenNO() {
        // Starts the main stream anew from the room URL rather than resuming it.
        viewHolder.play_main_videoview.toggleAspectRatio(1);
        viewHolder.play_main_videoview.setVideoPath(mChatroomRsEntity.roomVedioLink);
        viewHolder.play_main_videoview.start();
    }

    @Override
    public void changeNetSuccess() {
        // After the network comes back, the chat rejoins with reason "3" and the main stream is
        // reopened from the room URL.
        if (chatMessageManager != null) {
            chatMessageManager.reJoinChatRoom("3");
        }
        if (viewHolder.play_main_videoview != null) {
            viewHolder.play_main_videoview.toggleAspectRatio(1);
            viewHolder.play_main_videoview.setVideoPath(mChatroomRsEntity.roomVedioLink);
            viewHolder.play_main_videoview.start();
        }
    }

    @Override
    public void systemShutOpenfire() {
        // Rejoins with reason "2", the same reason as the retry after a failed join.
        if (chatMessageManager != null) {
            chatMessageManager.reJoinChatRoom("2");
        }
    }

    @Override
    public void showBeautyPop(String obj) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the presenter and the push logic first, and it still reaches the
        // views through super afterwards.
        if (mContentPresentere != null) {
            mContentPresentere.dispatchTouchEvent(ev);
        }
        if (pushLiveVideoLogic != null) {
            pushLiveVideoLogic.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release inside the link photo's bounds while the photo is visible calls
                // onClick directly from here.
                if (CommonData.isTouchPointInView(viewHolder.connmirc_circle_photo_iv, (int) ev.getX(), (int) ev.getY())) {
                    if (viewHolder.connmirc_circle_photo_iv.getVisibility() == View.VISIBLE) {
                        onClick(viewHolder.connmirc_circle_photo_iv);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // The room page's balloons read the guides also when the page comes after the entry answer.
    public UserGuideListLogic getUserGuideListLogic() {
        // Null before the first accepted entry answer, or after onResume drops it on login.
        return mUserGuideListLogic;
    }

    private boolean isHasBallonAndGuide() {
        //是否有气球
        //是否有引导
        GetDialogInfoEntity entity = null;
        // The type "3" guide dialog shows only when guides exist, at least one balloon remains and
        // the balloon placeholder is showing. In that case the method returns true so the caller
        // does not close.
        if (mUserGuideListLogic != null && mContentPresentere != null && mContentPresentere.getPopularLoveLogic() != null &&
                mContentPresentere.getPopularLoveLogic().getCurrentBalloonCount() > 0 && mContentPresentere.getPopularLoveLogic().isShowBallonPlaceHolderView()) {
            GuideListEntity ballonEntity = mUserGuideListLogic.getGetDialogInfoEntityByType("3");
            if (ballonEntity != null && ballonEntity.dialog_key != null) {
                entity = ballonEntity.dialog_key;
            }
        }
        if (entity != null) {
            SpecialDialogLogic logic = new SpecialDialogLogic(this, entity);
            logic.handlerDialogLogic();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter gets the key first; if it handles it, nothing else runs.
        if (mContentPresentere != null && mContentPresentere.onKeyDown(keyCode, event)) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // Back needs two presses within 2 s. Example: a first press at 10000 ms with
            // firstBacckTime 0 shows the toast and stores 10000; a second press at 11500 ms is
            // 1500 ms later and closes, or ends the link if this user is pushing. When the balloon
            // dialog shows instead, the time is not stored, so the next press checks the balloons
            // again.
            if ((curTime - firstBacckTime) > 2 * 1000) {
                if (!isHasBallonAndGuide()) {
                    firstBacckTime = curTime;
                    mMyDialog.getToast(getApplicationContext(), getString(R.string.util_exit_chatroom));

                }

            } else {
                if (pushLiveVideoLogic != null && pushLiveVideoLogic.isIsconnMircing()) {
                    pushLiveVideoLogic.requestFinishConnMirc(true);
                } else {
                    finish();
                }
            }
        }
        // Returns false for every key.
        return false;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Messages sent to mHandler are not handled; only posted Runnables run.
        return false;
    }

    /**
     * Time of the last back press that showed the exit toast, with 0 meaning none yet.
     */
    private long firstBacckTime = 0L;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mContentPresentere != null) {
            mContentPresentere.onSelfConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContentPresentere != null) {
            mContentPresentere.onActivityBackResult(requestCode, resultCode, data);
        }
        // Also passes the result to the share library's handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginResult(LoginEntity entity) {
        // Calls onResume directly so that its login comparison runs at once. With no earlier login
        // the entry check is redone, and a changed account renames the chat nickname; then the
        // presenter re-enters.
        onResume();
        if (mContentPresentere != null) {
            mContentPresentere.reEnterRoomForLogin();
        }
    }

    @Override
    public void snedExitRoomPresence(Intent intent) {
        String from = intent.getStringExtra("from");
        String[] strings = from.split("@userid", -1);
        if (strings != null && strings.length >= 2) {
            if (mLoginEntity != null && mLoginEntity.userid.equals(strings[1])) {
                if (mChatroomRsEntity != null && !TextUtils.isEmpty(from)) {
                    String[] froms = from.split("@conference.");
                    if (mChatroomRsEntity.roomid.equals(froms[0])) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 处理46号消息：发给当前用户或所有人(-1)时生效
     *
     * @param bodys
     */
    public void parse46(String[] bodys) {
        if (mLoginEntity == null) {
            return;
        }
        // Needs at least three fields. Field 1 is the target, either "-1" for everyone or a user
        // id.
        if (bodys.length <= 2 || (!"-1".equals(bodys[1]) && !mLoginEntity.userid.equals(bodys[1]))) {
            return;
        }

        // Action "1" logs out at once. When a tip field exists, it then waits 500 ms, clears the
        // login, passes the fields to the presenter, rejoins the chat as type "2" and shows an
        // alert with field 3 or the default text. Action "2" only shows a toast and "3" only shows
        // an alert, and both need field 3.
        if ("1".equals(bodys[2])) {
            exitLogin();
            if (bodys.length > 3) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoginEntity = null;
                        mContentPresentere.prase43(bodys);
                        chatMessageManager.createMultiUserChat("2");
                        final String defaulttips = getString(R.string.systemmessage_res_otherdevicelogin);
                        String tips = bodys[3];
                        if (TextUtils.isEmpty(tips)) {
                            tips = defaulttips;
                        }
                        new MyDialog().getAlertDialog(LivePlayActivity.this, null, tips, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess, String title, String content) {

                            }
                        });
                    }
                }, 500);
            }
        } else if ("2".equals(bodys[2])) {
            if (bodys.length > 3) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String defaulttips = getString(R.string.systemmessage_res_otherdevicelogin);
                        String tips = bodys[3];
                        if (TextUtils.isEmpty(tips)) {
                            tips = defaulttips;
                        }
                        new MyDialog().getToast(LivePlayActivity.this, tips);
                    }
                });
            }
        } else if ("3".equals(bodys[2])) {
            if (bodys.length > 3) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String defaulttips = getString(R.string.systemmessage_res_otherdevicelogin);
                        String tips = bodys[3];
                        if (TextUtils.isEmpty(tips)) {
                            tips = defaulttips;
                        }
                        new MyDialog().getAlertDialog(LivePlayActivity.this, null, tips, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess, String title, String content) {

                            }
                        });
                    }
                });

            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(final int height, int orientation) {
        // Height and orientation come from KeyboardHeightProvider, which starts 500 ms after
        // setup.
        mContentPresentere.onKeyboardHeightChanged(height, orientation);
    }

    @Override
    public void isCloseRoomSound(final boolean iscloseRoomSound) {
        if (viewHolder != null && viewHolder.playlive_conmir_videoview != null) {
            // The link player may not have a media player yet. In that case the call repeats every
            // 500 ms until one exists or the activity is finishing. Volume 0 mutes both channels
            // and 1.0 restores full volume.
            if (viewHolder.playlive_conmir_videoview.getIMediaPlayer() != null) {
                if (iscloseRoomSound) {
                    viewHolder.playlive_conmir_videoview.setVolume(0, 0);
                } else {
                    viewHolder.playlive_conmir_videoview.setVolume(1.0f, 1.0f);
                }
            } else {
                if (!isFinishing()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCloseRoomSound(iscloseRoomSound);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Chat Adapter
     */
    public class ChatAdapter extends FragmentPagerAdapter {

        public ChatAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment gets the room data and its own page index.
            Bundle bundle = new Bundle();
            bundle.putParcelable("initinfo", mChatroomRsEntity);
            bundle.putInt("pageIndex", position);
            LivePlayContentFragment fragment = LivePlayContentFragment.getInstant(bundle);
            // Only page 1 holds the presenter. The pager opens on item 1, so the presenter is set
            // when that fragment is first created, and every presenter call before that is skipped
            // by the null checks; an entry answer, the chat's lines or a playing player that came
            // before it is handed on here.
            if (position == 1) {
                mContentPresentere = fragment.gettPresenter();
                mContentPresentere.setILivePushActivity(LivePlayActivity.this);
                if (enterChatroomEntity != null) {
                    mContentPresentere.resultOfIsCanEnterRoom(false, null, enterChatroomEntity);
                }
                if (chatMessageManager != null) {
                    mContentPresentere.setPublicMessageList(chatMessageManager.mPublicMessageList);
                }
                if (viewHolder.play_main_videoview.isPlaying()) {
                    mContentPresentere.videoIsPlaying();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages; page 1 is the content page that owns the presenter.
            return 2;
        }
    }
}
