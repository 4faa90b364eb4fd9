/*
 * Shows a paged list of entries fetched from the server in a one-column grid, with pull-to-refresh
 * on top and automatic load-more near the bottom. Becoming visible or creating the view with an
 * empty list starts a header refresh from page 1, and scrolling near the end loads the following
 * page. Both loads send the same request through HttpMessage, and mHandler receives the reply. The
 * handler rebuilds or extends the list, advances mPage and may turn off paging, then resetView
 * clears the busy flags and redraws. isFooterRefresh, isHeaderRefresh and isRequest decide whether
 * a scroll may start another load.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.LastLotteryListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetNewLotteryListRq;
import com.ixretix.uevideo.http.entity.GetNewLotteryListRs;
import com.ixretix.uevideo.http.entity.LastlotteryListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 *    最新中奖列表fragment
 */
public class UyiNewLotteryListFragment extends Fragment
{
	private Activity mActivity;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private LastLotteryListAdapter mLastLotteryListAdapter;
	protected View mLoadView;
	protected boolean isHeaderRefresh;
	protected boolean isFooterRefresh=false;
	/**
	 * Cleared by any failed or empty reply, and set again only by a successful header refresh.
	 * This stops load-more until the next refresh.
	 */
	protected boolean isRequest=true;
	/**
	 * Next page to send. It is reset to 1 by onHeaderRefresh and advanced once per reply with
	 * result "1".
	 */
	private int mPage=1;
	private LoginEntity mLoginEntity;
	
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;
	/**
	 * Remembered so that onCreateView can start loading if the fragment was already visible when
	 * its view was built.
	 */
	private boolean isVisibleToUser;
	
	 /**
	  * Kept in a field, so rows survive when the view is destroyed and rebuilt. The handler edits
	  * this list in place.
	  */
	 private ArrayList<LastlotteryListRsEntity> mLastlotteryListRsList  = new ArrayList<LastlotteryListRsEntity>();
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Any visible moment with an empty list requests page 1, even before onCreateView.
		// requestNewLotteryList returns early if onCreate has not set mActivity yet.
		if (isVisibleToUser) 
		{
			if (mLastlotteryListRsList.size()<=0) {
				onHeaderRefresh();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_grid_view_with_header_and_footer, null);
		view.findViewById(R.id.root_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		// Puts 12 dp, converted to pixels, between rows and above the first row.
		mGridView.setVerticalSpacing(DipUtils.dip2px(mActivity, 12));
		mGridView.setPadding(0, DipUtils.dip2px(mActivity, 12), 0, 0);
		mGridView.setNumColumns(1);

		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer,
				null);
		// Load-more indicator, shown by onScroll while a footer load runs and hidden by resetView.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		mLastLotteryListAdapter = new LastLotteryListAdapter(mActivity, mLastlotteryListRsList);
		mGridView.setAdapter(mLastLotteryListAdapter);
		
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first 6, visible 3, total 10 gives lastInScreen 9, leaving 1 item, so a
				// footer load starts. A list of 2 or fewer items never pages.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (totalItemCount>2&&(totalItemCount - lastInScreen) < 2
						&& !isFooterRefresh&&!isHeaderRefresh&&isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					onFooterRefresh();
				}
			}
		});

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a footer load requests nothing. The header is closed when that
				// footer reply reaches resetView.
				if (!isFooterRefresh)
					onHeaderRefresh();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		
		//数据加载圈
		liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) view.findViewById(R.id.nodata);
		// A rebuilt view that still has rows shows them at once. Otherwise the spinner shows until
		// the first reply.
		loadingResetShow(mLastlotteryListRsList.size()>0 ? R.id.gridView : R.id.liveroom_loading_layout);
		if (isVisibleToUser)
		{
			if (mLastlotteryListRsList.size()<=0) {
				onHeaderRefresh();
			}
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}
	
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestNewLotteryList();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Page 1 is requested again, and the reply replaces the list instead of appending to it.
		mPage=1;
		requestNewLotteryList();
	}
	
	/**
	 *  获取最新中奖列表信息
	 */
	private void requestNewLotteryList()
	{
		// Before onCreate has run, there is no context for the channel and device values, so no
		// request is sent.
		if (mActivity==null) 
		{
			return;
		}
		GetNewLotteryListRq mRq = new GetNewLotteryListRq();
		// A missing login or empty userid is sent as "-1".
		if (mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)) {
			mRq.userid = mLoginEntity.userid;
		}else {
			mRq.userid = "-1";
		}
		// Sent as text, for example "1" for a header refresh.
		mRq.page = ""+mPage;
		mRq.channelID = LocalInformation.getChannelId(mActivity);
		mRq.version = UpdataVersionLogic.mCurrentVersion;
		mRq.deviceid= LocalInformation.getUdid(mActivity);
		// The reply's what code is MSG_GETNEWLOTTERYLIST_ACTION, and it must match the handler case
		// below.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETNEWLOTTERYLIST_ACTION, mRq);
	}
	
	/**
	 * Handles every reply for this fragment. It decides whether rows are replaced, appended or
	 * cleared, and which loading view to show.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETNEWLOTTERYLIST_ACTION:
				// A null result or result "0" clears the list and shows no-data only on a header
				// refresh. A failed footer load keeps the existing rows. Either stops paging until
				// the next header refresh.
				GetNewLotteryListRs mRs = msg.getData().getParcelable("result");
				if (mRs==null) {
					if (isHeaderRefresh) 
					{
						mLastlotteryListRsList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest=false;
				}else if (mRs.result.equals("0")) {
					if (isHeaderRefresh) 
					{
						mLastlotteryListRsList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest=false;
				}else {
					// A result other than "0" or "1" only reaches resetView below. The list, mPage
					// and isRequest stay as they were.
					if ("1".equals(mRs.result)) 
					{
						loadingResetShow(R.id.gridView);
						// Incremented before the branch, so both a header and a footer success
						// point mPage at the next page. Example: a header success moves it from 1
						// to 2.
						mPage++;
						if (isHeaderRefresh)
						{
							isRequest=true;
							if (mRs.list!=null&&mRs.list.size()>0) 
							{
								mLastlotteryListRsList.clear();
								ArrayList<LastlotteryListRsEntity> mList=mRs.list;
								if (mList!=null&&mList.size()>0) 
								{
									for (int i = 0; i < mList.size(); i++) {
										mLastlotteryListRsList.add(mList.get(i));
									}
								}
							} else {
								// An empty first page shows an empty grid with paging still on.
								// onScroll's total > 2 check then stops any footer load.
								mLastlotteryListRsList.clear();
							}
						}else{
							ArrayList<LastlotteryListRsEntity> mList = mRs.list;
							if (mList!=null&&mList.size()>0) 
							{
								for (int i = 0; i < mList.size(); i++) {
									mLastlotteryListRsList.add(mList.get(i));
								}
							}else {
								// An empty later page means no more data. mPage has still moved
								// past it.
								isRequest=false;
							}
						}
						
					}
				}
				// Called for every reply with this code, including failures, so a refresh never
				// stays stuck as busy.
				resetView();
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});


	/**
	 * Safe to call before onCreateView, because each view is null-checked.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (mLastLotteryListAdapter != null) 
		{
			mLastLotteryListAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 加载中状态切换
	 */
	private void loadingResetShow(int id)
	{
		// The three states are grid visible, spinner visible, and no-data text visible. Any other
		// id behaves like the spinner case.
		switch (id) {
		case R.id.gridView:
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.liveroom_loading_layout:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.nodata:
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		}
	}
}
