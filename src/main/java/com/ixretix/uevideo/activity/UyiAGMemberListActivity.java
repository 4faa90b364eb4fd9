/*
 * Shows the members of one group in a pull-to-refresh list, fetching them from the server one page
 * at a time. onCreate reads the login record and the "groupid" extra, builds the views and asks
 * for page 1. After that, a pull on the header reloads from page 1, and scrolling near the bottom
 * asks for the next page. Every request goes through requestAGMemberList, and every reply lands in
 * mHandler, which replaces or extends mMemberlist, advances mPage, clears the refresh flags,
 * removes the footer and closes the pull header. isRequest stops paging once a reply fails or
 * brings no new members, and only a header refresh turns it back on.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.PLeaderMemberAdapter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.NewAGMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * 军团成员列表
 */
public class UyiAGMemberListActivity extends MyAcitvity {

    // 工具
    private MyDialog mMyDialog;

    // 数据
    private LoginEntity mLoginEntity;
    /**
     * Set only from a non-empty "groupid" extra; otherwise it stays null and is sent to the server
     * as null.
     */
    private String mGroupid;

    // 流程控制
    private int mPage = 1; // 页码,首页为1
    /**
     * Set while a next-page request is pending. It blocks both a second footer load and a header
     * refresh until mHandler clears it.
     */
    private boolean isFooterRefresh = false; // 是否正在刷新,true不能刷新;false可以刷新
    /**
     * Set while a reload from page 1 is pending. It tells mHandler to replace the list instead of
     * appending to it, and keeps the scroll listener from loading more in the meantime.
     */
    private boolean isHeaderRefresh; // 判断是否为顶部刷新

    // header
    private TextView titleTextView;// TOP title文字
    private Button leftBtn;// 左button

    // center
    private PLeaderMemberAdapter mAdapter;
    /**
     * Inflated once and reused; it is in the list only while a next-page request is in flight.
     */
    private View mLoadView; //加载更多
    private ListView mListView;
    private LinearLayout loading_layout;// 正在加载页面
    private RelativeLayout nodata_layout;// 无记录页面
    private TextView nodata_textview;// 无记录页面文字
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Cleared when a reply fails or a later page comes back empty, which stops further footer
     * loads; only a successful header refresh sets it again.
     */
    private boolean isRequest = true; // 是否有请求的数据

    // 流控制
    private boolean pauseOnScroll = false; // 滚动时是否暂停加载图片
    private boolean pauseOnFling = true; // 快速滑动时是否暂停加载图片

    // 数据
    public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();

    /**
     * activity的方法重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);

        mMyDialog = MyDialog.getInstance();

        // 获取用户信息
        mLoginEntity = DB_CommonData.getLoginInfo(this);

        // 获取军团信息
        getArmyGroupInfo();

        // 初始化
        init();

        // 第一次请求军团成员
        requestAGMemberList(1);
    }

    /**
     * 初始化
     */
    private void init() {
        // top
        topInit();
        // center内容布局加载
        centerInit();
    }

