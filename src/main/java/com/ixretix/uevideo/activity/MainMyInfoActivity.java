/*
 * Shows a user profile page, either for the logged-in user or for another user whose id arrives as
 * the "friendid" intent extra. isPersonalInfoMethod decides which case applies and fills
 * mLoginEntity and friendid. onCreate then paints cached rows from the local tables, and each
 * onResume resets the layout through initState and asks the server for fresh data through
 * getUserinfo. Replies come back on the handler, which saves them to the login, account or friend
 * table and repaints through initLoginEntityData or initFriendInfoData. Both painters share row
 * helpers that read the isPersonalInfo flag, and they set mPersonalStatus, which onClick uses to
 * decide which taps open pages, follow, send a message or blacklist.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.FansDevoteTarget;
import com.ixretix.uevideo.entity.PhotoData;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.SMSDKLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.AddChatBlackRq;
import com.ixretix.uevideo.http.entity.AddChatBlackRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.popwindow.UserinfoTopRightPopLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.ShowGifUtil;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.MyScrollView;
import com.ixretix.uevideo.view.RankingHorizontalScrollView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的详细页
 */
public class MainMyInfoActivity extends MyAppAcitvity { // 我的详细页面展示，用户自己的方式用户的信息；
	/**
	 * Access to the friend table. The handler and the follow callbacks write the viewed user's row
	 * through it, and initInfoData reads the cached row from it.
	 */
	private FriendInfoService friendInfoService;
	/**
	 * Shared dialog helper used for toasts, the blacklist confirmation and closing the progress
	 * dialog after a user-info reply.
	 */
	private MyDialog myDialog;
	/**
	 * The other user's data. It is null until a friend row is loaded from cache or converted from
	 * a reply. The follow, blacklist, chat-room and head-preview code reads its relation,
	 * isInBlack and room fields.
	 */
	private FriendInfoEntity friendInfoEntity;
	/**
	 * Reloaded from the login table on every isPersonalInfoMethod call, so it is null whenever
	 * nobody is logged in.
	 */
	private LoginEntity mLoginEntity; // 用户自己的信息；
	private LoginService loginService;
	/**
	 * Holds every view looked up once in initWidget. All painting methods go through it, so
	 * initWidget must run before any of them.
	 */
	private UserInfoHolder userInfoHolder;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN on the head image. They are compared with the
	 * ACTION_UP point to tell a tap from a drag.
	 */
	private int downX, downY;
	/**
	 * True when the page belongs to the logged-in user. It is recomputed in onCreate and onResume,
	 * and most row helpers read it to choose between the own layout and the other-user layout.
	 */
	private boolean isPersonalInfo = false; // 判断是用户自己的信息；
	/**
	 * Set by the painters: "1" for the own page of a non-anchor, "2" for the own page of an
	 * anchor, "3" for another non-anchor user, "4" for another anchor. It stays empty until the
	 * first paint, so the status-gated taps in onClick do nothing before data is shown.
	 */
	private String mPersonalStatus = ""; // 用户自己的信息
	/**
	 * Created on the first top-right tap and reused after that.
	 */
	private UserinfoTopRightPopLogic userinfoTopRightPopLogic;
	/**
	 * Id of the profile being shown: the intent extra, or the logged-in user's id when no extra is
	 * given. An empty value means a guest with nothing to show, and initInfoData then returns at
	 * once.
	 */
	private String friendid = "";
	/**
	 * Draws the wealth-level background in setLevelInfoData.
	 */
	private LevelManageLogic mLevelManageLogic;
	/**
	 * A single event object reused for every successful blacklist add. Its ids are overwritten
	 * before each post, so subscribers always see the pair that was just blocked.
	 */
	MainMyInfoEvent event = new MainMyInfoEvent("拉黑");
	
