/*
 * Lets the user edit a group's header image, name, short name and notice, in one of two variants
 * chosen by the "type" extra: "1" uses the army-group strings and request, any other value uses
 * the sociaty ones. onCreate reads the extras first and finishes early when the entity or group id
 * is missing, so init never runs without them. onResume loads the login record whose fields feed
 * every request, and whose "scontent" text supplies the rename notices. Saving validates the
 * fields. Type "1" may upload the picked image, then sends ModifyAgInfoRq through HttpMessage. The
 * other type sends ModifySociatyInfoRq with the image file attached through HttpRequest. Both
 * replies arrive on mHandler, where result "1" and key.type "1" to "4" choose between finishing, a
 * confirm-and-resend dialog, a toast, or opening PayStyleActivity.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRq;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRs;
import com.ixretix.uevideo.http.entity.ModifySociatyInfoRq;
import com.ixretix.uevideo.http.entity.ModifySociatyInfoRs;
import com.ixretix.uevideo.http.entity.SociatyAGManageRsEntity;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ModifySociatyAGInfoActivity extends MyAppAcitvity{
	
	private TextView cancel_textview;
	private TextView ok_textview;
	private TextView topTitle;
	
	private LinearLayout armygroup_updateheader_layout;
	private RelativeLayout modify_ag_info_agname_layout;
	private RelativeLayout modify_ag_info_agshortname_layout;
	
	private ImageView armygroup_header_imageview;
	private TextView input_textview;
	
	private TextView agname_edittext;
	private TextView agshortname_edittext;
	private EditText agnotice_edittext;
	
	
	/**
	 * Group data passed in under the "entity" extra; it is never null once init runs, because
	 * onCreate returns before init when it is missing.
	 */
	private SociatyAGManageRsEntity mSociatyAGManageRsEntity;
	
	//军团 or 部落
	private String mType;
	/**
	 * Group id sent with every modify request; when it is empty the activity finishes in
	 * getArmyGroupInfo.
	 */
	private String mGroupid;
	
	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private UploadImage mUploadImage;
	/**
	 * Set after a successful crop in onActivityResult; on type "1" a non-null bitmap makes
	 * updateAGPic upload it before sending the info.
	 */
	private Bitmap mBitmap;
	/**
	 * Cropped temp file attached to the sociaty request when non-null; it is set in the same step
	 * as mBitmap.
	 */
	private File mFile;
	
	private TextView header_textview;
	private TextView name_textview;
	private TextView shortname_textview;
	private TextView agnotice_tv;
	
	/**
	 * Parts of the login entity's scontent split on "-"; setNameNotice reads index 3 or 4 from it.
	 */
	String[] mMessages = null;
	
	/**
	 * Serves both as the Message.what for the sociaty reply and as the result code given to
	 * setResult when a save succeeds.
	 */
	private final int KEY_REQUEST_RESULT = 10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyaginfo);
		
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUploadImage = new UploadImage(this);
		// Must run before init, because centerInit reads mType and the entity; finish() does not
		// stop onCreate, so the isFinishing check below keeps init from using a null entity.
		getArmyGroupInfo();
		if (isFinishing()) {
			return;
		}
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so requests and rename notices use the current login record;
		// onResume runs before the user can tap Save.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.scontent)) {
			// The limit -1 keeps trailing empty parts, so the array length and indexes match the
			// number of "-" separators.
			mMessages = mLoginEntity.scontent.split("-", -1);
		}
	}
	
	public void init() {
		topInit();
		centerInit();
	}
	
	private void topInit() {
		cancel_textview = (TextView)findViewById(R.id.leftBtn);
		// Both top buttons get a fixed 60dp width, converted to pixels for the current screen
		// density.
		cancel_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
		cancel_textview.setText(getString(R.string.util_cancel));
		cancel_textview.setBackgroundDrawable(null);
		cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
		cancel_textview.setOnClickListener(this);
		cancel_textview.setGravity(Gravity.CENTER);
		cancel_textview.setTextSize(14);
		
		topTitle = (TextView)findViewById(R.id.topTitle);
		topTitle.getPaint().setFakeBoldText(true);
		
		ok_textview = (TextView)findViewById(R.id.rightBtn);
		ok_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
		ok_textview.setVisibility(View.VISIBLE);
		ok_textview.setText(getString(R.string.system_setting_save));
		ok_textview.setBackgroundDrawable(null);
		ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
		ok_textview.setOnClickListener(this);
		ok_textview.setGravity(Gravity.CENTER);
		ok_textview.setTextSize(14);
		
		header_textview = (TextView)findViewById(R.id.header_textview);
		name_textview = (TextView)findViewById(R.id.name_textview);
		shortname_textview = (TextView)findViewById(R.id.shortname_textview);
		agnotice_tv = (TextView)findViewById(R.id.agnotice_tv);
	}
		
	private void centerInit() {
		
		armygroup_header_imageview = (ImageView)findViewById(R.id.armygroup_header_imageview);
		
		armygroup_updateheader_layout = (LinearLayout)findViewById(R.id.armygroup_updateheader_layout);
		armygroup_updateheader_layout.setOnClickListener(this);
		modify_ag_info_agname_layout = (RelativeLayout)findViewById(R.id.modify_ag_info_agname_layout);
		modify_ag_info_agname_layout.setOnClickListener(this);
		modify_ag_info_agshortname_layout = (RelativeLayout)findViewById(R.id.modify_ag_info_agshortname_layout);
		modify_ag_info_agshortname_layout.setOnClickListener(this);
		
		input_textview = (TextView)findViewById(R.id.input_textview);
		agname_edittext = (TextView)findViewById(R.id.agname_edittext);
		agshortname_edittext = (TextView)findViewById(R.id.agshortname_edittext);
		agnotice_edittext = (EditText)findViewById(R.id.agnotice_edittext);
		
		agnotice_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agnotice_edittext.setCursorVisible(true);
			}
		});
		
		// Only the exact string "1" selects the army-group labels and hints; a null or any other
		// type falls through to the sociaty texts.
		if ("1".equals(mType)) {
			topTitle.setText(getString(R.string.armygroup_res_editaginfo));
			header_textview.setText(getString(R.string.armygroup_res_agheader));
			name_textview.setText(getString(R.string.armygroup_res_agname));
			shortname_textview.setText(getString(R.string.armygroup_res_agshortname));
			agnotice_tv.setText(getString(R.string.armygroup_res_agnotice));
			agname_edittext.setHint(getString(R.string.reg_tips_nickname));
			agshortname_edittext.setHint(getString(R.string.armygroup_res_agshortname_charremark));
			agnotice_edittext.setHint(getString(R.string.armygroup_res_editaginfodes));
		} else {
			topTitle.setText(getString(R.string.sociaty_res_editaginfo));
			header_textview.setText(getString(R.string.sociaty_res_sociatyheader));
			name_textview.setText(getString(R.string.sociaty_res_sociatyname));
			shortname_textview.setText(getString(R.string.sociaty_res_sociatyshortname));
			agnotice_tv.setText(getString(R.string.sociaty_res_sociatynotice));
			agname_edittext.setHint(getString(R.string.reg_tips_nickname));
			agshortname_edittext.setHint(getString(R.string.sociaty_res_sociatyshortname_charremark));
			agnotice_edittext.setHint(getString(R.string.sociaty_res_editaginfodes));
		}
		
		if (!TextUtils.isEmpty(mSociatyAGManageRsEntity.groupurl)) {
			// When the load completes, the bitmap becomes the view's background and the image
			// source is cleared, so only one copy shows; started and failed loads leave the view
			// unchanged.
			mImageLoader.displayImage(mSociatyAGManageRsEntity.groupurl, armygroup_header_imageview, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				
				}
				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
					
				}
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String arg0, View arg1,Bitmap bitmap) {
					armygroup_header_imageview.setImageBitmap(null);
					armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				}
				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					armygroup_header_imageview.setBackgroundDrawable(null);
					armygroup_header_imageview.setImageBitmap(null);
				}
			});
		} else {
			// Without a group URL a bundled drawable is shown as the header.
			armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		
		// Each field is filled only when the entity value is non-empty, so the hints set above
		// stay visible for blank values.
		if (!TextUtils.isEmpty(mSociatyAGManageRsEntity.groupname)) {
			agname_edittext.setText(mSociatyAGManageRsEntity.groupname);
		}
		if (!TextUtils.isEmpty(mSociatyAGManageRsEntity.groupshortname)) {
			agshortname_edittext.setText(mSociatyAGManageRsEntity.groupshortname);
		}
		if (!TextUtils.isEmpty(mSociatyAGManageRsEntity.groupdes)) {
			agnotice_edittext.setText(mSociatyAGManageRsEntity.groupdes);
		}
		
		// Each callback recomputes the counter as 50 minus the current length (before the edit in
		// beforeTextChanged); for example, 12 characters pass 38. The resource format decides how
		// that number and the trailing "50)" argument are shown.
		agnotice_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				input_textview.setText(String.format("("+getString(R.string.armygroup_res_agnoticelimite),(50 - s.length()),"50)"));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1,int arg2, int arg3) {
				input_textview.setText(String.format("("+getString(R.string.armygroup_res_agnoticelimite),(50 - s.length()),"50)"));
			}
			@Override
			public void afterTextChanged(Editable s) {
				input_textview.setText(String.format("("+getString(R.string.armygroup_res_agnoticelimite),(50 - s.length()),"50)"));
			}
		});
		// The notice text was set at the prefill step before the watcher was added, so the watcher
		// never saw it; this sets the initial counter from the prefilled length.
		input_textview.setText(String.format("("+getString(R.string.armygroup_res_agnoticelimite),(50 - agnotice_edittext.getText().length()),"50)"));
	}

	/**
	 * 得到军团信息
	 */
	private void getArmyGroupInfo() {
		// Reads the "entity", "type" and "groupid" extras; an empty type or group id leaves the
		// field at its previous value, which is null on first creation.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSociatyAGManageRsEntity = (SociatyAGManageRsEntity) bundle.get("entity");
			
			String type = bundle.getString("type");
			if (!TextUtils.isEmpty(type)) {
				mType = type;
			}
			
			String groupid = bundle.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			}
			
		}
		// A missing entity or group id makes the screen unusable, so it toasts a generic error and
		// finishes; onCreate then checks isFinishing and skips init.
		if (mSociatyAGManageRsEntity == null || TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		}
	}
	
	/**
	 * Army-group save path. It shows the progress dialog through message 1 first. With a chosen
	 * bitmap it uploads the image (reply MSG_UPAGLOADIMG_ACTION), and only a successful upload goes
	 * on to requestModifyAGInfo. Without a bitmap it sends the info directly with sign "-1".
	 */
	private void updateAGPic() {
		if (checkArmyInfo()) {
			// Message 1 also hides the soft keyboard before the progress dialog appears.
			mHandler.sendEmptyMessage(1);
			if (mBitmap != null) {
				UploadImgRq mRq = new UploadImgRq();
				mRq.bitmap = mBitmap;
				mRq.userid = mLoginEntity.groupid;
				new HttpMessage(mHandler, HttpConstantUtil.MSG_UPAGLOADIMG_ACTION, mRq);
			} else {
				requestModifyAGInfo("-1");
			}
		}
	}

	/**
	 * Runs its checks in order and stops at the first failure with a toast for the current type.
	 * The name must be non-empty, 2 to 10 characters and free of special characters. The short
	 * name must be non-empty, exactly 2 characters and free of special characters. For example, a
	 * name "A" fails the length test and shows the same message as an empty name. The notice is
	 * not checked.
	 */
	private boolean checkArmyInfo() {
		String agname = agname_edittext.getText().toString();
		if (TextUtils.isEmpty(agname)) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynameempty));
			}
			return false;
		}
		if (agname.length() < 2 || agname.length() > 10) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynameempty));
			}
			return false;
		}
		//包含特殊字符
		boolean isSpecial = CommonData.getInstance().isSpecialCharacters(agname);
		if (isSpecial) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agname_special));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynamespecial));
			}
			return false;
		}
		String agshortname = agshortname_edittext.getText().toString();
		if (TextUtils.isEmpty(agshortname)) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortnameempty));
			}
			return false;
		}
		if (agshortname.length() != 2) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortnameempty));
			}
			return false;
		}
		boolean isSpecialShortName = CommonData.getInstance().isSpecialCharacters(agshortname);
		if (isSpecialShortName) {
			if ("1".equals(mType)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortname_special));
			} else {
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortname_special));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * sign is "-1" on a first attempt; after a type "2" reply the handler calls this again with
	 * the server's key.sign once the user confirms. The reply is handled on mHandler under
	 * MSG_MODIFYAGINFO_ACITON.
	 */
	private void requestModifyAGInfo(String sign) {
		ModifyAgInfoRq rq = new ModifyAgInfoRq();
		// Without a login record or user id, "-1" is sent as the user id.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			rq.userid = "-1";
		}
		rq.sign = sign;
		rq.groupid = mGroupid;
		rq.agname = agname_edittext.getText().toString();
		rq.agshortname = agshortname_edittext.getText().toString();
		rq.adnotice = agnotice_edittext.getText().toString();
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_MODIFYAGINFO_ACITON, rq);
	}
	
	
	/**
	 * Posts message 1, which hides the keyboard and shows the progress dialog, and also opens the
	 * dialog directly. A missing login record sends "-1" for both user id and password.
	 */
	private void modifySociatyInfoRequest(String sign) {
		setUIHandler(1, null, 0);
		mMyDialog.getProgressDialog(this);
		ModifySociatyInfoRq mRq = new ModifySociatyInfoRq();
		if (mLoginEntity != null) {
			mRq.userid = mLoginEntity.userid;
			mRq.p = mLoginEntity.password;
		} else {
			mRq.userid = "-1";
			mRq.p = "-1";
		}
		mRq.sociatyid = mGroupid;
		mRq.sociatyname = agname_edittext.getText().toString();
		mRq.sociatyshortname = agshortname_edittext.getText().toString();
		mRq.sociatynotice = agnotice_edittext.getText().toString();
		mRq.sign = sign;
		mRq.devicetoken = CommonData.getUmUUID();
		mRq.deviceid = LocalInformation.getUdid(this);
		mRq.version = UpdataVersionLogic.mCurrentVersion;
		mRq.channelID = LocalInformation.getChannelId(this);
		
		// The cropped file is attached only when the user picked a new image during this screen's
		// life.
		if (mFile != null) {
			mRq.mFile = mFile;
		}
		// The listener ignores the success flag; it hands the result, which may be null, to
		// mHandler as KEY_REQUEST_RESULT, and the handler treats null as a busy server.
		HttpRequest.modifySociatyInfoRequest(mRq, new ResponseListener() {
			@Override
			public void responseCallback(boolean success, BaseEntity result,String responseContent) {
				setUIHandler(KEY_REQUEST_RESULT, result, 0);
			}
		});
	}

	/**
	 * 图片返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including a cancelled pick or crop, is dropped without a message.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 图片选择
		case 1:
			try {
				// Copies the picked content into the shared temp file, which the crop step then
				// works on; any failure toasts and stops.
				InputStream input = getContentResolver().openInputStream(data.getData());
				FileOutputStream output = new FileOutputStream(mUploadImage.mFileTemp);
				UploadImage.copyStream(input, output);
				output.close();
				input.close();
				// 剪切图片
				mUploadImage.startCropImage();
			} catch (Exception e) {
				mMyDialog.getToast(this, "无法选取此照片");
			}
			return;
			// 图像剪切
		case 2:
			try {
				mUploadImage.startCropImage();
				return;
			} catch (Exception e) {
				// 失败时由下方统一提示
			}
			break;
		// 保存图片
		case 3:
			try {
				// A crop result without an "image-path" extra is ignored; otherwise the temp file
				// is decoded and used as both the preview and the upload source.
				if (data.getStringExtra("image-path") == null) {
					return;
				}
				mBitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp.getPath());
				mFile = mUploadImage.mFileTemp;
				if (mBitmap != null) {
					armygroup_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
				} else {
					mMyDialog.getToast(this, getString(R.string.error_image_upload));
				}
				return;
			} catch (Exception e) {
				// 失败时由下方统一提示
			}
			break;
		default:
			return;
		}
		// Only cases 2 and 3 reach this point, and only when their try block threw; requestCode is
		// then 2 or 3, so the upload-error toast is shown.
		if (requestCode != 1000) {
			mMyDialog.getToast(this, getString(R.string.error_image_upload));
		}
	}
	
	/**
	 * Wraps what and obj into a Message and posts it to mHandler after delay milliseconds. A delay
	 * of 0 queues it at once, which moves the HTTP callback's result onto the handler's thread.
	 */
	private void setUIHandler(int what, Object obj, long delay) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Created during activity construction without an explicit Looper, so it handles messages on
	 * the main thread. Returning false lets Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			case 1:
				// Hides the keyboard through the cancel button's window, then shows the shared
				// progress dialog.
				SystemControllerUtil.getInstance(ModifySociatyAGInfoActivity.this).shutdownKeybroad(cancel_textview);
				mMyDialog.getProgressDialog(ModifySociatyAGInfoActivity.this, null);
				break;
			case KEY_REQUEST_RESULT:
				// 得到结果
				ModifySociatyInfoRs mModifySociatyInfoRs = (ModifySociatyInfoRs) msg.obj;
				if (mModifySociatyInfoRs == null) {
					mMyDialog.getToast(ModifySociatyAGInfoActivity.this, getResources().getString(R.string.liveroom_res_serverbuzy));
				} else {
					// Result "0" shows the server message if any. Result "1" first passes any
					// returnkey, as JSON, to WebJSNativeInvoke, then acts on key.type.
					if ("0".equals(mModifySociatyInfoRs.result)) {
						//0处理 返回提示语
						if (!TextUtils.isEmpty(mModifySociatyInfoRs.msg)) {
							mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifySociatyInfoRs.msg);
						}
					} else if ("1".equals(mModifySociatyInfoRs.result)) {
						//1处理
						if (mModifySociatyInfoRs.returnkey != null) {
							new WebJSNativeInvoke(ModifySociatyAGInfoActivity.this).invokebytype(new Gson().toJson(mModifySociatyInfoRs.returnkey));
						}
						if (mModifySociatyInfoRs.key != null) {
							// Type "1" means saved: show des if present, report KEY_REQUEST_RESULT
							// to the caller and close.
							if ("1".equals(mModifySociatyInfoRs.key.type)) {
								if (!TextUtils.isEmpty(mModifySociatyInfoRs.key.des)) {
									mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifySociatyInfoRs.key.des);
								}
								setResult(KEY_REQUEST_RESULT);
								finish();
							} else if ("2".equals(mModifySociatyInfoRs.key.type)) {
								String des = mModifySociatyInfoRs.key.des;
								if (!TextUtils.isEmpty(mModifySociatyInfoRs.key.dialog_des)) {
									des = mModifySociatyInfoRs.key.dialog_des;
								}
								mMyDialog.getAlertDialog(ModifySociatyAGInfoActivity.this, mModifySociatyInfoRs.key.title, des, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isLeft, String editTextContent, String selectValue) {
										if (isLeft) {
											mMyDialog.getProgressDialog(ModifySociatyAGInfoActivity.this, null);
											modifySociatyInfoRequest(mModifySociatyInfoRs.key.sign);
										}
									}
								});
							} else if ("3".equals(mModifySociatyInfoRs.key.type)) {
								mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifySociatyInfoRs.key.des);
							} else if ("4".equals(mModifySociatyInfoRs.key.type)) {
								String des = mModifySociatyInfoRs.key.des;
								if (!TextUtils.isEmpty(mModifySociatyInfoRs.key.dialog_des)) {
									des = mModifySociatyInfoRs.key.dialog_des;
								}
								mMyDialog.getAlertDialog(ModifySociatyAGInfoActivity.this, mModifySociatyInfoRs.key.title, des, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isLeft, String editTextContent, String selectValue) {
										if (isLeft) {
											startActivity(new Intent(ModifySociatyAGInfoActivity.this,PayStyleActivity.class));
										}
									}
								});
							}
						}
					}
				}
				// The progress dialog closes after every reply, whatever its result; a confirmed
				// type "2" resend opens it again.
				mMyDialog.closeProgressDialog(null);
				break;
			case HttpConstantUtil.MSG_MODIFYAGINFO_ACITON:
				bundle = msg.getData();
				// The reply comes as a Parcelable under "result" in the message bundle. It uses
				// the same key.type scheme as the sociaty reply, without returnkey handling.
				ModifyAgInfoRs mModifyAgInfoRs = (ModifyAgInfoRs) bundle.getParcelable("result");
				if (mModifyAgInfoRs == null) {
					mMyDialog.getToast(ModifySociatyAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else {
					if ("0".equals(mModifyAgInfoRs.result)) {
						//0处理 返回提示语
						mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifyAgInfoRs.msg);
					} else if ("1".equals(mModifyAgInfoRs.result)) {
						//1处理
						if (mModifyAgInfoRs.key != null) {
							if ("1".equals(mModifyAgInfoRs.key.type)) {
								mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifyAgInfoRs.key.des);
								setResult(KEY_REQUEST_RESULT);
								finish();
							} else if ("2".equals(mModifyAgInfoRs.key.type)) {
								String des = mModifyAgInfoRs.key.des;
								if (!TextUtils.isEmpty(mModifyAgInfoRs.key.dialog_des)) {
									des = mModifyAgInfoRs.key.dialog_des;
								}
								mMyDialog.getAlertDialog(ModifySociatyAGInfoActivity.this, mModifyAgInfoRs.key.title, des, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isLeft,
											String editTextContent,
											String selectValue) {
										if (isLeft) {
											mMyDialog.getProgressDialog(ModifySociatyAGInfoActivity.this, null);
											// Resends the army-group request with the server's
											// sign after the user confirms.
											requestModifyAGInfo(mModifyAgInfoRs.key.sign);
										}
									}
								});
							} else if ("3".equals(mModifyAgInfoRs.key.type)) {
								mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mModifyAgInfoRs.key.des);
							} else if ("4".equals(mModifyAgInfoRs.key.type)) {
								String des = mModifyAgInfoRs.key.des;
								if (!TextUtils.isEmpty(mModifyAgInfoRs.key.dialog_des)) {
									des = mModifyAgInfoRs.key.dialog_des;
								}
								mMyDialog.getAlertDialog(ModifySociatyAGInfoActivity.this, mModifyAgInfoRs.key.title, des, null, true, new UyiCommonCallBack() {
									@Override
									public void commonCallback(
											boolean isLeft,
											String editTextContent,
											String selectValue) {
										if (isLeft) {
											startActivity(new Intent(ModifySociatyAGInfoActivity.this,PayStyleActivity.class));
										}
									}
								});
							}
						}
					}
				}
				mMyDialog.closeProgressDialog(null);
				break;
			case HttpConstantUtil.MSG_UPAGLOADIMG_ACTION:
				bundle = msg.getData();
				UploadImgRs mUploadImgRs = (UploadImgRs) bundle.getParcelable("result");
				if (mUploadImgRs != null) {
					// A successful upload stores the returned path as the login entity's header
					// URL, saves it, then sends the info with sign "-1". The progress dialog stays
					// open until that reply closes it.
					if (mUploadImgRs.result.equals("1")) {
						mLoginEntity.agheadiconurl = mUploadImgRs.path;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						requestModifyAGInfo("-1");
					} else {
						// A failed or missing upload reply closes the dialog here, because no
						// modify request follows.
						mMyDialog.closeProgressDialog(null);
						mMyDialog.getToast(ModifySociatyAGInfoActivity.this, mUploadImgRs.msg);
					}
				} else {
					mMyDialog.closeProgressDialog(null);
					mMyDialog.getToast(ModifySociatyAGInfoActivity.this, getString(R.string.userinfo_upload_fail));
				}
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.leftBtn:
				// Cancel hides the keyboard and closes without saving; no result code is set.
				SystemControllerUtil.getInstance(ModifySociatyAGInfoActivity.this).shutdownKeybroad(cancel_textview);
				finish();
				break;
			case R.id.rightBtn:
				// Type "1" validates inside updateAGPic; the other type validates here before the
				// sociaty request.
				if ("1".equals(mType)) {
					updateAGPic();
				} else {
					if(checkArmyInfo()) {
						modifySociatyInfoRequest("-1");
					}
				}
				break;
			case R.id.armygroup_updateheader_layout:
				// Starts the pick-and-crop flow; its steps come back through onActivityResult with
				// request codes 1 to 3.
				mUploadImage.clickUploadImage();
				break;
			case R.id.modify_ag_info_agname_layout:
				String title;
				String content;
				// Opens an edit dialog prefilled with the current name; the rename notice comes
				// from scontent index 3 for type "1" and index 4 otherwise. The entered value is
				// only copied into the field here; validation waits for Save.
				if ("1".equals(mType)) {
					title = getString(R.string.armygroup_res_agname);
					content = setNameNotice(3);
				} else {
					title = getString(R.string.sociaty_res_sociatyname);
					content = setNameNotice(4);
				}
				mMyDialog.getAlertEditTextDialog(this, title, agname_edittext.getText().toString(), content, true, new MyAlertDialog.AlertDialogCallBack() {
					@Override
					public void getEditText(String value) {
						agname_edittext.setText(value);
					}
				});
				break;
			case R.id.modify_ag_info_agshortname_layout:
				String title1;
				String content1;
				// The short-name dialog uses the same notice indexes as the name dialog.
				if ("1".equals(mType)) {
					title1 = getString(R.string.armygroup_res_agshortname);
					content1 = setNameNotice(3);
				} else {
					title1 = getString(R.string.sociaty_res_sociatyshortname);
					content1 = setNameNotice(4);
				}
				mMyDialog.getAlertEditTextDialog(this, title1, agshortname_edittext.getText().toString(), content1, true, new MyAlertDialog.AlertDialogCallBack() {
					@Override
					public void getEditText(String value) {
						agshortname_edittext.setText(value);
					}
				});
				break;
		}
	}
	
	/**
	 * Returns the scontent part at index, or the default rename notice when the array is missing,
	 * too short or that part is empty. For example, "a-b-c-d-e" gives "d" at index 3 and "e" at
	 * index 4. "a-b-c-d-" gives an empty part at index 4, so the default is used. "a-b" has length
	 * 2, which is not above 3, so the default is used.
	 */
	private String setNameNotice(int index) {
		String notice = "";
		if (mMessages != null && mMessages.length > index) {
			notice = mMessages[index];
			if (TextUtils.isEmpty(notice)) {
				notice = getString(R.string.modifyinfo_rename_notice);
			}
		} else {
			notice = getString(R.string.modifyinfo_rename_notice);
		}
		return notice;
	}
	
}
