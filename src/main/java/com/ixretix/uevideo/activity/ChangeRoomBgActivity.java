/*
 * Shows room backgrounds in a two-column grid with pull-to-refresh and load-more paging, and
 * switches the room to a background after the user confirms. Each network reply is wrapped in a
 * Message by setUIHandler and handled in mHandler, which updates mGetRoomBgList, the paging state
 * and the views. page, isRequesting and canRequest are shared by the refresh handler, the scroll
 * listener and the reply handler. A list request sets isRequesting, and resetView clears it once
 * the reply is handled. Picking a background sends its sign, and a successful reply moves the
 * selection mark to the picked position.
 */
package com.ixretix.uevideo.activity;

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

import com.ixretix.uevideo.adapter.GetRoomBgListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChangeRoomBgRq;
import com.ixretix.uevideo.http.entity.ChangeRoomBgRs;
import com.ixretix.uevideo.http.entity.GetRoomBgListRq;
import com.ixretix.uevideo.http.entity.GetRoomBgListRs;
import com.ixretix.uevideo.http.entity.GetRoomBgListRsEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 房间更换背景
 *
 */
public class ChangeRoomBgActivity extends MyAppAcitvity{

    private Button leftBtn, rightBtn;
    private TextView titleTextView;
    private LinearLayout loading_layout;
    private MyDialog mMyDialog;
    private LoginEntity mLoginEntity;
    private ArrayList<GetRoomBgListRsEntity> mGetRoomBgList = new ArrayList<>();
    /**
     * The next page to request. Pull-to-refresh resets it to 1, and it goes up after each reply
     * whose result is "1".
     */
    private int page = 1;
    private GetRoomBgListAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;// 下拉刷新
    private View mLoadView;// 加载更多
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Set at the start of requestGetRoomBgList and cleared only in resetView, so refresh and
     * load-more do not start a second list request while one is pending.
     */
    protected boolean isRequesting = false;// 是否正在请求数据。
    /**
     * Load-more only fires while this is true. It turns false when a later page comes back empty,
     * when the list is null, or on any failed reply, and a successful page 1 turns it back on.
     */
    private boolean canRequest = true;// 是否可以请求更多数据。

