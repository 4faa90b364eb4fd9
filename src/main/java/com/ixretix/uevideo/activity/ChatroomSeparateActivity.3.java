package com.ixretix.uevideo.activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.DanmakuViewLogic;
import com.ixretix.uevideo.chatroom.KeyboardChangeListener;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;

/**
 * 聊天室Activity
 *
 */
public class ChatroomSeparateActivity extends MyMainAcitvity
		implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,
		UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {



//用于标识软键盘切换搜索,表情选择，功能选择
	private boolean isHeaderPage = true;


	private ChatroomActivityHolder mChatroomActivityHolder;

	private ChatroomRsEntity mChatroomRsEntity;
	private CarPositionPopLogic mCarPositionPopLogic;



	private ChatroomTabsLogic mChatroomTabsLogic;

	private PopularLoveLogic mPopularLoveLogic;


	private ImageView chatroom_gift_btn;

	/**
	 * 礼物动画处理类
	 */
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	/**
	 * 手势动画处理类
	 */
	private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;
	/**
	 * 视频直播处理类
	 */
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;

	private ChatroomCaromLogic mChatroomCaromLogic;

	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	/**
	 * 登录信息
	 */
	private LoginEntity mLoginEntity;

	/**
	 * 常用表情布局
	 */
	private UseLastFaceLogic mUseLastFaceLogic;
	/**
	 * 表情选择GvridView适配器
	 */
	private FaceListAdapter mFaceListAdapter;

	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

	private String lookModel;
	public MyDialog mMyDialog;
	private DanmakuViewLogic danmakuViewLogic;
	private void init() {
		mChatroomActivityHolder = new ChatroomActivityHolder(this);
		// mChatroomRsEntity must be set before init runs, since it is read here without a null
		// check.
		mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);

		// The tabs logic must exist before the touch and text listeners below run, as they read
		// its current chat type.
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(ChatroomSeparateActivity.this, mLoginEntity,
				mChatroomRsEntity,ChatroomSeparateActivity.this);

		mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);
		mChatroomActivityHolder.send.setOnClickListener(this);
		chatroom_gift_btn = (ImageView) findViewById(R.id.chatroom_gift_btn);
		chatroom_gift_btn.setOnClickListener(this);
		mChatroomActivityHolder.textinput_layout = (LinearLayout)findViewById(R.id.textinput_layout);
		mChatroomActivityHolder.send_msg.setOnClickListener(this);
		// The input stays unfocusable until the touch checks below allow typing.
		mChatroomActivityHolder.send_msg.setFocusable(false);

		mChatroomActivityHolder.send_msg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The input starts unfocusable so a tap does not raise the keyboard before the
				// checks; touch-down makes it focusable so the following touch-up can still give
				// it focus.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mChatroomActivityHolder.send_msg.setFocusable(true);
					mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a logged-in user with a known room entry result goes through the
					// checks; a user who is not logged in gets focus straight away, and a
					// logged-in user without an entry result gets nothing.
					if(mLoginEntity!=null&&mIsEnterChatroomEntity!=null){
						String time = SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
						// Checks run in a fixed order: the phone-binding limit is reported first,
						// then an active ban, then the room's public or private chat restriction,
						// and only if none applies does the input take focus.
						if(!CommonData.getServerMarkStatus(mLoginEntity.servermark,2)) {
							mLimitByUnPhoneLogic.setHandlerMessage(1);
						}else if (!TextUtils.isEmpty(time)&&!"null".equals(time)&&Integer.parseInt(time)>0){
							// Seconds are rounded up to whole minutes for the toast, so 61 seconds
							// shows as 2 and 1 second as 1; a stored value that is not an integer
							// would make the parseInt above throw.
							double realtime = Math.ceil(Double.parseDouble(time)/60.0);

							mMyDialog.getToast(ChatroomSeparateActivity.this, String.format(getString(R.string.chatroom_res_banchat_time) , (int)realtime + ""));

						}else if(mChatroomTabsLogic.getCurrentChatType()== 100
								&&"2".equals(mIsEnterChatroomEntity.r_auth.spublic)){
							mMyDialog.getToast(ChatroomSeparateActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
						}else if(mChatroomTabsLogic.getCurrentChatType()== 101
								&&"2".equals(mIsEnterChatroomEntity.r_auth.sprivate)){
								mMyDialog.getToast(getApplicationContext(), mIsEnterChatroomEntity.r_auth.privatedes);
						}else {
							mChatroomActivityHolder.send_msg.setFocusable(true);
							mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
							mChatroomActivityHolder.send_msg.requestFocus();
							isHeaderPage = true;
							mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
							mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
							mChatroomActivityHolder.chatroom_face_btn
									.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
						}
					}else if(mLoginEntity==null){
						mChatroomActivityHolder.send_msg.setFocusable(true);
						mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
						mChatroomActivityHolder.send_msg.requestFocus();
						isHeaderPage = true;
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.function_layout.setVisibility(View.GONE,1);
						mChatroomActivityHolder.chatroom_face_btn
								.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					}

				}
				// Returning false leaves the event to the EditText's own handling, which still
				// places the cursor.
				return false;
			}
		});

		mChatroomActivityHolder.send_msg.setBackListener(new BackEditText.BackListener() {

			@Override
			public void back(TextView tv) {

			}
		});
		mChatroomActivityHolder.send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		mChatroomActivityHolder.send_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text switches to multi-line without ellipsis so the whole message
				// shows; empty text goes back to one line truncated at the end.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {

					mChatroomActivityHolder.send_msg.setSingleLine(false);
					mChatroomActivityHolder.send_msg.setEllipsize(null);
					// Moves the cursor to the end of the newly changed text, clamped to the text
					// length; for example, inserting 2 characters at index 5 of a 7-character text
					// puts it at 7.
					if(start+count<=s.length()){
						mChatroomActivityHolder.send_msg.setSelection(start+count);
					}else {
						mChatroomActivityHolder.send_msg.setSelection(s.length());
					}
				} else {
					mChatroomActivityHolder.send_msg.setSingleLine(true);
					mChatroomActivityHolder.send_msg.setEllipsize(TextUtils.TruncateAt.END);
				}
				// The bottom buttons are refreshed as text changes only while the input is raised
				// over the video or a panel other than the keyboard is open.
				if((mChatroomVideoViewLogic!=null&&mChatroomVideoViewLogic.getIsUpEditText())||!isHeaderPage){
					setBottomFunctionBtStatus(3,1,s);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mChatroomActivityHolder.exit_iv.setOnClickListener(this);
		mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);
		mChatroomActivityHolder.look_userinfo_vw.setOnClickListener(this);

		mChatroomActivityHolder.connmirc_circle_photo_iv.setOnClickListener(this);
		mChatroomActivityHolder.dynamic_task_iv.setOnClickListener(this);
		mChatroomActivityHolder.redenvelop_layout.setRedEnvelopCallBack(this);
		mChatroomActivityHolder.redenvelop_layout.setRoomid(mChatroomRsEntity.roomid);

		//悬浮游戏
		initSuspended();

		UyiChatroomFloatCallBack uyiChatroomFloatCallBack = new UyiChatroomFloatCallBack() {
			@Override
			public void chatroomMessage(String s) {

			}

			@Override
			public void chatroomBroadcastCallBack(ChatroomRsEntity realChatroomRsEntity, String content) {
				enterOtherRoom(realChatroomRsEntity,content);

			}

			@Override
			public void newParse200Message(String s) {

			}

			@Override
			public void newParse201Message(String s) {
			}

			@Override
			public void newParse33Message(String s) {
			}

		};

		// The floating game pop-up forwards broadcast messages so a tap can move this screen into
		// another room.
		mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(this, mChatroomRsEntity, uyiChatroomFloatCallBack);

		//表情

		if(mFaceListAdapter==null){
			EmojiSpecies.getInstance();
			ArrayList mEmoPages=EmojiSpecies.mEmoPages;
			UyiCommonCallBack faceCallBack=new UyiCommonCallBack() {

				@Override
				public void commonCallback(boolean isSucceed, String obj, String errorMsg) {
					// 删除按钮对应的资源id
					if(obj.equals("2131231701")){
						// Delete is simulated as a DEL key-down on the input so it removes one
						// character or one emoji span the way the keyboard would.
						mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

					}else{
						// Any other value is taken as a numeric emoji id; a non-numeric value
						// would throw here.
						insertIcon(SwitcheSpan.getEmojiResIdTo16(obj),Integer.parseInt(obj));
					}
				}
			};
			mFaceListAdapter=new FaceListAdapter(ChatroomSeparateActivity.this,mEmoPages,faceCallBack);
		}

		ChildViewPagerView pager = (ChildViewPagerView)findViewById(R.id.chatroom_viewpager);

		pager.setAdapter(mFaceListAdapter);
		pager.setCurrentItem(0);
		pager.setPageMargin(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the first three pages have indicator dots; any later page leaves the dots
				// unchanged.
				if(position==0){

					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);

				}else if(position==1){
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
				}else if(position==2){
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mUseLastFaceLogic = new UseLastFaceLogic(this);
		mUseLastFaceLogic.setFacelistView(mChatroomActivityHolder.chatroom_face_layout,
				mChatroomActivityHolder.uselastface_layout,
				mChatroomActivityHolder.uselast_textview,
				mChatroomActivityHolder.allface_textview,
				mChatroomActivityHolder.uselastface_gridview);
		mUseLastFaceLogic.setLookModel(lookModel);
		mUseLastFaceLogic.setFaceClickListen(new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSucceed, String obj, String errorMsg) {
				insertIcon(SwitcheSpan.getEmojiResIdTo16(obj),Integer.parseInt(obj));
			}
		});
		mChatroomCaromLogic = ChatroomCaromLogic.getInstance(ChatroomSeparateActivity.this,
				mChatroomRsEntity,mLoginEntity,new ChatroomCaromCallBack() {
			@Override
			public void caromCallBack(ChatroomCaromEntity entity) {
				mChatroomActivityHolder.hdgift_rl.removeImageViews();
				handlerSendGiftMessage(entity.mCount, entity.mSendTo, entity.mGoodsListEntity, entity.sendGiftByTypeRs,entity.mCaromCount);
			}
		});



		RelativeLayout chatroom_giftanmi_rl = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
		//礼物动画
		mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this, chatroom_giftanmi_rl);
		RelativeLayout chatroom_giftanmi_rl_notSpecial = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
		//手势动画
		gestureGiftAnimalLLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this, chatroom_giftanmi_rl_notSpecial);
		ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
		UyiCommonCallBack callBack = new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSucceed, String errorMsg, String result) {
				// On success the second argument carries the screen type, and the same value goes
				// to the public message tabs, both gift animation handlers and the popularity
				// logic so they lay out for that screen.
				if(isSucceed&&!TextUtils.isEmpty(errorMsg)&&mChatroomTabsLogic!=null){
					mChatroomTabsLogic.changeScreenPublicMessage(errorMsg);
					mChatroomGiftAnmiLogic.setScreenType(errorMsg);
					gestureGiftAnimalLLogic.setScreenType(errorMsg);
					mPopularLoveLogic.setScreenType(errorMsg);
				}
			}
		};
		UyiChatroomAttentionCallback attentionCallBack = new UyiChatroomAttentionCallback() {

			@Override
			public void addAttentionResult(boolean isSucced, String errorMsg, FriendAttendEntity friendAttendEntity) {
				// Any non-empty result marks the anchor as followed in the video area, even before
				// the null check on the entity.
				if(!TextUtils.isEmpty(errorMsg)){
					mChatroomVideoViewLogic.setIsAttention();
				}
				if(friendAttendEntity==null)
					return;
				// A result of "1" is the only case that updates the award balloons and sends the
				// follow notice to the public chat.
				if(!TextUtils.isEmpty(errorMsg)&&errorMsg.equals("1")){
					if(mPopularLoveLogic!=null){
						mPopularLoveLogic.setAwardBallonData(friendAttendEntity.blist);
					}
					if("1".equals(friendAttendEntity.isFAttention)){
						sendPublicMessage("\u5173\u6ce8\u4e86\u4e3b\u64ad");
					}
				}
				// Level changes are applied whenever the request succeeded, whatever the result
				// code was.
				if(isSucced){
					d_levelChage(friendAttendEntity.d_clevel,friendAttendEntity.d_blevel);
				}
			}
		};
		final UyiLiveInterface.VideoPlayAreaCallBack videoPlayAreaCallBack=new UyiLiveInterface.VideoPlayAreaCallBack() {
			@Override
			public void videoCompletion() {
				// When the video finishes, the car position logic is told with fixed arguments;
				// nothing happens if it was never created.
				if(mCarPositionPopLogic!=null){
					mCarPositionPopLogic.requestParOrleave("-1","2");
				}
			}

			@Override
			public void videoError() {
			}
		};
		// The video logic is created after the input listeners are attached, and they check it for
		// null; the keyboard and touch listeners below use it without a check.
		mChatroomVideoViewLogic = new ChatroomVideoViewLogic(ChatroomSeparateActivity.this,
				chatroomVideoViewEntity,callBack,attentionCallBack,videoPlayAreaCallBack);
		//软键盘显示/隐藏监听
		KeyboardChangeListener keyboardListener = new KeyboardChangeListener(ChatroomSeparateActivity.this);
		keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener(){

			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
				// The input is raised over the video only when the keyboard is shown in portrait
				// and the video type is not "2"; every other case clears that state.
				if(isShow&&getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT&&!"2".equals(mChatroomVideoViewLogic.getCurrentType())){
					mChatroomVideoViewLogic.setIsUpEditText(true);
				}else{
					mChatroomVideoViewLogic.setIsUpEditText(false);
				}
				// First argument picks the bottom bar state: 1 while the keyboard is up, 3 when it
				// hides with a panel open, 4 when it hides back to the plain header page.
				if(isShow){
					setBottomFunctionBtStatus(1,1,mChatroomActivityHolder.send_msg.getText());
				}else {
					if(!isHeaderPage){
						setBottomFunctionBtStatus(3,2,mChatroomActivityHolder.send_msg.getText());
					}else{
						setBottomFunctionBtStatus(4,2,mChatroomActivityHolder.send_msg.getText());
					}
				}
			}

		});

		mChatroomActivityHolder.hide_chatroomend_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// A touch on the blank area first closes the keyboard and consumes the touch; if
				// the keyboard is not up, it closes any open emoji or function panel instead and
				// resets to the header page.
				if(mChatroomVideoViewLogic.getIsUpEditText()){
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
					return true;
				}else if(!isHeaderPage||mChatroomActivityHolder.chatroom_face_layout.getVisibility() ==View.VISIBLE||mChatroomActivityHolder.function_layout.getVisibility() ==View.VISIBLE){
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.function_layout.setVisibility(View.GONE,0);
					mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					isHeaderPage = true;
					setBottomFunctionBtStatus(4,2,mChatroomActivityHolder.send_msg.getText());
					return true;
				}

				// With no keyboard and no panel open the touch passes through to views underneath.
				return false;
			}
		});

		findViewById(R.id.chatroom_share_img).setOnClickListener(this);
		if(mChatroomRsEntity!=null){
			mChatroomActivityHolder.roomid_tv.setText(mChatroomRsEntity.roomid);
		}
		// The audience count starts at zero until the room reports the real number.
		mChatroomActivityHolder.chatroom_audience_text.setText("0"+getString(R.string.chatroom_res_visitor_person));
		// The view mode is applied after all listeners are set, so it can change visibility of the
		// views already wired up.
		LookModelUtil.setModelChatroomActivity(this,lookModel,mChatroomActivityHolder);
		danmakuViewLogic = new DanmakuViewLogic(this,mChatroomActivityHolder.sv_danmaku,mChatroomRsEntity);
	}



}
