/*
 * Shows a paged, single-column list of past lottery records for the goods item passed in the
 * "idgoodsinfo" extra, with pull-down refresh and load-more on scroll. onHeaderRefresh resets to
 * page 1 and onFooterRefresh asks for the current mPage. Both go through requestLastLotteryList,
 * whose reply arrives in mHandler. The handler updates the shared list, advances mPage on success
 * and sets isRequest to stop or resume paging. It ends in resetView, which clears both refresh
 * flags. Those flags and isRequest keep scroll-triggered loads from starting while another load
 * runs or after paging has stopped.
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

import com.ixretix.uevideo.adapter.LastLotteryListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.LastlotteryListRq;
import com.ixretix.uevideo.http.entity.LastlotteryListRs;
import com.ixretix.uevideo.http.entity.LastlotteryListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiLastlotteryListActivity extends MyAppAcitvity {
	private LinearLayout root_layout;
	private View mTopView;
	private TextView titleTextView, nodata;
	private Button leftBtn, rightBtn;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	protected LinearLayout liveroom_loading_layout;
	private TextView top_ranking_textview;
	private LastLotteryListAdapter mLastLotteryListAdapter;
	/**
	 * Shared with the adapter. Only mHandler changes it, and resetView then notifies the adapter.
	 */
	private ArrayList<LastlotteryListRsEntity> mLastlotteryListRsList = new ArrayList<LastlotteryListRsEntity>();

	protected View mLoadView;
	// 刷新的判定标准
	// 上拉加载更多
	protected boolean isFooterRefresh = false;
	// 默认可以加载
	protected boolean isRequest = true;
	/**
	 * The next page to request. A header refresh resets it to 1, and each "1" reply increments it.
	 */
	private int mPage = 1;
	//登录数据
	private LoginEntity mLoginEntity;
	 //功能提示工具
	private MyDialog mMyDialog;
	//从上一个页面传递过来的商品信息
	private GetIDGoodsInfoEntity mSkipEntity;
	/**
	 * Set when a header refresh starts and cleared in resetView once its reply is handled.
	 */
	protected boolean isHeaderRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);

		// Read first so the initial request can carry the item's sku.
		getBaseIDGoodsInfo();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
	
		// The first load runs as a header refresh, so page 1 replaces the list and paging is
		// enabled on success.
		onHeaderRefresh();
	}

	public void init(){
		topInit();
		centerInit();
	}
	
	private void topInit() {
		root_layout = (LinearLayout) this.findViewById(R.id.root_layout);
		root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);

		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		// Inserted at index 0 so the top bar sits above the layout's existing children. The
		// findViewById calls below can then find its views.
		root_layout.addView(mTopView, 0);

		// 顶部标题栏
		titleTextView = (TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_lastlottery));
		titleTextView.getPaint().setFakeBoldText(true);
		// 左上角返回按钮
		leftBtn = (Button) this.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		top_ranking_textview = (TextView) this.findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
	}
	
		private void centerInit() {
			mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
			mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
			mGridView.setHorizontalSpacing(0);
			mGridView.setVerticalSpacing(DipUtils.dip2px(this, 12));
			mGridView.setPadding(0, DipUtils.dip2px(this, 12), 0, 0);
			mGridView.setNumColumns(1);

			mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
			// The footer starts hidden and is shown only when a scroll load begins. resetView
			// hides it again.
			mGridView.addFooterView(mLoadView);
			mLoadView.setVisibility(View.GONE);
			mLastLotteryListAdapter = new LastLotteryListAdapter(this, mLastlotteryListRsList);
			// 设置Adapter
			mGridView.setAdapter(mLastLotteryListAdapter);
			mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// With 10 items, first visible 5 and 4 visible, position is 9 and 10 - 9 = 1,
					// which is below 2, so a footer load starts. Lists of 2 or fewer items never
					// trigger it.
					if (totalItemCount > 2) {
						int position = firstVisibleItem + visibleItemCount;
						if (totalItemCount - position < 2) {
							if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
								mLoadView.setVisibility(View.VISIBLE);
								onFooterRefresh();
							}
						}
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
				public void onRefreshBegin(final PtrFrameLayout frame) {
					// Skipped while a footer load runs. The header then stays open until that
					// load's reply reaches resetView, which calls refreshComplete.
					if (!isFooterRefresh) {
						onHeaderRefresh();
					}
				}

				@Override
				public boolean checkCanDoRefresh(final PtrFrameLayout frame,
						final View content, final View header) {
					return super.checkCanDoRefresh(frame, content, header);
				}
			});
			// 加载动画与无数据提示
			liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
			nodata = (TextView) findViewById(R.id.nodata);
			// Shows the loading view and hides the no-data text until the first reply arrives.
			loadingResetShow(R.id.liveroom_loading_layout);
		}
		    //上拉加载更多
			private void onFooterRefresh(){
				// mPage is not changed here. A successful reply already advanced it, so this asks
				// for the following page.
				isFooterRefresh = true;
				requestLastLotteryList();
		    }
			  //下拉刷新，重新请求数据
			private void onHeaderRefresh(){
				isHeaderRefresh =true;
				// isRequest is not reset here. Only a successful header reply sets it back to
				// true.
				mPage = 1;
				requestLastLotteryList();
			    }
			
			private void requestLastLotteryList(){
				LastlotteryListRq rq =new LastlotteryListRq();
				// Without a logged-in user id, the request sends "-1".
				if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
					rq.userid = mLoginEntity.userid;
				}else{
					rq.userid = "-1";
				}
				rq.page = "" + mPage;
				
				// If the extra could not be read in onCreate, it is read again here on each
				// request until an entity is found.
				if(mSkipEntity == null){
					//获取intent传来的值
					Bundle bundle =getIntent()
							.getExtras();
				if(bundle!=null){
					mSkipEntity =(GetIDGoodsInfoEntity) bundle.get("idgoodsinfo");
				}
				}
				// Without a non-empty sku, the request goes out with no sku set.
				if(mSkipEntity != null&& !TextUtils.isEmpty(mSkipEntity.sku)){
					rq.sku = mSkipEntity.sku;
				}
				rq.channelID = LocalInformation.getChannelId(this);
				rq.version = UpdataVersionLogic.mCurrentVersion;
				rq.deviceid = LocalInformation.getUdid(this);
					// The reply comes back through mHandler with the same
					// MSG_LASTLOTTERYLIST_ACTION code that handleMessage checks.
					new HttpMessage(mHandler, HttpConstantUtil.MSG_LASTLOTTERYLIST_ACTION, rq);
			}
			
			/**
			 * 更新列表显示
			 */
			private void resetView() {
				isHeaderRefresh =false;
				isFooterRefresh = false;
				if (mLoadView != null) {
					mLoadView.setVisibility(View.GONE);
				}
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				if (mLastLotteryListAdapter != null) {
					mLastLotteryListAdapter.notifyDataSetChanged();
				}
			}
			 @Override
			  public void onClick(View v) {
				  super.onClick(v);
				  int viewId = v.getId();
				  switch (viewId) {
					case R.id.leftBtn:// 顶部左边按钮响应事件
						finish();
					break;

					default:
						break;
					}
				  }
			 
			
			 private Handler mHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg.what == HttpConstantUtil.MSG_LASTLOTTERYLIST_ACTION) {
							LastlotteryListRs rs = (LastlotteryListRs) msg.getData().getParcelable("result");
							if (rs == null) {
								// A null response or a result of "0" clears the list only on a
								// header refresh; a failed footer load keeps what is already
								// shown. Either stops paging until the next header refresh.
								if(isHeaderRefresh){
									mLastlotteryListRsList.clear();
									loadingResetShow(R.id.nodata);
								}
								isRequest = false;
							} else if (rs.result.equals("0")) {
								if(isHeaderRefresh){
									mLastlotteryListRsList.clear();
									loadingResetShow(R.id.nodata);
								}
								isRequest = false;
							} else if ("1".equals(rs.result)) {
								// A "1" reply shows the list and advances the page. For example,
								// after page 1 succeeds, mPage becomes 2 for the next footer load.
								loadingResetShow(R.id.gridView);
								mPage++;
								// A header reply re-enables paging. A non-empty list replaces the
								// shown rows, and an empty list just clears them without showing
								// the no-data text.
								if(isHeaderRefresh){
									isRequest =true;
									if(rs.list != null && rs.list.size() > 0){
										mLastlotteryListRsList.clear();
											ArrayList<LastlotteryListRsEntity> olist = rs.list;
											if (olist != null && olist.size() > 0) {
												for (int i = 0; i < olist.size(); i++) {
												mLastlotteryListRsList.add(olist.get(i));
											}
										}
								} else
									mLastlotteryListRsList.clear();
								}else {
									// A footer reply appends its rows. An empty page sets
									// isRequest to false, so scrolling stops asking for more.
									ArrayList<LastlotteryListRsEntity> olist = rs.list;
									if (olist != null && olist.size() > 0) {
										for (int i = 0; i < olist.size(); i++) {
											mLastlotteryListRsList.add(olist.get(i));
										}
									} else {
										isRequest = false;
									}
								
							}
							}
							// Runs for every reply with this code, failures included, so both
							// flags clear and the pull header closes.
							resetView();
						}
						return false;
					}
				});
			/**
			 * 显示相应的View
			 * 
			 * @param viewId
			 */
			private void loadingResetShow(int viewId) {
				// Only one of the loading view and the no-data text is visible at a time, and the
				// gridView case hides both. Any other id behaves like the loading case.
				switch (viewId) {
				case R.id.liveroom_loading_layout:
					liveroom_loading_layout.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					break;
				case R.id.gridView:
					liveroom_loading_layout.setVisibility(View.GONE);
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
				//获取其他Activity传过来的值
			private void getBaseIDGoodsInfo(){
				// Only reads the extra. When extras exist but hold no entity, an error toast is
				// requested only if mMyDialog is already set at this point.
				Bundle bundle =getIntent().getExtras();
				if(bundle != null){
					mSkipEntity =(GetIDGoodsInfoEntity) bundle.get("idgoodsinfo");
					if(mSkipEntity == null){
						if(mMyDialog != null){
							mMyDialog.getToast(getApplicationContext(), getString(R.string.error_res_exception));	
						}
					}
				}
			}
}
