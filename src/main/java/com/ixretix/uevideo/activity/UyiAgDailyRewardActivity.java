/*
 * Shows an army group's daily reward breakdown and lets the user claim it once. onCreate loads the
 * stored login and asks for the reward info through HttpMessage. The reply fills five
 * description/value text pairs and sets the claim button's label and clickability from isreceive.
 * A claim sends GetAgRewardRq; on success the login record is marked received and saved, and the
 * info is requested again so the button redraws. mHandler is the single receiver for both replies,
 * and it acts on them only when the data bundle's "isNetWork" flag is true.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetAgDRewardInfoRq;
import com.ixretix.uevideo.http.entity.GetAgDRewardInfoRs;
import com.ixretix.uevideo.http.entity.GetAgDRewardInfoRsEntity;
import com.ixretix.uevideo.http.entity.GetAgRewardRq;
import com.ixretix.uevideo.http.entity.GetAgRewardRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

public class UyiAgDailyRewardActivity extends MyAcitvity{
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	private TextView ades_textview;
	private TextView a_textview;
	private TextView bdes_textview;
	private TextView b_textview;
	private TextView cdes_textview;
	private TextView c_textview;
	private TextView ddes_textview;
	private TextView d_textview;
	private TextView edes_textview;
	private TextView e_textview;
	private Button getreward_btn;
	
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	/**
	 * Loaded once in onCreate and kept in memory; a successful claim changes this copy and saves
	 * it back.
	 */
	private LoginEntity mLoginEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agdailyreward);
		mLoginService = new LoginService();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
		// The first info request opens no progress dialog, so the screen stays usable while it
		// runs.
		requestGetAgDailyRewardInfo();
	}
	
	private void init()
	{
	    topInit();
		centerInit();
	}
	
	private void topInit()
	{
		//标题
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_agdailyreward));
		titleTextView.getPaint().setFakeBoldText(true);
		//左边按钮
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit()
	{
		ades_textview = (TextView)findViewById(R.id.ades_textview);
		a_textview = (TextView)findViewById(R.id.a_textview);
		bdes_textview = (TextView)findViewById(R.id.bdes_textview);
		b_textview = (TextView)findViewById(R.id.b_textview);
		cdes_textview = (TextView)findViewById(R.id.cdes_textview);
		c_textview = (TextView)findViewById(R.id.c_textview);
		ddes_textview = (TextView)findViewById(R.id.ddes_textview);
		d_textview = (TextView)findViewById(R.id.d_textview);
		edes_textview = (TextView)findViewById(R.id.edes_textview);
		e_textview = (TextView)findViewById(R.id.e_textview);
		getreward_btn = (Button)findViewById(R.id.getreward_btn);
		getreward_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn://返回
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.getreward_btn:
			requestGetAgReward();
			break;
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 1. 启动进度框，请求网络数据
			case 1:
				SystemControllerUtil.getInstance(UyiAgDailyRewardActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiAgDailyRewardActivity.this, null);
				break;
			}
			// Reply messages are processed only when this bundle flag is true; when it is absent
			// or false, the reply is dropped without a toast.
			if (msg.getData().getBoolean("isNetWork")) {
				switch (msg.what) {
				case HttpConstantUtil.MSG_GETAGDREWARDINFO_ACTION:
					GetAgDRewardInfoRs rs = (GetAgDRewardInfoRs) msg.getData().getParcelable("result");
					if(rs == null){
						mMyDialog.getToast(UyiAgDailyRewardActivity.this, getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog(null);
					}else if("0".equals(rs.result)){
						if(!TextUtils.isEmpty(rs.msg)){
							mMyDialog.getToast(UyiAgDailyRewardActivity.this, rs.msg);
						}
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(rs.result)){
						// No progress dialog is closed here. The first info request never opens
						// one, and after a claim the dialog is closed in the MSG_GETAGREWARD_ACITON
						// case.
						resetCenterInit(rs.key);
					}
					break;
				case HttpConstantUtil.MSG_GETAGREWARD_ACITON:
					GetAgRewardRs rs1 = (GetAgRewardRs) msg.getData().getParcelable("result");
					if(rs1 == null){
						mMyDialog.getToast(UyiAgDailyRewardActivity.this, getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog(null);
					}else if("0".equals(rs1.result)){
						mMyDialog.getToast(UyiAgDailyRewardActivity.this, rs1.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(rs1.result)){
						// Only isreceive is changed on the stored login; the button itself is
						// updated by the info reply that follows.
						mLoginEntity.isreceive = "1";//领取
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						mMyDialog.getToast(UyiAgDailyRewardActivity.this, getString(R.string.armygroup_res_getagreward_success));
						requestGetAgDailyRewardInfo();
					}
					// This runs after every claim reply, including success, so the dialog opened
					// by message 1 is closed even while the follow-up info request is still
					// pending.
					mMyDialog.closeProgressDialog(null);
					break;
				}
			}
			return false;
		}
	});
	
	/**
	 * Without a login or with an empty groupid nothing is sent, and the text views keep their
	 * layout defaults. A missing userid is sent as "-1".
	 */
	private void requestGetAgDailyRewardInfo(){
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid)){
			GetAgDRewardInfoRq rq = new GetAgDRewardInfoRq();
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				rq.userid = mLoginEntity.userid;
			}else{
				rq.userid = "-1";
			}
			rq.groupid = mLoginEntity.groupid;
			rq.version = UpdataVersionLogic.mCurrentVersion;
			rq.channelID = LocalInformation.getChannelId(this);
			rq.deviceid = LocalInformation.getUdid(this);
			new HttpMessage(mHandler, HttpConstantUtil.MSG_GETAGDREWARDINFO_ACTION, rq);
		}
	}
	
	/**
	 * This does nothing without a stored login. A missing userid is sent as
	 * "-1".
	 */
	private void requestGetAgReward(){
		if(mLoginEntity == null){
			return;
		}
		// The progress dialog opens before the request is built, and the claim reply closes it.
		mHandler.sendEmptyMessage(1);
		GetAgRewardRq rq = new GetAgRewardRq();
		if(!TextUtils.isEmpty(mLoginEntity.userid)){
			rq.userid = mLoginEntity.userid;
		}else{
			rq.userid = "-1";
		}
		rq.groupid = mLoginEntity.groupid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETAGREWARD_ACITON, rq);
	}
	
	/**
	 * An empty field leaves that text view unchanged, so old values stay on screen after a refresh
	 * that omits them; a null entity changes nothing.
	 */
	private void resetCenterInit(GetAgDRewardInfoRsEntity entity){
		if(entity != null){
			if(!TextUtils.isEmpty(entity.ades)){
				ades_textview.setText(entity.ades);
			}
			if(!TextUtils.isEmpty(entity.a)){
				a_textview.setText(entity.a);
			}
			
			if(!TextUtils.isEmpty(entity.bdes)){
				bdes_textview.setText(entity.bdes);
			}
			if(!TextUtils.isEmpty(entity.b)){
				b_textview.setText(entity.b);
			}
			
			if(!TextUtils.isEmpty(entity.cdes)){
				cdes_textview.setText(entity.cdes);
			}
			if(!TextUtils.isEmpty(entity.c)){
				c_textview.setText(entity.c);
			}
			
			if(!TextUtils.isEmpty(entity.ddes)){
				ddes_textview.setText(entity.ddes);
			}
			if(!TextUtils.isEmpty(entity.d)){
				d_textview.setText(entity.d);
			}
			
			if(!TextUtils.isEmpty(entity.edes)){
				edes_textview.setText(entity.edes);
			}
			if(!TextUtils.isEmpty(entity.e)){
				e_textview.setText(entity.e);
			}
			
			// Only "0" makes the button clickable. "1", "2" and "3" set a status label and remove
			// the listener, and any other value leaves the label and listener as they were.
			if(!TextUtils.isEmpty(entity.isreceive)){
				if("0".equals(entity.isreceive)){//未领取
					getreward_btn.setText(getString(R.string.armygroup_res_getagreward));
					getreward_btn.setOnClickListener(this);
				}else if("1".equals(entity.isreceive)){//领取
					getreward_btn.setText(getString(R.string.armygroup_res_gettodayagvalue));
					getreward_btn.setOnClickListener(null);
				}else if("2".equals(entity.isreceive)){//无
					getreward_btn.setText(getString(R.string.armygroup_res_todaynotagvalue));
					getreward_btn.setOnClickListener(null);
				}else if("3".equals(entity.isreceive)){//计算中
					getreward_btn.setText(getString(R.string.armygroup_res_agvaluecalculate));
					getreward_btn.setOnClickListener(null);
				}
			}
		}
	}
}