	/**
	 * Receives the HTTP replies that HttpMessage posts for user-info and blacklist requests, with
	 * the parsed response in the message bundle under "result". The Handler is built while the
	 * activity is constructed on the main thread, so its callback may touch the views directly.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The message code picks the reply type; both codes are passed to HttpMessage
			// elsewhere in this class.
			switch (msg.what) {
				case HttpConstantUtil.MSG_GETUSERINFO_ACTION: // 用户信息
					GetUserInfoRs getUserInfoRs = msg.getData().getParcelable(
							"result");
					// A null response means the request produced no parsed result. It is handled
					// in the else branch below.
					if (getUserInfoRs != null) {
						if ("1".equals(getUserInfoRs.result)) { //1-成功；0-失败
							ArrayList<UserInfoRsEntity> userinfoList = getUserInfoRs.list; //用户列表
							UserInfoRsEntity userInfoRsEntity = null;
							// Only the first entry of the returned list is used. An empty or null
							// list leaves the entity null.
							if (userinfoList != null && userinfoList.size() > 0) {
								userInfoRsEntity = userinfoList.get(0);
							}
							// If the returned user is the logged-in one, the reply refreshes the
							// own-account tables. Any other result, including a null entity, goes
							// to the friend branch.
							if (mLoginEntity!=null && userInfoRsEntity!=null && userInfoRsEntity.userid.equals(mLoginEntity.userid)){
								
								String myid = "";
								String password = "";
								// The stored login row supplies the id and password passed to both
								// converters. They stay empty if that row has no id.
								if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
									myid = mLoginEntity.userid;
									password = mLoginEntity.password;
								}
									
								//更新账户信息表
								AccountManageEntity accountManageEntity = CommonData.getAccountManageEntity(userInfoRsEntity,
										myid, password, "1");
								// The account table is written only when the conversion produced a
								// row.
								if (accountManageEntity != null) {
									AccountManageService accountManageService = new AccountManageService();
									accountManageService.saveOrUpdateLoginInfo(accountManageEntity);
								}
								//个人信息转换
								LoginEntity loginEntity = CommonData
										.getInstance().userTransform(
												userInfoRsEntity, myid,
												password);
								// mLoginEntity is replaced before painting. initLoginEntityData
								// reads both its parameter and mLoginEntity, so both must refer to
								// this same object.
								mLoginEntity = loginEntity;
								//更新个人信息表
								loginService.saveOrUpdateLoginInfo(loginEntity);
								// The network entity is passed along so the play record and task
								// text, which exist only in replies, can be shown.
								initLoginEntityData(loginEntity, userInfoRsEntity);
								// Records in the application proxy that user info has been
								// fetched.
								MyApplicationProxy.getInstance().setGetUserInfo(true);
							} else {
								// This local shadows the field and holds the viewer's own id, not
								// the viewed user's. It is empty for a guest.
								String friendid = "";
								if (mLoginEntity != null) {
									friendid = mLoginEntity.userid;
								}
								friendInfoEntity = CommonData.getInstance()
										.friendInfoTransform(userInfoRsEntity,
												friendid);
								if (friendInfoEntity != null) {
									// Only a logged-in viewer's copy is cached. A guest still sees
									// the data, but nothing is saved.
									if (!TextUtils.isEmpty(friendid)) {
										friendInfoService.save(friendInfoEntity);
									}
									initFriendInfoData(friendInfoEntity);
								}
							}
							// Reached after either branch of a successful reply, so the progress
							// dialog closes whichever painter ran.
							myDialog.closeProgressDialog("CLOSE_DIALOG");
						} else if ("0".equals(getUserInfoRs.result)) {
							// A failed lookup closes the page only when it shows someone else. On
							// the own page the locally painted data stays on screen.
							if (!isPersonalInfo) {
								myDialog.getToast(MainMyInfoActivity.this,	getString(R.string.userinfo_error_state));
								myDialog.closeProgressDialog("CLOSE_DIALOG");
								finish();
							}
						}
					} else {
						// A missing response is treated like a failure: the own page keeps its
						// cached data, and another user's page shows a network error and closes.
						if (!isPersonalInfo) {
							myDialog.getToast(MainMyInfoActivity.this,
									getString(R.string.error_network));
							myDialog.closeProgressDialog("CLOSE_DIALOG");
							finish();
						}
					}
					break;
				// Blacklist reply. A "result" of "1" means success, and "type" tells whether the
				// request added ("1") or removed ("2") the block.
				case HttpConstantUtil.MSG_ADDCHATBLACK_ACTION://加入黑名单
					AddChatBlackRs addChatBlackRs = msg.getData().getParcelable("result");
					if (addChatBlackRs == null) {
						myDialog.getToast(MainMyInfoActivity.this,getString(R.string.message_res_addblack_fail));
					} else if ("0".equals(addChatBlackRs.result)) {  // 1-成功；0-失败
						// On failure the server's own message is shown as the toast.
						myDialog.getToast(MainMyInfoActivity.this,addChatBlackRs.msg);
					} else if ("1".equals(addChatBlackRs.result)) {
						//1加入黑名单，2为解除黑名单状态
						if ("1".equals(addChatBlackRs.type)) { //1：加入黑名单
							// "3" is the isInBlack value that the rest of the class reads as
							// blacklisted, for example in initFriendInfoData and
							// dealWithTopRightButton.
							friendInfoEntity.isInBlack = "3";
							friendInfoService.saveSingleFriendInfo(friendInfoEntity);
							myDialog.getToast(MainMyInfoActivity.this, getString(R.string.message_res_addblack_success));
							// Fills the reused event with the pair just blocked before posting.
							// This activity is also registered, but onEvent ignores this event
							// type.
							event.myid = mLoginEntity.userid;
							event.friendId = friendInfoEntity.userid;
							EventBus.getDefault().post(event);
							// Hiding the follow/chat bar matches initFriendInfoData, which never
							// shows it for a blacklisted row.
							userInfoHolder.atten_chat_layout.setVisibility(View.GONE);
						} else if ("2".equals(addChatBlackRs.type)) { //2：解除黑名单状态
							// The reply may carry the current follow relation. Without it, the old
							// relation is kept.
							if (addChatBlackRs.key!=null) {
								friendInfoEntity.relation = addChatBlackRs.key.isattention; //关注状态
							}
							friendInfoEntity.isInBlack = "";
							// Writes the relation and an empty blacklist mark to the stored row.
							// addAttentionHandler then redraws the follow label from that
							// relation.
							friendInfoService.updateSingleFriendStatus(friendInfoEntity.userid,friendInfoEntity.relation,"");
							myDialog.getToast(MainMyInfoActivity.this,getString(R.string.message_res_removelack_success));
							addAttentionHandler();
							userInfoHolder.atten_chat_layout.setVisibility(View.VISIBLE);
							userInfoHolder.rightstatus_textview.setVisibility(View.VISIBLE);
						}
					}
					break;
			}
			// Returning false also lets Handler.handleMessage run, and that method is the empty
			// default for this Handler.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget looks up its views.
		setContentView(R.layout.activity_myinfo);
		loginService = new LoginService();
		MyApplicationProxy.getInstance().setActivity(this);
		myDialog = MyDialog.getInstance();
		friendInfoService = new FriendInfoService();
		mLevelManageLogic = new LevelManageLogic(this);
		// These three setup steps must run before any painting, because every painter uses fields
		// of userInfoHolder.
		initWidget();
		initListener();
		initWidgetInfo();
		// Must come before initInfoData, which needs the friendid and mLoginEntity that this call
		// sets.
		isPersonalInfo = isPersonalInfoMethod();  // 判断是否是本人的信息页面
		// Passing true paints cached rows only. The network request follows from onResume, which
		// runs after onCreate.
		initInfoData(true);
		// Registered last. onDestroy unregisters.
		EventBus.getDefault().register(this);
	}
	
	@Subscribe
	public void onEvent(MainMyInfoEvent event){
		// A logout event reruns the onResume logic, so the login row is read again. With no row
		// left, the page falls back to the guest layout, or to the other-user layout if a friendid
		// extra is present.
		if("退出登录".equals(event.type)){
			// Calling onResume directly repeats its whole sequence: state flags, layout reset and
			// a new network request.
			onResume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a global push flag each time the page comes back to the front.
		ConstantUtil.ISPUSHING = false;
		// Recomputed on every resume because the user may have logged in or out while another page
		// was on top.
		isPersonalInfo = isPersonalInfoMethod();  // 判断是否是本人的信息页面
		// The visibility frame is reset before the request, so it is correct even if no reply ever
		// arrives.
		initState();
		// Passing false sends the network request. The reply repaints through the handler.
		initInfoData(false);
		SMSDKLogic.setSMSign();
	}

	/**
	 * Looks up every view into the holder once and installs the scroll listener that fades in the
	 * top title.
	 */
	private void initWidget() {
		// An existing holder is reused, and only its view references are refreshed.
		if (userInfoHolder == null) {
			userInfoHolder = new UserInfoHolder();
		}
		userInfoHolder.scrollview = (MyScrollView) findViewById(R.id.scrollview);
		userInfoHolder.top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		userInfoHolder.leftBtn = (Button) findViewById(R.id.myinfo_leftBtn);
		userInfoHolder.rightBtn = (Button) findViewById(R.id.myinfo_rightBtn);
		userInfoHolder.topTitle = (TextView) findViewById(R.id.topTitle);
		// Fake bold draws the title bold through its Paint without changing the typeface.
		userInfoHolder.topTitle.getPaint().setFakeBoldText(true);
		userInfoHolder.userinfo_layout = (RelativeLayout) findViewById(R.id.userinfo_layout);
		userInfoHolder.myinfo_head_layout = (RelativeLayout) findViewById(R.id.myinfo_head_layout);
		userInfoHolder.user_login = (Button) findViewById(R.id.user_login);
		userInfoHolder.headphoto_iv = (ImageView) findViewById(R.id.headphoto_iv);
		userInfoHolder.userid_tv = (TextView) findViewById(R.id.userid_tv);
		userInfoHolder.rankingtype_layout = (RankingHorizontalScrollView) findViewById(R.id.rankingtype_layout);
		userInfoHolder.playstate_tv = (TextView) findViewById(R.id.playstate_tv);
		userInfoHolder.userinfo_name_textview = (TextView) findViewById(R.id.userinfo_name_textview);
		userInfoHolder.sex_iv = (ImageView) findViewById(R.id.sex_iv);
		userInfoHolder.editinfo_iv = (ImageView) findViewById(R.id.editinfo_iv);
		userInfoHolder.area_view = findViewById(R.id.area_view);
		userInfoHolder.userinfo_address_textview = (TextView) findViewById(R.id.userinfo_address_textview);
		userInfoHolder.fanscount_textview = (TextView) findViewById(R.id.fanscount_textview);
		userInfoHolder.attentioncount_textview = (TextView) findViewById(R.id.attentioncount_textview);
		userInfoHolder.privilege_layout = (LinearLayout) findViewById(R.id.privilege_layout);
		userInfoHolder.userwealthlever_view = findViewById(R.id.userwealthlever_view);
		userInfoHolder.usertalentlevel_view = findViewById(R.id.usertalentlevel_view);
		userInfoHolder.userexperience_view = findViewById(R.id.userexperience_view);
		userInfoHolder.usershine_view = findViewById(R.id.usershine_view);
		userInfoHolder.userinfo_level01_imageview = (ImageView) findViewById(R.id.userinfo_level01_imageview);
		userInfoHolder.usertalentlevel_imageview = (ImageView) findViewById(R.id.usertalentlevel_imageview);
		userInfoHolder.userexperience_imageview = (ImageView) findViewById(R.id.userexperience_imageview);
		userInfoHolder.myinfo_shine_img = (ImageView) findViewById(R.id.myinfo_shine_img);
		userInfoHolder.userinfo_buycar_imageview = (ImageView) findViewById(R.id.userinfo_buycar_imageview);
		userInfoHolder.myinfo_account_layout = (LinearLayout) findViewById(R.id.myinfo_account_layout);
		userInfoHolder.mygoldcorn_layout = (RelativeLayout) findViewById(R.id.mygoldcorn_layout);
		userInfoHolder.userinfo_myxiubi_textview = (TextView) findViewById(R.id.userinfo_myxiubi_textview);
		userInfoHolder.dynamic_layout = (RelativeLayout) findViewById(R.id.dynamic_layout);
		userInfoHolder.dynamic_textview = (TextView) findViewById(R.id.dynamic_textview);
		userInfoHolder.dynamic_title_tv = (TextView) findViewById(R.id.dynamic_title_tv);
		userInfoHolder.mygoldcorn_view = findViewById(R.id.mygoldcorn_view);
		userInfoHolder.dynamic_view = findViewById(R.id.dynamic_view);
		userInfoHolder.fansdevote_view = findViewById(R.id.fansdevote_view);
		userInfoHolder.userinfo_myxiudou_textview = (TextView) findViewById(R.id.userinfo_myxiudou_textview);
		userInfoHolder.fansdevote_layout = (RelativeLayout) findViewById(R.id.fansdevote_layout);
		userInfoHolder.playrecord_tv = (TextView) findViewById(R.id.playrecord_tv);
		userInfoHolder.daily_layout = (RelativeLayout) findViewById(R.id.daily_layout);
		userInfoHolder.integral_to_iv=(ImageView) findViewById(R.id.integral_to_iv);
		userInfoHolder.attention_layout = (LinearLayout) findViewById(R.id.attention_layout);
		userInfoHolder.fans_layout = (LinearLayout) findViewById(R.id.fans_layout);
		userInfoHolder.myinfo_ag_all_layout = (LinearLayout) findViewById(R.id.myinfo_ag_all_layout);
		userInfoHolder.myinfo_armygroup_layout = (RelativeLayout) findViewById(R.id.myinfo_armygroup_layout);
		userInfoHolder.armygroup_agtextview = (TextView) findViewById(R.id.armygroup_agtextview);
		userInfoHolder.personal_power_rl = (RelativeLayout) findViewById(R.id.personal_power_rl);
		userInfoHolder.power_value_tv = (TextView) findViewById(R.id.power_value_tv);
		userInfoHolder.armyname_tv = (TextView) findViewById(R.id.armyname_tv);
		userInfoHolder.ag_uncheck_persion_tv = (TextView) findViewById(R.id.ag_uncheck_persion_tv);
		userInfoHolder.ag_manager_rl = (RelativeLayout) findViewById(R.id.ag_manager_rl);
		userInfoHolder.presidend_layout = (LinearLayout) findViewById(R.id.presidend_layout);
		userInfoHolder.presidend_titlt_tv = (TextView) findViewById(R.id.presidend_titlt_tv);
		userInfoHolder.presidend_name_tv = (TextView) findViewById(R.id.presidend_name_tv);
		userInfoHolder.presidend_uncheck_persion_tv = (TextView) findViewById(R.id.presidend_uncheck_persion_tv);
		userInfoHolder.presidend_contribut_level_tv = (TextView) findViewById(R.id.presidend_contribut_level_tv);
		userInfoHolder.presidend_manager_rl = (RelativeLayout) findViewById(R.id.presidend_manager_rl);
		userInfoHolder.pretty_layout = (LinearLayout) findViewById(R.id.pretty_layout);
		userInfoHolder.prettyid_textview = (TextView) findViewById(R.id.prettyid_textview);
		userInfoHolder.teasure_rank_layout = (RelativeLayout) findViewById(R.id.teasure_rank_layout);
		userInfoHolder.medalcount_textview = (TextView) findViewById(R.id.medalcount_textview);
		userInfoHolder.gift_layout = (RelativeLayout) findViewById(R.id.gift_layout);
		userInfoHolder.giftcount_textview = (TextView) findViewById(R.id.giftcount_textview);
		userInfoHolder.goodsnum_layout = (RelativeLayout) findViewById(R.id.goodsnum_layout);
		userInfoHolder.cars_layout = (RelativeLayout) findViewById(R.id.cars_layout);
		userInfoHolder.headimages_rl = (RelativeLayout) findViewById(R.id.headimages_rl);
		userInfoHolder.task_and_devote_layout = (LinearLayout) findViewById(R.id.task_and_devote_layout);
		userInfoHolder.atten_chat_layout = (LinearLayout) findViewById(R.id.atten_chat_layout);
		userInfoHolder.leftstatus_layout = (LinearLayout) findViewById(R.id.leftstatus_layout);
		userInfoHolder.leftstatus_textview = (TextView) findViewById(R.id.leftstatus_textview);
		userInfoHolder.rightstatus_textview = (TextView) findViewById(R.id.rightstatus_textview);
		userInfoHolder.task_red_dit_tv = (TextView) findViewById(R.id.task_red_dit_tv);
		userInfoHolder.huiyuan_cell_lin = (LinearLayout) findViewById(R.id.huiyuan_cell_lin);
		userInfoHolder.huiyuan_to_open_tv = (TextView) findViewById(R.id.huiyuan_to_open_tv);
		// The title fades in as the page scrolls, using the name's position measured on the first
		// scroll.
		userInfoHolder.scrollview.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// In the guest layout the title stays transparent, as initState set it to alpha 0.
				if (userInfoHolder.user_login.getVisibility() == View.VISIBLE) {
					return;
				}
				// 首次滚动时记录名字栏的位置，之后按滚动距离渐显标题
				if (mTopTitleY <= 0){
					// The first scroll event only measures and sets no alpha. mTopTitleY becomes
					// the bottom of the name text in screen pixels, minus 48dp.
					int[] location = new int[2];
					userInfoHolder.userinfo_name_textview.getLocationOnScreen(location);
					mTopTitleY = location[1] + userInfoHolder.userinfo_name_textview.getHeight() - DipUtils.dip2px(MainMyInfoActivity.this, 48);
				}else {
					// Alpha is the scroll offset divided by the distance from the status bar to
					// the measured point. Example: mTopTitleY 600px, status bar 60px and offset
					// 270px give 270/540 = 0.5, and the title reaches full opacity at an offset of
					// 540px.
					userInfoHolder.topTitle.setAlpha((float) t / ((float) mTopTitleY - (float) PhoneInformationUtil.getInstance(MainMyInfoActivity.this).getStatusBarHeight()));
				}
			}
		});
	}

	/**
	 * Makes the header three quarters of the screen width tall. For example, a 1080px-wide screen
	 * gives an 810px header.
	 */
	private void initWidgetInfo() {
		// 设置背景头像的高的比例
		userInfoHolder.myinfo_head_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneInformationUtil.getInstance(
						this).getScreenW() * 3 / 4));
	}

	/**
	 * Every listener is the activity itself, and onClick dispatches on the view id.
	 */
	private void initListener() {
		userInfoHolder.leftBtn.setOnClickListener(this);
		userInfoHolder.rightBtn.setOnClickListener(this);
		userInfoHolder.user_login.setOnClickListener(this);
		userInfoHolder.headphoto_iv.setOnClickListener(this);
		userInfoHolder.mygoldcorn_layout.setOnClickListener(this);
		userInfoHolder.dynamic_layout.setOnClickListener(this);
		userInfoHolder.fansdevote_layout.setOnClickListener(this);
		userInfoHolder.daily_layout.setOnClickListener(this);
		userInfoHolder.attention_layout.setOnClickListener(this);
		userInfoHolder.fans_layout.setOnClickListener(this);
		userInfoHolder.task_and_devote_layout.setOnClickListener(this);
		userInfoHolder.myinfo_armygroup_layout.setOnClickListener(this);
		userInfoHolder.personal_power_rl.setOnClickListener(this);
		userInfoHolder.gift_layout.setOnClickListener(this);
		userInfoHolder.teasure_rank_layout.setOnClickListener(this);
		userInfoHolder.goodsnum_layout.setOnClickListener(this);
		userInfoHolder.cars_layout.setOnClickListener(this);
		userInfoHolder.playstate_tv.setOnClickListener(this);
		userInfoHolder.userwealthlever_view
				.setOnClickListener(this);
		userInfoHolder.usertalentlevel_view
				.setOnClickListener(this);
		userInfoHolder.userexperience_view
				.setOnClickListener(this);
		userInfoHolder.usershine_view.setOnClickListener(this);
		userInfoHolder.leftstatus_layout.setOnClickListener(this);
		userInfoHolder.rightstatus_textview.setOnClickListener(this);
		userInfoHolder.huiyuan_cell_lin.setOnClickListener(this);
	}

	/**
	 * Screen-pixel target for the title fade. It is 0 until the first scroll measures it, and it
	 * is not reset later.
	 */
	int mTopTitleY = 0;

	/**
	 * Resets visibility to one of four frames: guest without an id, guest viewing someone,
	 * logged-in user on the own page, and logged-in user viewing someone else. It only sets the
	 * frame; text and images come later from the painters.
	 */
	private void initState() {
		if (mLoginEntity == null) { // 用户没有登录
			// Guest with no id. The login button is shown, the profile block is hidden, and every
			// value is blanked, so nothing from a previous user stays on screen after logout.
			if (TextUtils.isEmpty(friendid)) { //没有朋友id和登录的id
				userInfoHolder.topTitle.setAlpha(0.0f);
				userInfoHolder.user_login.setVisibility(View.VISIBLE);
				userInfoHolder.userinfo_layout.setVisibility(View.GONE);
				userInfoHolder.rankingtype_layout.removeAllViews();
				// Glide is given the application context, so this load follows the application's
				// lifecycle rather than this activity's.
				Glide.with(getApplication())
						.load(R.drawable.unlogin_header_bg)
						.into(userInfoHolder.headphoto_iv);
				userInfoHolder.playstate_tv.setVisibility(View.GONE);
				userInfoHolder.privilege_layout.setVisibility(View.VISIBLE);

				userInfoHolder.userinfo_level01_imageview.setImageBitmap(null);
				userInfoHolder.userinfo_level01_imageview.setBackground(null);
				userInfoHolder.usertalentlevel_imageview.setImageBitmap(null);
				userInfoHolder.userexperience_imageview.setImageBitmap(null);
				userInfoHolder.myinfo_shine_img.setImageBitmap(null);

				// Passing true gives the own-page row set with an empty dynamic count.
				setDynamicInfo(true,"");
				userInfoHolder.userinfo_myxiubi_textview.setText("");
				userInfoHolder.mygoldcorn_layout.setVisibility(View.VISIBLE);
				userInfoHolder.userinfo_myxiudou_textview.setText("");
				userInfoHolder.task_red_dit_tv.setVisibility(View.GONE);
				userInfoHolder.mygoldcorn_layout.setVisibility(View.VISIBLE);

				userInfoHolder.fansdevote_layout.setVisibility(View.GONE);
				userInfoHolder.fansdevote_view.setVisibility(View.GONE);
				userInfoHolder.task_and_devote_layout.setVisibility(View.GONE);
				userInfoHolder.playrecord_tv.setText("");

				userInfoHolder.teasure_rank_layout.setVisibility(View.VISIBLE);
				userInfoHolder.medalcount_textview.setText("");

				userInfoHolder.gift_layout.setVisibility(View.VISIBLE);
				userInfoHolder.giftcount_textview.setText("");
				userInfoHolder.goodsnum_layout.setVisibility(View.VISIBLE);
				userInfoHolder.pretty_layout.setBackground(null);
				userInfoHolder.prettyid_textview.setText("");
				userInfoHolder.cars_layout.setVisibility(View.VISIBLE);
				userInfoHolder.userinfo_buycar_imageview.setImageBitmap(null);

				userInfoHolder.myinfo_ag_all_layout.setVisibility(View.VISIBLE);
				userInfoHolder.myinfo_armygroup_layout.setVisibility(View.VISIBLE);
				userInfoHolder.armyname_tv.setText("");
				userInfoHolder.ag_manager_rl.setVisibility(View.GONE);
				userInfoHolder.personal_power_rl.setVisibility(View.VISIBLE);
				userInfoHolder.power_value_tv.setText("");

				userInfoHolder.mygoldcorn_layout.setVisibility(View.VISIBLE);
				userInfoHolder.dynamic_layout.setVisibility(View.VISIBLE);
				userInfoHolder.daily_layout.setVisibility(View.VISIBLE);

			} else {
				// Guest viewing another user. The profile is shown, and the rows that only make
				// sense for one's own account are hidden.
				userInfoHolder.user_login.setVisibility(View.GONE);
				userInfoHolder.leftBtn.setVisibility(View.VISIBLE);
				userInfoHolder.userinfo_layout.setVisibility(View.VISIBLE);

				userInfoHolder.userinfo_address_textview
						.setVisibility(View.VISIBLE);

				userInfoHolder.mygoldcorn_layout.setVisibility(View.GONE);
				userInfoHolder.dynamic_layout.setVisibility(View.GONE);
				userInfoHolder.daily_layout.setVisibility(View.GONE);
			}
			// The VIP row starts hidden for guests. initFriendInfoData shows it again only when
			// the viewed user's server flag is set.
			userInfoHolder.huiyuan_cell_lin.setVisibility(View.GONE);//VIP初始化是默认隐藏的
		} else { //有id登录进来
			userInfoHolder.userinfo_layout.setVisibility(View.VISIBLE);
			userInfoHolder.userinfo_address_textview.setVisibility(View.VISIBLE);
			userInfoHolder.user_login.setVisibility(View.GONE);
			// On the own page the back button is hidden; the rows shown here are the ones for
			// one's own account.
			if (isPersonalInfo) { //显示用户自己的信息
				userInfoHolder.leftBtn.setVisibility(View.GONE);// 用户自己的只用查看， 不显示左侧按钮

				userInfoHolder.mygoldcorn_layout.setVisibility(View.VISIBLE);
				userInfoHolder.dynamic_layout.setVisibility(View.VISIBLE);
				userInfoHolder.daily_layout.setVisibility(View.VISIBLE);
			} else { // 显示别人的信息， 有关注状态；
				// On another user's page the back button, the top-right menu and the message label
				// are shown, and the own-account rows are hidden.
				userInfoHolder.leftBtn.setVisibility(View.VISIBLE);
				userInfoHolder.rightBtn.setVisibility(View.VISIBLE);
				userInfoHolder.rightstatus_textview.setVisibility(View.VISIBLE);

				userInfoHolder.mygoldcorn_layout.setVisibility(View.GONE);
				userInfoHolder.dynamic_layout.setVisibility(View.GONE);
				userInfoHolder.daily_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * isLoad true paints cached rows only. false sends a network request whose reply paints
	 * through the handler.
	 */
	private void initInfoData(boolean isLoad) { //isLoad=true 显示本地的；为false请求网络的数据
		// An empty friendid means a guest with nothing to show, so neither a cached paint nor a
		// request happens.
		if (TextUtils.isEmpty(friendid)) {  //没有登录信息的
			return; // 离开当前方法
		}
		if (isLoad) {  //本地访问
			if (isPersonalInfo) { // 获取自己的信息
				if (mLoginEntity != null
						&& !KOStringUtil.getInstance().isNull(
								mLoginEntity.userid)) {
					// The own page is painted from the stored login row. The null second argument
					// blanks the play record and hides the task dot, because those come only from
					// a reply.
					initLoginEntityData(mLoginEntity, null);
				}

			} else {
				if (KOStringUtil.getInstance().isNull(friendid)) {
					return;
				}
				// The other user's row is read from the friend cache; if it is missing, nothing is
				// painted until the reply arrives.
				friendInfoEntity = friendInfoService.getFriendInfo(friendid);
				if (friendInfoEntity != null) {
					// The medal count is set to "0" and the car image and pretty code are cleared
					// on the loaded object, which is not saved here. Those rows stay empty until
					// the network reply repaints them.
					friendInfoEntity.medalcount = "0";
					friendInfoEntity.carimage = null;
					friendInfoEntity.prettycode = null;
					initFriendInfoData(friendInfoEntity);
				}
			}
		} else {
			getUserinfo(); // 网络请求串
		}
	}

	/**
	 * Decides whose profile to show and, as side effects, reloads mLoginEntity and sets friendid.
	 * Without extras, a logged-in user gets the own page and a guest gets an empty friendid and
	 * false. An empty extra falls back to the login id when logged in. A non-empty extra is the
	 * own page only if it equals the login id. Example: extra "123" with login id "123" returns
	 * true; extra "456" returns false and keeps friendid "456".
	 */
	private boolean isPersonalInfoMethod() {
		mLoginEntity = DB_CommonData.getLoginInfo(this); //获取到表中的用户
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			//获取到跳转进来的id
			friendid = extras.getString("friendid");
			//判断跳转传入的id是不是空
			if (KOStringUtil.getInstance().isNull(friendid)) {
				// An empty extra with a guest returns false and keeps the empty or null extra as
				// friendid.
				if (mLoginEntity != null) {
					friendid = mLoginEntity.userid;
					return true;
				}
			} else {
				if (mLoginEntity != null
						&& !KOStringUtil.getInstance().isNull(
						mLoginEntity.userid)
						&& friendid.equals(mLoginEntity.userid)) {
					//从Intent获取的id和数据库存在的用户id一致的，所以取得是本地的用户数据
					return true;
				}
			}
		} else { //没有跳转信息
			if (mLoginEntity != null) {
				friendid = mLoginEntity.userid;
				return true;
			}
			friendid = "";
		}
		return false;
	}

	/**
	 * Paints the own page. At both call sites loginEntity and mLoginEntity are the same object, so
	 * mixing the two names inside is consistent. userInfoRsEntity is null for cached painting and
	 * supplies the play record and task text when the data comes from the network.
	 */
	private void initLoginEntityData(LoginEntity loginEntity,UserInfoRsEntity userInfoRsEntity) {
		RankingTypeLogic rankingTypeLogic = RankingTypeLogic.getInstance(MyApplicationProxy.getInstance().getApplication());
		// The rank medal strip is drawn from the allmedalmark field at a 20dp size.
		rankingTypeLogic.getRankingMark(
				userInfoHolder.rankingtype_layout,
				loginEntity.allmedalmark,
				DipUtils.dip2px(this, 20));
		//判断角色是不是主播
		if ((ChatroomUtil.isAnchor(
				mLoginEntity.role,
				ChatroomUtil.ANCHOR_MARK))){ //是主播
			// Anchors get the play-state label and the task/record row. Non-anchors have both
			// hidden.
			userInfoHolder.playstate_tv.setVisibility(View.VISIBLE);
			userInfoHolder.task_and_devote_layout.setVisibility(View.VISIBLE);
			// Authentication state "2" counts as passed, and any other value shows the
			// anchor-identity label. If passed and the server play flag is set, the label invites
			// the user to start a push; if passed without that flag, the label keeps its earlier
			// text.
			String anchorAuthenState = CommonData.getAnchorAuthenState(mLoginEntity.servermark);
			if (!"2".equals(anchorAuthenState)) { //未通过审核的情况下设置为主播身份
				userInfoHolder.playstate_tv.setText(getString(R.string.anchor_identity));
			} else if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_PLAYVIDEO)) { //判断服务器中的一些权限，
				userInfoHolder.playstate_tv.setText(getString(R.string.startpush)); //判断是否开启推流
			}
			// The play record text exists only in a network reply. Cached painting blanks it.
			if (userInfoRsEntity !=null
					&& !TextUtils.isEmpty(userInfoRsEntity.precorddes)){
				userInfoHolder.playrecord_tv.setText(userInfoRsEntity.precorddes);
			}else{
				userInfoHolder.playrecord_tv.setText("");
			}
			// The anchor status gates the own-page taps on the play-state label in onClick.
			mPersonalStatus = "2";
		} else {// 非主播
			userInfoHolder.task_and_devote_layout.setVisibility(View.GONE);
			userInfoHolder.playstate_tv.setVisibility(View.GONE);
			mPersonalStatus = "1";
		}

		// The top title gets the same name, so the scroll fade reveals it.
		userInfoHolder.topTitle.setText(loginEntity.username);
		userInfoHolder.userid_tv.setText(getString(R.string.userinfo_userid)
				+ loginEntity.userid); // 用户id
		userInfoHolder.userinfo_name_textview.setText(loginEntity.username); // 用户名
		userInfoHolder.editinfo_iv.setVisibility(View.VISIBLE); //修改用户信息页面;
		setHeaderImageView(loginEntity.bhiconurl, loginEntity.sex); //设置头像
		// The head-tap listener is replaced on every paint. It reads the current entity again when
		// tapped, not this argument.
		setHeadImgListener(mLoginEntity.bhiconurl);
		setAgeBg(loginEntity.sex); //用户性别
		setUserAddress(loginEntity.address); //用户地址
		// addAttentionHandler changes the follow label only when a friend row is loaded.
		addAttentionHandler(); //关注和取消关注的按钮显示
		// Counts are updated only when non-empty, so an empty value leaves the previous text.
		if (!TextUtils.isEmpty(loginEntity.attentioncount)) { //关注数
			userInfoHolder.attentioncount_textview.setText(loginEntity.attentioncount);
		}
		if (!TextUtils.isEmpty(loginEntity.fanscount)) { //粉丝数 (有文字的情况下显示数字)
			userInfoHolder.fanscount_textview.setText(loginEntity.fanscount);
		}

		// Draws the wealth, talent, experience and shine levels from the row's level fields.
		setLevelInfoData(loginEntity.role, loginEntity.shinelevel,
				loginEntity.richeslevel, loginEntity.talentlevel,
				loginEntity.experiencelevel);  //level 等级

		// Four cases, depending on whether gold and integral are present; a missing side prints
		// "0". Presence is tested on myIntegral, while the printed number comes from
		// myIntegralDou. Example: gold present and integral absent prints the formatted gold, the
		// treasure label, " / 0" and the gain label.
		if (!KOStringUtil.getInstance().isNull(loginEntity.myGold)
				&& !KOStringUtil.getInstance().isNull(loginEntity.myIntegral)) { //文字和积分获得的数量
			userInfoHolder.userinfo_myxiubi_textview.setText(CommonData.getformatMoney(loginEntity.myGold)
							+ getString(R.string.userinfo_res_treasure)
							+ " / "
							+ CommonData.getformatfltMoney(mLoginEntity.myIntegralDou)
							+ getString(R.string.userinfo_res_mygain)); // 秀币/秀豆
		} else if (KOStringUtil.getInstance().isNull(loginEntity.myGold)
				&& !KOStringUtil.getInstance().isNull(loginEntity.myIntegral)) {
			userInfoHolder.userinfo_myxiubi_textview.setText("0"
							+ getString(R.string.userinfo_res_treasure)
							+ " / "
							+ CommonData.getformatfltMoney(loginEntity.myIntegralDou)
							+ getString(R.string.userinfo_res_mygain)); // 秀币/秀豆
		} else if (!KOStringUtil.getInstance().isNull(loginEntity.myGold)
				&& KOStringUtil.getInstance().isNull(loginEntity.myIntegral)) {
			userInfoHolder.userinfo_myxiubi_textview.setText(CommonData.getformatMoney(loginEntity.myGold)
							+ getString(R.string.userinfo_res_treasure)
							+ " / 0" + getString(R.string.userinfo_res_mygain)); // 秀币/秀豆
		} else {
			userInfoHolder.userinfo_myxiubi_textview.setText("0"
							+ getString(R.string.userinfo_res_treasure) + " / 0"
							+ getString(R.string.userinfo_res_mygain)); // 秀币/秀豆
		}
		//会员购买判断
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_HASOPENHUIYUAN)){
			// Server-mark flags are copied to shared preferences for use by other pages. The VIP
			// key stores "2" when the flag is set and "1" otherwise, the reverse of the sign-in,
			// balloon, parking and collect keys below.
			SharePreferenceSave.getInstance(this).saveOnlyParameters("hasopenhuiyuan", "2");
		}else{
			SharePreferenceSave.getInstance(this).saveOnlyParameters("hasopenhuiyuan", "1");
		}
		//签到判断
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SIGNIN)){
			SharePreferenceSave.getInstance(this).saveOnlyParameters("signin", "1");
		}else{
			SharePreferenceSave.getInstance(this).saveOnlyParameters("signin", "2");
		}
		//气球判断
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_BALLOON)){
			SharePreferenceSave.getInstance(this).saveOnlyParameters("balloon", "1");
		}else{
			SharePreferenceSave.getInstance(this).saveOnlyParameters("balloon", "2");
		}
		//停靠判断
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_PARKING)){
			SharePreferenceSave.getInstance(this).saveOnlyParameters("parking", "1");
		}else{
			SharePreferenceSave.getInstance(this).saveOnlyParameters("parking", "2");
		}
		//收藏
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_COLLECT)){
			SharePreferenceSave.getInstance(this).saveOnlyParameters("collect", "1");
		}else{
			SharePreferenceSave.getInstance(this).saveOnlyParameters("collect", "2");
		}
		//会员购买
		//判断后台是否打开了vip开关,如果打开那就显示VIP按钮
		if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_HASOPENHUIYUANH5)){
			// The VIP row and its prompt appear only when the H5 VIP flag is set in servermark.
			// Otherwise the row is hidden.
			userInfoHolder.huiyuan_cell_lin.setVisibility(View.VISIBLE);
			userInfoHolder.huiyuan_to_open_tv.setVisibility(View.VISIBLE);
			//根据是否有描述判断不同的情况
			if (!TextUtils.isEmpty(mLoginEntity.scontent)){
				// scontent is split on "-" with trailing empty parts kept. Only the first part,
				// rendered as HTML, becomes the VIP prompt; for example "abc-def" shows "abc". An
				// empty first part leaves the earlier prompt text.
				String[] vipstr = mLoginEntity.scontent.split("-",-1);
				//打开VIP的字段数量
				if (vipstr!=null&&vipstr.length>0&&!TextUtils.isEmpty(vipstr[0])){
					userInfoHolder.huiyuan_to_open_tv.setText(Html.fromHtml(vipstr[0]));
				}
			}
		}else{
			userInfoHolder.huiyuan_cell_lin.setVisibility(View.GONE);
		}

		// 任务和话题
		if (userInfoRsEntity != null && userInfoRsEntity.taskkey !=null) {
			// The task text and red dot come only from a network reply. Cached painting hides the
			// dot and leaves the text unchanged.
			if (!KOStringUtil.getInstance().isNull(userInfoRsEntity.taskkey.tdes)) {
				userInfoHolder.userinfo_myxiudou_textview.setText(userInfoRsEntity.taskkey.tdes);
			} else {
				userInfoHolder.userinfo_myxiudou_textview.setText("");
			}
			// An iscomplete of "1" shows the red dot. Any other value hides it.
			if ("1".equals(userInfoRsEntity.taskkey.iscomplete)) {
				userInfoHolder.task_red_dit_tv.setVisibility(View.VISIBLE);
			} else {
				userInfoHolder.task_red_dit_tv.setVisibility(View.GONE);
			}
		} else {
			userInfoHolder.task_red_dit_tv.setVisibility(View.GONE);
		}

		// The medal/gift and car/pretty-code rows must be set before showPrivilegeView, which
		// reads their visibility.
		setMedalAndGiftCount(loginEntity.medalcount, loginEntity.giftcount); // 设置奖牌和礼物数

		setLoginEntityPrivilege(loginEntity.carimage, loginEntity.prettycode); // 显示座驾和靓号

		// A leveltype of "2" paints the sociaty block. Anything else paints the army-group block.
		if ("2".equals(loginEntity.leveltype)) { //1-军团等级  2-社团等级
			handlerPresidentInfo(loginEntity.servermark, loginEntity.role, loginEntity.sociatyid, loginEntity.sociatyname, loginEntity.sociatyvaluelevel, loginEntity.unpscheck, loginEntity.agshortname, loginEntity.agname, loginEntity.agvaluelevel);
		} else {
			handlerArmyGrounpInfo(loginEntity.servermark, loginEntity.role, loginEntity.groupid, loginEntity.agshortname, loginEntity.agname, loginEntity.aglevel, loginEntity.agvaluelevel, loginEntity.unpscheck);
		}

		showPrivilegeView(); // 显示获得的荣耀
		// The fans-devote strip appears only for anchors.
		serFansDevoteUser(mLoginEntity.role, mLoginEntity.dlist); // 显示粉丝贡献用户；
		// The follow/chat bar is never shown on the own page.
		userInfoHolder.atten_chat_layout.setVisibility(View.GONE);

		// true selects the own-page row set; the dynamic count comes from the login row.
		setDynamicInfo(true,mLoginEntity.dyncount);
	}

	/**
	 * Paints another user's page from a friend row, whether cached or just converted from a reply.
	 * It ends by setting mPersonalStatus to "3" or "4", which gates the follow, message and
	 * play-state taps.
	 */
	private void initFriendInfoData(FriendInfoEntity friendInfoEntity) { // 显示朋友的信息内容；
		RankingTypeLogic rankingTypeLogic = RankingTypeLogic.getInstance(this);
		rankingTypeLogic.getRankingMark(userInfoHolder.rankingtype_layout,
				friendInfoEntity.allmedalmark,
				DipUtils.dip2px(this, 20));
		// The play-state label comes from roomisonline, not from the anchor role, on this path.
		isOnline(friendInfoEntity.roomisonline);

		userInfoHolder.topTitle.setText(friendInfoEntity.username);
		userInfoHolder.editinfo_iv.setVisibility(View.GONE);
		userInfoHolder.userid_tv.setText(getString(R.string.userinfo_userid)
				+ friendInfoEntity.userid); //userId
		userInfoHolder.userinfo_name_textview
				.setText(friendInfoEntity.username); //名字
		userInfoHolder.rightstatus_textview.setVisibility(View.GONE);
		setHeaderImageView(friendInfoEntity.bhiconurl, friendInfoEntity.sex);//设置头像
		// The head-tap listener reads friendInfoEntity again when tapped, so it follows whichever
		// row was painted last.
		setHeadImgListener(friendInfoEntity.bhiconurl);
		setAgeBg(friendInfoEntity.sex); // 设置性别；
		setUserAddress(friendInfoEntity.address);// 显示地址

		if (!TextUtils.isEmpty(friendInfoEntity.attentioncount)) {
			userInfoHolder.attentioncount_textview
					.setText(friendInfoEntity.attentioncount);//关注数
		}
		if (!TextUtils.isEmpty(friendInfoEntity.fanscount)) {
			userInfoHolder.fanscount_textview
					.setText(friendInfoEntity.fanscount);
		}

		// 判断是否开启会员
		if (CommonData
				.getServerMarkStatus(friendInfoEntity.servermark, CommonData.KEY_HASOPENHUIYUANH5)) {
			// The VIP row's visibility follows the viewed user's server flag. Its prompt text is
			// not touched here.
			userInfoHolder.huiyuan_cell_lin.setVisibility(View.VISIBLE);
		} else {
			userInfoHolder.huiyuan_cell_lin.setVisibility(View.GONE);
		}

		setMedalAndGiftCount(friendInfoEntity.medalcount,
				friendInfoEntity.giftcount);
		setLoginEntityPrivilege(friendInfoEntity.carimage,
				friendInfoEntity.prettycode);

		if ("2".equals(friendInfoEntity.leveltype)) { //1-军团等级  2-社团等级
			// Other users get no server mark or pending count. Those values only matter while
			// isPersonalInfo is true.
			handlerPresidentInfo(null, friendInfoEntity.role,
					friendInfoEntity.sociatyid, friendInfoEntity.sociatyname,
					friendInfoEntity.sociatyvaluelevel, null,
					friendInfoEntity.agshortname, friendInfoEntity.agname,
					friendInfoEntity.agvaluelevel);
		} else {
			handlerArmyGrounpInfo(null, friendInfoEntity.role,
					friendInfoEntity.groupid, friendInfoEntity.agshortname,
					friendInfoEntity.agname, friendInfoEntity.aglevel,
					friendInfoEntity.agvaluelevel, null);
		}

		setLevelInfoData(friendInfoEntity.role, friendInfoEntity.shinelevel,
				friendInfoEntity.richeslevel, friendInfoEntity.talentlevel,
				friendInfoEntity.experiencelevel);

		// A blacklisted row ("3") hides the follow/chat bar. Relation "1" shows the
		// already-followed label and "2" the follow label; any other relation leaves the bar as it
		// was.
		if ("3".equals(friendInfoEntity.isInBlack)) {
			userInfoHolder.atten_chat_layout.setVisibility(View.GONE);
		} else if ("1".equals(friendInfoEntity.relation)) { //关注状态
			userInfoHolder.atten_chat_layout.setVisibility(View.VISIBLE);
			userInfoHolder.leftstatus_textview.setText(getString(R.string.userinfo_res_areadyattention)); //显示关注
			userInfoHolder.leftstatus_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));  //重新设置文字颜色
		} else if ("2".equals(friendInfoEntity.relation)) {
			userInfoHolder.atten_chat_layout.setVisibility(View.VISIBLE);
			userInfoHolder.leftstatus_textview.setText(getString(R.string.userinfo_res_addattention));
			userInfoHolder.leftstatus_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
		}
		// The message label is shown whatever the relation or blacklist state, although the bar
		// that holds it may be hidden.
		userInfoHolder.rightstatus_textview.setVisibility(View.VISIBLE);
		userInfoHolder.rightstatus_textview.setText(getString(R.string.userinfo_res_sendmessage));

		showPrivilegeView(); // 显示荣耀

		serFansDevoteUser(friendInfoEntity.role, friendInfoEntity.dlist); // 粉丝贡献用户
		// 状态
		if (ChatroomUtil.isAnchor(friendInfoEntity.role,ChatroomUtil.ANCHOR_MARK)) { //判断是否是主播
			// "4" lets a tap on the play-state label enter a live room; "3" lets it enter only for
			// roomisonline "2".
			mPersonalStatus = "4";
		} else {
			mPersonalStatus = "3";
		}

		// false selects the other-user row set.
		setDynamicInfo(false,friendInfoEntity.dyncount);
	}

	/*
	 * 设置空间动态参数
	 */
	private void setDynamicInfo(boolean isSelf,String dynamicCount){
		// isSelf true shows the gold, dynamic and daily rows with the own title. false shows only
		// the dynamic row, with the other-user title, and hides the gold row, the daily row and
		// the dynamic divider.
		if (isSelf) {
			userInfoHolder.mygoldcorn_layout.setVisibility(View.VISIBLE);
			userInfoHolder.mygoldcorn_view.setVisibility(View.VISIBLE);
			userInfoHolder.dynamic_layout.setVisibility(View.VISIBLE);
			userInfoHolder.dynamic_view.setVisibility(View.VISIBLE);
			userInfoHolder.dynamic_title_tv.setText(getString(R.string.dynamic_my));
			userInfoHolder.daily_layout.setVisibility(View.VISIBLE);
		} else {
			userInfoHolder.mygoldcorn_layout.setVisibility(View.GONE);
			userInfoHolder.mygoldcorn_view.setVisibility(View.GONE);
			userInfoHolder.dynamic_layout.setVisibility(View.VISIBLE);
			userInfoHolder.dynamic_view.setVisibility(View.GONE);
			userInfoHolder.dynamic_title_tv.setText(getString(R.string.dynamic_ta));
			userInfoHolder.daily_layout.setVisibility(View.GONE);
		}

		// A null or empty count blanks the number rather than leaving the previous user's count.
		if (!TextUtils.isEmpty(dynamicCount)){
			userInfoHolder.dynamic_textview.setText(dynamicCount);
		}else{
			userInfoHolder.dynamic_textview.setText("");
		}
	}

	/**
	 * "1" and "2" each show the play-state label with their own text. Null, empty or any other
	 * value hides and blanks it. onClick enters the room on "1" for anchors and on "2" for other
	 * users.
	 */
	private void isOnline(String roomIsLine) {
		if (TextUtils.isEmpty(roomIsLine)) {
			userInfoHolder.playstate_tv.setVisibility(View.GONE);
			userInfoHolder.playstate_tv.setText("");
		} else {
			if (roomIsLine.equals("1")) {
				userInfoHolder.playstate_tv.setVisibility(View.VISIBLE);
				userInfoHolder.playstate_tv
						.setText(getString(R.string.userinfo_res_onlineing));
			} else if ("2"
					.equals(roomIsLine)) {
				userInfoHolder.playstate_tv.setVisibility(View.VISIBLE);
				userInfoHolder.playstate_tv
						.setText(getString(R.string.userinfo_res_tailafter));

			} else {
				userInfoHolder.playstate_tv.setVisibility(View.GONE);
				userInfoHolder.playstate_tv.setText("");
			}
		}
	}

	/**
	 * A medal count that is empty, "0" or the zero-count text is treated as no medals and blanks
	 * the number. Every branch keeps the medal row and gift divider visible. The gift count is
	 * shown only on the own page; other users' gift row is hidden.
	 */
	private void setMedalAndGiftCount(String medalcount, String giftcount) {
		if (TextUtils.isEmpty(medalcount) || medalcount.equals("0")
				|| ("0个").equals(medalcount)) {
			if (isPersonalInfo) {  //显示当前用户的位置奖牌的信息显示区域
				userInfoHolder.teasure_rank_layout.setVisibility(View.VISIBLE);
				userInfoHolder.medalcount_textview.setText("");
				// The gift divider is not held in userInfoHolder, so it is looked up again on each
				// call.
				findViewById(R.id.gift_view).setVisibility(View.VISIBLE);
			} else {
				userInfoHolder.teasure_rank_layout.setVisibility(View.VISIBLE);
				userInfoHolder.medalcount_textview.setText("");
				findViewById(R.id.gift_view).setVisibility(View.VISIBLE);
			}
		} else {
			userInfoHolder.medalcount_textview.setText(medalcount);
			userInfoHolder.teasure_rank_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.gift_view).setVisibility(View.VISIBLE);
		}

		// On the own page a zero or empty gift count blanks the number but keeps the row. For
		// other users the row is hidden.
		if (isPersonalInfo) {
			if (!TextUtils.isEmpty(giftcount) && !giftcount.equals("0")
					&& !("0个").equals(giftcount)) {
				userInfoHolder.giftcount_textview.setText(giftcount);
				userInfoHolder.gift_layout.setVisibility(View.VISIBLE);
			} else {
				userInfoHolder.gift_layout.setVisibility(View.VISIBLE);
				userInfoHolder.giftcount_textview.setText("");
			}
		} else {
			userInfoHolder.gift_layout.setVisibility(View.GONE);
			userInfoHolder.giftcount_textview.setText("");
		}
	}

	/**
	 * The car image is loaded with Glide when a URL is present and cleared otherwise. The car row
	 * is visible in every case.
	 */
	private void setLoginEntityPrivilege(String carimgurl,String prettycode) {
		//用户的座驾信息
		if (!TextUtils.isEmpty(carimgurl)) {
			Glide.with(MyApplicationProxy.getInstance().getApplication()).load(carimgurl).into(userInfoHolder.userinfo_buycar_imageview);
			userInfoHolder.cars_layout.setVisibility(View.VISIBLE);
		} else {
			if (isPersonalInfo) {
				userInfoHolder.userinfo_buycar_imageview.setImageBitmap(null);
				userInfoHolder.cars_layout.setVisibility(View.VISIBLE);
			} else {
				userInfoHolder.userinfo_buycar_imageview.setImageBitmap(null);
				userInfoHolder.cars_layout.setVisibility(View.VISIBLE);
			}
		}

		if (!TextUtils.isEmpty(prettycode)) { // 以"-"分隔，第二段为靓号，第三段为类型
			// The pretty code needs at least three "-" parts: the second is the displayed number,
			// and the third picks the background and text color. Example: "p-8888-t" shows "8888"
			// styled by "t". With fewer parts, the text and style are left as they were, while the
			// row is still shown.
			String[] strings = prettycode.split("-", -1);
			if (strings.length > 2) {
				userInfoHolder.prettyid_textview.setText(strings[1]); //靓号的数字
				userInfoHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(strings[2]));
				userInfoHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(strings[2])); //靓号的颜色
				// Applies the pretty-code font style to the number once the type-based colors are
				// set.
				TLiveLocalResourceUtil utils = new TLiveLocalResourceUtil(this); //字体样式
				utils.setPrettyCodeTextViewStyles(userInfoHolder.prettyid_textview, true);
			}
			userInfoHolder.goodsnum_layout.setVisibility(View.VISIBLE);
		} else {
			// Without a code, the background is removed and the color is reset using an empty
			// type. The row itself stays visible.
			if (isPersonalInfo) {
				userInfoHolder.pretty_layout.setBackground(null);
				userInfoHolder.prettyid_textview.setText("");
				userInfoHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(""));
				userInfoHolder.goodsnum_layout.setVisibility(View.VISIBLE);
			} else {
				userInfoHolder.pretty_layout.setBackground(null);
				userInfoHolder.prettyid_textview.setText("");
				userInfoHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(""));
				userInfoHolder.goodsnum_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The whole section is hidden only when all four rows are GONE. Both painters call
	 * setLoginEntityPrivilege first, which shows the car row, so after a paint the section is
	 * visible.
	 */
	private void showPrivilegeView() {
		if (userInfoHolder.teasure_rank_layout.getVisibility() == View.GONE //奖励排名
				&& userInfoHolder.gift_layout.getVisibility() == View.GONE // 礼物排名
				&& userInfoHolder.goodsnum_layout.getVisibility() == View.GONE // 靓号
				&& userInfoHolder.cars_layout.getVisibility() == View.GONE) { // 座驾
			userInfoHolder.privilege_layout.setVisibility(View.GONE); // 已获得的荣誉
		} else {
			userInfoHolder.privilege_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With a role, a rich-key entity is looked up from it and passed to the level drawer; without
	 * one, the drawer gets null. The talent and experience icons are always replaced. The shine
	 * image changes only for a non-empty shine level, so an empty one leaves the previous image.
	 */
	private void setLevelInfoData(String role, String shinelevel,
			String richeslevel, String talentlevel, String experiencelevel) {
		if (!TextUtils.isEmpty(role)){  //获取财富等级
			RichKeyEntity richKeyEntity = LevelManageLogic.getUserLevelEntity(role,"1000");
			mLevelManageLogic.setRichLevelBgResource(findViewById(R.id.richlevel_relative),richKeyEntity, richeslevel, "40", "16", null);
		}else{
			mLevelManageLogic.setRichLevelBgResource(findViewById(R.id.richlevel_relative),null, richeslevel, "40", "16",null);
		}

		userInfoHolder.usertalentlevel_imageview.setImageResource(ChatroomUtil
				.getTalentLevelDrawableID(talentlevel)); // 天赋等级
		userInfoHolder.userexperience_imageview
				.setImageResource(ChatroomUtil
						.getExperienceLevelDrawableID(experiencelevel)); // 经验等级
		//用户闪耀等级
		if (!TextUtils.isEmpty(shinelevel)) {
			ShowGifUtil.getInstance(this).showShineLevel(shinelevel, userInfoHolder.myinfo_shine_img);
		}
	}

	/**
	 * Paints the sociaty block. Both group sections are hidden first, so only the one chosen below
	 * shows.
	 */
	private void handlerPresidentInfo(String servermark, String role,String sociatyid, String sociatyname, String sociatyvaluelevel,String unpscheck, String agshortname, String agname,String agvaluelevel) {
		userInfoHolder.presidend_layout.setVisibility(View.GONE);
		userInfoHolder.myinfo_ag_all_layout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(sociatyid)) {
			userInfoHolder.presidend_layout.setVisibility(View.VISIBLE); //显示社长或队长
			userInfoHolder.presidend_name_tv.setText(sociatyname); //社长名字
			// The sociaty value level is shown as stars through agLevel.
			agLevel(userInfoHolder.presidend_contribut_level_tv, sociatyvaluelevel);  //社长等级

			if (isPersonalInfo) { //展示用户自己
				userInfoHolder.presidend_titlt_tv
						.setText(getString(R.string.president_my)); //显示我的社长
				boolean isShowMangerMarkStatus = false; // 是否能够显示管理入口
				// servermark is split on "-". The manager entry appears only when there are at
				// least nine parts and the ninth is "1". Example: "0-0-0-0-0-0-0-0-1" shows it,
				// while an eight-part mark hides it.
				if (!TextUtils.isEmpty(servermark)) {
					String[] marks = servermark.split("-", -1);
					if (marks.length >= 9 && "1".equals(marks[8])) { // 表示社团有管理入口
						isShowMangerMarkStatus = true;
					}
				}
				if (isShowMangerMarkStatus) {
					userInfoHolder.presidend_manager_rl.setVisibility(View.VISIBLE);
					// Pending-count badge. An empty, non-numeric, zero or negative value hides it.
					// 1 to 99 shows the number, and above 99 shows the capped text. Example: "7"
					// shows "7" and "150" shows the capped text. Both visible cases use the same
					// 5dp side padding.
					if (!TextUtils.isEmpty(unpscheck)) {//未审核人数
						if (CommonData.isNumeric(unpscheck)) {
							int value = Integer.valueOf(unpscheck);
							if (value > 0) {
								userInfoHolder.presidend_uncheck_persion_tv.setVisibility(View.VISIBLE);
								if (value >= 10) {
									userInfoHolder.presidend_uncheck_persion_tv.setPadding(DipUtils.dip2px(MainMyInfoActivity.this, 5), 0,DipUtils.dip2px(MainMyInfoActivity.this, 5), 0);
									if (value > 99) {
										userInfoHolder.presidend_uncheck_persion_tv.setText(getString(R.string.num_ninety_nine_more));
									} else {
										userInfoHolder.presidend_uncheck_persion_tv.setText(unpscheck);
									}
								} else {
									userInfoHolder.presidend_uncheck_persion_tv.setPadding(DipUtils.dip2px(MainMyInfoActivity.this, 5), 0,DipUtils.dip2px(MainMyInfoActivity.this, 5), 0);
									userInfoHolder.presidend_uncheck_persion_tv.setText(unpscheck);
								}
							} else {
								userInfoHolder.presidend_uncheck_persion_tv.setVisibility(View.GONE);
							}
						} else {
							userInfoHolder.presidend_uncheck_persion_tv.setVisibility(View.GONE);
						}
					} else {
						userInfoHolder.presidend_uncheck_persion_tv.setVisibility(View.GONE);
					}
				} else {
					userInfoHolder.presidend_manager_rl.setVisibility(View.GONE);
				}

			} else { //展示其他用户信息
				// Other users get the "others" title, and the manager entry stays hidden.
				userInfoHolder.presidend_titlt_tv
						.setText(getString(R.string.president_others));
				userInfoHolder.presidend_manager_rl.setVisibility(View.GONE);  //隐藏管理页面
			}
		} else {
			userInfoHolder.presidend_layout.setVisibility(View.GONE); // 隐藏社长或者团长的信息
		}
		// 用户是主播
		if (!TextUtils.isEmpty(role)
				&& ChatroomUtil.isAnchor(role, ChatroomUtil.ANCHOR_MARK)) {
			// An anchor with no sociaty shows the occupied army-group section instead, through
			// setAnchorAg.
			if (TextUtils.isEmpty(sociatyid)) {
				setAnchorAg(agname, agshortname, agvaluelevel);
			}
		}
	}

	/**
	 * Paints the army-group block. It shows the section and power row only when a group id exists,
	 * then lets the anchor repaint below override parts of it.
	 */
	private void handlerArmyGrounpInfo(String servermark, String role,
			String groupid, String agshortname, String agname, String aglevel,
			String agvaluelevel, String unpscheck) { // 军团或队长信息
		userInfoHolder.presidend_layout.setVisibility(View.GONE);
		userInfoHolder.myinfo_ag_all_layout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(groupid)) {
			userInfoHolder.myinfo_ag_all_layout.setVisibility(View.VISIBLE);
			userInfoHolder.personal_power_rl.setVisibility(View.VISIBLE); //显示军团的信息
			if (isPersonalInfo) { // 用户本人团长信息
				userInfoHolder.armygroup_agtextview
						.setText(getString(R.string.armygroup_res_myarmygroup)); //我所在的军团
				// 服务器标志展示管理入口
				boolean isShowMangerMarkStatus = CommonData.getServerMarkStatus(servermark, CommonData.KEY_ARMYCHIEF);  //管理入口
				if (isShowMangerMarkStatus) {
					userInfoHolder.ag_manager_rl.setVisibility(View.VISIBLE); // 显示管理入口；
					// Same badge rule as the sociaty block: hidden for empty, non-numeric or
					// non-positive values, the number for 1 to 99, and the capped text above 99.
					if (!TextUtils.isEmpty(unpscheck)) {
						if (CommonData.isNumeric(unpscheck)) {
							int value = Integer.valueOf(unpscheck);
							if (value > 0) {
								userInfoHolder.ag_uncheck_persion_tv
										.setVisibility(View.VISIBLE);
								if (value >= 10) {
									userInfoHolder.ag_uncheck_persion_tv.setPadding(DipUtils.dip2px(MainMyInfoActivity.this, 5), 0,DipUtils.dip2px(MainMyInfoActivity.this, 5), 0);
									if (value > 99) {
										userInfoHolder.ag_uncheck_persion_tv
												.setText(getString(R.string.num_ninety_nine_more));
									} else {
										userInfoHolder.ag_uncheck_persion_tv
												.setText(unpscheck);
									}
								} else {
									userInfoHolder.ag_uncheck_persion_tv.setPadding(DipUtils.dip2px(MainMyInfoActivity.this, 5), 0,DipUtils.dip2px(MainMyInfoActivity.this, 5), 0);
									userInfoHolder.ag_uncheck_persion_tv
											.setText(unpscheck);
								}
							} else {
								userInfoHolder.ag_uncheck_persion_tv
										.setVisibility(View.GONE);
							}
						} else {
							userInfoHolder.ag_uncheck_persion_tv
									.setVisibility(View.GONE);
						}
					} else {
						userInfoHolder.ag_uncheck_persion_tv
								.setVisibility(View.GONE);
					}
				} else {
					userInfoHolder.ag_manager_rl.setVisibility(View.GONE); // 隐藏管理入口；
				}
			} else { // 别人的团
				userInfoHolder.armygroup_agtextview
						.setText(getString(R.string.armygroup_res_himarmygroup));
				userInfoHolder.ag_manager_rl.setVisibility(View.GONE); // 隐藏管理入口；
			}

			// Fills in the group name and the star rating.
			handlerAgInfo(agshortname, aglevel, agname, agvaluelevel); //军团信息

		} else { // 军团信息为空，整个入口隐藏掉；
			userInfoHolder.myinfo_ag_all_layout.setVisibility(View.GONE);
		}
		// 用户是主播时：
		if (!TextUtils.isEmpty(role)
				&& ChatroomUtil.isAnchor(role, ChatroomUtil.ANCHOR_MARK)) {
			// This runs after the group painting, so for anchors the section gets the occupied
			// title and the power and manager rows are hidden, whatever was set above.
			setAnchorAg(agname, agshortname, agvaluelevel);
		}
	}

	/**
	 * 处理好友的军团信息
	 */
	private void handlerFriendInfoAGInfo(FriendInfoEntity friendinfoentity) { //军队信息
		// 显示军团信息
		if (!TextUtils.isEmpty(friendinfoentity.role)) { //有角色信息
			if (ChatroomUtil.isAnchor(friendinfoentity.role, ChatroomUtil.ANCHOR_MARK)) { //是否是主播
				setAnchorAg(friendinfoentity.agname,
						friendinfoentity.agshortname,
						friendinfoentity.agvaluelevel);
			} else {
				if (!TextUtils.isEmpty(friendinfoentity.groupid)) {//如果有AG团体id， 那就显示军队的一些信息， 如果没有就不显示了；
					userInfoHolder.myinfo_ag_all_layout.setVisibility(View.VISIBLE);
					userInfoHolder.armygroup_agtextview
							.setText(getString(R.string.armygroup_res_himarmygroup));
					handlerAgInfo(friendinfoentity.agshortname,
							friendinfoentity.aglevel, friendinfoentity.agname,
							friendinfoentity.agvaluelevel);
				} else {
					userInfoHolder.myinfo_ag_all_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置军团信息
	 */
	private void handlerAgInfo(String agshortname, String aglevel,
			String agname, String agvaluelevel) { //展示军队信息
		// The name text is overwritten only when non-empty, so an empty name leaves the previous
		// text. The star rating is updated on every call.
		if (!TextUtils.isEmpty(agname)) { //军队信息有名字
			userInfoHolder.armyname_tv.setTextColor(getResources().getColor(R.color.ue_color_999999));
			userInfoHolder.armyname_tv.setText(agname); //设置军团名字
		}
		agLevel(userInfoHolder.power_value_tv, agvaluelevel);  //等级对应的星星
	}

	/**
	 * 设置主播 军团信息
	 */
	private void setAnchorAg(String agname, String agshortname, // 设置主播
			String agvaluelevel) {
		// Anchor view of the group section: it is shown with the occupied title, and the power and
		// manager rows are hidden. Presence is judged by the short name, while the full name is
		// what gets displayed. With no short name the whole section is hidden, even though the
		// unoccupied text is also set.
		userInfoHolder.myinfo_ag_all_layout.setVisibility(View.VISIBLE);
		userInfoHolder.personal_power_rl.setVisibility(View.GONE);
		userInfoHolder.ag_manager_rl.setVisibility(View.GONE); // 隐藏管理入口；
		userInfoHolder.armygroup_agtextview.setText(getResources().getString(R.string.armygroup_res_occupy_armygroup));
		//展示占领军团信息
		if (!TextUtils.isEmpty(agshortname)) {//占领军团有信息
			userInfoHolder.armyname_tv.setTextColor(getResources().getColor(R.color.ue_color_999999));
			userInfoHolder.armyname_tv.setText(agname); //设置占领的军团名字
		} else {
			userInfoHolder.myinfo_ag_all_layout.setVisibility(View.GONE);
			userInfoHolder.armyname_tv.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			userInfoHolder.armyname_tv.setText(getResources().getString(R.string.armygroup_res_unoccag));
		}
	}

	private void setHeaderImageView(String url, String sex) { //设置头像
		// Glide shows the default room image while loading and on error, including a null or empty
		// URL.
		Glide.with(getApplication()).load(url).placeholder(R.drawable.liveroom_default_bg).error(R.drawable.liveroom_default_bg).into(userInfoHolder.headphoto_iv);
	}

	/**
	 * 等级对应星星显示
	 */
	private void agLevel(TextView ageTextView, String aglevel) { //判断军团等级
		// The color and 14sp text size are set on every call. The level is parsed as an int, and
		// null or non-numeric text becomes 0.
		ageTextView.setTextColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.uyi_agvalue_bg));
		ageTextView.setTextSize(14);
		int aglevel_int = 0;
		try {
			aglevel_int = Integer.parseInt(aglevel);
		} catch (Exception e) {
		}
		// Level n gives n/2 filled stars, plus one outline star when n is odd; for example, 7
		// gives three filled and one outline. 0 and anything outside 1 to 10 show a single outline
		// star, the same as level 1.
		switch (aglevel_int) {
			case 1:
				ageTextView.setText("☆");
				break;
			case 2:
				ageTextView.setText("★");
				break;
			case 3:
				ageTextView.setText("★☆");
				break;
			case 4:
				ageTextView.setText("★★");
				break;
			case 5:
				ageTextView.setText("★★☆");
				break;
			case 6:
				ageTextView.setText("★★★");
				break;
			case 7:
				ageTextView.setText("★★★☆");
				break;
			case 8:
				ageTextView.setText("★★★★");
				break;
			case 9:
				ageTextView.setText("★★★★☆");
				break;
			case 10:
				ageTextView.setText("★★★★★");
				break;
			default:
				ageTextView.setText("☆");
				break;
		}
	}

	/**
	 * 显示性别
	 */
	private void setAgeBg(String sex) {
		// "1" shows the female icon and "0" the male icon. Any other value, or an empty one,
		// leaves the previous icon.
		if (!TextUtils.isEmpty(sex)) {
			if ("1".equals(sex)) {
				userInfoHolder.sex_iv.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.userinfo_woman)); // 女生
			} else if ("0".equals(sex)) {
				userInfoHolder.sex_iv.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.userinfo_man)); // 男生；
			}
		}
	}

	/**
	 * The address is split on single spaces. The second part is shown if there is one, otherwise
	 * the first; for example "P C D" shows "C". An empty address, or one equal to the
	 * not-filled-in text, hides both the address and its divider.
	 */
	private void setUserAddress(String address) {
		if (!TextUtils.isEmpty(address)) { //地址不为空
			if (!(getString(R.string.userinfo_res_unwrite)).equals(address)) { //已填写
				userInfoHolder.userinfo_address_textview.setVisibility(View.VISIBLE);
				userInfoHolder.area_view.setVisibility(View.VISIBLE);
				String[] addressS = address.split(" "); //按空格切成字符串数组
				if (addressS.length > 1) {
					userInfoHolder.userinfo_address_textview.setText(addressS[1]);//选出地区信息
				} else {
					userInfoHolder.userinfo_address_textview.setText(addressS[0]); //选出省级信息
				}
			} else {
				userInfoHolder.userinfo_address_textview.setVisibility(View.GONE);
				userInfoHolder.area_view.setVisibility(View.GONE);
			}
		} else {
			userInfoHolder.userinfo_address_textview.setVisibility(View.GONE);
			userInfoHolder.area_view.setVisibility(View.GONE);
		}
	}

	private void setDefaultHeaderIcon(String sex, ImageView headphotoIv) {
		if ("1".equals(sex)) { // 女生
			headphotoIv.setImageBitmap(BitmapFactory.decodeResource(
					MyApplicationProxy.getInstance().getApplication()
							.getResources(), R.drawable.default_wenmen));
		} else if ("0".equals(sex)) { // 男生；
			headphotoIv.setImageBitmap(BitmapFactory.decodeResource(
					MyApplicationProxy.getInstance().getApplication()
							.getResources(), R.drawable.default_men));
		}else{
			headphotoIv.setImageBitmap(BitmapFactory.decodeResource(MyApplicationProxy.getInstance().getApplication().
					getResources(), R.drawable.default_showimage)); //其他默认图片
		}
	}

	/**
	 * 点击头像时打开大图预览
	 */
	private void setHeadImgListener(final String bhIconUrl) {
		// Replaces any earlier touch listener on the head image. It returns false, so the touch is
		// not consumed and normal click handling still runs.
		userInfoHolder.headphoto_iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				// With no profile data loaded, touches are ignored.
				if (mLoginEntity != null || friendInfoEntity != null) {
					String headIconUrl = "";
					String bhIconUrl = "";
					switch (motionevent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) motionevent.getRawX();
						downY = (int) motionevent.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						int upx = (int) motionevent.getRawX();
						int upy = (int) motionevent.getRawY();
						int disx = Math.abs(downX - upx);
						int disy = Math.abs(downY - upy);
						// The release counts as a tap when the pointer moved at most 5px on at
						// least one axis, measured in raw screen pixels from the recorded down
						// point.
						if (disx <= 5 || disy <= 5) {
							// The own page takes its URLs from the login row, and other pages from
							// the friend row. bhiconurl goes in as the large image and headiconurl
							// as the small one.
							if (isPersonalInfo) {
								headIconUrl = mLoginEntity.bhiconurl;
								bhIconUrl = mLoginEntity.headiconurl;
							} else {
								headIconUrl = friendInfoEntity.bhiconurl;
								bhIconUrl = friendInfoEntity.headiconurl;
							}
							// The preview opens only when the large image URL is present.
							if (!TextUtils.isEmpty(headIconUrl)) {
								PhotoData photoData = new PhotoData();
								photoData.s_Url = bhIconUrl;
								photoData.b_Url = headIconUrl;
								ImageView headView = userInfoHolder.headphoto_iv;
								int[] loc = new int[2];
								headView.getLocationOnScreen(loc);
								// The screen location, size and scale type let HeadImgActivity
								// animate from the head image. The data is handed over through its
								// static setter before the activity starts.
								photoData.locOnScreen = loc;
								photoData.width = headView.getWidth();
								photoData.height = headView.getHeight();
								photoData.scaleType = headView.getScaleType();
								HeadImgActivity.setPhotoDataList(photoData);
								Intent intent = new Intent(
										MainMyInfoActivity.this,
										HeadImgActivity.class);
								intent.putExtra("position", 0);
								startActivity(intent);
								overridePendingTransition(R.anim.anim_preview_fade_in,
										R.anim.anim_preview_fade_out);
							}
							// Resets the down point after a tap so it does not carry into the next
							// gesture.
							downX = downY = 0;
						}
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Builds the user-info request. type is "2" for another user and "1" for the own page, and a
	 * missing viewer or target id is sent as "-1". The other-user request is sent even for a
	 * guest, with userid "-1", but the own-page request only when logged in. The reply reaches the
	 * handler under MSG_GETUSERINFO_ACTION.
	 */
	public void getUserinfo() {//获取用户信息
		GetUserInfoRq getUserInfo = new GetUserInfoRq();
		if (!isPersonalInfo) {
			// 用户id
			if (mLoginEntity != null
					&& !TextUtils.isEmpty(mLoginEntity.userid)) {
				getUserInfo.userid = mLoginEntity.userid;
			} else {
				getUserInfo.userid = "-1";
			}
			if (!TextUtils.isEmpty(friendid)) {
				getUserInfo.friendid = friendid;
			} else {
				getUserInfo.friendid = "-1";
			}
			getUserInfo.type = "2";
			getUserInfo.version = UpdataVersionLogic.mCurrentVersion;
			getUserInfo.channelID = LocalInformation.getChannelId(this);
			getUserInfo.deviceid = LocalInformation.getUdid(this);
			new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfo);
		} else {// 如果是本人
			if (mLoginEntity != null
					&& !TextUtils.isEmpty(mLoginEntity.userid)) {
				getUserInfo.userid = mLoginEntity.userid;
			} else {
				getUserInfo.userid = "-1";
			}
			if (!TextUtils.isEmpty(friendid)) {
				getUserInfo.friendid = friendid;
			} else {
				getUserInfo.friendid = "-1";
			}

			getUserInfo.type = "1";
			getUserInfo.version = UpdataVersionLogic.mCurrentVersion;
			getUserInfo.channelID = LocalInformation.getChannelId(this);
			getUserInfo.deviceid = LocalInformation.getUdid(this);
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfo);
			}
		}
	}

	/**
	 * Updates the label before the request, then restores it and shows a toast if the request
	 * fails. A successful cancel sets relation "2" and updates the row; a successful add sets
	 * relation "1" and saves it. The request ids come from the friend row's my_id and friend_id.
	 */
	private void httpRequest(int handleId) {
		switch (handleId) {
		case UyiAttentionManageLogic.CANCEL_ATTENTION: // 取消关注
			setAddAttentionStatus();
			// Relation "2" is the value painted as the follow label, so a cancel sets it on
			// success.
			UyiAttentionManageLogic.getIntance(MainMyInfoActivity.this)
					.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

						@Override
						public void addAttentionResult(boolean isSuccess,
								FriendAttendEntity friendAttendEntity) {
							if (isSuccess) {
								friendInfoEntity.relation = "2";
								friendInfoService.update(friendInfoEntity);
							} else {
								setCancelAttentionStatus();
								myDialog.getToast(MainMyInfoActivity.this,
										getString(R.string.userinfo_res_cancelattention_fail));
							}

						}
					}, UyiAttentionManageLogic.CANCEL_ATTENTION, friendInfoEntity.my_id,
							friendInfoEntity.friend_id, "-1");
			break;
		case UyiAttentionManageLogic.ADD_ATTENTION: //添加关注
			// Relation "1" is the value painted as the already-followed label, so an add sets it
			// on success.
			setCancelAttentionStatus();
			UyiAttentionManageLogic.getIntance(MainMyInfoActivity.this)
					.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
						@Override
						public void addAttentionResult(boolean isSuccess,
								FriendAttendEntity friendAttendEntity) {
							if (isSuccess) {
								friendInfoEntity.relation = "1";
								friendInfoService
										.saveSingleFriendInfo(friendInfoEntity);
							} else {
								setAddAttentionStatus();
								myDialog.getToast(MainMyInfoActivity.this,
										getString(R.string.userinfo_res_attention_fail));
							}
						}
					}, UyiAttentionManageLogic.ADD_ATTENTION, friendInfoEntity.my_id,
							friendInfoEntity.friend_id, "-1");
			break;
		}
	}

	/**
	 * Relation "1" shows the already-followed label and "2" the follow label. Any other relation,
	 * or no friend row, leaves the label unchanged.
	 */
	private void addAttentionHandler() {
		if (friendInfoEntity != null) {
			if ("1"
					.equals(friendInfoEntity.relation)) {
				setCancelAttentionStatus(); //已关注
			} else if ("2"
					.equals(friendInfoEntity.relation)) {
				setAddAttentionStatus(); //添加关注
			}
		}
	}

	/*
	 * 显示加关注
	 */
	private void setAddAttentionStatus(){
		// Shows the not-yet-followed text and color; setCancelAttentionStatus sets the opposite
		// pair.
		userInfoHolder.leftstatus_textview.setText(getString(R.string.userinfo_res_addattention));
		userInfoHolder.leftstatus_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
	}

	private void setCancelAttentionStatus(){
		userInfoHolder.leftstatus_textview.setText(getString(R.string.userinfo_res_areadyattention));
		userInfoHolder.leftstatus_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
	}

	/**
	 * Anchors get the strip and their contributor heads; non-anchors have it hidden. Heads are
	 * cleared only when a non-empty list arrives, so an anchor with an empty list keeps the
	 * earlier heads.
	 */
	private void serFansDevoteUser(String role,
			ArrayList<FansDevoteEntity> dlist) { // 显示
		if (ChatroomUtil
				.isAnchor(role, ChatroomUtil.ANCHOR_MARK)) {
			userInfoHolder.fansdevote_layout.setVisibility(View.VISIBLE);
			userInfoHolder.fansdevote_view.setVisibility(View.VISIBLE);
			// 展示 粉丝贡献
			fansContributeInfo(dlist);
		} else {
			userInfoHolder.fansdevote_layout.setVisibility(View.GONE);
			userInfoHolder.fansdevote_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 右上角按钮弹窗处理
	 */
	private void dealWithTopRightButton() {
		// Needs a loaded friend row. The popup is created on the first tap and its blacklist entry
		// reflects isInBlack.
		if (friendInfoEntity == null) {
			return;
		}
		if (userinfoTopRightPopLogic == null) {
			userinfoTopRightPopLogic = UserinfoTopRightPopLogic
					.getInstance(MainMyInfoActivity.this);
		}
		userinfoTopRightPopLogic.showPopupWindow(
				friendInfoEntity.isInBlack,
				new UserinfoTopRightPopLogic.CallBack() {

					@Override
					public void callWhistleBlowing() { // 举报
					}

					@Override
					public void callToblack() {
						// An already blacklisted user ("3") is unblocked at once with type "2".
						// Otherwise a confirmation dialog is shown first, and only a positive
						// answer sends type "1". Both replies are handled by the handler.
						if ("3"
								.equals(friendInfoEntity.isInBlack)) { // 有黑名单
							AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
							// The viewer id is read again from the login table rather than from
							// mLoginEntity.
							addChatBlackRq.userid = DB_CommonData
									.getLoginInfo(MainMyInfoActivity.this).userid;
							addChatBlackRq.friendid = friendInfoEntity.friend_id;
							addChatBlackRq.type = "2";
							addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;
							addChatBlackRq.deviceid = LocalInformation
									.getUdid(MainMyInfoActivity.this);
							new HttpMessage(handler, HttpConstantUtil.MSG_ADDCHATBLACK_ACTION,
									addChatBlackRq);
						} else { // 无黑名单
							String title = String
									.format(getString(R.string.message_res_addblacklist_content),
											friendInfoEntity.username);  //拉黑
							myDialog.getAlertDialog(MainMyInfoActivity.this,
									getString(R.string.message_res_addblacklist),
									title, null, true, new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean status, String content,
																   String optionInfo) {
											if (status) {
												AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
												addChatBlackRq.userid = DB_CommonData
														.getLoginInfo(MainMyInfoActivity.this).userid;
												addChatBlackRq.friendid = friendInfoEntity.friend_id;
												addChatBlackRq.type = "1"; //type:1加入黑名单，2解除黑名单状态
												addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;
												addChatBlackRq.deviceid = LocalInformation
														.getUdid(MainMyInfoActivity.this);
												new HttpMessage(handler,
														HttpConstantUtil.MSG_ADDCHATBLACK_ACTION,
														addChatBlackRq);
											}
										}
									});
						}
					}

					@Override
					public void callAboutAtention(String arg0) {
						// Relation "1" cancels the follow and "2" adds it. Any other relation does
						// nothing, and a guest gets the not-logged-in toast.
						if (mLoginEntity != null) {
							if ("1"
									.equals(friendInfoEntity.relation)) { // 判断关注类型
								httpRequest(UyiAttentionManageLogic.CANCEL_ATTENTION);
							} else if ("2"
									.equals(friendInfoEntity.relation)) {
								httpRequest(UyiAttentionManageLogic.ADD_ATTENTION);
							}
						} else {
							myDialog.getToast(MainMyInfoActivity.this,
									getString(R.string.userinfo_res_unlogin));
						}
					}

					@Override
					public void onDestory() {
					}
				});
	}

	/**
	 * 点击事件控制
	 */
	@Override
	public void onClick(View v) {
		// The superclass handles the click first, then the view id selects the action. Most
		// branches need a login row or a friend row before opening anything.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.myinfo_leftBtn:
			finish();
			;
			break;

		case R.id.myinfo_rightBtn:
			dealWithTopRightButton();
			break;

		case R.id.user_login: //登陆界面
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			// The login page is opened with entertype "0".
			intent.putExtra("entertype", "0");
			startActivity(intent);
			break;

		case R.id.mygoldcorn_layout: //我的金玉米
			// The gold page opens only for a logged-in user.
			if (mLoginEntity != null) {
				intent = new Intent(this, GoldAccountActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.dynamic_layout: // 空间动态
			intent = new Intent(this, UyiDynamicActivity.class);
			// The own page opens the dynamic list with type "1" and the login id. Another user's
			// page uses type "2" and friendid.
			if (isPersonalInfo) {
				if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
					intent.putExtra("type", "1");
					intent.putExtra("friendid", mLoginEntity.userid);
					startActivity(intent);
				}
			} else {
				if (!TextUtils.isEmpty(friendid)) {
					intent.putExtra("type", "2");
					intent.putExtra("friendid", friendid);
					startActivity(intent);
				}
			}
			break;

		case R.id.fansdevote_layout: // 粉丝贡献
			// The contributor list is opened for the shown profile's id.
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, FansDevoteActivity.class);
				intent.putExtra("friendid", friendid);
				startActivity(intent);
			}
			break;

		case R.id.daily_layout: //我的任务
			if (mLoginEntity != null) {
				intent = new Intent(this, DailyTaskActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.attention_layout: //  关注列表
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			// UserListActivity gets the same friendid; type "1" selects the follow list and "0"
			// the fans list.
			intent = new Intent(this, UserListActivity.class);
			intent.putExtra("friendid", friendid);
			intent.putExtra("type", "1"); // 1：表示关注列表
			startActivity(intent);
			break;

		case R.id.fans_layout: //  粉丝列表
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			intent = new Intent(this, UserListActivity.class);
			intent.putExtra("friendid", friendid);
			intent.putExtra("type", "0"); // 0：表示粉丝列表
			startActivity(intent);
			break;
		case R.id.task_and_devote_layout: // 我的 任务和话题
			intent = new Intent(this, PlayRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.leftstatus_layout: //底部的关注和取消关注
			// Follow taps count only on other-user pages (status "3" or "4"). Relation "1" cancels
			// the follow, and any other relation adds it.
			if ("3".equals(mPersonalStatus)
					|| "4".equals(mPersonalStatus)) {
				if (mLoginEntity != null && friendInfoEntity != null) {
					if ("1"
							.equals(friendInfoEntity.relation)) { // 判断取消关注还是加关注；
						httpRequest(UyiAttentionManageLogic.CANCEL_ATTENTION);
					} else {
						httpRequest(UyiAttentionManageLogic.ADD_ATTENTION);
					}
				} else {
					myDialog.getToast(MainMyInfoActivity.this,getString(R.string.userinfo_res_unlogin));
				}
			}

			break;
		case R.id.rightstatus_textview: //私信
			// Messaging is allowed only on other-user pages, and it opens the private chat with
			// the viewed user's id.
			if ("3".equals(mPersonalStatus)
					|| "4".equals(mPersonalStatus)) {
				if (mLoginEntity != null) {
					if (friendInfoEntity != null) {
						// 跳转到私聊
						intent = new Intent(MainMyInfoActivity.this,
								PLetterMessageActivity.class);
						intent.putExtra("friendid",
								friendInfoEntity.userid);
						startActivity(intent);
					}
				} else {
					myDialog.getToast(MainMyInfoActivity.this,getString(R.string.userinfo_res_unlogin));
				}
			}
			break;
		case R.id.presidend_rl: //进入社团页面

	        // Opens the sociaty page (type "2") for whichever user is shown, when that user has a
	        // sociaty id.
	        if (isPersonalInfo && mLoginEntity != null) {
	            if (!TextUtils.isEmpty(mLoginEntity.sociatyid)) {
	                intent = new Intent(this, SociatyAGInfoActivity.class);
	                intent.putExtra("type", "2");
	                intent.putExtra("groupid", mLoginEntity.sociatyid);
	                startActivity(intent);
	            }
	        } else {
	            if (friendInfoEntity != null) {
	                if (!TextUtils.isEmpty(friendInfoEntity.sociatyid)) {
	                    intent = new Intent(this, SociatyAGInfoActivity.class);
	                    intent.putExtra("type", "2"); // 2-表示社团（sociaty），其他均为军团（group）
	                    intent.putExtra("groupid", friendInfoEntity.sociatyid);
	                    startActivity(intent);
	                }
	            }
	        }
			break;

		case R.id.presidend_contribut_rl: //社团贡献值
			// Opens the sociaty level web page from the own row or the friend row.
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.sociatylevelurl);
					startActivity(intent);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.sociatylevelurl);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.presidend_manager_rl: //我的社团管理
			// Opens sociaty management with the logged-in user's sociaty id.
			intent = new Intent(this, SociatyAGManageActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("groupid", mLoginEntity.sociatyid);
			startActivity(intent);
			break;
		case R.id.myinfo_armygroup_layout:
	        // On the own page, a user with a group sees its info page (type "1"), and one without
	        // a group gets the hot-groups list. Other users' group pages open only when they have
	        // a group id.
	        if (isPersonalInfo && mLoginEntity != null) {
	            if (!TextUtils.isEmpty(mLoginEntity.groupid)) {
	                intent = new Intent(this, SociatyAGInfoActivity.class);
	                intent.putExtra("type", "1"); //1-表示军团group
	                intent.putExtra("groupid", mLoginEntity.groupid);
	                startActivity(intent);
	            } else {
	            	intent = new Intent(this,UyiHotAGActivity.class);
	            	startActivity(intent);
	            }
	        } else {
	            if (friendInfoEntity != null) {
	                if (!TextUtils.isEmpty(friendInfoEntity.groupid)) {
	                    intent = new Intent(this, SociatyAGInfoActivity.class);
	                    intent.putExtra("type", "1"); // 1-表示军团（group），其他均为（sociaty）
	                    intent.putExtra("groupid", friendInfoEntity.groupid);
	                    startActivity(intent);
	                }
	            }
	        }
			break;
		case R.id.gift_layout: //礼物排行榜
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			// MyPrivateActivity is opened with type "2" for gifts, "1" for medals, "4" for cars
			// and "3" for pretty codes, together with isself and the shown user's id.
			intent = new Intent(this, MyPrivateActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("title",MyApplicationProxy.getInstance().getApplication().getString(R.string.userinfo_gift));
			intent.putExtra("isself", isPersonalInfo);
			intent.putExtra("userid", friendid);
			startActivity(intent);
			break;
		case R.id.teasure_rank_layout: //奖牌墙,军团，社团，个人
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			intent = new Intent(this, MyPrivateActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("title",MyApplicationProxy.getInstance().getApplication().getString(R.string.userinfo_medal));
			intent.putExtra("isself", isPersonalInfo);
			intent.putExtra("userid", friendid);
			startActivity(intent);
			break;
		case R.id.cars_layout: // 座驾
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			intent = new Intent(this, MyPrivateActivity.class);
			intent.putExtra("type", "4");
			intent.putExtra("title",MyApplicationProxy.getInstance().getApplication().getString(R.string.userinfo_mycar));
			intent.putExtra("isself", isPersonalInfo);
			intent.putExtra("userid", friendid);
			startActivity(intent);
			break;
		case R.id.goodsnum_layout: // 获得的靓号
			if (mLoginEntity == null && friendInfoEntity == null) {
				return;
			}
			intent = new Intent(this, MyPrivateActivity.class);
			intent.putExtra("type", "3");
			intent.putExtra("title",MyApplicationProxy.getInstance().getApplication().getString(R.string.userinfo_prettycode));
			intent.putExtra("isself", isPersonalInfo);
			intent.putExtra("userid", friendid);
			startActivity(intent);
			break;
		case R.id.playstate_tv: // 直播状态：认证、开播或进入直播间
			// Status "2" (own anchor): an unauthenticated user goes to authentication, and an
			// authenticated one with the play flag goes to live push. Status "4" enters the room
			// when roomisonline is "1", and status "3" when it is "2".
			if ("2".equals(mPersonalStatus)) {
				//认证后才能直播
				if (!"2"
						.equals(CommonData.getAnchorAuthenState(mLoginEntity.servermark))) {//未认证的话去认证
					intent = new Intent(this, AuthenticateActivity.class);
					startActivity(intent);
					return;
				}
				if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_PLAYVIDEO)) {//能否直播
					intent = new Intent(this, LivePushActivity.class);
					startActivity(intent);
				}
			}else if("4".equals(mPersonalStatus)){//主播
				if (friendInfoEntity != null) {
					if ("1".equals(friendInfoEntity.roomisonline)) { 
						//跳到聊天室
						skipToChatRoomActivity();
					}
				}
			}else if("3".equals(mPersonalStatus)){//普通用户
				if (friendInfoEntity != null) {
					if ("2".equals(friendInfoEntity.roomisonline)) {
						skipToChatRoomActivity();
					}
				}
			}
			break;
		case R.id.userwealthlever_view: //收入等级
			// The level pages take their URL from the own row or the friend row, and their title
			// from a string resource.
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.rlevelurl);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.rlevelurl);
					}
				}
				intent.putExtra("title", getString(R.string.userinfo_res_userwealthlever));
				startActivity(intent);
			}
			break;
		case R.id.usertalentlevel_view: //天赋等级
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.tlevelurl);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.tlevelurl);
					}
				}
				intent.putExtra("title", getString(R.string.userinfo_res_usertalentlevel));
				startActivity(intent);
			}
			break;
		case R.id.userexperience_view: //体验等级
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.elevelurl);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.elevelurl);
					}
				}
				intent.putExtra("title", getString(R.string.userinfo_res_experiencelevel));
				startActivity(intent);
			}
			break;
		case R.id.usershine_view: //闪耀
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.slevelurl);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.slevelurl);
					}
				}
				intent.putExtra("title", getString(R.string.userinfo_res_shine_lv));
				startActivity(intent);
			}
			break;
		case R.id.editinfo_iv:
			// Editing opens only on the own-page statuses "1" and "2".
			if ("1".equals(mPersonalStatus)|| "2".equals(mPersonalStatus)) {
				intent = new Intent(this, UserinfoModifyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personal_power_rl: //如果是个人
			// Opens the power level page from the own row or the friend row.
			if (mLoginEntity != null || friendInfoEntity != null) {
				intent = new Intent(this, UyiWebPageActivity.class);
				if (isPersonalInfo && mLoginEntity != null) {
					intent.putExtra("url", mLoginEntity.plevelurl);
					startActivity(intent);
				} else {
					if (friendInfoEntity != null) {
						intent.putExtra("url", friendInfoEntity.plevelurl);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.ag_manager_rl: //军团的管理列表
			// Opens army-group management with the logged-in user's group id.
			intent = new Intent(this, SociatyAGManageActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("groupid", mLoginEntity.groupid);
			startActivity(intent);
			break;
		case R.id.huiyuan_cell_lin:
			// The VIP row opens the logged-in user's VIP page. For a guest, who has no login data,
			// the tap does nothing.
			if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.vipurl)){
				intent = new Intent(this,UyiWebPageActivity.class);
				intent.putExtra("url",mLoginEntity.vipurl);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the friend row's room fields into a room entity, with userid also set to the room id.
	 * roomtype "2" opens LivePlayActivity with that entity; any other type goes through
	 * ChatroomUtil.
	 */
	private void skipToChatRoomActivity(){
		if (friendInfoEntity != null) {
			ChatroomRsEntity chatroomRs = new ChatroomRsEntity();
			chatroomRs.roomid = friendInfoEntity.roomid;
			chatroomRs.roomVedioLink = friendInfoEntity.roomVedioLink;
			chatroomRs.roomisonline = friendInfoEntity.roomisonline;
			chatroomRs.userid = friendInfoEntity.roomid;
			chatroomRs.useridentity = friendInfoEntity.roomrole;
			chatroomRs.userimage = friendInfoEntity.roomheadiconurl;
			chatroomRs.username = friendInfoEntity.roomname;
			chatroomRs.usertalentlevel = friendInfoEntity.roomtalentlevel;
			chatroomRs.userwealthlever = friendInfoEntity.roomricheslevel;
			chatroomRs.roomimage = friendInfoEntity.roomimage;
			chatroomRs.roomtype = friendInfoEntity.roomtype;
			if ("2".equals(friendInfoEntity.roomtype)) {
				Intent intent = new Intent(this, LivePlayActivity.class);
				intent.putExtra("chatroomRs", chatroomRs);
				startActivity(intent);
			} else {
				ChatroomUtil.getInstance(this, chatroomRs).enterChatroom(this, chatroomRs, true);
			}
		}
	}

	/**
	 * True whenever the extras contain the friendid key, even if its value is empty.
	 */
	public boolean isSkipToHere(){
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("friendid")) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Queued replies are removed so the handler does not repaint a destroyed page.
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 显示粉丝贡献用户的头像
	 */
	public void fansContributeInfo(ArrayList<FansDevoteEntity> dlist) {
		// Rebuilds the contributor heads only for a non-empty list. Each head is 36dp wide,
		// aligned right and offset by 29dp per position, so neighbours overlap by 7dp.
		if (dlist != null && dlist.size() > 0) {
			// 添加之前清除旧的视图
			userInfoHolder.headimages_rl.removeAllViews();

			int w = DipUtils.dip2px(this, 36);
			int l = DipUtils.dip2px(this, 29);
			int size = dlist.size() - 1;
			// The list is walked from last to first. The last entry sits at the right edge and the
			// first furthest left, and because later-added views draw on top, earlier entries
			// overlap the later ones.
			for (int i = size; i >= 0; i--) {
				FansDevoteEntity contributeEntity = dlist.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_mainfind_toplevel, null);
				CircleImageView headImageview = (CircleImageView) view
						.findViewById(R.id.head_iv);
				// 设置头像
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						w, w);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Example with three entries: size is 2, so i=2 gets a 0dp margin, i=1 gets 29dp
				// and i=0 gets 58dp.
				lp.setMargins(0, 0, (size - i) * l, 0);
				// FansDevoteTarget receives the loaded bitmap together with the entity for this
				// head's image view.
				Glide.with(MyApplicationProxy.getInstance().getApplication())
						.load(contributeEntity.headiconurl)
						.asBitmap()
						.into(new FansDevoteTarget(headImageview,
								contributeEntity));
				userInfoHolder.headimages_rl.addView(view, lp);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键直接关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first back press closes the page at once. Held-key repeats fall through to the
			// superclass.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Plain holder of view references, filled by initWidget from the layout ids of the same names.
	 */
	class UserInfoHolder {
		MyScrollView scrollview;
		RelativeLayout top_layout;
		Button leftBtn;
		Button rightBtn;
		TextView topTitle;
		RelativeLayout userinfo_layout;
		RelativeLayout myinfo_head_layout;
		Button user_login;
		ImageView headphoto_iv;
		TextView userid_tv;
		RankingHorizontalScrollView rankingtype_layout;
		TextView playstate_tv;
		TextView userinfo_name_textview;
		ImageView sex_iv;
		ImageView editinfo_iv;
		View area_view;
		TextView userinfo_address_textview;
		TextView fanscount_textview;
		TextView attentioncount_textview;
		LinearLayout privilege_layout;
		View userwealthlever_view;
		View usertalentlevel_view;
		View userexperience_view;
		View usershine_view;
		ImageView userinfo_level01_imageview;
		ImageView usertalentlevel_imageview;
		ImageView userexperience_imageview;
		ImageView myinfo_shine_img;
		ImageView userinfo_buycar_imageview;
		LinearLayout myinfo_account_layout;
		RelativeLayout mygoldcorn_layout;
		TextView userinfo_myxiubi_textview;
		RelativeLayout dynamic_layout;
		TextView dynamic_textview;
		TextView dynamic_title_tv;
		View mygoldcorn_view;
		View dynamic_view;
		View fansdevote_view;

		RelativeLayout fansdevote_layout;
		TextView playrecord_tv;
		TextView userinfo_myxiudou_textview;
		RelativeLayout daily_layout;
		ImageView integral_to_iv;
		LinearLayout attention_layout;
		LinearLayout fans_layout;
		LinearLayout myinfo_ag_all_layout;
		RelativeLayout myinfo_armygroup_layout;
		TextView armygroup_agtextview;
		RelativeLayout personal_power_rl;
		TextView power_value_tv;
		TextView armyname_tv;
		TextView ag_uncheck_persion_tv;
		RelativeLayout ag_manager_rl;
		LinearLayout presidend_layout;
		TextView presidend_titlt_tv;
		TextView presidend_name_tv;
		TextView presidend_uncheck_persion_tv;
		TextView presidend_contribut_level_tv;
		RelativeLayout presidend_manager_rl;
		LinearLayout pretty_layout;
		TextView prettyid_textview;
		RelativeLayout teasure_rank_layout;
		TextView medalcount_textview;
		RelativeLayout gift_layout;
		TextView giftcount_textview;
		RelativeLayout goodsnum_layout;
		RelativeLayout cars_layout;
		RelativeLayout headimages_rl;
		LinearLayout task_and_devote_layout;
		LinearLayout atten_chat_layout;
		LinearLayout leftstatus_layout;
		TextView leftstatus_textview;
		TextView rightstatus_textview;
		TextView task_red_dit_tv;
		RelativeLayout presidend_rl;
		LinearLayout huiyuan_cell_lin;
		TextView huiyuan_to_open_tv;
	}
}
