/*
 * Abstract base for a pull-to-refresh grid page that also loads further pages when scrolled to the
 * end, drawn over a root layout whose background is set in code. A pull, or a tap on the reset
 * layout, calls getOnHeaderRefresh, which resets the page and asks the subclass's getListData for
 * data. Reaching the end of the grid calls getListData through the TLiveLoadMoreDataDeal listener,
 * but only while neither a header nor a footer load is pending and the last page has not been
 * seen. The subclass must call requestLoadComplete when data arrives, to clear the flags, advance
 * the page and close the indicators.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.viewholders.TLiveLoadMoreDataDeal;

/**
 * 下拉刷新Activity基类
 * 
 */
public abstract class PullRefreshFragmentActivity extends UEBaseActivity {

	/**
	 * Set from requestLoadComplete's argument; while true, scrolling to the end starts no load
	 * until a header refresh clears it.
	 */
	private boolean isLoadAllData = false;// 是否加载完成状态标志

	/**
	 * Set when a scroll-triggered load starts and cleared only by requestLoadComplete; a pull
	 * refresh begun meanwhile requests nothing.
	 */
	private boolean isFooterRefresh = false;// 是否加载更多中状态标志
	/**
	 * Set by getOnHeaderRefresh and cleared by requestLoadComplete; while it is set, reaching the
	 * end of the grid starts no footer load.
	 */
	private boolean isHeaderRefresh;

	public boolean isHeaderRefresh() {
		return isHeaderRefresh;
	}

	public boolean isFooterRefresh() {
		return isFooterRefresh;
	}

	/**
	 * ptr frame layout 上拉下拉刷新控制布局
	 */
	protected PtrClassicFrameLayout mPtrFrame;

	/**
	 * 滚动抽象view
	 */
	protected GridViewWithHeaderAndFooter mGridView;

	private View mFooterView;

	/**
	 * 滚动加载更多自动刷新管理
	 */
	protected TLiveLoadMoreDataDeal mLoadMoreDataDeal;

	/**
	 * 加载更多提示view
	 */
	protected View mLoadView;

	/**
	 * 用于提示
	 */
	protected MyDialog mMyDialog;
	
	protected LinearLayout liveroom_loading_layout,liveroom_reset_layout;//loading
	
	private TextView nodata;//暂无数据

