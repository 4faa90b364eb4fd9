/*
 * Lists a user's privileges in a pull-to-refresh grid and lets the owner pick one; the "type"
 * extra selects the mode: "3" pretty numbers, "4" cars, "5" cars offered when rewarding, "2"
 * gifts. onCreate reads extras, builds views, then binds the adapter and makes the first request;
 * onResume and pull refresh repeat it without the loading overlay. Every network call delivers its
 * reply to the shared handler by message code, which switches between loading, empty and grid
 * states through loadingResetShow and updates the adapter. In mode "5" a tapped item goes back to
 * the caller as the activity result.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.PrivilegeAdapter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetSinglePrivilegeListRq;
import com.ixretix.uevideo.http.entity.GetSinglePrivilegeRsEntity;
import com.ixretix.uevideo.http.entity.PrivilegeEntiry;
import com.ixretix.uevideo.http.entity.RewardCarListRq;
import com.ixretix.uevideo.http.entity.SetCurrentBuyCarRq;
import com.ixretix.uevideo.http.entity.SetCurrentBuyCarRs;
import com.ixretix.uevideo.http.entity.SetCurrentPrettyCodeRq;
import com.ixretix.uevideo.http.entity.SetCurrentPrettyCodeRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.LocalInformation;

/**
 * 会员特权的相关action，包括座驾（座驾展示，可选座驾，选择座驾）、美丽靓号（靓号展示，靓号选择）界面
 */

public class MyPrivateActivity extends MyAppAcitvity {

    private String type;
    private String title;
    private TextView titleTextView;
    private PtrClassicFrameLayout mPtrFrame;
    private GridView gridView;
    private Button leftBtn;
    private String userid;
    private boolean isself = false;
    private PrivilegeAdapter adapter;
    /**
     * Grid position of the last tapped item, stored before a set-current request so the reply
     * handler can update that row in the adapter.
     */
    private int currentSelectIndex;
    /**
     * Chooses between the activate and deactivate toasts after a successful set-current reply in
     * mode "3".
     */
    private boolean mIsCancel;
    private TextView mBuyNow;
    /**
     * Car id sent with the reward list request; "-1" when the extra is absent or empty.
     */
    private String mCarid;
    /**
     * Item returned to the caller in mode "5"; stays null until an available item is tapped.
     */
    private PrivilegeEntiry mSelectPrivilegeEntiry;
    private String mPrice;
    private TextView nodata;
    private LinearLayout liveroom_loading_layout;
    private MyDialog mMyDialog;
    /**
     * State code for loadingResetShow meaning data arrived; the other two codes it accepts are the
     * view ids themselves.
     */
    private final int LOADING_SUCCESS_STATE = 1;

