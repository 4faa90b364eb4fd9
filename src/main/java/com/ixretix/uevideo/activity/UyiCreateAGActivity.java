/*
 * Runs a form that creates either an AG (type "1", the default) or a sociaty (type "2"), chosen by
 * the launching intent's "type" extra, which also switches every label, hint and error message.
 * The user fills in a name, a short name and a head icon picked from the gallery and cropped
 * through onActivityResult into mBitmap. On submit, checkArmyName validates the form, then the AG
 * path posts a request through HttpMessage, while the sociaty path uploads the request with the
 * image file through HttpRequest. Both replies end in mHandler, which copies the returned group
 * data into mLoginEntity (reloaded in onResume), saves it and closes the screen.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.CreateAGRq;
import com.ixretix.uevideo.http.entity.CreateAGRs;
import com.ixretix.uevideo.http.entity.CreateSociatyRq;
import com.ixretix.uevideo.http.entity.CreateSociatyRs;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.io.FileOutputStream;
import java.io.InputStream;

public class UyiCreateAGActivity extends MyAppAcitvity{
	/**
	 * Intent extra key whose value is rendered as HTML into the qualification text; that text is
	 * shown only for the AG form.
	 */
	public static final String CREATE_CONTENT = "createContent";
	
	private MyDialog mMyDialog;

	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	
	private TextView agheadicon_textview, agname_textview, agshortname_textview;
	private RelativeLayout agheadicon_layout;
	private LinearLayout agshortname_layout, agname_layout;
	private LinearLayout armygroup_updateheader_layout;
	private ImageView agheadicon_imageview;
	private EditText agname_edittext, agshortname_edittext;
	private Button submit_btn;
	private TextView create_ag_create_qualification;
	private TextView header_textview;
	
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private String mArmyType = "1";
	
	/**
	 * Stays "1" when the intent has no extras, but becomes null when extras exist without "type";
	 * null is then handled like "1" because every check uses "2".equals(mType).
	 */
	private String mType = "1";  //1：部落  2：纯圈
	private String mContent = "";
	private UploadImage mUploadImage;
	/**
	 * Cropped head icon; null until a crop decodes successfully, and checkArmyName refuses to
	 * submit while it is null.
	 */
	private Bitmap mBitmap;
	
	/**
	 * Message code for the sociaty reply, which the listener in requestCreateSociaty posts through
	 * setUIHandler.
	 */
	private final int KEY_REQUEST_RESULT = 10001;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createag);
		mUploadImage = new UploadImage(this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		
		// getExtras() is null when the screen is started without extras; the exception is
		// swallowed so mContent and mType keep their defaults.
		try{
			mContent = getIntent().getExtras().getString(UyiCreateAGActivity.CREATE_CONTENT);
			mType = getIntent().getExtras().getString("type");
		}catch(Exception e){
			
		}


		
		init();
	}
	
	protected void onResume() {
		super.onResume();
		// The login is reloaded on every resume so later handlers see current data; both submit
		// paths and the handler write into this object, so the screen closes if it is missing.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity == null){
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		agname_layout = (LinearLayout)findViewById(R.id.agname_layout);
		agname_layout.setOnClickListener(this);
		agshortname_layout = (LinearLayout)findViewById(R.id.agshortname_layout);
		agshortname_layout.setOnClickListener(this);
		agheadicon_imageview = (ImageView)findViewById(R.id.agheadicon_imageview);
		agname_edittext = (EditText)findViewById(R.id.agname_edittext);
		agshortname_edittext = (EditText)findViewById(R.id.agshortname_edittext);
		submit_btn = (Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		agname_textview = (TextView)findViewById(R.id.agname_textview);
		agshortname_textview = (TextView)findViewById(R.id.agshortname_textview);
		create_ag_create_qualification = (TextView)findViewById(R.id.create_ag_create_qualification);
		create_ag_create_qualification.setText(Html.fromHtml(this.mContent));
		armygroup_updateheader_layout = (LinearLayout)findViewById(R.id.armygroup_updateheader_layout);
		armygroup_updateheader_layout.setOnClickListener(this);
		header_textview = (TextView)findViewById(R.id.header_textview);
		agheadicon_textview = (TextView)findViewById(R.id.agheadicon_textview);
		agheadicon_layout = (RelativeLayout)findViewById(R.id.agheadicon_layout);
		// Both forms share the same views; only their texts and the qualification block's
		// visibility differ.
		if("2".equals(mType)){//创建纯圈
			titleTextView.setText(getString(R.string.sociaty_res_createsociaty));
			header_textview.setText(getString(R.string.sociaty_res_sociatyheader));
			agheadicon_textview.setHint(getString(R.string.sociaty_res_uploadheader));
			agname_textview.setText(getString(R.string.sociaty_res_sociatyname));
			agshortname_textview.setText(getString(R.string.sociaty_res_sociatyshortname));
			agshortname_edittext.setHint(getString(R.string.sociaty_res_sociatyshortname_charremark));
			this.create_ag_create_qualification.setVisibility(View.GONE);
		}else{//部落
			titleTextView.setText(getString(R.string.armygroup_createarmygroup));
			header_textview.setText(getString(R.string.armygroup_res_agheader));
			agheadicon_textview.setHint(getString(R.string.armygroup_res_uploadheader));
			agname_textview.setText(getString(R.string.armygroup_res_agname));
			agshortname_textview.setText(getString(R.string.armygroup_res_agshortname));
			agshortname_edittext.setHint(getString(R.string.armygroup_res_agshortname_charremark));
			this.create_ag_create_qualification.setVisibility(View.VISIBLE);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled picker or cropper returns no usable data, so nothing is touched.
		if (resultCode != RESULT_OK) {
			return;
		}
		boolean isSuccess = true;
		switch (requestCode) {
		// Code 1 carries the picked image's content URI, which is copied into the temp file so the
		// cropper can work on a local file.
		case 1:
			try {
				// stream the picked image into the temp file before cropping
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mUploadImage.mFileTemp);
				UploadImage.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				mUploadImage.startCropImage();

			} catch (Exception e) {
				// A failed copy normally ends with a toast; isSuccess is cleared only if the toast
				// itself throws.
				try {
					mMyDialog.getToast(this, "无法选取此照片");
					break;
				} catch (Exception e1) {
					isSuccess = false;
				}
			}
			break;
		// Code 2 starts cropping directly on the temp file without copying.
		case 2:
			try {
				mUploadImage.startCropImage();

			} catch (Exception e) {
				isSuccess = false;
			}
			break;
		// Code 3 is the crop result: the extra "image-path" only signals success, and the bitmap
		// is decoded from the temp file that cropping wrote to.
		case 3:
			try {
				String path = data.getStringExtra("image-path");
				if (path == null) {
					break;
				}
				mBitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp
						.getPath());
				if (mBitmap != null) {
					// The preview replaces the upload hint only when decoding succeeded.
					agheadicon_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
					agheadicon_layout.setVisibility(View.VISIBLE);
					agheadicon_textview.setVisibility(View.GONE);
				} else {
					isSuccess = false;
				}
			} catch (Exception e) {
				isSuccess = false;
			}
			break;
		}
		// One shared error toast covers every failure in cases 1 to 3.
		if (isSuccess == false && requestCode != 1000) {
			mMyDialog.getToast(this, getString(R.string.error_image_upload));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.agname_layout:
			this.agname_edittext.requestFocus();
			break;
		case R.id.agshortname_layout:
			this.agshortname_edittext.requestFocus();
			break;
		case R.id.submit_btn:
			// Submit picks the request by mType with the same "2" test used in centerInit, so the
			// form and the request always match.
			if("2".equals(mType)){
				requestCreateSociaty();
			}else{
				requestCreateAG();
			}
			break;
		case R.id.armygroup_updateheader_layout:
			// Opening the gallery starts the chain that comes back through onActivityResult.
			mUploadImage.openGallery();
			break;
		default:
			break;
		}
	}
	
	private void requestCreateAG(){
		if(!checkArmyName()){
			return;
		}
		// Message 1 is handled in mHandler by hiding the keyboard and showing the progress dialog.
		mHandler.sendEmptyMessage(1);
		mMyDialog.getProgressDialog(this);
		CreateAGRq rq = new CreateAGRq();
		rq.agname = agname_edittext.getText().toString();
		rq.agshortname = agshortname_edittext.getText().toString();
		// mArmyType is never reassigned, so every AG request is sent with type "1".
		rq.type = mArmyType;
		// mLoginEntity is not null-checked here; onResume has already closed the screen when it is
		// null.
		rq.userid = mLoginEntity.userid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		// The reply comes back to mHandler as MSG_CREATEAG_ACTION with a CreateAGRs under the
		// bundle key "result".
		new HttpMessage(mHandler, HttpConstantUtil.MSG_CREATEAG_ACTION, rq);
	}
	
	private void requestCreateSociaty(){
		if(!checkArmyName()){
			return;
		}
		mHandler.sendEmptyMessage(1);
		mMyDialog.getProgressDialog(this);
		CreateSociatyRq rq = new CreateSociatyRq();
		// Falls back to "-1" for both fields when no login is loaded.
		if(mLoginEntity != null){
			rq.userid = mLoginEntity.userid;
			rq.p = mLoginEntity.password;
		}else{
			rq.userid = "-1";
			rq.p = "-1";
		}
		rq.sociatyname = this.agname_edittext.getText().toString();
		rq.sociatyshortname = this.agshortname_edittext.getText().toString();
		rq.devicetoken = CommonData.getUmUUID();
		rq.deviceid = LocalInformation.getUdid(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		// The image goes with this request as a file; if saving it throws, the request is still
		// sent, just without a file.
		if(mBitmap != null && mUploadImage != null){
			try {
				rq.mFile = mUploadImage.saveFile(mBitmap);
			} catch (Exception e) {
				rq.mFile = null;
			}
		}
		HttpRequest.createSociatyRequest(rq, new ResponseListener() {
			
			@Override
			public void responseCallback(boolean isPost, BaseEntity entityResult,
					String result) {
				// The reply is funnelled into mHandler so that it is processed on the same thread
				// as the AG reply.
				setUIHandler(KEY_REQUEST_RESULT, entityResult, 0);
			}
		});
	}
	
	
	/**
	 * Runs only after a successful AG reply has stored groupid, which is sent in the userid field;
	 * the result arrives as MSG_UPAGLOADIMG_ACTION.
	 */
	private void updateAGPic(){
		UploadImgRq rq = new UploadImgRq();
		rq.bitmap = mBitmap;
		rq.userid = mLoginEntity.groupid;
		new HttpMessage(mHandler, HttpConstantUtil.MSG_UPAGLOADIMG_ACTION, rq);
	}

	
	/**
	 * Checks in order, showing the first failure as a toast: name present and 2 to 10 characters,
	 * no special characters, short name exactly 2 characters without special characters, and a
	 * cropped icon. For example, "ab" and "cd" pass the text checks, while "a" fails with the same
	 * message as an empty name.
	 */
	private boolean checkArmyName(){
		String str = agname_edittext.getText().toString();
		if(TextUtils.isEmpty(str)){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynameempty));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
			}
			return false;
		}
		if(str.length() < 2 || str.length() > 10){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynameempty));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
			}
			return false;
		}
		if(CommonData.getInstance().isSpecialCharacters(str)){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatynamespecial));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agname_special));
			}
			return false;
		}
		str = agshortname_edittext.getText().toString();
		if(TextUtils.isEmpty(str)){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortnameempty));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
			}
			return false;
		}
		// The short name length must be exactly 2, so "abc" is refused with the empty short-name
		// message.
		if(str.length() != 2){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortnameempty));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
			}
			return false;
		}
		if(CommonData.getInstance().isSpecialCharacters(str)){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyshortname_special));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortname_special));
			}
			return false;
		}
		// Both forms require an icon, although only the sociaty request sends it with the creation
		// call.
		if(mBitmap == null){
			if("2".equals(mType)){
				mMyDialog.getToast(this, getString(R.string.sociaty_res_sociatyheadernull));
			}else{
				mMyDialog.getToast(this, getString(R.string.armygroup_res_agheadernull));
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Built without a Looper, so it runs on the thread that constructs the activity, the main
	 * thread; it dispatches on msg.what, and returning false lets the Handler's own handleMessage
	 * run too.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiCreateAGActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiCreateAGActivity.this, null);
				break;
			// Reached only after the AG itself was created, so a failed upload just shows a toast;
			// the history logic, the success toast, closing the dialog and finishing still run.
			case HttpConstantUtil.MSG_UPAGLOADIMG_ACTION:
				bundle = msg.getData();
				UploadImgRs picRs = bundle
						.getParcelable("result");
				if (picRs != null) {
					if (picRs.result
							.equals("1")) {
						// The returned icon path is kept in the stored login so the rest of the
						// app can read it.
						mLoginEntity.agheadiconurl = picRs.path;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					} else {
						mMyDialog.getToast(UyiCreateAGActivity.this, picRs.msg);
					}
				} else {
					mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.error_image_upload));
				}
				UyiAGHistoryMessageLogic.getIntance()
						.handleAGHistoryMessage(UyiCreateAGActivity.this,
								mLoginEntity, null);
				mMyDialog.getToast(UyiCreateAGActivity.this,  getString(R.string.armygroup_createarmygroup_success));
				mMyDialog.closeProgressDialog(null);
				finish();
				break;
			case HttpConstantUtil.MSG_CREATEAG_ACTION:
				bundle = msg.getData();
				CreateAGRs rs = bundle.getParcelable("result");
				// A null result means no usable reply and "0" carries the server's message; in
				// both cases the dialog closes and the form stays open for another try.
				if(rs == null){
					mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else if("0".equals(rs.result)){
					mMyDialog.getToast(UyiCreateAGActivity.this, rs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if("1".equals(rs.result)){
					if(rs.key != null){
						// Copies the new group's fields into the login and saves it before the
						// picture upload, which reads groupid.
						mLoginEntity.groupid = rs.key.groupid;
						mLoginEntity.aglevel = rs.key.aglevel;
						mLoginEntity.agname = rs.key.agname;
						mLoginEntity.agshortname = rs.key.agshortname;
						mLoginEntity.agvalue = rs.key.agvalue;
						mLoginEntity.mypositon = rs.key.mypositon;
						mLoginEntity.mypositonname = rs.key.mypositonname;
						mLoginEntity.isreceive = rs.key.isreceive;
						mLoginEntity.agtype = rs.key.agtype;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						// With an icon and a non-empty groupid the success handling waits for the
						// upload reply; otherwise the screen finishes here.
						if(mBitmap != null &&!TextUtils.isEmpty(mLoginEntity.groupid)){
							updateAGPic();
						}else{
							UyiAGHistoryMessageLogic.getIntance()
							.handleAGHistoryMessage(UyiCreateAGActivity.this,
									mLoginEntity, null);
							mMyDialog.getToast(UyiCreateAGActivity.this,  getString(R.string.armygroup_createarmygroup_success));
							mMyDialog.closeProgressDialog(null);
							finish();
						}
					}else{
						mMyDialog.closeProgressDialog(null);
					}
				}
				break;
			case KEY_REQUEST_RESULT:{
				// Unlike the other cases, this reply arrives in msg.obj and not in the bundle.
				CreateSociatyRs rs1 = (CreateSociatyRs)msg.obj;
				if(rs1 == null){
					mMyDialog.getToast(UyiCreateAGActivity.this, getResources().getString(R.string.liveroom_res_serverbuzy));
				}else if("0".equals(rs1.result)){
					if(!TextUtils.isEmpty(rs1.msg)){
						mMyDialog.getToast(UyiCreateAGActivity.this, rs1.msg);
					}
				}else if("1".equals(rs1.result)){
					if(rs1.returnkey != null){
						// returnkey is turned back into JSON and handed to WebJSNativeInvoke to
						// act on.
						new WebJSNativeInvoke(UyiCreateAGActivity.this).invokebytype(new Gson().toJson(rs1.returnkey));
					}
					if(rs1.key != null){
						// Each field is copied only when non-empty, so blank reply fields keep the
						// stored values.
						if(!TextUtils.isEmpty(rs1.key.sociatyid)){
							mLoginEntity.sociatyid = rs1.key.sociatyid;
						}
						if(!TextUtils.isEmpty(rs1.key.sociatyname)){
							mLoginEntity.sociatyname = rs1.key.sociatyname;
						}
						if(!TextUtils.isEmpty(rs1.key.sociatylevel)){
							mLoginEntity.sociatylevel = rs1.key.sociatylevel;
						}
						if(!TextUtils.isEmpty(rs1.key.sociatyname)){
							mLoginEntity.sociatyshortname = rs1.key.sociatyshortname;
						}
						(new LoginService()).saveOrUpdateLoginInfo(mLoginEntity);
					}
					
					mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.sociaty_res_creatsuccess));
					mMyDialog.closeProgressDialog(null);
					finish();
				}
				// Runs for every outcome, so the dialog also closes after a null or "0" reply.
				mMyDialog.closeProgressDialog(null);
				break;
			}
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * Wraps a reply in a Message with what set to key and posts it to mHandler after delayMillis;
	 * the one caller passes 0.
	 */
	private void setUIHandler(int key, Object obj, long delayMillis){
		Message msg = new Message();
		msg.what = key;
		msg.obj = obj;
		mHandler.sendMessageDelayed(msg, delayMillis);
	}
}
