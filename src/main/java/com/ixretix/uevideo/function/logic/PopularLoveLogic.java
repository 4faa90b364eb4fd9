/*
 * Runs a chat-room balloon widget that fills a heart, counts ready balloons, sends them to the
 * server and spawns floating reward balloons. A Timer running PopularLoveTask advances shared
 * counters (mCount, mEachTime, mHasBalloonCount, isPopularLoveFull) on a background thread and
 * posts numbered messages to mHandler, which performs most view work on the main looper. A tap
 * path builds a SendBalloonRq, and balloon collection builds a VBalloonRq; HttpMessage is handed
 * mHandler, and the replies are read back in that handler's MSG_SENDBALLOON_ACTION and
 * MSG_VBALLOON_ACTION cases. A usual call order is: construct; initBallonIsShow with the server
 * mark; setScreenType or getCorPosition to record on-screen positions; sendPopularLove to start
 * the timer; shutdownAnim to stop it. The BallonPlaceHolderView callback decides whether the
 * widget layers are shown.
 */
package com.ixretix.uevideo.function.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.PopularLovelCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.SendBalloonRq;
import com.ixretix.uevideo.http.entity.SendBalloonRs;
import com.ixretix.uevideo.http.entity.VBalloonRq;
import com.ixretix.uevideo.http.entity.VBalloonRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.BallonPlaceHolderView;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;
import com.ixretix.uevideo.view.StatisticsView;
import com.snail.antifake.UyiPhoneInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields below are written both from the Timer thread in PopularLoveTask and from mHandler on the
 * main thread, so a change to one counter usually needs a matching check in both places.
 */
public class PopularLoveLogic {
    private Activity mActivity;
    private RelativeLayout populer_love_layout, populer_love_relativelayout;
    public BallonPlaceHolderView isshowballon_vw;
    private LinearLayout releate_message_layout, populer_love_mongolialayer_layout;
    private ImageView lovebg_imageview, love_imageview;
    private StatisticsView statictics_view;
    private RelativeLayout balloonanim_layout;
    private Timer mTimer;
    private ChatroomRsEntity mChatroomRs;
    private PopularLovelCallBack mCallback;
    private PhoneInformationUtil mPhoneInformationUtil;
    /**
     * Half the heart background's size, read once in the constructor and later passed to
     * automaticSendPlove; a view that has not been laid out yet reports 0 width and height, which
     * gives 0 here.
     */
    private int centerPointX = 0, centerPointY = 0;
    /**
     * Counter text colour used when between one and mSendPopularMax - 1 balloons are held; picked
     * from mPopularColors by experience level.
     */
    private int mPopularColor = R.color.uyi_balloon1_bg;

    /**
     * Ten colours indexed by experience level 0 to 9, matching the ten rows of mPopularStatus and
     * the ten BALLOON_BACKGROUND entries.
     */
    private int[] mPopularColors = {R.color.uyi_balloon1_bg, R.color.uyi_balloon2_bg, R.color.uyi_balloon3_bg, R.color.uyi_balloon4_bg,
            R.color.uyi_balloon5_bg, R.color.uyi_balloon6_bg, R.color.uyi_balloon7_bg, R.color.uyi_balloon8_bg, R.color.uyi_balloon9_bg,
            R.color.uyi_balloon10_bg};

    /**
     * Pair of counter backgrounds for the current level: index 0 is shown for a partial count and
     * index 1 when the count equals mSendPopularMax (see message 7).
     */
    private int[] mPopularStatu = {R.drawable.balloon_one_unfull, R.drawable.balloon_one_full};

    /**
     * Per-level [unfull, full] background pairs; a row is copied into mPopularStatu whenever the
     * level is set.
     */
    private int[][] mPopularStatus = {{R.drawable.balloon_one_unfull, R.drawable.balloon_one_full},
            {R.drawable.balloon_two_unfull, R.drawable.balloon_two_full}, {R.drawable.balloon_three_unfull, R.drawable.balloon_three_full},
            {R.drawable.balloon_four_unfull, R.drawable.balloon_four_full},
            {R.drawable.balloon_five_unfull, R.drawable.balloon_five_full}, {R.drawable.balloon_six_unfull, R.drawable.balloon_six_full},
            {R.drawable.balloon_seven_unfull, R.drawable.balloon_seven_full},
            {R.drawable.balloon_eight_unfull, R.drawable.balloon_eight_full},
            {R.drawable.balloon_nine_unfull, R.drawable.balloon_nine_full}, {R.drawable.balloon_ten_unfull, R.drawable.balloon_ten_full},};

    /**
     * Twenty fill frames of the heart; index 19 is the completely filled image used while a
     * balloon is ready or being sent.
     */
    private int[] mPopularLoves = {R.drawable.balloon_animation01, R.drawable.balloon_animation02, R.drawable.balloon_animation03,
            R.drawable.balloon_animation04, R.drawable.balloon_animation05, R.drawable.balloon_animation06, R.drawable.balloon_animation07,
            R.drawable.balloon_animation08, R.drawable.balloon_animation09, R.drawable.balloon_animation10, R.drawable.balloon_animation11,
            R.drawable.balloon_animation12, R.drawable.balloon_animation13, R.drawable.balloon_animation14, R.drawable.balloon_animation15,
            R.drawable.balloon_animation16, R.drawable.balloon_animation17, R.drawable.balloon_animation18, R.drawable.balloon_animation19,
            R.drawable.balloon_animation20};

    /**
     * Upper bound on held balloons: PopularLoveTask stops ticking once mHasBalloonCount reaches
     * it, and message 7 shows the full style at exactly this number. Defaults to 10 until
     * sendPopularLove or updataBallonlevel supply a numeric mMax.
     */
    private int mSendPopularMax = 10;
    /**
     * Number of fill frames shown in the first fill cycle, from 0 to 20; message 1 stops at 20,
     * and a VBalloon reply with a positive count forces it to 20 so the heart stays solid.
     */
    private int mCount = 0;
    /**
     * True when a balloon is ready to send; onclickPopulerLoveLayout only plays the send animation
     * while this is set.
     */
    private boolean isPopularLoveFull = false;

    /**
     * Balloons the user holds. Grows when a fill cycle completes, shrinks by the tapped count, and
     * is overwritten by the server acount; it can drop below zero after a tap and is reset to 0
     * when message 3 displays it.
     */
    private int mHasBalloonCount = 0;
    /**
     * Timer ticks since the current cycle began; with 20 ticks per cycle it doubles as the frame
     * position, and several paths wrap or reset it to 0 or 1.
     */
    private int mEachTime = 0;// 每个气球播放的帧数
    /**
     * Set while the send animation of message 2 runs; blocks counter refresh (message 3), frame
     * changes (message 6) and a new animated send.
     */
    private boolean isAnimation = false;
    /**
     * Frame index last chosen by runBalloonFrame; message 10 restores the heart to this frame when
     * no balloons are held.
     */
    private int showBalloonFrame = 0;

    /**
     * Last number parsed from the counter text, so the text watcher sends message 7 only when the
     * shown number actually changes.
     */
    private int mHasBalloonValue = 0;
    /**
     * Set after a send reply of type 1, 2 or 4; it stops timer ticks and keeps the placeholder
     * hidden in the show callback and in message 9.
     */
    private boolean isHideBalloon = false;
    /**
     * Starts true, so the timer does nothing until setIsSurfaceDestroyed(false) is called.
     */
    private boolean isSurfaceDestroyed = true;
    private boolean isInHomeBack = false;

