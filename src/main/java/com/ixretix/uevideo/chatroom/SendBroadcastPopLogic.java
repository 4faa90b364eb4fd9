/*
 * A dialog fragment anchored to the bottom of the screen lets a chat-room user write and pay for a
 * small or a big broadcast. On first view creation it binds the widgets, the emoji pager, the
 * small/big selector, the listeners and the day or night colors, then asks the server for the
 * room's broadcast options. A successful reply fills broadcastinfos, where index 0 is the small
 * option and index 1 the big one, and selecting an option applies that entry's length limit, price
 * text and balance text. Pressing send checks the text and the user's level, then posts a
 * validation request. Its reply on mHandler shows a balance alert or a toast, or closes the dialog
 * and saves the new gold amount.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.InitRoomBcastRq;
import com.ixretix.uevideo.http.entity.InitRoomBcastRs;
import com.ixretix.uevideo.http.entity.InitRoomBcastRsEntity;
import com.ixretix.uevideo.http.entity.ValidateSendBroadcastRq;
import com.ixretix.uevideo.http.entity.ValidateSendBroadcastRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.view.SingSelectLinearLayout;

import java.util.ArrayList;

/**
 * 发送广播弹窗
 * 
 */
public class SendBroadcastPopLogic extends DialogFragment implements android.view.View.OnClickListener{
	
	/**
	 * Inflated once and kept, so widget lookup and listener setup run only on the first
	 * onCreateView; later calls reuse the same tree.
	 */
	private View rootView;
	private Activity mActivity;//上下文对象
	private Dialog mDialog;
	/**
	 * Height given to the dialog window in onStart. The constructor sets it to screen height minus
	 * three quarters of the screen width minus the status bar, e.g. 1920 - 810 - 60 = 1050 on a
	 * 1080x1920 screen with a 60 px bar.
	 */
	private int windowsSize = 0; //显示窗口的大小
	private UyiCommonCallBack mCallBack;//点击信息回调
	private LoginService mLoginService;//用户操作对象
	private LoginEntity mLoginEntity;//当前用户信息
	private MyDialog mMyDialog; //提示信息操作类
	private PhoneInformationUtil mPhoneUtil;//系统信息
	private ChatroomAlertDialogUtil mChatroomAlertDialogUtil; //余额不足提示信息对象
	private ChatroomRsEntity mChatroomRsEntity; //直播间信息
	private String lookModel;//模式显示模式
	/**
	 * True from onResume until onDestroyView; changeLookModel restyles the views only while this
	 * is set.
	 */
	private boolean isShwowing = false; //是否正在显示
	//控件
	private LinearLayout broadcast_root_lin,broadcast_style_lin,broadcast_content_lin,broadcast_input_lin; //类型的父容器背景
	private ScrollView scrollView; 
	private TextView broadcast_style_title_tv,small_broadcast_title,big_broadcast_title;
	private RelativeLayout small_broadcast_rl,big_broadcast_rl;
	private FaceListAdapter mFaceListAdapter;//表情适配器
	private RelativeLayout pay_bottom_layout_rl;
	private TextView sendbroadcast_btn,tip_tv;
	private EditText inputtext_edittext;
	private RelativeLayout chatroom_face_layout;
	private TextView numbertext_textview,main_title_tv,main_oldprice_tv,main_currentprice_tv,subhead_tv;
	private RelativeLayout main_oldprice_rl;
	private ImageView inputtext_imageview,user_photo_iv;
	private ImageView facestatus1_imageview,facestatus2_imageview,facestatus3_imageview;
	private SingSelectLinearLayout broacast_sinlin; //广播选择单选框
	/**
	 * Null until the init request returns a non-empty list; entry 0 drives the small option and
	 * entry 1 the big option everywhere in this class.
	 */
	private ArrayList<InitRoomBcastRsEntity> broadcastinfos; //广播信息集合
	/**
	 * Separate drafts per option, saved by the TextWatcher under the option selected at that
	 * moment and put back into the box by setBroadcastType when the user switches.
	 */
	private CharSequence smallBroadCastStr,bigBroadCastStr; //输入框文字
	/**
	 * Blocks a second validation request while one is pending; cleared when a request starts and
	 * set again when its reply is handled.
	 */
	private boolean isCanSend = true;
	
	/**
	 * Factory that simply calls the three-argument constructor.
	 */
	public static SendBroadcastPopLogic getInstance(Activity mActivity,ChatroomRsEntity mChatroomRsEntityArg,UyiCommonCallBack mCallBackArg){
		return new SendBroadcastPopLogic(mActivity,mChatroomRsEntityArg,mCallBackArg);
	}
	
