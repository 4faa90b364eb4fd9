/*
 * Shows a paged, pull-to-refresh list of the members of one group and sends a request to hand the
 * commander role to the member picked in the list. The group comes from the "commissioninfo"
 * intent extra; without it the screen closes at once. Both network requests report back through
 * mHandler, which pages the member list, switches between the list, loading and no-data views, and
 * clears the refresh flags. The paging state (mPage, isHeaderRefresh, isFooterRefresh, isRequest)
 * is shared by the scroll listener, the pull-down handler and mHandler. Pressing OK with a member
 * selected sends the hand-over, and any reply to it closes the screen.
 */
package com.ixretix.uevideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.AGCommissionAdapter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AGHumanChangeRq;
import com.ixretix.uevideo.http.entity.AGHumanChangeRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * 指挥官权限移交
 */
public class UyiAGCommissionActivity extends MyAppAcitvity {

    /**
     * Footer row appended to the list only while a next page is loading; mHandler removes it when
     * the reply arrives.
     */
    private View mLoadView;
    /**
     * 用户信息
     */
    private LoginEntity mLoginEntity;
    /**
     * 集团成员对象实体
     */
    private NewAGMemberListRsEntity mAGMemberListRsEntity;
    /**
     * The adapter is built from this list, and mHandler changes it in place before calling
     * notifyDataSetChanged, so it is never replaced by a new list.
     */
    public ArrayList<NewAGMemberListRsEntity> mMemberlist = new ArrayList<NewAGMemberListRsEntity>();

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a header refresh and goes up by one
     * after every successful reply, even an empty one.
     */
    private int mPage = 1;
    /**
     * True while a load-more request is in flight; it blocks a second footer load and stops a
     * pull-down from starting a header request.
     */
    private boolean isFooterRefresh = false;
    private boolean isHeaderRefresh;
    /**
     * Cleared when a page comes back empty or a request fails, which stops further footer loads
     * until a header refresh sets it again.
     */
    private boolean isRequest = true;
    /** 公共对话框类 */
    private MyDialog mMyDialog;

    private LinearLayout loading_layout;
    private RelativeLayout nodata_layout;
    private TextView nodata_textview;

    //top
    /** 退出leftBtn */
    private TextView cancel_textview;
    /** 标题Title */
    private TextView topTitle;
    /** 保存rightBtn */
    private TextView ok_textview;

    //center
    private ListView mListView;
    private AGCommissionAdapter mAdapter;

