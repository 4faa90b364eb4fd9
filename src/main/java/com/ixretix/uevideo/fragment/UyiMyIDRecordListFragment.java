/*
 * Shows a paged list of records fetched for the logged-in user in a one-column grid, with
 * pull-to-refresh at the top and load-more at the bottom. A pull, the fragment becoming visible,
 * or view creation starts a header refresh that resets to page 1. Scrolling near the end starts a
 * footer load of the next page. Both kinds of load build the same request and send it with
 * HttpMessage, whose reply arrives on mHandler. The handler updates the record list, the page
 * counter and the paging flag, then resetView clears both busy flags.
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
import com.ixretix.uevideo.adapter.MyIDRecordListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRq;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRs;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 *   我的ID 领取列表记录界面
 */
public class UyiMyIDRecordListFragment extends Fragment{
	/**
	 * Set in onCreate, which runs before onCreateView, so the adapter and every request get a
	 * non-null context once the fragment is attached.
	 */
	private Activity mActivity;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private MyIDRecordListAdapter mMyIDRecordListAdapter;
	protected View mLoadView;
	/**
	 * Busy flags for the two kinds of load. onScroll starts a footer load only when both are
	 * false, and resetView clears both after every reply.
	 */
	protected boolean isHeaderRefresh;
	protected boolean isFooterRefresh=false;
	/**
	 * Paging switch. Any failed or empty reply sets it false, and only a successful header refresh
	 * sets it true again, so load-more stays off until the user refreshes.
	 */
	protected boolean isRequest=true;
	/**
	 * Next page to request. A header refresh resets it to 1, and each reply with result "1" adds
	 * one.
	 */
	private int mPage=1;
	private LoginEntity mLoginEntity;
	
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;
	/**
	 * Kept so that onCreateView can start the first load when the hint came before the view
	 * existed.
	 */
	private boolean isVisibleToUser;
	/**
	 * Rows for the grid. The handler clears and appends to this same list, then resetView calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<GetMyIDRecordListRsEntity> mMyIDRecordListRsList = new ArrayList<GetMyIDRecordListRsEntity>();
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// The getView() check sends a request only once the views exist. An earlier hint is only
		// stored, and onCreateView sends the request later.
		if (isVisibleToUser && getView() != null) 
		{
			// This hint can arrive before onCreateView; the request then waits until the views
			// exist, and the reply is handled later on the handler.
			if (mMyIDRecordListRsList.size()<=0) {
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
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		// One column with zero spacing and padding makes the grid behave like a plain list.
		mGridView.setNumColumns(1);

		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer,
				null);
		// The footer holds the load-more indicator. It stays hidden until onScroll starts a footer
		// load, and resetView hides it again.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		mMyIDRecordListAdapter = new MyIDRecordListAdapter(mActivity, mMyIDRecordListRsList);
		mGridView.setAdapter(mMyIDRecordListAdapter);
		
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first 5, visible 4, total 10 gives lastInScreen 9. 10 − 9 = 1 < 2, so
				// the next page loads. The total > 2 test stops a very short list from paging on
				// its own.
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
				// A pull during a footer load sends no request. The header still closes, because
				// resetView calls refreshComplete when the footer reply arrives.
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
		loadingResetShow(R.id.liveroom_loading_layout);
		// Skips the request while a header refresh is already running, so page 1 is not asked for
		// twice.
		if (isVisibleToUser && !isHeaderRefresh)
		{
			if (mMyIDRecordListRsList.size()<=0) {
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
	
	/**
	 * mPage is not touched here, because the last successful reply already moved it to the next
	 * page.
	 */
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestMyIDRecordList();
	}
	
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage=1;
		requestMyIDRecordList();
	}
	
	/**
	 * 获取我的ID领取记录列表
	 */
	private void requestMyIDRecordList()
	{
		GetMyIDRecordListRq mRq = new GetMyIDRecordListRq();
		// With no login or an empty userid, the request carries "-1".
		if (mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)) {
			mRq.userid = mLoginEntity.userid;
		}else {
			mRq.userid = "-1";
		}
		// The page number is sent as a string, for example "2" on the first load-more after a
		// successful refresh.
		mRq.page = ""+mPage;
		mRq.channelID = LocalInformation.getChannelId(mActivity);
		mRq.version = UpdataVersionLogic.mCurrentVersion;
		mRq.deviceid= LocalInformation.getUdid(mActivity);
		// The reply comes back as a message to mHandler with this action code. Its data bundle
		// holds the response under the key "result".
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETMYIDRECORDLIST_ACTION, mRq);
		
	}
	
	
	
	/**
	 * All reply handling runs here, not in the request call. That is where list changes, view
	 * state and the busy flags are updated.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETMYIDRECORDLIST_ACTION:
				// A null result and result "0" are handled alike. On a header refresh they clear
				// the list and show the no-data view. On a footer load the list is kept as it was.
				// Either stops paging until the next header refresh.
				GetMyIDRecordListRs mRs = msg.getData().getParcelable("result");
				if (mRs==null) {
					if (isHeaderRefresh) 
					{
						mMyIDRecordListRsList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest=false;
				}else if (mRs.result.equals("0")) {
					if (isHeaderRefresh) 
					{
						mMyIDRecordListRsList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest=false;
				}else {
					// A result other than "0" or "1" changes no data and leaves mPage and
					// isRequest as they were. Only resetView runs.
					if ("1".equals(mRs.result)) 
					{
						loadingResetShow(R.id.gridView);
						// Example: page 1 succeeds, so mPage becomes 2, and the next footer load
						// asks for page 2.
						mPage++;
						if (isHeaderRefresh)
						{
							isRequest=true;
							if (mRs.list!=null&&mRs.list.size()>0) 
							{
								mMyIDRecordListRsList.clear();
								ArrayList<GetMyIDRecordListRsEntity> mList=mRs.list;
								if (mList!=null&&mList.size()>0) 
								{
									for (int i = 0; i < mList.size(); i++) {
										mMyIDRecordListRsList.add(mList.get(i));
									}
								}
							} else {
								// An empty first page leaves an empty grid with paging on.
								// onScroll still sends nothing, because its total > 2 test fails.
								mMyIDRecordListRsList.clear();
							}
						}else{
							ArrayList<GetMyIDRecordListRsEntity> mList = mRs.list;
							if (mList!=null&&mList.size()>0) 
							{
								for (int i = 0; i < mList.size(); i++) {
									mMyIDRecordListRsList.add(mList.get(i));
								}
							}else {
								// An empty page from a footer load ends paging. mPage was still
								// incremented above.
								isRequest=false;
							}
						}
						
					}
				}
				// Runs for every reply of this action, success or failure, so the busy flags are
				// always released.
				resetView();
				break;

			default:
				break;
			}
			// Returning false lets Handler.handleMessage run after this callback too.
			return false;
		}
	});
	
	/**
	 * The null checks let this run even if the views were never created.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (mMyIDRecordListAdapter != null) 
		{
			mMyIDRecordListAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 加载中状态切换
	 */
	private void loadingResetShow(int id)
	{
		// Switches between three states: rows shown, spinner shown, or the no-data text shown. An
		// unknown id falls back to the spinner.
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
