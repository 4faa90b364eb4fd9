/*
 * Runs the local side of a 连麦 push in a chat room. It binds the push overlay views from the host
 * Activity and configures a Tencent TXLivePusher for either audio-only or camera push. It then
 * decrypts the pushed stream address and starts publishing. Calls must go constructor, initData,
 * then startPush, which itself runs initView and initpushConfig; without initData the pusher is
 * null, and startPush throws inside its try and only prints a stack trace. SDK push events drive
 * loadingLayoutController across three overlay states. Leaving goes through a confirm dialog, a
 * server request and exit, which tears down the views and the pusher on the Handler's thread.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.EndConnMircRq;
import com.ixretix.uevideo.http.entity.EndConnMircRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.pushlive.UyiTXLivePushConfig;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.CircleImageView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class PushLiveVideoLogic implements ITXLivePushListener, View.OnClickListener {

    private Activity mActivity;

    private ChatroomRsEntity mChatroomRsEntity;

    /**
     * Set true at the start of startPush and back to false only inside the runnable posted by
     * exit; exposed through isIsconnMircing.
     */
    private boolean isconnMircing = false;//是否正在连麦中
    /**
     * Starts true; for video push, initpushConfig overwrites it from the stored preference when
     * that key exists.
     */
    private boolean isFrontCamera = true;//是否是前摄像头
    /**
     * The default is always replaced by initData, which sets it from the room type.
     */
    private boolean isPureAudioPush = true; // 是否是纯音频推流

    private RelativeLayout chatroom_connectmicro_videoview_layout, connmirc_push_rl;
    private TXCloudVideoView push_videoview;//推流view
    private CircleImageView connmirc_circle_photo_iv;

    private TXLivePusher mLivePusher;

    private TextView chatroom_connectmicro_loading_textview;
    private ProgressBar chatroom_connectmicro_loading_progressbar;
    private ImageView chatroom_connectmicro_loading_imageview, connmirc_push_camera_iv, connmirc_push_exit_iv;
    private LinearLayout connectmicro_loading_layout;

    private UyiTXLivePushConfig mLivePushConfig;
    private SharePreferenceSave mSharePreference;
    private LoginEntity mLoginEntity;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * exit's view changes run there even when exit is reached from the HTTP response callback.
     */
    private Handler handler = new Handler();
    /**
     * The three states understood by loadingLayoutController; onPushEvent maps SDK event codes
     * onto them.
     */
    private final int VIDEOPLAY_ISPREPARE = 0;
    private final int VIDEOPLAY_ISPLAYING = 1;
    private final int VIDEOPLAY_FINISH = 2;

    /**
     * Loaded into the round avatar for audio push, or into the loading background image for video
     * push.
     */
    private String image_bg;

    private UyiLiveInterface.UserPushLiveCallBack callBack;

    public PushLiveVideoLogic(Activity activity, UyiLiveInterface.UserPushLiveCallBack _callBack) {
        mActivity = activity;
        callBack = _callBack;
    }

    /**
     * Any value other than "2", including null, selects video push. This creates the pusher and
     * its config, so it must run before startPush.
     */
    public void initData(String isAudioRoom, String _image_bg, ChatroomRsEntity chatroomRsEntity) {
        if ("2".equals(isAudioRoom)) { // 2 纯语音房间
            isPureAudioPush = true;
        } else {
            isPureAudioPush = false;
        }
        image_bg = _image_bg;
        mChatroomRsEntity = chatroomRsEntity;

        mLivePusher = new TXLivePusher(mActivity);//创建推流类
        mLivePusher.setVideoQuality(4, false, false);
        mLivePushConfig = new UyiTXLivePushConfig().builder();
        mSharePreference = SharePreferenceSave.getInstance(mActivity);
        mLoginEntity = DB_CommonData.getLoginInfo(null);
    }

    /**
     * Every id must exist in the Activity's current content. If one is missing, findViewById
     * returns null and the setVisibility calls below throw.
     */
    public PushLiveVideoLogic initView() {
        chatroom_connectmicro_videoview_layout = (RelativeLayout) mActivity.findViewById(R.id.chatroom_connectmicro_videoview_layout);
        connmirc_push_rl = (RelativeLayout) mActivity.findViewById(R.id.connmirc_push_rl);
        push_videoview = (TXCloudVideoView) mActivity.findViewById(R.id.connmirc_push_videoview);
        connmirc_circle_photo_iv = (CircleImageView) mActivity.findViewById(R.id.connmirc_circle_photo_iv);
        chatroom_connectmicro_loading_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_connectmicro_loading_imageview);
        connectmicro_loading_layout = (LinearLayout) mActivity.findViewById(R.id.connectmicro_loading_layout);
        chatroom_connectmicro_loading_progressbar = (ProgressBar) mActivity.findViewById(R.id.chatroom_connectmicro_loading_progressbar);
        chatroom_connectmicro_loading_textview = (TextView) mActivity.findViewById(R.id.chatroom_connectmicro_loading_textview);
        connmirc_push_camera_iv = (ImageView) mActivity.findViewById(R.id.connmirc_push_camera_iv);
        connmirc_push_exit_iv = (ImageView) mActivity.findViewById(R.id.connmirc_push_exit_iv);

        connmirc_push_rl.setVisibility(View.VISIBLE);
        chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);

        // For example, on a 1080-pixel-wide screen where the 16-dp term comes to 48 pixels, this
        // gives 135 − 48 = 87 pixels. That value is used as the bottom and side inset of the
        // buttons.
        int margined = PhoneInformationUtil.getInstance(mActivity).getScreenW() / 8 - DipUtils.dip2px(mActivity, 16);//按钮边距：屏幕宽/8 减去16dp
        connmirc_push_exit_iv.setVisibility(View.VISIBLE);
        // Audio push hides the camera switch, shows the avatar and centres the exit button at the
        // bottom. Video push puts the camera switch bottom-left and the exit button bottom-right.
        if (isPureAudioPush) {
            connmirc_push_camera_iv.setVisibility(View.GONE);
            connmirc_circle_photo_iv.setVisibility(View.VISIBLE);
            // 调整退出按钮的位置
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 32), DipUtils.dip2px(mActivity, 32));
            layoutParams2.setMargins(0, 0, 0, margined);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            connmirc_push_exit_iv.setLayoutParams(layoutParams2);
            // 展示语音房间的背景图
            chatroom_connectmicro_loading_imageview.setImageResource(R.drawable.voice_connmircing_bg);
            chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(image_bg).error(R.drawable.default_visitor)
                    .into(connmirc_circle_photo_iv);
        } else {
            connmirc_push_camera_iv.setVisibility(View.VISIBLE);
            connmirc_circle_photo_iv.setVisibility(View.GONE);
            //调整摄像头的位置
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) connmirc_push_camera_iv.getLayoutParams();
            layoutParams1.setMargins(margined, 0, 0, margined);
            connmirc_push_camera_iv.setLayoutParams(layoutParams1);
            //调整退出按钮的位置
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 32), DipUtils.dip2px(mActivity, 32));
            layoutParams2.setMargins(0, 0, margined, margined);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            connmirc_push_exit_iv.setLayoutParams(layoutParams2);
            // Loads the background now but hides it; loadingLayoutController shows it again as the
            // backdrop in the prepare and finish states.
            Glide.with(mActivity)
                    .load(image_bg).error(R.drawable.liveroom_default_bg)
                    .into(chatroom_connectmicro_loading_imageview);
            chatroom_connectmicro_loading_imageview.setVisibility(View.GONE);
        }
        connmirc_push_camera_iv.setOnClickListener(this);
        connmirc_push_exit_iv.setOnClickListener(this);

        return this;
    }

    /**
     * The stored camera choice is read only for video push, with the front camera as the default
     * when no preference has been saved.
     */
    private PushLiveVideoLogic initpushConfig() {
        mLivePusher.setPushListener(this);//设置推流回调
        mLivePushConfig.enablePureAudioPush(isPureAudioPush);
        if (!isPureAudioPush) {
            if (!mSharePreference.isExistKeyValue("isfrontcameraforuser")) {
                mLivePushConfig.setFrontCamera(true);
            } else {
                isFrontCamera = mSharePreference.getBooleanSharePreference("isfrontcameraforuser");
                mLivePushConfig.setFrontCamera(isFrontCamera);
            }
        }
        // Called after every flag is set, so the pusher receives the final audio-only and camera
        // settings.
        mLivePusher.setConfig(mLivePushConfig);//设置推流配置信息
        return this;
    }

    /**
     * The decrypted string is passed straight to startPusher as the push address. Any exception,
     * from decryption, a missing view or a null pusher, is caught and printed, and isconnMircing
     * stays true.
     */
    public void startPush(String v_code) {
        try {
            isconnMircing = true;
            initView();
            initpushConfig();
            mLivePusher.startCameraPreview(push_videoview);//开始进行本地摄像头预览
            //接口返回的加密推流地址
            AESOperator mEcode = new AESOperator("AES_KEY_16_CHARS", "AES_IV_16_CHARS_");
            String value = mEcode.decrypt(v_code);
            mLivePusher.startPusher(value);//开始推流
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // Code -1301 is handled here; it matches none of the branches below, so it only ends up in
        // the finish state.
        if (event < 0) {
            if (event == -1301) {
                loadingLayoutController(VIDEOPLAY_FINISH);
            }
        }
        // 1002 leads to playing and 1102 to preparing. Codes -1307, -1308, -1309 and 3005 lead to
        // finished. Codes 1005, 1006, 1101 and 1103, and any other code, leave the overlay as it
        // is.
        if (event == 1002) {
            loadingLayoutController(VIDEOPLAY_ISPLAYING);
        } else if (event == -1307) {
            loadingLayoutController(VIDEOPLAY_FINISH);
        } else if (event == 1103) {

        } else if (event == -1309) {
            loadingLayoutController(VIDEOPLAY_FINISH);
        } else if (event == -1308) {
            loadingLayoutController(VIDEOPLAY_FINISH);
        } else if (event == 1005 || event == 1006 || event == 1101) {

        } else if (event == 1102) {
            loadingLayoutController(VIDEOPLAY_ISPREPARE);
        } else if (event == 3005) {
            loadingLayoutController(VIDEOPLAY_FINISH);
        }
    }

    /**
     * Looks the video view up again each time, so it works even before initView. It does nothing
     * until initData has created the pusher.
     */
    public void onResum() {
        if (mActivity != null) {
            push_videoview = (TXCloudVideoView) mActivity.findViewById(R.id.connmirc_push_videoview);
            if(push_videoview !=null && mLivePusher != null){
                push_videoview.onResume();
                mLivePusher.resumePusher();//继续推流
            }
        }
    }

    /**
     * The counterpart of onResum; it also pauses background music along with the push.
     */
    public void onStop() {
        if (mActivity != null) {
            push_videoview = (TXCloudVideoView) mActivity.findViewById(R.id.connmirc_push_videoview);
            if(push_videoview !=null && mLivePusher != null){
                push_videoview.onPause();
                mLivePusher.pausePusher();//暂停推流
                mLivePusher.pauseBGM();//暂停背景音乐
            }
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Also invoked directly by dispatchTouchEvent with the matching view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connmirc_push_camera_iv://摄像头转换
                flip();
                break;
            case R.id.connmirc_push_exit_iv://退出连麦
                requestFinishConnMirc(false);
                break;
            case R.id.connmirc_circle_photo_iv://连麦个人信息
                if (callBack != null) {
                    callBack.showUserInfoPopup(mLoginEntity.userid);
                }
                break;
        }
    }

    /**
     * Switches the camera through the SDK and records the choice in preferences.
     */
    public void flip() {
        if (mLivePusher != null) {//切换摄像头
            mLivePusher.switchCamera();
            mSharePreference.saveOnlyBooleanParameters("isfrontcamera", !isFrontCamera);
        }
    }

    /**
     * Shows a confirm dialog. On confirm it sends an end-连麦 request with the login credentials, or
     * "-1" for both when no login entity was loaded. The chat room owner's userid goes in as
     * friendid.
     */
    public void requestFinishConnMirc(final boolean isfinishActivity) {
        MyDialog.getInstance().getAlertDialog(mActivity,
                mActivity.getString(R.string.pushlive_finish_title),
                mActivity.getString(R.string.pushlive_connmirc_exit_tip),
                null,
                true,
                new UyiCommonCallBack() {
                    @Override
                    public void commonCallback(boolean isAction, String pwd, String action) {
                        if (isAction) {//确定退出连麦
                            final EndConnMircRq endConnMircRq = new EndConnMircRq();
                            if (mLoginEntity != null) {
                                endConnMircRq.userid = mLoginEntity.userid;
                                endConnMircRq.p = mLoginEntity.password;
                            } else {
                                endConnMircRq.userid = "-1";
                                endConnMircRq.p = "-1";
                            }
                            endConnMircRq.friendid = mChatroomRsEntity.userid;
                            endConnMircRq.type = "1";
                            endConnMircRq.version = UpdataVersionLogic.mCurrentVersion;
                            endConnMircRq.channelID = LocalInformation.getChannelId(mActivity);
                            endConnMircRq.deviceid = LocalInformation.getUdid(mActivity);
                            HttpRequest.requestFinishConnMirc(endConnMircRq, new ResponseListener() {
                                @Override
                                public void responseCallback(boolean isSuccess, BaseEntity respBase, String respReason) {
                                    final EndConnMircRs rs = (EndConnMircRs) respBase;
                                    if (endConnMircRq != null) {
                                        // Only a result of "1" calls exit; any other result leaves
                                        // the push running. isfinishActivity is captured from the
                                        // original caller and decides whether the Activity closes
                                        // as well.
                                        if ("1".equals(rs.result)) {//成功
                                            exit(isfinishActivity);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Hides the overlay first, then stops preview and push, and finishes the Activity only when
     * asked. Exceptions from the pusher or from finish are swallowed, so the views stay hidden
     * either way.
     */
    public void exit(final boolean isfinishActivity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                isconnMircing = false;
                push_videoview.setVisibility(View.GONE);
                connmirc_push_rl.setVisibility(View.GONE);
                chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
                try {
                    if (mLivePusher != null) {
                        mLivePusher.stopCameraPreview(true);
                        mLivePusher.stopPusher();
                    }
                    if (isfinishActivity) {
                        mActivity.finish();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public boolean isIsconnMircing() {
        return isconnMircing;
    }

    /**
     * In the prepare state the progress bar's visibility is left unchanged. In the playing state,
     * audio push keeps the overlay and background image but hides the progress bar, while video
     * push hides the overlay so the camera preview shows. The finish state shows the backdrop with
     * the end text.
     */
    private void loadingLayoutController(int i) {
        switch (i) {
            case VIDEOPLAY_ISPREPARE:
                connectmicro_loading_layout.setVisibility(View.VISIBLE);
                chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
                chatroom_connectmicro_loading_textview.setText("");
                break;
            case VIDEOPLAY_ISPLAYING:
                if (isPureAudioPush) { // 语音房间显示背景图
                    connectmicro_loading_layout.setVisibility(View.VISIBLE);
                    chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
                    chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
                    chatroom_connectmicro_loading_textview.setText("");
                } else {
                    connectmicro_loading_layout.setVisibility(View.GONE);
                    chatroom_connectmicro_loading_imageview.setVisibility(View.GONE);
                }
                break;
            case VIDEOPLAY_FINISH:
                connectmicro_loading_layout.setVisibility(View.VISIBLE);
                chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
                chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
                chatroom_connectmicro_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
                break;
        }
    }

    /**
     * Switches the camera like flip but does not write the preference.
     */
    public void performCamera() {
        if (mLivePusher != null) {//切换摄像头
            mLivePusher.switchCamera();
        }
    }

    private View pk_layout;

    public void setPkView(View pk_layout) {
        this.pk_layout = pk_layout;
    }

    /**
     * On ACTION_UP, while the push overlay is visible, hit-tests the event's coordinates against
     * each button and forwards a match to onClick. Each check is independent, so overlapping views
     * would each receive a click.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (connmirc_push_rl != null && connmirc_push_rl.getVisibility() == View.VISIBLE) {
                if (connmirc_push_camera_iv != null && connmirc_push_exit_iv !=null) {
                    if (CommonData.isTouchPointInView(connmirc_push_camera_iv, (int) event.getX(), (int) event.getY())) {
                        onClick(connmirc_push_camera_iv);
                    }
                    if (CommonData.isTouchPointInView(connmirc_push_exit_iv, (int) event.getX(), (int) event.getY())) {
                        onClick(connmirc_push_exit_iv);
                    }
                    if (CommonData.isTouchPointInView(connmirc_circle_photo_iv, (int) event.getX(), (int)event.getY())) {
                        onClick(connmirc_circle_photo_iv);
                    }
                }
            }
        }
    }
}
