/*
 * Shows the members of the logged-in user's group, for a list whose title is the user's position
 * name. It quits at once when no login record exists. onCreate builds the views and sends one
 * request, with type "2" and page 1 only. mHandler fills mMemberlist from the reply and switches
 * between the list and the no-data panel. Tapping a member opens that member's profile, unless the
 * member is the current user.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixretix.uevideo.adapter.PLeaderMemberAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.NewAGMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiPLeaderMemberActivity extends MyAcitvity{
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private TextView titleTextView;
	private Button leftBtn,rightBtn;
	
	private ListView mListView;
	private PLeaderMemberAdapter mAdapter;
	/**
	 * Filled only from a successful reply and read by position in onItemClick. The ListView has no
	 * header views, so the tap position indexes it directly.
	 */
	public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();
	
	private LinearLayout loading_layout;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		// Everything below reads fields of mLoginEntity without checking for null, so the activity
		// stops here when there is no login.
		if(mLoginEntity == null) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		init();
		requestAGMemberList();
	}
	
	// 初始化页面信息
	public void init() {
		topInit();
		centerInit();
	}
	
	private void topInit() {
		titleTextView = (TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(mLoginEntity.mypositonname);
		TextPaint textPaint = titleTextView.getPaint();
		textPaint.setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void centerInit() {
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new PLeaderMemberAdapter(this, mMemberlist, mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The own-user check compares against this screen's stored userid. The second check asks
		// DB_CommonData, and each branch that matches only shows a toast.
		NewAGMemberListRsEntity entity = mMemberlist.get(position);
		if (entity.userid.equals(mLoginEntity.userid)) {
			Toast.makeText(this, getString(R.string.chatroom_res_selectotheraudience), Toast.LENGTH_SHORT).show();
		} else {
			if(!DB_CommonData.isCurrentLoginUserId(entity.userid)){
				startActivity(
						new Intent(this,MainMyInfoActivity.class)
						.putExtra("ismeinterface", false)
						.putExtra("friendid", entity.userid));
			}else{
				MyDialog.getInstance().getToast(this,getString(R.string.system_res_lookuserinfo_tip));
			}
		}
	}
	
	private void requestAGMemberList(){
		NewAGMemberListRq mRQParamEntity = new NewAGMemberListRq();
		// mLoginEntity is never null at this point because onCreate returned early. This branch
		// therefore tells apart only an empty userid, which sends "-1" for the user fields.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mRQParamEntity.userid = mLoginEntity.userid;
			mRQParamEntity.richeslevel = mLoginEntity.richeslevel;
			mRQParamEntity.role = mLoginEntity.role;
		} else {
			mRQParamEntity.userid = "-1";
			mRQParamEntity.richeslevel = "-1";
			mRQParamEntity.role = "-1";
		}
		// Group and position come from the login record rather than from the intent, so the list
		// is always the current user's own group.
		mRQParamEntity.groupid = mLoginEntity.groupid;
		mRQParamEntity.mypositon = mLoginEntity.mypositon;
		mRQParamEntity.type = "2";
		mRQParamEntity.page = "1";
		mRQParamEntity.version = UpdataVersionLogic.mCurrentVersion;
		mRQParamEntity.channelID = LocalInformation.getChannelId(this);
		mRQParamEntity.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION, mRQParamEntity);
	}
	
	/**
	 * true shows the list and false shows the no-members message. Both cases hide the loading
	 * spinner, so every reply path ends the loading state.
	 */
	private void nodatashow(boolean ifjysdata) {
		if (ifjysdata) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_res_nopleadermember));
		}
		loading_layout.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn://返回键
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION:// 成员列表
				NewAGMemberListRs mNewAGMemberListRs = msg.getData().getParcelable("result");
				// Each reply branch calls nodatashow. A null reply and a "0" reply show a toast
				// first: a failure text for null, the server's msg for "0".
				if (null == mNewAGMemberListRs) {
					mMyDialog.getToast(UyiPLeaderMemberActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					nodatashow(false);
				} else if ("0".equals(mNewAGMemberListRs.result)) {// 暂无成员
					mMyDialog.getToast(UyiPLeaderMemberActivity.this, mNewAGMemberListRs.msg);
					nodatashow(false);
				} else if ("1".equals(mNewAGMemberListRs.result)) {// 有成员
					// A successful reply with no members leaves the previous list in place but
					// hidden behind the no-data panel.
					if (mNewAGMemberListRs.memberlist != null && mNewAGMemberListRs.memberlist.size() > 0) {
						mMemberlist.clear();
						mMemberlist.addAll(mNewAGMemberListRs.memberlist);
						nodatashow(true);
					}else{
						nodatashow(false);
					}
					if(mAdapter != null)
						mAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				SystemControllerUtil.getInstance(UyiPLeaderMemberActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiPLeaderMemberActivity.this, null);
				break;
			}
			return false;
		}
	});
}