	private LinearLayout root_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyDialog = MyDialog.getInstance();
		// initView looks views up by id, so the layout holding them must already be attached;
		// otherwise findViewById returns null and the first call on root_layout fails.
		initView();
	}

	/**
	 * 刷新管理内容初始化
	 * 
	 */
	private void initView() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);

		// 初始化加载更多提示View
		mLoadView = getLayoutInflater().inflate(
				R.layout.fragment_adapterview_footer, null);
		// Added once and hidden; it is visible only while a footer load is pending, and
		// ptrRefreshComplete hides it again.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		
		initLoadMoreDataDeal(mGridView);
		
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(200);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a footer load animates but requests nothing; the header closes
				// when that footer load calls requestLoadComplete.
				if (!isFooterRefresh()) {
					getOnHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		
		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
		// Tapping the reset layout acts as a retry: the loading overlay comes back and a header
		// refresh runs with the page reset.
		liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadingResetShow(R.id.liveroom_loading_layout);
				getOnHeaderRefresh();
			}
		});
		// initView sets no starting state, so the views keep their layout visibility until a
		// subclass calls loadingResetShow or setDataShow.
		nodata = (TextView) findViewById(R.id.nodata);
		
	}
	
	/**
	 * 自动触发下拉刷新
	 */
	public void frameAutoRefresh() {
		if (mPtrFrame == null) {
			return;
		}
		mPtrFrame.autoRefresh(true);
	}

	/**
	 * 共享刷新执行完成
	 * 
	 * @param bLastPage
	 *            true 当前已经是最后一页
	 */
	public void requestLoadComplete(boolean bLastPage) {
		// Used for both header and footer completions; the page index advances before the
		// indicators close, so the next footer load sees the following page.
		isLoadAllData = bLastPage;
		isFooterRefresh = false;
		isHeaderRefresh = false;
		setNextPage();

		ptrRefreshComplete();
	}

	protected void ptrRefreshComplete() {
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}

		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
	}

	protected void initLoadMoreDataDeal(AdapterView<?> adapterView) {
		mLoadMoreDataDeal = new TLiveLoadMoreDataDeal(adapterView,
				new TLiveLoadMoreDataDeal.LoadMoreDateListener() {
					@Override
					public void onStartLoadMoreData() {
						// Unlike the activity variant there is no page-2 check: a scroll to the
						// end starts getListData unless a header refresh is still loading.
						if (!isFooterRefresh && !isHeaderRefresh && !isLoadAllData) {
							isFooterRefresh = true;

							mLoadView.setVisibility(View.VISIBLE);
							getListData();
						}
					}
				});
	}

	protected void getOnHeaderRefresh() {
		// Clearing isLoadAllData lets footer loads resume after an earlier last page, and
		// reSetDataPage runs before getListData so the subclass reads the reset page.
		isLoadAllData = false;
		isHeaderRefresh = true;
		reSetDataPage();
		getListData();
	}

	/**
	 * 获取当期加载页码
	 * 
	 * @return int
	 */
	protected int getCurPage() {
		if (mLoadMoreDataDeal != null) {
			return mLoadMoreDataDeal.getPageInfo().getCurPage();
		}
		// Falls back to 1 after onDestroy has released the load-more helper.
		return 1;
	}

	/**
	 * 自增当前数据页
	 * 
	 * 当前页加载成功返回时，增加请求下一页页码值 在需要支持滚动加载更多的地方使用
	 * 
	 */
	protected void setNextPage() {
		if (mLoadMoreDataDeal != null) {
			mLoadMoreDataDeal.getPageInfo().pageIndexAdd();
		}
	}

	/**
	 * 获取当前页信息 ，如果返回值为null表示未使用加载更多滚动
	 * 
	 * @return PageInfo
	 */
	protected TLiveLoadMoreDataDeal.PageInfo getCurPageInfo() {
		if (mLoadMoreDataDeal != null) {
			return mLoadMoreDataDeal.getPageInfo();
		}
		return null;
	}

	/**
	 * 重置数据页（更最新通知，下拉刷新多使用）
	 * 
	 * 
	 */
	protected void reSetDataPage() {
		if (mLoadMoreDataDeal != null) {
			mLoadMoreDataDeal.getPageInfo().reSetDataPage();
		}
	}

	/**
	 * 设置滚动加载位置
	 * 
	 * @param y
	 * @param delayTime
	 */
	protected void setLoadPosition(int y, int delayTime) {
		if (mLoadMoreDataDeal != null) {
			mLoadMoreDataDeal.setLoadPostion(y, delayTime);
		}
	}

	/**
	 * 获取列表数据
	 */
	protected abstract void getListData();

	public void setVisiablePtrFrame() {
		loadingResetShow(R.id.grid_view_with_header_and_footer);
	}

	/**
	 * 
	 * @param isNoData
	 *            设置无数据提示
	 */
	public void setDataShow(boolean isNoData, String nodata_tv) {
		// Both branches leave the reset layout untouched.
		if (isNoData) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(nodata_tv);
			liveroom_loading_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			liveroom_loading_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 统一界面显示
	 */
	protected void loadingResetShow(int id) {
		// Switches only the loading, reset and grid views, leaving the no-data text to
		// setDataShow; unknown ids fall back to the loading state.
		switch (id) {
		case R.id.grid_view_with_header_and_footer:// 显示数据
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			break;
		case R.id.liveroom_loading_layout:// 显示loading
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			break;
		case R.id.liveroom_reset_layout:// 显示重置
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, getCurPage returns 1 and getCurPageInfo returns null for any later callers.
		if (mLoadMoreDataDeal != null) {
			mLoadMoreDataDeal.destroy();
			mLoadMoreDataDeal = null;
		}

		if (mFooterView != null) {
			mFooterView.setOnClickListener(null);
			mFooterView = null;
		}
	}
}