    /**
     * Created with the activity, so it handles messages on the thread that built the activity.
     * Both request callbacks go through it before touching views or the list.
     */
    private Handler mHandler = new Handler(new  Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_GETROOMBGLIST_ACTION:
                    // 隐藏加载中布局
                    loading_layout.setVisibility(View.GONE);
                    GetRoomBgListRs rs=(GetRoomBgListRs) msg.obj;
                    // A null reply shows the no-data text only if the grid is empty; otherwise the
                    // earlier items stay in place.
                    if (rs == null && mAdapter.getCount() == 0) {
                        setNoData(getString(R.string.error_nodata));
                    }else if (rs!=null&&"0".equals(rs.result))
                    {
                        mMyDialog.getToast(ChangeRoomBgActivity.this,rs.msg);
                        if (mAdapter.getCount()==0)
                            setNoData(getString(R.string.error_nodata));
                    }else  if (rs!=null&&"1".equals(rs.result)){
                        // Page 1 replaces the list and later pages append to it. Example: page 1
                        // returns 10 items and page becomes 2. Page 2 then returns 0 items, so
                        // canRequest turns false and page becomes 3, and scrolling stops loading
                        // more until a refresh.
                        if (null != rs.list) {
                            if (page == 1) {
                                canRequest = true;
                                mGetRoomBgList.clear();
                                mGetRoomBgList.addAll(rs.list);
                            } else if (page > 1) {
                                canRequest = rs.list.size() > 0 ? true : false;
                                mGetRoomBgList.addAll(rs.list);
                            }
                            // The no-data text appears only when the whole list is empty after
                            // merging, for example when page 1 returns an empty list.
                            if (mGetRoomBgList.size() == 0) {
                                setNoData(getString(R.string.error_nodata));
                            }
                        } else {
                            // 数据为空时设置不可再请求
                            canRequest = false;
                        }
                        // 请求成功，页码累加
                        page++;
                    }
                    // A failed reply stops load-more until a successful refresh re-enables paging.
                    if (rs == null || !"1".equals(rs.result)) {
                        canRequest = false;
                    }
                    // resetView runs for every list reply, so the footer, the refresh header and
                    // isRequesting are reset even after a failure.
                    resetView();
                    break;
                case HttpConstantUtil.MSG_CHANGEROOMBG_ACTION:
                    ChangeRoomBgRs crs = (ChangeRoomBgRs) msg.obj;
                    if(crs!=null&&"1".equals(crs.result)){
                        // crs.position was set in requestChangeRoomBgRq from the clicked grid
                        // position. A null reply or a non-"1" result shows the error toast and
                        // leaves the marks unchanged.
                        reSetSelectPosition(crs.position);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        mMyDialog.getToast(ChangeRoomBgActivity.this,getString(R.string.userinfo_res_changebackgrounderror));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Marks the entry at position with "1" and every other entry with "2", which is the value the
     * item click handler checks. Example: three entries and position 1 give "2", "1", "2". A
     * position outside the list marks all entries "2".
     */
    private void reSetSelectPosition(int position) {
        if (mGetRoomBgList.size()>0){
            for (int i=0;i<mGetRoomBgList.size();i++){
                GetRoomBgListRsEntity grs=mGetRoomBgList.get(i);
                if (i==position){
                    grs.isselect="1";
                }else{
                    grs.isselect="2";
                }
                mGetRoomBgList.set(i,grs);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbuycarlist);
        this.mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        init();
        // The first page is requested right away, and centerInit keeps loading_layout visible
        // until the reply arrives.
        this.requestGetRoomBgList();
    }

    /**
     * 初始化
     */
    private void init() {
        this.topInit();
        this.centerInit();
    }

    /**
     * 初始化标题栏
     */
    private void topInit() {
        this.titleTextView = ((TextView) this.findViewById(R.id.topTitle));
        this.titleTextView.setText(this.getString(R.string.userinfo_res_background));
        this.titleTextView.getPaint().setFakeBoldText(true);
        this.leftBtn = ((Button) this.findViewById(R.id.leftBtn));
        this.leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        this.leftBtn.setVisibility(View.VISIBLE);
        this.leftBtn.setOnClickListener(this);
        this.rightBtn = ((Button) this.findViewById(R.id.rightBtn));
        this.rightBtn.setVisibility(View.GONE);
    }


    /**
     * 初始化中间部分
     */
    private void centerInit() {
        this.loading_layout = (LinearLayout) this.findViewById(R.id.loading_layout);
        this.loading_layout.setVisibility(View.VISIBLE);
        this.mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        this.gridView = (GridViewWithHeaderAndFooter) this.findViewById(R.id.grid_view_with_header_and_footer);
        // The 6 dp spacing and padding are converted to pixels for the current screen density.
        this.gridView.setHorizontalSpacing(DipUtils.dip2px(this, 6));
        this.gridView.setVerticalSpacing(DipUtils.dip2px(this, 6));
        this.gridView.setPadding(DipUtils.dip2px(this, 6), DipUtils.dip2px(this, 6), DipUtils.dip2px(this, 6), 0);
        this.gridView.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        this.gridView.setNumColumns(2);
        this.mLoadView = LayoutInflater.from(this).inflate(R.layout.kryptanium_adapterview_footer, null);
        this.mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        // The footer is added once and then hidden. The scroll listener shows it when a load-more
        // request starts, and resetView hides it again.
        this.gridView.addFooterView(this.mLoadView);
        this.mLoadView.setVisibility(View.GONE);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull during a pending request starts nothing. The header still closes because
                // that request's resetView calls refreshComplete.
                if (!isRequesting) {
                    page = 1;
                    ChangeRoomBgActivity.this.requestGetRoomBgList();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Keeps the default rule for when a pull may start a refresh.
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Only lists with more than two items can trigger load-more.
                boolean hasFootViews = totalItemCount > 2;
                if (hasFootViews) {
                    int newTotalItemCount = totalItemCount;
                    // Example: totalItemCount 20, firstVisibleItem 14 and visibleItemCount 5 give
                    // lastVisibleIndex 19 and leftItemCount 1, so loading goes ahead. With
                    // visibleItemCount 4, leftItemCount is 2 and the method returns.
                    final int lastVisibleIndex = firstVisibleItem + visibleItemCount;
                    final int leftItemCount = newTotalItemCount - lastVisibleIndex;
                    // more than 1 item left to reach list end, return directly
                    // 预加载点设置为1
                    if (leftItemCount > 1) {
                        return;
                    }
                    // if is loading more, there's no necessity to loading more
                    if (canRequest && !isRequesting) {
                        mLoadView.setVisibility(View.VISIBLE);
                        requestGetRoomBgList();
                    }
                }
            }
        });
        // The adapter shares mGetRoomBgList, so the reply handler only needs notifyDataSetChanged
        // after changing the list.
        mAdapter=new GetRoomBgListAdapter(this,mLoginEntity,mGetRoomBgList,2);
        this.gridView.setAdapter(mAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final GetRoomBgListRsEntity entity=mGetRoomBgList.get(position);
                // Tapping the entry already marked "1" does nothing; any other entry asks for
                // confirmation first.
                if (!"1".equals(entity.isselect)){
                    mMyDialog.getAlertDialog(ChangeRoomBgActivity.this, getString(R.string.userinfo_res_changebackground), new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isSuccess, String error, String id) {
                            if(isSuccess)
                            {
                                // The position and sign captured at click time are passed on so
                                // the reply can mark this entry.
                                requestChangeRoomBgRq(position,entity.sign);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求背景列表
     */
    private void requestGetRoomBgList() {
        // Set before the request is built so the refresh and scroll listeners see the pending
        // request at once.
        this.isRequesting=true;
        GetRoomBgListRq rq = new GetRoomBgListRq();
        //登录状态才有个人标识
        if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
            rq.userid=mLoginEntity.userid;
            rq.p=mLoginEntity.password;
        }else{
            // Without a logged-in user id, both userid and p are sent as "-1".
            rq.userid="-1";
            rq.p="-1";
        }
        // The page number is sent as a string.
        rq.page = "" + this.page;
        rq.version= UpdataVersionLogic.mCurrentVersion;
        rq.channelID= LocalInformation.getChannelId(this);
        rq.deviceid= LocalInformation.getUdid(this);
        HttpRequest.requestGetRoomBgList(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isScuess, BaseEntity response, String errorMsg) {
                // The reply is forwarded whatever isScuess says; mHandler decides by null and by
                // result code.
                setUIHandler(HttpConstantUtil.MSG_GETROOMBGLIST_ACTION, response, 0);
            }
        });
    }

    /**
     * 请求更改房间背景
     */
    private void requestChangeRoomBgRq(final int position, String bgsign) {
        ChangeRoomBgRq rq = new ChangeRoomBgRq();
        //登录状态才有个人标识
        if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
            rq.userid=mLoginEntity.userid;
            rq.p=mLoginEntity.password;
        }else{
            rq.userid="-1";
            rq.p="-1";
        }
        rq.sign=bgsign;
        rq.version= UpdataVersionLogic.mCurrentVersion;
        rq.channelID= LocalInformation.getChannelId(this);
        rq.deviceid= LocalInformation.getUdid(this);
        HttpRequest.requestChangeRoomBg(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isScuess, BaseEntity response, String errorMsg) {
                ChangeRoomBgRs crs;
                if (response != null) {
                    crs = (ChangeRoomBgRs) response;
                    // The grid position is stored on the reply object for reSetSelectPosition. A
                    // null reply stays null and leads to the error toast.
                    crs.position = position;
                } else {
                    crs = null;
                }
                setUIHandler(HttpConstantUtil.MSG_CHANGEROOMBG_ACTION, crs, 0);
            }
        });
    }
    /**
     * 延迟发送消息
     */
    private void setUIHandler(int what, Object obj, long duration) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // With a duration of 0, the message is queued right away.
        mHandler.sendMessageDelayed(msg, duration);
    }
    /**
     * 重置View
     */
    private void resetView() {
        // Clearing isRequesting here is what allows the next refresh or load-more request.
        this.isRequesting=false;
        if(this.mLoadView!=null)
        {
            this.mLoadView.setVisibility(View.GONE);
        }
        if(mPtrFrame!=null)
        {
            this.mPtrFrame.refreshComplete();
        }
        if(this.mAdapter!=null)
            this.mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // Hides the soft keyboard through leftBtn before closing.
                SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
                finish();
                break;
        }
    }

    /**
     * 没有数据时显示提示语
     *
     * @param notice
     */
    private void setNoData(String notice) {
        // Reuses the loading layout as the no-data notice by hiding its progress bar and replacing
        // its text.
        loading_layout.setVisibility(View.VISIBLE);
        loading_layout.findViewById(R.id.progressbar).setVisibility(View.GONE);
        TextView nodata = (TextView) loading_layout.findViewById(R.id.loading_tv);
        nodata.setText(notice);
    }
}