    /**
     * Server mark passed to ChatroomUtil.getChatroomServerMarkStatus with flag 0; a false result
     * allows the balloon to show and the timer to start, and an empty mark shows the layers
     * directly in the placeholder callback.
     */
    private String mChatroomServerMark;

    private TextView has_balloon_textview;

    /**
     * "0" measures the tab strip and flies balloons between it and the heart; "2" shares the
     * status-bar adjustment when collecting; any other value uses the top of the screen.
     */
    public String mScreenType = "0";
    private LoginEntity mLoginEntry;
    /**
     * "2" when a local press-spirit JSON exists (held in mPJson), else "1"; both are sent with
     * every balloon request.
     */
    private String isPSpirit = "1";
    private String mPJson = "";
    /**
     * Preference value; "2" combined with the "balloon" preference being "2" turns on automatic
     * collection and automatic sending.
     */
    private String hasopenhuiyuan = "1";
    private UserGuideListLogic mUserGuideListLogic;
    private GuideLogic mGuideLogic;
    /**
     * Balloon image per experience level, used for the heart background and for every floating
     * reward balloon.
     */
    public static final int[] BALLOON_BACKGROUND = new int[]{R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03,
            R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06, R.drawable.balloon07, R.drawable.balloon08,
            R.drawable.balloon09, R.drawable.balloon10,};

    private SharePreferenceSave mSave;
    private UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack;

    private MyDialog mMyDialog;

    /**
     * True while floating reward balloons are being spawned or are on screen; PopularLoveTask
     * pauses the heart fill and spawning until the last one is removed.
     */
    private boolean isVBalloonAnim = false;

    /**
     * On-screen [x, y] of the tab strip, filled by message 12 in screen type "0".
     */
    private int[] mPagerTabPosition = new int[2];
    /**
     * On-screen [x, y] of the heart image, filled by message 12; it is the launch point for
     * floating balloons and the target for collected ones.
     */
    private int[] mLoveBalloonPosition = new int[2];

    // 气球选择的等级
    private int experiencelevel = 0;

    private Button sendBt;

    /**
     * Main-looper handler whose message codes carry every timer-driven and network-driven UI
     * update; see the switch in the constructor.
     */
    private Handler mHandler;
    /**
     * Status bar height in pixels, subtracted from the heart's screen y when placing floating
     * balloons in screen type "0".
     */
    private int statusHight = 0;