	/**
	 * For the system, which rebuilds a showing dialog with this constructor; the rebuilt dialog has
	 * no room or callback and closes itself.
	 */
	public SendBroadcastPopLogic(){
	}

	/**
	 * Only this constructor sets mActivity and the room; later code such as requestInitInfo and
	 * onClick reads mChatroomRsEntity.roomid and userid from it.
	 */
	public SendBroadcastPopLogic(Activity mActivity,ChatroomRsEntity mChatroomRsEntityArg,UyiCommonCallBack mCallBackArg){
		this.mChatroomRsEntity = mChatroomRsEntityArg;
		this.mCallBack = mCallBackArg;
		this.mActivity = mActivity;
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mLoginService = new LoginService();
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		// When no room is given, the alert helper is built with the user id "-1".
		mChatroomAlertDialogUtil = new ChatroomAlertDialogUtil(mActivity,mChatroomRsEntity!=null?mChatroomRsEntity.userid:"-1");
		int imageViewSize = mPhoneUtil.getScreenW();
		int windowsHeight = mPhoneUtil.getScreenH();
		int statusHeight = mPhoneUtil.getStatusBarHeight();
		int imageViewHeight = imageViewSize*3/4; //输入框弹出高度
		// The space left for the dialog after removing a block three quarters of the screen width
		// tall and the status bar.
		windowsSize = windowsHeight-imageViewHeight-statusHeight;
	}

	
	/**
	 * Overrides the computed height; onStart applies whatever value is stored when it runs.
	 */
	public SendBroadcastPopLogic setWindowsSize(int windowsSize){
		this.windowsSize = windowsSize;
		return this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to be called before the dialog is built, which is why it sits in onCreate
		// rather than in onStart or onCreateView.
		setStyle(STYLE_NORMAL, R.style.BottomDialog);
		// Rebuilt by the system: no dialog is stored yet, so the fragment itself is removed.
		if(mActivity == null){
			super.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is stored here, and the dismiss override uses it, so dismissing before
		// onStart has run does nothing.
		mDialog = getDialog();
		if(mDialog != null){
			mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, windowsSize); // 显示的界面高
			mDialog.setCanceledOnTouchOutside(true);
			setWindowAttributes(mDialog.getWindow());
		}
	}

