/*
 * Runs the video area of a live chat room: the main stream player, an optional second stream shown
 * beside it during co-host or PK sessions, a push stream when the logged-in user is one of the two
 * parties, the PK score bar and countdown, mute state, portrait and landscape layouts, and the
 * recommended-room list shown after a stream ends. Player callbacks, the PK Timer, HTTP replies
 * and several public setters route their work through one main-looper Handler keyed by message
 * codes, so view changes happen on the UI thread. Shared state read across these paths includes
 * mCurrentType ("0" portrait, "1" landscape), f_roomVedioLink (non-empty while a second stream is
 * attached), mPKTime and isConnectMicPK. mChatroomVideoLogic is assigned only in initVideoViewUI,
 * so that call has to come before the playback, layout and volume methods that dereference it.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ChatroomRecommendAdapter;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.function.logic.ArmygroupLestLogic;
import com.ixretix.uevideo.function.logic.PushLiveVideoLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.http.entity.GetRRoomListRq;
import com.ixretix.uevideo.http.entity.GetRRoomListRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.AnimationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 功能：视频区域的逻辑类
 */
public class ChatroomVideoViewLogic  implements View.OnClickListener, AnimationUtil.AnimationListener{
	/**
	 * Remaining PK seconds. startPkTimer lowers it by one each second, heartbeats (message 10)
	 * resync it to the server value, and -1 means no PK is running; setConfigurationChanged uses a
	 * value above 0 to bring the PK widgets back in portrait.
	 */
	private long mPKTime = -1;																				//pk总时长
	/** Activity */
	private Activity mActivity;
	/** 播放器 */
	private ChatroomVideoLogic mChatroomVideoLogic;
	/** mChatroomVideoViewEntity */
	private ChatroomVideoViewEntity mChatroomVideoViewEntity;
	/** 播放器的宽度 */
	private int mVideoWidth = 0;
	/** 播放器的高度 */
	private int mVideoHight = 0;
	/**
	 * Source of screen sizes for every layout here; most video heights are width * 3 / 4, so a
	 * 1080 px wide screen gives an 810 px tall video area.
	 */
	private PhoneInformationUtil mPhoneUtil;
	/**
	 * Set only by the volume button; each later volume change (startPlayVideo, the second-stream
	 * starters, isCloseRoomSound) reads it so that a restarted stream keeps the user's mute
	 * choice.
	 */
	private boolean isVolumeMute = false;
	/**
	 * True after a completion or error of the main stream and false again on any info event; while
	 * true, a tap on the video does not toggle the portrait top bar and showTop does not show the
	 * ranking header.
	 */
	private boolean isVideoCompletion = false;
	/**
	 * Only stored and returned here; nothing in this class reads it for layout.
	 */
	private boolean isUpEditText = false;
	/** 是否是竖屏 */
	private boolean isPortScreen = true;
	/**
	 * "0" for the portrait small-screen layout and "1" for landscape, compared as strings
	 * throughout. It is changed only in setConfigurationChanged and isExitRoomByPort and is
	 * reported to mCallBack by setButtonByType.
	 */
	private String mCurrentType = "0";
	/**
	 * Server data for the room entry, set by setIsEnterChatroomEntity. While it is null, the
	 * servermark checks are skipped (the header stays visible) and the attention state is read
	 * from the local room entity instead of fetched.
	 */
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	/** 回调Listener */
	private UyiCommonCallBack mCallBack;
	/**
	 * Passed to ChatroomUtil.httpRequest when the user follows the anchor, so the result is
	 * reported there, not here.
	 */
	private UyiChatroomAttentionCallback mUyiChatroomAttentionCallback;
	/**
	 * Room-scoped helper obtained from ChatroomUtil.getInstance for the entry's room; used for
	 * friend lookups and the follow request.
	 */
	private ChatroomUtil mChatroomUtil;
	/**
	 * Told about main-stream completion and error, right after the retry (message 2) has been
	 * scheduled.
	 */
	private UyiLiveInterface.VideoPlayAreaCallBack videoPlayAreaCallBack;
	/**
	 * Set through the chaining setter; addAttentionLogic uses it to open the login page when no
	 * user is logged in.
	 */
	private UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack;
	/**
	 * Relation to the anchor as a string: "1" hides the follow button and shows a check mark, "2"
	 * shows the add button, and addAttentionLogic sends a follow request only for "2". Other
	 * values leave the button untouched.
	 */
	private String isattention;
	/**
	 * Runs the slide animations of the top bar and the small-screen button, reporting back through
	 * onAnimationStart and onAnimationEnd.
	 */
	private AnimationUtil mAnimationUtil;

	/**
	 * Created only in setChatroomConnectMicro when the logged-in user is one of the two parties in
	 * a voice or single-video session; null otherwise, and every use checks for null.
	 */
	private PushLiveVideoLogic pushLiveVideoLogic;
	/**
	 * Handed to each new PushLiveVideoLogic; stored through setUserPushLiveCallBack and not called
	 * directly here.
	 */
	private UyiLiveInterface.UserPushLiveCallBack pushLiveCallBack;
	/**
	 * Push target used by startPush; filled by userStartPush through a setter that ignores empty
	 * strings, so an earlier non-empty URL survives an empty one.
	 */
	private String friendconnmircvideoUrl;

	/**
	 * Room id of the other party in the second stream, chosen in setChatroomConnectMicro or taken
	 * from the enter-room data.
	 */
	private String connmirceUserid;

	/**
	 * Stream URL of the other party. A non-empty value means a second stream is attached, and most
	 * code guards access to the second video view with this check; cancelConnectMicro sets it back
	 * to null.
	 */
	private String f_roomVedioLink;

	/**
	 * Shared universal-image-loader instance, passed to the recommend-room adapter.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Cover picture shown over the second stream while it loads; cleared together with
	 * f_roomVedioLink.
	 */
	private String f_roomimage = null;
	/**
	 * Avatar of the other party, shown in the circular photo in voice mode and passed to the push
	 * logic.
	 */
	private String f_userimage;

	/**
	 * Parsed from the room entity in initVideoViewUI or set through settcount; showTop shows the
	 * ranking headline only when it is above 0.
	 */
	private int tcount = 0;

	/**
	 * Main-looper handler; setHanlder, the Timer thread and the player listeners post here so view
	 * work runs on the UI thread.
	 */
	private Handler mHandler;
	/**
	 * At most one countdown at a time: startPkTimer cancels any previous Timer before scheduling a
	 * new one.
	 */
	private Timer mPkTimer;
	/**
	 * Adapter over recommendRoomList; it sees changes because the list is edited in place and
	 * notifyDataSetChanged is called.
	 */
	private ChatroomRecommendAdapter mChatroomRecommendAdapter;
	/**
	 * The adapter's backing list, so it is cleared and refilled rather than replaced. It is
	 * emptied when playback resumes, which lets the next failure fetch recommendations again,
	 * since requestRecommendRoom is only called while the list is empty.
	 */
	private ArrayList<ChatroomRsEntity> recommendRoomList = new ArrayList<>();
	/**
	 * Display options with the default room background for empty or failed image URIs, memory and
	 * disk caching and RGB_565 bitmaps.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Profile of the opposing anchor in a PK, cached by userid in requestPKAnchorInfo; the right
	 * photo click is ignored until it is filled.
	 */
	private FriendInfoEntity right_PK_Anchorinfo;

	/**
	 * The view whose slide animation message 1 and onAnimationEnd act on; its
	 * R.id.top_perform_anim tag holds "willShow" or "willHide".
	 */
	private View currentViewForAnim;
	/**
	 * System UI flags saved when fullscreen is entered and restored when it is left.
	 */
	int systemUiVisi;
	/**
	 * Hides the navigation bar and keeps it hidden in sticky immersive mode; OR-ed onto the saved
	 * flags in setWindowEnableFull(true).
	 */
	int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/**
	 * Returns this so the setter can be chained after construction.
	 */
	public ChatroomVideoViewLogic setiChatRoomCommonBack(UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack) {
		this.iChatRoomCommonBack = iChatRoomCommonBack;
		return this;
	}

	/**
	 * Builds shared helpers, the handler and the recommend adapter, and schedules the first
	 * top-bar show. It does not create the player: initVideoViewUI does that and must be called
	 * separately.
	 */
	public ChatroomVideoViewLogic(Activity activity, ChatroomVideoViewEntity chatroomVideoViewEntity, UyiCommonCallBack callBack, UyiChatroomAttentionCallback uyiChatroomAttentionCallback, UyiLiveInterface.VideoPlayAreaCallBack videoPlayAreaCallBack) {
		this.mActivity = activity;
		this.mChatroomVideoViewEntity = chatroomVideoViewEntity;
		this.mCallBack = callBack;
		this.videoPlayAreaCallBack = videoPlayAreaCallBack;

		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.liveroom_default_bg)
				.showImageOnFail(R.drawable.liveroom_default_bg)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Uses the room entity of the given view entity, so chatroomVideoViewEntity and its
		// mChatroomRsEntity must be non-null here.
		mChatroomUtil = ChatroomUtil.getInstance(this.mActivity, this.mChatroomVideoViewEntity.mChatroomRsEntity);
		this.mUyiChatroomAttentionCallback = uyiChatroomAttentionCallback;

		mAnimationUtil = new AnimationUtil(this.mActivity.getApplicationContext());

		// Bound to the activity's main looper, so messages sent from the Timer thread or from HTTP
		// callbacks are handled on the UI thread. The callback returns false, which lets the plain
		// Handler's own empty handleMessage run as well.
		mHandler = new Handler(this.mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject json;
				switch (msg.what) {
					// Message 1 runs the pending show or hide animation on currentViewForAnim: a
					// "willShow" tag slides it in with animTopToButton, anything else slides it
					// out with animButtonToTop.
					case 1:
						if (getTopPerformWillState()) {
							mAnimationUtil.setAnimationListener(ChatroomVideoViewLogic.this)
									.animTopToButton(currentViewForAnim);
						} else {
							mAnimationUtil.setAnimationListener(ChatroomVideoViewLogic.this)
									.animButtonToTop(currentViewForAnim);
						}
						break;
					// Message 2 arrives 5 s after the main stream completes or fails. With a
					// network connection it swaps the spinner for the ended state and then retries
					// the same room URL.
					case 2:
						try {
							IMediaPlayer mediaPlayer = (IMediaPlayer) msg.obj;
							if (mediaPlayer != null) {
								if (mChatroomVideoViewEntity.isNetConnection) {
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_progressbar.setVisibility(View.GONE);

									if (mIsEnterChatroomEntity != null) {
										// Bit 1 of servermark decides the screen: when it is not
										// set, the loading text and end layout are hidden; when it
										// is set, the ended state shows.
										if (!ChatroomUtil.getChatroomServerMarkStatus(mIsEnterChatroomEntity.servermark, 1)) {
											mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setVisibility(View.GONE);
											mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.GONE);
											mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.GONE);
										} else {
											mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setVisibility(View.VISIBLE);
											mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.VISIBLE);
											// In portrait the ended text stays empty and
											// recommended rooms are requested, but only while the
											// list is empty; landscape shows the "living end"
											// string instead.
											if ("0".equals(mCurrentType)) {
												mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText("");
												if (recommendRoomList.size() < 1) {
													requestRecommendRoom();
												}
											} else {
												mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
											}
										}
									} else {
										mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setVisibility(View.VISIBLE);
										mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.VISIBLE);
										if ("0".equals(mCurrentType)) {
											mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText("");
											if (recommendRoomList.size() < 1) {
												requestRecommendRoom();
											}
										} else {
											mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
										}
									}
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);

