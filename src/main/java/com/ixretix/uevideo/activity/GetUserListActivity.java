/*
 * Shows a paged, single-column list of users fetched from the server, with pull-to-refresh at the
 * top and automatic loading of the next page near the bottom. Intent extras pick a list type, a
 * secondary type and a group id. These set the title and go into every request. Each response is
 * posted through a Handler onto the UI thread, where its result code decides whether rows are
 * replaced, appended or cleared and whether paging goes on. Two flags mark a pending header or
 * footer load; they gate new loads and are cleared together after every response. Tapping a row
 * opens that user's profile unless it is the signed-in user.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.GetUserListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetUserLisEntity;
import com.ixretix.uevideo.http.entity.GetUserListRq;
import com.ixretix.uevideo.http.entity.GetUserListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class GetUserListActivity extends MyAppAcitvity {
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    private Button leftBtn, rightBtn;
    private TextView titleTextView, top_ranking_textview, nodata;
    private LinearLayout root_layout;
    private View mTopView;
    private GetUserListAdapter mGetUserListAdapter;
    /**
     * Both stay null when the intent lacks the extra or it is empty. mType picks the title and
     * which rows are clickable and is sent as the request type; mGType is only handed to the
     * adapter.
     */
    private String mType, mGType;
    /*下拉刷新布局*/
    private PtrClassicFrameLayout mPtrFrame;
    /*下拉列表*/
    private GridViewWithHeaderAndFooter mGridView;
    /*下加载标记的layout*/
    protected View mLoadView;
    protected LinearLayout liveroom_loading_layout;
    /**
     * Passed to the adapter when it is built; the handler changes rows here in place and then
     * resetView notifies the adapter.
     */
    private ArrayList<GetUserLisEntity> mUserInfoList = new ArrayList<GetUserLisEntity>();
    /**
     * True from the start of a page-1 load until resetView. While set, a result "1" response
     * replaces rows instead of appending, and scrolling starts no footer load.
     */
    protected boolean isHeaderRefresh;
    /**
     * True while a next-page load is pending; it blocks both another footer load and a pull
     * refresh.
     */
    protected boolean isFooterRefresh = false;
    /**
     * Cleared when a response fails, returns "0" or brings an empty next page; only a header
     * refresh answered with result "1" sets it back to true.
     */
    protected boolean isRequest = true;//判断是否有下一页加载标志
    /**
     * Next page to request: starts at 1, reset to 1 by each header refresh, and raised by one
     * after each result "1" response, so after page 1 loads the next footer load asks for page 2.
     */
    private int mPage = 1;
    /**
     * Message code that setUIHandler posts and the handler checks before reading msg.obj as a
     * response.
     */
    private final int KEY_REQUEST_RESULT = 10001;
    /**
     * Sent as gid; stays "-1" unless the intent carries a non-empty groupid.
     */
    private String mGroupid = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_grid_view_with_header_and_footer);
        mMyDialog = MyDialog.getInstance();
        // Null when no login is stored, which makes requests send "-1" credentials.
        mLoginEntity = DB_CommonData.getLoginInfo(GetUserListActivity.this);
        // getInitInfo must run before init, because the title and the adapter read mType, mGType
        // and mGroupid; the first page is then fetched as a header refresh.
        getInitInfo();
        init();
        onHeaderRefresh();
    }


    /*初始化view*/
    public void init() {
        topInit();
        centerInit();
    }

    /*初始化顶部栏*/
    private void topInit() {
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        // The top bar is inflated and put at index 0 so it sits above the layout's own children,
        // and the findViewById calls below find its views only once it is attached.
        mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
        root_layout.addView(mTopView, 0);
        /******************************************************************/
        titleTextView = (TextView) findViewById(R.id.topTitle);

        // Types 1, 2 or 6, 3 or 4, 7 and 8 each choose a title; any other or null type leaves the
        // layout's default text.
        if ("1".equals(mType)) {
            titleTextView.setText(getString(R.string.sociaty_res_sociatyactor));
        } else if ("2".equals(mType) || "6".equals(mType)) {
            titleTextView.setText(getString(R.string.armygroup_res_new_member_check));
        } else if ("3".equals(mType) || "4".equals(mType)) {
            titleTextView.setText(getString(R.string.sociaty_res_numbermanage));
        } else if ("7".equals(mType)) {
            titleTextView.setText(getString(R.string.armygroup_res_agmember2));
        } else if ("8".equals(mType)) {
            titleTextView.setText(getString(R.string.armygroup_res_occroom));
        }
        titleTextView.getPaint().setFakeBoldText(true);
        /***********************************************************************************************************/
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        /*******************************************************************************************************/
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setBackgroundResource(R.drawable.army_createarmy);
        // Clicks from both buttons land in onClick, which acts only on the left button's id.
        rightBtn.setOnClickListener(this);
        /**************************************************************************************************************/
        top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
        top_ranking_textview.setText(getResources().getString(R.string.armygroup_res_hottype));
    }

    private void getInitInfo() {
        // Each extra replaces its field only when present and non-empty, so missing values keep
        // null for the types and "-1" for the group id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            String type = bundle.getString("type", "");
            if (!TextUtils.isEmpty(type)) {
                mType = type;
            }
            String gtype = bundle.getString("gtype", "");
            if (!TextUtils.isEmpty(gtype)) {
                mGType = gtype;
            }
            String groupid = bundle.getString("groupid", "");
            if (!TextUtils.isEmpty(groupid)) {
                mGroupid = groupid;
            }
        }
    }

    /*初始化列表*/
    private void centerInit() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mGridView.setPadding(0, 0, 0, 0);
        // One column with no spacing or padding makes the grid behave as a plain vertical list.
        mGridView.setNumColumns(1);
        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        // The footer is added before setAdapter and stays hidden until a next-page load starts.
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        mGetUserListAdapter = new GetUserListAdapter(this, mUserInfoList, mType, mGType, mGroupid);
        mGridView.setAdapter(mGetUserListAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts a next-page load once fewer than two items lie past the visible range;
                // for example 20 total, first visible 15 and 4 visible leaves 20 - 19 = 1, which
                // triggers. Lists of two items or fewer never trigger.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
                    // onScroll fires many times during a fling; the flags keep a second request
                    // from starting while one is pending, and isRequest stops requests after the
                    // last page.
                    if (!isFooterRefresh && !isHeaderRefresh) {
                        if (isRequest) {
                            mLoadView.setVisibility(View.VISIBLE);
                            onFooterRefresh();
                        }
                    }
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });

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
                // A pull during a pending footer load starts nothing; the header stays open until
                // that load's response reaches resetView, which calls refreshComplete.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) findViewById(R.id.nodata);
        // The loading indicator shows until the first response picks the empty text or the list.
        loadingResetShow(R.id.liveroom_loading_layout);
    }

    private void onFooterRefresh() {
        // Footer loads keep mPage as the last successful response left it.
        isFooterRefresh = true;
        requestGetUserList();
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Page 1 so the response replaces the rows; mPage becomes 2 only after this request
        // succeeds with result "1".
        mPage = 1;
        requestGetUserList();
    }

    private void requestGetUserList() {
        GetUserListRq rq = new GetUserListRq();
        // Credentials come from the stored login; without one, both user id and p are sent as
        // "-1".
        if (null != mLoginEntity) {
            rq.userid = mLoginEntity.userid;
            rq.p = mLoginEntity.password;
        } else {
            rq.userid = "-1";
            rq.p = "-1";
        }
        rq.gid = mGroupid;//战队Id, 默认-1
        rq.type = mType;//查询的类型
        rq.devicetoken = CommonData.getUmUUID();
        rq.deviceid = LocalInformation.getUdid(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        // The page goes out as a decimal string.
        rq.page = "" + mPage;//分页
        // The callback's result flag and key are ignored; only the entity is forwarded through the
        // handler, so the list and views are changed on the handler's thread whichever thread
        // calls back.
        HttpRequest.getUserListRequest(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean result, BaseEntity entity, String keyString) {
                setUIHandler(KEY_REQUEST_RESULT, entity, 0);
            }
        });
    }

    /**
     * Built during field initialization, so it is bound to the looper of the thread that
     * constructs the activity; setUIHandler queues every response here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == KEY_REQUEST_RESULT) {
                GetUserListRs mGetUserListRs = (GetUserListRs) msg.obj;
                if (null == mGetUserListRs) {
                    // On a failed footer load the current rows stay as they are; only a header
                    // refresh clears them and shows the empty text. Either stops paging until the
                    // next header refresh.
                    if (isHeaderRefresh) {
                        mUserInfoList.clear();
                        loadingResetShow(R.id.nodata);
                    }
                    isRequest = false;
                } else {
                    // Result "0" is handled like a null response: on a header refresh the rows
                    // clear and the empty text shows, and paging stops either way.
                    if ("0".equals(mGetUserListRs.result)) {
                        if (isHeaderRefresh) {
                            mUserInfoList.clear();//下拉刷新清除数据
                            loadingResetShow(R.id.nodata);
                        }
                        isRequest = false;
                    } else if ("1".equals(mGetUserListRs.result)) {
                        // Result "1" hides both the loading and empty views first; an empty page-1
                        // list turns the empty text back on below.
                        loadingResetShow(R.id.gridView);
                        // mPage advances only on result "1"; a null response or result "0" keeps
                        // the same page.
                        mPage++;
                        if (isHeaderRefresh) {
                            // The only place paging is turned back on, so after the last page only
                            // a new pull refresh can load more.
                            isRequest = true;
                            // A non-empty page 1 replaces the old rows; a null or empty list
                            // clears them and shows the empty text.
                            if (null != mGetUserListRs.list && mGetUserListRs.list.size() > 0) {
                                // 刷新
                                mUserInfoList.clear();//下拉刷新清除数据
                                ArrayList<GetUserLisEntity> mList = mGetUserListRs.list;
                                if (null != mList && mList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        mUserInfoList.add(mList.get(i));
                                    }
                                }
                            } else {
                                // 无数据
                                mUserInfoList.clear();//下拉刷新清除数据
                                loadingResetShow(R.id.nodata);
                            }
                            // A non-null returnkey is turned into JSON with Gson and passed to
                            // WebJSNativeInvoke.invokebytype; this happens only for header
                            // refreshes.
                            if (mGetUserListRs.returnkey != null) {
                                WebJSNativeInvoke invoke = new WebJSNativeInvoke(GetUserListActivity.this);
                                invoke.invokebytype(new Gson().toJson(mGetUserListRs.returnkey));
                            }
                        } else {
                            //加载下一页
                            ArrayList<GetUserLisEntity> mList = mGetUserListRs.list;
                            //返回的数据是空表示下一页没有数据
                            if (null != mList && mList.size() > 0) {
                                // Next-page rows are appended after the existing ones; a null or
                                // empty page ends paging.
                                for (int i = 0; i < mList.size(); i++) {
                                    mUserInfoList.add(mList.get(i));
                                }
                            } else {
                                isRequest = false;
                            }
                        }
                    }
                }
                // Runs for every response, including result codes other than "0" or "1", which
                // change no rows: flags clear, the footer hides, the pull header closes and the
                // adapter redraws.
                resetView();
            }
            return false;
        }
    });

    /*重置view*/
    private void resetView() {
        // Clearing both flags here is what lets the next scroll or pull start a new request.
        isHeaderRefresh = false;
        isFooterRefresh = false;
        if (null != mLoadView) {
            mLoadView.setVisibility(View.GONE);
        }
        if (null != mPtrFrame) {
            mPtrFrame.refreshComplete();
        }
        if (null != mGetUserListAdapter) {
            mGetUserListAdapter.notifyDataSetChanged();
        }
    }

    /*切换加载中、无数据与列表的显示*/
    private void loadingResetShow(int id) {
        // Only the loading layout and the empty text are toggled: the gridView id hides both,
        // nodata shows only the empty text, and any other id, the loading layout included, shows
        // only the loading indicator.
        switch (id) {
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Positions at or past the current row count are ignored.
        if (null != mUserInfoList && mUserInfoList.size() > position) {
            GetUserLisEntity mGetUserLisEntity = mUserInfoList.get(position);
            // Only types that also get a title open a profile; for any other type a tap does
            // nothing beyond the superclass handling.
            if ("1".equals(mType) || "2".equals(mType) || "3".equals(mType) || "4".equals(mType) || "6".equals(mType) || "7".equals(mType) || "8".equals(mType)) {//进入个人页面
                // The signed-in user's own row shows a toast instead of opening the profile.
                if (!DB_CommonData.isCurrentLoginUserId(mGetUserLisEntity.userid)) {//判断个人页面是不是自己
                    Intent mainIntent = new Intent(this, MainMyInfoActivity.class);
                    // The profile screen is opened for another user, identified by the row's
                    // userid.
                    mainIntent.putExtra("ismeinterface", false);
                    mainIntent.putExtra("friendid", mGetUserLisEntity.userid);
                    startActivity(mainIntent);
                } else {
                    mMyDialog.getToast(this, getString(R.string.system_res_lookuserinfo_tip));
                }
            }
        }
    }

    /*在UI线程使用handler发送消息*/
    private void setUIHandler(int what, Object obj, long delayMillis) {
        // Responses are sent with a delay of 0, so the message runs as soon as the handler's
        // looper reaches it.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The switch is on resultCode, not requestCode, so any returning activity that finishes
        // with 10002 updates a row.
        switch (resultCode) {
            case 10002:
                if (null == mGetUserListAdapter) {
                    return;
                }
                Bundle mBundle = intent.getExtras();
                if (null != mBundle) {
                    // The returned entity carries its own list position, which picks the row it
                    // replaces in place.
                    GetUserLisEntity mGetUserLisEntity = mBundle.getParcelable("entity");
                    if (null != mGetUserLisEntity) {
                        // Only positions of 0 or more are updated, the first row included. A
                        // position at or past the list size makes set throw
                        // IndexOutOfBoundsException.
                        if (mGetUserLisEntity.position >= 0) {
                            mUserInfoList.set(mGetUserLisEntity.position, mGetUserLisEntity);
                            mGetUserListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the left button is handled and finishes the activity; rightBtn clicks reach here as
        // well and do nothing beyond the superclass handling.
        switch (v.getId()) {
            case R.id.leftBtn://返回事件
                finish();
                break;
        }
    }
}
