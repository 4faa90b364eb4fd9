/*
 * Shows the management page of one society or AG to its signed-in manager. onCreate requires a
 * login and a group id, and init wires every entry row to onClick. requestSociatyAGManage fetches
 * the data that setInfo puts on screen and keeps in mEntity. onClick opens the target screens with
 * the type and group id; the modify screen is started for a result, and the page is fetched again
 * whenever it returns.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.SociatyAGManageRq;
import com.ixretix.uevideo.http.entity.SociatyAGManageRs;
import com.ixretix.uevideo.http.entity.SociatyAGManageRsEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.LocalInformation;

/**
 * 社团（type "2"）或军团AG（type "1"）的管理页：群的资料，资料修改、新成员审核、成员管理、本期荣誉和上期回顾的入口；
 * 军团另有每日奖励、职位下成员和官员调动。
 * 启动参数：type、groupid。资料修改页拿到本页应答的资料（"entity"）。
 */
public class SociatyAGManageActivity extends MyAppAcitvity {
	/**
	 * Request code for the modify screen; onActivityResult refetches only for this code.
	 */
	private static final int REQUEST_MODIFY = 1;

	private Button leftBtn;
	private TextView titleTextView;
	private ImageView header_imageview;
	private TextView name_textview, createtime_textview, notice_textview;
	private TextView atitle_textview, acontent_textview, btitle_textview, bcontent_textview, count_textview;
	private LinearLayout ag_logo, modify_layout, check_layout;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private String mType;
	private String mGroupid;
	/**
	 * The group data from the last successful reply, passed whole to the modify screen; null until
	 * the first such reply arrives.
	 */
	private SociatyAGManageRsEntity mEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociatyagmanage);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mType = extras.getString("type");
			mGroupid = extras.getString("groupid");
		}
		// Unlike the info page there is no guest mode: every request and the officer screen read
		// the stored login.
		if (mLoginEntity == null || TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		init();
		requestSociatyAGManage();
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// Only "2" gets society wording; any other value, a missing one included, is treated as an
		// AG.
		titleTextView.setText(getString("2".equals(mType) ? R.string.sociaty_res_sociaty : R.string.armygroup_armygroup));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);
		name_textview = (TextView) findViewById(R.id.armygroup_name_textview);
		createtime_textview = (TextView) findViewById(R.id.armygroup_agcreatetime_textview);
		notice_textview = (TextView) findViewById(R.id.armygroup_agnoticecontent_textview);
		ag_logo = (LinearLayout) findViewById(R.id.aginfo_ag_logo);
		atitle_textview = (TextView) findViewById(R.id.atitle_textview);
		acontent_textview = (TextView) findViewById(R.id.acontent_textview);
		btitle_textview = (TextView) findViewById(R.id.btitle_textview);
		bcontent_textview = (TextView) findViewById(R.id.bcontent_textview);
		count_textview = (TextView) findViewById(R.id.count_textview);
		modify_layout = (LinearLayout) findViewById(R.id.modify_layout);
		check_layout = (LinearLayout) findViewById(R.id.check_layout);
		modify_layout.setOnClickListener(this);
		check_layout.setOnClickListener(this);
		findViewById(R.id.member_layout).setOnClickListener(this);
		findViewById(R.id.thisperiod_layout).setOnClickListener(this);
		findViewById(R.id.pastperiod_layout).setOnClickListener(this);
		// An AG also has its daily reward, the members under one's own post and the officers' changes.
		int agRows = "1".equals(mType) ? View.VISIBLE : View.GONE;
		for (int id : new int[] { R.id.agdailyreward_layout, R.id.pleadermember_layout, R.id.humanchange_layout }) {
			findViewById(id).setVisibility(agRows);
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.modify_layout:
			startActivityForResult(new Intent(this, ModifySociatyAGInfoActivity.class)
					.putExtra("type", mType).putExtra("groupid", mGroupid).putExtra("entity", mEntity), REQUEST_MODIFY);
			break;
		case R.id.check_layout:// 新成员审核：社团 2，军团 6
			// type here is the list kind, so the group kind travels separately as gtype.
			startActivity(new Intent(this, GetUserListActivity.class).putExtra("type", "2".equals(mType) ? "2" : "6")
					.putExtra("gtype", mType).putExtra("groupid", mGroupid));
			break;
		case R.id.member_layout:// 成员管理：社团 3，军团 4
			startActivity(new Intent(this, GetUserListActivity.class).putExtra("type", "2".equals(mType) ? "3" : "4")
					.putExtra("gtype", mType).putExtra("groupid", mGroupid));
			break;
		case R.id.thisperiod_layout:// 本期荣誉
			// The two period screens get only the group id, not the group kind.
			startActivity(new Intent(this, GetUserTextListActivity.class).putExtra("type", "1").putExtra("groupid", mGroupid));
			break;
		case R.id.pastperiod_layout:// 上期回顾
			startActivity(new Intent(this, GetUserTextListActivity.class).putExtra("type", "2").putExtra("groupid", mGroupid));
			break;
		case R.id.agdailyreward_layout:// 军团每日奖励
			startActivity(new Intent(this, UyiAgDailyRewardActivity.class));
			break;
		case R.id.pleadermember_layout:// 我职位下的成员
			startActivity(new Intent(this, UyiPLeaderMemberActivity.class));
			break;
		case R.id.humanchange_layout:// 官员调动
			// The officer screen receives the user's own post, taken from the stored login, along
			// with the AG id.
			startActivity(new Intent(this, UyiAbovePLeaderActivity.class).putExtra("type", UyiAbovePLeaderActivity.TYPE)
					.putExtra("title", getString(R.string.armygroup_res_humanchange))
					.putExtra("position", mLoginEntity.mypositon).putExtra("positionname", mLoginEntity.mypositonname)
					.putExtra("agid", mGroupid));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are not checked: returning from the modify screen in any way,
		// saved or not, reloads the page.
		if (requestCode == REQUEST_MODIFY) {
			requestSociatyAGManage();
		}
	}

	private void requestSociatyAGManage() {
		SociatyAGManageRq rq = new SociatyAGManageRq();
		// mLoginEntity is non-null here, since onCreate closes the screen without a login.
		rq.userid = mLoginEntity.userid;
		rq.p = mLoginEntity.password;
		rq.type = mType;
		rq.gid = mGroupid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		HttpRequest.getSociatyAGManageRequest(rq, new ResponseListener() {
			@Override
			public void responseCallback(final boolean success, final BaseEntity entity, String msg) {
				// The reply may come on the network thread; the screen is changed on its own, unless it is gone.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) {
							return;
						}
						SociatyAGManageRs rs = success ? (SociatyAGManageRs) entity : null;
						if (rs == null) {
							mMyDialog.getToast(SociatyAGManageActivity.this, getString(R.string.liveroom_res_serverbuzy));
							return;
						}
						// A server-sent action is run before the result is handled, even when the
						// result is a refusal.
						if (rs.returnkey != null) {
							new WebJSNativeInvoke(SociatyAGManageActivity.this).invokebytype(new Gson().toJson(rs.returnkey));
						}
						// A result other than "1", or no key, leaves the page as it was and shows
						// msg as a toast if the server sent one.
						if ("1".equals(rs.result) && rs.key != null) {
							setInfo(rs.key);
						} else if (!TextUtils.isEmpty(rs.msg)) {
							mMyDialog.getToast(SociatyAGManageActivity.this, rs.msg);
						}
					}
				});
			}
		});
	}

	private void setInfo(SociatyAGManageRsEntity key) {
		// Kept so that a later tap on the modify row sends the data shown now.
		mEntity = key;
		name_textview.setText(key.groupname);
		createtime_textview.setText(key.createtime);
		notice_textview.setText(key.groupdes);
		Glide.with(this).load(key.groupurl).error(R.drawable.default_showimage).into(header_imageview);
		if ("2".equals(mType)) {
			ArmyGroupUtil.getInstance().getSociatyLogo(this, ag_logo, key.groupshortname, key.groupvalue, key.grouplevel);
		} else {
			ArmyGroupUtil.getInstance().getAgLogo(this, ag_logo, key.groupshortname, key.groupvalue, key.grouplevel);
		}
		atitle_textview.setText(key.atitle);
		// The body texts are HTML; an empty one clears the view instead of being parsed.
		acontent_textview.setText(TextUtils.isEmpty(key.acontent) ? "" : Html.fromHtml(key.acontent));
		btitle_textview.setText(key.btitle);
		bcontent_textview.setText(TextUtils.isEmpty(key.bcontent) ? "" : Html.fromHtml(key.bcontent));
		// The count hides its number when empty or "0": "5" shows "5", and "0" shows blank.
		count_textview.setText(TextUtils.isEmpty(key.count) || "0".equals(key.count) ? "" : key.count);
		// The server decides per user whether the modify and check rows show, and both are redone
		// on every load.
		modify_layout.setVisibility("1".equals(key.ismodify) ? View.VISIBLE : View.GONE);
		check_layout.setVisibility("1".equals(key.isshow) ? View.VISIBLE : View.GONE);
	}
}