									// With a second stream attached, the main view gets the
									// full-width 4:3 size again, for example 1080 x 810 px on a
									// 1080 px screen.
									if (!TextUtils.isEmpty(f_roomVedioLink)) {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenW() * 3 / 4);
										mChatroomVideoLogic.getVideoView().setLayoutParams(params);
										mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_videoviewloading_layout.setLayoutParams(params);
									}
									// false makes startPlayVideo keep the loading overlay unless
									// the player already reports playing.
									startPlayVideo(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Message 3 arrives 5 s after the second stream completes or fails: it shows
					// the ended overlay on that half and restarts the second stream from
					// f_roomVedioLink.
					case 3:
						try {
							IMediaPlayer connMirVideoView = (IMediaPlayer) msg.obj;
							if (connMirVideoView != null) {
								if (mChatroomVideoViewEntity.isNetConnection) {
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.VISIBLE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
									startPlayConnmircVideoView(connMirVideoView);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Message 5 starts the second stream on the UI thread; startConnectMicro does
					// nothing unless a link is set and the second view is hidden.
					case 5:
						startConnectMicro();
						break;
					// Message 6 applies the attention state prepared by setIsAttention; obj "3"
					// hides the follow button whatever isattention holds.
					case 6:
						String attentionSate = (String) msg.obj;
						if ("3".equals(attentionSate)) { // 主播拉黑
							mActivity.findViewById(R.id.chatroom_attention_tv).setVisibility(View.GONE);
						} else {
							// Already followed: the button becomes a transparent, hidden check
							// mark and the name and room id keep only a 16 dp right margin.
							if ("1".equals(isattention)) {
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setVisibility(View.GONE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setText("√");
								mChatroomVideoViewEntity.mChatroomActivityHolder
										.chatroom_attention_tv
										.setTextColor(mActivity.getResources().getColor(R.color.ue_main_bg));
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setTextSize(12);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setBackgroundResource(android.R.color.transparent);
								RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.name_textview.getLayoutParams();
								nameParams.rightMargin = DipUtils.dip2px(mActivity, 16);
								mChatroomVideoViewEntity.mChatroomActivityHolder.name_textview.setLayoutParams(nameParams);
								RelativeLayout.LayoutParams roomidParams = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.roomid_tv.getLayoutParams();
								roomidParams.rightMargin = DipUtils.dip2px(mActivity, 16);
								mChatroomVideoViewEntity.mChatroomActivityHolder.roomid_tv.setLayoutParams(roomidParams);
							} else if ("2".equals(isattention)) {
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setVisibility(View.VISIBLE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.
										setText(mActivity.getString(R.string.userinfo_res_addattention_noadd));
								mChatroomVideoViewEntity.mChatroomActivityHolder
										.chatroom_attention_tv
										.setTextColor(mActivity.getResources().getColor(R.color.white));
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setTextSize(12);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.
										setBackgroundResource(R.drawable.chatroom_addattation_bg);
								RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.name_textview.getLayoutParams();
								nameParams.rightMargin = DipUtils.dip2px(mActivity, 56);
								mChatroomVideoViewEntity.mChatroomActivityHolder.name_textview.setLayoutParams(nameParams);
								RelativeLayout.LayoutParams roomidParams = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.roomid_tv.getLayoutParams();
								roomidParams.rightMargin = DipUtils.dip2px(mActivity, 56);
								mChatroomVideoViewEntity.mChatroomActivityHolder.roomid_tv.setLayoutParams(roomidParams);
							}
						}
						break;
					// Message 7 rebuilds the player only when there is no logic yet or its video
					// view exists but is not playing; a playing stream is left alone, and a logic
					// whose view is null is also left alone.
					case 7:
						if (mChatroomVideoLogic == null
								|| ((mChatroomVideoLogic.getVideoView() != null)
								&& (mChatroomVideoLogic.getVideoView().getIMediaPlayer() == null || !mChatroomVideoLogic.getVideoView().getIMediaPlayer().isPlaying()))) {
							// The old player is released on a background thread and its view
							// removed before initVideoViewUI builds or reuses one and re-adds its
							// root view.
							shutdownVideoLogic();
							mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.removeAllViews();
							initVideoViewUI();
							if (pushLiveVideoLogic != null) {
								pushLiveVideoLogic.onResum();
							}
						}
						break;
					case 8: //开始pk 通知
						// Message 8 starts a PK from a JSON object with time, lvalue, rvalue, des
						// and pkstyledes; absent keys keep the defaults "0" or "".
						try {
							json = (JSONObject) msg.obj;
							String time = "0";
							String lvalue = "0";
							String rvalue = "0";
							String des = "";
							String pkstyledes = "";
							if (json.has("time")) {
								time = json.getString("time");
							}
							if (json.has("lvalue")) {
								lvalue = json.getString("lvalue");
							}
							if (json.has("rvalue")) {
								rvalue = json.getString("rvalue");
							}
							if (json.has("des")) {
								des = json.getString("des");
							}
							if (json.has("pkstyledes")) {
								pkstyledes = json.getString("pkstyledes");
							}
							// A missing or non-numeric time ends handling before any view changes,
							// so no timer is started.
							if (TextUtils.isEmpty(time) || !CommonData.isNumeric(time)) {
								return false;
							}
							mPKTime = Long.parseLong(time);
							// Portrait shows the PK badge, gift bar and PK list and moves the
							// ranking list down to 36 px; landscape hides them if shown.
							if (TextUtils.equals("0", mCurrentType)) {
								mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.VISIBLE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.VISIBLE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.VISIBLE);
								setRecyclerViewMargin(36);  //设置排行榜marginTop为36
							} else if (TextUtils.equals("1", mCurrentType)) {
								if (mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.getVisibility() != View.GONE){
									mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.GONE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.GONE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.GONE);
								}
							}
							// Only the first PK start flips isConnectMicPK, so the room-sound icon
							// and second-stream volume are reapplied once rather than on every
							// message.
							if (!isConnectMicPK) {
								isConnectMicPK = true;
								setCloseRoomSoundStatus(isConnectMicPK);
							}
							mChatroomVideoViewEntity.mChatroomActivityHolder.pktime_textview.setText(CommonData.getPKTimeCalculate(mPKTime));
							mChatroomVideoViewEntity.mChatroomActivityHolder.pk_punishment_tv.setText(des);
							// Restarts the countdown from the new mPKTime, cancelling any earlier
							// Timer.
							startPkTimer();

							long lvalueLong = 0;
							long rvalueLong = 0;

							// Non-numeric scores count as 0; both at 0 makes setPkRatioLayout
							// centre the indicator.
							if (!TextUtils.isEmpty(lvalue) && CommonData.isNumeric(lvalue)) {
								lvalueLong = Long.parseLong(lvalue);
							}
							if (!TextUtils.isEmpty(rvalue) && CommonData.isNumeric(rvalue)) {
								rvalueLong = Long.parseLong(rvalue);
							}

							setPkRatioLayout(lvalueLong, rvalueLong);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 9: //结束pk
						// Message 9 ends the PK display. The Timer is not cancelled here: its next
						// tick drops mPKTime below 0, resets it to -1, cancels itself and sends
						// message 9 once more.
						setRecyclerViewMargin(28); //设置排行榜marginTop为28
						mPKTime = -1;
						mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.GONE);
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.GONE);
						mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.GONE);
						if (isConnectMicPK) {
							isConnectMicPK = false;
							setCloseRoomSoundStatus(isConnectMicPK);
						}
						break;
					case 10: // 心跳更新
						// Message 10 is a PK heartbeat as a split string: index 2 is the opposing
						// anchor id, 3 the remaining time, 5 and 6 the scores, 7 the punishment
						// text and 8 a JSON payload. The array needs at least nine entries, since
						// a shorter one throws outside the try.
						String[] parts = (String[]) msg.obj;
						String time = parts[3];
						String lvalue = parts[5];
						String rvalue = parts[6];
						String des = parts[7];
						try {
							// The payload passed through CommonData.getUidFromBase64 has to parse
							// as JSON; a JSONException only skips the member lists, and the time
							// handling below still runs.
							JSONObject obj = new JSONObject(CommonData.getUidFromBase64(parts[8]));
							// alist fills the left member strip and blist the right one, each
							// cleared first so heartbeats replace rather than append views.
							if (obj.has("alist")) {
								if (obj.get("alist") != null) {
									JSONArray list = (JSONArray) obj.get("alist");
									mChatroomVideoViewEntity.mChatroomActivityHolder.armygroup_left_hlv.removeAllViews();
									mChatroomVideoViewEntity.mChatroomActivityHolder.armygroup_left_hlv.addView(ArmygroupLestLogic.getInstance(mActivity).getMyMemberView(list));
								}
							}
							if (obj.has("blist")) {
								if (obj.get("blist") != null) {
									JSONArray list = (JSONArray) obj.get("blist");
									mChatroomVideoViewEntity.mChatroomActivityHolder.armygroup_right_hlv.removeAllViews();
									mChatroomVideoViewEntity.mChatroomActivityHolder.armygroup_right_hlv.addView(ArmygroupLestLogic.getInstance(mActivity).getMyMemberView(list));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A positive numeric time keeps the PK going; "0", an empty or non-numeric
						// time turns into message 9, which ends it.
						if (!TextUtils.isEmpty(time) && CommonData.isNumeric(time) && Long.parseLong(time) > 0) {
							if (Long.parseLong(time) > 0) {
								// -1 means no countdown is running, so the Timer is started only
								// on the first heartbeat. Later heartbeats just overwrite mPKTime,
								// so a local 120 becomes the server's 118 while the running Timer
								// continues from there.
								if (mPKTime == -1) {
									mPKTime = Long.parseLong(time);
									startPkTimer();
								}
								mPKTime = Long.parseLong(time);
								// Fetches the opposing anchor's profile only when the cached one
								// is missing or belongs to another id.
								requestPKAnchorInfo(parts[2]);
								if (TextUtils.equals("0", mCurrentType)) {
									mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.VISIBLE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.VISIBLE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.VISIBLE);
								} else if (TextUtils.equals("1", mCurrentType)) {
									if (mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.getVisibility() != View.GONE){
										mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.GONE);
										mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.GONE);
										mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.GONE);
									}
								}
								if (!isConnectMicPK) {
									isConnectMicPK = true;
									setCloseRoomSoundStatus(isConnectMicPK);
								}
								long lvalueLong = 0;
								long rvalueLong = 0;
								if (!TextUtils.isEmpty(lvalue) && CommonData.isNumeric(lvalue)) {
									lvalueLong = Long.parseLong(lvalue);
								}
								if (!TextUtils.isEmpty(rvalue) && CommonData.isNumeric(rvalue)) {
									rvalueLong = Long.parseLong(rvalue);
								}

								setPkRatioLayout(lvalueLong, rvalueLong);

								mChatroomVideoViewEntity.mChatroomActivityHolder.pk_punishment_tv.setText(des);//惩罚

							}
						} else {
							setHanlder(9, null, 0);
						}
						break;
					case 11:
						// Message 11 is the once-per-second Timer tick and only redraws the
						// remaining time.
						mChatroomVideoViewEntity.mChatroomActivityHolder.pktime_textview.setText(CommonData.getPKTimeCalculate(mPKTime));
						break;
					case HttpConstantUtil.MSG_GETRROOMLIST_ACTION:
						// The recommend-room reply: result "1" with a list replaces the items, "1"
						// with an empty list clears them, and "0" changes nothing. A null reply or
						// null result code shows the "living end" text.
						GetRRoomListRs result = msg.getData().getParcelable("result");
						if (result != null) {
							if (result.result != null) {
								if ("0".equals(result.result)) {

								} else if ("1".equals(result.result)) {
									int count = 0;
									if (result.list != null && result.list.size() > 0) {
										count = result.list.size();
									}
									// The list and end layout are only updated in portrait, and
									// the header is hidden while the end layout shows.
									if ("0".equals(mCurrentType)) {
										if (count > 0) {
											recommendRoomList.clear();
											recommendRoomList.addAll(result.list);
										} else {
											recommendRoomList.clear();
										}
										mChatroomRecommendAdapter.notifyDataSetChanged();
										mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.VISIBLE);
										mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
										isShowTopAndBallonCount(false);
									}
								}
							} else {
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
							}
						} else {
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
						}
						break;
				}
				return false;
			}
		});

		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mImageLoader = ImageLoader.getInstance();
		mChatroomRecommendAdapter = new ChatroomRecommendAdapter(mActivity, mImageLoader, recommendRoomList);
		mVideoWidth = mPhoneUtil.getScreenW();
		mChatroomRecommendAdapter.setItemWidth(mVideoWidth);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_recommend_room_list.setAdapter(mChatroomRecommendAdapter);
		willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin, true, 2000);
	}

	public void setIsAttention() {
		// Needs a logged-in user. With anchor data from the enter-room entity the relation is
		// fetched over HTTP; otherwise it is read from ChatroomUtil. Both branches end in message
		// 6.
		if (mChatroomVideoViewEntity.mLoginEntity != null) {
			if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.akey != null) {
				requestAnchorInfo(new Handler(mActivity.getMainLooper(), new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						GetUserInfoRs result = msg.getData().getParcelable("result");
						if (result != null) {
							if ("1".equals(result.result)) {
								ArrayList<UserInfoRsEntity> listinfo = result.list;
								String attentionSate = "";
								if (listinfo != null && listinfo.size() > 0) {
									// An empty relation is treated as "2" (not followed);
									// isInBlack "3" makes message 6 hide the button.
									FriendInfoEntity mFriendInfoEntity = CommonData.getInstance().friendInfoTransform(listinfo.get(0), mChatroomVideoViewEntity.mLoginEntity.userid);
									if (mFriendInfoEntity != null) {
										isattention = "2";
										if (!TextUtils.isEmpty(mFriendInfoEntity.relation)) {
											isattention = mFriendInfoEntity.relation;
										}
										String value = mFriendInfoEntity.isInBlack;
										if ("3".equals(value)) {
											attentionSate = "3";
										}
									}
									// In this branch message 6 is only sent when the reply carries
									// at least one user.
									setHanlder(6, attentionSate, 0);
								}
							}
						}
						return false;
					}
				}), mIsEnterChatroomEntity.akey.a_userid, mChatroomVideoViewEntity.mLoginEntity);
			} else {
				FriendInfoEntity friendInfo = mChatroomUtil.getFriendInfoEntity(mChatroomVideoViewEntity.mChatroomRsEntity);
				String attentionSate = "";
				if (friendInfo != null) {
					isattention = "2";
					if (!TextUtils.isEmpty(friendInfo.relation)) {
						isattention = friendInfo.relation;
					}
					String value = friendInfo.isInBlack;
					if ("3".equals(value)) {
						attentionSate = "3";
					}
				}
				// Here message 6 is sent even when no friend info exists, in which case
				// isattention keeps its previous value.
				setHanlder(6, attentionSate, 0);
			}
		}
	}

	/**
	 * Returns null until setIsAttention has found friend info.
	 */
	public String getisattention() {
		return isattention;
	}

	/**
	 * 设置排行榜marign
	 * @param topMargin
     */
	public void setRecyclerViewMargin(int topMargin) {

		// The value goes into topMargin as raw pixels with no dip conversion; the layout params of
		// the ranking list must be MarginLayoutParams or the cast throws.
		ViewGroup.MarginLayoutParams rvLayoutParams = (ViewGroup.MarginLayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.rv_recyclerview_activity.getLayoutParams();
		rvLayoutParams.topMargin = topMargin;

		mChatroomVideoViewEntity.mChatroomActivityHolder.rv_recyclerview_activity.setLayoutParams(rvLayoutParams);
	}

	/** 初始化视频区域UI */
	public void initVideoViewUI() {
		// Reuses a player kept by MediaPlayerService when it belongs to the same room, from the
		// main slot first and then the separate slot, so playback continues without restarting;
		// otherwise a new ChatroomVideoLogic is made. isNewLogic records which path was taken.
		boolean isNewLogic = true;
		IjkPlayerBaseVideo temp = MediaPlayerService.getIjkPlayerBaseVideo();
		IjkPlayerBaseVideo temp2 = MediaPlayerService.getIjkPlayerBaseSeparateVideo();
		if (temp != null || temp2 != null) {
			// Room ids are compared with equals on this room's roomid, so it must be non-null
			// whenever a kept player exists.
			if (temp != null && mChatroomVideoViewEntity != null
					&& mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(((ChatroomVideoLogic) temp).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
				isNewLogic = false;
				mChatroomVideoLogic = (ChatroomVideoLogic) temp;
				if (mHandler != null) {
					// Posted so the balloon logic learns that the surface of the reused main
					// player is live again.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mChatroomVideoViewEntity.mPopularLoveLogic.setIsSurfaceDestroyed(false);
						}
					});
				}
			} else if (temp2 != null && mChatroomVideoViewEntity != null
					&& mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(((ChatroomVideoLogic) temp2).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
				isNewLogic = false;
				mChatroomVideoLogic = (ChatroomVideoLogic) temp2;
			} else {
				mChatroomVideoLogic = new ChatroomVideoLogic(mActivity, mChatroomVideoViewEntity);
			}
		} else {
			mChatroomVideoLogic = new ChatroomVideoLogic(mActivity, mChatroomVideoViewEntity);
		}
		View videoView = mChatroomVideoLogic.getVideoRootView();
		if (videoView != null) {
			// A reused player whose second stream is still playing just gets both views shown at
			// aspect mode 1; a known second link with nothing playing is restarted according to
			// micstyle.
			if (mChatroomVideoLogic.getConnectMicroVideoView() != null
					&& mChatroomVideoLogic.getConnectMicroVideoView().isPlaying()) {
				mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
				mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
				mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			} else if (mChatroomVideoLogic.getConnectMicroVideoView() != null && !TextUtils.isEmpty(f_roomVedioLink)) {
				// Treated as not new so that startPlayVideo below hides the loading overlay if the
				// main player is already playing.
				isNewLogic = false;
				if (mIsEnterChatroomEntity != null) {
					if ("1".equals(mIsEnterChatroomEntity.micstyle)) {
						startConnectMicro();
					} else if ("2".equals(mIsEnterChatroomEntity.micstyle)) {
						startConnectMircToUserByVoice();
					} else if ("3".equals(mIsEnterChatroomEntity.micstyle)) {
						startConnectMicro();
					}
				}
			}
			// A View can only have one parent, so the root is detached from its previous container
			// first; removeAllViews also clears any other children of that parent.
			ViewGroup parent = (ViewGroup) videoView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.addView(videoView);
		}

		// Portrait sizes the area to 4:3 below the top bar; landscape switches to the fullscreen
		// layout.
		if (TextUtils.equals("0", mCurrentType)) {
			setScreenPortVideoStatus(isNewLogic);
		} else if (TextUtils.equals("1", mCurrentType)) {
			defaltLandScreenUILogic();
		}
		mChatroomVideoLogic.getVideoView().setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setOnClickListener(this);

		// On completion the retry is scheduled 5 s later as message 2, and the balloon logic is
		// told the surface is gone.
		mChatroomVideoLogic.getVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				isVideoCompletion = true;
				setHanlder(2, mp, 5000);
				if (videoPlayAreaCallBack != null) {
					videoPlayAreaCallBack.videoCompletion();
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mChatroomVideoViewEntity.mPopularLoveLogic != null){
							mChatroomVideoViewEntity.mPopularLoveLogic.setIsSurfaceDestroyed(true);
						}
					}
				});
			}
		});
		mChatroomVideoLogic.getVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// Any info event counts as activity, so the completion flag is cleared before the
				// status is set.
				isVideoCompletion = false;
				// Any other code shows the loading state.
				if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
						|| what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
						|| what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
					setVideoPlayStatus(mp, true, true);
				} else {
					setVideoPlayStatus(mp, false, true);
				}
				if (mChatroomVideoViewEntity.mPopularLoveLogic != null) {
					mChatroomVideoViewEntity.mPopularLoveLogic.setIsSurfaceDestroyed(false);
				}
				return true;
			}
		});
		mChatroomVideoLogic.getVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Errors take the same path as completion: a 5 s retry through message 2 plus the
				// error callback.
				isVideoCompletion = true;
				setHanlder(2, mp, 5000);
				if (videoPlayAreaCallBack != null) {
					videoPlayAreaCallBack.videoError();
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mChatroomVideoViewEntity.mPopularLoveLogic != null){
							mChatroomVideoViewEntity.mPopularLoveLogic.setIsSurfaceDestroyed(true);
						}
					}
				});
				return true;
			}
		});
		// true shows the loading overlay for a new player; false hides it when the reused player
		// is already playing.
		startPlayVideo(isNewLogic);

		// A non-numeric tcount is ignored and the previous count is kept.
		if (!TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.tcount)) {
			try {
				int tcount = Integer.parseInt(mChatroomVideoViewEntity.mChatroomRsEntity.tcount);
				this.tcount = tcount;
			} catch (NumberFormatException e) {
			}
		}

		mChatroomVideoViewEntity.mChatroomActivityHolder.left_photo_iv.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.right_photo_iv.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_tv.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setOnClickListener(this);

		setRoomImageBg();
	}

	/**
	 * Lets the caller update the count that showTop uses to decide on the ranking headline.
	 */
	public void settcount(int tcount) {
		this.tcount = tcount;
	}

	/**
	 * Builds the recommend-room request, replacing any missing or empty user or room field with
	 * "-1"; the reply comes back to mHandler under MSG_GETRROOMLIST_ACTION.
	 */
	private void requestRecommendRoom() {
		GetRRoomListRq rq = new GetRRoomListRq();
		if (mChatroomVideoViewEntity != null) {
			if (mChatroomVideoViewEntity.mLoginEntity != null) {
				// 用户ID
				rq.userid = TextUtils.isEmpty(mChatroomVideoViewEntity.mLoginEntity.userid) ? "-1" : mChatroomVideoViewEntity.mLoginEntity.userid;
				// 豪华财富等级
				rq.richeslevel = TextUtils.isEmpty(mChatroomVideoViewEntity.mLoginEntity.richeslevel) ? "-1" : mChatroomVideoViewEntity.mLoginEntity.richeslevel;
			} else {
				rq.userid = "-1"; // 用户ID
				rq.richeslevel = "-1"; // 豪华财富等级
			}
			if (mChatroomVideoViewEntity.mChatroomRsEntity != null) {
				rq.roomid = TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.roomid) ? "-1" : mChatroomVideoViewEntity.mChatroomRsEntity.roomid;
				rq.talentlevel = TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.usertalentlevel) ? "-1" : mChatroomVideoViewEntity.mChatroomRsEntity.usertalentlevel;
			} else {
				rq.roomid = "-1";
				rq.talentlevel = "-1";
			}
		} else {
			rq.userid = "-1"; // 用户ID
			rq.richeslevel = "-1"; // 豪华财富等级
			rq.roomid = "-1";
			rq.talentlevel = "-1";
		}
		rq.channelID = LocalInformation.getChannelId(mActivity); // 渠道ID
		rq.version = UpdataVersionLogic.mCurrentVersion; // 版本号
		rq.deviceid = LocalInformation.getUdid(mActivity); // 机器码
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETRROOMLIST_ACTION, rq);
	}

	/** setRoomImageBg 设置房间背景图 */
	public void setRoomImageBg() {
		// Prefers the cached copy of the room picture decoded directly into the loading image;
		// when no cached file is found, or the file cannot be opened, Glide loads the URL with the
		// default background as placeholder and error image.
		if (mChatroomVideoViewEntity.mChatroomRsEntity != null) {
			File file = CommonData.getCacheFile(mChatroomVideoViewEntity.mChatroomRsEntity.roomimage, mActivity.getApplication());
			if (file != null) {
				try {
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(file)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();

					Glide.with(mActivity.getApplication())
							.load(mChatroomVideoViewEntity.mChatroomRsEntity.roomimage)
							.placeholder(R.drawable.chatroom_surface_default_bg)
							.error(R.drawable.chatroom_surface_default_bg)
							.dontAnimate()
							.centerCrop()
							.into(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview);
				}
			} else {

				Glide.with(mActivity.getApplication())
						.load(mChatroomVideoViewEntity.mChatroomRsEntity.roomimage)
						.placeholder(R.drawable.chatroom_surface_default_bg)
						.error(R.drawable.chatroom_surface_default_bg)
						.dontAnimate()
						.centerCrop()
						.into(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview);
			}
		}
	}

	/**
	 * True after a main-stream completion or error until the next info event.
	 */
	public boolean getIsVideoCompletion() {
		return isVideoCompletion;
	}

	/** setIsUpEditText 赋值是否显示聊天编辑区域 */
	public void setIsUpEditText(boolean isUpEditText) {
		this.isUpEditText = isUpEditText;
	}

	/** getIsUpEditText 获取是否显示聊天编辑区域 */
	public boolean getIsUpEditText() {
		return isUpEditText;
	}

	/** setHanlder 发送给handler消息 */
	public void setHanlder(int what, Object obj, long timedaly) {
		// A new Message is sent each time with the delay in milliseconds; nothing is sent if the
		// handler does not exist yet.
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			mHandler.sendMessageDelayed(msg, timedaly);
		}
	}

	/** resetStartPlayVideo 重新播放房间视频 */
	public void resetStartPlayVideo() {
		// Goes through message 7 so the rebuild runs on the UI thread and only when the main
		// stream is not playing.
		setHanlder(7, null, 0);
	}

	/** startPalyVideo 开始播放视频 */
	public void startPlayVideo(boolean isNew) {
		// isNew true shows the loading overlay; false hides it only when the current player is
		// already playing.
		if (isNew) {
			setVideoPlayStatus(mChatroomVideoLogic.getVideoView().getIMediaPlayer(), false, true);
		} else {
			setVideoPlayStatus(mChatroomVideoLogic.getVideoView().getIMediaPlayer(), true, true);
		}
		// Always plays the room's own link, so a retry uses the same URL as the first start.
		String path = mChatroomVideoViewEntity.mChatroomRsEntity.roomVedioLink;
		mChatroomVideoLogic.getVideoView().setVideoPath(path, mChatroomVideoViewEntity.mVideoViewListener);
		mChatroomVideoLogic.getVideoView().start();
		// Volume is applied in a posted runnable, so it runs after start() on a later turn of the
		// main loop. During a PK the second stream's volume is decided by setCloseRoomSoundStatus
		// instead of the mute flag.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isVolumeMute) {
					mChatroomVideoLogic.setVideoViewVolume(1.0f, 1.0f);

					if (isConnectMicPK) {
						setCloseRoomSoundStatus(isCloseRoomSound);
					} else {
						mChatroomVideoLogic.setonnectMicroVideoViewVolume(1.0f, 1.0f);
					}

					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_on__bg);
				} else {
					mChatroomVideoLogic.setVideoViewVolume(0.0f, 0.0f);
					if (isConnectMicPK) {
						setCloseRoomSoundStatus(isCloseRoomSound);
					} else {
						mChatroomVideoLogic.setonnectMicroVideoViewVolume(0.0f, 0.0f);
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_off_bg);
				}
			}
		});
	}

	/** setHomeKeyEntity 点击home键后用来赋值home键是否按下 */
	public void setHomeKeyEntity(boolean isHomeKey) {
		// With the home key, the main stream and, if a second stream is attached, that one are
		// suspended; the push logic is stopped whether or not the flag is set.
		if (isHomeKey) {
			if (mChatroomVideoLogic != null) {
				if (mChatroomVideoLogic != null && mChatroomVideoLogic.getVideoView() != null) {
					mChatroomVideoLogic.getVideoView().suspend();
				}
				if (!TextUtils.isEmpty(f_roomVedioLink)) {
					if (mChatroomVideoLogic != null && mChatroomVideoLogic.getConnectMicroVideoView() != null) {
						mChatroomVideoLogic.getConnectMicroVideoView().suspend();
					}
				}
			}
		}

		if (pushLiveVideoLogic != null) {
			pushLiveVideoLogic.onStop();
		}
	}

	/** releasePlayerVideo 释放播放器 */
	public void releasePlayerVideo(boolean isSeparate) {
		// For the floating window the logic is parked in MediaPlayerService so playback continues;
		// otherwise it is shut down only when ChatroomActivity.isPressEnter is set.
		mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.removeAllViews();
		if (isSeparate) {
			MediaPlayerService.setIjkPlayerBaseSeparateVideo(mChatroomVideoLogic);
		} else {
			if (ChatroomActivity.isPressEnter) {
				shutdownVideoLogic();
			}
		}
	}

	/**
	 * Detaches and shuts the player down without the checks of the other overload.
	 */
	public void releasePlayerVideo() {
		mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.removeAllViews();
		shutdownVideoLogic();
	}

	/**
	 * The logic is copied into temp when the Runnable is built, so a later reassignment of
	 * mChatroomVideoLogic (as in message 7, which calls initVideoViewUI right after) does not make
	 * this thread release the new player. Listeners are removed before stopping so the stop cannot
	 * trigger the 5 s retry. f_roomVedioLink is read when the thread runs.
	 */
	public void shutdownVideoLogic() {
		if (mChatroomVideoLogic != null) {
			new Thread(new Runnable() {
				ChatroomVideoLogic temp = mChatroomVideoLogic;
				@Override
				public void run() {
					temp.getVideoView().setOnCompletionListener(null);
					temp.getVideoView().setOnInfoListener(null);
					temp.getVideoView().setOnErrorListener(null);
					temp.getVideoView().stopPlayback();
					temp.getVideoView().release(true);
					temp.getVideoView().stopBackgroundPlay();
					if (!TextUtils.isEmpty(f_roomVedioLink)) {
						temp.getConnectMicroVideoView().setOnCompletionListener(null);
						temp.getConnectMicroVideoView().setOnInfoListener(null);
						temp.getConnectMicroVideoView().setOnErrorListener(null);
						temp.getConnectMicroVideoView().stopPlayback();
						temp.getConnectMicroVideoView().release(true);
						temp.getConnectMicroVideoView().stopBackgroundPlay();
					}
				}
			}).start();
		}
	}

	public void setBalloonImageview() {
	}

	/**
	 * setVideoPlayStatus 设置视频播放的状态
	 * @param mp
	 * @param isPlay
	 *            true：播放中 false：结束播放状态
	 */
	private void setVideoPlayStatus(IMediaPlayer mp, boolean isPlay, boolean isMainVideo) {
		// isPlay true acts only when the player exists and is playing: it hides the matching
		// loading overlay and the end layout and empties the recommend list. isPlay false on the
		// main stream shows loading when the player is stopped or the overlay is hidden; on the
		// second stream it shows loading every time.
		if (isPlay) {
			if (mp != null && mp.isPlaying()) {
				if (isMainVideo) {
					if (mChatroomVideoViewEntity.mPopularLoveLogic != null) {
						mChatroomVideoViewEntity.mPopularLoveLogic.showBalloon(0, 0);
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.GONE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.GONE);
				} else {
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.GONE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
				}
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.GONE);
				recommendRoomList.clear();
			}
		} else {
			if (isMainVideo) {
				if ((mp != null && !mp.isPlaying())
						|| View.GONE == mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.getVisibility()) {
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_progressbar.setVisibility(View.VISIBLE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText("");
					mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.VISIBLE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
					if (mChatroomVideoViewEntity.mPopularLoveLogic != null) {
						mChatroomVideoViewEntity.mPopularLoveLogic.showBalloon(0, 0);
					}
				}
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.VISIBLE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setText("");
				mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both screen buttons only request the other orientation; the layout switch follows in
	 * setConfigurationChanged when the new configuration arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chatroom_smallscreen_iv:
				if (isPortScreen) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.chatroom_changescreen_imageview: // 横竖屏
				if (isPortScreen) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.chatroom_volume_imageview: // 静音开关
				// Mute applies to the main stream directly; the second stream follows the mute
				// flag only outside a PK, and during a PK setCloseRoomSoundStatus decides.
				if (isVolumeMute) {
					isVolumeMute = false;
					mChatroomVideoLogic.setVideoViewVolume(1.0f, 1.0f);
					if (isConnectMicPK) {
						setCloseRoomSoundStatus(isCloseRoomSound);
					} else {
						mChatroomVideoLogic.setonnectMicroVideoViewVolume(1.0f, 1.0f);
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_on__bg);
				} else {
					isVolumeMute = true;
					mChatroomVideoLogic.setVideoViewVolume(0.0f, 0.0f);
					if (isConnectMicPK) {
						setCloseRoomSoundStatus(isCloseRoomSound);
					} else {
						mChatroomVideoLogic.setonnectMicroVideoViewVolume(0.0f, 0.0f);
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_off_bg);
				}
				break;
			case R.id.videoview_layout:
				// A tap first tells mCallBack to close the gift panel, then toggles the top bar in
				// portrait (only while the stream has not ended) or the small-screen button in
				// landscape.
				mCallBack.commonCallback(false, null, SendGiftPopView.SelfEvent);
				if (!isVideoCompletion) {
					if ("0".equals(mCurrentType)) {
						if (mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.getVisibility() == View.GONE) {
							willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin, true, 0);
						} else {
							// The tag set here is overwritten by willDoActionForTopPerform with
							// the same value.
							mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setTag(R.id.top_perform_anim, "willHide");
							willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin, false, 0);
						}
					}
				}
				if ("1".equals(mCurrentType)) {
					if (mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.getVisibility() == View.GONE) {
						willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv, true, 0);
					} else {
						// This tag uses a different key than getTopPerformWillState reads; the
						// call below sets the key that is read.
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setTag(R.id.chatroom_smallscreen_iv, "willHide");
						willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv, false, 0);
					}
				}
				break;
			case R.id.chatroom_attention_tv: // 添加/取消好友
				addAttentionLogic();
				break;
			case R.id.left_photo_iv: // 主播信息 左侧
			{
				if (mActivity != null) {
					// The left photo is this room's anchor; the profile opens with roomid as
					// friendid, except for the logged-in user's own room, which shows a toast.
					if (DB_CommonData.isCurrentLoginUserId(mChatroomVideoViewEntity.mChatroomRsEntity.roomid)) {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					} else {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
								.putExtra("ismeinterface", false)
								.putExtra("friendid", mChatroomVideoViewEntity.mChatroomRsEntity.roomid));
					}
				}
				break;
			}
			case R.id.right_photo_iv: // 主播信息 右侧
			{
				// The right photo opens the opposing anchor's profile only after
				// requestPKAnchorInfo has loaded it.
				if (right_PK_Anchorinfo != null && !TextUtils.isEmpty(right_PK_Anchorinfo.roomid)) {
					if (mActivity != null) {
						if (DB_CommonData.isCurrentLoginUserId(right_PK_Anchorinfo.roomid)) {
							MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
						} else {
							mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
									.putExtra("ismeinterface", false)
									.putExtra("friendid", right_PK_Anchorinfo.roomid));
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Returns true only for a "willShow" tag; no tag, another value, or a null currentViewForAnim
	 * (the exception is swallowed) all give false.
	 */
	private boolean getTopPerformWillState() {
		boolean result = false;
		try {
			if (currentViewForAnim.getTag(R.id.top_perform_anim) instanceof String) {
				String tag = (String) currentViewForAnim.getTag(R.id.top_perform_anim);
				if ("willShow".equals(tag)) {
					result = true;
				} else if ("willHide".equals(tag)) {
					result = false;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Marks the intended direction on the view and replaces any pending message 1, so only the
	 * latest request animates; a duration of 2000 gives a 2 s delay.
	 */
	private void willDoActionForTopPerform(View anim, boolean isShow, int duration) {
		this.currentViewForAnim = anim;
		if (isShow) {
			anim.setTag(R.id.top_perform_anim, "willShow");
		} else {
			anim.setTag(R.id.top_perform_anim, "willHide");
		}
		mHandler.removeMessages(1);
		setHanlder(1, null, duration);
	}

	/**
	 * Visibility is set at the start of both slide-in and slide-out. Portrait shows the top bar
	 * and hides the gift broadcast; landscape hides the top bar and shows the small-screen button.
	 */
	@Override
	public void onAnimationStart() {
		if ("0".equals(mCurrentType)) {
			if (mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null) { // 西瓜猜测 礼物广播
				mChatroomVideoViewEntity.mUyiChatroomFloatLogic.isShowGiftBroadcast(false);
			}
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setVisibility(View.VISIBLE);
		} else {
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
		}
		if ("1".equals(mCurrentType)) {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setVisibility(View.VISIBLE);
		} else {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setVisibility(View.GONE);
		}
	}

	/**
	 * When the top bar finishes sliding in, a hide is scheduled 2 s later; when it finishes
	 * sliding out in portrait it is hidden and the gift broadcast returns. This forms the
	 * auto-hide cycle started in the constructor.
	 */
	@Override
	public void onAnimationEnd() {
		switch (currentViewForAnim.getId()) {
			case R.id.top_operate_lin:
				if (getTopPerformWillState()) {
					willDoActionForTopPerform(mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin,
											  false, 2000);
				} else {
					if ("0".equals(mCurrentType)) {
						mChatroomVideoViewEntity.mChatroomActivityHolder.top_operate_lin.setVisibility(View.GONE);
						if (mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null) {
							mChatroomVideoViewEntity.mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
						}
					}
				}
				break;
			case R.id.chatroom_smallscreen_iv:
				if (!getTopPerformWillState()) {
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setVisibility(View.GONE);
				}
				break;
		}
	}

	/** addAttentionLogic 添加关注 */
	public void addAttentionLogic() {
		// Follows the anchor only when isattention is "2"; a logged-out user gets the login page
		// instead.
		LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		if (mLoginEntity != null) {
			if ((!TextUtils.isEmpty(isattention) && "2".equals(isattention))) {
				// With enter-room anchor data, a temporary room entity is filled from those fields
				// and the room id is sent as "-1"; otherwise the room entity and its roomid are
				// used.
				if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.akey != null) { //正常主播
					ChatroomRsEntity mTempRsEntity = new ChatroomRsEntity();
					mTempRsEntity.userid = mIsEnterChatroomEntity.akey.a_userid;
					mTempRsEntity.username = mIsEnterChatroomEntity.akey.a_username;
					mTempRsEntity.usertalentlevel = mIsEnterChatroomEntity.akey.a_talentlevel;
					mTempRsEntity.userwealthlever = mIsEnterChatroomEntity.akey.a_richlever;
					mTempRsEntity.userimage = mIsEnterChatroomEntity.akey.a_headiconurl;
					mTempRsEntity.useridentity = mIsEnterChatroomEntity.akey.a_role;
					mTempRsEntity.roomtype = mIsEnterChatroomEntity.akey.a_roomtype;
					mChatroomUtil.httpRequest(UyiAttentionManageLogic.ADD_ATTENTION, mTempRsEntity, mLoginEntity.userid, mTempRsEntity.userid, "-1", mUyiChatroomAttentionCallback);
				} else {
					mChatroomUtil.httpRequest(UyiAttentionManageLogic.ADD_ATTENTION, mChatroomVideoViewEntity.mChatroomRsEntity, mLoginEntity.userid, mChatroomVideoViewEntity.mChatroomRsEntity.userid, mChatroomVideoViewEntity.mChatroomRsEntity.roomid, mUyiChatroomAttentionCallback);
				}
			}
		} else {
			if (iChatRoomCommonBack != null) {
				iChatRoomCommonBack.showLoginPage();
			}
		}
	}

	public void readySeparateRoom() {
		// From API 23 on, the overlay permission is requested first; the rationale dialog
		// continues the request only if the user confirms, and a denial shows a toast. Older
		// versions go straight to separateRoom.
		if (Build.VERSION.SDK_INT >= 23) {
			AndPermission.with(mActivity)
					.overlay()
					.rationale(new Rationale<Void>() {
						@Override
						public void showRationale(Context context, Void data, final RequestExecutor executor) {
							MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getResources().getString(R.string.message_permission_always_failed,  TextUtils.join("\n", Collections.singleton("悬浮窗"))), new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean success, String msg, String obj) {
											if (success) {
												executor.execute();
											}
										}
									}
							);
						}
					})
					.onDenied(new Action<Void>() {
						@Override
						public void onAction(Void data) {
							Toast.makeText(mActivity, "获取悬浮窗权限失败", Toast.LENGTH_SHORT).show();
						}
					})
					.onGranted(new Action<Void>() {
						@Override
						public void onAction(Void data) {
							separateRoom();
						}
					})
					.start();
		} else {
			separateRoom();
		}
	}

	private void separateRoom() {
		// Players kept for a different room in either MediaPlayerService slot are stopped and
		// released, and their slots and media player cleared, before this room's logic is parked.
		ChatroomVideoLogic temp = (ChatroomVideoLogic) MediaPlayerService.getIjkPlayerBaseVideo();    //判断上次是否正常退出
		if (temp != null && !mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(temp.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)){
			temp.getVideoView().stopPlayback();
			temp.getVideoView().release(true);
			temp.getVideoView().stopBackgroundPlay();

			temp.getConnectMicroVideoView().stopPlayback();
			temp.getConnectMicroVideoView().release(true);
			temp.getConnectMicroVideoView().stopBackgroundPlay();
			MediaPlayerService.setMediaPlayer(null);
			MediaPlayerService.setIjkPlayerBaseVideo(null);

		}
		temp = (ChatroomVideoLogic)MediaPlayerService.getIjkPlayerBaseSeparateVideo();
		if (temp != null && !mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(temp.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)){
			temp.getVideoView().stopPlayback();
			temp.getVideoView().release(true);
			temp.getVideoView().stopBackgroundPlay();

			temp.getConnectMicroVideoView().stopPlayback();
			temp.getConnectMicroVideoView().release(true);
			temp.getConnectMicroVideoView().stopBackgroundPlay();
			MediaPlayerService.setMediaPlayer(null);
			MediaPlayerService.setIjkPlayerBaseSeparateVideo(null);
		}

		// Clearing the flag keeps releasePlayerVideo(false) from shutting the parked player down
		// when the activity leaves.
		ChatroomActivity.isPressEnter = false;
		MediaPlayerService.setIjkPlayerBaseVideo(mChatroomVideoLogic);
		// The service is stopped before the activity starts it again, so it restarts with the
		// newly parked player.
		Intent intent = new Intent(mActivity, ChatroomSeparateService.class);
		mActivity.stopService(intent);
		if (mActivity instanceof ChatroomActivity) {
			((ChatroomActivity) mActivity).startChatroomSeparateService();
		} else if (mActivity instanceof ChatroomSeparateActivity) {
			((ChatroomSeparateActivity) mActivity).startChatroomSeparateService();
		}
	}

	/**
	 * Only forwards to showTop.
	 */
	private void checkIsShowTop() {
		showTop();
	}

	private void showTop() {
		// Portrait only; the ranking header needs a stream that has not ended, and the headline
		// needs tcount above 0.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!isVideoCompletion) {
				isShowTopAndBallonCount(true);
			}
			if (tcount > 0) {
				mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.setHeadLineVisible(View.VISIBLE);
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.setHeadLineVisible(View.GONE);
			}
		}
	}

	private void changePortScreenLogic() {
		// Its only caller here sets mCurrentType to "0" just before, so that call takes the
		// defaultPortScreenUILogic branch. The other branch fills the whole screen in fullscreen
		// mode and hides an attached second stream.
		if (TextUtils.equals("0", mCurrentType)) {
			defaultPortScreenUILogic();
		} else {
			isPortScreen = true;
			setWindowEnableFull(true);
			mVideoWidth = mPhoneUtil.getScreenW();
			mVideoHight = mPhoneUtil.getScreenH();
			if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.VISIBLE) {
				mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mVideoWidth, mVideoHight);
				mChatroomVideoLogic.getVideoView().setLayoutParams(params);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.getLayoutParams();
			params.width = mVideoWidth;
			params.height = mVideoHight;
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(params);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(mVideoWidth, mVideoWidth);
			heartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(heartParams);
			isShowTopAndBallonCount(false);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.has_balloon_layout.setPadding(0, 0, DipUtils.dip2px(mActivity, 5), DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_mongolialayer_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
		}
	}

	/**
	 * Returns the entity given to the constructor.
	 */
	public ChatroomVideoViewEntity getmChatroomVideoViewEntity() {
		return mChatroomVideoViewEntity;
	}

	/** setConfigurationChanged 系统横竖屏改变时调用 */
	public void setConfigurationChanged(Configuration newConfig) {
		// Portrait restores the small-screen layout: room info under the video, night or day
		// colours from the saved look model, the audience and ranking panels, no danmaku, and the
		// PK widgets again when mPKTime is above 0.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCurrentType = "0";
			defaultPortScreenUILogic();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.enter_room_animal_bottom_rl.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.videoview_layout);
			mChatroomVideoViewEntity.mChatroomActivityHolder.enter_room_animal_bottom_rl.setLayoutParams(params);
			SharePreferenceSave spf = new SharePreferenceSave(mActivity);
			String lookModel = spf.getParameterSharePreference("key_look_model");
			if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
				mChatroomVideoViewEntity.mChatroomActivityHolder.roominfo_rl.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.roominfo_rl.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			}
			mChatroomVideoViewEntity.mChatroomActivityHolder.upneed_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.audience_list_lin.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.audience_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.watermark_tv.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.exit_iv.setVisibility(View.VISIBLE);
			if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
				mChatroomVideoViewEntity.mChatroomActivityHolder.exit_iv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.smallroom_exit_night_bg));
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.exit_iv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.smallroom_exit_bg));
			}
			int padding = DipUtils.dip2px(mActivity, 8);
			mChatroomVideoViewEntity.mChatroomActivityHolder.roominfo_rl.setPadding(padding, 0, padding, 0);
			mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.sv_danmaku.clearDanmakusOnScreen();
			mChatroomVideoViewEntity.mChatroomActivityHolder.sv_danmaku.hide();
			mChatroomVideoViewEntity.mChatroomActivityHolder.sv_danmaku.setVisibility(View.GONE);
			if (mPKTime > 0){
				mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.VISIBLE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.VISIBLE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.VISIBLE);
				// Landscape hid the PK widgets, so the PK flag and sound icon are restored here
				// only if they were cleared.
				if (!isConnectMicPK){
					isConnectMicPK = true;
					setCloseRoomSoundStatus(isConnectMicPK);
				}
			}
			setButtonByType();
			checkIsShowTop();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentType = "1";
			defaltLandScreenUILogic();
		}
	}

	/** defaltLandScreenUILogic 默认横屏UI逻辑 */
	private void defaltLandScreenUILogic() {
		// Uses the larger of the decor's width and height as the landscape width, for example 2340
		// from a 1080 x 2340 decor. A value under 150 dp, such as 0 before layout, falls back to
		// the screen width.
		isPortScreen = false;
		setWindowEnableFull(true);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.getLayoutParams();
		int currentScreenHeight = mActivity.getWindow().getDecorView().getHeight();
		int currentScreenWidth = mActivity.getWindow().getDecorView().getWidth();
		if (currentScreenHeight > currentScreenWidth) {
			currentScreenWidth = currentScreenHeight;
		}
		if (currentScreenWidth < DipUtils.dip2px(mActivity, 150)) {
			currentScreenWidth = mPhoneUtil.getScreenW();
		}
		params.width = currentScreenWidth;
		params.height = mPhoneUtil.getScreenH();
		params.topMargin = 0;
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(params);

		// A visible second stream is hidden and the main view is set to fill the area, so
		// landscape shows one stream.
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.VISIBLE) {
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mChatroomVideoLogic.getVideoView().setLayoutParams(mParams);
		}
		// Aspect mode 0 here, while the portrait layouts use mode 1.
		if (mChatroomVideoLogic != null) mChatroomVideoLogic.getVideoView().toggleAspectRatio(0);
		isShowTopAndBallonCount(false);
		RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(mPhoneUtil.getScreenH(), mPhoneUtil.getScreenH());
		heartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(heartParams);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.roominfo_rl.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
		mChatroomVideoViewEntity.mChatroomActivityHolder.upneed_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.audience_list_lin.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.audience_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.watermark_tv.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_smallscreen_iv.setVisibility(View.VISIBLE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.exit_iv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.chatroom_exit_bg));
		mChatroomVideoViewEntity.mChatroomActivityHolder.exit_iv.setVisibility(View.INVISIBLE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.sv_danmaku.setVisibility(View.VISIBLE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.sv_danmaku.show();
		mChatroomVideoViewEntity.mChatroomActivityHolder.pkgift_layout.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.livingpk_img.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_pklistv.setVisibility(View.GONE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setVisibility(View.GONE);

		// Sends message 1 to the combo-gift logic and hides the gift broadcast while in landscape.
		if (mChatroomVideoViewEntity.chatroomCaromLogic != null) {
			mChatroomVideoViewEntity.chatroomCaromLogic.setHanlderMessage(1, null, 0);
		}
		if (mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null) {
			mChatroomVideoViewEntity.mUyiChatroomFloatLogic.isShowGiftBroadcast(false);
		}
		setButtonByType();
		checkIsShowTop();
	}

	/** defaultPortScreenUILogic 默认竖屏UI逻辑 */
	private void defaultPortScreenUILogic() {
		// Leaves fullscreen and restores the 4:3 video area. A second stream that landscape hid is
		// shown again, each half getting screenW / 2 by screenW * 3 / 4, for example 540 x 810 px
		// on a 1080 px screen.
		isPortScreen = true;
		setWindowEnableFull(false);
		setScreenPortVideoStatus(true);
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE) {
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
		} else {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
		}
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.VISIBLE);
		if (mChatroomVideoViewEntity != null && mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null) {
			mChatroomVideoViewEntity.mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
		}
	}

	/**
	 * setScreenPortVideoStatus 设置竖屏状态下视频区域的大小
	 * @param hasStart
	 *            true:开始播放状态 false:未播放状态
	 */
	private void setScreenPortVideoStatus(boolean hasStart) {
		// The area is full width and 3/4 as tall with a 48 dp top margin, for example 1080 x 810
		// px. The heart image is a centred square as wide as the screen.
		mVideoWidth = mPhoneUtil.getScreenW();
		mVideoHight = mPhoneUtil.getScreenW() * 3 / 4;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.getLayoutParams();
		params.width = mVideoWidth;
		params.height = mVideoHight;
		params.topMargin = DipUtils.dip2px(mActivity, 48);
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(params);
		if (hasStart) {
			if (mChatroomVideoLogic != null) {
				IjkVideoView videoView = mChatroomVideoLogic.getVideoView();
				if (videoView != null)
					videoView.toggleAspectRatio(1);
			}
		}
		RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(mVideoWidth, mVideoWidth);
		heartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(heartParams);
		isShowTopAndBallonCount(true);
	}

	/** setWindowEnableFull 设置系统窗口全屏或退出全屏 */
	private void setWindowEnableFull(boolean isFull) {
		// Entering fullscreen sets FLAG_FULLSCREEN, lets the content draw under system bars and
		// saves the current UI flags before adding the immersive ones; leaving reverses each step
		// and restores the saved flags.
		if (isFull) {
			WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mActivity.getWindow().setAttributes(attrs);
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View view = ( (ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			if (view != null) {
				view.setFitsSystemWindows(false);
			}
			// 保存原来的状态，退出全屏时恢复
			systemUiVisi = mActivity.getWindow().getDecorView().getSystemUiVisibility();
			mActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisi | uiOptions);
		} else {
			View view = ( (ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
			if (view != null) {
				view.setFitsSystemWindows(true);
			}
			WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.getWindow().setAttributes(attrs);
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisi);
		}
	}
	public boolean isExitRoomByPort() {
		// Returns true only in portrait small-screen mode, meaning the caller may leave the room.
		// Otherwise it switches back (forcing portrait, or resetting mCurrentType to "0") and
		// returns false.
		boolean result = false;
		if (isPortScreen) {
			if (TextUtils.equals("0", mCurrentType)) {
				result = true;
			} else {
				mCurrentType = "0";
				changePortScreenLogic();
				setButtonByType();
			}
		} else {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return result;
	}

	/** getCurrentType 获取是否有大小屏 */
	public String getCurrentType() {
		// "0" or "1", as described at mCurrentType.
		return mCurrentType;
	}

	/** setButtonByType 根据类型设置按钮的状态 */
	private void setButtonByType() {
		// Updates the orientation button icon and then reports the current type to mCallBack as
		// the message string.
		if (TextUtils.equals("0", mCurrentType)) {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setBackgroundResource(R.drawable.chatroom_landscreen_bg);
		} else if (TextUtils.equals("1", mCurrentType)) {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setBackgroundResource(R.drawable.chatroom_horizontalscreen_bg);
		}
		mCallBack.commonCallback(true, mCurrentType, null);
	}

	public void setIsEnterChatroomEntity(IsEnterChatroomEntity isEnterChatroomEntity) {
		// Expects a non-null entity. A second stream is attached only when none is known yet, the
		// server sends a link and the second view is hidden; micstyle "1" and "3" start it as
		// video, "2" as voice.
		this.mIsEnterChatroomEntity = isEnterChatroomEntity;
		if (TextUtils.isEmpty(f_roomVedioLink) && !TextUtils.isEmpty(isEnterChatroomEntity.f_roomVedioLink)) {
			if (mChatroomVideoLogic != null && mChatroomVideoLogic.getConnectMicroVideoView() != null
					&& mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE) {
				f_roomVedioLink = isEnterChatroomEntity.f_roomVedioLink;
				f_roomimage = isEnterChatroomEntity.f_roomimage;
				f_userimage = isEnterChatroomEntity.f_userimage;
				connmirceUserid = isEnterChatroomEntity.f_roomid;
				if ("1".equals(isEnterChatroomEntity.micstyle)) {
					startConnectMicro();
					// A positive server PK time is replayed as message 8 with the server's scores,
					// so a viewer joining mid-PK sees the bar and countdown; "des" is not
					// included, so the punishment text starts empty.
					if (!TextUtils.isEmpty(isEnterChatroomEntity.pktime) && CommonData.isNumeric(isEnterChatroomEntity.pktime) && Long.valueOf(isEnterChatroomEntity.pktime) > 0) {
						JSONObject json = new JSONObject();
						try {
							json.put("time", isEnterChatroomEntity.pktime);
							json.put("lvalue", isEnterChatroomEntity.lvalue);
							json.put("rvalue", isEnterChatroomEntity.rvalue);
							json.put("pkstyledes", isEnterChatroomEntity.pkstyledes);
							setHanlder(8, json, 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if ("2".equals(isEnterChatroomEntity.micstyle)) {
					startConnectMircToUserByVoice();
				} else if ("3".equals(isEnterChatroomEntity.micstyle)) {
					startConnectMicro();
				}
			}
		}
	}

	/**
	 * Null until initVideoViewUI has run.
	 */
	public ChatroomVideoLogic getChatroomVideoLogic() {
		return mChatroomVideoLogic;
	}

	/**
	 * Null when no second stream has been set up or the room matched neither side.
	 */
	public String getConnmirceUserid() {
		return connmirceUserid;
	}

	/**
	 * Empty URLs are ignored so an earlier push target is kept.
	 */
	public void setFriendconnmircvideoUrl(String friendconnmircvideoUrl) {
		if (!TextUtils.isEmpty(friendconnmircvideoUrl)) {
			this.friendconnmircvideoUrl = friendconnmircvideoUrl;
		}
	}

	/**
	 * Used only for push logic created after this call.
	 */
	public void setUserPushLiveCallBack(UyiLiveInterface.UserPushLiveCallBack userPushLiveCallBack) {
		this.pushLiveCallBack = userPushLiveCallBack;
	}

	/**
	 * Ends the PK display first, then tears down the second stream.
	 */
	public void cancelConmircPk(String[] parts, JSONObject json) {
		setHanlder(9, json, 0);
		cancelConnectMicro(parts);
	}

	public void setChatroomConnectMicro(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			String[] items = jsonStr.split("@userid", -1);
			if (items != null && items.length > 9) {
				try {
					JSONObject json = new JSONObject(CommonData.getUidFromBase64(items[9]));
					String f_userimage = null;
					String f_roomimage = null;
					String f_roomVedioLink = null;
					LoginEntity userInfo = DB_CommonData.getLoginInfo(null);
					String micstyle = "";
					String isuserA = "";
					String isuserB = "";
					String connmirceUserid = null;
					if (json.has("micstyle")) {
						micstyle = json.getString("micstyle");    //1：视频 2：语音 3：单视频
					}
					if (json.has("isuserA")) {
						isuserA = json.getString("isuserA");
					}
					if (json.has("isuserB")) {
						isuserB = json.getString("isuserB");
					}
					// If this room is field 2, the other party's avatar, link, picture and id come
					// from fields 15, 16, 17 and 11; if it is field 11, they come from 6, 7, 8 and
					// 2. The first case reads field 17, so such messages need at least 18 fields.
					if (mChatroomVideoViewEntity != null && mChatroomVideoViewEntity.mChatroomRsEntity != null) {
						if (mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(items[2])) {
							f_userimage = items[15];
							f_roomVedioLink = items[16];
							f_roomimage = items[17];
							connmirceUserid = items[11];
						}
						if (mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(items[11])) {
							f_userimage = items[6];
							f_roomVedioLink = items[7];
							f_roomimage = items[8];
							connmirceUserid = items[2];
						}
					}
					// The fields are overwritten even when the room matched neither side, which
					// leaves them null and makes the later guards treat the second stream as
					// absent.
					this.f_roomVedioLink = f_roomVedioLink;
					this.f_roomimage = f_roomimage;
					this.f_userimage = f_userimage;
					this.connmirceUserid = connmirceUserid;
					if ("1".equals(micstyle)) { //视频
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								startConnectMicro();
							}
						});
					} else if ("2".equals(micstyle)) { // 语音
						// Copies are made because the posted Runnable can only capture effectively
						// final locals.
						String micstyle1 = micstyle;
						String isuserA1 = isuserA;
						String isuserB1 = isuserB;
						LoginEntity loginEntity = userInfo;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A participant in a voice session shows their own push view next
								// to the main stream and starts pushing to friendconnmircvideoUrl;
								// everyone else plays the other party as voice.
								if (loginEntity != null && (loginEntity.userid.equals(isuserA1) || loginEntity.userid.equals(isuserB1))) {
									if (loginEntity.userid.equals(isuserA1) || loginEntity.userid.equals(isuserB1)) {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
										mChatroomVideoLogic.getVideoView().setLayoutParams(params);
										mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
										mChatroomVideoLogic.getPushVideoView().setLayoutParams(params);
										mChatroomVideoLogic.getPushVideoView().setVisibility(View.VISIBLE);
										pushLiveVideoLogic = new PushLiveVideoLogic(mActivity, pushLiveCallBack);
										pushLiveVideoLogic.initData(micstyle1, ChatroomVideoViewLogic.this.f_userimage, mChatroomVideoViewEntity.mChatroomRsEntity);
										pushLiveVideoLogic.initView();
										pushLiveVideoLogic.startPush(friendconnmircvideoUrl);
									}
								} else {
									startConnectMircToUserByVoice();
								}
							}
						});
					} else if ("3".equals(micstyle)) { // 单视频PK
						// In a single-video PK a participant pushes like in voice mode but with
						// the room picture; other viewers play the second stream.
						if (userInfo != null && (userInfo.userid.equals(isuserA) || userInfo.userid.equals(isuserB))) {
							String micstyle2 = micstyle;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
									mChatroomVideoLogic.getPushVideoView().setLayoutParams(params);
									mChatroomVideoLogic.getVideoView().setLayoutParams(params);
									mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
									mChatroomVideoLogic.getPushVideoView().setVisibility(View.VISIBLE);
									pushLiveVideoLogic = new PushLiveVideoLogic(mActivity, pushLiveCallBack);
									pushLiveVideoLogic.initData(micstyle2, ChatroomVideoViewLogic.this.f_roomimage, mChatroomVideoViewEntity.mChatroomRsEntity);
									pushLiveVideoLogic.initView();
									pushLiveVideoLogic.startPush(friendconnmircvideoUrl);
								}
							});
						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									startConnectMicro();
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void userStartPush(String str) {
		// Acts only on type "21" messages whose second field parses into ConnMircPkSelectEntity
		// with type "4" and names the logged-in user; that user's push URL is then stored.
		String[] strs = str.split("@userid", -1);
		if (strs != null && strs.length > 1 && "21".equals(strs[0])) {
			LoginEntity userInfo = DB_CommonData.getLoginInfo(mActivity);
			Gson gson = new Gson();
			ConnMircPkSelectEntity friendInfo = gson.fromJson(strs[1], ConnMircPkSelectEntity.class);
			if ("4".equals(friendInfo.type)) {
				if (userInfo != null && userInfo.userid.equals(friendInfo.userid)) {
					setFriendconnmircvideoUrl(friendInfo.mpushurl);
				}
			}
		}
	}

	private void startConnectMircToUserByVoice() {
		// Voice mode: the second half shows the other party's avatar over a voice image instead of
		// video, with the camera and exit buttons hidden. It does nothing unless a link is set and
		// the second view is hidden.
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE) {
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_push_rl.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_circle_photo_iv.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_push_camera_iv.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_push_exit_iv.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setImageResource(R.drawable.voice_connmircing_bg);

			Glide.with(MyApplicationProxy.getInstance().getApplication())
					.load(f_userimage)
					.error(R.drawable.default_visitor)
					.into(mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_circle_photo_iv);

			// In voice mode completion and error restart the second stream immediately, unlike
			// video mode's 5 s delay through message 3.
			mChatroomVideoLogic.getConnectMicroVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					startPlayConnmircVideoView(mp);
				}
			});

			mChatroomVideoLogic.getConnectMicroVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
							|| what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
							|| what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
						mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
					} else {
						mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
					}

					return true;
				}
			});

			mChatroomVideoLogic.getConnectMicroVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					startPlayConnmircVideoView(mp);
					return true;
				}
			});

			mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(f_roomVedioLink);
			mChatroomVideoLogic.getConnectMicroVideoView().start();
			// Outside a PK the second stream follows the mute flag; during a PK
			// setCloseRoomSoundStatus decides.
			if (!isVolumeMute) {
				if (isConnectMicPK) {
					setCloseRoomSoundStatus(isCloseRoomSound);
				} else {
					mChatroomVideoLogic.setonnectMicroVideoViewVolume(1.0f, 1.0f);
				}
			} else {
				if (isConnectMicPK) {
					setCloseRoomSoundStatus(isCloseRoomSound);
				} else {
					mChatroomVideoLogic.setonnectMicroVideoViewVolume(0.0f, 0.0f);
				}
			}
		}
	}

	private void startPlayConnmircVideoView(final IMediaPlayer mp) {
		// Runs on the main thread: with a network connection it shows the ended overlay, then
		// replays f_roomVedioLink if it is still set. Any exception is swallowed.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mp != null) {
						if (mChatroomVideoViewEntity.isNetConnection) {
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.VISIBLE);
							mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
						}
					}
					if (!TextUtils.isEmpty(f_roomVedioLink)) {
						mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(f_roomVedioLink);
						mChatroomVideoLogic.getConnectMicroVideoView().start();
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/** startConnectMicro 开始pk */
	private void startConnectMicro() {  // 开启连麦
		// Video mode: shows the second view at half width beside the main stream with its cover
		// picture, but only when a link is set and the view is still hidden, so repeated calls do
		// not restart it.
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE) {
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.connmirc_push_rl.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(params);
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			// The cached cover is decoded directly; a missing cache file or one that cannot be
			// opened falls back to Glide with the default background.
			if (!TextUtils.isEmpty(f_roomimage)) {
				File file = CommonData.getCacheFile(f_roomimage, mActivity);
				if (file != null) {
					try {
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(file)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();

						Glide.with(MyApplicationProxy.getInstance().getApplication())
								.load(f_roomimage)
								.placeholder(R.drawable.chatroom_surface_default_bg)
								.error(R.drawable.chatroom_surface_default_bg)
								.dontAnimate()
								.centerCrop()
								.into(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview);
					}
				} else {

					Glide.with(MyApplicationProxy.getInstance().getApplication())
							.load(f_roomimage)
							.placeholder(R.drawable.chatroom_surface_default_bg)
							.error(R.drawable.chatroom_surface_default_bg)
							.dontAnimate()
							.centerCrop()
							.into(mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview);
				}
			}
			// Completion and error retry through message 3 after 5 s.
			mChatroomVideoLogic.getConnectMicroVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					setHanlder(3, mp, 5000);
				}
			});
			mChatroomVideoLogic.getConnectMicroVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
							|| what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
							|| what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
						setVideoPlayStatus(mp, true, false);
					} else {
						setVideoPlayStatus(mp, false, false);
					}
					return true;
				}
			});

			mChatroomVideoLogic.getConnectMicroVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					setHanlder(3, mp, 5000);
					return true;
				}
			});
			mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(f_roomVedioLink);
			mChatroomVideoLogic.getConnectMicroVideoView().start();

			// Same volume rule as startPlayVideo: mute outside a PK, the room-sound state during
			// one.
			if (!isVolumeMute) {
				if (isConnectMicPK) {
					setCloseRoomSoundStatus(isCloseRoomSound);
				} else {
					mChatroomVideoLogic.setonnectMicroVideoViewVolume(1.0f, 1.0f);
				}
			} else {
				if (isConnectMicPK) {
					setCloseRoomSoundStatus(isCloseRoomSound);
				} else {
					mChatroomVideoLogic.setonnectMicroVideoViewVolume(0.0f, 0.0f);
				}
			}
		}
	}

	/**
	 * False when no push logic was created.
	 */
	public boolean isIsconnMircing() {
		if (pushLiveVideoLogic != null) {
			return pushLiveVideoLogic.isIsconnMircing();
		}
		return false;
	}

	/**
	 * Does nothing when this user is not pushing.
	 */
	public void requestFinishConnMirc(boolean isUserClose) {
		if (pushLiveVideoLogic != null) {
			pushLiveVideoLogic.requestFinishConnMirc(isUserClose);
		}
	}

	public void cancelConnectMicro(final String[] strs) {
		try {
			// Runs on the main thread. With a second stream attached, the main view returns to
			// full-width 4:3 with aspect mode 5, the second player is stopped and released, an
			// active push is exited, and the link and picture are cleared so later guards treat
			// the second stream as gone.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(f_roomVedioLink)) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenW() * 3 / 4);
						mChatroomVideoLogic.getVideoView().setLayoutParams(params);
						mChatroomVideoLogic.getVideoView().toggleAspectRatio(5);
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
						mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setImageDrawable(null);
						mChatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
						mChatroomVideoLogic.getConnectMicroVideoView().release(true);
						mChatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
						if (pushLiveVideoLogic != null) {
							if (pushLiveVideoLogic.isIsconnMircing()) {
								pushLiveVideoLogic.exit(false);
							}
						}
						f_roomVedioLink = null;
						f_roomimage = null;
					}
				}
			});
		} catch (Exception e) {

		}
	}

	/** isShowTopAndBallonCount 是否显示头部信息 true：显示 false：隐藏 */
	private void isShowTopAndBallonCount(boolean isShow) {
		// Showing depends on bit 3 of servermark when enter-room data exists, and defaults to
		// visible without it; hiding is unconditional.
		if (isShow) {
			if (mIsEnterChatroomEntity != null) {
				if (!ChatroomUtil.getChatroomServerMarkStatus(mIsEnterChatroomEntity.servermark, 3)) {
					mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
				} else {
					mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
				}
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
			}
		} else {
			mChatroomVideoViewEntity.mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
		}
	}

	/** startPkTimer 开始pk计时器 */
	private void startPkTimer() {
		// java.util.Timer runs on its own thread, so the task only changes mPKTime and posts
		// messages. From 3 it sends message 11 at 2, 1 and 0, then drops to -1, cancels itself and
		// sends message 9, so the PK ends about 4 s later.
		if (mPkTimer != null) {
			mPkTimer.cancel();
		}
		mPkTimer = new Timer();
		mPkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mPKTime -= 1;
				if (mPKTime >= 0) {
					setHanlder(11, null, 0);
				} else {
					mPKTime = -1;
					mPkTimer.cancel();
					setHanlder(9, null, 0);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * updataLoginState 更新登录信息
	 *
	 * @param mLoginEntity
	 */
	public void updataLoginState(LoginEntity mLoginEntity) {
		// Replaces the login used by setIsAttention and requestRecommendRoom.
		this.mChatroomVideoViewEntity.mLoginEntity = mLoginEntity;
	}

	private void requestAnchorInfo(Handler handler, String friendid, LoginEntity loginInfo) {
		// Queries a friend profile (type "2"), sending "-1" as userid when nobody is logged in;
		// the reply goes to the given handler, not mHandler.
		GetUserInfoRq rq = new GetUserInfoRq();
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.userid)) {
			// 用户ID
			rq.userid = loginInfo.userid;
		} else {
			rq.userid = "-1"; // 用户ID
		}
		rq.friendid = friendid; // 好友ID
		rq.type = "2"; // 查询类型 1：查询自己 2：查询好友 3：查询游客
		rq.version = UpdataVersionLogic.mCurrentVersion; // 版本号
		rq.channelID = LocalInformation.getChannelId(mActivity); // 渠道ID
		rq.deviceid = LocalInformation.getUdid(mActivity); // 机器码
		new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
	}

	private void requestPKAnchorInfo(String anchorId) {
		// The cached opponent is dropped when its userid differs from anchorId, and a fetch runs
		// only when no opponent is cached. The reply fills the right avatar and name and puts this
		// room's anchor on the left.
		LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
		if (!TextUtils.isEmpty(anchorId)) {
			if (right_PK_Anchorinfo != null && !TextUtils.isEmpty(right_PK_Anchorinfo.userid)) {
				if (!right_PK_Anchorinfo.userid.equals(anchorId)) {
					right_PK_Anchorinfo = null;
				}
			}
			if (right_PK_Anchorinfo == null && !TextUtils.isEmpty(anchorId)) {
				requestAnchorInfo(new Handler(mActivity.getMainLooper(), new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						GetUserInfoRs result = msg.getData().getParcelable("result");
						if (result != null) {
							if ("1".equals(result.result)) {
								ArrayList<UserInfoRsEntity> list = result.list;
								if (list != null && list.size() > 0) {
									UserInfoRsEntity rs = list.get(0);
									right_PK_Anchorinfo = CommonData.getInstance().friendInfoTransform(rs, "-1");
									//挑战者
									Glide.with(MyApplicationProxy.getInstance().getApplication())
											.load(right_PK_Anchorinfo.headiconurl)
											.error(R.drawable.default_visitor)
											.into(mChatroomVideoViewEntity.mChatroomActivityHolder.right_photo_iv);
									mChatroomVideoViewEntity.mChatroomActivityHolder.pk_right_username_tv.setText(right_PK_Anchorinfo.username);
									//发起者
									Glide.with(MyApplicationProxy.getInstance().getApplication())
											.load(mChatroomVideoViewEntity.mChatroomRsEntity.userimage)
											.error(R.drawable.default_visitor)
											.into(mChatroomVideoViewEntity.mChatroomActivityHolder.left_photo_iv);
									mChatroomVideoViewEntity.mChatroomActivityHolder.pk_left_username_tv.setText(mChatroomVideoViewEntity.mChatroomRsEntity.username);
								}
							}
						}
						return false;
					}
				}), anchorId, loginInfo);
			}
		}
	}
	/** setPkRatioLayout 设置PK进度条长度 */
	private void setPkRatioLayout(long lvalue, long rvalue) {
		// Skips all work when both scores equal the values stored in the text views' tags from the
		// last call.
		Object oldLValue = mChatroomVideoViewEntity.mChatroomActivityHolder.leftvalue_textview.getTag();
		Object oldRValue = mChatroomVideoViewEntity.mChatroomActivityHolder.rightvalue_textview.getTag();
		if (oldLValue != null && oldRValue != null) {
			if (((Long) oldLValue).longValue() == lvalue && ((Long) oldRValue).longValue() == rvalue) {
				return;
			}
		}
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftvalue_textview.setText(""+lvalue);
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightvalue_textview.setText(""+rvalue);
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftvalue_textview.setTag(Long.valueOf(lvalue));
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightvalue_textview.setTag(Long.valueOf(rvalue));

		LinearLayout.LayoutParams leftparams = (LinearLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.leftrate_textview.getLayoutParams();
		LinearLayout.LayoutParams rightparams = (LinearLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.rightrate_textview.getLayoutParams();
		RelativeLayout.LayoutParams indicateparams = (RelativeLayout.LayoutParams) mChatroomVideoViewEntity.mChatroomActivityHolder.indicate_iv.getLayoutParams();
		int screenW = mPhoneUtil.getScreenW() - DipUtils.dip2px(mActivity, 12);
		// Both at 0 centres the indicator and then counts as 1:1, which also avoids dividing by
		// zero below.
		if (lvalue == 0 && rvalue == 0) {
			indicateparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mChatroomVideoViewEntity.mChatroomActivityHolder.leftrate_textview.setSelected(false);
			mChatroomVideoViewEntity.mChatroomActivityHolder.rightrate_textview.setSelected(false);
			lvalue = 1;
			rvalue = 1;
		} else {
			// When one side is 0 the indicator is hidden and the leading side's bar is selected;
			// for two positive scores it is shown and nothing is selected.
			if (lvalue == 0 && rvalue > 0) {
				mChatroomVideoViewEntity.mChatroomActivityHolder.indicate_iv.setVisibility(View.GONE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.rightrate_textview.setSelected(true);
			} else if (lvalue > 0 && rvalue == 0) {
				mChatroomVideoViewEntity.mChatroomActivityHolder.indicate_iv.setVisibility(View.GONE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.leftrate_textview.setSelected(true);
			} else {
				mChatroomVideoViewEntity.mChatroomActivityHolder.indicate_iv.setVisibility(View.VISIBLE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.leftrate_textview.setSelected(false);
				mChatroomVideoViewEntity.mChatroomActivityHolder.rightrate_textview.setSelected(false);
			}
			indicateparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			indicateparams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		}
		// The indicator sits at the left share of the bar width minus 8 dp. For a 1080 px screen
		// at density 3, the width is 1080 - 36 = 1044; with scores 30 and 10 that gives round(1044
		// * 0.75) - 24 = 759 px.
		indicateparams.leftMargin = Math.round(screenW * ((float) lvalue / (lvalue + rvalue))) - DipUtils.dip2px(mActivity, 8);
		mChatroomVideoViewEntity.mChatroomActivityHolder.indicate_iv.setLayoutParams(indicateparams);
		// The weights are crossed: the left bar gets the right score as its weight and the right
		// bar the left score.
		leftparams.weight = rvalue;
		rightparams.weight = lvalue;
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftrate_textview.setLayoutParams(leftparams);
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightrate_textview.setLayoutParams(rightparams);
	}

	/** setIsCloseRoomSound 直播间是否关闭了音乐声音 默认：开启了  true：关闭了  false：开启了 */
	private boolean isCloseRoomSound = false;
	/**
	 * True while a PK is shown; set by messages 8 and 10 and by portrait restore, and cleared by
	 * message 9. While true the second stream's volume follows isCloseRoomSound instead of the
	 * mute flag.
	 */
	private boolean isConnectMicPK = false;
	/**
	 * Status "0" opens and "1" closes the other room's sound, stored in isCloseRoomSound; other
	 * values keep the previous state. The current PK state is then reapplied.
	 */
	public void setIsCloseRoomSound(String otherUserid, String otherRoomid,
			String status) {
		if (!TextUtils.isEmpty(status)) {
			if ("0".equals(status)) {
				isCloseRoomSound = false;
			} else if ("1".equals(status)) {
				isCloseRoomSound = true;
			}
		}
		setCloseRoomSoundStatus(isConnectMicPK);
	}

	/** setCloseRoomSoundStatus 设置直播间的声音状态 */
	private void setCloseRoomSoundStatus(final boolean connectmicPK) {
		// Skips work once the activity is finishing; otherwise it updates the closed-sound icon on
		// the UI thread, visible only in portrait when the sound is closed during a PK, and then
		// sets the second stream's volume.
		if (mActivity == null) {
			return;
		}
		if (mActivity.isFinishing()) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isCloseRoomSound && connectmicPK) {
					if ("0".equals(mCurrentType)) {
						mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setVisibility(View.VISIBLE);
					} else {
						mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setVisibility(View.GONE);
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setBackgroundResource(R.drawable.mic_volume_off_img);
					isCloseRoomSound(isCloseRoomSound);
				} else {

					mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setVisibility(View.GONE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.isclosesound_imageview.setBackgroundResource(R.drawable.mic_volume_on_img);
					isCloseRoomSound(isCloseRoomSound);
				}
			}
		});
	}

	/**
	 * isCloseRoomSound 是否关闭了直播间音视
	 *
	 * @param isClose
	 *            是否关闭了直播间
	 */
	public void isCloseRoomSound(final boolean isClose) {
		// During a PK the second stream is silent when isClose is true and at full volume when
		// false; outside a PK it follows the mute flag. If the player does not exist yet, the call
		// retries every 500 ms until it does or the activity finishes.
		if (mChatroomVideoLogic != null && mChatroomVideoLogic.getConnectMicroVideoView() != null) {
			if (mChatroomVideoLogic.getConnectMicroVideoView().getIMediaPlayer() != null) {
				if (isClose) {
					if (isConnectMicPK){
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(0.0f, 0.0f);
					}else if (isVolumeMute) {    //现在没有连麦
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(0.0f, 0.0f);
					} else {
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(1.0f, 1.0f);
					}
				} else {
					if (isConnectMicPK){
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(1.0f, 1.0f);
					}else if (isVolumeMute) {    //现在没有连麦
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(0.0f, 0.0f);
					} else {
						mChatroomVideoLogic.getConnectMicroVideoView().setVolume(1.0f, 1.0f);
					}
				}
			} else {
				if (!mActivity.isFinishing()) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isCloseRoomSound(isClose);
						}
					}, 500);
				}
			}
		}
	}
}
