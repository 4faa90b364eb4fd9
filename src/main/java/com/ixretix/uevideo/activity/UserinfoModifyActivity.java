/*
 * Lets the signed-in user edit nickname, sex, birthday, address and avatar, starting from the
 * login record read in onCreate and shown by centerInit. onClick sends each row to an edit dialog,
 * a date picker, a list dialog or another activity, and onActivityResult takes back gallery,
 * camera, crop and address results. Saving runs ensureSaveInfo, then saveUserInfo, then either
 * updatePic or modifyUserinfoRequest, and the shared handler processes both network replies. The
 * handler also hides the keyboard. Unsaved state lives in the labels, the bitmap field and the
 * issex, isChangeData and mDate fields.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;
import com.ixretix.uevideo.http.entity.UserInfoUpdateRq;
import com.ixretix.uevideo.http.entity.UserInfoUpdateRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 修改个人信息
 *
 */
public class UserinfoModifyActivity extends MyAppAcitvity {
	/** 请求地址*/
	public static final int KEY_REQUEST_ADDRESS=10002;
	/**当前用户信息*/
	private LoginEntity mLoginEntity;
	/** 图片上传 */
	private UploadImage mUploadImage;
	/** 登录信息存储 */
	private LoginService mLoginService;
	/** 账号管理存储 */
	private AccountManageService mAccountManageService;
	/** 二级页面头部 */
	private TextView topTitle, cancel_textview, ok_textview;
	/**提示信息*/
	String[] mMessages = null;

