/*
 * Shows a chat room's audience as a one-column pull-to-refresh grid that is loaded from the server
 * page by page. Pulling down calls onHeaderRefresh, which goes back to page 1, and scrolling near
 * the end calls onFooterRefresh; both send requestGetRoomAudList. The reply reaches mHandler on
 * the main looper as MSG_GETROOMAUDLIST_ACTION. The handler fills mAudienceLists, which the
 * adapter shares, advances mPage and posts messages 2 or 4 to update the audience count and
 * redraw. The flags isHeaderRefresh, isFooterRefresh and isRequest decide when a footer load may
 * start and when paging stops, and the look model picks the night or day background colours.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ChatRoomAudienceAdapter;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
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
import com.ixretix.uevideo.http.entity.GetRoomAudListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

/**
 * 观众列表页
 */
public class UyiAudienceFragment extends Fragment {


    // 观众列表
    private ArrayList<String> mAudienceLists = new ArrayList<String>();

    /**
     * Footer row shown while the next page loads; resetView and requestNoData hide it again.
     */
    protected View mLoadView = null;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Page number sent with the next request: onHeaderRefresh resets it to 1 and each "1" reply
     * increments it, so after page 1 arrives it holds 2.
     */
    protected int mPage = 1;// 当前页
    protected boolean isHeaderRefresh;// 是否下拉刷新
    protected boolean isFooterRefresh = false;// 是否上拉加载
    /**
     * Cleared when the server sets isend to "1", when a footer page comes back empty, or on any
     * failed reply; a successful header refresh sets it again.
     */
    protected boolean isRequest = true;// 是否可以请求分页

    protected LinearLayout liveroom_loading_layout;
    private TextView nodata;

    public ChatRoomAudienceAdapter mChatRoomAudienceAdapter;
    private PtrClassicFrameLayout mPtrFrame;

    private View mRootView;


    private Activity mActivity;
    private String mLevelType;
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRs;
    private CollectURLNameCallBack mCallBack;
    /**
     * Last audience count above 50 that was passed to the listener; it stays "0" until such a
     * count arrives.
     */
    private String mAudCount = "0";

    /**
     * The system recreates a fragment through the no-argument constructor, so every field starts
     * as null; onCreateView later fills mActivity from getActivity(), but the login info has
     * already been looked up with a null activity.
     */
    public UyiAudienceFragment() {
        this(null, null, null, null);
    }

