/*
 * Lists groups of one category in a one-column grid with pull-down refresh and scroll-to-end
 * paging, and opens a group's detail screen on tap. The constructor maps a category index to the
 * request type mType, which is kept across recreation through saved state. A first visible showing
 * with no rows, or a pull, loads page 1 and replaces the rows; nearing the end loads mPage and
 * appends. requestGetAGListByType sends each request to handler, which updates mAGList, mPage and
 * isRequest. resetView then clears both refresh flags and closes the loaders for every reply with
 * that code.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.SociatyAGInfoActivity;
import com.ixretix.uevideo.adapter.HotAGAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRq;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRs;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 热门和官方社团
 */
public class UyiHotAGFragment extends Fragment implements AdapterView.OnItemClickListener {
    //下拉刷新布局
    private PtrClassicFrameLayout mPtrFrame;
    //GridView
    private GridViewWithHeaderAndFooter mGridView;
    //GridView的适配器
    private HotAGAdapter mHotAGAdapter;
    //GridView的数据源
    private ArrayList<GetAGListByTypeRsEntity> mAGList = new ArrayList<>();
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
    //请求类型
    private String mType = "1";
    //请求页数
    private int mPage = 1;
    //本地登录信息
    private LoginEntity mLoginEntity;
    //没有结果
    private TextView nodata;
    //加载等待view
    protected LinearLayout liveroom_loading_layout;

    /**
     * Only the no-argument constructor is kept when the system recreates the fragment, so the type
     * is restored from the saved state in onCreate.
     */
    public UyiHotAGFragment() {
    }

