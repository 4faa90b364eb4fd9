/*
 * Shows a paged, one-column list of records for the goods item passed in the launching Intent
 * under "idgoodsinfo". onCreate reads that item, builds the top bar and the grid, then starts a
 * page-1 load; pulling down reloads from page 1, and scrolling near the end asks for the next
 * page. Each request is built in requestThisJRecordList and handed to HttpMessage with mHandler,
 * whose callback merges the returned list into mThisJRecordListRsList (the list given to the
 * adapter) and then calls resetView. The flags isHeaderRefresh, isFooterRefresh and isRequest
 * decide whether a reply replaces or appends, and stop scroll loads from starting while another
 * load runs or after paging has ended.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.ThisJRecordListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.ThisJRecordListRq;
import com.ixretix.uevideo.http.entity.ThisJRecordListRs;
import com.ixretix.uevideo.http.entity.ThisJRecordListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiThisJRecordListActivity extends MyAppAcitvity {

	private MyDialog mMyDialog;

	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * True while a page-1 load is running; the handler reads it to replace the list instead of
	 * appending to it.
	 */
	protected boolean isHeaderRefresh;
	protected boolean isFooterRefresh = false;
	private ThisJRecordListAdapter mThisJRecordListAdapter;
	protected View mLoadView;
	/**
	 * Whether scrolling may ask for another page: set false on a null or "0" reply and on an empty
	 * appended page, and set back to true by a successful page-1 reply.
	 */
	protected boolean isRequest = true;
	private LoginEntity mLoginEntity;

	private GridViewWithHeaderAndFooter mGridView;
	/**
	 * Given to the adapter at construction; the handler only changes it in place and then notifies
	 * the adapter, so it must not be reassigned.
	 */
	private ArrayList<ThisJRecordListRsEntity> mThisJRecordListRsList = new ArrayList<ThisJRecordListRsEntity>();
	/**
	 * Next page to request: reset to 1 by onHeaderRefresh and raised after each successful reply,
	 * e.g. page 1 succeeds, mPage becomes 2, and the next scroll load asks for page 2.
	 */
	private int mPage = 1;

	// top
	private LinearLayout root_layout;
	private View mTopView;
	private TextView titleTextView;
	private Button leftBtn;
    private TextView top_ranking_textview;

	// center
	private TextView nodata;
	protected LinearLayout liveroom_loading_layout;

	// skip
	private GetIDGoodsInfoEntity mSkipEntity;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_THISJRECORDLIST_ACTION:
				ThisJRecordListRs mThisJRecordListRs = msg.getData()
						.getParcelable("result");

				//判断返回错误情况
                if (mThisJRecordListRs == null) {
                    if (isHeaderRefresh) {
                        mThisJRecordListRsList.clear();
                        loadingResetShow(R.id.nodata);
                    }
                    isRequest = false;
                } else if (mThisJRecordListRs.result.equals("0")) {  //failure
                    if (isHeaderRefresh) {
                        mThisJRecordListRsList.clear();
                        loadingResetShow(R.id.nodata);
                    }
                    isRequest = false;
                } else if ("1".equals(mThisJRecordListRs.result)) {  //success
                    // A successful reply shows the grid and advances the page even when its list
                    // is empty.
                    loadingResetShow(R.id.gridView);
                    mPage ++;
                    if (isHeaderRefresh) {
                        isRequest = true;
                        //根据返回数据显示
                        if (mThisJRecordListRs.list != null && mThisJRecordListRs.list.size() > 0) {
                            mThisJRecordListRsList.clear();
                            // This local hides the field of the same name, so the copy loop names
                            // the field through UyiThisJRecordListActivity.this.
                            ArrayList<ThisJRecordListRsEntity> mThisJRecordListRsList = mThisJRecordListRs.list;
                            if (mThisJRecordListRsList != null && mThisJRecordListRsList.size() > 0) {
                                for (int i = 0; i < mThisJRecordListRsList.size(); i ++) {
                                    UyiThisJRecordListActivity.this.mThisJRecordListRsList.add(mThisJRecordListRsList.get(i));
                                }
                            }
                        } else {
                            mThisJRecordListRsList.clear();
                        }
                    } else {
                        // Appended pages keep earlier rows; an empty or missing list here ends
                        // paging.
                        ArrayList<ThisJRecordListRsEntity> mThisJRecordListRsList = mThisJRecordListRs.list;
                        if (mThisJRecordListRsList != null && mThisJRecordListRsList.size() > 0) {
                            for (int i = 0; i < mThisJRecordListRsList.size(); i ++) {
                                UyiThisJRecordListActivity.this.mThisJRecordListRsList.add(mThisJRecordListRsList.get(i));
                            }
                        } else {
                            isRequest = false;
                        }
                    }

                }
                // Runs for every reply to this message, clearing both load flags, hiding the
                // footer, closing the pull header and notifying the adapter.
                resetView();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		// Reads the goods item before the first request needs it.
		getBaseIDGoodsInfo();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
		// The loading layout set by centerInit stays visible until this first reply arrives.
		onHeaderRefresh();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		root_layout
				.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		// Inserted at index 0 so the top bar sits above the layout's existing content.
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		root_layout.addView(mTopView, 0);
		
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_thisjrecord));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(
				R.string.armygroup_res_hottype));
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);

		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		// One column with no spacing or padding makes the grid behave as a plain list.
		mGridView.setNumColumns(1);
		// Footer shown only while a scroll-triggered page is loading; resetView hides it again.
		mLoadView = getLayoutInflater().inflate(
				R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mThisJRecordListAdapter = new ThisJRecordListAdapter(this,
				mThisJRecordListRsList);
		mGridView.setAdapter(mThisJRecordListAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when more than 2 items exist and fewer than 2 lie below the visible
				// window, e.g. total 20, first 12, visible 7 gives 20 - 19 = 1.
				if (totalItemCount > 2
						&& totalItemCount
								- (firstVisibleItem + visibleItemCount) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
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
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A pull that starts during a page append does not start a second load.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super
						.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
		loadingResetShow(R.id.liveroom_loading_layout);
	}
	
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestThisJRecordList();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestThisJRecordList();
	}
	
	private void requestThisJRecordList() {
		ThisJRecordListRq mThisJRecordListRq = new ThisJRecordListRq();
		// Without a login or with an empty user id the request is sent with userid "-1".
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid))
			mThisJRecordListRq.userid = mLoginEntity.userid;
		else mThisJRecordListRq.userid = "-1";
		mThisJRecordListRq.page = mPage+"";
		// Retries reading the Intent; if the item is still missing, the no-data text is shown and
		// the flags are cleared with no request sent.
		if(mSkipEntity==null){
			getBaseIDGoodsInfo();
			if(mSkipEntity==null){
				loadingResetShow(R.id.nodata);
				resetView();
				return;
			}
		}
		mThisJRecordListRq.sku = mSkipEntity.sku;
		mThisJRecordListRq.pcount = mSkipEntity.pcount;
		mThisJRecordListRq.channelID = LocalInformation.getChannelId(this);
		mThisJRecordListRq.version = UpdataVersionLogic.mCurrentVersion;
		mThisJRecordListRq.deviceid = LocalInformation.getUdid(this);
		// The handler's switch matches this same message id to read the reply.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_THISJRECORDLIST_ACTION, mThisJRecordListRq);
	}

	/**
	 * Returns the screen to idle after a load, whether it succeeded, failed or was never sent.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (mThisJRecordListAdapter != null)
			mThisJRecordListAdapter.notifyDataSetChanged();
	}

	/**
	 * Only switches the loading layout and the no-data text; the grid's own visibility is never
	 * changed, so the gridView case just hides both overlays, and unknown ids act like the loading
	 * case.
	 */
	private void loadingResetShow(int show) {
		switch (show) {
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

	/**
	 * With extras present but no "idgoodsinfo" entry a toast is attempted; with no extras at all
	 * mSkipEntity keeps its value.
	 */
	private void getBaseIDGoodsInfo() {
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras(); // 获取传入参数
		if (mBundle != null) {
			mSkipEntity = (GetIDGoodsInfoEntity) mBundle.get("idgoodsinfo");
			if (mSkipEntity == null) {
				try {
					mMyDialog.getToast(this, getString(R.string.error_res_exception));
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping another user's row opens their info page with ismeinterface false; tapping one's
		// own row only shows a tip, and any exception, such as a position past the list, is
		// swallowed.
		super.onItemClick(parent, view, position, id);
		try {
			boolean isCurrentLoginUserId = DB_CommonData
					.isCurrentLoginUserId(mThisJRecordListRsList
							.get(position).userid);
			if (!isCurrentLoginUserId) {
				startActivity(new Intent(this, MainMyInfoActivity.class)
						.putExtra("ismeinterface", false).putExtra(
								"friendid",
								mThisJRecordListRsList.get(
										position).userid));
			} else {
				mMyDialog.getToast(this,
						getString(R.string.system_res_lookuserinfo_tip));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// The back button in the top bar closes the screen.
			finish();
			break;
		default:
			break;
		}
	}
}
