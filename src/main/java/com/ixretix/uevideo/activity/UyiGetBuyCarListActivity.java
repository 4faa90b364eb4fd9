/*
 * Shows the signed-in user's purchased-car sales list in a pull-to-refresh grid with a load-more
 * footer. getBuyCarListRq sends a paged request through HttpMessage, and the reply arrives at
 * mHandler under MSG_GETBUYCARLIST_ACTION, where the list is replaced or extended and page
 * advances. resetView then clears isRequesting, hides the footer and refreshes the adapter. The
 * pull handler, the scroll listener and the response handler share page, isRequesting and
 * canRequest, so a refresh or load-more is not started while a request is pending.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.GetBuyCarListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetBuyCarListRq;
import com.ixretix.uevideo.http.entity.GetBuyCarListRs;
import com.ixretix.uevideo.http.entity.GetBuyCarListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 已购车的车售列表
 */
public class UyiGetBuyCarListActivity extends MyAppAcitvity {

	// 头部
	private Button leftBtn; // 左边返回按钮
	/**
	 * Visibility ends as GONE once topInit finishes, after its listener is attached.
	 */
	private Button rightBtn; // 右边帮助按钮
	private TextView titleTextView; // 标题

	// 中部
	private LinearLayout loading_layout;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter gridView;
	
	private View mLoadView;					// 加载更多
	private GetBuyCarListAdapter mAdapter;
	private ArrayList<GetBuyCarListRsEntity> mGetBuyCarList = new ArrayList<GetBuyCarListRsEntity>();	// 车售列表
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	/**
	 * Next page to request; starts at 1, reset to 1 by pull-to-refresh and incremented after every
	 * response with result "1".
	 */
	private int page = 1;
	/**
	 * Set in getBuyCarListRq and cleared only in resetView.
	 */
	protected boolean isRequesting = false;
	/**
	 * Becomes false once a later page or a response comes back with no list, or a request fails,
	 * stopping further load-more requests until a refresh resets page to 1.
	 */
	private boolean canRequest = true;		// 是否还有更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getbuycarlist);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		init();
		// First load, for page 1, runs without a pull gesture.
		getBuyCarListRq();
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.car_res_buycar1));
		titleTextView.getPaint().setFakeBoldText(true);

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mLoadView = LayoutInflater.from(this).inflate(
				R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
		gridView.addFooterView(mLoadView);
		// Footer is attached before setAdapter and stays hidden except while a load-more request
		// is pending.
		mLoadView.setVisibility(View.GONE);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// If a request is already pending, page is left alone; that request's resetView
				// still calls refreshComplete.
				if (!isRequesting) {
					page = 1;
					getBuyCarListRq();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more when the last visible item is within one of the end, e.g. total 20,
				// first 15 and 4 visible give 20 - 19 = 1; lists of 2 or fewer items never trigger
				// it.
				if (totalItemCount > 2) {
					if (totalItemCount - (firstVisibleItem + visibleItemCount) <= 1) {
						if (canRequest && !isRequesting) {
							mLoadView.setVisibility(View.VISIBLE);
							getBuyCarListRq();
						}
					}
				}
			}
		});
		// The adapter receives the same list object that the handler clears and fills.
		mAdapter = new GetBuyCarListAdapter(UyiGetBuyCarListActivity.this, mLoginEntity, mGetBuyCarList, isNightModeEnaabled());
		gridView.setAdapter(mAdapter);
	}
	
	/**
	 * 已购车的车售列表请求
	 */
	private void getBuyCarListRq() {
		isRequesting = true;
		GetBuyCarListRq request = new GetBuyCarListRq();
		// A missing login or empty userid sends "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			request.userid = mLoginEntity.userid;
		} else {
			request.userid = "-1";
		}
		request.page = page + "";

		request.version = UpdataVersionLogic.mCurrentVersion;
		request.channelID = LocalInformation.getChannelId(this);
		request.deviceid = LocalInformation.getUdid(this);
		// MSG_GETBUYCARLIST_ACTION is the message code the handler below matches to read the parsed
		// response.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETBUYCARLIST_ACTION, request);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETBUYCARLIST_ACTION:
				loading_layout.setVisibility(View.GONE);
				Bundle data = msg.getData();
				GetBuyCarListRs getBuyCarListRs = data.getParcelable("result");
				// Null result with an empty adapter shows no-data; result "0" toasts the server
				// message and shows no-data if still empty; result "1" applies the list.
				if (getBuyCarListRs == null && mAdapter.getCount() == 0) {
					setNoData(getString(R.string.error_nodata));
				} else if (getBuyCarListRs != null
						&& "0".equals(getBuyCarListRs.result)) {
					mMyDialog.getToast(UyiGetBuyCarListActivity.this, getBuyCarListRs.msg);
					if (mAdapter.getCount() == 0) {
						setNoData(getString(R.string.error_nodata));
					}
				} else if (getBuyCarListRs != null
						&& "1".equals(getBuyCarListRs.result)) {
					if (getBuyCarListRs.list != null)
					{
						// Page 1 replaces the list and re-enables paging; later pages append and
						// disable paging when empty. For example, page 1 with 10 items gives 10
						// and page 2; an empty page 2 keeps 10, sets canRequest false and moves
						// page to 3.
						if (page == 1) {
							canRequest = true;
							mGetBuyCarList.clear();
							mGetBuyCarList.addAll(getBuyCarListRs.list);
						} else if (page > 1) {
							if (getBuyCarListRs.list.size()>0)
							{
								canRequest =true;
							}
							else
							{
								canRequest =false;
							}
							mGetBuyCarList.addAll(getBuyCarListRs.list);
						}
						if (mGetBuyCarList.size() == 0) {
							setNoData(getString(R.string.error_nodata));
						}
					}
					else
					{
						canRequest = false;
					}
					// Advances even when the list is null, so a pull refresh is needed to start
					// again from 1.
					page++;
				}
				// Any null or non-"1" result stops load-more.
				if (getBuyCarListRs == null || !"1".equals(getBuyCarListRs.result)) {
					canRequest = false;
				}
				// Runs after every response, so isRequesting is cleared for success and failure
				// alike.
				resetView();
				break;
			case 1:// 等待框
				// Message 1 hides the keyboard and shows the progress dialog.
				SystemControllerUtil.getInstance(
						UyiGetBuyCarListActivity.this).shutdownKeybroad(
						leftBtn);
				mMyDialog.getProgressDialog(UyiGetBuyCarListActivity.this,
						null);
				break;
			}
			return false;
		}
	});
	
	private void resetView() {
		isRequesting = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftBtn) {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			this.finish();
		} else if (id == R.id.rightBtn) {// 常见问题
			mMyDialog.getAlertDialog(UyiGetBuyCarListActivity.this,
					getString(R.string.car_res_aboutbuycar),
					getString(R.string.car_res_buycar_dialog), null, false,
					new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess,
								String result, String errorMessage) {

						}
					});
		}
	}
	
	/**
	 * Reuses the loading layout as an empty-state view: the progress bar is hidden and only the
	 * text is shown.
	 */
	private void setNoData(String desc) {
		loading_layout.setVisibility(View.VISIBLE);

		loading_layout.findViewById(R.id.progressbar).setVisibility(View.GONE);
		((TextView) loading_layout.findViewById(R.id.loading_tv))
				.setText(desc);
	}
}