    /**
     * 构造方法
     *
     * @param type  0:热门推荐,    1:高校认证,   2:品牌机构, 3:社区指派
     */
    public UyiHotAGFragment(int type) {
        // The index maps to a different request value: 0 to "1", 1 to "2", 2 to "4", 3 to "3"; any
        // other index keeps the default "1".
        if (type == 0) { //热门推荐
            mType = "1";
        } else if (type == 1) { //高校认证
            mType = "2";
        } else if (type == 2) { //品牌机构
            mType = "4";
        } else if (type == 3) { //社区指派
            mType = "3";
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Loads only when the list is empty, so returning to a filled page does not reload it.
        if (isVisibleToUser && mAGList.size() <= 0) {
            onHeaderRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current mType is the fallback, so a missing key keeps the default "1".
            mType = savedInstanceState.getString("ag_type", mType);
        }
        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "ag_type", the key onCreate reads back.
        outState.putString("ag_type", mType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        view.findViewById(R.id.root_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        // The footer loader is added once and hidden; onScroll shows it when a page load starts
        // and resetView hides it.
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        mGridView.setNumColumns(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);
        // The adapter is built on mAGList, which the handler changes in place, so new rows appear
        // only after resetView calls notifyDataSetChanged.
        mHotAGAdapter = new HotAGAdapter(mActivity, mAGList, ImageLoader.getInstance());
        mGridView.setAdapter(mHotAGAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when fewer than two items lie past the visible ones, e.g. total 8, first
                // 4, visible 3 gives 8 - 7 = 1; lists of two items or fewer never page.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
                    if (!isFooterRefresh && !isHeaderRefresh) {
                        // isRequest is false after a failure or an empty footer page, so reaching
                        // the end asks for nothing more until a header refresh.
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
        nodata = (TextView) view.findViewById(R.id.nodata);
        // loadingResetShow never changes the pull frame, so the grid stays visible under the
        // loading and no-data views.
        loadingResetShow(R.id.liveroom_loading_layout);
        //触发刷新
        if (isVisibleToUser && mAGList.size() <= 0) {
            // The visible hint can arrive before the view exists, so the empty-list load is tried
            // again here.
            onHeaderRefresh();
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
        intent.putExtra("type", "1");   //type 1:进入社团AG页面
        // position indexes mAGList directly; the detail screen gets type "1" and the tapped row's
        // groupid.
        intent.putExtra("groupid", mAGList.get(position).groupid);
        mActivity.startActivity(intent);
    }

    /**
     * 上拉加载更多
     */
    private void onFooterRefresh() {
        // Set before the request so further onScroll calls start no second footer load while this
        // one is pending.
        isFooterRefresh = true;
        requestGetAGListByType();
    }

    /**
     * 下拉刷新
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Page 1 is requested; a matching successful reply raises mPage to 2 for the next footer
        // load.
        mPage = 1;
        requestGetAGListByType();
    }

    /**
     * 请求AG数据
     */
    private void requestGetAGListByType() {

        // Before onCreate mActivity is null, so no request is sent; the flag the caller set stays
        // until a reply's resetView.
        if (mActivity == null) {
            return;
        }
        GetAGListByTypeRq rq = new GetAGListByTypeRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            // Without a stored login that has a user id, "-1" is sent as the user id.
            rq.userid = "-1";
        }
        // The request carries the mapped type string, e.g. "4" for index 2.
        rq.type = mType;
        rq.page = mPage + "";
        rq.channelID = LocalInformation.getChannelId(mActivity);      //渠道
        rq.version = UpdataVersionLogic.mCurrentVersion;        //版本
        rq.deviceid = LocalInformation.getUdid(mActivity);      //设备id
        // Replies for every type arrive on the shared code MSG_GETAGLISTBYTYPE_ACTION, so the
        // handler compares the type in the reply against mType.
        new HttpMessage(handler, HttpConstantUtil.MSG_GETAGLISTBYTYPE_ACTION, rq);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_GETAGLISTBYTYPE_ACTION://AG列表数据
                    // Replies from requestGetAGListByType arrive here with the result in the
                    // "result" parcelable.
                    GetAGListByTypeRs mGetAGListByTypeRs = msg.getData().getParcelable("result");
                    if (mGetAGListByTypeRs == null) {//联网失败
                        // A failure clears the list and shows "no data" only during a header
                        // refresh. A failed footer load keeps the rows. Either stops paging until
                        // the next header refresh.
                        if (isHeaderRefresh) {
                            mAGList.clear();
                            loadingResetShow(R.id.nodata);
                        }
                        isRequest = false;
                    } else if (mGetAGListByTypeRs.result.equals("0")) {//加载异常
                        if (isHeaderRefresh) {
                            mAGList.clear();
                            loadingResetShow(R.id.nodata);
                        }
                        isRequest = false;
                    } else if ("1".equals(mGetAGListByTypeRs.result)) {
                        // A reply for another type, e.g. type "2" while mType is "4", changes no
                        // rows or page, yet resetView below still clears the flags.
                        if (mType.equals(mGetAGListByTypeRs.type)) {//数据加载成功
                            loadingResetShow(R.id.gridView);
                            // mPage rises after each matching successful page: header gets page 1
                            // and sets 2, a footer gets 2 and sets 3.
                            mPage++;
                            if (isHeaderRefresh) {
                                // A header refresh re-enables paging that a failure or an empty
                                // footer page turned off.
                                isRequest = true;
                                if (mGetAGListByTypeRs.list != null && mGetAGListByTypeRs.list.size() > 0) {
                                    mAGList.clear();
                                    if (mGetAGListByTypeRs != null && mGetAGListByTypeRs.list != null && mGetAGListByTypeRs.list.size() > 0) {
                                        for (int i = 0; i < mGetAGListByTypeRs.list.size(); i++) {
                                            mAGList.add(mGetAGListByTypeRs.list.get(i));
                                        }
                                    }
                                } else {
                                    // An empty header reply empties the list and shows an empty
                                    // grid, not the no-data view.
                                    mAGList.clear();
                                }
                            } else {
                                if (mGetAGListByTypeRs != null && mGetAGListByTypeRs.list != null && mGetAGListByTypeRs.list.size() > 0) {
                                    for (int i = 0; i < mGetAGListByTypeRs.list.size(); i++) {
                                        mAGList.add(mGetAGListByTypeRs.list.get(i));
                                    }
                                } else {
                                    // An empty footer page marks the end; paging stops until the
                                    // next header refresh.
                                    isRequest = false;
                                }
                            }
                        }
                    }
                    // Runs after a failure, an error result, a success or a type mismatch, so both
                    // refresh flags always clear once a reply with this code arrives.
                    resetView();
                    break;
            }
            return false;
        }
    });

    /**
     * 结束刷新并更新列表
     */
    private void resetView() {
        // Clearing both flags here lets onScroll and the pull handler start new loads.
        isHeaderRefresh = false;
        isFooterRefresh = false;
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (mHotAGAdapter != null) {
            mHotAGAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载等待和加载结果控制
     */
    private void loadingResetShow(int type) {
        // Only the loading and no-data views are toggled.
        switch (type) {
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            // Any other id falls back to the loading state.
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

}