    /**
     * Passed to PauseOnScrollListener, so image loading keeps running during a normal scroll and
     * pauses only during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        // Must be set before getCommissionInfo, which uses it to show the error toast.
        mMyDialog = MyDialog.getInstance();

        // May be null; both request builders fall back to "-1" ids in that case.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        getCommissionInfo();
        // 没有集团成员数据时页面已关闭
        if (mAGMemberListRsEntity == null) {
            // Without this return, init and the first request would run on a closing screen, and
            // requestAGHumanChangeList would dereference the null group entity.
            return;
        }
        //初始化widget控件
        init();

        // First load: neither refresh flag is set, so on success mHandler takes the append branch
        // and mPage becomes 2.
        requestAGHumanChangeList(mPage);
    }

    public void init() {
        topInit();
        centerInit();
    }

    private void topInit() {
        cancel_textview = (TextView) findViewById(R.id.leftBtn);
        // The width is given in dp and converted to pixels, so both side buttons keep the same
        // size on any screen density.
        cancel_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
        cancel_textview.setText(getString(R.string.util_cancel));
        cancel_textview.setBackgroundDrawable(null);
        cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
        cancel_textview.setOnClickListener(this);
        cancel_textview.setGravity(Gravity.CENTER);
        cancel_textview.setTextSize(14);

        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.armygroup_res_commission_commander));
        topTitle.getPaint().setFakeBoldText(true);

        ok_textview = (TextView) findViewById(R.id.rightBtn);
        ok_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
        ok_textview.setVisibility(View.VISIBLE);
        ok_textview.setText(getString(R.string.util_ok));
        ok_textview.setBackgroundDrawable(null);
        ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
        ok_textview.setOnClickListener(this);
        ok_textview.setGravity(Gravity.CENTER);
        ok_textview.setTextSize(14);
    }

    /**
     * 初始化下拉刷新和成员列表
     */
    private void centerInit() {
        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // Keeps the header shown while refreshing; it only closes when mHandler calls
        // refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setBackgroundResource(R.color.ue_myinfo_bg);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down during a footer load sends no request; the footer reply still calls
                // refreshComplete, which closes the header.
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
        loading_layout.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.listView);
        // Adding a footer before setAdapter makes the ListView wrap the adapter so footers can be
        // added later while scrolling; it is removed right away so nothing shows until a load
        // starts.
        mListView.addFooterView(mLoadView);
        mAdapter = new AGCommissionAdapter(this, mMemberlist, mImageLoader);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadView);
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more when fewer than 2 rows remain below the screen, e.g. 10 rows with
                // first 5 and 4 visible gives 10 - 9 = 1 < 2. Lists of 2 rows or fewer never
                // trigger it, and the flags stop overlapping loads.
                if ((totalItemCount > (2)) && (totalItemCount - (firstVisibleItem + visibleItemCount)) < (2) && !isFooterRefresh && !isHeaderRefresh && isRequest) {
                    mListView.addFooterView(mLoadView);
                    onFooterRefresh();
                }
            }
        }));

        mListView.setCacheColorHint(Color.WHITE);
        mListView.setDivider(null);
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // A header refresh always starts again from page 1, so mHandler replaces the list instead
        // of appending to it.
        mPage = (1);
        requestAGHumanChangeList(mPage);
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        // mPage was already advanced by the previous successful reply, so this asks for the page
        // after the last one shown.
        requestAGHumanChangeList(mPage);
    }

    public void requestAGHumanChangeList(int page) {
        NewAGMemberListRq rq = new NewAGMemberListRq();
        // With no login, or an empty user id, the user id, richeslevel and role are all sent as
        // "-1".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = (mLoginEntity.userid);
            rq.richeslevel = (mLoginEntity.richeslevel);
            rq.role = (mLoginEntity.role);
        } else {
            rq.userid = ("-1");
            rq.richeslevel = ("-1");
            rq.role = ("-1");
        }
        if (mLoginEntity != null) {
            rq.groupid = (mLoginEntity.groupid);
            rq.mypositon = (mLoginEntity.mypositon);
        }
        // Safe only because onCreate returns early when the group entity is null.
        rq.agid = (mAGMemberListRsEntity.agid);
        rq.type = ("4");
        rq.page = (page + "");

        rq.version = (UpdataVersionLogic.mCurrentVersion);
        rq.channelID = (LocalInformation.getChannelId(UyiAGCommissionActivity.this));
        rq.deviceid = (LocalInformation.getUdid(UyiAGCommissionActivity.this));

        // The reply comes back to mHandler with this what code, carrying the parsed response as a
        // parcelable under "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION, rq);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 显示加载中
                    loading_layout.setVisibility(View.VISIBLE);
                    break;
                case HttpConstantUtil.MSG_HUMANCHANGE_ACITON:
                    AGHumanChangeRs agHumanChangeRs = (AGHumanChangeRs) msg.getData().getParcelable("result");
                    if (agHumanChangeRs == null) {
                        mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else if ("0".equals(agHumanChangeRs.result)) {
                        mMyDialog.getToast(UyiAGCommissionActivity.this, agHumanChangeRs.msg);
                    } else if ("1".equals(agHumanChangeRs.result)) {
                        if (agHumanChangeRs.key != null) {
                            // Result code 101 is set only for result "1" with a non-null key;
                            // every other reply closes the screen without it.
                            setResult(101);

                            mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.armygroup_res_commission) + getString(R.string.armygroup_res_success));
                        }
                    }
                    // Whatever the reply, the progress dialog is closed and the screen finishes.
                    mMyDialog.closeProgressDialog(null);
                    finish();
                    break;
                case HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION:
                    NewAGMemberListRs newAGMemberListRs = (NewAGMemberListRs) msg.getData().getParcelable("result");
                    if (newAGMemberListRs == null) {
                        // A null reply and a "0" reply both show the no-data view and hide the
                        // loading view, unless a footer load fails after members were loaded.
                        // Either stops paging until a header refresh.
                        nodatashow(isFooterRefresh && !mMemberlist.isEmpty());
                        isRequest = false;
                        mMyDialog.closeProgressDialog(null);
                    } else if ("0".equals(newAGMemberListRs.result)) {
                        nodatashow(isFooterRefresh && !mMemberlist.isEmpty());
                        isRequest = false;
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(newAGMemberListRs.result)) {
                        // A success first shows the list; an empty header reply then switches back
                        // to the no-data view below.
                        nodatashow(true);
                        mPage++;
                        // A header reply replaces the list and turns paging back on; any other
                        // reply appends, and an empty page ends paging.
                        if (isHeaderRefresh) {
                            isRequest = true;
                            if (newAGMemberListRs.memberlist != null && newAGMemberListRs.memberlist.size() > 0) {
                                mMemberlist.clear();
                                mMemberlist.addAll(newAGMemberListRs.memberlist);
                            } else {
                                mMemberlist.clear();
                                nodatashow(false);
                            }
                        } else {
                            if (newAGMemberListRs.memberlist != null && newAGMemberListRs.memberlist.size() > 0) {
                                mMemberlist.addAll(newAGMemberListRs.memberlist);
                            } else {
                                isRequest = false;
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared after every member-list reply, whatever its result, so the next
                    // scroll or pull can start a new request.
                    isHeaderRefresh = false;
                    isFooterRefresh = false;
                    // Takes away the loading footer the scroll listener added; the count check
                    // stops a removal when none is attached.
                    if (mLoadView != null && mListView.getFooterViewsCount() > 0) {
                        mListView.removeFooterView(mLoadView);
                    }
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // extra here.
            return false;
        }
    });

    /**
     * 移交指挥官权限
     */
    private void requestAGHumanChange() {
        mHandler.sendEmptyMessage(1);
        AGHumanChangeRq rq = new AGHumanChangeRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = (mLoginEntity.userid);
        } else {
            rq.userid = ("-1");
        }

        rq.agid = (mAGMemberListRsEntity.agid);

        // onClick only calls this when getSelectPosition is 0 or more, and that position indexes
        // mMemberlist directly.
        rq.offuserid = (mMemberlist.get(mAdapter.getSelectPosition()).userid);
        if (mLoginEntity != null) {
            rq.groupid = (mLoginEntity.groupid);
        }
        // This request sends type "1", while the member-list request sends type "4".
        rq.type = ("1");
        rq.version = (UpdataVersionLogic.mCurrentVersion);
        rq.channelID = (LocalInformation.getChannelId(UyiAGCommissionActivity.this));
        rq.deviceid = (LocalInformation.getUdid(UyiAGCommissionActivity.this));

        new HttpMessage(mHandler, HttpConstantUtil.MSG_HUMANCHANGE_ACITON, rq);
    }

    /**
     * 获取传递过来的数据
     */
    private void getCommissionInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAGMemberListRsEntity = (NewAGMemberListRsEntity) bundle.get("commissioninfo");
        }
        if (mAGMemberListRsEntity == null) {
            mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.error_res_exception));
            // Also toasts and finishes when the extras exist but have no usable "commissioninfo"
            // entry.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.rightBtn:
                if (mAdapter != null) {
                    // A negative selection means no member has been picked, so a toast is shown
                    // and no request is sent.
                    if (mAdapter.getSelectPosition() >= 0) {
                        requestAGHumanChange();
                    } else {
                        mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.armygroup_res_notcommission));
                    }
                }

                break;
        }
    }

    /**
     * 显示提示
     *
     * @param flag true 代表有数据，不显示提示；false 代表没有数据
     */
    private void nodatashow(boolean flag) {
        // Both branches hide the loading view; only the no-data branch sets the message text.
        if (flag) {
            nodata_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_textview.setText(getString(R.string.find_no_one));
        }
        loading_layout.setVisibility(View.GONE);
    }

}