    public UyiAudienceFragment(Activity mActivity, String mLevelType, ChatroomRsEntity mChatroomRs, CollectURLNameCallBack mCallBack) {
        this.mActivity = mActivity;
        this.mLevelType = mLevelType;
        // Login info is read only once, here; requestGetRoomAudList sends userid "-1" when it is
        // absent or empty.
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        this.mChatroomRs = mChatroomRs;
        this.mCallBack = mCallBack;
        // The handler is bound to the main looper, so HTTP replies and messages from
        // setHanlderMessage both run on the UI thread, where the views and the shared list may be
        // touched.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // MSG_GETROOMAUDLIST_ACTION is the request code passed to HttpMessage in
                    // requestGetRoomAudList; the parcelable "result" carries the parsed response.
                    case HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION:
                        Bundle data = msg.getData();
                        GetRoomAudListRs audListRs = data.getParcelable("result");
                        // A missing result and a result of "0" are handled the same way, as a page
                        // with no data.
                        if (audListRs == null) {
                            requestNoData();
                        } else if ("0".equals(audListRs.result)) {
                            requestNoData();

                        } else if ("1".equals(audListRs.result)) {
                            // The page advances before the list is checked, so the next footer
                            // load asks for the following page even when this one was empty.
                            mPage++;
                            // A header refresh replaces the rows; any other successful reply
                            // appends to them.
                            if (isHeaderRefresh) {
                                isRequest = true;
                                ArrayList<GetRoomAudListRsEntity> audLists = audListRs.list;
                                // The old rows are cleared only when the new first page has
                                // entries; an empty first page posts message 4 instead, which
                                // clears the list and redraws it.
                                if (audLists != null && audLists.size() > 0) {
                                    // 清空列表
                                    mAudienceLists.clear();
                                    for (int i = 0; i < audLists.size(); i++) {
                                        GetRoomAudListRsEntity audListRsEntity = audLists.get(i);
                                        optimizationAudienceList(audListRsEntity.nickname);
                                    }
                                } else {
                                    setHanlderMessage(4, null, 0);
                                }
                                // Jumps back to the top so the refreshed first page is in view.
                                mGridView.setSelection(0);
                            } else {
                                ArrayList<GetRoomAudListRsEntity> audLists = audListRs.list;
                                if (audLists != null && audLists.size() > 0) {
                                    for (int i = 0; i < audLists.size(); i++) {
                                        GetRoomAudListRsEntity audListRsEntity = audLists.get(i);
                                        optimizationAudienceList(audListRsEntity.nickname);
                                    }
                                } else {
                                    // An empty page during a footer load stops further paging.
                                    isRequest = false;
                                }
                            }
                            // On the last page, vcount is passed to setFakeUserCount if it is
                            // numeric, and resetAudList appends one visitor row after the real
                            // ones.
                            if ("1".equals(audListRs.isend)) {
                                isRequest = false;
                                if (!TextUtils.isEmpty(audListRs.vcount) && CommonData.isNumeric(audListRs.vcount)) {
                                    mChatRoomAudienceAdapter.setFakeUserCount(Integer.parseInt(audListRs.vcount));
                                }
                                resetAudList();
                            }
                            // resetView posts message 2 with pcount, which redraws the list and
                            // changes mAudCount only when pcount is above 50.
                            resetView(audListRs.pcount);
                        }
                        break;
                    // Message 1 updates the count without redrawing; message 2 also redraws.
                    case 1:
                        setAudListData((String) msg.obj, false);
                        break;
                    case 2:
                        // 设置观众人数
                        setAudListData((String) msg.obj, true);
                        break;
                    case 3:
                        // No request is sent from onCreateView, so a caller that posts message 3
                        // starts the frame's refresh from code instead of waiting for a pull.
                        mPtrFrame.autoRefresh(true, 200);
                        break;
                    case 4:
                        // Message 4 empties the list and reports a count of "0"; setAudListData
                        // redraws the list but keeps mAudCount for counts up to 50.
                        mAudienceLists.clear();
                        setAudListData("0", true);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; it does
                // nothing here because the Handler is not subclassed.
                return false;
            }
        });
    }

    public String getAudCount() {
        return mAudCount;
    }

    /**
     * timestamp is a delay in milliseconds for sendMessageDelayed, not a clock time; 0 posts the
     * message at once.
     */
    public void setHanlderMessage(int what, Object obj, long timestamp) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, timestamp);
    }

    /**
     * Counts of 50 or fewer, empty or non-numeric values leave mAudCount and the listener
     * unchanged; for example "120" sets mAudCount to "120" and reports it, while "30" only
     * redraws the list when isNotifi is set.
     */
    private void setAudListData(String vcount, boolean isNotifi) {
        // 在线人数
        int count = 0;
        // A null, empty or non-numeric count stays 0, which is below the threshold, so nothing is
        // reported.
        if (!TextUtils.isEmpty(vcount) && CommonData.isNumeric(vcount)) {
            count = Integer.parseInt(vcount);
        }
        if (count > 50) {
            mAudCount = "" + count;
            // 回调在线人数
            if (mPeopelChanged != null) mPeopelChanged.peopleNum(mAudCount);
        }
        if (isNotifi) {
            if (mChatRoomAudienceAdapter != null)
                mChatRoomAudienceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 默认添加一条数据。
     */
    private void resetAudList() {
        // The row has six fields split by "@userid" (the label twice, then 0, 1, 0, 1), the same
        // shape as server entries that optimizationAudienceList accepts with five or more fields.
        String string = mActivity.getString(R.string.chatroom_res_visitor);
        mAudienceLists.add(string + "@userid" + string + "@userid0@userid1@userid0@userid1");
    }

    /**
     * 重置界面
     */
    private void resetView(String count) {
        // Both flags are cleared so that the scroll listener may start the next footer load.
        isHeaderRefresh = false;
        isFooterRefresh = false;
        loadingResetShow(R.id.gridView);
        if (mLoadView != null)
            mLoadView.setVisibility(View.GONE);
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
        setHanlderMessage(2, count, 0);
    }

    /**
     * Re-posts the stored count as message 2, which redraws the adapter and, if the count is above
     * 50, reports it to the listener again.
     */
    public void notifyChangedAudList() {
        setHanlderMessage(2, mAudCount, 0);
    }

    /**
     * 优化观众列表显示的内容
     */
    private void optimizationAudienceList(String chatStr) {
        // The limit -1 keeps trailing empty fields, so "a@userid@userid@userid@userid" gives five
        // fields and is kept, while an entry with fewer than four separators is dropped.
        String[] chatStrLists = chatStr.split("@userid", -1);
        boolean isAddData = true;
        if (chatStrLists.length < 5) {
            isAddData = false;
        }

        if (isAddData) {
            mAudienceLists.add(chatStr);
        }
    }

    /**
     * 观众列表
     */
    private void requestGetRoomAudList() {
        GetRoomAudListRq mGetRoomAudListRq = new GetRoomAudListRq();
        // A missing user or room is sent as "-1" rather than left unset.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetRoomAudListRq.userid = mLoginEntity.userid;
        } else {
            mGetRoomAudListRq.userid = "-1";
        }
        if (mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)) {
            mGetRoomAudListRq.roomid = mChatroomRs.roomid;
        } else {
            mGetRoomAudListRq.roomid = "-1";
        }
        mGetRoomAudListRq.page = mPage + "";
        mGetRoomAudListRq.channelID = LocalInformation.getChannelId(mActivity);
        mGetRoomAudListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetRoomAudListRq.deviceid = LocalInformation.getUdid(mActivity);
        // HttpMessage is given mHandler and the action code, so its reply comes back to the
        // handler case for that code.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION, mGetRoomAudListRq);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mRootView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setBackgroundResource(R.drawable.list_01);

        mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setNumColumns(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);

        // The adapter holds mAudienceLists itself, so rows added or cleared in the handler appear
        // after notifyDataSetChanged.
        mChatRoomAudienceAdapter = new ChatRoomAudienceAdapter(mActivity, mLevelType, mChatroomRs, mAudienceLists, mCallBack);
        mChatRoomAudienceAdapter.setLookModel(lookModel);
        mGridView.setAdapter(mChatRoomAudienceAdapter);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // A list shorter than 15 rows never pages by scrolling; otherwise, for example, 20
                // rows with first visible 10 and 7 visible give lastInScreen 17, which leaves 3
                // rows (fewer than 4) and starts a footer load when no load is running and
                // isRequest is set.
                if (totalItemCount < 15) return;
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((totalItemCount - lastInScreen) < 4 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
                    mLoadView.setVisibility(View.VISIBLE);
                    onFooterRefresh();
                }
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.5f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(800);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                if (!isFooterRefresh) {
                    // A pull is ignored while a footer load is in flight, so the two loads cannot
                    // both change mPage and the list at once.
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) mRootView.findViewById(R.id.nodata);

        // All three calls in this class pass R.id.gridView, which hides both the loading and the
        // no-data overlays.
        loadingResetShow(R.id.gridView);

        // Only the night colours are applied at creation; the day colours are applied only through
        // changeLookModel.
        setViewShowStyle();

        return mRootView;
    }

    /**
     * Set through setLookModel before onCreateView so the adapter and the night style pick it up
     * when the views are built.
     */
    private String lookModel;

    public UyiAudienceFragment setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    /**
     * Runs both the night and the day style checks, and each recolours the backgrounds only if its
     * own mode matches; the adapter then redraws its rows with the new model.
     */
    public UyiAudienceFragment changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        setViewShowStyle();
        setDayViewShowStyle();
        if (mChatRoomAudienceAdapter != null) {
            mChatRoomAudienceAdapter.setLookModel(lookModel);
            mChatRoomAudienceAdapter.notifyDataSetChanged();
        }
        return this;
    }

    private void setViewShowStyle() {
        // Before onCreateView mRootView is null and nothing changes; any exception from the
        // resource lookup is swallowed and the old colours remain.
        try {
            if (mActivity != null && mRootView != null) {
                //  黑夜模式
                if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                    mRootView.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_night_color_242933));
                    mPtrFrame.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_night_color_242933));
                    mGridView.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_night_color_242933));
                }
            }
        } catch (Exception e) {

        }
    }

    private void setDayViewShowStyle() {
        try {
            if (mActivity != null && mRootView != null) {
                //  白天模式
                if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                    mRootView.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_color_f2f2f2));
                    mPtrFrame.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_color_f2f2f2));
                    mGridView.setBackgroundColor(MyApplicationProxy.getInstance().getApplication().getResources().getColor(R.color.ue_color_f2f2f2));
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 上拉加载更多
     */
    private void onFooterRefresh() {
        // The flag is set before the request is sent, so later scroll events do not start a second
        // footer load until resetView or requestNoData clears it.
        isFooterRefresh = true;
        requestGetRoomAudList();
    }

    /**
     * 下拉刷新
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Going back to page 1 makes the reply replace the list instead of appending to it.
        mPage = 1;
        requestGetRoomAudList();
    }

    private Handler mHandler;

    /**
     * 请求不到数据
     */
    private void requestNoData() {
        // A failure on the first page empties the list through message 4; a failure on a later
        // page keeps the rows already shown and only stops paging.
        if (mPage == 1) {
            setHanlderMessage(4, null, 0);
        }
        isHeaderRefresh = false;
        isFooterRefresh = false;
        isRequest = false;
        loadingResetShow(R.id.gridView);
        if (mLoadView != null)
            mLoadView.setVisibility(View.GONE);
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
    }

    /**
     * Picks which overlay is visible by view id: the loading layout, the no-data text, or neither
     * for the grid; any other id shows the loading layout.
     */
    private void loadingResetShow(int i) {
        switch (i) {
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives the audience count only when it is above 50, through setAudListData.
     */
    private UyiLiveInterface.PeopelChanged mPeopelChanged;

    public void setPeopelChanged(UyiLiveInterface.PeopelChanged mPeopelChanged) {
        this.mPeopelChanged = mPeopelChanged;
    }
}
