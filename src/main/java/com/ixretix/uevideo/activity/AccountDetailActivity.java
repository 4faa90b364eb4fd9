/*
 * Shows a paged list of account detail entries for the "sign" passed in the launching intent, with
 * pull-to-refresh, loading more near the end of the list, delete on long press and a tap action
 * chosen by each entry's cell code. onCreate reads the extras, builds the views and asks for page
 * 1. requestDetailInfo sends the request through HttpMessage, and its Handler merges the reply
 * into itemDatas, advances page and calls resetView so ItemInfoAdapter redraws. The fields page,
 * canRequest and isRequesting are shared by the scroll listener, the refresh handler, the no-data
 * click and the response handler, and together they decide when another page may be asked for.
 */
package com.ixretix.uevideo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.core.HttpConnectionUtil;
import com.ixretix.uevideo.http.core.HttpConnectionUtil.HttpMethod;
import com.ixretix.uevideo.http.entity.BaseRespone;
import com.ixretix.uevideo.http.entity.DeleteADSLevelRq;
import com.ixretix.uevideo.http.entity.DetailSLevelListEntity;
import com.ixretix.uevideo.http.entity.DetailSLevelListRq;
import com.ixretix.uevideo.http.entity.DetailSLevelListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.notification.NotificationDownloadService;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * Listens for its own back button and no-data text clicks, and for taps and long presses on the
 * grid rows.
 */