    /**
     * Needs an activity whose layout already holds every view id looked up here; findViewById
     * returns null otherwise, and the first setImageResource call would then throw.
     */
    public PopularLoveLogic(Activity mActivity, ChatroomRsEntity chatroomRs) {
        this.mActivity = mActivity;
        this.mChatroomRs = chatroomRs;
        this.mMyDialog = MyDialog.getInstance();
        mPhoneInformationUtil = PhoneInformationUtil.getInstance(mActivity);
        statusHight = mPhoneInformationUtil.getStatusBarHeight();
        mLoginEntry = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        mGuideLogic = new GuideLogic(mActivity, mActivity.getWindow().getDecorView());
        mSave = new SharePreferenceSave(mActivity);
        hasopenhuiyuan = mSave.getParameterSharePreference("hasopenhuiyuan");

        mLoveBalloonPosition[0] = 0;
        mLoveBalloonPosition[1] = 0;

        // 获取用户的等级
        LoginEntity mLogin = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        // The level string "null" and empty values keep level 0; any other non-numeric text makes
        // Integer.parseInt throw.
        if (mLogin != null && !TextUtils.isEmpty(mLogin.experiencelevel) && !"null".equals(mLogin.experiencelevel)) {
            experiencelevel = Integer.parseInt(mLogin.experiencelevel);
        }
        // Levels above 9 are capped so they index the ten-entry arrays, e.g. level 12 uses the
        // last colour and balloon.
        if (experiencelevel >= 9) {
            experiencelevel = 9;
        }
        mPopularColor = mPopularColors[experiencelevel];
        mPopularStatu = mPopularStatus[experiencelevel];
        // The first call finds the counter view, gives it the zero style and attaches the text
        // watcher that drives message 7.
        getHas_balloon_textview();
        releate_message_layout = (LinearLayout) mActivity.findViewById(R.id.releate_message_layout);
        populer_love_layout = (RelativeLayout) mActivity.findViewById(R.id.populer_love_layout);
        lovebg_imageview = (ImageView) mActivity.findViewById(R.id.lovebg_imageview);
        lovebg_imageview.setImageResource(BALLOON_BACKGROUND[experiencelevel]);
        love_imageview = (ImageView) mActivity.findViewById(R.id.love_imageview);
        love_imageview.setImageResource(mPopularLoves[0]);

        balloonanim_layout = (RelativeLayout) mActivity.findViewById(R.id.balloonanim_layout);
        statictics_view = (StatisticsView) mActivity.findViewById(R.id.statictics_view);


        populer_love_relativelayout = (RelativeLayout) mActivity.findViewById(R.id.populer_love_relativelayout);

        populer_love_mongolialayer_layout = (LinearLayout) mActivity.findViewById(R.id.populer_love_mongolialayer_layout);

        isshowballon_vw = (BallonPlaceHolderView) mActivity.findViewById(R.id.isshowballon_vw);
        sendBt = (Button) mActivity.findViewById(R.id.send);

        // Read before the first layout pass, so this is 0 unless the view was already measured.
        centerPointX = lovebg_imageview.getWidth() / 2;
        centerPointY = lovebg_imageview.getHeight() / 2;

        mPagerTabPosition[0] = 0;
        mPagerTabPosition[1] = 0;

        // Receives the placeholder's visibility (0, 8 or 4, matching VISIBLE, GONE and INVISIBLE)
        // and a style. With a server mark, style 1 always shows the layers when the mark check
        // allows it, any other style shows them unless isHideBalloon is set, and a blocking mark
        // hides the placeholder.
        isshowballon_vw.setBallonStatus(new UyiLiveInterface.BallonStatus() {
            @Override
            public void ballonStatus(int visibility, int style) {
                if (visibility == 0) {// 显示
                    if (TextUtils.isEmpty(mChatroomServerMark)) {
                        populer_love_relativelayout.setVisibility(View.VISIBLE);
                        populer_love_mongolialayer_layout.setVisibility(View.VISIBLE);
                        mGuideLogic.ballonIsShow(true);
                    } else {
                        if (!ChatroomUtil.getChatroomServerMarkStatus(mChatroomServerMark, 0)) {
                            if (style == 1) {// 显示
                                populer_love_relativelayout.setVisibility(View.VISIBLE);
                                populer_love_mongolialayer_layout.setVisibility(View.VISIBLE);
                                mGuideLogic.ballonIsShow(true);
                            } else {
                                if (!isHideBalloon) {
                                    populer_love_relativelayout.setVisibility(View.VISIBLE);
                                    populer_love_mongolialayer_layout.setVisibility(View.VISIBLE);
                                    mGuideLogic.ballonIsShow(true);
                                } else {
                                    hideBalloon(View.GONE, style);
                                }
                            }
                        } else {
                            hideBalloon(View.GONE, style);
                        }
                    }
                } else if (visibility == 8) {// 隐藏
                    mGuideLogic.ballonIsShow(false);
                    populer_love_relativelayout.setVisibility(View.GONE);
                    populer_love_mongolialayer_layout.setVisibility(View.GONE);
                } else if (visibility == 4) {// 不可见但占位
                    mGuideLogic.ballonIsShow(false);
                    populer_love_relativelayout.setVisibility(View.INVISIBLE);
                    populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Keeps the balloon layout's top edge equal to the message layout's top after every layout
        // pass of that view.
        releate_message_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getId() == releate_message_layout.getId()) {
                    populer_love_layout.setTop(releate_message_layout.getTop());
                }
            }
        });

        // Messages arrive from the Timer thread, from HttpMessage results and from this handler
        // itself; returning false leaves no further handling to be done.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                switch (msg.what) {
                    // Style 1 lets the placeholder callback show the layers even when
                    // isHideBalloon is set.
                    case 0:// 根据服务器的规则来判定是否需要显示气球
                        if (!ChatroomUtil.getChatroomServerMarkStatus(mChatroomServerMark, 0)) {
                            showBalloon(View.VISIBLE, 1);
                        } else {
                            showBalloon(View.GONE, 1);
                        }
                        break;
                    // Shows frame mCount and then advances it. Example: mCount 19 shows frame 19
                    // and becomes 20, which resets mEachTime and, unless isvballoon is "2", marks
                    // the heart full and adds one held balloon.
                    case 1:
                        // Once all 20 frames were shown, further messages are ignored, which also
                        // keeps the index in range.
                        if (mCount >= 20) {
                            return false;
                        }
                        love_imageview.setImageResource(mPopularLoves[mCount]);
                        mCount++;

                        if (mCount == 20) {
                            mEachTime = 0;
                            // chatroomRs is the constructor argument, the same object as
                            // mChatroomRs, so updataIsVBalloon changes are seen here.
                            if (!"2".equals(chatroomRs.isvballoon)) {
                                isPopularLoveFull = true;// 爱心已经满了
                                mHasBalloonCount++;

                                mHandler.sendEmptyMessage(3);
                                mHandler.sendEmptyMessage(5);
                            }

                        }
                        break;
                    // Plays the send effect: the full heart rises and fades out over one second
                    // while taps are disabled. In screen type "0" it travels to 18 dp below the
                    // tab strip, e.g. tab y 300, 18 dp = 54 px and heart y 1500 give a shift of
                    // -1146 px; other types move up by the heart's own y.
                    case 2:
                        isAnimation = true;

                        love_imageview.setImageResource(mPopularLoves[19]);
                        love_imageview.setClickable(false);
                        populer_love_mongolialayer_layout.setClickable(false);
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = null;
                        if ("0".equals(mScreenType)) {
                            translateAnimation = new TranslateAnimation(0, 0, 0, mPagerTabPosition[1] + DipUtils.dip2px(mActivity, 18) - mLoveBalloonPosition[1]);
                        } else {
                            translateAnimation = new TranslateAnimation(0, 0, 0, -mLoveBalloonPosition[1]);
                        }
                        translateAnimation.setDuration(1000);
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Wraps a tick count past the last frame so the frame lookup below
                                // stays within the 20 images.
                                if (mEachTime > 19) {
                                    mEachTime = 0;
                                }
                                isAnimation = false;
                                love_imageview.setClickable(true);
                                populer_love_mongolialayer_layout.setClickable(true);
                                // With nothing left, the heart drops back to its partial frame and
                                // the zero style; otherwise it shows the mEachTime frame and
                                // refreshes the counter and clickability.
                                if (mHasBalloonCount == 0) {
                                    isPopularLoveFull = false;
                                    love_imageview.setImageResource(mPopularLoves[mEachTime]);
                                    mHandler.sendEmptyMessage(4);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = mEachTime;
                                    mHandler.sendMessage(msg);
                                    mHandler.sendEmptyMessage(3);
                                    mHandler.sendEmptyMessage(5);
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(1000);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        // On API 24 and later this tells the view it draws no overlapping content,
                        // so the alpha fade can skip an offscreen layer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mActivity.findViewById(R.id.populer_love_layout).forceHasOverlappingRendering(false);
                        }
                        // The view animation does not keep its end state, so the layout returns to
                        // its place once the effect ends.
                        mActivity.findViewById(R.id.populer_love_layout).startAnimation(animationSet);

                        break;
                    // The count is not redrawn during the send animation; its end handler requests
                    // this message again. A negative count is stored back as 0.
                    case 3:
                        if (!isAnimation) {
                            if (mHasBalloonCount < 0) {
                                mHasBalloonCount = 0;
                            }
                            getHas_balloon_textview().setText(String.valueOf(mHasBalloonCount));
                        }
                        break;
                    case 4:// 没有了气球，只剩下动画了
                        getHas_balloon_textview().setText("0");
                        getHas_balloon_textview().setBackgroundResource(R.drawable.balloon_zero);
                        love_imageview.setClickable(false);
                        // The heart itself stops taking clicks, but the cover layer stays
                        // clickable.
                        populer_love_mongolialayer_layout.setClickable(true);
                        break;
                    case 5:
                        love_imageview.setClickable(true);
                        populer_love_mongolialayer_layout.setClickable(true);
                        break;
                    // Expects an Integer frame index; an out-of-range index is skipped, and a null
                    // or non-Integer obj throws inside the try and is ignored.
                    case 6:
                        if (!isAnimation) {
                            try {
                                int frameIndex = (int) msg.obj;
                                if (frameIndex >= 0 && frameIndex < mPopularLoves.length) {
                                    love_imageview.setImageResource(mPopularLoves[frameIndex]);
                                }
                            } catch (Exception err) {
                            }
                        }
                        break;
                    // Restyles the counter from its own text. With a maximum of 10: "10" gets
                    // white text on the full image, "3" gets the level colour on the partial
                    // image, and "0" or "12" fall back to the zero style.
                    case 7:
                        int mShownCount = Integer.parseInt(getHas_balloon_textview().getText().toString());
                        if (mShownCount == mSendPopularMax) {//达到气泡总数了
                            getHas_balloon_textview().setTextColor(mActivity.getResources().getColor(R.color.white));
                            getHas_balloon_textview().setBackgroundResource(mPopularStatu[1]);
                        } else if (mShownCount > 0 && mShownCount < mSendPopularMax) {
                            getHas_balloon_textview().setTextColor(mActivity.getResources().getColor(mPopularColor));
                            getHas_balloon_textview().setBackgroundResource(mPopularStatu[0]);
                        } else {
                            getHas_balloon_textview().setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
                            getHas_balloon_textview().setBackgroundResource(R.drawable.balloon_zero);
                        }
                        break;
                    case 8:
                        // Hides the placeholder only while the activity is finishing.
                        if (mActivity != null && mActivity.isFinishing() && isshowballon_vw != null) {
                            isshowballon_vw.setVisibility(View.GONE);
                        }
                        break;
                    // The placeholder is asked to show with style 0 only when the send button is
                    // gone or absent. When the mark allows balloons, the widget must also not be
                    // hidden and the surface must be alive; when the mark blocks them, the
                    // placeholder callback hides it again.
                    case 9:// 根据服务器的规则来判定是否需要显示气球
                        if (!ChatroomUtil.getChatroomServerMarkStatus(mChatroomServerMark, 0)) {
                            if (!isHideBalloon) {
                                if (!isSurfaceDestroyed) {
                                    if (sendBt != null) {
                                        if (sendBt.getVisibility() == View.GONE) {
                                            if (isshowballon_vw != null) {
                                                isshowballon_vw.setVisibility(View.VISIBLE, 0);
                                            }
                                        }
                                    } else {
                                        if (isshowballon_vw != null) {
                                            isshowballon_vw.setVisibility(View.VISIBLE, 0);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (sendBt != null) {
                                if (sendBt.getVisibility() == View.GONE) {
                                    if (isshowballon_vw != null) {
                                        isshowballon_vw.setVisibility(View.VISIBLE, 0);
                                    }
                                }
                            } else {
                                if (isshowballon_vw != null) {
                                    isshowballon_vw.setVisibility(View.VISIBLE, 0);
                                }
                            }
                        }

                        break;
                    // Re-applies state given to setBalloonInfo: no held balloons restores the
                    // stored frame with the zero style, otherwise the heart is marked full and the
                    // counter, clicks and counter style are refreshed.
                    case 10:
                        if (mHasBalloonCount == 0) {
                            isPopularLoveFull = false;
                            love_imageview.setImageResource(mPopularLoves[showBalloonFrame]);
                            mHandler.sendEmptyMessage(4);
                        } else {
                            isPopularLoveFull = true;
                            mHandler.sendEmptyMessage(3);
                            mHandler.sendEmptyMessage(5);
                            mHandler.sendEmptyMessage(7);
                        }
                        break;
                    case 12:// 获取标签栏和爱心在屏幕上的位置
                        // Positions are re-read only while the stored heart y lies in the top half
                        // of the screen. The initial y of 0 always passes; once y = 1500 is stored
                        // on a 1920 px screen, later requests leave both positions unchanged.
                        if (mLoveBalloonPosition != null && mLoveBalloonPosition.length > 0
                                && mLoveBalloonPosition[1] < mPhoneInformationUtil.getScreenH() / 2) {
                            if ("0".equals(mScreenType)) {
                                PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) mActivity.findViewById(R.id.chatroom_pageslidingtab);
                                if (mTabStrip != null) {
                                    mTabStrip.getLocationOnScreen(mPagerTabPosition);
                                }
                            }
                            love_imageview.getLocationOnScreen(mLoveBalloonPosition);
                        }
                        break;
                    case 13:
                        // Writes the landing x and y back into the AboutBallon so the collect
                        // request reports where the balloon was.
                        final AboutBallon mAboutBallon = (AboutBallon) msg.obj;

                        // 动态的添加气球
                        final ImageView mBalloon = new ImageView(mActivity);
                        mBalloon.setLayoutParams(new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 24), DipUtils.dip2px(mActivity, 32)));
                        mBalloon.setImageResource(BALLOON_BACKGROUND[experiencelevel]);

                        balloonanim_layout.addView(mBalloon);

                        PropertyValuesHolder anim_X = null;
                        PropertyValuesHolder anim_Y = null;
                        if ("0".equals(mScreenType)) {
                            // Screen type "0": random x across the width less 64 dp, and a random
                            // landing y between the tab strip and 48 dp plus the status bar above
                            // the heart, as drawn by CommonData.getRandomInterval.
                            int startX = CommonData.getRandomInterval(0, mPhoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 64));
                            int startY = CommonData.getRandomInterval(mPagerTabPosition[1], mLoveBalloonPosition[1] - DipUtils.dip2px(mActivity, 48) - statusHight);
                            int allHeight = mLoveBalloonPosition[1] - DipUtils.dip2px(mActivity, 48) - statusHight;
                            // Approximate bottom of the video area: width * 3 / 4 + 56 dp.
                            // Example: width 1080 at density 3 gives 810 + 168 = 978 px; the
                            // fallback start is screen height less 48 dp, e.g. 1920 - 144 = 1776.
                            int real_surcfaceview = PhoneInformationUtil.getInstance(mActivity).getScreenW() * 3 / 4 + DipUtils.dip2px(mActivity, 56);
                            int screenhegt = PhoneInformationUtil.getInstance(mActivity).getScreenH() - DipUtils.dip2px(mActivity, 48);
                            int surfaceRandomY = real_surcfaceview + (CommonData.getRandomInterval(0, 40));
                            // 位置落在视频区域内时，改为从屏幕底部飞到视频区域下方
                            if (allHeight < real_surcfaceview || startY < real_surcfaceview) {
                                allHeight = screenhegt;
                                startY = surfaceRandomY;
                            }

                            // Start and end x are equal, so the balloon rises straight up.
                            anim_X = PropertyValuesHolder.ofFloat("x", startX, startX);
                            anim_Y = PropertyValuesHolder.ofFloat("y", allHeight, startY);

                            mAboutBallon.x = startX;
                            mAboutBallon.y = startY;
                        } else {
                            // Other screen types launch from the heart's y and land at a random y
                            // between 0 and that height.
                            int startX = CommonData.getRandomInterval(0, mPhoneInformationUtil.getScreenW() - DipUtils.dip2px(mActivity, 64));
                            int startY = CommonData.getRandomInterval(0, mLoveBalloonPosition[1]);
                            anim_X = PropertyValuesHolder.ofFloat("x", startX, startX);
                            anim_Y = PropertyValuesHolder.ofFloat("y", mLoveBalloonPosition[1], startY);

                            mAboutBallon.x = startX;
                            mAboutBallon.y = startY;
                        }
                        // The balloon grows from nothing to 125% size over the two-second rise;
                        // collection shrinks it back to 100%.
                        PropertyValuesHolder anim_ScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.25f);
                        PropertyValuesHolder anim_ScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.25f);
                        // 显示气球动画
                        final ObjectAnimator objectAnim1 = ObjectAnimator.ofPropertyValuesHolder(mBalloon, anim_X, anim_Y, anim_ScaleX, anim_ScaleY);
                        objectAnim1.setDuration(2000);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(objectAnim1);
                        animSet.addListener(new Animator.AnimatorListener() {
                            // One expiry timer per floating balloon, held by this listener so the
                            // click handler can cancel it.
                            private Timer mVBalloonTimer = null;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Flags the statistics view while a balloon is in the air; the
                                // collect sequence clears the flag.
                                statictics_view.setballoonIsFloating(true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // After landing, an uncollected balloon waits 10 seconds and then
                                // fades out over 500 ms.
                                if (mVBalloonTimer == null) {
                                    mVBalloonTimer = new Timer();
                                }
                                // The same fade animator is reused by the collect sequence, so
                                // cancelling it here also stops a pending expiry fade.
                                final ValueAnimator mValueAnimator = ObjectAnimator.ofFloat(mBalloon, "alpha", 1.0f, 0.0f);
                                mVBalloonTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mValueAnimator.setDuration(500);
                                                mValueAnimator.addListener(new Animator.AnimatorListener() {
                                                    // ValueAnimator.cancel reports onAnimationCancel and
                                                    // then onAnimationEnd; the flag makes that end call
                                                    // skip removal, because the collect sequence removes
                                                    // the view itself.
                                                    boolean isCancel = false;

                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        if (!isCancel) {
                                                            balloonanim_layout.removeView(mBalloon);
                                                            statictics_view.setballoonIsFloating(false);
                                                            statictics_view.clear();
                                                            // When the last floating balloon leaves, mEachTime
                                                            // becomes 1 and the pause flag clears, so the timer
                                                            // resumes the fill cycle.
                                                            if (balloonanim_layout.getChildCount() <= 0) {
                                                                mEachTime = 1;
                                                                isVBalloonAnim = false;
                                                            }
                                                        }

                                                        if (mUserGuideListLogic != null) {
                                                            mUserGuideListLogic.removeGetDialogInfoEntityByType("1");
                                                        }
                                                        if (mGuideLogic != null) {
                                                            mGuideLogic.hideLeftUpGesture("1");
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {
                                                        isCancel = true;
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                });
                                                mValueAnimator.start();
                                                // The timer is one-shot: cancelled and cleared right
                                                // after it fires.
                                                if (mVBalloonTimer != null) {
                                                    mVBalloonTimer.cancel();
                                                }
                                                mVBalloonTimer = null;
                                            }
                                        });
                                    }
                                }, 10 * 1000);

                                // Collects a landed balloon: checks login, disables the view,
                                // stops the expiry, reports the collection, then flies the balloon
                                // to the heart and fades it.
                                final View.OnClickListener balloonClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!mBalloon.isEnabled()) {
                                            return;
                                        }
                                        if (mUserGuideListLogic != null) {
                                            mUserGuideListLogic.removeGetDialogInfoEntityByType("1");
                                        }

                                        // Without a login the balloon stays enabled and on screen,
                                        // so a later tap can collect it.
                                        if (mLoginEntry == null) {
                                            if (iChatRoomCommonBack != null) {
                                                iChatRoomCommonBack.showLoginPage();
                                            }
                                            return;
                                        }
                                        // 向上浮动的气球

                                        mBalloon.setEnabled(false);
                                        // Stops the expiry fade and timer so that path cannot
                                        // remove the balloon while it flies to the heart.
                                        if (mValueAnimator != null && mValueAnimator.isRunning()) {
                                            mValueAnimator.cancel();
                                        }
                                        if (mVBalloonTimer != null) {
                                            mVBalloonTimer.cancel();
                                            mVBalloonTimer = null;
                                        }

                                        // The request carries the landing coordinates recorded
                                        // when the balloon was spawned, not its current position.
                                        requestVBalloonLogic(mAboutBallon.x + "", mAboutBallon.y + "", mAboutBallon.type, mAboutBallon.newsign);

                                        PropertyValuesHolder aniMover_ScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.25f, 1f);
                                        PropertyValuesHolder aniMover_ScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.25f, 1f);
                                        PropertyValuesHolder aniMover_X = null;
                                        PropertyValuesHolder aniMover_Y = null;
                                        // Screen types "2" and "0" subtract the status bar height
                                        // (or 24 dp when no phone util exists) from the heart's
                                        // screen y; other types use it as is.
                                        if ("2".equals(mScreenType) || "0".equals(mScreenType)) {
                                            aniMover_X = PropertyValuesHolder.ofFloat("x", mAboutBallon.x, mLoveBalloonPosition[0]);
                                            if (mPhoneInformationUtil != null) {
                                                aniMover_Y = PropertyValuesHolder.ofFloat("y", mAboutBallon.y, mLoveBalloonPosition[1] - mPhoneInformationUtil.getStatusBarHeight());
                                            } else {
                                                aniMover_Y = PropertyValuesHolder.ofFloat("y", mAboutBallon.y, mLoveBalloonPosition[1] - DipUtils.dip2px(mActivity, 24));
                                            }
                                        } else {
                                            aniMover_X = PropertyValuesHolder.ofFloat("x", mAboutBallon.x, mLoveBalloonPosition[0]);
                                            aniMover_Y = PropertyValuesHolder.ofFloat("y", mAboutBallon.y, mLoveBalloonPosition[1]);
                                        }
                                        // 显示气球动画
                                        ObjectAnimator objectAnimatoMove_Before = ObjectAnimator.ofPropertyValuesHolder(mBalloon, aniMover_X, aniMover_Y,
                                                aniMover_ScaleX, aniMover_ScaleY);
                                        objectAnimatoMove_Before.setDuration(1000);
                                        mValueAnimator.setDuration(500);
                                        AnimatorSet AnimatorSet_Before = new AnimatorSet();
                                        // The move runs for one second and the 500 ms fade follows
                                        // it.
                                        AnimatorSet_Before.play(objectAnimatoMove_Before).before(mValueAnimator);
                                        AnimatorSet_Before.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                statictics_view.setballoonIsFloating(false);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                balloonanim_layout.removeView(mBalloon);
                                                if (balloonanim_layout.getChildCount() <= 0) {
                                                    mEachTime = 1;
                                                    isVBalloonAnim = false;
                                                }
                                                // A pending type "2" guide entry shows the gesture
                                                // pointing from the heart to the cover layer.
                                                if (mUserGuideListLogic.getGetDialogInfoEntityByType("2") != null) {
                                                    mGuideLogic.setType("2");
                                                    mGuideLogic.showRightDownGesture(lovebg_imageview, populer_love_mongolialayer_layout);
                                                }
                                                // With hasopenhuiyuan and the "balloon" preference
                                                // both "2", each collected balloon is sent on at
                                                // once through the callback with the stored centre
                                                // point.
                                                if (mSave != null && "2".equals(hasopenhuiyuan)) {
                                                    String postLotteryControl = mSave.getParameterSharePreference("balloon");
                                                    if ("2".equals(postLotteryControl)) {
                                                        if (mCallback != null) {
                                                            mCallback.automaticSendPlove("2", centerPointX, centerPointY);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        // 开始动画
                                        AnimatorSet_Before.start();
                                    }
                                };
                                // The listener is set only after landing, so the balloon cannot be
                                // tapped during its rise.
                                mBalloon.setOnClickListener(balloonClickListener);


                                // A pending type "1" guide entry shows the gesture over this
                                // balloon, wired to the same collect listener.
                                if (mUserGuideListLogic.getGetDialogInfoEntityByType("1") != null) {
                                    mGuideLogic.setType("1");
                                    mGuideLogic.showLeftUpGesture(mBalloon, balloonClickListener);
                                }

                                // When the "balloon" or "collect" preference is "2", the balloon
                                // collects itself as soon as it lands. If both are set, the click
                                // is called twice, but the second call returns at once because
                                // the view is already disabled.
                                if (mSave != null && "2".equals(hasopenhuiyuan)) {
                                    String postLotteryControl = mSave.getParameterSharePreference("balloon");
                                    if ("2".equals(postLotteryControl)) {
                                        mBalloon.callOnClick();
                                    }
                                }

                                if (mSave != null) {
                                    String postLotteryControl = mSave.getParameterSharePreference("collect");
                                    if ("2".equals(postLotteryControl)) {
                                        mBalloon.callOnClick();
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // A cancelled rise removes the balloon and resets the pause state
                                // exactly as a completed collection does.
                                balloonanim_layout.removeView(mBalloon);
                                if (balloonanim_layout.getChildCount() <= 0) {
                                    mEachTime = 1;
                                    isVBalloonAnim = false;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animSet.start();

                        break;
                    // Reply to requestVBalloonLogic: the statistics view is cleared in every case
                    // before the result is checked.
                    case HttpConstantUtil.MSG_VBALLOON_ACTION:
                        Bundle b = msg.getData();
                        final VBalloonRs vBalloonRs = b.getParcelable("result");

                        statictics_view.setIsCalling_Vballoon_action(false);

                        statictics_view.clear();

                        // Only a result of "1" with a numeric acount updates the held balloons. The
                        // value itself is taken from the acount field.
                        if (vBalloonRs != null && "1".equals(vBalloonRs.result)) {
                            // Example: acount "3" sets three held balloons, forces a solid heart
                            // and refreshes the counter; acount "0" still marks the heart full but
                            // leaves mCount alone.
                            if (!TextUtils.isEmpty(vBalloonRs.key.acount) && CommonData.isNumeric(vBalloonRs.key.acount)) {
                                mHasBalloonCount = Integer.parseInt(vBalloonRs.key.acount);
                                if (mHasBalloonCount > 0) {
                                    mCount = 20;// 控制爱心是实心的
                                }
                                isPopularLoveFull = true;// 爱心已经满了
                                mHandler.sendEmptyMessage(3);
                                mHandler.sendEmptyMessage(5);
                            }
                        }

                        // The toast is posted as a separate runnable and creates the dialog
                        // instance if none is held.
                        if (vBalloonRs != null && !TextUtils.isEmpty(vBalloonRs.msg)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (vBalloonRs != null) {
                                        if (mMyDialog == null) {
                                            new MyDialog();
                                            mMyDialog = MyDialog.getInstance();
                                        }
                                        mMyDialog.getToast(mActivity, vBalloonRs.msg);
                                    }
                                }
                            });
                        }
                        break;
                    // Reply to onclickPopulerLoveLayout: result "0" only shows its message, "1"
                    // acts on key.type and level fields, and "2" opens a popup with key.des.
                    case HttpConstantUtil.MSG_SENDBALLOON_ACTION:
                        Bundle bundle = msg.getData();
                        SendBalloonRs mSendBalloonRs = bundle.getParcelable("result");
                        if (mSendBalloonRs != null) {
                            if ("0".equals(mSendBalloonRs.result)) {// 暂时不需要处理其他逻辑，只提示就OK
                                mMyDialog.getToast(mActivity, mSendBalloonRs.msg);
                            } else if ("1".equals(mSendBalloonRs.result)) {
                                if (mSendBalloonRs.key != null) {
                                    // Types 1 and 2 hide the placeholder and set isHideBalloon,
                                    // which also stops timer ticks.
                                    if ("1".equals(mSendBalloonRs.key.type) || "2".equals(mSendBalloonRs.key.type)) {
                                        isHideBalloon = true;
                                        hideBalloon(View.GONE, 0);
                                    } else if ("3".equals(mSendBalloonRs.key.type)) {
                                        mCallback.sendPopularLoveMessage(mSendBalloonRs.key.count);
                                    } else if ("4".equals(mSendBalloonRs.key.type)) {// 气球异常
                                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_balloonexception));
                                        isHideBalloon = true;
                                        hideBalloon(View.GONE, 0);
                                    } else if ("6".equals(mSendBalloonRs.key.type)) {
                                        // Type 6 builds a message-46 field array and hands it to
                                        // parse46 on whichever of the three activity classes hosts
                                        // this logic.
                                        String[] messageFields = new String[]{"46", mLoginEntry.userid, "1", mSendBalloonRs.key.d_des};
                                        if (mActivity instanceof ChatroomActivity) {
                                            ((ChatroomActivity) mActivity).parse46(messageFields);
                                        } else if (mActivity instanceof ChatroomSeparateActivity) {
                                            ((ChatroomSeparateActivity) mActivity).parse46(messageFields);
                                        } else if (mActivity instanceof LivePlayActivity) {
                                            ((LivePlayActivity) mActivity).parse46(messageFields);
                                        }
                                    }

                                    // Level updates skip empty, non-numeric, "-1" and "0" values,
                                    // and each array is indexed only when the level fits; level 12
                                    // changes no images but still reaches updateExperienceLevel.
                                    // The experiencelevel field itself is not changed here.
                                    if (!TextUtils.isEmpty(mSendBalloonRs.key.experiencelevel) && CommonData.isNumeric(mSendBalloonRs.key.experiencelevel)
                                            && !"-1".equals(mSendBalloonRs.key.experiencelevel) && !"0".equals(mSendBalloonRs.key.experiencelevel)) {
                                        int newExperienceLevel = Integer.parseInt(mSendBalloonRs.key.experiencelevel);
                                        if (newExperienceLevel > 0) {
                                            if (newExperienceLevel < mPopularColors.length) {
                                                mPopularColor = mPopularColors[newExperienceLevel];
                                            }
                                            if (newExperienceLevel < mPopularStatus.length) {
                                                mPopularStatu = mPopularStatus[newExperienceLevel];
                                            }

                                            if (newExperienceLevel < BALLOON_BACKGROUND.length) {
                                                // 改变背景颜色和气球颜色
                                                lovebg_imageview.setImageResource(BALLOON_BACKGROUND[newExperienceLevel]);
                                            }
                                            mCallback.updateExperienceLevel(newExperienceLevel, mSendBalloonRs.key.time);
                                        }
                                    }

                                    // A positive numeric d_blevel is forwarded as the original
                                    // string.
                                    if (!TextUtils.isEmpty(mSendBalloonRs.key.d_blevel) && CommonData.isNumeric(mSendBalloonRs.key.d_blevel)) {
                                        int dBLevel = Integer.parseInt(mSendBalloonRs.key.d_blevel);
                                        if (dBLevel > 0) {
                                            mCallback.updateDLevel(mSendBalloonRs.key.d_blevel);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(mSendBalloonRs.key.des)) {
                                        mMyDialog.getToast(mActivity, mSendBalloonRs.key.des);
                                    }
                                }
                            } else if ("2".equals(mSendBalloonRs.result)) {
                                if (mSendBalloonRs.key != null) {
                                    if (!TextUtils.isEmpty(mSendBalloonRs.key.des)) {
                                        mCallback.popUpWindow(mSendBalloonRs.key.des);
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Schedules the position read of message 12 for 3000 ms later.
     */
    public void setScreenType(String screenType) {
        this.mScreenType = screenType;
        setUIHandler(12, null, 3000);// 重新计算位置
    }

    /**
     * Looks up the counter lazily and, on the first call only, applies the zero style and attaches
     * a watcher. The watcher parses the new text and sends message 7 only when the number differs
     * from mHasBalloonValue, and it shows the counter only while mHasBalloonCount, not the text,
     * is above 0.
     */
    public TextView getHas_balloon_textview() {
        if (has_balloon_textview == null) {
            has_balloon_textview = (TextView) mActivity.findViewById(R.id.has_balloon_textview);
            has_balloon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
            has_balloon_textview.setBackgroundResource(R.drawable.balloon_zero);

            has_balloon_textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every setText in this class writes digits, which this parse relies on.
                    int mBanlooncount = Integer.parseInt(getHas_balloon_textview().getText().toString());
                    if (mHasBalloonValue != mBanlooncount) {
                        mHasBalloonValue = mBanlooncount;
                        mHandler.sendEmptyMessage(7);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mHasBalloonCount > 0) {
                        has_balloon_textview.setVisibility(View.VISIBLE);
                    } else {
                        has_balloon_textview.setVisibility(View.GONE);
                    }
                }
            });

        }
        return has_balloon_textview;
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static PopularLoveLogic getInstance(Activity mActivity, ChatroomRsEntity mChatroomRs) {
        return new PopularLoveLogic(mActivity, mChatroomRs);
    }

    /**
     * Clears the home-back flag so timer ticks resume, and reloads level visuals, login data and
     * the press-spirit JSON that later requests send.
     */
    public void onResume() {
        setIsInHomeBack(false);
        initBallonBgByexperiencelevel();
        mLoginEntry = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        getLocalPressSpiritJson();
    }

    public PopularLoveLogic setUserGuideListLogic(UserGuideListLogic mUserGuideListLogic) {
        this.mUserGuideListLogic = mUserGuideListLogic;
        return this;
    }

    public PopularLoveLogic setiChatRoomCommonBack(UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack) {
        this.iChatRoomCommonBack = iChatRoomCommonBack;
        return this;
    }

    /**
     * Loads the locally stored press-spirit JSON; a non-empty value switches requests to isPSpirit
     * "2" with that JSON attached.
     */
    private void getLocalPressSpiritJson() {
        PressSpiritLogic mPressSpiritLogic = new PressSpiritLogic(mActivity);
        String json = mPressSpiritLogic.getLocalPressSpiritJson();
        if (!TextUtils.isEmpty(json)) {
            isPSpirit = "2";
            mPJson = json;
        } else {
            isPSpirit = "1";
            mPJson = "";
        }
    }

    /**
     * 根据用户等级更新气球的颜色和背景
     */
    public void initBallonBgByexperiencelevel() {
        // 获取用户的等级
        LoginEntity mLogin = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        // Missing login data keeps the previously stored level rather than resetting it to 0.
        if (mLogin != null && !TextUtils.isEmpty(mLogin.experiencelevel) && !"null".equals(mLogin.experiencelevel)) {
            experiencelevel = Integer.parseInt(mLogin.experiencelevel);
        }
        if (experiencelevel >= 9) {
            experiencelevel = 9;
        }
        mPopularColor = mPopularColors[experiencelevel];
        mPopularStatu = mPopularStatus[experiencelevel];
        if (lovebg_imageview != null) {
            lovebg_imageview.setImageResource(BALLOON_BACKGROUND[experiencelevel]);
        }
    }

    /**
     * 更新chatroomRs.isvballoon
     */
    public void updataIsVBalloon(String isvballoon) {
        // Empty values are ignored, so the current isvballoon setting stays.
        if (!TextUtils.isEmpty(isvballoon)) {
            mChatroomRs.isvballoon = isvballoon;
        }
    }

    /**
     * Sets the seconds per balloon (default 300; 0 or non-numeric keeps it) and splits them into
     * 20 timer ticks. Example: "60" gives 60 * 1000 / 20 = 3000 ms per tick, so a balloon every
     * minute. The zero style is shown first, and the timer starts after 100 ms only when the
     * server mark allows balloons.
     */
    public void sendPopularLove(String mBallontime, String mMax) {
        int mInterval = 300;// 多少秒发送一个气球
        if (!TextUtils.isEmpty(mBallontime) && CommonData.isNumeric(mBallontime)) {
            int mTempInterval = Integer.valueOf(mBallontime);
            if (mTempInterval != 0) {
                mInterval = mTempInterval;
            }
        }
        if (!TextUtils.isEmpty(mMax) && CommonData.isNumeric(mMax)) {
            mSendPopularMax = Integer.valueOf(mMax);
        }

        mHandler.sendEmptyMessage(4);
        if (!ChatroomUtil.getChatroomServerMarkStatus(mChatroomServerMark, 0)) {
            mTimer = new Timer();
            mTimer.schedule(new PopularLoveTask(), 100, (mInterval * 1000 / 20));
        }
    }

    /**
     * Cancels any running timer, then reschedules with the same interval rules as sendPopularLove,
     * without resetting the counter display.
     */
    public void updataBallonlevel(String mBallontime, String mMax) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        int mInterval = 300;// 多少秒发送一个气球
        if (!TextUtils.isEmpty(mBallontime) && CommonData.isNumeric(mBallontime)) {
            int mTempInterval = Integer.valueOf(mBallontime);
            if (mTempInterval != 0) {
                mInterval = mTempInterval;
            }
        }
        if (!TextUtils.isEmpty(mMax) && CommonData.isNumeric(mMax)) {
            mSendPopularMax = Integer.valueOf(mMax);
        }
        if (!ChatroomUtil.getChatroomServerMarkStatus(mChatroomServerMark, 0)) {
            mTimer = new Timer();
            mTimer.schedule(new PopularLoveTask(), 100, (mInterval * 1000 / 20));
        }
    }

    /**
     * Requests an immediate position read through message 12.
     */
    public void getCorPosition() {
        setUIHandler(12, null, 0);
    }

    /**
     * Runs on the timer thread for rooms without floating balloons. Example: mEachTime 5 shows
     * frame 4; at 20 a balloon is added, the count resets to 0 and frame 19 stays shown.
     */
    private void runBalloonFrame() {
        if (mEachTime >= mPopularLoves.length) {
            mHasBalloonCount++;
            mEachTime = 0;
            showBalloonFrame = mPopularLoves.length - 1;
            mHandler.sendEmptyMessage(3);
            mHandler.sendEmptyMessage(5);
        } else {
            showBalloonFrame = mEachTime - 1;
        }
        setUIHandler(6, showBalloonFrame, 0);
    }

    /**
     * This getter and the three below return the four values that setBalloonInfo accepts.
     */
    public int getCurrentBalloonCount() {
        return mHasBalloonCount;
    }

    public int getFrameCount() {
        return showBalloonFrame;
    }

    public int getCount() {
        return mCount;
    }

    public int getEachTime() {
        return mEachTime;
    }

    /**
     * Arguments map to held count, last frame, fill frames shown and tick count; message 10 then
     * redraws from them.
     */
    public void setBalloonInfo(int count, int balloonFrame, int icount, int eachTime) {
        mHasBalloonCount = count;
        showBalloonFrame = balloonFrame;
        mCount = icount;
        mEachTime = eachTime;
        mHandler.sendEmptyMessage(10);
    }

    /**
     * 获取收到的奖励气球
     */
    public void setAwardBallonData(ArrayList<AboutBallon> mAb) {
        // Only rooms with isvballoon "2" spawn award balloons, 200 ms apart; three entries are
        // spawned at 0, 200 and 400 ms. The pause flag is set first so the timer stops filling
        // meanwhile.
        if (mAb != null) {
            if ("2".equals(mChatroomRs.isvballoon)) {
                int size = mAb.size();
                if (size > 0) {
                    isVBalloonAnim = true;
                    int mTime = 0;
                    for (int i = 0; i < size; i++) {
                        setUIHandler(13, mAb.get(i), mTime);
                        mTime += 200;
                    }
                }
            }
        }
    }

    public PopularLoveLogic setPopularLovelCallBack(PopularLovelCallBack mCallBack) {
        this.mCallback = mCallBack;
        return this;
    }

    /**
     * 气球layout点击
     */
    public void onclickPopulerLoveLayout(PopularLovelCallBack mCallBack, float clickX, float clickY, int mccount) {
        // Both branches require login data and a room, subtract the tapped count and post a send
        // request. Only a ready heart with a held count from 1 to mSendPopularMax and no running
        // animation also plays the send effect; otherwise the count may go below zero.
        this.mCallback = mCallBack;
        if (mUserGuideListLogic != null) {
            mUserGuideListLogic.removeGetDialogInfoEntityByType("2");
        }
        if (isPopularLoveFull && mHasBalloonCount > 0 && mHasBalloonCount <= mSendPopularMax && !isAnimation) {// 有气泡并且没有达到上限的动画的时候
            LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
            if (mLoginEntity != null && mChatroomRs != null) {
                // 将数字减去，并且开启动画
                mHasBalloonCount -= mccount;
                mHandler.sendEmptyMessage(2);
                SendBalloonRq mSendBalloonRq = new SendBalloonRq();
                mSendBalloonRq.reciveid = mChatroomRs.userid;
                mSendBalloonRq.count = "" + mccount;
                mSendBalloonRq.userid = mLoginEntity.userid;
                // The time field is "<userid>_<milliseconds>", which varies per request.
                mSendBalloonRq.time = mLoginEntity.userid + "_" + System.currentTimeMillis();
                mSendBalloonRq.x = "" + clickX;
                mSendBalloonRq.y = "" + clickY;
                mSendBalloonRq.isPSpirit = isPSpirit;
                mSendBalloonRq.pjson = mPJson;
                mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
                mSendBalloonRq.version = UpdataVersionLogic.mCurrentVersion;
                mSendBalloonRq.channelID = LocalInformation.getChannelId(mActivity);
                if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
                    mSendBalloonRq.experiencelevel = mLoginEntity.experiencelevel;
                } else {
                    mSendBalloonRq.experiencelevel = "0";
                }
                mSendBalloonRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
                mSendBalloonRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
                mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
                // The reply is read in the handler's MSG_SENDBALLOON_ACTION case.
                new HttpMessage(mHandler, HttpConstantUtil.MSG_SENDBALLOON_ACTION, mSendBalloonRq);
            }
        } else {// 没有气球或者达到mSendPopularMax上限或者在做动画都发送给后台
            LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
            if (mLoginEntity != null && mChatroomRs != null) {
                // 将数字减去
                mHasBalloonCount -= mccount;
                SendBalloonRq mSendBalloonRq = new SendBalloonRq();
                mSendBalloonRq.reciveid = mChatroomRs.userid;
                mSendBalloonRq.count = "" + mccount;
                mSendBalloonRq.userid = mLoginEntity.userid;
                mSendBalloonRq.time = mLoginEntity.userid + "_" + System.currentTimeMillis();
                mSendBalloonRq.x = "" + clickX;
                mSendBalloonRq.y = "" + clickY;
                mSendBalloonRq.isPSpirit = isPSpirit;
                mSendBalloonRq.pjson = mPJson;
                mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
                mSendBalloonRq.version = UpdataVersionLogic.mCurrentVersion;
                mSendBalloonRq.channelID = LocalInformation.getChannelId(mActivity);
                if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
                    mSendBalloonRq.experiencelevel = mLoginEntity.experiencelevel;
                } else {
                    mSendBalloonRq.experiencelevel = "0";
                }
                mSendBalloonRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
                mSendBalloonRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
                mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
                new HttpMessage(mHandler, HttpConstantUtil.MSG_SENDBALLOON_ACTION, mSendBalloonRq);
            }
        }
    }

    /**
     * Reports one collected balloon with its landing coordinates, type, sign and the four values
     * read from the statistics view. Without login data, userid and the time prefix use "-1". The
     * view is flagged as calling until the MSG_VBALLOON_ACTION reply clears it.
     */
    private void requestVBalloonLogic(String x, String y, String type, String mNewsing) {
        statictics_view.setIsCalling_Vballoon_action(true);

        LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        VBalloonRq mVBalloonRq = new VBalloonRq();
        if (mLoginEntity != null) {
            mVBalloonRq.userid = mLoginEntity.userid;
            mVBalloonRq.time = mLoginEntity.userid + "_" + System.currentTimeMillis();
        } else {
            mVBalloonRq.userid = "-1";
            mVBalloonRq.time = "-1" + "_" + System.currentTimeMillis();
        }

        mVBalloonRq.roomid = mChatroomRs.userid;
        mVBalloonRq.count = "1";
        mVBalloonRq.x = x;
        mVBalloonRq.y = y;
        mVBalloonRq.type = type;
        mVBalloonRq.a = statictics_view.getA();
        mVBalloonRq.b = statictics_view.getB();
        mVBalloonRq.c = statictics_view.getC();
        mVBalloonRq.d = statictics_view.getD();
        mVBalloonRq.isPSpirit = isPSpirit;
        mVBalloonRq.pjson = mPJson;
        mVBalloonRq.sign = mNewsing;

        mVBalloonRq.version = UpdataVersionLogic.mCurrentVersion;
        mVBalloonRq.channelID = LocalInformation.getChannelId(mActivity);
        mVBalloonRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        mVBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_VBALLOON_ACTION, mVBalloonRq);

    }

    /**
     * Timer-thread tick. With floating balloons, after the first 20 fill ticks the sequence loops:
     * a tick where mEachTime becomes 1 spawns a balloon, later ticks show frame mEachTime - 1, and
     * mEachTime wraps to 0 at 20 so the next tick spawns again.
     */
    class PopularLoveTask extends TimerTask {
        @Override
        public void run() {
            // No tick advances while hidden, before the surface exists, while the app is in the
            // background, or once the held count reaches the maximum.
            if (!isHideBalloon && !isSurfaceDestroyed && !isInHomeBack && mHasBalloonCount < mSendPopularMax) {
                mEachTime++;
                // The fill stays in its first pass until 20 frames have been shown, unless
                // floating balloons are active.
                if (mPopularLoves.length > mCount && !isVBalloonAnim) {// 还可以播放
                    isPopularLoveFull = false;// 爱心还没有铺满，还有渐变的状态
                    mHandler.sendEmptyMessage(1);
                    mHandler.sendEmptyMessage(4);
                } else {
                    // 当前的主播如果支持VBalloon功能 ，那么就调用VBalloon动画
                    isPopularLoveFull = true;
                    // Rooms with isvballoon "2" earn balloons by collecting floating ones instead
                    // of by completed fill cycles.
                    if ("2".equals(mChatroomRs.isvballoon)) {
                        if (mEachTime == 1 && !isVBalloonAnim) {
                            isVBalloonAnim = true;

                            setUIHandler(6, 0, 0);

                            AboutBallon mAboutBallon = new AboutBallon();
                            mAboutBallon.type = "0";
                            mAboutBallon.newsign = "";
                            setUIHandler(13, mAboutBallon, 0);

                        } else if (!isVBalloonAnim) {
                            if (mEachTime >= mPopularLoves.length) {
                                mEachTime = 0;
                            } else {
                                setUIHandler(6, mEachTime - 1, 0);
                            }
                        }
                    } else {// 气球还是播放完整的动画
                        runBalloonFrame();
                    }
                }
            }
        }
    }

    /**
     * Stops future ticks only; messages already queued on mHandler and balloons on screen carry
     * on.
     */
    public void shutdownAnim() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Forwards to the placeholder on the UI thread, where its callback updates the layers.
     */
    public void hideBalloon(final int visibility, final int style) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isshowballon_vw != null) {
                        isshowballon_vw.setVisibility(visibility, style);
                    }
                }
            });
        }
    }

    /**
     * The placeholder is changed only while the send button is gone or absent.
     */
    public void showBalloon(final int visibility, final int style) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sendBt != null) {
                        if (sendBt.getVisibility() == View.GONE) {
                            if (isshowballon_vw != null) {
                                isshowballon_vw.setVisibility(visibility, style);
                            }
                        }
                    } else {
                        if (isshowballon_vw != null) {
                            isshowballon_vw.setVisibility(visibility, style);
                        }
                    }
                }
            });
        }
    }

    public void setIsInHomeBack(boolean isInHomeBack) {
        this.isInHomeBack = isInHomeBack;
    }

    /**
     * A missing placeholder counts as shown.
     */
    public boolean isShowBallonPlaceHolderView() {
        if (isshowballon_vw == null || isshowballon_vw.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Message 0 applies the server mark with style 1.
     */
    public void initBallonIsShow(String mChatroomServerMark) {
        this.mChatroomServerMark = mChatroomServerMark;
        mHandler.sendEmptyMessage(0);
    }

    public void setIsSurfaceDestroyed(boolean isSurfaceDestroyed) {
        this.isSurfaceDestroyed = isSurfaceDestroyed;
    }


    /**
     * Builds a fresh message each time so obj values are not shared between posts; a delay of 0
     * posts at once.
     */
    private void setUIHandler(int what, Object object, long time) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        mHandler.sendMessageDelayed(message, time);
    }

}