	/**
	 * Anchors the window to the bottom edge at full width; the height comes from the setLayout
	 * call in onStart.
	 */
	private void setWindowAttributes(Window window){
		Window dialogWindow = window; //设置背景蒙版的样式
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM; //设置对话框置底部显示
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度填满屏幕
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setCurrentView must run first because every following init method dereferences the
		// widget fields it fills.
		if(rootView == null){
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_sendbroadcast,null);
			setCurrentView();
			initEditView();
			initEmojView(); //初始化表情
			iniSelectBroadCastStyle();
			initViewListener(); //初始化监听
			setViewShowStyle(); //夜间模式显示
			// Each style method checks its own mode through LookModelUtil before changing
			// anything.
			setDayViewShowStyle(); //白天模式显示
		}
		// These two run on every onCreateView, so reopening the dialog resets the price and
		// balance text and fetches the options again.
		initViewData();//初始化数据
		requestInitInfo();//获取初始化信息
		return rootView;
	}
	
	/**
	 * 描述：设置 模式显示模式
	 * @param lookModel
	 * @return
	 */
	public SendBroadcastPopLogic setLookModel(String lookModel){
		this.lookModel = lookModel;
		return this;
	}
	
	/**
	 * 描述：改变 模式显示模式
	 * @param lookModel
	 * @return
	 */
	public SendBroadcastPopLogic changeLookModel(String lookModel){
		// Only the stored mode changes while the dialog is not showing; the new mode is applied
		// when the view is next styled.
		this.lookModel = lookModel;
		if(isShwowing){
			//设置夜间模式的样式
			setViewShowStyle();
			//设置白天模式的样式
			setDayViewShowStyle();
			// Hands the current selection id back to the selector after the colors change.
			if(broacast_sinlin != null){
				broacast_sinlin.setSelectView(broacast_sinlin.getSelectId(), null);
			}
		}
		return this;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isShwowing = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isShwowing = false;
	}

	/**
	 * 描述：设置夜间模式显示样式
	 */
	private void setViewShowStyle(){
		// Does nothing until the view exists, so it can be called early without touching null
		// widgets.
		if(mActivity!=null&&rootView!=null&&LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
			broadcast_root_lin.setBackground(mActivity.getResources().getDrawable(R.color.ue_night_color_242933));
			broadcast_style_lin.setBackground(null);
			broacast_sinlin.isShwoTag(false);
			broadcast_style_title_tv.setTextColor(mActivity.getResources().getColor(R.color.white));
			//夜间模式
			small_broadcast_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_guard_tab_control_night_bg));
			small_broadcast_title.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color_night));
			big_broadcast_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_guard_tab_control_night_bg));
			big_broadcast_title.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color_night));
			broadcast_content_lin.setBackground(null);
			broadcast_input_lin.setBackground(mActivity.getResources().getDrawable(R.drawable.uc_plettermsg_frame_nigth_bg));
			numbertext_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			inputtext_edittext.setTextColor(mActivity.getResources().getColor(R.color.white));
			inputtext_edittext.setHintTextColor(mActivity.getResources().getColor(R.color.ue_night_color_595959));
			chatroom_face_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
			pay_bottom_layout_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_night_bg));
			tip_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_595959));
			facestatus1_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select_night));
			facestatus2_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select_night));
			facestatus3_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select_night));
		}
	}
	
	/**
	 * 描述：设置白天模式的样式
	 */
	private void setDayViewShowStyle(){
		if(mActivity!=null&&rootView!=null&&LookModelUtil.isDayTimeStyle(mActivity, lookModel)){
			//正常模式
			broadcast_root_lin.setBackground(mActivity.getResources().getDrawable(R.color.ue_color_f2f2f2));
			broadcast_style_lin.setBackground(mActivity.getResources().getDrawable(R.drawable.line_top_bottom_write_bg));
			broacast_sinlin.isShwoTag(false);
			broadcast_style_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
			//正常模式
			small_broadcast_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_guard_tab_control_bg));
			small_broadcast_title.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color));
			big_broadcast_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_guard_tab_control_bg));
			big_broadcast_title.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color));
			broadcast_content_lin.setBackground(mActivity.getResources().getDrawable(R.drawable.line_top_bottom_write_bg));
			broadcast_input_lin.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_chatroom_et_unfouce));
			numbertext_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
			inputtext_edittext.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
			inputtext_edittext.setHintTextColor(mActivity.getResources().getColor(R.color.ue_color_cccccc));
			chatroom_face_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			pay_bottom_layout_rl.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_bg));
			tip_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_cccccc));
			facestatus1_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select));
			facestatus2_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select));
			facestatus3_imageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_dot_select));
		}
	}
	
	/**
	 * 描述：初始化监听
	 */
	private void initViewListener(){
		// The three clickable views all land in onClick, which tells them apart by view id.
		inputtext_imageview.setOnClickListener(this); //点击表情
		subhead_tv.setOnClickListener(this); //余额
		sendbroadcast_btn.setOnClickListener(this); //发送
	}
	
	/**
	 * 描述：初始化数据
	 */
	private void initViewData(){
		//设置选择框
		broacast_sinlin.isShwoTag(false);
		sendbroadcast_btn.setText(mActivity.getString(R.string.userinfo_res_sendbroadcast));
		// The send button background follows the current mode each time the data is reset.
		if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
			sendbroadcast_btn.setBackgroundResource(R.drawable.selector_redpay_night_bg);
		}else{
			sendbroadcast_btn.setBackgroundResource(R.drawable.selector_redpay_bg);
		}
		if(mLoginEntity != null){
			// Shows the gold amount stored locally at login; setBroadcastType later replaces this
			// with the server's myGold text when an option is selected.
			subhead_tv.setText(Html.fromHtml(String.format(mActivity.getString(R.string.chatroom_res_remaining_sum), (CommonData.getformatMoney(mLoginEntity.myGold)))));
		}
		// The counter reads 0 of 0 until the options arrive and a limit is known.
		numbertext_textview.setText(mActivity.getString(R.string.userinfo_res_broadcasttextcount, "0","0"));
		// The price type is empty, so setPriceDescript shows this text as the title and hides the
		// old price and current price rows.
		setPriceDescript(mActivity.getString(R.string.integral_res_manyprice), "");
		Glide.with(mActivity).load(mLoginEntity.headiconurl).into(user_photo_iv);
	}
	
	// ====================================================================================================
	// 广播弹窗信息请求
	// ====================================================================================================
	/**
	 * 描述: 初始化信息
	 * 
	 */
	public void requestInitInfo(){
		// Sends the user id, or "-1" when no login is stored, together with the room, version,
		// channel and device id.
		InitRoomBcastRq mRequest=new InitRoomBcastRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mRequest.userid=mLoginEntity.userid;
		}else{
			mRequest.userid="-1";
		}
		mRequest.roomid=mChatroomRsEntity.roomid;
		mRequest.version= UpdataVersionLogic.mCurrentVersion;
		mRequest.channelID=LocalInformation.getChannelId(mActivity);
		mRequest.deviceid=LocalInformation.getUdid(mActivity);
		// The handler is bound to the main looper, so the reply updates the views on the UI
		// thread.
		new HttpMessage(new Handler(mActivity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				InitRoomBcastRs mResponse=(InitRoomBcastRs)msg.getData().getParcelable("result");
				// The do/while(false) block lets each failed check break out to the shared
				// super.handleMessage call.
				do{
					if(mResponse==null){
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.error_network));
						break;
					}
					// A missing reply or a result of "0" shows a network error toast; any result
					// other than "1", or an empty list, is dropped without a message.
					if("0".equals(mResponse.result)){
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.error_network));
						break;
					}
					if(!"1".equals(mResponse.result)){
						break;
					}
					// Only a result of "1" with at least one entry stores the options and selects
					// the small option by default.
					if(mResponse.list == null || mResponse.list.size()<=0){
						break;
					}
					//设置列表显示
					broadcastinfos = mResponse.list; //显示列表数据
					//默认显示小广播的展位
					broacast_sinlin.setSelectView(R.id.small_broadcast_rl,null);
				}while(false);
				super.handleMessage(msg);
			}
		}, HttpConstantUtil.MSG_ININROOMBCAST_ACTION, mRequest);
	}
	
	// ====================================================================================================
	// 界面的初始化
	// ====================================================================================================
	public void setCurrentView(){
		broadcast_root_lin = (LinearLayout)rootView.findViewById(R.id.broadcast_root_lin);
		// This id is taken from the R class of the in.srain.cube library, not from the app's own
		// R.
		scrollView = (ScrollView)rootView.findViewById(in.srain.cube.R.id.scrollView);
		broadcast_style_lin = (LinearLayout)rootView.findViewById(R.id.broadcast_style_lin);
		broadcast_style_title_tv = (TextView)rootView.findViewById(R.id.broadcast_style_title_tv);
		small_broadcast_rl = (RelativeLayout)rootView.findViewById(R.id.small_broadcast_rl);
		small_broadcast_title = (TextView)rootView.findViewById(R.id.small_broadcast_title);
		big_broadcast_rl = (RelativeLayout)rootView.findViewById(R.id.big_broadcast_rl);
		big_broadcast_title = (TextView)rootView.findViewById(R.id.big_broadcast_title);
		inputtext_imageview = (ImageView)rootView.findViewById(R.id.inputtext_imageview);
		numbertext_textview = (TextView)rootView.findViewById(R.id.numbertext_textview);
		main_title_tv = (TextView)rootView.findViewById(R.id.main_title_tv);
		main_oldprice_rl = (RelativeLayout)rootView.findViewById(R.id.main_oldprice_rl);
		main_oldprice_tv = (TextView)rootView.findViewById(R.id.main_oldprice_tv);
		main_currentprice_tv = (TextView)rootView.findViewById(R.id.main_currentprice_tv);
		subhead_tv = (TextView)rootView.findViewById(R.id.subhead_tv);
		user_photo_iv = (ImageView)rootView.findViewById(R.id.user_photo_iv);
		// The send button is looked up by pay_tv, which is the id onClick matches for sending.
		sendbroadcast_btn = (TextView)rootView.findViewById(R.id.pay_tv);
		broadcast_input_lin = (LinearLayout)rootView.findViewById(R.id.broadcast_input_lin);
		broadcast_content_lin = (LinearLayout)rootView.findViewById(R.id.broadcast_content_lin);
		tip_tv = (TextView)rootView.findViewById(R.id.tip_tv);
		pay_bottom_layout_rl = (RelativeLayout)rootView.findViewById(R.id.pay_bottom_layout_rl);
		facestatus1_imageview = (ImageView)rootView.findViewById(R.id.facestatus1_imageview);
		facestatus2_imageview = (ImageView)rootView.findViewById(R.id.facestatus2_imageview);
		facestatus3_imageview = (ImageView)rootView.findViewById(R.id.facestatus3_imageview);
	}
	
	/**
	 * 描述：初始化广播选择
	 */
	private void iniSelectBroadCastStyle(){
		// Selecting the small layout maps to type "1" and the big layout to type "2"; any other id
		// is ignored.
		broacast_sinlin = (SingSelectLinearLayout)rootView.findViewById(R.id.broacast_sinlin);
		broacast_sinlin.setSelectListener(new SingSelectLinearLayout.SelectListener() {
			@Override
			public void onSelect(int viewId, boolean isSelect, Object info) {
				if(viewId == R.id.small_broadcast_rl){ //小广播
					//设置字符的相关规则
					setBroadcastType("1");
				}else if(viewId == R.id.big_broadcast_rl){ //大广播
					//设置字符的相关规则
					setBroadcastType("2");
				}
			}
		});
	}
	
	/**
	 * 描述：初始化表情
	 */
	private void initEmojView(){
		chatroom_face_layout = (RelativeLayout)rootView.findViewById(R.id.chatroom_face_layout);
		// The adapter is built once and kept across view recreation.
		if(mFaceListAdapter==null){
			EmojiSpecies.getInstance();
			ArrayList emolist = EmojiSpecies.mEmoPages;
			UyiCommonCallBack mUyiCommonCallBack=new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String path, String text) {
					// A path equal to this fixed string is handled as a delete key press on the
					// box. Any other path is parsed as an int resource id and inserted as an emoji
					// image.
					if(path.equals("2131231701")){
						//这里相当于点击了删除按钮
						inputtext_edittext.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}else{
						//将表情增加到输入框中
						insertIcon(SwitcheSpan.getEmojiResIdTo16(path), Integer.parseInt(path));
					}
				}
			};
			mFaceListAdapter = new FaceListAdapter(mActivity, emolist, mUyiCommonCallBack);
		}
		
		// The three dots follow pages 0 to 2; a page index above 2 leaves the dots as they were.
		final ChildViewPagerView mViewPager= (ChildViewPagerView) rootView.findViewById(R.id.chatroom_viewpager);
		mViewPager.setAdapter(mFaceListAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setPageMargin(0);
		rootView.findViewById(R.id.facestatus1_imageview).setSelected(true);
		rootView.findViewById(R.id.facestatus2_imageview).setSelected(false);
		rootView.findViewById(R.id.facestatus3_imageview).setSelected(false);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
            @Override 
            public void onPageSelected(int index) { 
                if(index==0){
                	rootView.findViewById(R.id.facestatus1_imageview).setSelected(true);
                	rootView.findViewById(R.id.facestatus2_imageview).setSelected(false);
                	rootView.findViewById(R.id.facestatus3_imageview).setSelected(false);
                }else if (index==1) {
                	rootView.findViewById(R.id.facestatus1_imageview).setSelected(false);
                	rootView.findViewById(R.id.facestatus2_imageview).setSelected(true);
                	rootView.findViewById(R.id.facestatus3_imageview).setSelected(false);
				}else if (index==2) {
					rootView.findViewById(R.id.facestatus1_imageview).setSelected(false);
                	rootView.findViewById(R.id.facestatus2_imageview).setSelected(false);
                	rootView.findViewById(R.id.facestatus3_imageview).setSelected(true);
				}
            } 
             
            @Override 
            public void onPageScrolled(int index, float arg1, int arg2) { 
            } 
 
            @Override 
            public void onPageScrollStateChanged(int index) { 
            } 
        }); 
	}
	
	/**
	 * 描述: 初始化UI
	 */
	private void initEditView(){
		//设置EditText的手势
		inputtext_edittext = (EditText)rootView.findViewById(R.id.inputtext_edittext);
		// Returning false lets the EditText still handle the touch itself. On ACTION_DOWN focus
		// and the cursor are switched on, and on ACTION_UP the frame gets its focused background.
		inputtext_edittext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					//开启编辑
					inputtext_edittext.setFocusable(true);
					inputtext_edittext.setFocusableInTouchMode(true);
					inputtext_edittext.setCursorVisible(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
						broadcast_input_lin.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
					}else{
						broadcast_input_lin.setBackgroundResource(R.drawable.shape_chatroom_et_fouce);
					}
				}
				return false;
			}
		});
		//设置EditText文字改变的监听
		inputtext_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Non-empty text marks the send button selected; with empty text it stays selected
				// in night mode and is unselected otherwise.
				if(s.length()>0){
					sendbroadcast_btn.setSelected(true);
				}else{
					if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
						sendbroadcast_btn.setSelected(true);
					}else{
						sendbroadcast_btn.setSelected(false);
					}
				}
				//判断当前是哪个广播选项
				if(broacast_sinlin.getSelectId() == R.id.small_broadcast_rl){ //小广播
					// The counter shows typed length over the option's limit, e.g. 12 characters
					// with limit "30" passes "12" and "30" to the format string. The big branch
					// reads index 1, so it needs a list with two entries.
					smallBroadCastStr = s;
					if(broadcastinfos != null && broadcastinfos.get(0) != null){
						numbertext_textview.setText(mActivity.getString(R.string.userinfo_res_broadcasttextcount, String.valueOf(s.length()),broadcastinfos.get(0).limit));
					}
				}else if(broacast_sinlin.getSelectId() == R.id.big_broadcast_rl){ //大广播
					bigBroadCastStr = s;
					if(broadcastinfos != null && broadcastinfos.get(1) != null)
					numbertext_textview.setText(mActivity.getString(R.string.userinfo_res_broadcasttextcount, String.valueOf(s.length()),broadcastinfos.get(1).limit));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//设置整体的手势
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On a release outside the box, the keyboard is closed. The frame background and
				// the cursor are then set by whether the box holds text, and the cursor is hidden
				// when it is empty.
				if(event.getAction()==android.view.MotionEvent.ACTION_UP){
					// Raw screen coordinates are used, so the hit test does not depend on which
					// view got the event.
					if(!CommonData.isTouchPointInView(inputtext_edittext,(int)event.getRawX(),(int)event.getRawY())){
						SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(inputtext_edittext);
						if(!TextUtils.isEmpty(inputtext_edittext.getText().toString())){
							if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
								broadcast_input_lin.setBackgroundResource(R.drawable.ue_reg_night_unfocus);
							}else{
								broadcast_input_lin.setBackgroundResource(R.drawable.shape_chatroom_et_fouce);
							}
							inputtext_edittext.setCursorVisible(true);
						}else{
							if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
								broadcast_input_lin.setBackgroundResource(R.drawable.uc_plettermsg_frame_nigth_bg);
							}else{
								broadcast_input_lin.setBackgroundResource(R.drawable.shape_chatroom_et_fouce);
							}
							inputtext_edittext.setCursorVisible(false);
						}
					}
				}
				// Returning false keeps the touch available to the rest of the view tree.
				return false;
			}
		});
	}
	
	/**
	 * 描述: 设置广播类型
	 * @param str
	 */
	private void setBroadcastType(String str){
		// Does nothing until the options list has loaded.
		if(broadcastinfos != null){
			if("1".equals(str)){ //小广播
				InitRoomBcastRsEntity initRoomBcastRsEntity = broadcastinfos.get(0);
				if(initRoomBcastRsEntity != null){
					//广播显示规则
					int broadcastNum = 0;
					// A non-numeric limit leaves the cap at 0, and a LengthFilter of 0 rejects all
					// input; "30" allows at most 30 characters.
					if(CommonData.isNumeric(initRoomBcastRsEntity.limit)){
						broadcastNum = Integer.valueOf(broadcastinfos.get(0).limit);
					}
					// The filter is set before the draft is restored, and TextView applies its
					// filters inside setText, so a draft longer than this limit is cut down to it.
					inputtext_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(broadcastNum)});
					//展示
					inputtext_edittext.setText(smallBroadCastStr);
					//设置价格信息
					if(!TextUtils.isEmpty(initRoomBcastRsEntity.price)){
						// The price and balance are updated only when the server sent them;
						// otherwise the previous text stays.
						setPriceDescript(initRoomBcastRsEntity.price,initRoomBcastRsEntity.pricetype);
					}
					if(!TextUtils.isEmpty(initRoomBcastRsEntity.myGold)){
						subhead_tv.setText(Html.fromHtml(initRoomBcastRsEntity.myGold));
					}
				}
			}else if("2".equals(str)){ //大广播
				InitRoomBcastRsEntity initRoomBcastRsEntity = broadcastinfos.get(1);
				if(initRoomBcastRsEntity != null){
					//广播显示规则
					int broadcastNum = 0;
					if(CommonData.isNumeric(initRoomBcastRsEntity.limit)){
						// Same rules as the small branch, using entry 1 for the limit, draft,
						// price and balance.
						broadcastNum = Integer.valueOf(initRoomBcastRsEntity.limit);
					}
					inputtext_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(broadcastNum)});
					//展示
					inputtext_edittext.setText(bigBroadCastStr);
					//设置价格信息
					if(!TextUtils.isEmpty(initRoomBcastRsEntity.price)){
						setPriceDescript(initRoomBcastRsEntity.price,initRoomBcastRsEntity.pricetype);
					}
					if(!TextUtils.isEmpty(initRoomBcastRsEntity.myGold)){
						subhead_tv.setText(Html.fromHtml(initRoomBcastRsEntity.myGold));
					}
				}
			}
			// Puts the caret after the restored draft.
			inputtext_edittext.setSelection(inputtext_edittext.getText().length());
		}
	}
	
	/**
	 * 描述：设置价格显示
	 * @param price
	 * @param priceType
	 */
	private void setPriceDescript(String price,String priceType){
		// priceType has the form kind-a-b-c and is parsed only when split into exactly four parts.
		// Kind "1" keeps the given price with no old or current price, "2" uses a as the title and
		// c as the current price, "3" also shows b as the old price, and any other kind clears the
		// title. For example, "3-T-100-80" gives title T, old price 100 and current price 80.
		String originalpice = null;
		String currentprice = null;
		if(!TextUtils.isEmpty(priceType)){
			// The limit of -1 keeps trailing empty parts, so "2-T--" still splits into four parts.
			String[] priceTypes = priceType.split("-",-1);
			if(priceTypes != null && priceTypes.length==4){
				if("1".equals(priceTypes[0])){//全免
					
				}else if("2".equals(priceTypes[0])){
					price = priceTypes[1];
					currentprice = priceTypes[3];
				}else if("3".equals(priceTypes[0])){
					price = priceTypes[1];
					originalpice = priceTypes[2];
					currentprice = priceTypes[3];
				}else{
					price = null;
				}
			}
		}
		//标题
		if(!TextUtils.isEmpty(price)){
			if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
				// In night mode every 333333 in the markup is changed to 999999 before it is
				// rendered.
				price = price.replaceAll("333333", "999999");
				main_title_tv.setText(Html.fromHtml(price));
			}else{
				main_title_tv.setText(Html.fromHtml(price));
			}
		}
		//原价
		if(!TextUtils.isEmpty(originalpice)){
			main_oldprice_rl.setVisibility(View.VISIBLE);
			main_oldprice_tv.setText(Html.fromHtml(originalpice));
		}else{
			main_oldprice_rl.setVisibility(View.GONE);
			main_oldprice_tv.setText("");
		}
		//现价
		if(!TextUtils.isEmpty(currentprice)){
			main_currentprice_tv.setVisibility(View.VISIBLE);
			main_currentprice_tv.setText(Html.fromHtml(currentprice));
		}else{
			main_currentprice_tv.setVisibility(View.GONE);
			main_currentprice_tv.setText("");
		}
	}

	// ====================================================================================================
	// 表情的控制
	// ====================================================================================================
	/**
	 * 描述: 将表情增加到输入框中
	 * @param name
	 * @param icon
	 */
	public void insertIcon(String name,int icon){
		// The emoji is added only while the text is shorter than the EditText's maximum length
		// from ChatroomUtil. Its code text is stored in the Editable, but the span draws it as a
		// 20x20 dp image.
		int len = ChatroomUtil.getMaxLength(inputtext_edittext);//获取最大长度
		int contentLen = inputtext_edittext.getText().length();
		if(len > contentLen){
		    SpannableString spannable = new SpannableString(name);
		    Drawable d = mActivity.getResources().getDrawable(icon);
		    int img_x=DipUtils.dip2px(mActivity, 20);
		    int img_y=DipUtils.dip2px(mActivity, 20);
		    d.setBounds(0, 0, img_x, img_y);
		    ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
		    spannable.setSpan(span, 0, name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    Editable editable = inputtext_edittext.getText();
		    int start = inputtext_edittext.getSelectionStart();
		    int end = inputtext_edittext.getSelectionEnd();
		    // A collapsed selection inserts at the cursor; a ranged selection is replaced by the
		    // emoji.
		    if(start == end){
		    	editable.insert(start, spannable);
		    }else{
		    	editable.replace(start, end, spannable);
		    }
		    // The length filter can cut the inserted code, so the caret is clamped to the text
		    // length. With limit 30, 29 characters and a 4-character code at position 29, only 1
		    // character fits, and min(33, 30) puts the caret at 30.
		    inputtext_edittext.setSelection(Math.min(start+spannable.length(), editable.length()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inputtext_imageview: { //表情按钮
			smileEvent();
			break;
		}
		case R.id.pay_tv: { //发送
			//检测广播内容的等级
			if(checkBroadcastText()){
				requestValidateSendBroadcast();
			}
			break;
		}
		case R.id.subhead_tv: { //余额信息
			// This needs both the activity and the callback. It clears
			// ChatroomActivity.isPressEnter, opens the payment screen with the room owner's id,
			// then reports true to the callback with null path and text.
			if(mActivity != null && mCallBack != null){
				//解除监听
				ChatroomActivity.isPressEnter = false;
				Intent intent = new Intent(mActivity,PayStyleActivity.class);
				intent.putExtra("friendid", mChatroomRsEntity.userid);
				mActivity.startActivity(intent);
				mCallBack.commonCallback(true, null, null);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Empty text is rejected first, then a riches level under 5; a missing level counts as 0, so
	 * "4" is blocked and "5" passes.
	 */
	private boolean checkBroadcastText(){
		int richesLevel = 0;
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel)){
			richesLevel = Integer.parseInt(mLoginEntity.richeslevel);
		}
		
		if(TextUtils.isEmpty(inputtext_edittext.getText().toString())){
			mMyDialog.getToast(mActivity,mActivity.getString(R.string.userinfo_res_sendbroadcastcontent));
			return false;
		}else if(richesLevel < 5){
			mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_sendbroadcastlevel));
			return false;
		}
		return true;
	}
	
	/**
	 * 描述: 展开或折叠表情面板
	 */
	private void smileEvent(){
		// Toggles the emoji panel: closing it shows the tip and scrolls to the top, and opening it
		// scrolls to the bottom and hides the tip.
		if(chatroom_face_layout.getVisibility() == View.VISIBLE){ //折叠表情
			//显示Tip
			tip_tv.setVisibility(View.VISIBLE);
			scrollView.fullScroll(ScrollView.FOCUS_UP);//跳转到顶部
			chatroom_face_layout.setVisibility(View.GONE); //隐藏表情
			inputtext_imageview.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		}else{
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);//跳转到底部
			//隐藏Tip
			tip_tv.setVisibility(View.GONE);
			//直接显示表情
			chatroom_face_layout.setVisibility(View.VISIBLE);
			inputtext_imageview.setBackgroundResource(R.drawable.sendbroadcast_face_select);
		}
	}
	
	
	// ====================================================================================================
	// 检测当前的广播等级是否符合要求
	// ====================================================================================================
	/**
	 * 描述：验证广播功能
	 */
	private void requestValidateSendBroadcast(){
		// Returns at once if a validation request is already pending.
		if(isCanSend){
			isCanSend = false;
		}else{
			return ;
		}
		if(!TextUtils.isEmpty(mLoginEntity.userid)){
			// Message 2 is posted first so the keyboard closes and the progress dialog shows
			// before the request goes out.
			mHandler.sendEmptyMessage(2);
			ValidateSendBroadcastRq mRequest = new ValidateSendBroadcastRq();
			//广播类型
			if(broacast_sinlin.getSelectId() == R.id.small_broadcast_rl){ //小广播
				mRequest.type = "1";
			}else if(broacast_sinlin.getSelectId() == R.id.big_broadcast_rl){ //大广播
				mRequest.type = "2";
			}
			mRequest.userid = mLoginEntity.userid;
			mRequest.p = mLoginEntity.password;
			//说话的内容
			mRequest.content = SwitcheSpan.getSmileStr(inputtext_edittext.getText().toString());
			mRequest.roomid = mChatroomRsEntity.roomid;
			mRequest.version = UpdataVersionLogic.mCurrentVersion;
			mRequest.channelID=LocalInformation.getChannelId(mActivity);
			mRequest.deviceid=LocalInformation.getUdid(mActivity);
			// The reply comes back to mHandler with what set to MSG_VALIDATESENDBROADCAST_ACTION.
			new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATESENDBROADCAST_ACTION, mRequest);
		}else{
			mMyDialog.getToast(mActivity,mActivity.getString(R.string.error_res_idexception));
		}
	}
	
	/**
	 * 数据接收页面
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Handles message 2, which shows the progress dialog, and the validation reply.
		@Override
		public boolean handleMessage(Message msg) {
			do {
				switch (msg.what) {
				case 2:{ //显示加载框
					SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(inputtext_edittext);
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				}
				case HttpConstantUtil.MSG_VALIDATESENDBROADCAST_ACTION:{ //验证广播结果
					ValidateSendBroadcastRs response =(ValidateSendBroadcastRs) msg.getData().getParcelable("result");
					// Sending is allowed again as soon as any reply, including a null one,
					// arrives.
					isCanSend = true;
					if(response == null){
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.system_setting_res_serverrequestfail));
					}else if("0".equals(response.result)){//失败
						if(response.key != null){
							if("2".equals(response.key.status) || "3".equals(response.key.status)){
								//显示提示信息
								mChatroomAlertDialogUtil.notBalanceAlertDialog(response.key.status,response.key.title,response.key.des);
							}else{
								if(!TextUtils.isEmpty(response.msg)){
									mMyDialog.getToast(mActivity,response.msg);
								}
							}
						}else{
							//提示获取异常，显示文字
							if(!TextUtils.isEmpty(response.msg)){
								mMyDialog.getToast(mActivity,response.msg);
							}
						}
					}else if("1".equals(response.result) && response.key!=null){ //成功
						// On result "1", status "2" or "3" still opens the balance alert.
						// Otherwise the dialog closes, and a non-empty myGold is written into the
						// login entity and saved.
						if("2".equals(response.key.status) || "3".equals(response.key.status)){ //余额是否不足
							//显示提示信息
							mChatroomAlertDialogUtil.notBalanceAlertDialog(response.key.status,response.key.title,response.key.des);
						}else{
							//主动的关闭
							dismiss();
							//数据的处理，更新用户信息
							if(!TextUtils.isEmpty(response.key.myGold)){
								mLoginEntity.myGold=response.key.myGold;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
						}
					}
					// The progress dialog is closed after every validation reply, whichever branch
					// ran.
					mMyDialog.closeProgressDialog(null);
					break;
				}
				}
			} while (false);
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	@Override
	public void dismiss() {
		// Closes only the stored dialog; before onStart has stored it, the call does nothing.
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
}