    private void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.armygroup_res_agmember2));
        titleTextView.getPaint().setFakeBoldText(true);

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

    }

    /**
     * center
     */
    private void centerInit() {

        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // default is false
        mPtrFrame.setPullToRefresh(false);
        // default is true
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // A header pull starts a reload only when no footer load is running. If one is running,
        // nothing is requested, and the header stays open until that load's reply calls
        // refreshComplete in mHandler.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

        });

        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        nodata_textview = (TextView) findViewById(R.id.nodata_textview);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        // Stays visible until the first reply reaches nodatashow.
        loading_layout.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.listView);
        // Adding the footer before setAdapter makes the ListView wrap the adapter for footers,
        // which older Android versions need before a footer can be added later. It is removed
        // right after, so the list starts without it.
        mListView.addFooterView(mLoadView);

        mAdapter = new PLeaderMemberAdapter(this, mMemberlist, mImageLoader);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadView);
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Loads more once the list holds more than two rows and fewer than two of
                        // them lie below the visible window. For example, 20 rows with the first
                        // visible at 10 and 9 visible leaves 20 - 19 = 1, which triggers. onScroll
                        // fires repeatedly, so the three flags keep this to one request at a time.
                        if (totalItemCount > 2 && ((totalItemCount - (firstVisibleItem + visibleItemCount)) < 2)) {
                            // 加载更多
                            if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
                                // Added as not selectable, so the loading row cannot be selected
                                // or clicked.
                                mListView.addFooterView(mLoadView, null, false);

                                onFooterRefresh();
                            }
                        }
                    }

                }));
        mListView.setOnItemClickListener(this);
        mListView.setCacheColorHint(-1);
        mListView.setDivider(null);

    }

    /**
     * ListView每Item的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Tapping your own entry shows a tip instead of opening a profile. Any other entry opens
        // MainMyInfoActivity for that member's user id, with "ismeinterface" set to false.
        if (!DB_CommonData.isCurrentLoginUserId(mMemberlist.get(position).userid)) {
            Intent intent = new Intent(UyiAGMemberListActivity.this, MainMyInfoActivity.class);
            intent.putExtra("ismeinterface", false);
            intent.putExtra("friendid", mMemberlist.get(position).userid);
            startActivity(intent);
        } else {
            // 查看用户信息提示
            MyDialog.getInstance().getToast(UyiAGMemberListActivity.this,
                    getString(R.string.system_res_lookuserinfo_tip));
        }
    }

    /**
     * 顶部刷新
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;

        // A reload always restarts at page 1, and mHandler replaces the list rather than appending
        // because isHeaderRefresh is set.
        mPage = 1;
        requestAGMemberList(mPage);
    }

    /**
     * 底部刷新
     */
    private void onFooterRefresh() {
        isFooterRefresh = true;

        // Requests mPage as it stands; mHandler advances it after each successful reply, so once
        // page 1 succeeds this asks for page 2.
        requestAGMemberList(mPage);
    }

    /**
     * 请求军团成员
     */
    private void requestAGMemberList(int mPage) {
        NewAGMemberListRq rq = new NewAGMemberListRq();
        // Without a logged-in user id, the user id, riches level and role are all sent as "-1".
        if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
            rq.richeslevel = mLoginEntity.richeslevel;
            rq.role = mLoginEntity.role;
        } else {
            rq.userid = "-1";
            rq.richeslevel = "-1";
            rq.role = "-1";
        }
        rq.groupid = mGroupid;
        rq.mypositon = "-1";// 不需要
        rq.type = "1";
        // The parameter shadows the mPage field, so the page sent is the argument: 1 for the first
        // load and for header refreshes, and the field's value for footer loads.
        rq.page = "" + mPage;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);

        // The reply comes back to mHandler with what = MSG_NEWAGMEMBERLIST_ACTION and a Parcelable
        // under the key "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION, rq);
    }

    /**
     * Built on the main thread with the activity, so replies are handled there and can touch the
     * views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SystemControllerUtil.getInstance(UyiAGMemberListActivity.this).shutdownKeybroad(
                            leftBtn);
                    mMyDialog.getProgressDialog(UyiAGMemberListActivity.this, null);
                    break;
                case HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION:
                    Bundle bundle2 = msg.getData();
                    NewAGMemberListRs mNewAGMemberListRs = bundle2
                            .getParcelable("result");
                    // A null reply counts as a failed request. A toast is shown, the list stays up
                    // or the empty page appears depending on whether members are already held, and
                    // paging stops.
                    if (mNewAGMemberListRs == null) {
                        mMyDialog.getToast(UyiAGMemberListActivity.this,
                                getString(R.string.system_setting_res_serverrequestfail));
                        // 没有列表数据
                        nodatashow(!mMemberlist.isEmpty());
                        isRequest = false;
                    } else if ("0".equals(mNewAGMemberListRs.result)) {
                        // 请求服务器失败
                        mMyDialog.getToast(UyiAGMemberListActivity.this, mNewAGMemberListRs.msg);
                        // 没有列表数据
                        nodatashow(!mMemberlist.isEmpty());
                        isRequest = false;
                    } else if ("1".equals(mNewAGMemberListRs.result)) {
                        // 存在列表数据
                        nodatashow(true);
                        // Advanced on every reply whose result is "1", even an empty one. After a
                        // header refresh of page 1 it becomes 2, ready for the next footer load.
                        mPage++;
                        if (isHeaderRefresh) {
                            // A fresh reload reopens paging that an earlier empty page closed.
                            isRequest = true;
                            if (mNewAGMemberListRs.memberlist != null && mNewAGMemberListRs.memberlist.size() > 0) {// 有数据
                                mMemberlist.clear();
                                mMemberlist.addAll(mNewAGMemberListRs.memberlist);
                            } else {// 没数据，显示没有任何数据
                                mMemberlist.clear();
                                // An empty first page from a header refresh swaps the list for the
                                // no-members text.
                                nodatashow(false);
                            }
                        } else {
                            if (mNewAGMemberListRs.memberlist != null && mNewAGMemberListRs.memberlist.size() > 0) {// 有数据
                                mMemberlist.addAll(mNewAGMemberListRs.memberlist);
                            } else {// 没数据
                                // An empty later page keeps what is shown and stops further footer
                                // loads.
                                isRequest = false;// 无新纪录，不请求
                            }
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // 重置标志
                    isHeaderRefresh = false;
                    // Both flags are cleared after every reply, success or failure, so the next
                    // scroll or pull can start a request.
                    isFooterRefresh = false;

                    // 若加载更多过程消息为了避免请求任务太快导致列表加上了footer，而且一直添加存在footer
                    if (null != mLoadView && mListView.getFooterViewsCount() > 0) {
                        mListView.removeFooterView(mLoadView);
                    }

                    // 下拉刷新完成
                    if (mPtrFrame != null) {
                        // Closes the pull header after every reply, including a footer reply that
                        // arrived while the header was held open.
                        mPtrFrame.refreshComplete();
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * 获取军团信息
     */
    private void getArmyGroupInfo() {
        Bundle groupBundle = getIntent().getExtras();
        String mgid = null;

        if (groupBundle != null) {
            mgid = groupBundle.getString("groupid");
            if (!TextUtils.isEmpty(mgid)) {
                // Only a non-empty extra is taken. Without one, mGroupid stays null and an error
                // toast is shown, but onCreate still goes on to request with that null group.
                mGroupid = mgid;
            }
        }

        // 判断其中是否有空的数据
        if (TextUtils.isEmpty(mGroupid)) {
            mMyDialog.getToast(UyiAGMemberListActivity.this,
                    getString(R.string.error_res_exception));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:// 关闭
                SystemControllerUtil.getInstance(UyiAGMemberListActivity.this).shutdownKeybroad(
                        leftBtn);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 没有数据的现实情况
     *
     * @param isshowlistview
     */
    private void nodatashow(boolean isshowlistview) {

        // true shows the list even when it is empty, and false shows the no-members text. Either
        // way the loading page is hidden, which ends the first-load state.
        if (isshowlistview) {// 显示列表
            nodata_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {// 不显示列表
            mListView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_textview.setText(getString(R.string.error_res_nopleadermember));
        }

        loading_layout.setVisibility(View.GONE);
    }
}
