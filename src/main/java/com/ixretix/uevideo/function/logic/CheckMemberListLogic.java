/*
 * Builds a paged member list view for the hosting activity and keeps it in step with server
 * responses. showCheckMemberListLogic creates a main-looper handler, inflates the layout, wires
 * pull-to-refresh and scrolling in init, then requests the first page. A pull-down goes through
 * onHeaderRefresh and a scroll near the bottom goes through onFooterRefresh; both call
 * requestCheckMemberList with mPage. The handler then replaces or appends to mCMemberList, which
 * the adapter shares, advances mPage and clears both refresh flags. isRequest turns automatic
 * footer loading off once a page fails or comes back empty, and a header refresh turns it back on.
 */
package com.ixretix.uevideo.function.logic;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiAbovePLeaderActivity;
import com.ixretix.uevideo.adapter.CheckMemberListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class CheckMemberListLogic {

    private Handler mHandler;

    private MyDialog mMyDialog;

    private UyiAbovePLeaderActivity mActivity;

    private View mCheckMemberListView;

    private ListView mListView;

    private TextView nodata_textview;
    private LinearLayout loading_layout;

    private LoginEntity mLoginEntity = null;

    /**
     * The adapter is given this same list in init, so it is only changed in place with clear and
     * addAll, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList = new ArrayList<NewAGCheckMemberListRsEntity>();

    private CheckMemberListAdapter mAdapter = null;

    private RelativeLayout nodata_layout;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * True while a pull-down reload is in flight; the response then replaces the list instead of
     * appending to it.
     */
    private boolean isHeaderRefresh;

    private UyiCommonCallBack mCallback = null;

    /**
     * Next page to request: reset to 1 by a header refresh and advanced only on a "1" result, so a
     * failed request asks for the same page again.
     */
    private int mPage = 1;

    private View mLoadView = null;

    /**
     * True while a next-page load is in flight; it blocks a header refresh and keeps a failed page
     * from hiding rows already shown.
     */
    private boolean isFooterRefresh = false;
    /**
     * Gate for automatic next-page loading from the scroll listener.
     */
    private boolean isRequest = true;


    /**
     * Both flags go to PauseOnScrollListener: image loading continues during a normal scroll and
     * pauses during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;

    /**
     * Returns a new instance on every call, so no list or paging state is shared between callers.
     */
    public static CheckMemberListLogic getInstance() {
        return new CheckMemberListLogic();
    }

    /**
     * Must be called before the other methods, since they rely on the activity, handler and views
     * set here; returns the inflated root for the caller to attach.
     */
    public View showCheckMemberListLogic(UyiAbovePLeaderActivity activity, UyiCommonCallBack mAbovePLCallback) {
        this.mActivity = activity;
        this.mCallback = mAbovePLCallback;
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Response to the request sent with token MSG_NEWAGCHECKMEMBERLIST_ACTION in
                    // requestCheckMemberList; the parsed result arrives as the "result" parcelable.
                    case HttpConstantUtil.MSG_NEWAGCHECKMEMBERLIST_ACTION:
                        NewAGCheckMemberListRs result = (NewAGCheckMemberListRs) msg.getData().getParcelable("result");

                        // A missing result shows the no-data view only for a first load or header
                        // refresh, so rows already on screen stay visible when a later page fails.
                        if (result == null) {
                            if (!isFooterRefresh)
                                nodatashow(false);
                            isRequest = false;
                        } else {
                            if ("0".equals(result.result)) {
                                if (!isFooterRefresh)
                                    nodatashow(false);
                                isRequest = false;
                            } else if ("1".equals(result.result)) {
                                // The list is shown first; an empty header reload switches back to
                                // the no-data view a few steps below.
                                nodatashow(true);
                                // Advanced on every "1" result, even an empty one: a header
                                // refresh asks for page 1, succeeds, and the next footer load asks
                                // for page 2.
                                mPage++;
                                if (isHeaderRefresh) {
                                    // A fresh first page turns footer loading back on after an
                                    // earlier empty page turned it off.
                                    isRequest = true;
                                    if (result.list != null && result.list.size() > 0) {
                                        mCMemberList.clear();
                                        mCMemberList.addAll(result.list);
                                    } else {
                                        mCMemberList.clear();
                                        nodatashow(false);
                                    }
                                } else {
                                    //防止一直刷新
                                    if (result.list != null && result.list.size() > 0) {
                                        mCMemberList.addAll(result.list);
                                    } else {
                                        isRequest = false;
                                    }
                                }

                                if (mAdapter != null)
                                    mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Both flags are cleared on every response path so the scroll listener can
                        // start the next load.
                        isHeaderRefresh = false;
                        isFooterRefresh = false;

                        // 如果请求后自动添加footer，则需要用listview的方法才能删除手动添加的footer
                        if (mLoadView != null && mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(mLoadView);
                        }
                        // Closes the pull-down header once the response has been handled.
                        if (mPtrFrame != null)
                            mPtrFrame.refreshComplete();
                        break;
                }
                return false;
            }
        });

        mCheckMemberListView = mActivity.getLayoutInflater().inflate(R.layout.activity_userlist, null);
        init();
        requestCheckMemberList(mPage);

        return mCheckMemberListView;
    }

    /**
     * The user id falls back to "-1" when nobody is logged in or the id is empty; groupid is left
     * unset without a login. The handler and token passed to HttpMessage are the ones
     * handleMessage switches on.
     */
    private void requestCheckMemberList(int page) {
        NewAGCheckMemberListRq requestEntity = new NewAGCheckMemberListRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
            requestEntity.userid = mLoginEntity.userid;
        else
            requestEntity.userid = "-1";

        if (mLoginEntity != null)
            requestEntity.groupid = mLoginEntity.groupid;
        requestEntity.mypositon = mActivity.getPosition();
        // The page goes out as a decimal string, e.g. 2 becomes "2".
        requestEntity.page = page + "";
        requestEntity.version = UpdataVersionLogic.mCurrentVersion;
        requestEntity.channelID = LocalInformation.getChannelId(mActivity);
        requestEntity.deviceid = LocalInformation.getUdid(mActivity);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWAGCHECKMEMBERLIST_ACTION, requestEntity);
    }

    private void init() {
        // Inflated once; the same footer view is added and removed as pages load.
        mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) mCheckMemberListView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // Gesture and animation tuning for the pull-down header, which stays visible while the
        // refresh runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down is ignored while a footer load is running, so two requests never
                // share mPage at once.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        mCheckMemberListView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        nodata_layout = (RelativeLayout) mCheckMemberListView.findViewById(R.id.nodata_layout);
        nodata_textview = (TextView) mCheckMemberListView.findViewById(R.id.nodata_textview);

        loading_layout = (LinearLayout) mCheckMemberListView.findViewById(R.id.loading_layout);
        // The loading indicator stays until the first response, when nodatashow hides it.
        loading_layout.setVisibility(View.VISIBLE);

        mListView = (ListView) mCheckMemberListView.findViewById(R.id.listView);
        // On older Android versions a footer must be added before setAdapter for the ListView to
        // support footers at all; it is removed right away and added back only when a next page
        // loads.
        mListView.addFooterView(mLoadView);
        mAdapter = new CheckMemberListAdapter(mActivity, CheckMemberListLogic.this, mLoginEntity, mCMemberList, mCallback);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadView);

        // 添加滚动监听，按pauseOnScroll/pauseOnFling设置在滚动时暂停加载图片，
        // 滑到接近底部时加载下一页
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), pauseOnScroll, pauseOnFling, new

                AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // 如果不到底部不刷新
                        if (totalItemCount > 2
                                && totalItemCount
                                - (firstVisibleItem + visibleItemCount) < 2) {
                            // All three flags together stop duplicate loads and loads after the
                            // last page.
                            if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
                                // 判断真正load的view有没有加上，没有要加上后才能去请求数据
                                mListView.addFooterView(mLoadView);
                                onFooterRefresh();
                            }
                        }
                    }
                }));
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setDivider(null);
    }

    /**
     * Public, so it can be called from outside this class to force a reload from page 1.
     */
    public void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestCheckMemberList(mPage);
    }

    /**
     * Uses mPage as already advanced by the last successful response.
     */
    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestCheckMemberList(mPage);
    }

    /**
     * true shows the list and false shows the no-data message instead; either way the loading
     * indicator is hidden.
     */
    private void nodatashow(boolean isok) {
        if (isok) {
            nodata_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_textview.setText(mActivity.getString(R.string.error_nodata));
        }
        loading_layout.setVisibility(View.GONE);
    }
}
