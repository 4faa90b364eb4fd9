/*
 * Shows a one-column list of dynamic posts loaded page by page from the server, with refresh and
 * paging driven by the inherited pull-refresh parent, which calls getListData. The network
 * callback posts its response to mUIHandler, which replaces the list on a header refresh or
 * appends to it on load-more, then notifies TrendsAdapter. A receiver registered in onCreate and
 * unregistered in onDestroy patches single entries or starts a refresh when other screens
 * broadcast changes. onResume re-requests when the signed-in user changed or the list is empty,
 * except right after a screen returns result code 801.
 */
package com.ixretix.uevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.TrendsAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicListRq;
import com.ixretix.uevideo.http.entity.GetDynamicListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiDynamicActivity extends PullRefreshFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	// 顶部
	private Button leftBtn; // 返回
	private TextView topTitle; // 标题
	private Button rightBtn; // 新建

	/**
	 * Backing list shared with TrendsAdapter; every change made in the handler or receiver is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<GetDynamicBaseEntity> mList = new ArrayList<GetDynamicBaseEntity>();
	private String mFriendid = "";
	/**
	 * "1" shows the publish button with the "my" title, "2" hides the right button, and any other
	 * value gets the default header; the value is also sent as the request type.
	 */
	private String mType = "3";

	private TrendsAdapter mTrendsAdapter;
	private LoginEntity mLoginEntity;
	private SharePreferenceSave mSave;
	private int mResultCode = 0;

	private DynamicBroadcastReceiver mMainBroadcastReceiver;
	private GetDynamicBaseEntity mGetDynamicBaseEntity;
	/**
	 * mGetDynamicBaseEntity, mDyPosition and isDelete are filled by the "resetdynamic" broadcast
	 * and consumed by handler message 1; -1 means no valid position.
	 */
	private int mDyPosition = -1;
	private boolean isDelete = false;

	/**
	 * Handler code for a list response; codes 1 and 2 are used for broadcast edits and for the
	 * refresh after result 801.
	 */
	private final int KEY_REQUEST_RESULT = 10001;

	private String isRecommendDynamic = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_trends);
		Log.d("activity_trends", "onCreate: ");

		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mSave = SharePreferenceSave.getInstance(this);
		super.onCreate(savedInstanceState);
		Bundle mBundle = getIntent().getExtras();

		if (mBundle != null) {
			// Without extras the defaults stay: empty friend id and type "3".
			mFriendid = mBundle.getString("friendid", "");
			mType = mBundle.getString("type", "3");
		}

		isRecommendDynamic = mSave.getParameterSharePreference("isrecommenddynamic");
		// A missing or empty preference falls back to "1", which is sent as isrecommend.
		if(KOStringUtil.getInstance().isNull(isRecommendDynamic))
		{
			isRecommendDynamic = "1";
		}
		init();
		registerMainBroadcast();

	}

	/**
	 * Reloads the login info, scrolls to the top and starts an automatic refresh; does nothing
	 * before mPtrFrame exists.
	 */
	public void reflash() {

		if (mPtrFrame != null) {
			mLoginEntity = DB_CommonData.getLoginInfo(this);
			mGridView.setSelection(0);
			mPtrFrame.autoRefresh(true,200);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume and has already queued a refresh for 801, so this
		// skips the checks once and clears the flag.
		if(mResultCode == 801)
		{
			mResultCode = 0;
			return;
		}
		// A different userid means the account changed, so the list is reloaded; with the same
		// user, or no stored user, it reloads only when the list is empty.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			LoginEntity mLoginNewEntity = DB_CommonData.getLoginInfo(this);
			if (!mLoginEntity.userid.equals(mLoginNewEntity.userid)) {
				mLoginEntity = mLoginNewEntity;
				getOnHeaderRefresh();
			} else {
				if (mList.size() <= 0) {
					getOnHeaderRefresh();
				}
			}
		} else {
			if (mList.size() <= 0) {
				getOnHeaderRefresh();
			}
		}
	}

	private void init() {

		// 顶部
		leftBtn = (Button) findViewById(R.id.leftBtn);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.tlive_userinfo_dynamic));
		topTitle.getPaint().setFakeBoldText(true);

		if ("1".equals(mType)) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(R.drawable.top_btn_back);
			leftBtn.setOnClickListener(this);
			rightBtn.setBackgroundResource(R.drawable.dynamic_public);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
			topTitle.setText(getString(R.string.dynamic_my));
		} else if ("2".equals(mType)) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(R.drawable.top_btn_back);
			leftBtn.setOnClickListener(this);
			rightBtn.setVisibility(View.GONE);
			topTitle.setText(getString(R.string.tlive_userinfo_dynamic));
		} else {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(R.drawable.top_btn_back);
			leftBtn.setOnClickListener(this);
			rightBtn.setBackgroundResource(R.drawable.dynamic_public);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
		}

		// Created once, holding the same mList instance that the handler edits.
		if (mTrendsAdapter == null) {
			mTrendsAdapter = new TrendsAdapter(this, mList);
		}
		mGridView.setNumColumns(1);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setAdapter(mTrendsAdapter);
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	@Override
	protected void getListData() {
		GetDynamicListRq mGetDynamicListRq = new GetDynamicListRq();
		// Without login the request carries "-1" for both userid and p; page comes from the
		// parent's current page counter.
		if (mLoginEntity != null) {
			mGetDynamicListRq.userid = mLoginEntity.userid;
			mGetDynamicListRq.p = mLoginEntity.password;
		} else {
			mGetDynamicListRq.userid = "-1";
			mGetDynamicListRq.p = "-1";
		}
		mGetDynamicListRq.isrecommend = isRecommendDynamic;
		mGetDynamicListRq.friendid = mFriendid;
		mGetDynamicListRq.type = mType;
		mGetDynamicListRq.page = "" + getCurPage();

		mGetDynamicListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetDynamicListRq.channelID = LocalInformation
				.getChannelId(UyiDynamicActivity.this);
		mGetDynamicListRq.deviceid = LocalInformation
				.getUdid(UyiDynamicActivity.this);
		HttpRequest.requestGetDynamicList(mGetDynamicListRq,
				new ResponseListener() {
					@Override
					public void responseCallback(boolean isSuccess,
							BaseEntity result, String errorMessage) {

						// Success flag and error text are ignored; a null result is handled in the
						// handler, which applies the update on the thread whose looper the handler
						// uses.
						setUIHandler(KEY_REQUEST_RESULT, result, 0);
					}

				});

	}

	private void setUIHandler(int key, Object result, long time) {
		Message message = new Message();
		message.what = key;
		message.obj = result;
		mUIHandler.sendMessageDelayed(message, time);
	}

	private Handler mUIHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Null response shows the server-busy text and result "0" shows the server message.
			// Otherwise a header refresh replaces the list, or clears it and shows no-data, and
			// load-more appends. For example, 10 items on refresh then 10 on the next page give
			// 20; an empty next page leaves 20 and ends loading with true.
			case KEY_REQUEST_RESULT:
				GetDynamicListRs mGetDynamicListRs = (GetDynamicListRs) msg.obj;
				if (mGetDynamicListRs == null) {
					setDataShow(true, getResources().getString(
							R.string.liveroom_res_serverbuzy));
					requestLoadComplete(true);
					return false;
				}
				if ("0".equals(mGetDynamicListRs.result)) {
					setDataShow(true, mGetDynamicListRs.msg);
					requestLoadComplete(true);
					return false;
				}
				loadingResetShow(R.id.grid_view_with_header_and_footer);
				if (isHeaderRefresh()) {
					if (mGetDynamicListRs.list != null && mGetDynamicListRs.list.size() > 0) {
						mList.clear();
						mList.addAll(mGetDynamicListRs.list);
						setDataShow(false, null);
					} else {
						mList.clear();
						setDataShow(true, getString(R.string.error_nodata));
					}
				} else {
					if (mGetDynamicListRs.list != null
							&& mGetDynamicListRs.list.size() > 0) {
						mList.addAll(mGetDynamicListRs.list);
						setDataShow(false, null);
					} else {
						requestLoadComplete(true);
						return false;
					}
				}
				requestLoadComplete(false);
				if (mTrendsAdapter != null) {
					mTrendsAdapter.notifyDataSetChanged();
				}
				break;
			// Applies a pending broadcast edit only if the position is inside the list (position 5
			// needs at least 6 entries) and the entry there still has the same did; a replacement
			// keeps the old des text.
			case 1:
				if (mDyPosition < 0)
					break;
				if (mList.size() < mDyPosition + 1)
					break;
				GetDynamicBaseEntity preEntity = mList.get(mDyPosition);

				if (mGetDynamicBaseEntity != null
						&& mGetDynamicBaseEntity.did.equals(preEntity.did)) {
					if (isDelete) {
						mList.remove(mDyPosition);
					} else {
						mGetDynamicBaseEntity.des = preEntity.des;
						mList.set(mDyPosition, mGetDynamicBaseEntity);
					}
					mTrendsAdapter.notifyDataSetChanged();
				}
				return false;
			// Sent from onActivityResult for result 801.
			case 2:
				frameAutoRefresh();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 801 acts, whatever the request code.
		if (resultCode == 801) {
			mResultCode = resultCode;
			setUIHandler(2, null, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void registerMainBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("resetdynamic");
		intentFilter.addAction("forwoaddynamic");

		// The flag-taking overload exists from Android 13; RECEIVER_NOT_EXPORTED limits delivery
		// to broadcasts from this app.
		intentFilter.setPriority(10000);
		mMainBroadcastReceiver = new DynamicBroadcastReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMainBroadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMainBroadcastReceiver, intentFilter);
		}
	}

	class DynamicBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("resetdynamic".equals(intent.getAction())) {
				// Reads "entity", "postion" (spelled as the sender uses it) and "isdelete", then
				// lets handler message 1 apply them.
				Bundle mBundle = intent.getExtras();
				if (mBundle != null) {
					mGetDynamicBaseEntity = (GetDynamicBaseEntity) mBundle
							.get("entity");
					mDyPosition = mBundle.getInt("postion", -1);
					isDelete = mBundle.getBoolean("isdelete", false);
					setUIHandler(1, null, 0);
				}
			} else if ("forwoaddynamic".equals(intent.getAction())) {
				// In type "1" a forward triggers a full refresh; otherwise the entry at "position"
				// gets fcount plus one (for example "4" becomes "5") and isforward "1". Only
				// positive positions are updated, and a non-numeric count or out-of-range index
				// throws before anything changes and is swallowed.
				if ("1".equals(mType)) {
					frameAutoRefresh();
				} else {
					try {
						Bundle mBundle = intent.getExtras();
						if (mBundle != null) {
							int position = mBundle.getInt("position");
							if (position > 0) {
								GetDynamicBaseEntity mDynamicEntity = mList
										.get(position);
								mDynamicEntity.fcount = ""
										+ (Integer
												.parseInt(mDynamicEntity.fcount) + 1);
								mDynamicEntity.isforward = "1";

								mList.set(position, mDynamicEntity);
								mTrendsAdapter.notifyDataSetChanged();
							}

						}

					} catch (Exception e) {
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// The right button opens SendTrendsActivity with request code 101; if it returns 801,
		// onActivityResult refreshes the list.
		int id = v.getId();
		if (id == R.id.leftBtn) {// 返回
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			this.finish();
		} else if (id == R.id.rightBtn) {
			Intent mIntent = new Intent(this, SendTrendsActivity.class);
			this.startActivityForResult(mIntent, 101);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with registerMainBroadcast in onCreate.
		super.onDestroy();
		if (mMainBroadcastReceiver != null) {
			unregisterReceiver(mMainBroadcastReceiver);
		}
	}

}
