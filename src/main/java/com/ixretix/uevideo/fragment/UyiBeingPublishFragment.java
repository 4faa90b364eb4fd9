/*
 * Shows the being-published list as a one-column grid that pages through the server. A pull-down,
 * or the first visible showing with no rows, loads page 1 and replaces the rows. Scrolling near
 * the end loads the next page and appends it. Both paths build one request in
 * requestBeingPublishList and send it with mHandler, whose reply updates mGetIDSoonEntityList,
 * mPage and the refresh flags, then calls resetView to close the loaders. isHeaderRefresh,
 * isFooterRefresh and isRequest decide which load may start, while loadingResetShow swaps between
 * the loading, retry and list layouts.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.GetIDSoonEntityListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIdJoinListRq;
import com.ixretix.uevideo.http.entity.GetNewLotteryListRs;
import com.ixretix.uevideo.http.entity.LastlotteryListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 正在公布
 */
public class UyiBeingPublishFragment extends Fragment implements View.OnClickListener {
    //下拉刷新布局
    private PtrClassicFrameLayout mPtrFrame;
    //GridView
    private GridViewWithHeaderAndFooter mGridView;
    //GridView的适配器
    private GetIDSoonEntityListAdapter mGetIDSoonEntityListAdapter;
    //GridView的数据源
    private ArrayList<LastlotteryListRsEntity> mGetIDSoonEntityList = new ArrayList<>();
    //GridView底部加载更多loading界面
    protected View mLoadView;
    //是否是下拉刷新
    protected boolean isHeaderRefresh;
    //是否是上拉加载更多
    protected boolean isFooterRefresh = false;
    //是否可以请求数据
    protected boolean isRequest = true;
    //当前activity
    private Activity mActivity;
    //当前页面是否可见
    private boolean isVisibleToUser;
    //重新初始化布局
    protected LinearLayout liveroom_reset_layout;
    //加载等待view
    protected LinearLayout liveroom_loading_layout;
    //请求页数
    private int mPage = 1;
    //本地登录信息
    private LoginEntity mLoginEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Requests use this login snapshot taken at creation, not a fresh read each time.
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beingpublish, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setHorizontalSpacing(0);
        // 12dp is turned into pixels for the screen density; the same value as top padding gives
        // the first row the same gap as the rows between.
        mGridView.setVerticalSpacing(DipUtils.dip2px(mActivity, 12.0f));
        mGridView.setPadding(0, DipUtils.dip2px(mActivity, 12.0f), 0, 0);
        mGridView.setNumColumns(1);
        // The footer loader is added once and hidden; onScroll shows it when a page load starts
        // and resetView hides it again.
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);

        // The adapter is built on mGetIDSoonEntityList, which the handler changes in place, so new
        // rows appear only after resetView calls notifyDataSetChanged.
        mGetIDSoonEntityListAdapter = new GetIDSoonEntityListAdapter(mActivity, mGetIDSoonEntityList);
        mGridView.setAdapter(mGetIDSoonEntityListAdapter);

        //滚动监听
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when fewer than two items lie past the visible ones, e.g. total 10, first
                // 6, visible 3 gives 10 - 9 = 1; lists of two items or fewer never page.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
                    // isFooterRefresh is cleared when its reply arrives. No footer load starts
                    // while a header refresh is still in flight.
                    if (!isFooterRefresh && !isHeaderRefresh) {
                        // isRequest turns false after an empty footer page, so reaching the end
                        // asks for nothing more until a header refresh sets it back.
                        if (isRequest) {
                            mLoadView.setVisibility(View.VISIBLE);
                            onFooterRefresh();
                        }
                    }
                }

            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        //下拉刷新滚动高度
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // The header stays shown during a refresh and is closed by refreshComplete in resetView.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {        //下拉刷新监听
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull while a footer load is pending starts no request.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(this);
        // Starts in the loading state with the pull frame hidden; the list appears only after a
        // reply with result "1".
        loadingResetShow(R.id.liveroom_loading_layout);
        //触发刷新
        if (isVisibleToUser && mGetIDSoonEntityList.size() <= 0) {
            onHeaderRefresh();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Loads only when the list is empty, so returning to a page that already has rows does not
        // reload it.
        if (isVisibleToUser && mGetIDSoonEntityList.size() <= 0) {
            onHeaderRefresh();
        }
    }

    /**
     * 上拉加载 请求数据
     */
    private void onFooterRefresh() {
        // Set before the request so further onScroll calls start no second footer load while this
        // one is pending.
        isFooterRefresh = true;
        requestBeingPublishList(mHandler);
    }

    /**
     * 下拉刷新  请求数据
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Page 1 is requested; a successful reply raises mPage to 2, which the next footer load
        // then asks for.
        mPage = 1;
        requestBeingPublishList(mHandler);
    }

    /**
     * 请求正在公布的数据
     */
    private void requestBeingPublishList(Handler handler) {

        // Before onCreate mActivity is null, so no request is sent; the flag the caller set stays
        // as it is.
        if (mActivity == null) {
            return;
        }
        GetIdJoinListRq rq = new GetIdJoinListRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            // Without a stored login that has a user id, "-1" is sent as the user id.
            rq.userid = "-1";
        }
        // The page number is sent as a decimal string, e.g. 3 becomes "3".
        rq.page = mPage + "";
        rq.channelID = LocalInformation.getChannelId(mActivity);      //渠道
        rq.version = UpdataVersionLogic.mCurrentVersion;        //版本
        rq.deviceid = LocalInformation.getUdid(mActivity);      //设备id
        new HttpMessage(handler, HttpConstantUtil.MSG_GETIDJOINLIST_ACTION, rq);
    }

    /**
     * Reply for request code MSG_GETIDJOINLIST_ACTION; the result arrives in the "result"
     * parcelable. A null result or result "0" swaps the whole list for the retry layout, even when
     * rows are already shown. Results other than "0" and "1" change nothing, and the refresh flags
     * and pull header are then left as they were.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_GETIDJOINLIST_ACTION:       //正在公布
                    GetNewLotteryListRs mGetNewLotteryListRs = msg.getData().getParcelable("result");
                    // On a missing result only isFooterRefresh is cleared and resetView is not
                    // called, so the footer loader and pull header stay as they were.
                    if (mGetNewLotteryListRs == null) {    //联网失败
                        isFooterRefresh = false;
                        loadingResetShow(R.id.liveroom_reset_layout);
                        return false;
                    }
                    // Result "0" shows the retry layout and hides the pull frame, whatever rows
                    // are already loaded.
                    if (mGetNewLotteryListRs.result.equals("0")) {   //加载异常
                        isFooterRefresh = false;
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetNewLotteryListRs.result)) {  //数据加载成功
                        loadingResetShow(R.id.gridView);
                        // mPage rises after every successful page, header or footer: header gets
                        // page 1 and sets 2, a footer then gets 2 and sets 3.
                        mPage++;
                        if (isHeaderRefresh) {     //下拉刷新
                            isRequest = true;
                            // Cleared before adding so a header reply replaces the rows; an empty
                            // reply leaves the grid shown but empty.
                            mGetIDSoonEntityList.clear();
                            if (mGetNewLotteryListRs.list != null && mGetNewLotteryListRs.list.size() > 0) {
                                if (mGetNewLotteryListRs != null && mGetNewLotteryListRs.list != null && mGetNewLotteryListRs.list.size() > 0) {
                                    for (int i = 0; i < mGetNewLotteryListRs.list.size(); i++) {
                                        mGetIDSoonEntityList.add(mGetNewLotteryListRs.list.get(i));
                                    }
                                }
                            }
                            isHeaderRefresh = false;
                        } else if (isFooterRefresh) {   //加载更多
                            if (mGetNewLotteryListRs != null && mGetNewLotteryListRs.list != null && mGetNewLotteryListRs.list.size() > 0) {
                                for (int i = 0; i < mGetNewLotteryListRs.list.size(); i++) {
                                    mGetIDSoonEntityList.add(mGetNewLotteryListRs.list.get(i));
                                }
                            } else {
                                // An empty footer page marks the end; scrolling stops paging until
                                // the next header refresh.
                                isRequest = false;
                            }
                            isFooterRefresh = false;
                        }
                        // Runs only for result "1", closing the loaders and redrawing the grid.
                        resetView();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 结束刷新并更新列表
     */
    private void resetView() {
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (mGetIDSoonEntityListAdapter != null) {
            mGetIDSoonEntityListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载等待和加载结果控制
     */
    private void loadingResetShow(int type) {
        // Each case shows exactly one of the loading layout, the retry layout or the pull frame
        // holding the grid.
        switch (type) {
            case R.id.liveroom_reset_layout:
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.VISIBLE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.VISIBLE);
                break;
            // Any other id falls back to the loading state.
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liveroom_reset_layout:     //重新初始化页面
                // Tapping the retry layout shows loading again and reloads from page 1.
                loadingResetShow(R.id.liveroom_loading_layout);
                onHeaderRefresh();
                break;
            default:
                break;
        }
    }

}
