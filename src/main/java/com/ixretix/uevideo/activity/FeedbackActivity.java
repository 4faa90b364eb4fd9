/*
 * Lets the user type feedback and submit it to the server, with a cancel button that hides the
 * keyboard and closes the screen. Pressing submit trims the text, shows a progress dialog and
 * builds a request with the user id, app version and device id. HttpMessage is given the
 * activity's handler and the MSG_FEED_BACK code, and the response comes back on that handler. The
 * handler is created in onCreate before any click can reach it, and the login record is read once
 * there, so a later login change is not seen by this screen.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.FeedbackRq;
import com.ixretix.uevideo.http.entity.FeedbackRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

/**
 * 意见反馈
 * */
public class FeedbackActivity extends MyAppAcitvity{

	/**左边取消TextView*/
	private TextView cancel_textview;
	/**意见描述输入Edit*/
	private EditText edit_submit_opinions;
	private TextView topTitle;
	/**右边提交TextView*/
	private TextView ok_textview;
	/**提交意见内容*/
	private String str_submit_opinions = null;
	/**MyDialog 对话框*/
	private MyDialog myDialog = null;
	/**ScrollView view滚动条件*/
	private ScrollView scrollView = null;
	/**Handler 处理消息*/
	private Handler handler = null;
	private LoginEntity mLoginEntity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		myDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		// The handler must exist before init wires the click listeners, since both buttons and the
		// request post to it.
		handler = new RefreshHandler();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void init(){
		/**左边取消*/
	    cancel_textview = (TextView)findViewById(R.id.leftBtn);
	    // Both top-bar buttons are set to 60dp converted to pixels and lose their backgrounds, so
	    // they show as plain text buttons.
	    cancel_textview.getLayoutParams().width=DipUtils.dip2px(this, 60.0f);
	    cancel_textview.setText(getString(R.string.util_cancel));
	    cancel_textview.setBackgroundDrawable(null);
	    cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
	    cancel_textview.setOnClickListener(this);
	    cancel_textview.setGravity(Gravity.CENTER);
	    cancel_textview.setTextSize(14.0f);
	    /**中间标题栏*/
		topTitle = (TextView)findViewById(R.id.topTitle);
		// A "title" string extra overrides the title; without it the default feedback title is
		// used.
		if(getIntent()!=null&&getIntent().hasExtra("title")){
			String str = getIntent().getStringExtra("title");
			topTitle.setText(str);
		}else{
			topTitle.setText(getString(R.string.system_setting_opinion_feedback));
		}
		topTitle.getPaint().setFakeBoldText(true);
		/**修改右边TextView*/
		ok_textview = (TextView)findViewById(R.id.rightBtn);
		ok_textview.getLayoutParams().width=DipUtils.dip2px(this, 60.0f);
		ok_textview.setVisibility(View.VISIBLE);
		ok_textview.setText(getString(R.string.reg_res_submit));/**提交*/
		ok_textview.setBackgroundDrawable(null);
		ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
		ok_textview.setOnClickListener(this);
		ok_textview.setGravity(Gravity.CENTER);
		ok_textview.setTextSize(14.0f);
		
	    /**软件盘弹出布局*/
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		/**意见描述Edit*/
	    edit_submit_opinions= (EditText)findViewById(R.id.edit_submit_opinions);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**取消*/
		case R.id.leftBtn:
			// Message 1 asks the handler to hide the soft keyboard, which is anchored on the
			// cancel view.
			handler.sendEmptyMessage(1);
			finish();
			break;
		/**提交*/
		case R.id.rightBtn:
			// Trimming means input made only of spaces counts as empty and shows the
			// empty-suggestion toast instead of sending a request.
			str_submit_opinions = edit_submit_opinions.getText().toString().trim();
			if(str_submit_opinions!=null&&!str_submit_opinions.equals("")){
				myDialog.getProgressDialog(FeedbackActivity.this, null);
				// The progress dialog opened here is closed only in the MSG_FEED_BACK handler
				// branch, so every request must end in a MSG_FEED_BACK message.
				httpRequest(HttpConstantUtil.MSG_FEED_BACK);
			}else{
				myDialog.getToast(this, getString(R.string.system_setting_suggestion_null));
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * httpRequest(发送Http请求)
	 */
	public void httpRequest(int httpCode) {
		if (httpCode == HttpConstantUtil.MSG_FEED_BACK) {//意见反馈  /**返回 0 -- 标识失败  1 --标识成功*/
			FeedbackRq rq = new FeedbackRq();
			// The user id falls back to "-1" both when no login record was found and when its
			// userid is empty.
			if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){/** 用户登录ID，未登录时为-1*/
				rq.userid = mLoginEntity.userid;
			}else{
				rq.userid = "-1";
			}
			rq.feedbackinfo = str_submit_opinions;/** 意见内容*/
			rq.version = UpdataVersionLogic.mCurrentVersion;/** 版本号 */
			rq.deviceid = LocalInformation.getUdid(this);/** 设备ID*/
			new HttpMessage(handler,HttpConstantUtil.MSG_FEED_BACK,rq);
		}
	}
	
	private class RefreshHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 0 and 1 show and hide the keyboard, and MSG_FEED_BACK carries the feedback response; the
			// three codes must stay distinct.
			switch (msg.what) {
			case 0:
				SystemControllerUtil.getInstance(FeedbackActivity.this).startKeybroad(cancel_textview);
				break;
			case 1:
				SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(cancel_textview);
				break;
			case HttpConstantUtil.MSG_FEED_BACK:/** 意见反馈 返回0--表示失败   1表示成功*/
				
				// The response is read as a Parcelable under the "result" key of the message's
				// data bundle; a null value is reported as a network error.
				FeedbackRs feedbackRs =(FeedbackRs)msg.getData().getParcelable("result");
				if(feedbackRs != null){
					// Only a result of "1" counts as success: the keyboard is hidden, a success
					// toast is shown and the screen closes; any other value shows the server's
					// message text.
					if(feedbackRs.result.equals("1")){
						SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(cancel_textview);
						myDialog.getToast(FeedbackActivity.this, getString(R.string.system_setting_suggestion_success));
						finish();
					}else{
						myDialog.getToast(FeedbackActivity.this, feedbackRs.msg);
					}
				}else{
					myDialog.getToast(FeedbackActivity.this, getString(R.string.error_network));
				}
				myDialog.closeProgressDialog("CLOSE_DIALOG");
				break;
			}
		}
	}
	
}
