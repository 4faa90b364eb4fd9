/*
 * Shows one society or AG and lets a signed-in user ask to join it. onCreate checks for a group
 * id, init builds the grid with a header view for the group details, and requestAgSociatyInfo
 * fetches the page. Its reply is handed to the UI thread and goes through setInfo, which fills the
 * header, the member strip and the room list behind the grid adapter. The apply button calls
 * requestAddAGSociaty, whose reply may run a server-sent action and show a dialog or toast; it
 * also hides the button once the request is accepted.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.adapter.SociatyAGInfoAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.PLeaderMemberLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AddAGSociatyRq;
import com.ixretix.uevideo.http.entity.AddAGSociatyRs;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetAgSociatyInfoKey;
import com.ixretix.uevideo.http.entity.GetAgSociatyInfoRq;
import com.ixretix.uevideo.http.entity.GetAgSociatyInfoRs;
import com.ixretix.uevideo.http.entity.GetOccRoomListEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 社团（type "2"）或军团AG（type "1"）的介绍页：名称、标识、公告、成员和其直播间；未加入的用户可申请加入。
 * 启动参数：type、groupid。
 */
public class SociatyAGInfoActivity extends MyAppAcitvity {
	private Button leftBtn;
	private TextView titleTextView;
	private GridViewWithHeaderAndFooter mGridView;
	private ImageView header_imageview;
	private TextView name_textview, createtime_textview, notice_textview, count_textview;
	private LinearLayout ag_logo, member_layout;
	private Button applyadd_btn;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private SociatyAGInfoAdapter mAdapter;
	/**
	 * Owned here and shared by reference with the grid adapter; setInfo replaces its contents and
	 * then notifies the adapter.
	 */
	private final ArrayList<GetOccRoomListEntity> mRoomList = new ArrayList<GetOccRoomListEntity>();
	/**
	 * Only "2" selects society wording and logo; any other value, including a missing one, is
	 * handled as an AG.
	 */
	private String mType;
	private String mGroupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociatyaginfo);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mType = extras.getString("type");
			mGroupid = extras.getString("groupid");
		}
		// Without a group id there is nothing to load, so the screen closes before any view is set
		// up.
		if (TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		init();
		requestAgSociatyInfo();
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString("2".equals(mType) ? R.string.sociaty_res_sociaty : R.string.armygroup_armygroup));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		// The header is inflated without a parent and only attached to the grid, so its views are
		// looked up through the header itself, not the activity.
		View header = LayoutInflater.from(this).inflate(R.layout.sociatyaginfo_header, null);
		header_imageview = (ImageView) header.findViewById(R.id.armygroup_header_imageview);
		name_textview = (TextView) header.findViewById(R.id.armygroup_name_textview);
		createtime_textview = (TextView) header.findViewById(R.id.armygroup_agcreatetime_textview);
		notice_textview = (TextView) header.findViewById(R.id.armygroup_agnoticecontent_textview);
		count_textview = (TextView) header.findViewById(R.id.armygroup_personcount_textview);
		ag_logo = (LinearLayout) header.findViewById(R.id.aginfo_ag_logo);
		member_layout = (LinearLayout) header.findViewById(R.id.armygroup_agmember_layout);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.addHeaderView(header);
		mAdapter = new SociatyAGInfoAdapter(this, mRoomList, mLoginEntity);
		mGridView.setAdapter(mAdapter);
		applyadd_btn = (Button) findViewById(R.id.applyadd_btn);
		applyadd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftBtn) {
			finish();
		} else if (v.getId() == R.id.applyadd_btn) {
			requestAddAGSociaty();
		}
	}

	private void requestAgSociatyInfo() {
		GetAgSociatyInfoRq rq = new GetAgSociatyInfoRq();
		// Guests still get the page: they are sent as user "-1" with an empty password.
		rq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
		rq.p = mLoginEntity != null ? mLoginEntity.password : "";
		rq.type = mType;
		rq.gid = mGroupid;
		rq.page = "1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		HttpRequest.getAgSociatyInfoRequest(rq, new ResponseListener() {
			@Override
			public void responseCallback(final boolean success, final BaseEntity entity, String msg) {
				// The reply may come on the network thread; the screen is changed on its own, unless it is gone.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) {
							return;
						}
						// A failed call is treated like a missing reply and shows the server-busy
						// toast.
						GetAgSociatyInfoRs rs = success ? (GetAgSociatyInfoRs) entity : null;
						if (rs == null) {
							mMyDialog.getToast(SociatyAGInfoActivity.this, getString(R.string.liveroom_res_serverbuzy));
						} else if (!"1".equals(rs.result)) {
							if (!TextUtils.isEmpty(rs.msg)) {
								mMyDialog.getToast(SociatyAGInfoActivity.this, rs.msg);
							}
						} else {
							setInfo(rs);
						}
					}
				});
			}
		});
	}

	private void setInfo(GetAgSociatyInfoRs rs) {
		GetAgSociatyInfoKey key = rs.key;
		// With no key the header keeps its old values, but the members and rooms below are still
		// refreshed.
		if (key != null) {
			name_textview.setText(key.groupname);
			createtime_textview.setText(key.createtime);
			notice_textview.setText(key.groupdes);
			// An empty count is shown as "0"; count "12" shows "12" followed by the unit text.
			count_textview.setText((TextUtils.isEmpty(key.count) ? "0" : key.count) + getString(R.string.userinfo_res_geunit));
			Glide.with(this).load(key.groupurl).error(R.drawable.default_showimage).into(header_imageview);
			if ("2".equals(mType)) {
				ArmyGroupUtil.getInstance().getSociatyLogo(this, ag_logo, key.groupshortname, key.groupvalue, key.grouplevel);
			} else {
				ArmyGroupUtil.getInstance().getAgLogo(this, ag_logo, key.groupshortname, key.groupvalue, key.grouplevel);
			}
			// Joining needs both the server's apply flag and a signed-in user, since
			// requestAddAGSociaty sends the stored login.
			applyadd_btn.setVisibility("1".equals(key.isapply) && mLoginEntity != null ? View.VISIBLE : View.GONE);
		}
		// Cleared first so a repeat load does not stack a second member view; it stays empty when
		// the list is missing or empty.
		member_layout.removeAllViews();
		if (rs.armylist != null && rs.armylist.size() > 0) {
			member_layout.addView(PLeaderMemberLogic.getInstance(this, ImageLoader.getInstance()).getMyMemberView(rs.armylist));
		}
		// Cleared even when the reply has no list, so the grid then shows no rooms rather than old
		// ones.
		mRoomList.clear();
		if (rs.list != null) {
			mRoomList.addAll(rs.list);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void requestAddAGSociaty() {
		// setInfo only shows the apply button to signed-in users; without a login nothing is sent.
		if (mLoginEntity == null) {
			return;
		}
		// The progress dialog opened here is closed first thing in the reply, on success and
		// failure alike.
		mMyDialog.getProgressDialog(this, null);
		AddAGSociatyRq rq = new AddAGSociatyRq();
		rq.userid = mLoginEntity.userid;
		rq.p = mLoginEntity.password;
		rq.type = mType;
		rq.otype = "1";
		rq.gid = mGroupid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		HttpRequest.addAGSociatyRequest(rq, new ResponseListener() {
			@Override
			public void responseCallback(final boolean success, final BaseEntity entity, String msg) {
				// The reply may come on the network thread; the screen is changed on its own.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMyDialog.closeProgressDialog(null);
						AddAGSociatyRs rs = success ? (AddAGSociatyRs) entity : null;
						if (rs == null) {
							mMyDialog.getToast(SociatyAGInfoActivity.this, getString(R.string.liveroom_res_serverbuzy));
							return;
						}
						if (rs.returnkey != null) {
							// A server-sent action is run before the result is shown, whatever the
							// result is.
							new WebJSNativeInvoke(SociatyAGInfoActivity.this).invokebytype(new Gson().toJson(rs.returnkey));
						}
						// An accepted request with isshow "1" gets an alert with d_content; every
						// other case falls back to a toast of msg when one exists.
						if ("1".equals(rs.result) && rs.key != null && "1".equals(rs.key.isshow)) {
							mMyDialog.getAlertDialog(SociatyAGInfoActivity.this, rs.key.d_content);
						} else if (!TextUtils.isEmpty(rs.msg)) {
							mMyDialog.getToast(SociatyAGInfoActivity.this, rs.msg);
						}
						// Once accepted, the button is hidden, so the same request cannot be sent
						// again from this screen.
						if ("1".equals(rs.result)) {
							applyadd_btn.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}
}