    /**
     * Created on the main thread and receives every HttpMessage reply; the parsed response sits in
     * the message bundle under "result", and a null one is treated as a failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpConstantUtil.MSG_ACCOUNTINFOBYTYPE_ACTION: {//可选座驾/可选靓号列表数据处理
                    if (mPtrFrame != null) {
                        // Ends the pull header's spinner whether or not the reply is usable.
                        mPtrFrame.refreshComplete();
                    }
                    GetSinglePrivilegeRsEntity entity = msg.getData().getParcelable("result");
                    if (entity == null) {
                        loadingResetShow(R.id.nodata);
                    } else {
                        // Null, result "0", a null list or an empty list all show the empty view;
                        // only result "1" with at least one item, e.g. three cars, hides both
                        // overlays and hands the list to the adapter. Any other result leaves the
                        // views as they were.
                        if ("0".equals(entity.result)) {
                            loadingResetShow(R.id.nodata);
                        } else if ("1".equals(entity.result)) {
                            if (entity.list != null) {
                                if (entity.list.size() > 0) {
                                    loadingResetShow(LOADING_SUCCESS_STATE);
                                    adapter.setData(entity.list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadingResetShow(R.id.nodata);
                                }
                            } else {
                                loadingResetShow(R.id.nodata);
                            }
                        }
                    }
                }
                break;
                case HttpConstantUtil.MSG_SETCURRENTBUYCAR_ACTION: {//设置当前座驾接口返回
                    // The progress dialog was opened before the request, so it is closed first on
                    // every outcome.
                    mMyDialog.closeProgressDialog(null);
                    SetCurrentBuyCarRs rs = msg.getData().getParcelable("result");
                    if (rs == null) {
                        mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        // "0" shows the server's own message; "1" is success.
                        if ("0".equals(rs.result)) {
                            mMyDialog.getToast(MyPrivateActivity.this, rs.msg);
                        } else if ("1".equals(rs.result)) {
                            if (type.equals("3")) {
                                if (mIsCancel) {
                                    mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_unactivitysuccess));
                                } else {
                                    mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_activitysuccess));
                                }
                                adapter.updataGoodsNum(mIsCancel, currentSelectIndex);
                            } else if (type.equals("4")) {
                                mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.car_res_modifycurrentcarsuccess));
                                // The adapter is given the newly chosen position so the earlier
                                // selection's state changes, as in the mode "5" tap handling.
                                adapter.getBeforeSelectIndex(currentSelectIndex);
                            }
                        }
                    }
                }
                break;
                case HttpConstantUtil.MSG_SETCURRENTPRETTYCODE_ACTION: {//设置当前靓号接口返回
                    mMyDialog.closeProgressDialog(null);
                    SetCurrentPrettyCodeRs rs = msg.getData().getParcelable("result");
                    if (rs == null) {
                        mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        if ("0".equals(rs.result)) {
                            mMyDialog.getToast(MyPrivateActivity.this, rs.msg);
                        } else if ("1".equals(rs.result)) {
                            // This reply only updates the view in mode "3", the only mode whose
                            // taps send this request.
                            if (type.equals("3")) {
                                mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_activitysuccess));
                                adapter.updataGoodsNum(mIsCancel, currentSelectIndex);
                            }
                        }
                    }
                }
                break;
                case HttpConstantUtil.MSG_REWARDCARLIST_ACTION: {//打赏用户可选的座驾列表数据返回
                    // Reward list replies follow the same display rules as the privilege list
                    // above.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    GetSinglePrivilegeRsEntity entity = msg.getData().getParcelable("result");
                    if (entity == null) {
                        loadingResetShow(R.id.nodata);
                    } else {
                        if ("0".equals(entity.result)) {
                            loadingResetShow(R.id.nodata);
                        } else if ("1".equals(entity.result)) {
                            if (entity.list != null) {
                                if (entity.list.size() > 0) {
                                    loadingResetShow(LOADING_SUCCESS_STATE);
                                    adapter.setData(entity.list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadingResetShow(R.id.nodata);
                                }
                            } else {
                                loadingResetShow(R.id.nodata);
                            }
                        }
                    }
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprivate);
        // Order matters: initData sets the title and builds the adapter that iniView and bindData
        // use, and the grid must exist before bindData attaches the adapter.
        initData();
        iniView();
        bindData();
    }

    /**
     * 初始化参数数据
     */
    private void initData() {
        if (getIntent() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                // Absent keys default to empty strings and false; with no extras at all, the
                // fields keep their declared defaults.
                type = extra.containsKey("type") ? extra.getString("type") : "";//type = 3靓号；type = 4座驾
                title = extra.containsKey("title") ? extra.getString("title") : "";
                isself = extra.containsKey("isself") ? extra.getBoolean("isself") : false;
                userid = extra.containsKey("userid") ? extra.getString("userid") : "";
                mPrice = extra.containsKey("price") ? extra.getString("price") : "";
                mCarid = extra.containsKey("carid") ? extra.getString("carid") : "";
                // An empty or missing car id becomes "-1" before it is sent with the reward list
                // request.
                if (KOStringUtil.getInstance().isNull(mCarid)) {
                    mCarid = "-1";
                }
            }
        }
        // The adapter starts without data; the first successful list reply fills it.
        adapter = new PrivilegeAdapter(this, null, type, isNightModeEnaabled());
    }

    /**
     * 初始化控件
     */
    private void iniView() {
        mMyDialog = new MyDialog();
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(title);
        titleTextView.getPaint().setFakeBoldText(true);
        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) findViewById(R.id.nodata);
        mBuyNow = (TextView) findViewById(R.id.m_buy_now);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        gridView = (GridView) findViewById(R.id.grid_view_with_header_and_footer);
        /*为GridView的列表项的点击事件绑定事件监听器。*/
        gridView.setOnItemClickListener(this);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Drag resistance 1.7, refresh after pulling 1.2 times the header height, close animations
        // of 200 and 1000 ms; with pull-to-refresh off the refresh starts on release.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // Keeping the header open while refreshing lets refreshComplete in the handler close it
        // when the reply arrives.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
				/*刷新可选座驾列表数据*/
                if ("5".equals(type)) {
                    requestRewardCarListData(false);/*打赏用户可选的座驾列表数据*/
                } else if (isself || !"2".equals(type)) {
                    requestPrivilegeData(false);/*可选座驾/可选靓号列表数据*/
                } else {
                    // Another user's gifts are never requested, so the refresh is finished at once
                    // to keep the header from staying open.
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        // The buy button appears only in modes "3" and "4", each with its own background; its
        // click opens the pretty-number shop for "3" and the car list otherwise.
        if ("3".equals(type)) {
            Drawable patternDrawable = getResources().getDrawable(R.drawable.selector_cr_lianghao_normalx_bg);
            mBuyNow.setBackground(patternDrawable);
            mBuyNow.setVisibility(View.VISIBLE);
        }

        if ("4".equals(type)) {
            Drawable patternDrawable = getResources().getDrawable(R.drawable.selector_cr_zuojia_normal_bg);
            mBuyNow.setBackground(patternDrawable);
            mBuyNow.setVisibility(View.VISIBLE);
        }

        mBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(type)) {
                    startActivity(new Intent(MyPrivateActivity.this, BeautifulNumActivity.class));
                } else {
                    startActivity(new Intent(MyPrivateActivity.this, UyiGetBuyCarListActivity.class));
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads quietly on every resume, including the first one right after bindData, so the
        // list refreshes after returning from a buy screen; for type "5" this asks for the
        // reward list, and another user's gifts are not requested.
        if ("5".equals(type)) {
            requestRewardCarListData(false);
        } else if (isself || !"2".equals(type)) {
            requestPrivilegeData(false);
        }
    }

    /**
     * 初始化数据，请求网络并绑定数据
     */
    private void bindData() {
        gridView.setAdapter(adapter);
        // Another user's gifts are blocked locally: the spinner is hidden and the loading text
        // replaced, while the loading layout itself stays on screen.
        if (!isself && "2".equals(type)) {
            if (!isself && "2".equals(type)) {//他人的礼物不可查看
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.loading_tv)).setText("他人礼物不能查看");
            }
        } else if ("5".equals(type)) {
            // Only this first request passes true, so the loading overlay appears once; later
            // reloads keep the current grid visible.
            requestRewardCarListData(true);/*刷新打赏界面用户的可选座驾*/
        } else {
            requestPrivilegeData(true);/*刷新可选座驾/可选靓号列表数据*/
        }
    }

    /**
     * 刷新可选座驾/可选靓号列表数据
     */
    public void requestPrivilegeData(boolean showloading) {
        if (showloading) {
            loadingResetShow(R.id.liveroom_loading_layout);
        }
        GetSinglePrivilegeListRq rq = new GetSinglePrivilegeListRq();
        // An empty user id is replaced by "-1" in the field itself, so later requests from this
        // screen send "-1" too.
        if (TextUtils.isEmpty(userid)) {
            userid = "-1";
        }
        rq.userid = userid;
        rq.type = type;//3 靓号 4（座驾）
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        // HttpMessage gets the handler and this code; the handler case with the same code
        // processes the reply.
        new HttpMessage(handler, HttpConstantUtil.MSG_ACCOUNTINFOBYTYPE_ACTION, rq);
    }

    /**
     * 刷新打赏界面用户的可选座驾
     */
    private void requestRewardCarListData(boolean showloading) {
        if (showloading) {
            loadingResetShow(R.id.liveroom_loading_layout);
        }
        RewardCarListRq rq = new RewardCarListRq();
        if (TextUtils.isEmpty(userid)) {
            userid = "-1";
        }
        rq.userid = userid;
        // Unlike the privilege list, this request carries the car id and price passed in the
        // extras.
        rq.carid = mCarid;
        rq.price = mPrice;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(handler, HttpConstantUtil.MSG_REWARDCARLIST_ACTION, rq);
    }


    /**
     * The caller has already shown the progress dialog; the reply with code
     * MSG_SETCURRENTBUYCAR_ACTION closes it.
     */
    private void requestSetCurrentBuyCar(PrivilegeEntiry bean) {//设置当前座驾请求网络
        mMyDialog.getProgressDialog(MyPrivateActivity.this, null);
        SetCurrentBuyCarRq rq = new SetCurrentBuyCarRq();
        rq.userid = userid;
        rq.carid = bean.carid;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(handler, HttpConstantUtil.MSG_SETCURRENTBUYCAR_ACTION, rq);
    }

    /**
     * Sends the pretty-number kind taken from the tapped item's code, its mark and the cancel
     * flag; the reply is handled under MSG_SETCURRENTPRETTYCODE_ACTION.
     */
    private void requestSetCurrentPrettyCode(String type, String prettymark, String iscancel) {//设置当前靓号
        mMyDialog.getProgressDialog(MyPrivateActivity.this, null);
        SetCurrentPrettyCodeRq rq = new SetCurrentPrettyCodeRq();
        rq.userid = userid;
        rq.iscancel = iscancel;
        rq.type = "1";
        rq.type = type;
        rq.prettymark = prettymark;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(handler, HttpConstantUtil.MSG_SETCURRENTPRETTYCODE_ACTION, rq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn: {
                // The top back button returns the chosen reward car, if any, before closing, the
                // same as the hardware back key.
                setResultToPayStyleActivity();
                finish();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // Items are selectable only on the user's own list; taps on someone else's list do
        // nothing.
        if (isself) {
            currentSelectIndex = position;
            PrivilegeEntiry bean = (PrivilegeEntiry) adapter.getItem(currentSelectIndex);//点击的item位置
            if (type.equals("3")) {//靓号
                String prettycode = bean.prettycode;
                if (!TextUtils.isEmpty(prettycode)) {
                    // The -1 limit keeps trailing empty segments, and at least three segments are
                    // needed; e.g. "x-y-1" gives codes[2] "1", which sends a set-current request
                    // with that kind unless the item is already selected, while "x-y-2" only shows
                    // a toast.
                    String[] codes = prettycode.split("-",-1);
                    if (codes.length > 2) {
                        if (bean.isexpire.equals("1")) {//可用
                            if (codes[2].equals("1") || codes[2].equals("0")) {
                                if ("0".equals(bean.isselect)) {//如果该靓号不处于选择状态
                                    mMyDialog.getProgressDialog(MyPrivateActivity.this, null);
                                    requestSetCurrentPrettyCode(codes[2], bean.prettymark, "0");
                                }
                            } else if (codes[2].equals("2")) {
                                mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_pretty_code_toast));
                            }
                        } else if (bean.isexpire.equals("2")) {//已过期
                            mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_privilege_pastdata));
                        }
                }
                }
            } else if (type.equals("4")) {//座驾
                if (bean.isexpire.equals("1")) {//可用
                    mMyDialog.getProgressDialog(MyPrivateActivity.this, null);
                    // Available cars are set as current at once; the adapter changes only after a
                    // successful reply.
                    requestSetCurrentBuyCar((PrivilegeEntiry) adapter.getItem(currentSelectIndex));
                } else if (bean.isexpire.equals("2")) {//已过期
                    mMyDialog.getToast(MyPrivateActivity.this, getString(R.string.userinfo_res_privilege_pastdata));
                }
            } else if ("5".equals(type)) {//打赏座驾
                if (bean.isexpire.equals("1")) {//可用
                    // In reward mode the choice stays local: the item is remembered, marked in the
                    // adapter and returned to the caller without any request; expired items are
                    // ignored.
                    mSelectPrivilegeEntiry = bean;
                    adapter.getBeforeSelectIndex(currentSelectIndex);//更改前一次选中的状态
                    setResultToPayStyleActivity();
                    finish();
                } else if (bean.isexpire.equals("2")) {//已过期

                }
            }
        }
    }

    private void loadingResetShow(int stateCode) {
        // Any other code leaves both views unchanged.
        switch (stateCode) {
            case LOADING_SUCCESS_STATE: {//成功
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
            }
            break;
            case R.id.liveroom_loading_layout: {//显示加载框
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            }
            break;
            case R.id.nodata: {//显示没有数据布局
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    private void setResultToPayStyleActivity() {
        if ("5".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("entity", mSelectPrivilegeEntiry);
            // Only mode "5" returns a result, under code 10099; leaving without a pick sends a
            // null entity.
            setResult(10099, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the base class handles back, and repeats of a held key do not
        // set it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResultToPayStyleActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
