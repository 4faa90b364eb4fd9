/*
 * Shows a paged, single-column list of text entries fetched from the server, in one of three modes
 * picked by the "type" extra: an honour list, a past-period review, or a member screen where one
 * row can be chosen and saved. onCreate reads the extras, builds the top bar and grid, then starts
 * a header refresh. Header and footer refreshes both call requestGetUserTextList, whose response
 * is posted to mHandler, which merges rows into mUserInfoList and then calls resetView. The flags
 * isHeaderRefresh, isFooterRefresh and isRequest, with mPage, are shared by the scroll listener,
 * the pull-to-refresh handler and mHandler, so that a footer load never starts while another load
 * runs and paging stops once the server has nothing more. In the third mode the save button sends
 * a change request through requestAGHumanChange, and on success the updated entity goes back to
 * the caller with result code 10002.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.GetUserTextListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AGHumanChangeRq;
import com.ixretix.uevideo.http.entity.AGHumanChangeRs;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetUserLisEntity;
import com.ixretix.uevideo.http.entity.GetUserTextListEntity;
import com.ixretix.uevideo.http.entity.GetUserTextListRq;
import com.ixretix.uevideo.http.entity.GetUserTextListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class GetUserTextListActivity extends MyAppAcitvity {

    // 顶部视图
    private View mTopView;
    private LinearLayout root_layout;
    private TextView nodata;
    private LinearLayout liveroom_loading_layout;

    private GridViewWithHeaderAndFooter mGridView;
    // 适配器
    private GetUserTextListAdapter mGetUserTextListAdapter;
    // 列表数据源
    private ArrayList<GetUserTextListEntity> mUserInfoList = new ArrayList<GetUserTextListEntity>();

    // 刷新控件
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * True from the start of a page-1 request until resetView runs after its response; while set,
     * the scroll listener will not start a footer load.
     */
    protected boolean isHeaderRefresh;
    /**
     * True while a next-page request is running; it also makes a pull-to-refresh gesture skip its
     * own request.
     */
    protected boolean isFooterRefresh = false;
    /**
     * Allows footer paging. It is cleared by a failed response, a result of "0" or an empty next
     * page, and set again only by a successful header refresh.
     */
    protected boolean isRequest = true;

    protected View mLoadView;
    private TextView titleTextView;
    private MyDialog mMyDialog;

    private Button leftBtn, rightBtn;
    private TextView cancel_textview, ok_textview, top_ranking_textview,
            topTitle;

    /**
     * Value "3" is the member screen with the cancel and save bar; it is also sent to the server
     * and to the adapter unchanged.
     */
    private String mType; // 1军团荣誉 2上期回顾
    private LoginEntity mLoginEntity;

    /**
     * Holds the page the next request will ask for: reset to 1 by a header refresh and incremented
     * after each successful response, so after the first page loads it is 2.
     */
    private int mPage = 1; // 页码默认1
    /**
     * The message code used to carry a list response from the network callback to mHandler.
     */
    private final int KEY_REQUEST_RESULT = 10001;
    private String mSign;
    /**
     * Keeps "-1" when the "groupid" extra is missing or empty.
     */
    private String mGroupid = "-1"; // 军团id
    private GetUserLisEntity mGetUserLisEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_grid_view_with_header_and_footer);
        mMyDialog = MyDialog.getInstance();
        // 获取登录信息
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        // Must run before init, because topInit and centerInit read mType and mGetUserLisEntity.
        getInitInfo();
        init();
        // 刷新当前数据
        onHeaderRefresh();
    }

    public void init() {
        topInit();
        centerInit();
    }

    @SuppressWarnings("deprecation")
    private void topInit() {
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        // 加载顶部
        mTopView = LayoutInflater.from(this).inflate(R.layout.top, null);
        // Index 0 puts the top bar above the grid and the overlays already in the root layout.
        root_layout.addView(mTopView, 0);

        // Types 1 and 2 share a back-button bar and differ only in title; any other type
        // (including a missing one) gets neither branch and keeps the layout's defaults.
        if ("1".equals(mType) || "2".equals(mType)) {
            titleTextView = (TextView) findViewById(R.id.topTitle);
            titleTextView.getPaint().setFakeBoldText(true);

            leftBtn = (Button) findViewById(R.id.leftBtn);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setBackgroundResource(R.drawable.top_btn_back);
            leftBtn.setOnClickListener(this);

            rightBtn = (Button) findViewById(R.id.rightBtn);
            rightBtn.setBackgroundResource(R.drawable.army_createarmy);
            rightBtn.setOnClickListener(this);

            if ("1".equals(mType))
                titleTextView.setText(getString(R.string.sociaty_res_thisperiod));
            else if ("2".equals(mType))
                titleTextView.setText(getString(R.string.sociaty_res_pastperiodreward));

        } else if ("3".equals(mType)) {
            // Type 3 reuses the leftBtn and rightBtn views as text buttons of fixed 60 dp width,
            // so onClick still receives them under those ids: left cancels, right saves.
            cancel_textview = (TextView) findViewById(R.id.leftBtn);
            cancel_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
            cancel_textview.setText(getString(R.string.util_cancel));
            cancel_textview.setBackgroundDrawable(null);
            cancel_textview.setTextColor(getResources().getColorStateList(
                    R.color.edit_cancel_textview_color));
            cancel_textview.setOnClickListener(this);
            cancel_textview.setGravity(Gravity.CENTER);
            cancel_textview.setTextSize(14);

            topTitle = (TextView) findViewById(R.id.topTitle);
            topTitle.setText(getString(R.string.userinfo_res_personalinfo));
            topTitle.getPaint().setFakeBoldText(true);

            ok_textview = (TextView) findViewById(R.id.rightBtn);
            ok_textview.getLayoutParams().width = DipUtils.dip2px(this, 60);
            ok_textview.setVisibility(View.VISIBLE);
            ok_textview.setText(getString(R.string.system_setting_save));
            ok_textview.setBackgroundDrawable(null);
            ok_textview.setTextColor(getResources().getColorStateList(
                    R.color.edit_save_textview_color));
            ok_textview.setOnClickListener(this);
            ok_textview.setGravity(Gravity.CENTER);
            ok_textview.setTextSize(14);
            // Overwrites the title set a few lines above with the entity's title, parsed as HTML.
            // This branch reads mGetUserLisEntity, so type 3 expects an "entity" extra.
            topTitle.setText(Html.fromHtml(mGetUserLisEntity.title));
        }
    }

    private void getInitInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An empty "type" is treated like a missing one, leaving mType null.
            String pt = bundle.getString("type", "");
            if (!TextUtils.isEmpty(pt))
                mType = pt;

            // A missing "sign" key yields "-1", but a key present with an empty value leaves mSign
            // null, and that null is what the request sends.
            String sign = bundle.getString("sign", "-1");
            if (!TextUtils.isEmpty(sign))
                mSign = sign;

            String groupid = bundle.getString("groupid", "");
            if (!TextUtils.isEmpty(groupid))
                mGroupid = groupid;

            mGetUserLisEntity = bundle.getParcelable("entity");
        }
    }

    // 加载center
    private void centerInit() {

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mGridView.setPadding(0, 0, 0, 0);
        // One column makes the grid behave as a plain list, so a click position maps directly to
        // an index in mUserInfoList.
        mGridView.setNumColumns(1);

        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        mGridView.addFooterView(mLoadView);
        // The footer stays hidden until the scroll listener starts a next-page load; resetView
        // hides it again.
        mLoadView.setVisibility(View.GONE);

        mGetUserTextListAdapter = new GetUserTextListAdapter(this, mUserInfoList, mType);
        mGridView.setAdapter(mGetUserTextListAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when at least two fewer than two items remain below the
                // visible window, e.g. 20 items, first visible 15, 4 visible gives 20 - 19 = 1,
                // which triggers a load. The totalItemCount > 2 check stops tiny or empty lists
                // from paging.
                if (totalItemCount > 2 && totalItemCount - (firstVisibleItem + visibleItemCount) < 2 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
                    mLoadView.setVisibility(View.VISIBLE);
                    onFooterRefresh();
                }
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
                // A pull during a footer load sends no request; the header is closed later by
                // resetView, which calls refreshComplete when the footer response arrives.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) findViewById(R.id.nodata);
        // Shows the loading overlay until the first response picks the grid or the no-data view.
        loadingResetShow(R.id.liveroom_loading_layout);

        if (mGetUserLisEntity != null) {
            if (mGetUserTextListAdapter != null) {
                // Passes the viewed member's agid and ismember to the adapter, so rows can be
                // drawn against the member's current values.
                mGetUserTextListAdapter.setAGId(mGetUserLisEntity.agid, mGetUserLisEntity.ismember);
            }
        }
    }


    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestGetUserTextList();
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Restarting at page 1 is what lets mHandler replace the list instead of appending to it.
        mPage = 1;
        requestGetUserTextList();
    }

    // 请求列表数据
    private void requestGetUserTextList() {
        GetUserTextListRq rq = new GetUserTextListRq();
        // Without a login record the request sends "-1" for both the user id and the password.
        if (mLoginEntity != null) {
            rq.userid = mLoginEntity.userid;
            rq.p = mLoginEntity.password;
        } else {
            rq.userid = "-1";
            rq.p = "-1";
        }

        rq.gid = mGroupid; // 军团id
        rq.type = mType; // 介绍信息类型 1荣誉榜 2上期回顾 3成员介绍

        if (mGetUserLisEntity != null) {
            rq.friendid = mGetUserLisEntity.userid; // 军团成员id
        } else {
            rq.friendid = "-1";
        }

        rq.sign = mSign;

        rq.devicetoken = CommonData.getUmUUID();
        rq.deviceid = LocalInformation.getUdid(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.page = "" + mPage; //页码
        // The callback ignores flag and content and forwards only the parsed entity. mHandler
        // casts it to GetUserTextListRs, and a null entity counts as failure.
        HttpRequest.getUserTextListRequest(rq,
                new ResponseListener() {

                    @Override
                    public void responseCallback(boolean flag, BaseEntity respone, String content) {
                        setUIHandler(KEY_REQUEST_RESULT, respone, 0);
                    }
                });
    }

    /**
     * Sends a change request for the member shown on this screen, using the agid and ismember of
     * the chosen row, and reports the outcome with toasts. A progress dialog stays up until the
     * reply is handled. onClick calls it only with type "1".
     */
    private void requestAGHumanChange(String type, GetUserTextListEntity tempInfoListEntity) {
        mMyDialog.getProgressDialog(this);
        AGHumanChangeRq rq = new AGHumanChangeRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
            rq.userid = mLoginEntity.userid; // 当前登录用户id
        else
            rq.userid = "-1";

        rq.agid = tempInfoListEntity.agid;
        rq.ismember = tempInfoListEntity.ismember;

        // With no entity, offuserid is left unset in the request.
        if (mGetUserLisEntity != null) {
            rq.offuserid = mGetUserLisEntity.userid; // 被操作用户ID
        }
        rq.groupid = mGroupid; // 军团id
        rq.type = type; // 1任命 2降职 3开除
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // The reply comes back as a Message with the given code, and the parsed response is stored
        // under "result" in its data Bundle.
        new HttpMessage(new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConstantUtil.MSG_HUMANCHANGE_ACITON:
                        AGHumanChangeRs rsObj = msg.getData().getParcelable("result");
                        if (rsObj == null) {
                            mMyDialog.getToast(GetUserTextListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                        } else {
                            // A result of "0" shows the server's own message. A result of "1" is
                            // then split on key.type. Only type 1 changes state here: it copies
                            // the chosen row's agid, ismember and titledes onto the entity and
                            // returns it to the caller.
                            if ("0".equals(rsObj.result)) {

                                mMyDialog.getToast(GetUserTextListActivity.this, rsObj.msg);
                            } else if ("1".equals(rsObj.result)) {
                                if (rsObj.key != null) {
                                    if ("1".equals(rsObj.key.type)) {
                                        Intent mIntent = new Intent();
                                        mGetUserLisEntity.agid = tempInfoListEntity.agid;
                                        mGetUserLisEntity.ismember = tempInfoListEntity.ismember;
                                        mGetUserLisEntity.content = tempInfoListEntity.titledes;
                                        mIntent.putExtra("entity", mGetUserLisEntity);
                                        GetUserTextListActivity.this.setResult(10002, mIntent);
                                        mMyDialog.getToast(GetUserTextListActivity.this, getString(R.string.armygroup_res_commission) + getString(R.string.armygroup_res_success));
                                        finish();
                                    } else if ("2".equals(rsObj.key.type)) {
                                        mMyDialog.getToast(GetUserTextListActivity.this, getString(R.string.armygroup_res_demotion) + getString(R.string.armygroup_res_success));
                                    } else if ("3".equals(rsObj.key.type)) {
                                        mMyDialog.getToast(GetUserTextListActivity.this, getString(R.string.armygroup_res_expel) + getString(R.string.armygroup_res_success));
                                    }
                                }

                            }
                        }
                        // Runs for every reply with this code, so the progress dialog closes on
                        // failure, on "0" and on success.
                        mMyDialog.closeProgressDialog(null);
                        break;
                }
                return false;
            }
        }), HttpConstantUtil.MSG_HUMANCHANGE_ACITON, rq);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity. All
     * list changes and view updates from list responses go through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == KEY_REQUEST_RESULT) {
                GetUserTextListRs rsObj = (GetUserTextListRs) msg.obj;
                if (rsObj == null) {
                    // On failure only a header refresh empties the list and shows the no-data
                    // view; a failed footer load keeps the rows already shown. Either stops
                    // paging until a successful header refresh.
                    if (isHeaderRefresh) {
                        mUserInfoList.clear();
                        loadingResetShow(R.id.nodata);
                    }
                    isRequest = false;
                } else {
                    // Result "0" means no data: on a header refresh the old rows are dropped and
                    // the no-data view shown, and in every case footer paging stops.
                    if ("0".equals(rsObj.result)) {
                        if (isHeaderRefresh) {
                            mUserInfoList.clear();
                            loadingResetShow(R.id.nodata);
                        }
                        isRequest = false;
                    } else if ("1".equals(rsObj.result)) {
                        loadingResetShow(R.id.gridView);
                        // Incremented before the branch below, so a header refresh that returned
                        // page 1 leaves mPage at 2 for the next footer load.
                        ++mPage;

                        if (isHeaderRefresh) {
                            isRequest = true; // 这个很重要，初始化是true关系到能否出发onfooter刷新
                            // A successful page 1 with no rows empties the list but still shows
                            // the grid, not the no-data view.
                            if (rsObj.list != null && rsObj.list.size() > 0) {
                                mUserInfoList.clear();

                                ArrayList<GetUserTextListEntity> tempInfoList = rsObj.list;
                                if (tempInfoList != null && tempInfoList.size() > 0) {
                                    for (int i = 0; i < tempInfoList.size(); i++) {
                                        GetUserTextListEntity tempInfoListEntity = tempInfoList.get(i);
                                        mUserInfoList.add(tempInfoListEntity);
                                    }
                                }
                            } else {
                                mUserInfoList.clear();
                            }

                            // Any returnkey object on page 1 is turned back into JSON with Gson
                            // and handed to WebJSNativeInvoke.invokebytype.
                            if (rsObj.returnkey != null) {
                                WebJSNativeInvoke webJSNativeInvoke = new WebJSNativeInvoke(GetUserTextListActivity.this);
                                webJSNativeInvoke.invokebytype(new Gson().toJson(rsObj.returnkey));
                            }
                        } else {
                            // Next pages are appended after the existing rows. An empty page is
                            // treated as the end of the list and stops further footer loads.
                            ArrayList<GetUserTextListEntity> tempInfoList = rsObj.list;
                            if (tempInfoList != null && tempInfoList.size() > 0) {
                                for (int i = 0; i < tempInfoList.size(); i++) {
                                    GetUserTextListEntity tempInfoListEntity = tempInfoList.get(i);
                                    mUserInfoList.add(tempInfoListEntity);
                                }
                            } else {
                                isRequest = false;
                            }
                        }
                    }
                }
                // Runs after every list response, including failures, so both refresh flags are
                // cleared and the footer and pull header close whatever the outcome.
                resetView();
            }
            return false;
        }
    });

    /**
     * Clearing both flags here is what lets the scroll listener and pull-to-refresh start the next
     * request. The adapter is notified after mUserInfoList changes in mHandler.
     */
    private void resetView() {
        isHeaderRefresh = false;
        isFooterRefresh = false;

        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (mGetUserTextListAdapter != null) {
            mGetUserTextListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches between the loading overlay, the no-data text, and neither (R.id.gridView). Any
     * other id falls back to the loading overlay.
     */
    private void loadingResetShow(int id) {
        switch (id) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The footer's position equals the list size, so this check ignores clicks on it as well
        // as any stale position.
        if (mUserInfoList != null && mUserInfoList.size() > position) {
            GetUserTextListEntity getUserTextLisEntity = mUserInfoList.get(position);

            if ("1".equals(mType)) {
                // Type 1 opens the tapped user's profile, except when that user is the one logged
                // in.
                if (!DB_CommonData.isCurrentLoginUserId(getUserTextLisEntity.userid)) {
                    Intent myInfoIntent = new Intent(this, MainMyInfoActivity.class);
                    myInfoIntent.putExtra("ismeinterface", false);
                    myInfoIntent.putExtra("friendid", getUserTextLisEntity.userid);
                    startActivity(myInfoIntent);
                }
            }
            // 以所选项的sign打开荣誉榜(type 1)
            else if ("2".equals(mType)) {
                // Opens another instance of this activity, keeping the current group id.
                Intent mIntent = new Intent(this, GetUserTextListActivity.class);
                mIntent.putExtra("type", "1");
                mIntent.putExtra("sign", getUserTextLisEntity.sign);
                mIntent.putExtra("groupid", mGroupid);
                startActivity(mIntent);
            } else if ("3".equals(mType)) {
                if (mGetUserTextListAdapter != null) {
                    // Type 3 only records the selection in the adapter; the save button sends it.
                    mGetUserTextListAdapter.setOnClickPosition(position);
                }

            }
        }
    }

    /**
     * Posts the object to mHandler, so a network callback's result is handled on mHandler's
     * thread; with zero delay it is queued to run as soon as possible.
     */
    private void setUIHandler(int what, Object obj, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This is also the cancel button in type 3, since it reuses the leftBtn view, so
            // cancelling finishes without setting a result.
            case R.id.leftBtn:
                finish();
                break;
            case R.id.rightBtn:
                if (mGetUserTextListAdapter != null) {
                    // The adapter returns -1 when no row has been chosen, and then only a toast is
                    // shown. Otherwise the chosen row is sent as a type "1" change request.
                    if (mGetUserTextListAdapter.getSelectPosition() != -1) {
                        try {
                            requestAGHumanChange("1", mUserInfoList.get(mGetUserTextListAdapter.getSelectPosition()));
                        } catch (Exception e) {

                        }
                    } else {
                        mMyDialog.getToast(this, getString(R.string.armygroup_res_notcommissionposition));
                    }
                }
                break;
        }
    }
}
