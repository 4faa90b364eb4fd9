/*
 * Shows a paged grid of one group's rooms, where the group id comes from the launching intent's
 * "groupid" extra, and attaches live-room details to each row. On start it loads the first page at
 * once if the shared UyiAORoomLogic.mAllChatroomRsList already holds entries; otherwise it first
 * fetches that shared list and starts the first page from the reply. Pull-down calls
 * onHeaderRefresh, which resets to page 1. Scrolling near the end calls onFooterRefresh, which
 * fetches the next page. mHandler receives every reply, merges rows into mOccRoomAGList and calls
 * resetView to clear the isHeaderRefresh/isFooterRefresh flags that keep a second request from
 * starting.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.OccRoomAdapter;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAORoomLogic;
import com.ixretix.uevideo.http.entity.ChatroomListRq;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetOccRoomListEntity;
import com.ixretix.uevideo.http.entity.GetOccRoomListRq;
import com.ixretix.uevideo.http.entity.GetOccRoomListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class UyiOccRoomActivity extends MyAcitvity{
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private TextView titleTextView;
	private Button leftBtn,rightBtn;
	
	protected View mLoadView = null;
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * True while a next-page request is in flight; the scroll listener and pull handler check it
	 * so that only one request runs at a time.
	 */
	protected boolean isFooterRefresh = false;
	protected boolean isHeaderRefresh;
	/**
	 * Cleared when a reply brings no more rows or fails; set again only by a successful page-1
	 * reply, so it decides whether scrolling may ask for another page.
	 */
	protected boolean isRequest = true;
	/**
	 * Page number for the next request, counted from 1; the handler increments it after each
	 * successful reply.
	 */
	protected int mPage = 1;
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;
	private OccRoomAdapter mOccRoomAdapter;
	/**
	 * Backing list shared with mOccRoomAdapter; it is changed only on the handler's thread, and
	 * each change is followed by notifyDataSetChanged in resetView.
	 */
	private ArrayList<GetOccRoomListEntity> mOccRoomAGList = new ArrayList<GetOccRoomListEntity>();
	
	private String mGroupid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occroom);
		
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		getArmyGroupInfo();
		init();
		// When the shared live-room list is already filled, the fetch is skipped, so rows can be
		// joined to room details straight away.
		if (UyiAORoomLogic.mAllChatroomRsList.size() > 0) {
			onHeaderRefresh();
		} else {
			requestChatroomList();
		}
	}
	
	// 初始化页面信息
	private void init() {
		topInit();
		centerInit();
	}
	
	private void topInit() {
		titleTextView = (TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_occroom));
		TextPaint textPaint = titleTextView.getPaint();
		textPaint.setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(DipUtils.dip2px(this, 6.0f));
		mGridView.setVerticalSpacing(DipUtils.dip2px(this, 6.0f));
		mLoadView = LayoutInflater.from(this).inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mOccRoomAdapter = new OccRoomAdapter(this, mOccRoomAGList);
		mGridView.setAdapter(mOccRoomAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Starts a footer load when fewer than 4 items remain below the visible ones, e.g.
				// total 20, first 12, visible 6 gives last 18 and 20-18=2. Grids of 4 items or
				// fewer never page.
				if (totalItemCount > 4) {
					int last = firstVisibleItem + visibleItemCount;

					if (totalItemCount - last < 4) {
						// Loads only when no other request is running and paging has not been
						// stopped.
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
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a footer load starts no request; the header stays open until
				// resetView calls refreshComplete after the footer reply.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}

		});

		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
		loadingResetShow(R.id.liveroom_loading_layout);
	}
	
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestGetOccRoomList();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Restarting at page 1 lets the reply's handler replace the list instead of appending to
		// it.
		mPage = 1;
		requestGetOccRoomList();
	}
	
	/**
	 * Builds the request from mPage and mGroupid. A user who is not logged in, or has an empty
	 * userid, is sent as "-1".
	 */
	private void requestGetOccRoomList() {
		GetOccRoomListRq rq = new GetOccRoomListRq();
		rq.page = "" + mPage;
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			rq.userid = "-1";
		}
		rq.groupid = mGroupid;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETOCCROOMLIST_ACITON, rq);
	}
	
	private synchronized void requestChatroomList() {
		ChatroomListRq rq = new ChatroomListRq();
		rq.page = "0-1";
		rq.param = "123456";
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_ALLROOMLIST_ACTION, rq);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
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
	
	/**
	 * Ends whichever load is running: it clears both flags, hides the footer spinner, closes the
	 * pull header and redraws the grid. Every reply branch calls it, so a later scroll or pull can
	 * start a new request.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (null != mPtrFrame) {
			mPtrFrame.refreshComplete();
		}
		if (mOccRoomAdapter != null) {
			mOccRoomAdapter.notifyDataSetChanged();
		}
	}
	
	// 控制首次加载和无数据的状态码
	private void loadingResetShow(int controller) {
		switch (controller) {
		case R.id.liveroom_loading_layout:// loading..
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.gridView:// 隐藏loading..
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.nodata:// 隐藏loading..且显示无数据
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
	 * Looks up live-room details by roomid and stores them on the entity. A null entity or an
	 * empty roomid is returned unchanged, so the caller still adds it to the list.
	 */
	private GetOccRoomListEntity isOnlineOccRoom(GetOccRoomListEntity entity) {
		if (entity != null) {
			if (null != entity && !TextUtils.isEmpty(entity.roomid)) {
				entity.mChatroomRsEntity = ChatroomUtil.getPlayChatroom(entity.roomid);//获取对应直播间信息
			}
		}
		return entity;
	}
	
	// 获取部落信息
	private boolean getArmyGroupInfo() {
		Bundle extras = this.getIntent().getExtras();
		boolean mGroupIsSuccess = true;
		if (extras != null) {
			String groupid = extras.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			} else {
				mGroupIsSuccess = false;
			}
		}
		if (TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			mGroupIsSuccess = false;
		}
		return mGroupIsSuccess;
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETOCCROOMLIST_ACITON:// 获取部落直播间列表...
				// The reply is read from the "result" parcelable in the message bundle; null means
				// no usable response arrived.
				GetOccRoomListRs mGetOccRoomListRs = msg.getData().getParcelable("result");
				if (mGetOccRoomListRs == null) {
					// Only a header refresh clears the list and shows the no-data view; a failed
					// footer load keeps the rows already shown. Either stops paging until the next
					// header refresh.
					if (isHeaderRefresh) {
						mOccRoomAGList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest = false;
					resetView();
				} else if ("0".equals(mGetOccRoomListRs.result)) {// 暂无数据
					if (isHeaderRefresh) {
						mOccRoomAGList.clear();
						loadingResetShow(R.id.nodata);
					}
					isRequest = false;
					resetView();
				} else if ("1".equals(mGetOccRoomListRs.result)) {// 有数据
					// mPage is incremented on every "1" reply, including page-1 replies, so after
					// a header refresh the next footer load asks for page 2.
					loadingResetShow(R.id.gridView);
					mPage++;
					if (isHeaderRefresh) {// 下拉刷新
						isRequest = true;
						// A page-1 reply with rows replaces the whole list. One without rows
						// clears it and shows the empty view.
						if(mGetOccRoomListRs.list != null && mGetOccRoomListRs.list.size() > 0){
							mOccRoomAGList.clear();
							ArrayList<GetOccRoomListEntity> mOccRoom = mGetOccRoomListRs.list;
							if (mOccRoom != null && mOccRoom.size() > 0) {
								for (int i = 0; i < mOccRoom.size(); i++) {
									mOccRoomAGList.add(isOnlineOccRoom(mOccRoom.get(i)));
								}
							}
						}else{
							mOccRoomAGList.clear();
							loadingResetShow(R.id.nodata);
						}
					} else {// 上拉加载
						ArrayList<GetOccRoomListEntity> mOccRoom = mGetOccRoomListRs.list;
						if (mOccRoom != null && mOccRoom.size() > 0) {
							for (int i = 0; i < mOccRoom.size(); i++) {
								mOccRoomAGList.add(isOnlineOccRoom(mOccRoom.get(i)));
							}
						} else {
							// An empty later page means the end was reached, so paging stops.
							isRequest = false;
						}
					}
					resetView();
				}
				// Closes the progress dialog that a message with what 1 opens.
				mMyDialog.closeProgressDialog(null);
				break;
			case HttpConstantUtil.MSG_ALLROOMLIST_ACTION:// 直播间列表
				ChatroomRs mAllChatroomRs = msg.getData().getParcelable("result");
				// The shared list is replaced only by a non-empty successful reply. On failure it
				// keeps its old contents.
				if (null != mAllChatroomRs && "1".equals(mAllChatroomRs.result)) {
					ArrayList<ChatroomRsEntity> temp = mAllChatroomRs.list;
					if (null != temp && temp.size() > 0) {
						UyiAORoomLogic.mAllChatroomRsList.removeAll(UyiAORoomLogic.mAllChatroomRsList);
						UyiAORoomLogic.mAllChatroomRsList.removeAll(UyiAORoomLogic.mAllChatroomRsList);
						UyiAORoomLogic.mAllChatroomRsList.addAll(temp);
					}
				}
				// The first page is requested whether or not this call succeeded, so the grid
				// still loads. Rows are then joined against whatever the shared list holds.
				onHeaderRefresh();
				break;
			case 1:
				SystemControllerUtil.getInstance(UyiOccRoomActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiOccRoomActivity.this, null);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
