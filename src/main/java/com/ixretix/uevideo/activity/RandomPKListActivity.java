/*
 * Shows a paged grid of candidates fetched from the server for one room, and returns the tapped
 * entry's details to the calling screen as its result. onCreate reads the intent extras and stored
 * login, wires the grid, footer, scroll listener and pull-to-refresh, then asks for the first
 * page. All three triggers (create, scroll, refresh) call requestPageData, which sets isRequesting
 * and, in its callback, replaces or appends itemDatas, advances page and calls resetView to clear
 * the busy state and redraw. The scroll listener and refresh handler share page, canRequest and
 * isRequesting to decide whether another request may start.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.InitRoomConnMircEntity;
import com.ixretix.uevideo.http.entity.RandomPkListRq;
import com.ixretix.uevideo.http.entity.RandomPkListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class RandomPKListActivity extends UyiBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	//界面组件
	private View liveroom_loading_layout;
	private TextView nodata;
	private PtrClassicFrameLayout refresh_layout;
	private GridViewWithHeaderAndFooter detaillist_gv;
	private Button leftBtn;								//返回按钮
	private TextView titleTextView;						//标题
	private ItemInfoAdapter adapter;					//item适配器
	//接口数据
	private ArrayList<InitRoomConnMircEntity> itemDatas;//item集合
	private MyDialog myDialog;
	private LoginEntity loginEntity;
	//变量
	private boolean canRequest=true;
	/**
	 * Next page to ask for; reset to 1 by pull-to-refresh and raised by one after each response
	 * whose result is "1".
	 */
	private int page = 1;
	private MyDialog mMyDialog;
	/**
	 * Set just before each request and cleared in resetView, so scrolling and refresh cannot start
	 * a second request while one is in flight.
	 */
	protected	boolean		isRequesting	= false;	//是否正在请求
	private String sign;
	private String title;
	private String roomid;
	private View mLoadView;
	
	/**
	 * The call order matters: topInit needs title from initData, initViewData needs the adapter
	 * from initData and the footer from initView, and the first request needs loginEntity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_pklist);
		initView();
		initData();
		topInit();
		initViewData();
		//请求数据
		requestPageData(loginEntity);
	}

	private void initData() {
		//获取传递的数据
		Intent intent = getIntent();
		if (intent!=null) {
			sign = intent.getStringExtra("sign");
			title = intent.getStringExtra("title");
			roomid = intent.getStringExtra("roomid");
		}
		//获取登录信息
		myDialog = MyDialog.getInstance();
		// May be null when no login is stored; requestPageData then sends "-1" as both user id and
		// password.
		loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		//初始化adpter
		adapter=new ItemInfoAdapter();
		//初始化item集合
		itemDatas=new ArrayList<InitRoomConnMircEntity>();
		mMyDialog = new MyDialog();
	}

	/**视图初始化**/
	private void initView() {
		// Inflated without a parent; initViewData attaches it as the grid footer and shows it only
		// while a next page loads.
		mLoadView = LayoutInflater.from(this).inflate(R.layout.kryptanium_adapterview_footer, null);
		refresh_layout=(PtrClassicFrameLayout)findViewById(R.id.refresh_layout);
		detaillist_gv=(GridViewWithHeaderAndFooter)findViewById(R.id.detaillist_gv);
		liveroom_loading_layout=findViewById(R.id.liveroom_loading_layout);
		nodata=(TextView)findViewById(R.id.nodata);
	}
	
	/** 顶部初始化 **/
	private void topInit() {
		leftBtn = (Button) this.findViewById(R.id.leftBtn); // 返回
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		titleTextView = (TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(title); // 标题
		titleTextView.getPaint().setFakeBoldText(true);		//标题加粗显示
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:// 返回
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("哈哈", "item点击事件");
	}
	
	/** 视图数据初始化，包括刷新初始化 **/
	private void initViewData() {
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_color_f2f2f2);
		// Replaces the list made in initData; the adapter reads the itemDatas field on every call,
		// so it works on this new list.
		itemDatas = new ArrayList<InitRoomConnMircEntity>();
		detaillist_gv.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		
		//绑定adapter
		detaillist_gv.setAdapter(adapter);
		detaillist_gv.setOnItemClickListener(this);
		//listView滚动监听
		detaillist_gv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Last page seen by this listener. After a refresh resets page to 1 it follows page
			// back down and skips that one scroll.
			int temPager=1; //历史所请求到的页数，初始为第一页
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When page drops below temPager (after a pull refresh), temPager follows it down
				// and this scroll is skipped.
				if(temPager>page){
					temPager=page;
					//留有处理空间
					return;
				}else{
					temPager=page;
				}
				//当滚动最后两条数据时，自动请求下一页数据
				if (totalItemCount > 2&& (totalItemCount-(firstVisibleItem+visibleItemCount))<=1) {
					//请求数据
					if (page>1&&canRequest&&!isRequesting) {
						mLoadView.setVisibility(View.VISIBLE);
						requestPageData(loginEntity);
					}
				}
			}
		});
		
		//下拉刷新
		refresh_layout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A refresh while a request is running is ignored; otherwise page 1 makes the
				// callback clear and replace the list.
				if (!isRequesting) {
					page =1;
					requestPageData(loginEntity);
				}
			}
		});
	}

	
	/** 请求当前页的数据 **/
	public void requestPageData(LoginEntity logEntity) {
		String userid = "", password = "";
		//初始化参数对象
		RandomPkListRq rq=new RandomPkListRq();
		if(null==logEntity){//未登录或登录信息未保存
			userid = "-1";
			password = "-1";
			rq.userid=userid;
			rq.p=password;
		}else{//登录状态
			rq.userid=logEntity.userid;
			rq.p=logEntity.password;
		}
		// The server expects the page number as a string.
		rq.page = page+"";
		rq.roomid = roomid;
		rq.version=UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		isRequesting = true;
		HttpRequest.getRandomPkList(rq, new ResponseListener() {
			@Override
			public void responseCallback(final boolean isSuccess,
					BaseEntity entity, String msg) {
				// On a null response a toast is shown, the view is reset and scroll loading stops
				// until a refresh.
				if(entity==null){
					MyDialog mMyDialog = new MyDialog();
					mMyDialog.getToast(RandomPKListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					loadingResetShow(R.id.detaillist_gv, "");
					canRequest = false;
					resetView();
				} else if(null!=entity){
					RandomPkListRs lrs = (RandomPkListRs) entity;
					// The result "0" shows the server message, leaves page unchanged, stops scroll
					// loading until a refresh, and still resets the view below.
					if("0".equals(lrs.result)){
						MyDialog mMyDialog = new MyDialog();
						mMyDialog.getToast(RandomPKListActivity.this, lrs.msg);
						canRequest = false;
					}else if("1".equals(lrs.result)){
						if(null!=lrs.key){
							titleTextView.setText(lrs.key.title);
						}
						if(null!=lrs.list){
							// Page 1 replaces the list and re-enables scroll loading; a later page
							// appends, and an empty page turns scroll loading off.
							if(page==1){
								canRequest = true;
								itemDatas.clear();
								itemDatas.addAll(lrs.list);
							}else{
								//判断是否可继续请求
								canRequest = (lrs.list.size()>0);
								//刷新数据
								itemDatas.addAll(lrs.list);
							}
						}else{
							// A missing list keeps scroll loading on.
							canRequest=true;
						}
						// An empty adapter shows the no-data message instead of the grid.
						if(adapter.getCount()>0){
							loadingResetShow(R.id.detaillist_gv, "");
						}else{
							loadingResetShow(R.id.nodata, getString(R.string.error_nodata));
						}
						// Raised even when the list was missing or empty, so the next scroll asks
						// for the following page.
						page++; // 完成加载一页数据，页数累加1
					}
					resetView();
				}
			}
		});
	}
	/** 控制加载状态的方法 **/
	private void loadingResetShow(int flag, String msg) {
		// The flag is a view id naming the state to show; any other id changes nothing, and an
		// empty msg keeps the text already in nodata.
		switch (flag) {
		case R.id.detaillist_gv: // 加载成功
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.liveroom_loading_layout: // 正在加载
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.nodata:
			liveroom_loading_layout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(msg)) {
				nodata.setText(msg);
			}
			nodata.setVisibility(View.VISIBLE);
			break;
		}
	}
	/** 复位刷新和加载状态 **/
	private void resetView() {
		// Called after every response, success or failure, so the busy flag, footer and
		// pull-to-refresh indicator never stay stuck.
		isRequesting = false;
		if(mLoadView!=null){
			mLoadView.setVisibility(View.GONE);
		}
		if(refresh_layout!=null){
			refresh_layout.refreshComplete();
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * 
	 * 绑定item样式的适配器
	 *
	 */
	class ItemInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return itemDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return itemDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// The entity is captured by the click listener below, so each bound view returns the
			// entry for its own position.
			final InitRoomConnMircEntity entity=itemDatas.get(position);
			if (convertView == null) {
				holder=new ViewHolder();
				view = LayoutInflater.from(RandomPKListActivity.this).inflate(R.layout.item_integerinfo, null);
				holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
				holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
				holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
				holder.times_tv = (TextView) view.findViewById(R.id.times_tv);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			//绑定数据
			Glide.with(RandomPKListActivity.this).load(entity.headurl).error(R.drawable.default_showimage).into(holder.head_iv);
			holder.title_tv.setText(entity.mname);
			//多样式设置
			holder.content_tv.setText(Html.fromHtml(entity.content));
			
			// A new listener is set on every bind because recycled views must not keep the
			// previous entry.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//返回到上一界面去
					Intent intent= new Intent();
					Bundle bundle = new Bundle();
					//往intent设置数据
					bundle.putString("friendid", entity.mid);
					bundle.putString("friendname", entity.mname);
					bundle.putString("punishdes", entity.punishdes);
					bundle.putString("pkstyle", entity.pkstyle);
					intent.putExtras(bundle);
					//设置结果数据
					setResult(RESULT_OK,intent);
					
					RandomPKListActivity.this.finish();
				}
			});
			return view;
		}
		
		class ViewHolder{
			ImageView head_iv;
			TextView title_tv;
			TextView content_tv;
			TextView times_tv;
		}
	}
}
