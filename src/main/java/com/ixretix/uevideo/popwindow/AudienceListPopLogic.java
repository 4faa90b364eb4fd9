/*
 * Shows a bottom popup holding a pull-to-refresh, one-column list of a chat room's audience, and
 * pages that list from the server. showPopupWindow builds the views once and starts a refresh. A
 * pull reloads page 1 and scrolling near the end requests the next page, both through
 * requestGetRoomAudList, whose reply comes back to mHandler. The CallBack handler replaces or
 * extends mAudienceLists and drops malformed entries. On the last page it adds a visitor row and
 * the vcount, then posts message 2, which reports the count to IAudiencelistPopLogic and redraws
 * the adapter. isHeaderRefresh, isFooterRefresh and isRequest keep the two kinds of load from
 * overlapping and stop paging when nothing is left.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ChatRoomAudienceAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetRoomAudListRq;
import com.ixretix.uevideo.http.entity.GetRoomAudListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * The unqualified OnClickListener in showPopupWindow resolves to View.OnClickListener through this
 * superclass, and this object is the key given to setLastUpdateTimeRelateObject.
 */
public class AudienceListPopLogic extends View {
    // 观众列表数据
    public ChatRoomAudienceAdapter mChatRoomAudienceAdapter;
    private ArrayList<String> mAudienceLists = new ArrayList<String>();
    // 界面跟布局
    private View mView;
    // popupWindow信息
    private PopupWindow mPopupWindow;
    // activity传递进来的
    private Activity mActivity;
    // 观众列表类型
    private String mLevelType;
    /**
     * Footer spinner, shown while a scroll-triggered page load runs and hidden by resetView or
     * requestNoData.
     */
    protected View mLoadView = null;
    /**
     * Next page to request. A header refresh resets it to 1, and each successful reply adds 1, so
     * requests go page 1, then 2, and so on.
     */
    protected int mPage = 1;
    /**
     * True from onFooterRefresh until the reply is handled; it blocks further scroll loads and
     * stops a pull from starting its own request.
     */
    protected boolean isFooterRefresh = false;
    /**
     * True from onHeaderRefresh until the reply is handled; while it is set, scrolling starts no
     * page load.
     */
    protected boolean isHeaderRefresh;
    /**
     * Cleared when the last page is reached, a page comes back empty or a load fails, stopping
     * scroll paging until the next header refresh.
     */
    protected boolean isRequest = true;
    // 用户信息
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRs;

    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView;
    protected LinearLayout liveroom_loading_layout;
    private TextView nodata;

    //CallBack As LiveInterFace
    private UyiLiveInterface.IAudiencelistPopLogic mCallBack;
    // 当前类内消息处理handler
    private Handler mHandler;

    // 构造函数
    public AudienceListPopLogic(Activity act, String levelType, ChatroomRsEntity rs, UyiLiveInterface.IAudiencelistPopLogic interFace) {
        // The logged-in user is read only here, so a later login change is not seen. mHandler runs
        // on the main looper, so replies and posted messages are handled on the UI thread.
        super(act);
        this.mActivity = act;
        this.mLevelType = levelType;
        // 读取当前用户数据
        this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        // 赋值
        this.mChatroomRs = rs;
        // 赋值
        this.mCallBack = interFace;
        // 消息处理
        this.mHandler = new Handler(this.mActivity.getMainLooper(), new CallBack());
    }

    // 获取当前类实例
    public static AudienceListPopLogic getInstance(Activity act, String levelType, ChatroomRsEntity rs, UyiLiveInterface.IAudiencelistPopLogic interFace) {
        return new AudienceListPopLogic(act, levelType, rs, interFace);
    }

