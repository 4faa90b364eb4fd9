/*
 * Builds a paged member list view for a group screen and keeps it filled from the server.
 * showHumanChangeLogic creates a main-looper Handler, inflates the layout, wires the views in init
 * and requests the first page. Every reply arrives on that Handler, which updates memberlist, the
 * page counter and the empty-state views. A pull-down refresh resets to page 1 and replaces the
 * rows, while scrolling near the end adds a footer and appends the next page. The two refresh
 * flags and isRequest keep a footer load from starting while another request is pending, and stop
 * paging once a page comes back empty.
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
import com.ixretix.uevideo.adapter.AGHumanChangeAdapter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.NewAGMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class AGHumanChangeLogic {
    private UyiAbovePLeaderActivity mActivity;
    private View mHumanChangeView;
    /**
     * Handed to the adapter when it is built; the Handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    public ArrayList<NewAGMemberListRsEntity> memberlist = new ArrayList<>();
    /**
     * Next page a footer load asks for. A header refresh resets it to 1, and each reply whose
     * result is "1" raises it by one, so after a refresh of page 1 succeeds the next footer load
     * requests page 2.
     */
    private int mPage = 1;
    private ListView mListView;
    private AGHumanChangeAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private Handler mHandler;
    /**
     * True from the moment a footer load is sent until any reply reaches the Handler; meanwhile it
     * blocks new footer loads and makes pull-down refreshes send nothing.
     */
    private boolean isFooterRefresh = false;
    /**
     * True while a pull-down refresh is pending; tells the Handler to replace the rows rather than
     * append, and blocks footer loads.
     */
    private boolean isHeaderRefresh = false;
    /*ListView是否停止加载，false为加载完成，true为没加载完成*/
    private boolean isRequest = true;
    private View mLoadView;
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    private RelativeLayout nodata_layout;
    private TextView nodata_textview;
    private LinearLayout loading_layout;
    /**
     * Passed to PauseOnScrollListener: image loading keeps running during touch scrolling and
     * pauses during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;

    /**
     * Returns a new instance on each call; nothing is shared between callers.
     */
    public static AGHumanChangeLogic getInstance() {
        return new AGHumanChangeLogic();
    }

    /**
     * Must be called before the other methods, since it sets the activity, login data and Handler
     * they use; returns the inflated view for the caller to show.
     */
    public View showHumanChangeLogic(UyiAbovePLeaderActivity activity) {
        mActivity = activity;
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(activity);
        // Bound to the main looper so replies can touch views; it must exist before init, which
        // posts message 1 to it.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 开始加载
                    case 1:

                        loading_layout.setVisibility(View.VISIBLE);

                        break;

                    // 成员列表返回
                    case HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION:
                        NewAGMemberListRs mAGMemberListRs = (NewAGMemberListRs) msg.getData().getParcelable("result");
                        if (mAGMemberListRs == null) {
                            // Passing !memberlist.isEmpty() keeps earlier rows on screen after a
                            // missing or "0" reply, and shows the no-data text only when nothing
                            // has been loaded yet.
                            nodatashow(!memberlist.isEmpty());
                            isRequest = false;
                            mMyDialog.closeProgressDialog(null);
                        } else if ("0".equals(mAGMemberListRs.result)) {
                            nodatashow(!memberlist.isEmpty());
                            isRequest = false;
                            mMyDialog.closeProgressDialog(null);
                        } else if ("1".equals(mAGMemberListRs.result)) {
                            nodatashow(true);
                            // The page only advances on result "1"; a null reply or "0" leaves
                            // mPage unchanged and stops footer loads until a header refresh.
                            mPage++;
                            // A refresh replaces the rows and re-enables paging; an empty refresh
                            // page clears the list and switches to the no-data view, overriding
                            // the nodatashow(true) above.
                            if (isHeaderRefresh) {
                                isRequest = true;
                                if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
                                    memberlist.clear();
                                    memberlist.addAll(mAGMemberListRs.memberlist);
                                } else {
                                    memberlist.clear();
                                    nodatashow(false);
                                }
                            } else {
                                // A footer load appends; an empty page means the end was reached,
                                // so isRequest is cleared and onScroll stops requesting.
                                if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
                                    memberlist.addAll(mAGMemberListRs.memberlist);
                                } else {
                                    isRequest = false;
                                }
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs for every reply, including null, "0" or any other result, so the
                        // flags and footer are reset and the next request can start.
                        isHeaderRefresh = false;
                        isFooterRefresh = false;
                        // The footer is only present after onScroll added it, so it is removed
                        // only when the list currently has one.
                        if (mLoadView != null) {
                            if (mListView.getFooterViewsCount() > 0) {
                                mListView.removeFooterView(mLoadView);
                            }
                        }

                        if (mPtrFrame != null) {
                            // Ends the pull-down animation; it is also called after footer loads.
                            mPtrFrame.refreshComplete();
                        }
                        break;
                }
                return false;
            }
        });
        mHumanChangeView = mActivity.getLayoutInflater().inflate(R.layout.activity_userlist, null);

        init();
        // A plain load with neither refresh flag set: a "1" reply appends to the still-empty list
        // and mPage becomes 2.
        requestAGHumanChangeList(mPage);
        return mHumanChangeView;
    }

    public void requestAGHumanChangeList(int page) {
        NewAGMemberListRq mAGMemberListRq = new NewAGMemberListRq();
        // A logged-in user sends id, level and role; with no login or an empty userid all three
        // become "-1".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mAGMemberListRq.userid = mLoginEntity.userid;
            mAGMemberListRq.richeslevel = mLoginEntity.richeslevel;
            mAGMemberListRq.role = mLoginEntity.role;
        } else {
            mAGMemberListRq.userid = "-1";
            mAGMemberListRq.richeslevel = "-1";
            mAGMemberListRq.role = "-1";
        }
        // groupid is left unset when there is no saved login, but is still sent when userid is
        // empty.
        if (mLoginEntity != null) {
            mAGMemberListRq.groupid = mLoginEntity.groupid;
        }
        mAGMemberListRq.mypositon = mActivity.getPosition();
        mAGMemberListRq.agid = mActivity.getAGId();
        mAGMemberListRq.type = "3";
        mAGMemberListRq.page = page + "";

        mAGMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
        mAGMemberListRq.channelID = LocalInformation.getChannelId(mActivity);
        mAGMemberListRq.deviceid = LocalInformation.getUdid(mActivity);

        // The reply comes back on mHandler under the same MSG_NEWAGMEMBERLIST_ACTION code, with
        // the response Parcelable stored as "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION, mAGMemberListRq);
    }

    private void init() {
        mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);

        mPtrFrame = (PtrClassicFrameLayout) mHumanChangeView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
                // A pull-down while a footer load is pending sends nothing; that pull is only
                // ended when the footer load's reply calls refreshComplete.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        mHumanChangeView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        nodata_layout = (RelativeLayout) mHumanChangeView.findViewById(R.id.nodata_layout);
        nodata_textview = (TextView) mHumanChangeView.findViewById(R.id.nodata_textview);
        loading_layout = (LinearLayout) mHumanChangeView.findViewById(R.id.loading_layout);
        // Message 1 only shows the loading view; loading_layout is already set above, so the
        // Handler can show it when the message is handled.
        mHandler.sendEmptyMessage(1);
        mListView = (ListView) mHumanChangeView.findViewById(R.id.listView);
        // The footer is added before setAdapter and removed right after; on older Android versions
        // a ListView only accepts footers added later if one was present when the adapter was set.
        mListView.addFooterView(mLoadView);
        mAdapter = new AGHumanChangeAdapter(AGHumanChangeLogic.this, mActivity, mLoginEntity, memberlist);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadView);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when more than two items exist and fewer than two lie below the last
                // visible one; e.g. total 20, first 12, visible 7 leaves 1, so a load starts.
                if (totalItemCount > 2 && ((totalItemCount - (firstVisibleItem + visibleItemCount)) < 2)) {
                    //执行刷新
                    if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
                        mListView.addFooterView(mLoadView);
                        onFooterRefresh();
                    }
                }
            }
        }));
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setDivider(null);
    }

    public void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestAGHumanChangeList(1);
    }

    /**
     * Uses mPage as it stands; the Handler advances it only after a "1" reply.
     */
    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestAGHumanChangeList(mPage);

    }

    /**
     * The parameter shadows the field: true shows the list and hides the no-data view, false does
     * the reverse with the error_nodata text; in both cases the loading view is hidden.
     */
    private void nodatashow(boolean isRequest) {
        if (!isRequest) {
            mListView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_textview.setText(mActivity.getString(R.string.error_nodata));
        } else {
            nodata_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        loading_layout.setVisibility(View.GONE);
    }
}
