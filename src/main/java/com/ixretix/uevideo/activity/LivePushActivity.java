/*
 * Runs the broadcaster's side of a live room: a camera preview whose frames pass through a
 * face-beauty renderer, a request for push info, and a push to the URL the server returns. The
 * same response also sets up the chat room and can show a co-host's stream in a second player.
 * onCreate builds the pusher, its config and the renderer; initViewdata creates the pager whose
 * page 1 supplies mContentPresentere and starts the permission-gated preview. A click on exit_bt
 * then runs requestPushInfo, which through pushSwitchTip either finishes the activity or starts
 * the push and creates the ChatMessageManager. Most chat callbacks are forwarded to the presenter
 * or manager and dropped while it is null. f_roomVedioLink and muc record whether a co-host
 * session is open.
 */
package com.ixretix.uevideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.entity.Sticker;
import com.faceunity.nama.module.IFaceBeautyModule;
import com.faceunity.nama.module.IStickerModule;
import com.faceunity.nama.ui.BeautyControlView;
import com.faceunity.nama.utils.CameraUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.beauty.BeautyParameterModel;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.fragment.LivePushContentFragment;
import com.ixretix.uevideo.function.logic.ChatMessageManager;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UserGuideListLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.http.entity.EndConnMircRq;
import com.ixretix.uevideo.http.entity.EndConnMircRs;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.PushInfoEntity;
import com.ixretix.uevideo.http.entity.PushInfoResult;
import com.ixretix.uevideo.http.entity.PushInfoRq;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.pushlive.LivePushContentPresenter;
import com.ixretix.uevideo.pushlive.LiveroomBeautyPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.pushlive.UyiTXLivePushConfig;
import com.ixretix.uevideo.receiver.NetConnectivityChangeReceiver;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.RequestPermissionUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.ixretix.uevideo.view.KeyboardHeightObserver;
import com.ixretix.uevideo.view.KeyboardHeightProvider;
import com.ixretix.uevideo.viewholders.LivePushActivityHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePushActivity extends UyiBaseActivity implements ITXLivePushListener, KeyboardHeightObserver,ChatMessageManager.ChatMsgManagerCallBack, Handler.Callback, UyiLiveInterface.ILivePushActivity, View.OnClickListener,LiveroomBeautyPopLogic.FunctionListener, UyiLiveInterface.INetConnectivityChangeReceiver {
    // 网络监听
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = new NetConnectivityChangeReceiver(this);
    /**
     * The stream pusher. mLivePushConfig is changed in place, so every change (mirror type,
     * camera, echo cancellation) only takes effect once setConfig is called again with it.
     */
    private TXLivePusher mLivePusher;
    private UyiTXLivePushConfig mLivePushConfig;
    private LivePushActivityHolder viewholder;
    private PhoneInformationUtil mPhoneUtil;
    private ChatAdapter chatAdapter;
    private int isswitch = 1;// 切换摄像头1为前置2为后置
    private KeyboardHeightProvider keyboardHeightProvider;
    private boolean isRunShowChatMessage = true;
    /**
     * Bound to the main looper because the activity is constructed on the main thread. It is used
     * only to post Runnables, so chat callbacks arriving on other threads can change views safely
     * through mHandler.post.
     */
    private Handler mHandler = new Handler(this);
    private ChatMessageManager chatMessageManager;
    /**
     * Null until a push-info response is handled; its roomid identifies this broadcaster's room
     * when connect-mic messages are parsed and when notices are matched in chatRoomMessageNotice.
     */
    private ChatroomRsEntity chatroomRsEntity;
    /**
     * Refreshed from the database on every onResume. requestPushInfo, getCommonParam and
     * relieveCloaking dereference it without a check, so they rely on onResume having found a
     * login.
     */
    private LoginEntity mLoginEntity;
    /**
     * Stays 0 when no "isReversal" preference exists. requestPushInfo treats 0 like 2 and turns
     * mirroring on, and the reversal button also treats it like 2 and switches to 1 with mirroring
     * off.
     */
    private int isreversal;// 初始化预览状态(1-非镜像 2-镜像)
    /**
     * Assigned only in ChatAdapter.getItem for page 1; many callbacks below check it for null
     * because chat events can arrive before that page is built.
     */
    private LivePushContentPresenter mContentPresentere;
    private String isShareReversal;
    /**
     * Non-empty while a co-host stream is playing. startConnectMicro and the voice variant set up
     * the player only when it is set, cancelConnectMicro clears it after teardown, and onResume
     * and onStop touch the co-host player only when it is set.
     */
    private String f_roomVedioLink; // 连麦的视频流地址
    private String f_roomimage;
    /**
     * The key object of the last successful push-info response; setBGImage and the voice loading
     * layout read bgeffecturl and servermark from it, and it stays null until that response
     * arrives.
     */
    private PushInfoEntity pushInfoEntity;
    private BeautyControlView beauty_control_view;
    private FirstRechargeSpecialDialogLogic mFirstRechargeSpecialDialogLogic;
    private SharePreferenceSave mSharePreference;
    /**
     * The co-host's chat room, obtained from XmppManager when a co-host room id is known. While it
     * is joined, handlerConnMircMessage relays this room's messages into it, and exitConfirmTip
     * picks the connect-mic warning when it is non-null.
     */
    private MultiUserChat muc;
    String connmircerNickName;
    /**
     * Runs the ban-countdown task started in requestPushInfo; it is cancelled only from inside its
     * own task once the activity is finishing.
     */
    private Timer mTimer;
    private Timer mPkTimer;
    /**
     * Created in initShapeFace and driven from the pusher's texture callback on the GL thread;
     * getFURenderer and geFURenderer both return it to the beauty UI and the presenter.
     */
    private FURenderer mFURenderer;
    /**
     * Stays null until initBeautyParams fetches it after a push event, so beauty() ignores every
     * adjustment made before then.
     */
    private IFaceBeautyModule mIFaceBeautyModule; // 美颜
    private int mCameraFacing = 1;
    String connmirRoomid;
    public MyDialog mMyDialog;
    private UserGuideListLogic mUserGuideListLogic; //用户引导
    public final int FILTERTYPE_NONE = 0;
    public final int FILTERTYPE_langman = 1;
    public final int FILTERTYPE_qingxin = 2;
    public final int FILTERTYPE_weimei = 3;
    public final int FILTERTYPE_fennen = 4;
    public final int FILTERTYPE_huaijiu = 5;
    public final int FILTERTYPE_landiao = 6;
    public final int FILTERTYPE_qingliang = 7;
    public final int FILTERTYPE_rixi = 8;
    private float mBeautyLevel = 5; // 磨皮
    private float mWhiteningLevel = 5;
    private LiveroomBeautyPopLogic liveroomBeautyPopLogic;
    private float exposureValue = 0;
    private float filterValue = 0;
    List<Sticker> mStickerList;

    private IStickerModule mIStickerModule; // 动态贴纸
    /**
     * Id of the co-host, set only from a parsed connect message; cancelConnectMicro resets it,
     * requestFinishPkOrConnMirc sends it as friendid, and chatRoomMessageNotice forwards notices
     * addressed to it.
     */
    private String connmircfriendid = null;// 连麦主播的intId赋值操作
    private long mPKTime = -1;
    /**
     * States passed by the co-host player listeners to the two loading-layout methods: preparing
     * shows the spinner, playing hides it, and finish shows the end text.
     */
    private final int VIDEOPLAY_ISPREPARE = 0;
    private final int VIDEOPLAY_ISPLAYING = 1;
    private final int VIDEOPLAY_FINISH = 2;

    /**
     * Order matters here: the pusher is created before initShapeFace, which registers the
     * frame-processing listener on it, and the mirror and camera preferences are written into the
     * config before the push listener is attached. initViewdata at the end starts the camera, so
     * everything it uses must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livepush);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viewholder = new LivePushActivityHolder(this);
        mLivePusher = new TXLivePusher(this);
        mSharePreference = SharePreferenceSave.getInstance(this);
        beauty_control_view = findViewById(R.id.beauty_radio_skin_beauty);
        mFirstRechargeSpecialDialogLogic = new FirstRechargeSpecialDialogLogic(this);
        mMyDialog = MyDialog.getInstance();
        mLivePushConfig = new UyiTXLivePushConfig().builder();
        // The stored choice "y" selects mirror type 1 and sets isreversal to 2; any other stored
        // value selects type 2 and sets isreversal to 1. With no stored value the config keeps its
        // default and isreversal stays 0.
        if (mSharePreference.isExistKeyValue("isReversal")) {
            isShareReversal = mSharePreference.getParameterSharePreference("isReversal");
            if (isShareReversal.equals("y")) {
                mLivePushConfig.setLocalVideoMirrorType(1);// 镜像
                isreversal = 2;
            } else {
                mLivePushConfig.setLocalVideoMirrorType(2);// 非镜像
                isreversal = 1;
            }
            mLivePusher.setConfig(mLivePushConfig);
        }

        // The front camera is the default; otherwise the boolean saved by flip() chooses the
        // starting camera.
        if (!mSharePreference.isExistKeyValue("isfrontcamera")) {
            mLivePushConfig.setFrontCamera(true);// 默认前置摄像
        } else {
            isFrontCamera = mSharePreference.getBooleanSharePreference("isfrontcamera");
            mLivePushConfig.setFrontCamera(isFrontCamera);
        }
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);
        mPhoneUtil = PhoneInformationUtil.getInstance(this);
        viewholder.camera_iv.setOnClickListener(this);
        viewholder.reversal_bt.setOnClickListener(this);
        viewholder.connmirc_circle_photo_iv.setOnClickListener(this);
        // 创建Faceunity实例，必须先创建SDK实例

        initShapeFace();

        StatusBarUtil.transparencyBar(this);
        // The status bar is made transparent, so the content is padded down by the status-bar
        // height to keep it from sitting under it.
        viewholder.content_layout.setPadding(0, mPhoneUtil.getStatusBarHeight(), 0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewdata();

        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33; older
        // releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter());
        }
    }

    /**
     * Compares the previous login with the one just read. A changed user id, or a new non-empty
     * prettycode that differs from the old one, renames this user in the chat room; e.g. userid
     * "A" before and "B" now triggers the rename. On the first resume mLoginEntity is still null,
     * so nothing is compared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);
        if (mLoginEntity != null && loginEntity != null) {
            if ((!TextUtils.isEmpty(mLoginEntity.userid) && !mLoginEntity.userid.equals(loginEntity.userid))
                    || (!TextUtils.isEmpty(loginEntity.prettycode) &&
                    !loginEntity.prettycode.equals(mLoginEntity.prettycode))) {
                changeMultiUserChatNickName();
            }
        }
        mLoginEntity = loginEntity;
        // The preview view and the pusher are resumed here because onStop pauses both when the app
        // goes to the background.
        viewholder.push_main_videoview.onResume();
        mLivePusher.resumePusher(); //恢复推流
        if (!TextUtils.isEmpty(f_roomVedioLink)) {
            viewholder.liveplay_conmir_videoview.resume();
        }
        // Records which room requests belong to: the user's own id while a login exists, otherwise
        // "-1"; onDestroy resets it to "-1".
        if (mLoginEntity != null) {
            BaseRequest.setEnterRoomID(mLoginEntity.userid);
        } else {
            BaseRequest.setEnterRoomID("-1");
        }
    }

    /**
     * Builds the two-page pager and selects page 1 so the adapter creates that page, which is
     * where mContentPresentere is set; it then starts keyboard tracking and the camera.
     */
    private void initViewdata() {
        chatAdapter = new ChatAdapter(this.getSupportFragmentManager());
        viewholder.viewPager.setAdapter(chatAdapter);
        viewholder.viewPager.setCurrentItem(1);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Posted so start runs after the chat room layout has been attached and laid out, rather
        // than during onCreate.
        viewholder.chatroom_layout.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
        // Full volume for the co-host player; isCloseRoomSound later toggles it between 0 and 1.
        viewholder.liveplay_conmir_videoview.setVolume(1, 1);// 播放音量
        startCamera();// 开启摄像头
    }

    // 开启摄像头
    private void startCamera() {
        // From API 23 camera and microphone are asked for at run time; a grant starts the preview.
        // The denied dialog either opens the app's permission settings with request code 1, whose
        // result in onActivityResult runs this method again, or finishes the activity. Below API
        // 23 the permissions come with installation, so the preview starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RequestPermissionUtil.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            mLivePusher.startCameraPreview(viewholder.push_main_videoview);
                        }
                    })
                    .setPositiveBtCallBackForDenied(new UyiLiveInterface.PositiveBtFromDeniedDialog() {
                        @Override
                        public void onAction() {
                            // Request code 1 must match the check in onActivityResult, which
                            // restarts the permission flow when the user returns from the settings
                            // screen.
                            AndPermission.with(LivePushActivity.this)
                                    .runtime()
                                    .setting()
                                    .start(1);
                        }
                    })
                    .setNegativeBtCallBackForDenied(new UyiLiveInterface.NegativeBtFromDeniedDialog() {
                        @Override
                        public void onAction() {
                            finish();
                        }
                    })
                    .start();
        } else {
            mLivePusher.startCameraPreview(viewholder.push_main_videoview);
        }
    }

    /**
     * The presenter sees every result first; request code 1 is the settings screen opened by
     * startCamera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContentPresentere != null) {
            mContentPresentere.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from settings re-runs startCamera, so a user who still denies the permissions
        // gets the denied dialog again.
        if (requestCode == 1) {
            startCamera();
        }
    }

    //推流请求接口
    private void requestPushInfo() {
        // Sends the start-live request and handles the reply on the handler below. Result "0" only
        // shows the server message; result "1" applies kick and ban times, asks pushSwitchTip
        // whether pushing is allowed, and if so starts the push and the chat room. Requires
        // mLoginEntity to be non-null.
        PushInfoRq rq = new PushInfoRq();
        rq.userid = mLoginEntity.userid;
        rq.devicetoken = CommonData.getUmUUID();
        rq.deviceid = LocalInformation.getUdid(this);
        rq.channelID = LocalInformation.getChannelId(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(this);
        rq.common = getCommonParam();
        rq.conntype = PhoneInformationUtil.getInstance(this).getNetworkType();
        // An anonymous Handler on the calling thread's looper; this method is called from a click
        // or from a mHandler Runnable, so the response is handled on the main thread and may touch
        // views.
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                // A missing result bundle makes the request repeat after 5 seconds, for as long as
                // the screen is open.
                PushInfoResult pushResult = bundle.getParcelable("result");
                if (null != pushResult) {
                    // Results other than "0" and "1" fall through both branches and do nothing.
                    if ("0".equals(pushResult.result)) {
                        mMyDialog.getToast(LivePushActivity.this, pushResult.msg);
                    } else if ("1".equals(pushResult.result)) {
                        // When r_auth is present it is parsed from JSON and the ad, gift,
                        // red-envelope and message-background lists are copied into key, so code
                        // below can read everything from pushResult.key.
                        if (!KOStringUtil.getInstance().isNull(pushResult.r_auth)) {
                            pushResult.key.r_auth = new Gson().fromJson(pushResult.r_auth, UserLimitEntity.class);
                            pushResult.key.addlist = pushResult.addlist;
                            pushResult.key.grlist = pushResult.grlist;
                            pushResult.key.redlist = pushResult.redlist;
                            pushResult.key.msgbgeffectlist = pushResult.msgbgeffectlist;
                        }
                        pushInfoEntity = pushResult.key;
                        //kickTime
                        chatroomRsEntity = CommonData.
                                changeToChatroomRsEntity(pushResult.key, mLoginEntity);

                        // A positive kicktime is in seconds and is shown as whole minutes, e.g.
                        // 150 gives "2". The activity then finishes and the rest of this handler
                        // is skipped.
                        if (CommonData.isNumeric(pushResult.key.kicktime) && Integer.parseInt(pushResult.key.kicktime) > 0) {
                            ChatroomUtil.getInstance(LivePushActivity.this, chatroomRsEntity).tichuChatroom(chatroomRsEntity, true);
                            mMyDialog.getToast(LivePushActivity.this,
                                    String.format(LivePushActivity.this.getString(R.string.chatroom_res_kickchatroom_time),
                                            String.valueOf(Integer.parseInt(pushResult.key.kicktime) / 60)));
                            finish();
                            return;
                        }

                        // A positive ban time is saved and then counted down in the preferences by
                        // 2 every 2 seconds on the Timer thread: 6 becomes 4, 2, then 0 after 6
                        // seconds and stays there. An odd start such as 5 goes 3, 1, -1 and then
                        // stops changing, because only positive values are decremented.
                        if (CommonData.isNumeric(pushResult.key.banchattime) && Integer.parseInt(pushResult.key.banchattime) > 0) {
                            SharePreferenceSave.getInstance(LivePushActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, pushResult.key.banchattime);
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Cancelling only stops later runs; the current run still
                                    // finishes the update below.
                                    if (isFinishing() && mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    String banchattime = SharePreferenceSave.getInstance(LivePushActivity.this)
                                            .getParameterSharePreference(ConstantUtil.BANCHATTIME);
                                    if (!TextUtils.isEmpty(banchattime) && !"null".equals(banchattime)) {
                                        int timer = Integer.parseInt(banchattime);
                                        if (timer > 0) {
                                            timer -= 2;
                                            SharePreferenceSave.getInstance(LivePushActivity.this).
                                                    saveOnlyParameters(ConstantUtil.BANCHATTIME, String.valueOf(timer));
                                        }
                                    }
                                }
                            }, 2000, 2000);  // 2秒后开始每2秒跑一次
                        } else {
                            // Any other ban value stores "0", so a countdown left from an earlier
                            // session does not carry over.
                            SharePreferenceSave.getInstance(LivePushActivity.this).
                                    saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
                        }

                        // The push starts only when pushSwitchTip allows it; types "2" and "4"
                        // have already called finish() by the time it returns false.
                        if (pushSwitchTip(pushResult.key)) {
                            //刷新用户信息
                            if (mContentPresentere != null) {
                                mContentPresentere.resultOfRequestPushInfo(pushResult.key, chatroomRsEntity);
                            }
                            viewholder.preview_layout.setVisibility(View.GONE);
                            viewholder.beauty_iv.setVisibility(View.GONE);
                            viewholder.camera_iv.setVisibility(View.GONE);
                            viewholder.reversal_bt.setVisibility(View.GONE);
                            //获取聊天室的信息
                            ChatroomUtil.getInstance(LivePushActivity.this, chatroomRsEntity);
                            //创建直播间管理信息
                            chatMessageManager = new ChatMessageManager(mLoginEntity.userid, LivePushActivity.this, LivePushActivity.this);
                            chatMessageManager.createMultiUserChat("1");
                            try {
                                // The mirror setting for the pushed stream follows isreversal: 1
                                // gives no mirror, and any other value, including an unset 0,
                                // gives a mirror.
                                if (isreversal == 1) {
                                    mLivePusher.setMirror(false);
                                } else {
                                    mLivePusher.setMirror(true);
                                }
                                // The push URL arrives encrypted and is decrypted with AESOperator
                                // before startPusher. Any exception from decryption or start is
                                // only printed, and the steps below still run.
                                mLivePusher.startPusher(new AESOperator("KEY_PLACEHOLDER_", "IV_PLACEHOLDER__").
                                        decrypt(pushResult.key.pushurl));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Global flag read elsewhere in the app; exitConfirmTip and onDestroy
                            // set it back to false.
                            ConstantUtil.ISPUSHING = true;
                            // A co-host link in the response means a co-host session is already
                            // running. Micstyle "1" and "3" use the video layout, "2" the voice
                            // layout, and any other value only records the link. The start is
                            // posted, so it runs after this handler returns.
                            if (!TextUtils.isEmpty(pushResult.key.f_roomVedioLink)) {
                                f_roomVedioLink = pushResult.key.f_roomVedioLink;
                                f_roomimage = pushResult.key.f_roomimage;
                                connmirRoomid = pushResult.key.f_roomid;
                                if ("1".equals(pushResult.key.micstyle)) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startConnectMicro();
                                        }
                                    });
                                } else if ("2".equals(pushResult.key.micstyle)) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startConnectMircToUserByVoice();
                                        }
                                    });
                                } else if ("3".equals(pushResult.key.micstyle)) { // 语音连麦对语音连麦
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startConnectMicro();
                                        }
                                    });
                                }
                            }
                            // Joins the co-host's room so handlerConnMircMessage can relay
                            // messages into it; a join failure is printed and muc keeps its old
                            // value.
                            if (!TextUtils.isEmpty(connmirRoomid) && chatMessageManager != null) {
                                try {
                                    muc = XmppManager.getInstance().getUserChat(connmirRoomid, chatMessageManager.getNickName());
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The guide logic is built only on the first "1" response; later responses
                        // find it non-null and skip this block.
                        if (pushResult != null && mUserGuideListLogic == null) {
                            mUserGuideListLogic = new UserGuideListLogic(LivePushActivity.this, pushResult.guidelist,
                                    new UyiLiveInterface.IH5AttentionCallBack() {
                                        @Override
                                        public void attentionCallBack(MessageEntityRs h5Entity) {
                                        }
                                    });
                            mUserGuideListLogic.handlerFirstEnterRoomDialogLogic();
                            // The balloons read the guides, as in the chat room.
                            if (mContentPresentere != null && mContentPresentere.getPopularLoveLogic() != null) {
                                mContentPresentere.getPopularLoveLogic().setUserGuideListLogic(mUserGuideListLogic);
                            }
                        }
                    }
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!LivePushActivity.this.isFinishing()) {
                                requestPushInfo();
                            }
                        }
                    }, 5000);
                }
            }
        }, HttpConstantUtil.MSG_STARTLIVE_ACTION, rq);
    }

    //推流提示仪式
    private boolean pushSwitchTip(PushInfoEntity pushEntity) {
        // Decides from pushEntity.type whether pushing may start. "2" and "4" show des if present,
        // finish and return false. "3" and "5" show des and return true. "1" and any unknown type
        // return true silently, e.g. "7" starts the push with no message.
        boolean isCanPush = true; //可以进行推流
        //首先判断是否可以进行推流等一系列操作
        if ("1".equals(pushEntity.type)) { //可以进行推流
        } else if ("2".equals(pushEntity.type)) { //需要弹出一个提示然后退出
            isCanPush = false;
            if (!TextUtils.isEmpty(pushEntity.des)) {
                mMyDialog.getToast(this, pushEntity.des);
            }
            finish();
        } else if ("3".equals(pushEntity.type)) { // 提示后可以推流
            if (!TextUtils.isEmpty(pushEntity.des)) {
                mMyDialog.getToast(this, pushEntity.des);
            }
        } else if ("4".equals(pushEntity.type)) { //一般是黑名单
            isCanPush = false;
            if (!TextUtils.isEmpty(pushEntity.des)) {
                mMyDialog.getToast(this, pushEntity.des);
            }
            finish();
        } else if ("5".equals(pushEntity.type)) {  //提示后可以推流
            if (!TextUtils.isEmpty(pushEntity.des)) {
                mMyDialog.getToast(this, pushEntity.des);
            }
        }
        return isCanPush;
    }

    /**
     * On a successful create with isEnter "1" the presenter initialises the room. If this user's
     * level needs an announcement, a type-18 entry message is also sent. A failure with "2"
     * schedules a rejoin after 5 seconds; any other combination, or a success while the presenter
     * is null, does nothing.
     */
    @Override
    public void resuleOfCreateChattRoom(boolean isSuccess, String isEnter) {
        if (mContentPresentere != null && isSuccess && "1".equals(isEnter)) { // 创建房间后 ，成功后调用  做为房间初始化的操作
            mContentPresentere.resuleOfCreateChattRoom(isSuccess, isEnter);
            if (ChatroomUtil.getInstance(this, chatroomRsEntity).isNotifyLevelRole() && !"2".equals(isEnter)) {
                String carAniminfo = null;
                String guardAniminfo = null;
                String taoCarAniminfo = null;
                if (pushInfoEntity != null) {
                    carAniminfo = pushInfoEntity.caraniminfo;
                    guardAniminfo = pushInfoEntity.guardanimiinfo;
                    taoCarAniminfo = pushInfoEntity.carcontent;
                }
                // The message is six "@userid"-joined fields: "18", nickname, car content, car
                // image, car animation and guard animation. Fields missing because pushInfoEntity
                // is null are concatenated as the text "null".
                if (mLoginEntity != null) {
                    chatMessageManager.sendMessage("18" + "@userid" + chatMessageManager.getNickName() +
                            "@userid" + taoCarAniminfo +
                            "@userid" + mLoginEntity.carimage +
                            "@userid" + carAniminfo +
                            "@userid" + guardAniminfo);
                }
            }
        } else if (!isSuccess && "2".equals(isEnter)) { //这里时自动登录的逻辑问题。但是两次登录失败的情况下就显示重新登录的情况
            // Only the first rejoin is scheduled here; whether it is repeated depends on the
            // result that reJoinChatRoom reports back to this callback.
            mHandler.postDelayed(new Runnable() { //三次登录，登录成功的话直接在次登录即可
                @Override
                public void run() {
                    if (chatMessageManager != null) {
                        chatMessageManager.reJoinChatRoom("2");
                    }
                }
            }, 5000);  //5秒后重新执行一次登录
        }
    }

    /**
     * This and the forwarding callbacks down to isShowPrivateChatRedDot hand the call straight to
     * the presenter and silently drop it while the presenter is null.
     */
    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> mAboutBallonList) {
        if (mContentPresentere != null) {
            mContentPresentere.setAwardBallonData(mAboutBallonList);
        }
    }

    @Override
    public void setPublicMessageList(LinkedBlockingQueue<String> mPublicChatMessageList) {
        if (mContentPresentere != null) {
            mContentPresentere.setPublicMessageList(mPublicChatMessageList);
        }
    }

    @Override
    public void setPrivateMessageList(LinkedBlockingQueue<String> mPrivateChatMessageList) {
        if (mContentPresentere != null) {
            mContentPresentere.setPrivateMessageList(mPrivateChatMessageList);
        }
    }

    @Override
    public void messageFromOpenFire(int code, int showtype, Object todotask) {
        if (mContentPresentere != null) {
            mContentPresentere.messageFromOpenFire(code, showtype, todotask);
        }
    }

    @Override
    public void setPrivateMessageLogic(String friendToUsedId, boolean isReceiverMessage) {
        if (mContentPresentere != null) {
            mContentPresentere.setPrivateMessageLogic(friendToUsedId, isReceiverMessage);
        }
    }

    /**
     * Returns "" while there is no presenter, for this and for getD_BLevel, so callers get an
     * empty string rather than null.
     */
    @Override
    public String getD_CLevel() {
        String clevel = "";
        if (mContentPresentere != null) {
            clevel = mContentPresentere.getD_CLevel();
        }
        return clevel;
    }

    @Override
    public String getD_BLevel() {
        String blevel = "";
        if (mContentPresentere != null) {
            blevel = mContentPresentere.getD_BLevel();
        }
        return blevel;
    }

    @Override
    public void showKnockRedenvelopes(String markNumberId, boolean isCanClickRedenvelopes) {
        if (mContentPresentere != null) {
            mContentPresentere.showKnockRedenvelopes(markNumberId, isCanClickRedenvelopes);
        }
    }

    @Override
    public void onlyAddRedEnvlable(RedInfoEntity mRedInfoEntity) {
        if (mContentPresentere != null) {
            mContentPresentere.onlyAddRedEnvlable(mRedInfoEntity);
        }
    }

    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity mRedInfoEntity) {
        if (mContentPresentere != null) {
            mContentPresentere.showH5RedEnvelopDialog(mRedInfoEntity);
        }
    }

    /**
     * The failure may be reported off the main thread, so the toast is posted to the UI thread.
     */
    @Override
    public void sendMessageFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMyDialog != null) {
                    mMyDialog.getToast(LivePushActivity.this, getString(R.string.chatroom_res_sendmessagefail));
                }
            }
        });
    }

    @Override
    public void playGiftanimation(String giftid, JSONObject showanimjson, Bitmap bitmap, GoodsListRsEntity mGoodsListRsEntity,
                                  String mNickName, String bonustime) {
        if (mContentPresentere != null) {
            mContentPresentere.playGiftanimation(giftid, showanimjson, bitmap, mGoodsListRsEntity, mNickName, bonustime);
        }
    }


    @Override
    public void isShowPrivateChatRedDot(boolean isShowRedDot) {
        if (mContentPresentere != null) {
            mContentPresentere.isShowPrivateChatRedDot(isShowRedDot);
        }
    }

    /**
     * Needs at least ten fields; field 9 is Base64 JSON whose mtype chooses the action. "3"
     * cancels the co-host session, "5" ends the PK on the presenter and then cancels, and "1"
     * hands roomid to setChatroomConnectMicro, which parses that string as the full message. Other
     * mtypes, or JSON without mtype, are ignored, and parse errors are only printed.
     */
    @Override
    public void connMircPkMessage(String roomid, String[] splicingMessage) {
        if (splicingMessage == null || splicingMessage.length <= 9) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CommonData.getUidFromBase64(splicingMessage[9]));
            // 3表示连麦/pk 取消 5表示PK 结束
            if (jsonObject.has("mtype") && jsonObject.getString("mtype").equals("3")) {
                cancelConnectMicro();
            } else if (jsonObject.has("mtype") && jsonObject.getString("mtype").equals("1")) {
                setChatroomConnectMicro(roomid);
            } else if (jsonObject.has("mtype") && jsonObject.getString("mtype").equals("5")) {
                if (mContentPresentere != null) {
                    mContentPresentere.finishPk();
                }
                cancelConnectMicro();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a raw connect-mic message to learn the co-host's stream, avatar and ids, then starts
     * the layout chosen by micstyle and joins the co-host's room. Messages with ten or fewer
     * fields, or that are empty, are ignored.
     */
    public void setChatroomConnectMicro(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The limit -1 keeps trailing empty fields, so the fixed indices below still line up
            // when the last fields are blank.
            String[] splicingMessage = message.split("@userid", -1);
            if (splicingMessage != null && splicingMessage.length > 9) {
                JSONObject jsonObject;
                String fromUserImage;
                String fromRoomId;
                String micstyle;
                try {
                    jsonObject = new JSONObject(CommonData.getUidFromBase64(splicingMessage[9]));
                    DB_CommonData.getLoginInfo(null);
                    if (jsonObject.has("micstyle")) {
                        micstyle = jsonObject.getString("micstyle");
                    } else {
                        micstyle = "";
                    }
                    if (jsonObject.has("isuserA")) {
                        jsonObject.getString("isuserA");
                    }
                    if (jsonObject.has("isuserB")) {
                        jsonObject.getString("isuserB");
                    }
                    String roomVedioLink = null;
                    fromRoomId = null;
                    fromUserImage = null;
                    // Field 2 is the sender and field 11 the receiver. If the sender is this room
                    // (with more than 17 fields), the co-host data is in fields 10–17; if the
                    // receiver is this room, it is in fields 1–8. E.g. field 2 "100" as own room
                    // and field 11 "200" gives link 16, image 17 and co-host room "200". When both
                    // match, the second block wins.
                    if (chatroomRsEntity != null) {
                        // 人家来连我
                        if (splicingMessage.length > 17 && chatroomRsEntity.roomid.equals(splicingMessage[2])) { //splicingMessage[2] from 是  splicingMessage[11] to
                            // 视频流
                            roomVedioLink = splicingMessage[16]; //f_roomVedioLink
                            //对方的头像
                            fromUserImage = splicingMessage[17]; //fromuserimage
                            // 昵称ID 头像 price 价格
                            fromRoomId = splicingMessage[10] + "@userid" + splicingMessage[11] +
                                    "@userid" + splicingMessage[12] +
                                    "@userid" + splicingMessage[13] +
                                    "@userid" + splicingMessage[14];
                            this.connmirRoomid = splicingMessage[11];
                            this.connmircfriendid = splicingMessage[11];
                        }
                        //我连接别人
                        if (splicingMessage.length > 11 && this.chatroomRsEntity.roomid.equals(splicingMessage[11])) {
                            // 视频流
                            roomVedioLink = splicingMessage[7]; //f_roomVedioLink
                            //对方的头像
                            fromUserImage = splicingMessage[8]; //fromuserimage
                            // 昵称ID 头像 price 价格
                            fromRoomId = splicingMessage[1] + "@userid" + splicingMessage[2] +
                                    "@userid" + splicingMessage[3] +
                                    "@userid" + splicingMessage[4] +
                                    "@userid" + splicingMessage[5];
                            this.connmirRoomid = splicingMessage[2];
                            this.connmircfriendid = splicingMessage[2];
                        }
                    }
                    // Nothing starts unless a stream link was found, so a message that names
                    // neither side as this room only affects the room join below.
                    if (!TextUtils.isEmpty(roomVedioLink)) {
                        this.f_roomVedioLink = roomVedioLink;
                        this.f_roomimage = fromUserImage;
                        this.connmircerNickName = fromRoomId;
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
                                    startConnectMircToUserByVoice();
                                }
                            });
                        } else if ("3".equals(micstyle)) { // 语音连麦对语音连麦
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectMicro();
                                }
                            });
                        }
                    }
                    // connmirRoomid may still hold a value from an earlier message even when this
                    // message matched nothing, so the join can happen without a new stream.
                    if (!TextUtils.isEmpty(this.connmirRoomid) && this.chatMessageManager != null) {
                        this.muc = XmppManager.getInstance().getUserChat(this.connmirRoomid, this.chatMessageManager.getNickName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 开始和用户进行语音连麦
    private void startConnectMircToUserByVoice() {
        // Runs only when a link is set and the co-host layout is still hidden, so repeated starts
        // do not rebuild the player. It shrinks the main video, shows the co-host's avatar over
        // the voice background, plays the co-host stream and turns on echo cancellation.
        if (!TextUtils.isEmpty(f_roomVedioLink) && viewholder.liveplay_conmir_layout.getVisibility() == View.GONE) {
            // 设置连麦条件下的视图
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewholder.video_layout.getLayoutParams();
            // Example: with a 2340-pixel screen, a 72-pixel status bar and dip2px giving 1110 for
            // 370 and 264 for 88, the main video becomes 1158 pixels high with a 336-pixel top
            // margin. cancelConnectMicro restores MATCH_PARENT and zero margins.
            layoutParams.height = mPhoneUtil.getScreenH() - DipUtils.dip2px(this, 370) - mPhoneUtil.getStatusBarHeight();
            layoutParams.setMargins(0, DipUtils.dip2px(this, 88) + mPhoneUtil.getStatusBarHeight(), 0, 0);
            viewholder.video_layout.setLayoutParams(layoutParams);
            setBGImage(); // 设置背景图片图片
            viewholder.liveplay_conmir_layout.setVisibility(View.VISIBLE);
            viewholder.liveplay_conmir_bg_iv.setVisibility(View.VISIBLE);
            viewholder.liveplay_conmir_bg_iv.setImageResource(R.drawable.voice_connmircing_bg);
            viewholder.connmirc_circle_photo_iv.setVisibility(View.VISIBLE);
            Glide.with(LivePushActivity.this).load(f_roomimage).error(R.drawable.default_visitor).into(viewholder.connmirc_circle_photo_iv);

            // When the stream ends the player is restarted after 5 seconds, and the end text is
            // shown meanwhile.
            viewholder.liveplay_conmir_videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    startPlayConnmircVideoView(mp);
                    loadingLayoutOfVioceConnmircLayout(VIDEOPLAY_FINISH);
                }
            });

            // Buffering end or the first video or audio frame counts as playing; every other info
            // event, not only buffering start, shows the preparing spinner in the voice layout.
            viewholder.liveplay_conmir_videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        loadingLayoutOfVioceConnmircLayout(VIDEOPLAY_ISPLAYING);
                    } else {
                        loadingLayoutOfVioceConnmircLayout(VIDEOPLAY_ISPREPARE);
                    }
                    return true;
                }
            });

            // Errors are handled like completion: a retry is scheduled and the spinner is shown;
            // returning true marks the error as handled.
            viewholder.liveplay_conmir_videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    startPlayConnmircVideoView(mp);
                    loadingLayoutOfVioceConnmircLayout(VIDEOPLAY_ISPREPARE);
                    return true;
                }
            });
            viewholder.liveplay_conmir_videoview.setVideoPath(f_roomVedioLink);
            viewholder.liveplay_conmir_videoview.start();
            // Echo cancellation is enabled in the config while the co-host audio plays;
            // cancelConnectMicro switches it off again.
            mLivePushConfig.enableAEC(true);
            mLivePusher.setConfig(mLivePushConfig);
        }
    }

    // 设置 连麦的图片
    private void setBGImage() {
        // The extension after the last dot picks the renderer: "zip" plays an endlessly looping
        // SVGA animation, and every other value, gif or not, is loaded by Glide into dim_iv. A URL
        // with no dot yields the whole URL here and so goes to Glide.
        if (pushInfoEntity != null && !TextUtils.isEmpty(pushInfoEntity.bgeffecturl)) {
            String bgEffect = pushInfoEntity.bgeffecturl.substring(pushInfoEntity.bgeffecturl.lastIndexOf(".") + 1);
            if ("zip".equals(bgEffect)) {
                AnimkeyEntity aminiKeyValue = new AnimkeyEntity();
                aminiKeyValue.animurl = pushInfoEntity.bgeffecturl;
                startPlaySVGABG(aminiKeyValue);
            } else if ("gif".equals(bgEffect)) {
                viewholder.dim_layout.setVisibility(View.VISIBLE);
                Glide.with(LivePushActivity.this).load(pushInfoEntity.bgeffecturl).dontAnimate().into(new GlideDrawableImageViewTarget(viewholder.dim_iv));
            } else {
                viewholder.dim_layout.setVisibility(View.VISIBLE);
                Glide.with(LivePushActivity.this).load(pushInfoEntity.bgeffecturl).dontAnimate().into(new GlideDrawableImageViewTarget(viewholder.dim_iv));
            }
        }
    }

    public void startPlaySVGABG(AnimkeyEntity aminiKeyValue) {
        viewholder.svg_bg_sav.setLoops(0); //设置重复次数，0表示永远循环
        viewholder.svg_bg_sav.palyBigSVGA(aminiKeyValue); //设置动画资源，参数是AnimkeyEntity 动画属性对象
    }

    //重新获取连麦对象对方的视频
    private void startPlayConnmircVideoView(final IMediaPlayer mp) {
        // After 5 seconds the co-host stream is reloaded unless the player is playing again. A
        // link cleared by cancelConnectMicro in the meantime stops the retry, and each further
        // failure schedules the next one through the listeners.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mp == null || (mp != null && !mp.isPlaying())) {
                    if (!TextUtils.isEmpty(f_roomVedioLink)) {
                        viewholder.liveplay_conmir_videoview.setVideoPath(f_roomVedioLink);
                        viewholder.liveplay_conmir_videoview.start();
                    }
                }
            }
        }, 5000);
    }

    //连麦主播信息过滤代码
    @Override
    public void handlerConnMircMessage(org.jivesoftware.smack.packet.Message message, String[] splicingMessage) {
        // Relays messages from this room into the joined co-host room with "99" put in front of
        // the body. Local messages, short messages and the listed message types are not relayed;
        // every exception is swallowed.
        try {
            //本地消息内容过滤
            if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                return;
            }
            //过滤代码
            if (splicingMessage == null || splicingMessage.length <= 1) {
                return;
            }
            // A type of three or more characters starting with "99" has already been relayed (a
            // relayed "17..." arrives as "9917..."), so it is dropped rather than relayed again. A
            // one- or two-character non-numeric type gets past this check but fails in
            // Integer.valueOf below, and the outer catch drops it.
            if (TextUtils.isEmpty(splicingMessage[0])) {
                return;
            } else {
                if (splicingMessage[0].length() >= 3 &&
                        ("99".equals(splicingMessage[0].substring(0, 2)) || !CommonData.isNumeric(splicingMessage[0]))) {
                    return;
                }
            }
            int privateconmitType = Integer.valueOf(splicingMessage[0]); // 消息类型
            // These twelve types are never relayed to the co-host room; every other numeric type
            // is.
            if (privateconmitType != 17 && privateconmitType != 30 && privateconmitType != 31 && privateconmitType != 36
                    && privateconmitType != 37 && privateconmitType != 38 && privateconmitType != 40 && privateconmitType != 46
                    && privateconmitType != 47 && privateconmitType != 48 && privateconmitType != 50 && privateconmitType != 52) {
                try {
                    if (muc != null && muc.isJoined()) {
                        // Only sent while the co-host room is joined; cancelConnectMicro leaves it
                        // and sets muc to null, which ends relaying.
                        muc.sendMessage("99" + message.getBody());
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The video counterpart of startConnectMircToUserByVoice, with the same guard and layout. It
     * hides the avatar, tells the presenter a co-host session started, shows the co-host's cover
     * as a background until video frames arrive, then plays the stream with echo cancellation on.
     */
    private void startConnectMicro() {
        if (!TextUtils.isEmpty(f_roomVedioLink) && viewholder.liveplay_conmir_layout.getVisibility() == View.GONE) {
            // 设置连麦条件下的视图
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewholder.video_layout.getLayoutParams();
            layoutParams.height = mPhoneUtil.getScreenH() - DipUtils.dip2px(this, 370) - mPhoneUtil.getStatusBarHeight();
            layoutParams.setMargins(0, DipUtils.dip2px(this, 88) + mPhoneUtil.getStatusBarHeight(), 0, 0);
            viewholder.video_layout.setLayoutParams(layoutParams);
            viewholder.liveplay_conmir_layout.setVisibility(View.VISIBLE);
            if (mContentPresentere != null) {
                mContentPresentere.startConnectMicro();
            }
            viewholder.liveplay_conmir_videoview.toggleAspectRatio(1);
            viewholder.connmirc_circle_photo_iv.setVisibility(View.GONE);
            setBGImage(); // 设置背景图片图片
            //先从本地找数据，本地没有的话就从服务器下载
            File cacheFile = CommonData.getCacheFile(f_roomimage, this);
            // A cached cover file is decoded directly; if the file disappears before it is opened,
            // or there is no cache, Glide loads the URL with a default placeholder and error
            // image.
            if (cacheFile != null) {
                try {
                    viewholder.liveplay_conmir_bg_iv.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(cacheFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Glide.with(this)
                            .load(f_roomimage)
                            .placeholder(R.drawable.chatroom_surface_default_bg)
                            .error(R.drawable.chatroom_surface_default_bg)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .into(viewholder.liveplay_conmir_bg_iv);
                }
            } else {
                Glide.with(this)
                        .load(f_roomimage)
                        .placeholder(R.drawable.chatroom_surface_default_bg)
                        .error(R.drawable.chatroom_surface_default_bg)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .into(viewholder.liveplay_conmir_bg_iv);
            }
            viewholder.liveplay_conmir_videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    startPlayConnmircVideoView(mp);
                    loadingLayoutOfVideoConnmircLayout(VIDEOPLAY_FINISH);
                }
            });

            // Only buffering start shows the spinner; info events other than the four checked
            // leave the layout as it is.
            viewholder.liveplay_conmir_videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            || what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        loadingLayoutOfVideoConnmircLayout(VIDEOPLAY_ISPLAYING);
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        loadingLayoutOfVideoConnmircLayout(VIDEOPLAY_ISPREPARE);
                    }
                    return true;
                }
            });

            viewholder.liveplay_conmir_videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    startPlayConnmircVideoView(mp);
                    loadingLayoutOfVideoConnmircLayout(VIDEOPLAY_ISPREPARE);
                    return true;
                }
            });
            viewholder.liveplay_conmir_videoview.setVideoPath(f_roomVedioLink);
            viewholder.liveplay_conmir_videoview.start();
            mLivePushConfig.enableAEC(true);
            mLivePusher.setConfig(mLivePushConfig);
        }
    }

    /**
     * The view teardown is posted to the main thread, but leaving the co-host room happens at once
     * on the calling thread, so muc is null before the layout is reset.
     */
    public void cancelConnectMicro() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 对pk时有效果
                if (mContentPresentere != null) {
                    mContentPresentere.finishConnmirc();
                    mContentPresentere.closeConnmircPkPopuShow();
                    mContentPresentere.cancelConnectMicro();
                }

                // Teardown runs only if a co-host stream was active; clearing the link, image and
                // friend id makes the onResume and onStop player handling, and later retries, skip
                // the co-host player.
                if (!TextUtils.isEmpty(f_roomVedioLink)) {
                    viewholder.liveplay_conmir_layout.setVisibility(View.GONE);
                    viewholder.dim_layout.setVisibility(View.GONE);
                    viewholder.dim_iv.setImageDrawable(null);
                    viewholder.liveplay_conmir_videoview.stopPlayback(); // 播放连麦
                    viewholder.liveplay_conmir_videoview.release(true);
                    viewholder.liveplay_conmir_videoview.stopBackgroundPlay();
                    // 恢复非连麦条件下的视图
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewholder.video_layout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewholder.video_layout.setLayoutParams(layoutParams);
                    mLivePushConfig.enableAEC(false);
                    mLivePusher.setConfig(mLivePushConfig);
                    f_roomVedioLink = null;
                    f_roomimage = null;
                    connmircfriendid = null;
                }
            }
        });
        // muc is set to null only when it was joined; an unjoined muc is kept.
        if (muc != null && muc.isJoined()) {
            muc.leave();
            muc = null;
        }
    }

    /**
     * Voice-layout loading states. FINISH hides the progress bar, and the end text appears only
     * when there is no push info or when the servermark check for flag 1 passes; otherwise a
     * different text view, chatroom_loading_textview, is cleared.
     */
    private void loadingLayoutOfVioceConnmircLayout(int isPlaying) {
        switch (isPlaying) {
            case VIDEOPLAY_ISPREPARE:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_loading_tv.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.GONE);
                viewholder.liveplay_conmir_loading_tv.setText("");
                break;
            case VIDEOPLAY_FINISH:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_loading_progressbar.setVisibility(View.GONE);
                if (pushInfoEntity != null && !ChatroomUtil.
                        getChatroomServerMarkStatus(pushInfoEntity.servermark, 1)) {
                    viewholder.chatroom_loading_textview.setText("");
                } else {
                    viewholder.liveplay_conmir_loading_tv.setText(getString(R.string.chatroom_res_living_end));
                }
                break;
        }
    }

    /**
     * Video-layout loading states: the co-host cover is shown together with the spinner and hidden
     * once frames play, and FINISH always shows the end text.
     */
    private void loadingLayoutOfVideoConnmircLayout(int isPlaying) {
        switch (isPlaying) {
            case VIDEOPLAY_ISPREPARE:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_bg_iv.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_loading_tv.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.GONE);
                viewholder.liveplay_conmir_bg_iv.setVisibility(View.GONE);
                break;
            case VIDEOPLAY_FINISH:
                viewholder.liveplay_conmir_loading_layout.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_bg_iv.setVisibility(View.VISIBLE);
                viewholder.liveplay_conmir_loading_progressbar.setVisibility(View.GONE);
                viewholder.liveplay_conmir_loading_tv.setText(getString(R.string.chatroom_res_living_end));
                break;
        }
    }

    /**
     * The presenter sees every touch first. On finger up inside the visible co-host avatar,
     * onClick is called from here as well as through the click listener set in onCreate, and the
     * event still continues to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentPresentere != null) {
            mContentPresentere.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (CommonData.isTouchPointInView(viewholder.connmirc_circle_photo_iv, (int) ev.getX(), (int) ev.getY())) {
                if (viewholder.connmirc_circle_photo_iv.getVisibility() == View.VISIBLE) {
                    onClick(viewholder.connmirc_circle_photo_iv);
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * The avatar case calls the presenter without a null check, unlike most other paths in this
     * class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_layout:
                showBeautyPop("1");
                break;
            case R.id.camera_iv:
                if (isswitch == 1) {
                    isswitch = 2;
                }
                flip();
                break;
            case R.id.exit_iv:
                exitConfirmTip();
                break;
            // A user in stealth mode ("1") is first asked to switch to online; otherwise the
            // push-info request is sent, which starts the push when the server allows it.
            case R.id.exit_bt:  //主播点击结束按钮
                if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
                    relieveCloaking();
                } else {
                    requestPushInfo();
                }
                break;
            // The new state is written to "isReversal" as "y" or "n", which onCreate reads to set
            // the initial mirror type next time.
            case R.id.reversal_bt: // 镜像互换操作
                if (isreversal == 1) {
                    mLivePushConfig.setLocalVideoMirrorType(1);// 镜像
                    mSharePreference.saveOnlyParameters("isReversal", "y");
                    isreversal = 2;
                } else {
                    mLivePushConfig.setLocalVideoMirrorType(2);// 非镜像
                    mSharePreference.saveOnlyParameters("isReversal", "n");
                    isreversal = 1;
                }
                mLivePusher.setConfig(mLivePushConfig);
                break;
            // connmircerNickName is the five-field string built in setChatroomConnectMicro, and it
            // stays null when the co-host came from the push response.
            case R.id.connmirc_circle_photo_iv: // 连麦主播
                // 用户点击头像直接进入的逻辑
                mContentPresentere.changePrivateUser(connmircerNickName);
                break;
        }
    }

    /**
     * Asks for confirmation and then requests the change from stealth name to the real name; the
     * presenter is told once the request reports back through IRelieveCloaking.
     */
    private void relieveCloaking() {
        mMyDialog.getAlertDialog(this, getString(R.string.util_tips),
                getString(R.string.chatroom_res_stealthchangeonline), null, true, new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isConfirm, String title, String content) {
                        if (isConfirm) {
                            ChatroomUtil.getInstance(LivePushActivity.this, null).requestMStealthName(LivePushActivity.this,
                                    mLoginEntity.roomid, mLoginEntity, new UyiLiveInterface.IRelieveCloaking() {
                                        @Override
                                        public void changeStealthToOnline() {
                                            mContentPresentere.changeStealthToOnline();
                                        }
                                    });
                        }
                    }
                });
    }

    //美颜操作
    @Override
    public void beauty(int id, float progress, String filter) {
        // Applies one beauty slider value to the face-beauty module, chosen by the control's view
        // id. An id of -1, an unknown id, or a module not yet fetched by initBeautyParams leaves
        // everything unchanged.
        if (id == -1)
            return;

        if (mIFaceBeautyModule == null) return;

        if (id == R.id.beauty_box_blur_level) {   //磨皮
            mIFaceBeautyModule.setBlurLevel(progress);
        } else if (id == R.id.beauty_box_color_level) { //美白
            mIFaceBeautyModule.setColorLevel(progress);
        } else if (id == R.id.beauty_radio_beauty_filter) {  //滤色风格
            // The filter strength is fixed at 0.4 whatever progress is passed; only the filter
            // name comes from the caller.
            mIFaceBeautyModule.setFilterLevel(0.4f);
            mIFaceBeautyModule.setFilterName(filter);
        } else if (id == R.id.beauty_box_red_level) { //红润
            mIFaceBeautyModule.setRedLevel(progress);
        } else if (id == R.id.beauty_box_eye_bright) { //亮眼
            mIFaceBeautyModule.setEyeBright(progress);

        } else if (id == R.id.beauty_box_tooth_whiten) {  //美牙
            mIFaceBeautyModule.setToothWhiten(progress);

        } else if (id == R.id.beauty_box_circles) { //去黑眼圈
            mIFaceBeautyModule.setRemovePouchStrength(progress);
        } else if (id == R.id.beauty_box_wrinkle) { //去除法令纹
            mIFaceBeautyModule.setRemoveNasolabialFoldsStrength(progress);
        } else if (id == R.id.beauty_box_eye_enlarge) { //大眼
            mIFaceBeautyModule.setEyeEnlarging(progress);
        } else if (id == R.id.beauty_box_cheek_thinning) {//瘦脸
            mIFaceBeautyModule.setCheekThinning(progress);
        } else if (id == R.id.beauty_box_intensity_v) {//V 脸
            mIFaceBeautyModule.setCheekV(progress);
        } else if (id == R.id.beauty_box_intensity_narrow) {//窄脸
            mIFaceBeautyModule.setCheekNarrow(progress);
        } else if (id == R.id.beauty_box_intensity_little) { //小脸
            mIFaceBeautyModule.setCheekSmall(progress);
        } else if (id == R.id.beauty_box_intensity_open_eyes) { // 开眼角
            mIFaceBeautyModule.setIntensityCanthus(progress);
        } else if (id == R.id.beauty_box_intensity_distance) { //距离
            mIFaceBeautyModule.setIntensityEyeSpace(progress);
        } else if (id == R.id.beauty_box_intensity_angle) { // 角度
            mIFaceBeautyModule.setIntensityEyeRotate(progress);
        } else if (id == R.id.beauty_box_intensity_proboscis) { // 长鼻
            mIFaceBeautyModule.setIntensityLongNose(progress);
        } else if (id == R.id.beauty_box_intensity_shrinking) { // 缩鼻
            mIFaceBeautyModule.setIntensityPhiltrum(progress);
        } else if (id == R.id.beauty_box_intensity_smile) {//笑大
            mIFaceBeautyModule.setIntensitySmile(progress);
        } else if (id == R.id.beauty_box_intensity_chin) {//下巴
            mIFaceBeautyModule.setIntensityChin(progress);
        } else if (id == R.id.beauty_box_intensity_forehead) { //额头
            mIFaceBeautyModule.setIntensityForehead(progress);
        } else if (id == R.id.beauty_box_intensity_nose) {//鼻子
            mIFaceBeautyModule.setIntensityNose(progress);
        } else if (id == R.id.beauty_box_intensity_mouth) {//嘴巴
            mIFaceBeautyModule.setIntensityMouth(progress);
        }
    }

    /**
     * Read from the "isfrontcamera" preference in onCreate; flip() writes its negation back to
     * that preference.
     */
    private boolean isFrontCamera = true;

    //前后置切换方法
    @Override
    public void flip() {
        // Switches the camera on the running pusher and saves the negation of isFrontCamera as the
        // starting camera for the next launch.
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
            mSharePreference.saveOnlyBooleanParameters("isfrontcamera", !isFrontCamera);
        }
    }

    @Override
    public FURenderer getFURenderer() {
        return mFURenderer;
    }

    /**
     * Returns "" before the chat manager exists, that is before the push has started.
     */
    @Override
    public String getNickName() {
        return chatMessageManager != null ? chatMessageManager.getNickName() : "";
    }

    /**
     * This and the following send and reset methods pass straight to the chat manager and do
     * nothing before requestPushInfo has created it.
     */
    @Override
    public void sendMessage(String content) {
        if (chatMessageManager != null) {
            chatMessageManager.sendMessage(content);
        }
    }

    @Override
    public void changeMultiUserChatNickName() {
        if (chatMessageManager != null) {
            chatMessageManager.changeMultiUserChatNickName();
        }
    }

    @Override
    public void sendLocalMsgToChatroom(String locationMsg) {
        if (chatMessageManager != null) {
            chatMessageManager.sendLocalMsgToChatroom(locationMsg);
        }
    }

    @Override
    public void sendPrivatePublicChat(String message, boolean isPublicMessage) {
        if (chatMessageManager != null) {
            chatMessageManager.sendPrivatePublicChat(message, isPublicMessage);
        }
    }

    @Override
    public void sendLocalPublicChat(String locationMsg) {
        if (chatMessageManager != null) {
            chatMessageManager.sendLocalPublicChat(locationMsg);
        }
    }

    // 发送进入房间的消息
    @Override
    public void resetMultiUserChat(String roomId) {
        if (chatMessageManager != null) {
            chatMessageManager.resetMultiUserChat(roomId);
        }
    }

    //美颜弹窗
    @Override
    public void showBeautyPop(final String type) {
        // A new popup logic is created on each call. Its callback hides or shows the presenter's
        // content while pushing; before pushing it hides the preview controls when the popup opens
        // and shows them again on close only when type is "1", the value the beauty button passes.
        liveroomBeautyPopLogic = new LiveroomBeautyPopLogic(this, this, new LiveroomBeautyPopLogic.FunctionPopLinsener() {
            @Override
            public void showBeautyPop(boolean isHideAndShowBeautyPop) {
                // isPushing tells whether the popup was opened over the live screen or over the
                // pre-live preview.
                if (mLivePusher.isPushing()) {
                    if (isHideAndShowBeautyPop) {
                        mContentPresentere.setContentRootViewState(View.GONE);
                    } else {
                        mContentPresentere.setContentRootViewState(View.VISIBLE);
                    }
                } else {
                    if (isHideAndShowBeautyPop) {
                        viewholder.preview_layout.setVisibility(View.GONE);
                    } else if ("1".equals(type)) {
                        viewholder.preview_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        liveroomBeautyPopLogic.showPopupWindow(mFURenderer);
    }

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to the presenter, which can consume it. Otherwise the exit dialog
        // opens. super.onKeyDown is not called for any key, so Back does not finish the activity
        // by itself; leaving goes through exitConfirmTip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContentPresentere != null) {
                if (mContentPresentere.onKeyDown(keyCode, event)) {
                    return false;
                }
            }
            exitConfirmTip();
        }
        return false;
    }

    /**
     * Stops and releases the co-host player without touching the layout or f_roomVedioLink; used
     * right before finish().
     */
    public void closeConnmircVideo() {
        if (viewholder.liveplay_conmir_videoview != null) {
            //释放VideoView
            viewholder.liveplay_conmir_videoview.stopPlayback();
            viewholder.liveplay_conmir_videoview.release(true);
            viewholder.liveplay_conmir_videoview.stopBackgroundPlay();
        }
    }

    private void exitConfirmTip() {
        // key_look_model "2" switches the plain exit dialog to the night style.
        SharePreferenceSave sharePreferenceSave = new SharePreferenceSave(this);
        final String lookModel = sharePreferenceSave.getParameterSharePreference("key_look_model");
        FriendInfoEntity rightPkAnchor = null;
        if (mContentPresentere != null) {
            rightPkAnchor = mContentPresentere.getRightPKAnhorInfo();
        }

        // While pushing, one of four confirm dialogs is chosen: co-host room and PK opponent,
        // co-host room only, PK opponent only, or neither. Each confirm clears ISPUSHING and
        // finishes; the pusher itself is stopped in onDestroy.
        if (mLivePusher.isPushing()) {
            if (muc != null && rightPkAnchor != null) {
                MyDialog.getInstance().getAlertDialog(this, getString(R.string.pushlive_finish_title),
                        getString(R.string.chatroom_res_pk_exittip), null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isConfirm, String title, String content) {
                                if (isConfirm) {
                                    closeConnmircVideo();
                                    ConstantUtil.ISPUSHING = false;
                                    finish();
                                }

                            }
                        });
            } else if (muc != null) {
                MyDialog.getInstance().getAlertDialog(this, getString(R.string.pushlive_finish_title),
                        getString(R.string.pushlive_connmirc_exit_tip), null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isConfirm, String title, String content) {
                                if (isConfirm) {
                                    ConstantUtil.ISPUSHING = false;
                                    closeConnmircVideo();
                                    finish();
                                }

                            }
                        });
            } else if (rightPkAnchor != null) {
                MyDialog.getInstance().getAlertDialog(this, getString(R.string.pushlive_finish_title),
                        getString(R.string.chatroom_res_pk_exittip), null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isConfirm, String title, String content) {
                                if (isConfirm) {
                                    ConstantUtil.ISPUSHING = false;
                                    closeConnmircVideo();
                                    finish();
                                }

                            }
                        });
            } else {
                MyDialog.getInstance().setDialogStyle(new UyiLiveInterface.DialogStyle() {
                    @Override
                    public void dialogStyle(MyAlertDialog.Builder builder) {
                        if ("2".equals(lookModel)) {
                            LookModelUtil.setDialogNightStyle(LivePushActivity.this, builder);
                        }
                    }
                }).getAlertDialog(this, getString(R.string.pushlive_finish_title),
                        getString(R.string.pushlive_finish_content), null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isConfirm, String title, String content) {
                                if (isConfirm) {
                                    ConstantUtil.ISPUSHING = false;
                                    finish();
                                }
                            }
                        });
            }
        } else {
            // Nothing is being pushed yet, so the activity closes without asking.
            ConstantUtil.ISPUSHING = false;
            finish();
        }
    }

    //finishtype  1 直播间连麦 2 pk 3 连麦连麦
    private void requestFinishPkOrConnMirc(String finishtype) {
        // Tells the server a PK or connect-mic session is ending and finishes the activity once
        // any response arrives. friendid is connmircfriendid for types "1" and "3", the PK
        // opponent's user id for "2", and "-1" when that value is missing or the type is unknown.
        FriendInfoEntity rightPkAnchor = null;
        if (mContentPresentere != null) {
            rightPkAnchor = mContentPresentere.getRightPKAnhorInfo();
        }
        EndConnMircRq rq = new EndConnMircRq();
        if (mLoginEntity != null) {
            rq.userid = mLoginEntity.userid;
            rq.p = mLoginEntity.password;
        } else {
            rq.userid = "-1";
            rq.p = "-1";
        }
        // A missing login sends "-1" as both user id and password above; an empty co-host id
        // likewise becomes "-1" here.
        if ("3".equals(finishtype) || "1".equals(finishtype)) { //连麦连麦的操作
            if (!TextUtils.isEmpty(connmircfriendid)) {
                rq.friendid = connmircfriendid;
            } else {
                rq.friendid = "-1";
            }
        } else if ("2".equals(finishtype)) {  //PK 操作
            if (rightPkAnchor != null) {
                rq.friendid = rightPkAnchor.userid;
            } else {
                rq.friendid = "-1";
            }
        } else {
            rq.friendid = "-1";
        }
        rq.type = finishtype;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(LivePushActivity.this);
        rq.deviceid = LocalInformation.getUdid(LivePushActivity.this);
        HttpRequest.requestFinishConnMirc(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, BaseEntity obj, String msg) {
                EndConnMircRs connMircRs = (EndConnMircRs) obj;
                // A null response object leaves the activity open; every non-null response
                // finishes it, whatever its result.
                if (connMircRs != null) {
                    if ("1".equals(connMircRs.result)) {
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Only the listed event codes change the loading layout: -1301, -1307, -1308, -1309, 1102 and
     * 3005 show it, and 1002 hides it and re-applies the stored beauty settings. 1008 also
     * re-applies them, with any exception swallowed, so the settings are in place again whenever
     * the pusher reports these events.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {

        if (event < 0) {  //推流失败代码
            if (event == -1301) {
                loadingLayoutController(true);
            }
        }

        // The try keeps a failure while setting up the beauty module from reaching the pusher's
        // callback.
        if (event == 1008) {
            try {
                initBeautyParams();
            } catch (Exception e) {
            }
        }
        //推流提示代码  这里说明推流成功了
        if (event == 1002) {
            loadingLayoutController(false);
            //如果直播重新启动也需要美颜照顾到
            initBeautyParams();
        } else if (event == -1307) { //与服务器连接被断开
            loadingLayoutController(true);
        } else if (event == -1309) {
            loadingLayoutController(true);
        } else if (event == -1308) {
            loadingLayoutController(true);
        } else if (event == 1102) {
            loadingLayoutController(true);
        } else if (event == 3005) {
            loadingLayoutController(true);
        }
    }

    /**
     * Fetches the beauty module from the renderer built in initShapeFace and replays every stored
     * slider value through beauty(). It must run after onCreate, because getFURenderer() is null
     * before initShapeFace.
     */
    private void initBeautyParams() {
        //获取美颜渲染 进行美颜
        mIFaceBeautyModule = getFURenderer().getFaceBeautyModule();
        // 美颜类型  加上美容的页面对象
        beauty(R.id.beauty_box_blur_level, BeautyParameterModel.getValue(this, R.id.beauty_box_blur_level), "");
        beauty(R.id.beauty_box_color_level, BeautyParameterModel.getValue(this, R.id.beauty_box_color_level), "");
        beauty(R.id.beauty_radio_beauty_filter, 0.4f, BeautyParameterModel.getFilter(this));
        beauty(R.id.beauty_box_red_level, BeautyParameterModel.getValue(this, R.id.beauty_box_red_level), "");
        // 美型
        beauty(R.id.beauty_box_eye_bright, BeautyParameterModel.getValue(this, R.id.beauty_box_eye_bright), "");  //亮眼
        beauty(R.id.beauty_box_tooth_whiten, BeautyParameterModel.getValue(this, R.id.beauty_box_tooth_whiten), ""); // 美牙
        beauty(R.id.beauty_box_circles, BeautyParameterModel.getValue(this, R.id.beauty_box_circles), "");// 去黑眼圈
        beauty(R.id.beauty_box_wrinkle, BeautyParameterModel.getValue(this, R.id.beauty_box_wrinkle), ""); //去除法令纹
        beauty(R.id.beauty_box_eye_enlarge, BeautyParameterModel.getValue(this, R.id.beauty_box_eye_enlarge), "");// 大眼
        beauty(R.id.beauty_box_cheek_thinning, BeautyParameterModel.getValue(this, R.id.beauty_box_cheek_thinning), ""); //瘦脸
        beauty(R.id.beauty_box_intensity_v, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_v), "");// V 脸
        beauty(R.id.beauty_box_intensity_narrow, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_narrow), ""); //窄脸
        beauty(R.id.beauty_box_intensity_little, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_little), ""); //小脸
        beauty(R.id.beauty_box_intensity_open_eyes, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_open_eyes), ""); //开眼角
        beauty(R.id.beauty_box_intensity_distance, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_distance), "");  //距离
        beauty(R.id.beauty_box_intensity_angle, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_angle), ""); //角度
        beauty(R.id.beauty_box_intensity_proboscis, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_proboscis), "");//长鼻
        beauty(R.id.beauty_box_intensity_shrinking, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_shrinking), ""); //缩鼻
        beauty(R.id.beauty_box_intensity_smile, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_smile), ""); //笑大
        beauty(R.id.beauty_box_intensity_chin, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_chin), ""); //下巴
        beauty(R.id.beauty_box_intensity_forehead, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_forehead), "");  //额头
        beauty(R.id.beauty_box_intensity_nose, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_nose), ""); //鼻子
        beauty(R.id.beauty_box_intensity_mouth, BeautyParameterModel.getValue(this, R.id.beauty_box_intensity_mouth), ""); //嘴唇
    }


    // loading的布局控制  true显示
    private void loadingLayoutController(boolean isstart) {
        if (isstart) {
            viewholder.loading_layout.setVisibility(View.VISIBLE);
        } else {
            viewholder.loading_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (mContentPresentere != null) {
            mContentPresentere.onKeyboardHeightChanged(height, orientation);
        }
    }

    @Override
    public void snedExitRoomPresence(Intent intent) {
        String fromUserId = intent.getStringExtra("from");
        String[] userids = fromUserId.split("@userid", -1);
        if (userids != null && userids.length >= 2) {
            if (mLoginEntity != null && mLoginEntity.userid.equals(userids[1]) && chatroomRsEntity != null && !TextUtils.isEmpty(fromUserId) &&
                    chatroomRsEntity.roomid.equals(fromUserId.split("@conference.")[0])) {
                finish();
            }
        }
    }

    //聊天室弹窗逻辑
    @Override
    public void chatRoomDialog(String[] splicingMessage) {
        try {
            // Fewer than two fields are ignored. With a non-empty third field, that field is
            // Base64 JSON whose specialdialogjson ("" when absent) opens a special dialog;
            // otherwise fields 0 and 1 are the title and text of an alert. Every exception is
            // swallowed.
            if (splicingMessage.length >= 2) {
                if (splicingMessage.length > 2 && !TextUtils.isEmpty(splicingMessage[2])) {
                    String temporaryChatMessageBase64 = CommonData.getUidFromBase64(splicingMessage[2]);
                    JSONObject messageCharacteristImformation = new JSONObject(temporaryChatMessageBase64);
                    String specialdialogjson = messageCharacteristImformation.has("specialdialogjson") ?
                            messageCharacteristImformation.getString("specialdialogjson") : "";
                    WebJSNativeInvoke mJSNativeInvoke = new WebJSNativeInvoke(this);
                    mJSNativeInvoke.specialDialog(specialdialogjson);
                } else {
                    //弹出弹窗
                    if (mMyDialog != null) {
                        mMyDialog.getAlertDialog(this, true, splicingMessage[0], splicingMessage[1],
                                getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                                    @Override
                                    public void commonCallback(boolean isConfirm, String title, String content) {
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * mHandler is only used with post and postDelayed, and those Runnables run without reaching
     * this callback, so returning false has no effect on them.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void chatRoomMessageNotice(String roomid, String message) {
        try {
            // A null mLoginEntity throws here, and the catch below then drops the whole notice,
            // including the forwarding step.
            if (mLoginEntity.userid.equals(roomid)) { //当前页面
                String[] splicingMessage = message.split("@userid", -1);
                if (splicingMessage != null && splicingMessage.length > 1) {
                    if ("21".equals(splicingMessage[0])) { //对方收到消息后 提示不参与次数PK
                        ConnMircPkSelectEntity mPkSelectEntity = new Gson().fromJson(splicingMessage[1], ConnMircPkSelectEntity.class);
                        if (mPkSelectEntity != null && "3".equals(mPkSelectEntity.type)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContentPresentere != null) {
                                        mContentPresentere.closeConnmircPkPopuShow();
                                    }

                                }
                            });
                        }
                    }
                }
            }
            // Notices for this room or for the current co-host are passed on as point-to-point
            // private chat; anything else is ignored.
            if (chatroomRsEntity != null && !TextUtils.isEmpty(roomid) && (roomid.equals(chatroomRsEntity.roomid) || roomid.equals(connmircfriendid))) {
                if (!TextUtils.isEmpty(message)) {
                    chatMessageManager.sendDotToDotPirvateChat(message);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void isEnterRoomEnterType(String roomid) {
    }

    /**
     * After a network change the chat manager rejoins with reason "3"; systemShutOpenfire below
     * uses "2".
     */
    @Override
    public void changeNetSuccess() {
        if (chatMessageManager != null) {
            chatMessageManager.reJoinChatRoom("3");
        }
    }

    @Override
    public void reJoinChatRoom(String roomId) {
    }

    @Override
    public void systemShutOpenfire() {
        if (chatMessageManager != null) {
            chatMessageManager.reJoinChatRoom("2");
        }
    }

    @Override
    public void phoneState(TelephonyManager telephonyManager) {
    }

    // 推流视频资源关闭
    @Override
    protected void onStop() {
        super.onStop();
        // Pausing happens only when the base-class checks report the app is in the background or
        // still in the foreground; onResume later resumes the pusher and preview. The co-host
        // player is released rather than paused, and onResume only calls resume on it.
        if (isBackground(this) || isForegroundRuning(this, this.getClass().getName())) {
            if (viewholder.push_main_videoview != null) {
                viewholder.push_main_videoview.onPause();
            }
            if (mLivePusher != null) {
                mLivePusher.pausePusher();//暂停推流
                mLivePusher.pauseBGM();
            }
            if (!TextUtils.isEmpty(f_roomVedioLink)) {
                viewholder.liveplay_conmir_videoview.stopPlayback(); // 播放连麦
                viewholder.liveplay_conmir_videoview.stopBackgroundPlay();
                viewholder.liveplay_conmir_videoview.release(true);
            }
        }
    }

    /**
     * Reports false whatever the co-host state.
     */
    @Override
    public boolean isIsconnMircing() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mContentPresentere != null) {
            mContentPresentere.onSelfConfigurationChanged(newConfig);
        }
    }

    @Override
    public void dotTodotTaskType(FunctionItem todoObject) {
        if (mContentPresentere != null) {
            mContentPresentere.dotTodotTaskType(todoObject);
        }
    }

    /**
     * Tears down in order: the presenter, camera preview and push, the preview view, chat,
     * keyboard tracking and dialogs. It then clears the room id used by requests and unregisters
     * the network receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConstantUtil.ISPUSHING = false;
        if (mContentPresentere != null) {
            mContentPresentere.onDestroy();
        }
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);//停止摄像头预览
            mLivePusher.stopPusher();//停止推流
        }
        if (viewholder.push_main_videoview != null) {
            viewholder.push_main_videoview.onDestroy();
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
        // Same reset as a missing login in onResume, so later requests carry no room id.
        BaseRequest.setEnterRoomID("-1");
        unregisterReceiver(netConnectivityChangeReceiver);
    }

    @Override
    public FURenderer geFURenderer() {
        return mFURenderer;
    }

    /**
     * Returns "1-" when LoginFromRoomLogic reports the quick-login key usable for the user's room
     * and level, otherwise "2-"; it dereferences mLoginEntity, so it needs a login.
     */
    public String getCommonParam() {
        StringBuilder builder = new StringBuilder();
        LoginFromRoomLogic loginFromRoomLogic = new LoginFromRoomLogic(this, mLoginEntity.roomid,
                mLoginEntity.talentlevel);
        if (loginFromRoomLogic.checkAkeyAvailable()) {
            builder.append("1");
        } else {
            builder.append("2");
        }
        builder.append("-");
        return builder.toString();
    }

    /**
     * Two pages of LivePushContentFragment, each told its index through "pageIndex".
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position, so the presenter is captured only when page 1 is built fresh.
     */
    public class ChatAdapter extends FragmentPagerAdapter {

        public ChatAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("pageIndex", position);
            LivePushContentFragment fragment = LivePushContentFragment.getInstant(args);
            // Only page 1 drives the live UI; its presenter becomes mContentPresentere and gets
            // this activity as its ILivePushActivity.
            if (position == 1) {
                mContentPresentere = fragment.gettPresenter();
                mContentPresentere.setILivePushActivity(LivePushActivity.this);
            }
            return fragment;
        }


        @Override
        public int getCount() {
            // Fixed at two pages; initViewdata selects page 1 at start.
            return 2;
        }
    }

    @Override
    public void connectMircPkState(int type, Object object) {
    }

    /**
     * Called back from the presenter side; the same teardown as a cancel message from the chat.
     */
    @Override
    public void finishConnMirc() {
        cancelConnectMicro();
    }

    @Override
    public void onFinishActivity() {
    }

    @Override
    public boolean isReSetStatusBarColor() {
        return false;
    }

    @Override
    public void fromContentFragmentflip() {
        flip();
    }

    @Override
    public void popUpWindow(String content) {
    }

    @Override
    public void handlerGiftImageCacheLogic(String roomId, String[] splicingMessages, org.jivesoftware.smack.packet.Message message, GoodsListRsEntity myGoodsListRsEntity, Bitmap bitmap, boolean isShowNumberLogic) {
        if (chatMessageManager != null) {
            chatMessageManager.handlerGiftImageCacheLogic(roomId, splicingMessages, message, myGoodsListRsEntity, bitmap, isShowNumberLogic);
        }
    }

    @Override
    public void performCamera() {
    }

    /**
     * Mutes or restores only the co-host player; the pushed microphone audio is not affected.
     */
    @Override
    public void isCloseRoomSound(boolean isCloseRoomSound) {
        if (viewholder != null && viewholder.liveplay_conmir_videoview != null) {
            if (isCloseRoomSound) {
                viewholder.liveplay_conmir_videoview.setVolume(0.0f, 0.0f);
            } else {
                viewholder.liveplay_conmir_videoview.setVolume(1.0f, 1.0f);
            }
        }
    }

    //数据初始化
    private void initShapeFace() {
        // Builds the face-beauty renderer for normal input textures, with the orientation of
        // camera facing 1 and benchmarking on. The FPS callback formats the value and posts an
        // empty Runnable, so nothing is shown.
        mFURenderer = new FURenderer
                .Builder(this)
                .setInputTextureType(0) //普通模式
                .setInputImageOrientation(CameraUtils.getCameraOrientation(mCameraFacing))
                .setRunBenchmark(true)
                .setOnDebugListener(new FURenderer.OnDebugListener() {
                    @Override
                    public void onFpsChanged(double fps, double callTime) {
                        String.format(Locale.getDefault(), "%.2f", fps);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                })
                .build();

        // The pusher hands every camera texture to this listener on its GL thread; the returned
        // texture id is what gets pushed, so each frame goes out with the beauty effects applied.
        mLivePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
            boolean mOnFirstCreate = true;

            @Override
            public int onTextureCustomProcess(int textureId, int width, int height) {
                // The renderer needs its GL setup on the GL thread, so it happens on the first
                // frame rather than in onCreate; the flag is touched only from GL callbacks.
                if (mOnFirstCreate) {
                    mFURenderer.onSurfaceCreated();
                    mOnFirstCreate = false;
                }
                return mFURenderer.onDrawFrameSingleInput(textureId, width, height);
            }

            @Override
            public void onDetectFacePoints(float[] facePoints) {
                Log.i("ceshi", "OpenGL线程中回调onDetectFacePoints");
            }

            @Override
            public void onTextureDestoryed() {
                Log.i("ceshi", "OpenGL线程中回调onTextureDestoryed()");
                // Resetting the flag makes the next frame set the renderer up again on a new GL
                // surface.
                mFURenderer.onSurfaceDestroyed();
                mOnFirstCreate = true;
            }
        });
    }

    /**
     * Returns connmirRoomid, the co-host room id from the push response or the last connect
     * message; it is not cleared by cancelConnectMicro.
     */
    @Override
    public String getConnmircFriendid(){
        return connmirRoomid;
    }

    @Override
    public void actionScreenNO() {

    }

    @Override
    public void changeStealthToOnline() {

    }

    // progress 值到等级转换
    private int getBeautyProgress(float progress, boolean isSelectColorLevel) {
        // Maps a 0–100 slider value to a level. For colour: 0–26 gives -1, above 26 up to 53 gives
        // 0, above 53 gives 1 (e.g. 30 gives 0). Otherwise 0 gives 0 and each further step of 10
        // adds one, e.g. 35 gives 4, 80 gives 8 and 80.5 gives 9. Negative values fall through to
        // -1 in both modes.
        if (isSelectColorLevel) {
            if (progress >= 0 && progress <= 26) {
                return -1;
            } else if (progress > 26 && progress <= 53) {
                return 0;
            } else if (progress > 53) {
                return 1;
            }
        } else {
            if (progress == 0) {
                return 0;
            } else if (progress > 0 && progress <= 10) {
                return 1;
            } else if (progress > 10 && progress <= 20) {
                return 2;
            } else if (progress > 20 && progress <= 30) {
                return 3;
            } else if (progress > 30 && progress <= 40) {
                return 4;
            } else if (progress > 40 && progress <= 50) {
                return 5;
            } else if (progress > 50 && progress <= 60) {
                return 6;
            } else if (progress > 60 && progress <= 70) {
                return 7;
            } else if (progress > 70 && progress <= 80) {
                return 8;
            } else if (progress > 80) {
                return 9;
            }
        }
        return -1;
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void setfriendconnmircPushUrl(String pushUrl) {
    }

    @Override
    public void showLoginPage() {
    }
}