    /**
     * 显示在屏幕上
     *
     */
    public void showPopupWindow() {
        try {
            // Views are built only on the first call; later calls reshow the same popup and list.
            if (mPopupWindow == null) {
                mView = mActivity.getLayoutInflater().inflate(com.ixretix.uevideo.activity.R.layout.fragment_grid_view_with_header_and_footer, null);
                RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.content_layout);
                layout.setBackgroundResource(com.ixretix.uevideo.activity.R.color.ue_myinfo_bg);
                layout.getLayoutParams().height = DipUtils.dip2px(mActivity, 314);

                LinearLayout layout1 = (LinearLayout) mView.findViewById(com.ixretix.uevideo.activity.R.id.root_layout);
                layout1.setBackgroundResource(com.ixretix.uevideo.activity.R.color.list_transparent);
                // Must run before the popup is shown, since autoRefresh below and the handler
                // messages use the mPtrFrame, mGridView and adapter it assigns.
                setCurrentView(mView);
                mPopupWindow = new BasePopupWindow(mActivity);
                mPopupWindow.setContentView(mView);
                mPopupWindow.setOutsideTouchable(true);
                // A non-null background is what lets setOutsideTouchable dismiss the popup on an
                // outside tap on older Android versions.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置动画
                mPopupWindow.setAnimationStyle(com.ixretix.uevideo.activity.R.style.PopupChatroomUserinfo);

                // A listener that does nothing still makes the root layout clickable, so taps on
                // it are consumed there.
                layout1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // 显示PopupWindow
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            // Each show starts a refresh whose onRefreshBegin runs onHeaderRefresh, reloading page
            // 1.
            mPtrFrame.autoRefresh(true, 200);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentView(View view) {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(com.ixretix.uevideo.activity.R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setBackgroundResource(com.ixretix.uevideo.activity.R.drawable.list_01);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(com.ixretix.uevideo.activity.R.id.grid_view_with_header_and_footer);
        mGridView.setNumColumns(1); // 设置列数量=1
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        // 添加FooterView
        mLoadView = LayoutInflater.from(mActivity).inflate(com.ixretix.uevideo.activity.R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        //
        mChatRoomAudienceAdapter = new ChatRoomAudienceAdapter(mActivity, mLevelType, mChatroomRs, mAudienceLists, mCallBack);
        mGridView.setAdapter(mChatRoomAudienceAdapter);
        // 监听GridView的滚动
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
                // 接近列表底部且未在加载时，加载下一页
                int pageSize = 15;// 一页需要显示的数量
                // Loads only when the list holds at least a page and fewer than 4 items lie below
                // the visible window. Example: with 15 items, the first visible at 8 and 5
                // visible, 15 - 13 = 2 items remain, so the next page is requested.
                if ((totalItemCount >= pageSize) && (((totalItemCount - (firstVisibleItem + visibleCount)) < 4) && (isFooterRefresh == false))) {
                    // isRequest is off once the last page or an empty page has come back.
                    if (isRequest && !isHeaderRefresh) {
                        mLoadView.setVisibility(View.VISIBLE);
                        onFooterRefresh();
                    }
                }
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 阻尼数值
        mPtrFrame.setResistance(1.5f);
        // 头刷新高度设置
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1f);
        // 拖动释放速度
        mPtrFrame.setDurationToClose(200);
        // 刷新结束恢复速度
        mPtrFrame.setDurationToCloseHeader(800);
        // 是否为拖动刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新时是否保持头部显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // 设置刷新事件
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that begins while a footer load is outstanding starts no request of its
                // own.
                if (isFooterRefresh == false) {
                    // 下拉刷新：重置页面、发送请求
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

        });

        liveroom_loading_layout = (LinearLayout) view.findViewById(com.ixretix.uevideo.activity.R.id.liveroom_loading_layout);
        nodata = (TextView) view.findViewById(com.ixretix.uevideo.activity.R.id.nodata);
        // 页面加载显示
        loadingResetShow(com.ixretix.uevideo.activity.R.id.gridView);

    }

    /**
     * 设置handler让handler处理
     */
    public void setHanlderMessage(int what, Object obj, long millis) {
        // The message runs on the main looper after millis. With 0 it still waits in the queue, so
        // a message posted from inside handleMessage runs only after the current message finishes.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, millis);
    }

    private void setAudListData(String audienceNum, boolean isNeedRefresh) {
        // Passes the count string on to the live-room callback; isNeedRefresh also redraws the
        // adapter from mAudienceLists.
        if (mCallBack != null) {
            mCallBack.setAudListData(audienceNum, isNeedRefresh);
        }
        if (isNeedRefresh && mChatRoomAudienceAdapter != null) {
            mChatRoomAudienceAdapter.notifyDataSetChanged();
        }
    }

    private void resetAudList() {
        // Appended directly, without optimizationAudienceList. Split on "@userid" it gives six
        // segments: the visitor text twice, then 0, 1, 0, 1.
        mAudienceLists.add("" + mActivity.getString(com.ixretix.uevideo.activity.R.string.chatroom_res_visitor) + "@userid" + mActivity.getString(com.ixretix.uevideo.activity.R.string.chatroom_res_visitor) + "@userid0@userid1@userid0@userid1");
    }

    private void resetView(String pcount) {
        // Ends whichever refresh was running and hides the spinners, then posts message 2 so
        // pcount is reported and the list is redrawn on the next handler turn.
        isHeaderRefresh = false;
        isFooterRefresh = false;
        loadingResetShow(com.ixretix.uevideo.activity.R.id.gridView);
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        setHanlderMessage(2, pcount, 0);
    }

    /**
     * 优化数据列表（按@userid分割后少于5段的为无效用户，不显示）
     *
     * @param nickname 昵称（@userid@userid）
     */
    private void optimizationAudienceList(String nickname) {
        // Limit -1 keeps trailing empty segments. So "a@userid@userid@userid@userid" splits into 5
        // and is kept, while "a@useridb" splits into 2 and is dropped.
        boolean isEnable = nickname.split("@userid", -1).length < 5 ? false : true;
        if (isEnable) {
            mAudienceLists.add(nickname);
        }
    }

    private void onFooterRefresh() {
        // Set before the request because onScroll fires repeatedly while scrolling; this flag lets
        // only one load start.
        isFooterRefresh = true;
        requestGetRoomAudList();
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Page 1 means the reply replaces the list instead of adding to it.
        mPage = 1;
        requestGetRoomAudList();
    }

    /**
     * 请求观众列表
     */
    private void requestGetRoomAudList() {
        // Missing user or room ids are sent as "-1". CallBack reads the reply from a message with
        // what MSG_GETROOMAUDLIST_ACTION and the response under "result".
        GetRoomAudListRq rq = new GetRoomAudListRq();
        // 设置请求参数
        if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = "-1";
        }
        else {
            rq.userid = mLoginEntity.userid;
        }
        if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.roomid)) {
            rq.roomid = "-1";
        }
        else {
            rq.roomid = mChatroomRs.roomid;
        }
        rq.page = "" + mPage;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(mActivity);
        // 加载数据
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION, rq);
    }

    /**
     * 主界面中View的消失
     */
    public void dismiss() {
        // Does nothing if the popup was never shown; the views and list are kept, so a later
        // showPopupWindow reuses them.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 请求数据为空
     */
    private void requestNoData() {
        // Only an empty first page clears the list, through message 4; an empty later page keeps
        // the rows already shown. Paging then stays off until a successful header refresh.
        if (mPage == 1) {
            setHanlderMessage(4, null, 0);
        }
        isHeaderRefresh = false;
        isFooterRefresh = false;
        isRequest = false;
        loadingResetShow(com.ixretix.uevideo.activity.R.id.gridView);
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    private void loadingResetShow(int type) {
        // Each case picks which of the loading layout and the empty-data text is visible; the grid
        // case hides both, and unknown ids show the loading layout.
        switch (type) {
            // 加载视图
            case com.ixretix.uevideo.activity.R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;

            // 列表视图
            case com.ixretix.uevideo.activity.R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;

            // 无数据视图
            case com.ixretix.uevideo.activity.R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;

            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 消息处理回调类
     */
    private class CallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 设置观众人数，不刷新列表
                case 1:
                    // 获取列表数据
                    String audienceListData = (String) msg.obj;
                    setAudListData(audienceListData, false);
                    break;

                // 设置观众人数并刷新列表
                case 2:
                    // 获取列表数据
                    String audienceListData1 = (String) msg.obj;
                    setAudListData(audienceListData1, true);
                    break;

                // 自动刷新头部
                case 3:
                    // Restarts the refresh as showPopupWindow does; it needs mPtrFrame, so it only
                    // works after the popup has been built.
                    mPtrFrame.autoRefresh(true, 200);
                    break;

                // 设置观众列表数据为空
                case 4:
                    // Empties the rows and reports a count of "0", with a redraw.
                    mAudienceLists.clear();
                    setAudListData("0", true);
                    break;

                // 聊天室观众列表获取结果
                case HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION:
                    Bundle data = msg.getData();
                    GetRoomAudListRs rs = data.getParcelable("result");
                    // A missing response and result "0" both end as no data.
                    if (rs == null) {
                        requestNoData();
                    }
                    else if ("0".equals(rs.result)) {
                        requestNoData();
                    }
                    else if ("1".equals(rs.result)) {
                        // Incremented before the list is processed, so the next footer load asks
                        // for the following page: a header refresh of page 1 leaves mPage at 2.
                        mPage = mPage + 1;
                        // 判断刷新状况
                        if (isHeaderRefresh) {
                            // A successful header refresh turns paging back on after a last or
                            // empty page had turned it off.
                            isRequest = true;
                            if (rs.list.size() > 0) {
                                mAudienceLists.clear();
                                for (int i = 0; i < rs.list.size(); i++) {
                                    optimizationAudienceList(rs.list.get(i).nickname);
                                }
                            }
                            else {
                                // Clearing waits for message 4, which runs after this message, so
                                // the old rows stay until then.
                                setHanlderMessage(4, null, 0);
                            }
                            mGridView.setSelection(0);
                        }
                        else {
                            if (rs.list != null && rs.list.size() > 0) {
                                for (int i = 0; i < rs.list.size(); i++) {
                                    optimizationAudienceList(rs.list.get(i).nickname);
                                }
                            }
                            else {
                                // An empty later page means nothing more to load.
                                isRequest = false;
                            }
                        }
                        // 已是最后一页，停止继续加载
                        if ("1".equals(rs.isend)) {
                            // Last page: paging stops, a numeric vcount goes to setFakeUserCount,
                            // and the visitor row is appended after the real rows.
                            isRequest = false;
                            if (!TextUtils.isEmpty(rs.vcount) && CommonData.isNumeric(rs.vcount)) {
                                mChatRoomAudienceAdapter.setFakeUserCount(Integer.parseInt(rs.vcount));
                            }
                            resetAudList();
                        }
                        // Runs for every "1" reply, last page or not, so the count and the redraw
                        // always arrive through message 2.
                        resetView(rs.pcount);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, per the
            // Handler.Callback contract.
            return false;
        }
    }
}
