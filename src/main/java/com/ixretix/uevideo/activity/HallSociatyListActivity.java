/*
 * Shows a paged, one-column list of sociaty entries fetched from the server, with pull-to-refresh
 * at the top and automatic loading as the user nears the bottom. onCreate builds the title bar and
 * grid, then starts a header refresh. requestGetUserList sends the request, and its callback posts
 * the response to mHandler, which replaces or extends mUserInfoList, advances mPage and calls
 * resetView. Three flags, shared by the scroll listener, the pull handler and mHandler, keep loads
 * from overlapping and stop paging after an empty or failed page. What the right title button does
 * depends on the isshow value from the last header response.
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

import com.google.gson.Gson;
import com.ixretix.uevideo.adapter.HallSociatyListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetUserLisEntity;
import com.ixretix.uevideo.http.entity.GetUserListRq;
import com.ixretix.uevideo.http.entity.GetUserListRs;
import com.ixretix.uevideo.http.entity.GetUserListRsEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HallSociatyListActivity extends MyAppAcitvity{
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private View mTopView;
	private LinearLayout root_layout;
	
	private LoginEntity mLoginEntity = null;
	private GetUserListRsEntity mGetUserListRsEntity;
	private TextView top_ranking_textview;
	
	private MyDialog mMyDialog;
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;//GridView
	private ArrayList<GetUserLisEntity> mUserInfoList = new ArrayList<GetUserLisEntity>();
	private HallSociatyListAdapter mCarOwnerListShowAdapter;//gridview的adapter

	protected View mLoadView;//加载footer
	protected LinearLayout liveroom_loading_layout;// 没有数据显示
	private TextView nodata;
	/**
	 * isHeaderRefresh is true while page 1 is being reloaded and isFooterRefresh while the next
	 * page loads. isRequest turns false once a page comes back empty or fails, which stops footer
	 * loads until a successful header refresh sets it true again.
	 */
	protected boolean isHeaderRefresh,isFooterRefresh=false,isRequest=true;//是否headerr刷新，Footerr刷新和下面都是刷新时请求数据完成数据包中list包含数据
	/**
	 * Next page to request: a header refresh resets it to 1, and every result of "1" increments
	 * it, even when that page is empty.
	 */
	private int mPage =1 ;// 请求的页码
	private final int KEY_REQUEST_RESULT=10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_grid_view_with_header_and_footer);
		
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);	
		init();
		// The first load runs as a header refresh, so its result replaces the list and an empty
		// answer shows the no-data view.
		onHeaderRefresh();
	}
	
	public void init() {
		topInit();
		centerInit();
	}
	
	private void initData(GetUserListRsEntity mGetUserListRsEntity){
		if(mGetUserListRsEntity!=null){
			this.mGetUserListRsEntity=mGetUserListRsEntity;
			// This runs after each successful header result, so it can change the visibility that
			// onResume set.
			if("4".equals(mGetUserListRsEntity.isshow)){
				rightBtn.setVisibility(View.GONE);
			}else {
				rightBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	private void topInit(){
		root_layout = (LinearLayout)findViewById(R.id.root_layout);
		root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		// The top bar is inserted at index 0 of the root layout so it sits above the list; the
		// findViewById calls below can only find its views once it is attached.
		mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
		root_layout.addView(mTopView, 0);
		//title
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.sociaty_res_sociaty));
		titleTextView.getPaint().setFakeBoldText(true);//设置加粗显示
		//left
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		//right
		rightBtn = (Button)findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.army_createarmy);
		rightBtn.setOnClickListener(this);
		
		top_ranking_textview = (TextView)findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login is read again on every resume because it may have changed while another screen
		// was in front. Without a login, or once the user has a sociatyid, the button is hidden;
		// otherwise its visibility stays as it was.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity==null){
			rightBtn.setVisibility(View.GONE);
		}else if (mLoginEntity != null &&!TextUtils.isEmpty(mLoginEntity.sociatyid)) {
			rightBtn.setVisibility(View.GONE);
		}
	}

	/**初始化列表、下拉刷新和加载状态*/
	private void centerInit() {
		
		mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter)findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		// A single column with no spacing makes the grid behave like a plain list.
		mGridView.setNumColumns(1);
		
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		// The footer stays hidden until a scroll starts a footer load, and resetView hides it
		// again.
		mLoadView.setVisibility(View.GONE);
		
		// 创建适配器
		mCarOwnerListShowAdapter = new HallSociatyListAdapter(this, mUserInfoList, ImageLoader.getInstance());
		mGridView.setAdapter(mCarOwnerListShowAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int realItemCount) {
				// Example: with 20 items, 15 as the first visible and 4 visible, 20 - 19 = 1 < 2,
				// so the next page loads. onScroll fires repeatedly; onFooterRefresh sets
				// isFooterRefresh at once, so the same scroll cannot start a second request.
				if (realItemCount > 2 && realItemCount - (firstVisibleItem + visibleItemCount) < 2 && !isFooterRefresh &&
						!isHeaderRefresh && isRequest) {// 还差2个item到底部了，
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
		// Pull-to-refresh is off, so a refresh begins when the user releases after pulling 1.2
		// times the header height.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull is ignored while a footer load runs. The header then stays shown until
				// that load's result reaches resetView, which calls refreshComplete.
				if(!isFooterRefresh){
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
		// The loading view shows until the first result picks the list or the no-data view.
		loadingResetShow(R.id.liveroom_loading_layout);
		
	}
	
	private void onFooterRefresh(){
		isFooterRefresh=true;
		requestGetUserList();
	}
	
	private void onHeaderRefresh(){
		isHeaderRefresh = true;
		mPage =1 ;// 请求的页码
		requestGetUserList();
	}
	
	private void requestGetUserList() {
		GetUserListRq rq = new GetUserListRq();
		// Without a login, user id, password and gid are all sent as "-1".
		if (mLoginEntity != null) {
			rq.userid = mLoginEntity.userid;
			rq.p = mLoginEntity.password;
			rq.gid =mLoginEntity.sociatyid;
		} else {
			rq.userid = "-1";
			rq.p = "-1";
			rq.gid = "-1";
		}
		rq.type = "5";
		rq.devicetoken = CommonData.getUmUUID();
		rq.deviceid = LocalInformation.getUdid(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.page = "" + mPage;
		
		HttpRequest.getUserListRequest(rq, new ResponseListener() {

			@Override
			public void responseCallback(boolean isSum, BaseEntity resultEntity, String path) {
				// Only resultEntity is passed on, and the handler casts it to GetUserListRs. isSum
				// is ignored, so a failed call reaches the handler the same way as a successful
				// one.
				setUIHandler(KEY_REQUEST_RESULT, resultEntity, 0);
			}
		});

	}
	
	/**
	 * Runs after every result. Clearing both flags lets the next scroll or pull start a request.
	 * It also ends the pull header's animation and redraws the adapter from the shared list.
	 */
	private void resetView(){
		isHeaderRefresh=false;
		isFooterRefresh=false;
		if(mLoadView!=null){
			mLoadView.setVisibility(View.GONE);
		}
		if(mPtrFrame!=null){
			mPtrFrame.refreshComplete();
		}
		if(mCarOwnerListShowAdapter!=null){
			mCarOwnerListShowAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * R.id.gridView hides both views so only the list is seen. Any id without its own case shows
	 * the loading view.
	 */
	private void loadingResetShow(int key) {// 按视图id切换加载中/无数据的显示
		switch (key) {
		case R.id.nodata:// 没有数据
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			break;
		case R.id.gridView:
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.liveroom_loading_layout:// 加载中
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		}
	}
	
	// 接收ui消息的handler
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case KEY_REQUEST_RESULT:
				GetUserListRs mGetUserListRs = (GetUserListRs)msg.obj;
				if(mGetUserListRs==null){
					// A null or "0" result empties the list only for a header refresh; during a
					// footer load the already shown items stay. Either stops paging until the next
					// header refresh.
					if(isHeaderRefresh){
						mUserInfoList.clear();
						loadingResetShow(R.id.nodata);	
					}
					isRequest=false;
				}else if("0".equals(mGetUserListRs.result)){
					if(isHeaderRefresh){
						mUserInfoList.clear();
						loadingResetShow(R.id.nodata);	
					}
					isRequest=false;
				}else if("1".equals(mGetUserListRs.result)){
					// A result of "1" advances the page even when its list is empty; any other
					// result leaves the views and list unchanged apart from resetView.
					loadingResetShow(R.id.gridView);
					mPage++;
					if(isHeaderRefresh){
						// A successful header refresh turns paging back on, even after an earlier
						// empty page.
						isRequest=true;//下拉刷新可以请求一次数据
						if(mGetUserListRs.list!=null&&mGetUserListRs.list.size()>0){
							mUserInfoList.clear();
							ArrayList<GetUserLisEntity> list = mGetUserListRs.list;
							if(list!=null&&list.size()>0){
								for(int i=0;i<list.size();i++){
									mUserInfoList.add(list.get(i));
								}
							}
						}else{
							mUserInfoList.clear();
							loadingResetShow(R.id.nodata);	
						}
						if(mGetUserListRs.returnkey!=null){
							Gson gson = new Gson();
			        		// returnkey is turned back into JSON and handed to
			        		// WebJSNativeInvoke.invokebytype.
			        		new WebJSNativeInvoke(HallSociatyListActivity.this).invokebytype(gson.toJson(mGetUserListRs.returnkey));
						}
						// The key entity sets the create-button configuration that onClick reads.
						initData(mGetUserListRs.key);
					}else{
						ArrayList<GetUserLisEntity> list = mGetUserListRs.list;
						if(list!=null&&list.size()>0){
							for(int i=0;i<list.size();i++){
								mUserInfoList.add(list.get(i));
							}
						}else{
							// An empty page ends paging, so further scrolling sends no more
							// requests.
							isRequest=false;
						}
					}
				}				
				resetView();
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions at or beyond the list size are ignored, and so are entries with no sociatyid.
		if(mUserInfoList!=null&&mUserInfoList.size()>position){
			GetUserLisEntity gentity = mUserInfoList.get(position);
			if(gentity!=null&&!TextUtils.isEmpty(gentity.sociatyid)){
				Intent intent = new Intent(HallSociatyListActivity.this, SociatyAGInfoActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("groupid", gentity.sociatyid);
				startActivity(intent);
			}
			
		}
	}
	
	/**
	 * Opens the create screen with type "2" and the description from the last header response.
	 */
	private void openCreateSociaty(String content){
		Intent intent = new Intent(this, UyiCreateAGActivity.class);
		intent.putExtra("type", "2");
		intent.putExtra("createContent", content);
		startActivity(intent);
	}
	
	/***
	 * 发送给UI线程的handler消息
	 * 
	 * @param what
	 * @param obj
	 * @param waittime
	 */
	private void setUIHandler(int what, Object obj, long waittime) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// A wait of 0 still queues the message, so it is handled on the handler's thread after the
		// current work there finishes.
		mHandler.sendMessageDelayed(msg, waittime);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {// 标题栏按钮
			case R.id.leftBtn:
				finish();
				break;
			case R.id.rightBtn:
				// Before the first successful header response the entity is null and a click does
				// nothing. "1" opens the create screen directly, "2" opens it only after the
				// dialog is confirmed, "3" shows a toast, and "5" shows a dialog whose buttons do
				// nothing. Other values, such as "4", which hides the button, do nothing.
				if(mGetUserListRsEntity!=null){
					if("1".equals(mGetUserListRsEntity.isshow)){
						openCreateSociaty(mGetUserListRsEntity.sociatydes);
					}else if("2".equals(mGetUserListRsEntity.isshow)){
						mMyDialog.getAlertDialog(this, mGetUserListRsEntity.dialog_title,
								mGetUserListRsEntity.dialog_content, getString(R.string.util_ok), 
								getString(R.string.util_cancel), new UyiCommonCallBack(){

							@Override
							public void commonCallback(boolean isOk, String typeid, String message) {
								if(isOk){
									openCreateSociaty(mGetUserListRsEntity.sociatydes);
								}
							}});
					}else if("3".equals(mGetUserListRsEntity.isshow)){
						mMyDialog.getToast(this, mGetUserListRsEntity.dialog_content);						
					}else if("5".equals(mGetUserListRsEntity.isshow)){
						mMyDialog.getAlertDialog(this, mGetUserListRsEntity.dialog_title,
								mGetUserListRsEntity.dialog_content, getString(R.string.util_ok), 
								getString(R.string.util_cancel), new UyiCommonCallBack(){
							@Override
							public void commonCallback(boolean isOk, String typeid, String message) {
							}});
					}					
				}
				break;
		}
	}
}