public class AccountDetailActivity extends UEBaseActivity implements
		OnClickListener,OnItemLongClickListener,OnItemClickListener{
	private Button leftBtn;
	private TextView titleTextView;
	/**
	 * mLoadView is the footer row shown while a later page loads; liveroom_loading_layout is the
	 * full-screen spinner used only for a first request.
	 */
	private View mLoadView,liveroom_loading_layout;
	private TextView nodata;
	private PtrClassicFrameLayout refresh_layout;
	private GridViewWithHeaderAndFooter detaillist_gv;
	private MyDialog myDialog,mMyDialog;
    private LoginEntity loginEntity;
    private ItemInfoAdapter adapter;
    /**
     * Backs ItemInfoAdapter directly, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<DetailSLevelListEntity> itemDatas;
    /**
     * Number of the next page to request: reset to 1 by pull-to-refresh and incremented after each
     * reply whose result is "1".
     */
    private int page = 1;
	/**
	 * Read by the refresh handler and the scroll listener, and cleared by resetView after each
	 * list reply.
	 */
	protected boolean isRequesting = false ;
	/**
	 * Cleared as soon as a list request is sent and reopened only by a "1" reply that was not an
	 * empty later page, so a failed or empty load stops scroll paging until the user refreshes.
	 */
	private boolean canRequest = true;
	private String sign,title;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_integerdetail);
		// initData must run first because topInit uses title and initViewData uses adapter.
		initData();
		topInit();
		initView();
		initViewData();
		// Passing true shows the full-screen loading view for the first page.
		requestDetailInfo(true);
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			sign = intent.getStringExtra("sign");
			title = intent.getStringExtra("title");
		}
		myDialog = MyDialog.getInstance();
		// Account whose userid and password are sent with both the list and the delete requests.
		loginEntity = DB_CommonData.getLoginInfo(null);
		adapter = new ItemInfoAdapter();
		itemDatas = new ArrayList<DetailSLevelListEntity>();
		mMyDialog = new MyDialog();
	}
	
	private void topInit() {
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(title) ;
		titleTextView.getPaint().setFakeBoldText(true) ;
	}

	private void initView() {
		mLoadView = LayoutInflater.from(this).inflate(R.layout.kryptanium_adapterview_footer, null);
		refresh_layout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
		detaillist_gv = (GridViewWithHeaderAndFooter) findViewById(R.id.detaillist_gv);
		liveroom_loading_layout = findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	private void initViewData() {
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		// Replaces the list made in initData; the adapter reads the field on each call, so it
		// follows the new list.
		itemDatas = new ArrayList<DetailSLevelListEntity>();
		detaillist_gv.addFooterView(mLoadView) ;
        // 8 is the value of View.GONE, so the footer stays hidden until a load-more starts.
        mLoadView.setVisibility(8);
        detaillist_gv.setAdapter(adapter) ;
        detaillist_gv.setOnItemClickListener(this);
        detaillist_gv.setOnItemLongClickListener(this);
        detaillist_gv.setOnScrollListener(new OnScrollListener() {
            // Copy of page seen on the last scroll event, used to notice that a refresh has reset
            // page to 1.
            private int temPager = 1 ;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // After a refresh page drops below temPager; this event only resyncs the copy and
                // skips the load-more check once.
                if(temPager>page){
                    temPager =page;
                    return;
                }
                temPager =page;
                if(totalItemCount>2){
                    // Fires when at most one item lies below the visible ones, e.g. total 20,
                    // first visible 12, 7 visible gives 20 - 19 = 1; page > 1 keeps this from
                    // firing before page 1 has been received.
                    if((totalItemCount-(firstVisibleItem+visibleItemCount))<=1&&page>1){
                        if(canRequest&&!isRequesting){
                            mLoadView.setVisibility(View.VISIBLE);
                            requestDetailInfo(false);
                        }
                    }
                }
            }
        }) ;
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page is reset before the request so the reply replaces the list instead of
                // appending to it.
                if (!isRequesting) {
                    page = 1 ;
                    requestDetailInfo(false);
                }
            }
        });
	}
	
	/**
	 * Sends a request for the current page; the reply decides whether the list is replaced or
	 * appended, based on page.
	 */
	private void requestDetailInfo(boolean isFirstReq) {
		if(isFirstReq){
			loadingResetShow(R.id.liveroom_loading_layout, "");
		}
		DetailSLevelListRq rq = new DetailSLevelListRq();
		rq.userid =loginEntity.userid;
		rq.p = loginEntity.password;
		rq.sign = sign;
		rq.page = String.valueOf(page);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		
		new HttpMessage(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData() ;
				DetailSLevelListRs tem = data.getParcelable("result") ;
				// A null result means the request failed; the no-data view is shown only when
				// nothing is listed yet, so rows already loaded stay visible.
				if(tem == null){
                    if(adapter.getCount()==0)
                        loadingResetShow(R.id.nodata, "") ;
					myDialog.getToast(AccountDetailActivity.this, getString(R.string.system_setting_res_serverrequestfail)) ;
				} else if ("0".equals(tem.result)) {
					if(adapter.getCount()==0)
                        loadingResetShow(R.id.nodata, "") ;
					myDialog.getToast(AccountDetailActivity.this, tem.msg) ;
				} else if("1".equals(tem.result)) {
					if(tem.s!=null){
					    // Page 1 replaces the whole list, which is how a pull-to-refresh drops
					    // stale rows.
					    if(page==1){
					        canRequest = true ;
                            itemDatas.clear();
                            itemDatas.addAll(tem.s);
                        }else{
                            // An empty later page means the end was reached, e.g. page 3 returning
                            // no rows stops further scroll loads.
                            canRequest = tem.s.size()>0;
                            itemDatas.addAll(tem.s);
                        }
					}else{
					    // No list in the reply still leaves paging open; page is advanced below
					    // regardless.
					    canRequest = true ;
					}
					if(adapter.getCount()>0){
					    loadingResetShow(R.id.detaillist_gv, "") ;
					}else{
					    loadingResetShow(R.id.nodata, getString(R.string.error_nodata)) ;
					}
					page++;
				}
				resetView();
			};
		}, HttpConstantUtil.MSG_ADETAILSLEVELLIST_ACTION, rq);
		// Runs once the request has been handed to HttpMessage, so a second scroll event cannot
		// trigger a duplicate load.
		canRequest = false;
	}
	
	@SuppressLint("HandlerLeak")
	private void deleteItemDetail(String rsign,final int position) {
		myDialog.getProgressDialog(this);
		DeleteADSLevelRq rq = new DeleteADSLevelRq();
		rq.userid =loginEntity.userid;
		rq.p = loginEntity.password;
		rq.rsign = rsign;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		
		new HttpMessage(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog opened at the top of this method is closed for every reply,
				// whether it succeeded or not.
				myDialog.closeProgressDialog("");
				Bundle data = msg.getData() ;
				BaseRespone tem = data.getParcelable("result") ;
				if(tem == null){
					myDialog.getToast(AccountDetailActivity.this, getString(R.string.system_setting_res_serverrequestfail)) ;
				} else if("1".equals(tem.result)) {
                    itemDatas.remove(position);
                    adapter.notifyDataSetChanged() ;
				}
			};
		}, HttpConstantUtil.MSG_DELECEADSLEVEL_ACTION, rq);
	}
	
   

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftBtn:
			finish();
			break ;
		// Tapping the no-data text retries only when nothing has been loaded yet, using the
		// full-screen loading view again.
		case R.id.nodata:
			if(adapter.getCount()==0&&page ==1)
				requestDetailInfo(true) ;
			break ;
		default:
			break;
		}
	}

	/**
	 * Switches between the loading view, the list and the no-data text; the no-data text is
	 * replaced only when nullInfo is non-empty, so passing "" keeps whatever text it had before.
	 */
	private void loadingResetShow(int loadView,String nullInfo) {
        switch (loadView) {
        case R.id.liveroom_loading_layout:
        	liveroom_loading_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            break;
        case R.id.detaillist_gv:
        	liveroom_loading_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            break;
        case R.id.nodata:
        	liveroom_loading_layout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nullInfo))
                nodata.setText(nullInfo);
            nodata.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    } 
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Only entries whose isdelete is "1" offer deletion; the event is consumed either way.
		final DetailSLevelListEntity entitynfo = itemDatas.get(position);
		if("1".equals(entitynfo.isdelete)){
			String d_content = entitynfo.d_content;
			String content = entitynfo.dialog_des ;//如果有这值的话，优先显示
			if(!TextUtils.isEmpty(content))
				d_content = content;
			// The dialog body prefers dialog_des over d_content when dialog_des is non-empty.
			myDialog.getAlertDialog(this, getString(R.string.util_delete_ensure_tip), d_content, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isvalidate, String errormsg, String content) {
					if(isvalidate){//确定
						deleteItemDetail(entitynfo.rsign,position);
					}
				}
			});
		}
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}
	
	/**
	 * Ends any loading state after a list reply: hides the footer, stops the refresh animation and
	 * redraws the grid with the updated itemDatas.
	 */
	private void resetView(){
        isRequesting = false;
        if(mLoadView!=null)
            mLoadView.setVisibility(View.GONE) ;
        if(refresh_layout!=null)
            refresh_layout.refreshComplete() ;
        if(adapter!=null)
        	adapter.notifyDataSetChanged();
    }

	/**
	 * 跳转页面逻辑
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final DetailSLevelListEntity entitynfo = itemDatas.get(position);
		// A non-null returnkey takes precedence over cell; it is serialised to JSON with Gson and
		// passed to WebJSNativeInvoke.
		if(entitynfo.returnkey!=null){
			new WebJSNativeInvoke(this).invokebytype(new Gson().toJson(entitynfo.returnkey));
		}else{
			// Cell codes 0, 5, 8, 10, 11 and 12, and any code not listed, do nothing on tap.
			if("0".equals(entitynfo.cell)){
			}else if("1".equals(entitynfo.cell)){//弹窗提示
				String d_content = entitynfo.d_content;
				String content = entitynfo.dialog_des ;//如果有这值的话，优先显示
				if(!TextUtils.isEmpty(content))
					d_content = content;
				// An information-only dialog with a single button, whose callback does nothing.
				myDialog.getAlertDialog(AccountDetailActivity.this, true, entitynfo.title, d_content, getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {//我知道了
					@Override
					public void commonCallback(boolean isvalidate,
							String errormsg, String content) {
					}
				});
			}else if("2".equals(entitynfo.cell)){//后台下载对话框
				String d_content = entitynfo.d_content;
				String content = entitynfo.dialog_des ;//如果有这值的话，优先显示
				if(!TextUtils.isEmpty(content))
					d_content = content;
				myDialog.getAlertDialog(this, entitynfo.title, d_content, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isvalidate, String errormsg, String content) {
						if(isvalidate){//确定
							// Starts NotificationDownloadService with the entry's url and an id of
							// 0.
							Intent service = new Intent(AccountDetailActivity.this, NotificationDownloadService.class);
							service.putExtra("id", 0);
							service.putExtra("url", entitynfo.url);
							startService(service);
						}
					}
				});
			}else if("3".equals(entitynfo.cell)){//确定后在后台请求该地址
				String d_content = entitynfo.d_content;
				String content = entitynfo.dialog_des ;//如果有这值的话，优先显示
				if(!TextUtils.isEmpty(content))
					d_content = content;
				myDialog.getAlertDialog(this, entitynfo.title, d_content, getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isvalidate, String errormsg, String content) {
						if(isvalidate){//确定
							// syncConnect is run on a new thread to keep the network call off the
							// main thread, and its result is ignored.
							new Thread(){
								public void run() {
									HttpConnectionUtil.getInstance().syncConnect(entitynfo.url, null, HttpMethod.POST);
								};
							}.start();
						}
					}
				});
			}else if("4".equals(entitynfo.cell)){//跳转支付页面
				startActivity(new Intent(this,PayStyleActivity.class)) ;
			}else if("5".equals(entitynfo.cell)){
			}else if("6".equals(entitynfo.cell)){//打开UEVIDEO 里面的某个H5页面
				Intent intent = new Intent(this, UyiWebPageActivity.class) ;
				intent.putExtra("url", entitynfo.url) ;
				startActivity(intent) ;
			}else if("7".equals(entitynfo.cell)){//完善资料
				startActivity(new Intent(this,UserinfoModifyActivity.class)) ;
			}else if("8".equals(entitynfo.cell)){
			}else if("9".equals(entitynfo.cell)){//个人信息界面，注意，当前跳转的这个不是你自己。
				// Opens the profile screen only for another user; tapping one's own entry shows a
				// toast instead.
				if(!DB_CommonData.isCurrentLoginUserId(entitynfo.userid)){
					startActivity(new Intent(this,MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entitynfo.userid)) ;
				}else{
					mMyDialog.getToast(this, getString(R.string.system_res_lookuserinfo_tip)) ;//不能查看自己的个人信息！
				}
			}else if("10".equals(entitynfo.cell)){
			}else if("11".equals(entitynfo.cell)){
			}else if("12".equals(entitynfo.cell)){
			}
		}
	}
	
	/**
	 * Adapts itemDatas to the grid rows; positions double as item ids.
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
			DetailSLevelListEntity entitynfo = itemDatas.get(position);
			ViewHolder holder = null;
			// Reuses row views through a ViewHolder stored as the tag, so every field below must
			// be set on each call or a recycled row would show an older entry's data.
			if (convertView == null) {
				holder = new ViewHolder() ;
				convertView = LayoutInflater.from(AccountDetailActivity.this).inflate(R.layout.item_integerinfo, null);
				holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
				holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
				holder.times_tv = (TextView) convertView.findViewById(R.id.times_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Glide.with(AccountDetailActivity.this).load(entitynfo.headiconurl).
			error(R.drawable.default_showimage).into(holder.head_iv) ;
			if(!TextUtils.isEmpty(entitynfo.medalmark)){
				// Medal marks are drawn 16dp high, converted to pixels for this screen.
				RankingTypeLogic.getInstance(AccountDetailActivity.this).getRankingMark(holder.rankingtype_layout, entitynfo.medalmark, DipUtils.dip2px(AccountDetailActivity.this, 16));
			}else{
				// Clears marks left from a recycled row when this entry has none.
				holder.rankingtype_layout.removeAllViews();
			}
			holder.title_tv.setText(entitynfo.title) ;
			if(!TextUtils.isEmpty(entitynfo.content))
				holder.content_tv.setText(Html.fromHtml(entitynfo.content));
			else
				holder.content_tv.setText("");
			holder.times_tv.setText(entitynfo.time) ;
			return convertView;
		}
		
		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			ImageView head_iv;
			TextView title_tv;
			LinearLayout rankingtype_layout;
			TextView content_tv;
			TextView times_tv;
		} 
	}
}