	/** 外层滚动布局 */
	private ScrollView scrollView;
	/** 用户昵称 */
	private LinearLayout userinfo_nickname_layout;
	/** 用户性别 */
	private LinearLayout userinfo_sex_layout;
	/** 用户年龄 */
	private LinearLayout userinfo_age_layout;
	/** 用户地址 */
	private LinearLayout userinfo_address_layout;
	/** 用户头像 */
	private LinearLayout upload_header_layout;
	/** 用户昵称 */
	private TextView userinfo_nickname_textview;
	/** 用户头像 */
	private CircleImageView userinfo_header_imageview;
	/** 用户性别 */
	private TextView userinfo_sex_textview;
	/** 用户年龄 */
	private TextView userinfo_age_textview;
	/** 用户地址 */
	private TextView userinfo_address_textview;
	/** 用户背景按钮*/
	private LinearLayout userinfo_background_layout;
	/**背景的fl布局*/
	private LinearLayout bg01_layout,bg02_layout;
	/** 用户头像bitmap */
	private Bitmap bitmap;
	/** 生日 */
	private DatePickerDialog mDatePickerDialog;
	/** 用户生日tag */
	private Calendar mCalendarBirthday = Calendar.getInstance();
	/** 生日是否已验证 */
	private boolean mIsChecked = false;
	/** 生日后台用 */
	private String mDate;
	/** 对话框及提示工具 */
	private MyDialog mMyDialog;
	private ImageView userinfo_sex_imageview;
	private ImageView myinfo_birthday_click_img;
	/**
	 * Stays "1" until any item in the sex list is picked, which sets "2". It is sent as the
	 * request's issex field, and "2" makes ensureSaveInfo ask for confirmation first.
	 */
	private String issex = "1";
	/**
	 * Becomes "2" once a date is set in the birthday picker, which makes ensureSaveInfo ask for
	 * confirmation before saving.
	 */
	private String isChangeData  = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfomodify);
		// The record may be null, so centerInit checks it before binding the user fields.
		this.mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mUploadImage = new UploadImage(this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mAccountManageService = new AccountManageService();
		// Starting value only: onDateSet overwrites year, month and day before the calendar is
		// read.
		mCalendarBirthday.set(1990, 0, 1);
		// Must run after mLoginEntity and the services are set, because centerInit reads the login
		// record.
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		topInit();
		centerInit();
	}

	/**
	 * 初始化头部
	 */
	private void topInit() {
		cancel_textview = (TextView) findViewById(R.id.leftBtn);
		// A fixed 60dp width, converted to pixels for this screen, is used for both header
		// buttons.
		cancel_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
		cancel_textview.setText(getString(R.string.util_cancel));
		cancel_textview.setBackgroundDrawable(null);// 设置背景
		cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
		// Header clicks reach this activity's onClick, which matches leftBtn and rightBtn by id.
		cancel_textview.setOnClickListener(this);
		cancel_textview.setGravity(Gravity.CENTER);
		cancel_textview.setTextSize(14);

		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.userinfo_res_personalinfo));
		topTitle.getPaint().setFakeBoldText(true);
		ok_textview = (TextView) findViewById(R.id.rightBtn);
		ok_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
		ok_textview.setVisibility(View.VISIBLE);
		ok_textview.setText(getString(R.string.system_setting_save));
		ok_textview.setBackgroundDrawable(null);// 设置背景
		ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
		ok_textview.setOnClickListener(this);
		ok_textview.setGravity(Gravity.CENTER);
		ok_textview.setTextSize(14);
	}

	/**
	 * Maps the stored sex code to a placeholder: "1" gives default_wenmen, "0" gives default_men,
	 * and any other value, null included, gives default_showimage.
	 */
	private void setDefaultHeaderIcon(String lodinsex, ImageView imageview) {
		if ("1".equals(lodinsex)) {
			imageview.setBackgroundResource(R.drawable.default_wenmen);
		} else if ("0".equals(lodinsex)) {
			imageview.setBackgroundResource(R.drawable.default_men);
		} else {
			imageview.setBackgroundResource(R.drawable.default_showimage);
		}
	}

	/**
	 * 初始化中间界面
	 */
	@SuppressWarnings("deprecation")
	private void centerInit() {
		this.scrollView = (ScrollView) findViewById(R.id.scrollView);
		userinfo_nickname_layout = (LinearLayout) findViewById(R.id.userinfo_nickname_layout);
		userinfo_nickname_layout.setOnClickListener(this);

		userinfo_sex_layout = (LinearLayout) findViewById(R.id.userinfo_sex_layout);
		userinfo_sex_imageview = (ImageView) findViewById(R.id.userinfo_sex_imageview);
		// A sex-verified flag of "1" locks the row: it has no listener, it can't be clicked and
		// its arrow is hidden. With no login record the row stays clickable.
		if (this.mLoginEntity != null && "1".equals(this.mLoginEntity.ischecksex)) {
			userinfo_sex_layout.setOnClickListener(null);
			userinfo_sex_layout.setClickable(false);
			userinfo_sex_imageview.setVisibility(View.INVISIBLE);
		} else {
			userinfo_sex_layout.setOnClickListener(this);
			userinfo_sex_layout.setClickable(true);
			userinfo_sex_imageview.setVisibility(View.VISIBLE);
		}

		userinfo_age_layout = (LinearLayout) findViewById(R.id.userinfo_age_layout);
		userinfo_age_layout.setOnClickListener(this);
		userinfo_address_layout = (LinearLayout) findViewById(R.id.userinfo_address_layout);
		userinfo_address_layout.setOnClickListener(this);
		myinfo_birthday_click_img = (ImageView) findViewById(R.id.myinfo_birthday_click_img);

		// The header, nickname, sex, age and address views are looked up only inside this block,
		// so they are bound only when a login record exists.
		if (this.mLoginEntity != null) {
			// 头像
			userinfo_header_imageview = (CircleImageView) findViewById(R.id.userinfo_header_imageview);
			if (!TextUtils.isEmpty(mLoginEntity.headiconurl)) {
				// Every loader callback clears the background drawable so no placeholder shows
				// behind the image. Only a completed load sets a bitmap; start, failure and cancel
				// leave the view empty.
				mImageLoader.displayImage(mLoginEntity.headiconurl, userinfo_header_imageview, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								userinfo_header_imageview.setBackgroundDrawable(null);
								userinfo_header_imageview.setImageBitmap(null);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								userinfo_header_imageview.setBackgroundDrawable(null);
								userinfo_header_imageview.setImageBitmap(null);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								userinfo_header_imageview.setBackgroundDrawable(null);
								userinfo_header_imageview.setImageBitmap(loadedImage);

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								userinfo_header_imageview.setBackgroundDrawable(null);
								userinfo_header_imageview.setImageBitmap(null);
							}
						});
			} else {
				setDefaultHeaderIcon(this.mLoginEntity.sex, userinfo_header_imageview);
			}

			// 上传头像
			upload_header_layout = (LinearLayout) findViewById(R.id.upload_header_layout);
			upload_header_layout.setOnClickListener(this);
			// 昵称
			userinfo_nickname_textview = (TextView) findViewById(R.id.userinfo_nickname_textview);
			userinfo_nickname_textview.setText(mLoginEntity.username);
			// 性别
			userinfo_sex_textview = (TextView) findViewById(R.id.userinfo_sex_textview);

			// "1" shows the women label and any other value, null included, shows the man label.
			// The same label is turned back into a code when saving.
			if ("1".equals(mLoginEntity.sex)) {
				userinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
			} else {
				userinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
			}
			// 年龄
			userinfo_age_textview = (TextView) findViewById(R.id.userinfo_age_textview);
			// A birthday-verified flag of "1" locks the age row and hides its arrow. An empty or
			// any other value leaves the row editable through notAttesBirthday.
			if (!TextUtils.isEmpty(this.mLoginEntity.ischeckbday)) {
				// 是否验证生日过(0、代表未验证过，1、代表已经验证)
				if ("1".equals(this.mLoginEntity.ischeckbday)) {
					userinfo_age_layout.setClickable(false);
					mIsChecked = true;
					myinfo_birthday_click_img.setVisibility(View.INVISIBLE);
				} else {
					notAttesBirthday();
				}
			} else {
				notAttesBirthday();
			}
			try {
				if (!TextUtils.isEmpty(mLoginEntity.randombday)) {
					// Expects "year-month-day". For example "1995-07-03" gives picker year 1995,
					// month index 6 and day 3, with the label "1995年7月3日". A missing or unparsable
					// part throws, and the catch shows the unwritten label.
					String[] mBirthday = mLoginEntity.randombday.split("-", -1);
					if (mBirthday != null && mBirthday.length >= 3) {
						int mYear = 0;
						int mMonth = 0;
						int mDay = 0;
						if (mBirthday[0] != null) {
							mYear = Integer.parseInt(mBirthday[0]);
						}
						if (mBirthday[1] != null) {
							mMonth = Integer.parseInt(mBirthday[1]) - 1;
						}
						if (mBirthday[2] != null) {
							mDay = Integer.parseInt(mBirthday[2]);
						}
						// The picker is built here with the stored date, so the age row's click
						// handler reuses it rather than creating the -1 fallback.
						mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
						mDatePickerDialog.setCancelable(false);
						userinfo_age_textview.setText(mYear + "年" + (mMonth + 1) + "月" + mDay + "日");
					} else {
						userinfo_age_textview.setText(getString(R.string.userinfo_res_unwrite));
					}
				} else {
					userinfo_age_textview.setText(getString(R.string.userinfo_res_unwrite));
				}
			} catch (Exception e) {
				userinfo_age_textview.setText(getString(R.string.userinfo_res_unwrite));
			}
			// 提示信息
			if (!TextUtils.isEmpty(mLoginEntity.scontent)) {
				// Dash-separated notices. Only index 1 is read, as the hint text of the nickname
				// dialog.
				mMessages = mLoginEntity.scontent.split("-",-1);
			}
			// 地址
			userinfo_address_textview = (TextView) findViewById(R.id.userinfo_address_textview);
			if (!KOStringUtil.getInstance().isNull(mLoginEntity.address)) {
				userinfo_address_textview.setText(mLoginEntity.address);
			} else {
				userinfo_address_textview.setText(getString(R.string.userinfo_res_unwrite));
			}

		}

		userinfo_background_layout = (LinearLayout) findViewById(R.id.userinfo_background_layout);
		userinfo_background_layout.setOnClickListener(this);
		bg01_layout=(LinearLayout) findViewById(R.id.bg01_layout);
		bg02_layout=(LinearLayout) findViewById(R.id.bg02_layout);
		// servermark is dash-separated and its sixteenth field (index 15) controls the background
		// rows: "2" shows them, any other value hides them. Fewer than 16 fields leaves the
		// visibility the layout declares.
		if(mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.servermark)){
			String[] mMark = mLoginEntity.servermark.split("-", -1);
			if (mMark.length >= 16) {
				if("2".equals(mMark[15])){
					userinfo_background_layout.setVisibility(View.VISIBLE);
					bg01_layout.setVisibility(View.VISIBLE);
					bg02_layout.setVisibility(View.VISIBLE);
				}else{
					userinfo_background_layout.setVisibility(View.GONE);
					bg01_layout.setVisibility(View.GONE);
					bg02_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Marks the birthday as unverified and makes the age row clickable with its arrow shown.
	 */
	private void notAttesBirthday() {
		mIsChecked = false;
		myinfo_birthday_click_img.setVisibility(View.VISIBLE);
		userinfo_age_layout.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns early, so super.onActivityResult is skipped for it.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// The chosen picture is copied into UploadImage's temp file, and cropping then starts from
		// that file. A null intent or unreadable URI throws and shows the toast.
		case 1:// 相册选图
			try {
				InputStream input = this.getContentResolver().openInputStream(data.getData());
				FileOutputStream output = new FileOutputStream(this.mUploadImage.mFileTemp);
				UploadImage.copyStream(input, output);
				output.close();
				input.close();
				this.mUploadImage.startCropImage();
			} catch (Exception e) {
				mMyDialog.getToast(this, "无法选取此照片");
			}
			break;

		case 2:// 拍照
			try {
				// No intent data is read; cropping starts from UploadImage's own state.
				this.mUploadImage.startCropImage();
			} catch (Exception e) {
				mMyDialog.getToast(this, getString(R.string.error_image_upload));
			}
			break;

		case 3:// 裁剪
			try {
				// The crop result must carry a non-empty "image-path" extra, or nothing changes.
				// The picture itself is decoded from mFileTemp, not from that path.
				if (TextUtils.isEmpty(data.hasExtra("image-path") ? data.getStringExtra("image-path") : "")) {
					return;
				}
				// 从已经保存的图片地址获取图片
				bitmap = BitmapFactory.decodeFile(this.mUploadImage.mFileTemp.getPath());
				if (bitmap != null) {
					userinfo_header_imageview.setImageBitmap(bitmap);
				} else {
					mMyDialog.getToast(this, getString(R.string.error_image_upload));
				}
			} catch (Exception e) {
				mMyDialog.getToast(this, getString(R.string.error_image_upload));
			}
			break;
		case KEY_REQUEST_ADDRESS:
			try {
				// The address picked in SelectAddressActivity. An empty value keeps the current
				// label.
				String address=data.getStringExtra("address");
				if(TextUtils.isEmpty(address)){
					return;
				}
				userinfo_address_textview.setText(address);
			} catch (Exception e) {
				mMyDialog.getToast(this, getString(R.string.error_image_upload));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.upload_header_layout:// 上传头像
			// Message 3 hides the soft keyboard before the gallery opens; the other rows do the
			// same before their UI appears.
			handler.sendEmptyMessage(3);
			this.mUploadImage.openGallery();
			break;
		case R.id.userinfo_age_layout:// 生日
			handler.sendEmptyMessage(3);
			// The picker is created lazily only when no stored birthday was parsed. It is then
			// reused, so it reopens with its picker as last left.
			if (mDatePickerDialog == null) {
				mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, -1, -1, -1);
				mDatePickerDialog.setCancelable(false);
			}
			mDatePickerDialog.show();
			break;
		case R.id.userinfo_nickname_layout: {
			String modifyTextContent=getString(R.string.modifyinfo_rename_notice);
			// A non-empty second notice field replaces the default hint. For example, scontent
			// "a-b" gives the hint "b".
			if(mMessages!=null){
				if(mMessages.length>1){
					if(!TextUtils.isEmpty(mMessages[1])){
						modifyTextContent=mMessages[1];
					}
				}
			}
			mMyDialog.getAlertEditTextDialog(this, getString(R.string.userinfo_res_modifynickname),
					userinfo_nickname_textview.getText().toString(), modifyTextContent, true,
					new MyAlertDialog.AlertDialogCallBack() {

						@Override
						public void getEditText(String edittext) {
							// Only the label changes; nothing is sent until the save button is
							// pressed.
							userinfo_nickname_textview.setText(edittext);
							handler.sendEmptyMessage(3);
						}
					});
			break;
		}
		case R.id.userinfo_sex_layout:// 修改性别
			handler.sendEmptyMessage(3);
			// The sex list opens only when the sex-verified flag is exactly "0".
			if("0".equals(mLoginEntity.ischecksex))modifyUserSex();
			break;
		case R.id.userinfo_address_layout:// 选择地址
			handler.sendEmptyMessage(3);
			Intent intent=new Intent(this,SelectAddressActivity.class);
			intent.putExtra("address", userinfo_address_textview.getText().toString());
			startActivityForResult(intent, KEY_REQUEST_ADDRESS);
			break;
		// 完成
		case R.id.rightBtn:
			// Rejects more than 10 characters, counted before trimming. The lower bound of 2
			// characters is checked later by isRequestModifyUserinfo.
			if (this.userinfo_nickname_textview.getText().toString().length() > 10) {
				this.mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));
			} else {
				ensureSaveInfo();
			}
			break;
		case R.id.leftBtn:// 取消
			this.handler.sendEmptyMessage(3);
			finish();
			break;
		case R.id.userinfo_background_layout:
			//切换背景
			this.startActivity(new Intent(UserinfoModifyActivity.this,ChangeRoomBgActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 修改性别
	 */
	private void modifyUserSex() {
		// Item 0 is man and item 1 is women, which is the order the listener's index assumes.
		String[] items = { getString(R.string.userinfo_res_man), getString(R.string.userinfo_res_women) };
		this.mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set on any pick, even if the sex chosen equals the current one.
				issex = "2";
				if (which == 0) {
					userinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
				} else {
					userinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
				}
			}
		});
	}

	/**
	 * 保存个人信息
	 */
	private void saveUserInfo() {
		// 判断昵称是否合法
		if (this.mLoginEntity != null) {
			// When validation fails no progress dialog is shown. Otherwise the dialog stays open
			// until the handler processes a reply.
			if (isRequestModifyUserinfo()) {
				this.mMyDialog.getProgressDialog(this, null);
				if (this.bitmap != null) {
					updatePic();// 上传图片，然后获取URL，再请求修改接口
				} else {
					// "-1" is sent as the sign value when no server sign is pending. A type "2"
					// reply resends the request with the server's sign.
					modifyUserinfoRequest("-1");
				}
			}
		}
	}

	/** 生日选择器监听 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			isChangeData = "2";
			mCalendarBirthday.set(year, monthOfYear, dayOfMonth);
			// mDate is assigned only here, so the update request carries a null date unless a
			// birthday was picked on this screen.
			mDate = CommonData.getInstance().getDayTime(mCalendarBirthday.getTime());
			// DatePicker months are zero-based, so the label adds 1; for example monthOfYear 6 is
			// shown as "7月".
			userinfo_age_textview.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		}
	};

	/**
	 * 上传图片方法
	 */
	private void updatePic() {
		UploadImgRq mrq = new UploadImgRq();
		mrq.bitmap = bitmap;
		mrq.userid = mLoginEntity.userid;
		// HttpMessage posts its reply to this handler with what set to MSG_UPLOADIMG_ACTION. The
		// handler reads the "isNetWork" flag and the "result" parcelable from its data.
		new HttpMessage(handler, HttpConstantUtil.MSG_UPLOADIMG_ACTION, mrq);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The keyboard codes 2 and 3 are checked first because they carry no data bundle.
			// Every other message needs "isNetWork" true; otherwise it gets the network-error
			// toast and the progress dialog closes.
			if (msg.what == 2) {
				SystemControllerUtil.getInstance(UserinfoModifyActivity.this).startKeybroad(cancel_textview);
			} else if (msg.what == 3) {
				SystemControllerUtil.getInstance(UserinfoModifyActivity.this).shutdownKeybroad(cancel_textview);
			} else if (msg.getData().getBoolean("isNetWork")) {
				switch (msg.what) {
				case HttpConstantUtil.MSG_UPLOADIMG_ACTION:// 上传头像
					UploadImgRs mUploadImgRs = msg.getData().getParcelable("result");
					if (mUploadImgRs != null) {
						// On upload success the returned path is stored in the login record and in
						// the account record. The profile update is then sent with the progress
						// dialog still open, so its reply closes it.
						if (mUploadImgRs.result.equals("1")) {
							mLoginEntity.headiconurl = mUploadImgRs.path;
							// 需要更改上面的头像
							if (mAccountManageService != null) {
								AccountManageEntity mAccountManageEntity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
								if (mAccountManageEntity != null) {
									mAccountManageEntity.headiconurl = mUploadImgRs.path;
									mAccountManageService.saveOrUpdateLoginInfo(mAccountManageEntity);
								}
							}
							modifyUserinfoRequest("-1");
							// Saves the login record with the new avatar URL before the profile
							// update has replied.
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							// Read before init() because centerInit rewrites these labels from
							// mLoginEntity, which does not hold the unsaved edits.
							CharSequence mFormName = userinfo_nickname_textview.getText();
							CharSequence mFormSex = userinfo_sex_textview.getText();
							CharSequence mFormAge = userinfo_age_textview.getText();
							CharSequence mFormAddress = userinfo_address_textview.getText();
							// Re-running init rebinds every view from mLoginEntity so the new
							// avatar URL is displayed. It also re-reads the birthday and lock
							// flags. The edited form texts are put back afterwards.
							init();// 修改上传后立即更新界面
							userinfo_nickname_textview.setText(mFormName);
							userinfo_sex_textview.setText(mFormSex);
							userinfo_age_textview.setText(mFormAge);
							userinfo_address_textview.setText(mFormAddress);
						} else {
							mMyDialog.getToast(UserinfoModifyActivity.this, mUploadImgRs.msg);
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						}
					} else {
						mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				case HttpConstantUtil.MSG_USERINFOUPDATE_ACTION:// 修改个人信息
					// Closed first, so every outcome of the update reply ends with no progress
					// dialog.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					UserInfoUpdateRs mRs = msg.getData().getParcelable("result");
					if (mRs != null) {
						if ("0".equals(mRs.result)) {
							mMyDialog.getToast(UserinfoModifyActivity.this, mRs.msg);
						} else if ("1".equals(mRs.result)) {
							// Address and sex are written and saved before the key handling, so
							// they persist even when the nickname needs a confirmation or payment.
							// Sex is decoded from the label the same way the request encodes it.
							mLoginEntity.address = userinfo_address_textview.getText().toString();
							if (getString(R.string.userinfo_res_women).equals(userinfo_sex_textview.getText().toString())) {
								mLoginEntity.sex = "1";
							} else {
								mLoginEntity.sex = "0";
							}

							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);

							UserinfoModifyActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
							InputMethodManager imm = (InputMethodManager) UserinfoModifyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							// Hides any soft keyboard still attached to the nickname row's window.
							imm.hideSoftInputFromWindow(userinfo_nickname_textview.getWindowToken(), 0);
							
							if(mRs.key!=null){
								// Type "1" accepts the new nickname. It is copied into the login
								// record and the matching account record, the server text is shown
								// and the screen closes.
								if("1".equals(mRs.key.type)){
									mLoginEntity.username = userinfo_nickname_textview.getText().toString();
									// 需要更改上面的用户名显示
									if (mAccountManageService != null) {
										AccountManageEntity mAccountManageEntity = mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
										if (mAccountManageEntity != null) {
											mAccountManageEntity.username = mLoginEntity.username;
											mAccountManageService.saveOrUpdateLoginInfo(mAccountManageEntity);
										}
									}
									mMyDialog.getToast(UserinfoModifyActivity.this, mRs.key.des);
									finish();
								}else if("2".equals(mRs.key.type)){
									// Type "2" shows a confirmation using dialog_des when present,
									// otherwise des. Confirming shows the progress dialog again
									// and resends the update with the server's sign.
									String mUnReason=mRs.key.des;
									if(!TextUtils.isEmpty(mRs.key.dialog_des)){
										mUnReason=mRs.key.dialog_des;
									}
									mMyDialog.getAlertDialog(UserinfoModifyActivity.this, mRs.key.title, mUnReason, null, true, new UyiCommonCallBack() {
										
										@Override
										public void commonCallback(boolean flag ,String message, String title) {
											if (flag) {
												mMyDialog.getProgressDialog(UserinfoModifyActivity.this, null);
												modifyUserinfoRequest(mRs.key.sign);
											}
										}
									});
									
								}else if("3".equals(mRs.key.type)){
									// Type "3" only shows a toast, and the screen stays open for
									// further edits.
									mMyDialog.getToast(UserinfoModifyActivity.this, mRs.key.des);
								}else if("4".equals(mRs.key.type)){
									// 昵称修改是付费
									String mUnReason=mRs.key.des;
									if(!TextUtils.isEmpty(mRs.key.dialog_des)){
										mUnReason=mRs.key.dialog_des;
									}

									mMyDialog.getAlertDialog(UserinfoModifyActivity.this , mRs.key.title, mUnReason, null, true,new UyiCommonCallBack() {
										
										@Override
										public void commonCallback(boolean flag ,String message, String title) {
											if (flag) {// 去充值
												startActivity(new Intent(UserinfoModifyActivity.this, PayStyleActivity.class));
											}
										}
									});
								}
							}else{
								// Without a key the save counts as complete: the server message is
								// shown and the screen closes.
								mMyDialog.getToast(UserinfoModifyActivity.this, mRs.msg);
								finish();
							}
						}
					} else {
						// A missing reply body shows the upload-failure text; the progress dialog
						// was already closed.
						mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
					}
					break;
				}
			} else {
				mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.error_network));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			return true;
		}
	});

	/**
	 * 生日或性别有修改时先弹框确认，否则直接保存
	 */
	private void ensureSaveInfo(){
		// A changed birthday or sex needs the user's confirmation first. Dismissing the dialog
		// saves nothing.
		if (this.isChangeData.equals("2") || this.issex.equals("2")) {
			mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_tip), getString(R.string.userinfo_res_save_tip), null, true, new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean flag, String message, String title) {
					if (flag) {
						saveUserInfo();
					}
				}
			});
		} else {
			saveUserInfo();
		}
	}
	
	/**
	 * 校验昵称，return true_可以请求，否则不可以请求
	 */
	private boolean isRequestModifyUserinfo() {
		// Trimmed before checking. Empty and one-character names get the same "at least two
		// characters" toast, and names with special characters are rejected by CommonData.
		String mUserName = userinfo_nickname_textview.getText().toString().trim();
		if (!TextUtils.isEmpty(mUserName)) {
			if (mUserName.length() < 2) {
				mMyDialog.getToast(this, this.getString(R.string.userinfo_res_nickname_moretwo));
				return false;
			} else if (CommonData.getInstance().isSpecialCharacters(mUserName)) {
				mMyDialog.getToast(this, this.getString(R.string.reg_check_nickname_special));
				return false;
			}
		} else {
			mMyDialog.getToast(this, this.getString(R.string.userinfo_res_nickname_moretwo));
			return false;
		}
		return true;
	}

	/**
	 * 修改信息请求
	 */
	private void modifyUserinfoRequest(String mSignSmID) {
		UserInfoUpdateRq userInfoUpdateRq = new UserInfoUpdateRq();
		userInfoUpdateRq.address = userinfo_address_textview.getText().toString().trim();
		// Age is always sent empty; the birthday travels only in the date field.
		userInfoUpdateRq.age = "";
		userInfoUpdateRq.username = userinfo_nickname_textview.getText().toString().trim();
		// Same label-to-code mapping as the success path: the women label gives "1" and anything
		// else gives "0".
		if (getString(R.string.userinfo_res_women).equals(userinfo_sex_textview.getText().toString())) {
			userInfoUpdateRq.sex = "1";
		} else {
			userInfoUpdateRq.sex = "0";
		}
		// "1" unless the sex list was used on this screen.
		userInfoUpdateRq.issex = issex;
		userInfoUpdateRq.userid = mLoginEntity.userid;
		userInfoUpdateRq.version = UpdataVersionLogic.mCurrentVersion;
		userInfoUpdateRq.date = this.mDate;
		userInfoUpdateRq.sign = mSignSmID;
		userInfoUpdateRq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(handler, HttpConstantUtil.MSG_USERINFOUPDATE_ACTION, userInfoUpdateRq);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops messages already queued, so no late reply or keyboard message touches this
		// screen's views after destroy.
		handler.removeCallbacksAndMessages(null);
	}
}
