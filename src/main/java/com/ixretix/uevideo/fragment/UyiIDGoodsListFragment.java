/*
 * Shows a single-column grid of goods fetched from the server, keeps it current, and sends join
 * requests for single items. Every request is sent through HttpMessage with mHandler as the
 * target, and each reply is handled in mHandler under its message code. List replies rewrite
 * mGetIDGoodsInfoList in place; the adapter was given that same list in onCreateView. Join replies
 * find their row through mCurrentJoinPosition, which immediatelyJoin records before sending, and
 * patch that item and its visible row. While the fragment is visible, a self-rescheduling message
 * 1 polls the list every five seconds, and a layout listener scrolls the row being edited above
 * the soft keyboard.
 */
package com.ixretix.uevideo.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.LoginActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiBandingStatusActivity;
import com.ixretix.uevideo.activity.UyiIDGoodsActivity;
import com.ixretix.uevideo.adapter.IDGoodsListAdapter;
import com.ixretix.uevideo.callback.JoinSnatchTreasureCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.GetIDingListV7Rq;
import com.ixretix.uevideo.http.entity.GetIDingListV7Rs;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRq;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRs;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * Implements JoinSnatchTreasureCallBack and passes itself to the adapter, so the adapter's join
 * and scroll events arrive in immediatelyJoin and smoothScroll.
 */
public class UyiIDGoodsListFragment extends Fragment implements JoinSnatchTreasureCallBack {

    /* 主界面·活动 */
    private UyiIDGoodsActivity mActivity;
    /* 界面内视图 */
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Empty-state text. Only loadingResetShow switches it between visible and gone.
     */
    private TextView nodata;
    /**
     * Loading layout shown from onCreateView until the first list reply. It is switched together
     * with nodata in loadingResetShow.
     */
    protected LinearLayout liveroom_loading_layout;// 加载中显示的布局
    /* 数据源 */
    private IDGoodsListAdapter mIDGoodsListAdapter;
    // 全部夺宝商品Info
    private ArrayList<GetIDGoodsInfoEntity> mGetIDGoodsInfoList = new ArrayList<GetIDGoodsInfoEntity>();
    //用户信息Info
    private LoginEntity mLoginEntity;
    //列表底部加载布局
    protected View mLoadView;
    //夺宝 对话框工具
    private MyDialog mMyDialog;
    //手势下拉
    private PtrClassicFrameLayout mPtrFrame;

    // 线程传值
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the handler's thread for list replies, join replies and the polling tick (what
        // == 1). It returns false in every case.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                /*
                 * 获取夺宝商品列表
                 */
                case HttpConstantUtil.MSG_GETIDINGLISTV7_ACTION:
                    // A null parcel counts as a failed request: the list is emptied and the empty
                    // state is shown.
                    GetIDingListV7Rs mGetIDingListV1Rs = msg.getData().getParcelable("result");
                    if (mGetIDingListV1Rs == null) {
                        // Clearing in place empties the shared list, so the adapter shows no rows
                        // once resetView notifies it.
                        if (mGetIDGoodsInfoList.size()>0){
                            mGetIDGoodsInfoList.clear();
                        }
                        loadingResetShow(R.id.nodata);
                    } else {
                        if (mGetIDingListV1Rs.result.equals("0")) {
                            //暂无夺宝数据
                            if (mGetIDGoodsInfoList.size()>0){
                                mGetIDGoodsInfoList.clear();
                            }
                            loadingResetShow(R.id.nodata);

                        } else if ("1".equals(mGetIDingListV1Rs.result)) {
                            // Result "1" hides both the loading and empty views. Any result other
                            // than "0" or "1" leaves the list and the views as they were, but
                            // resetView still runs.
                            loadingResetShow(R.id.gridView);
                            // Passes the flag stored by the most recent requestGetIDGoodsList
                            // call. A poll in between resets it to false.
                            mIDGoodsListAdapter.clearEdited(isGestureRefresh);//清除列表项的编辑状态
                            // The contents are replaced element by element, so the list object
                            // held by the adapter keeps its identity. An empty or missing server
                            // list simply empties it.
                            if (mGetIDingListV1Rs.list != null && mGetIDingListV1Rs.list.size() > 0) {
                                mGetIDGoodsInfoList.clear();
                                ArrayList<GetIDGoodsInfoEntity> mList = mGetIDingListV1Rs.list;
                                if (mList != null && mList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        mGetIDGoodsInfoList.add(mList.get(i));
                                    }
                                }
                            } else {
                                mGetIDGoodsInfoList.clear();
                            }

                        }
                    }
                    // Runs for every list reply. It hides the footer, ends a running
                    // pull-to-refresh and redraws the grid from the updated list.
                    resetView();
                    break;
                // A join reply applies to the row at mCurrentJoinPosition, which immediatelyJoin
                // set when the request was sent.
                case HttpConstantUtil.MSG_JOINIDGOODS_ACTION:
                    JoinIDGoodsRs mJoinAuontionRs = msg.getData().getParcelable("result");
                    // The list may have been replaced by a poll since the request went out. When
                    // the recorded position is now past the end, the handler stops before touching
                    // any item.
                    if (mGetIDGoodsInfoList == null || mGetIDGoodsInfoList.size() <= mCurrentJoinPosition) {
                        return false;
                    }
                    // Exceptions anywhere in the reply handling are swallowed, and execution falls
                    // through to closing the progress dialog.
                    try {
                        final GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = mGetIDGoodsInfoList.get(mCurrentJoinPosition);
                        if (mJoinAuontionRs == null) {
                            if (isAdded()) {
                                // 网络或接口异常
                                mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_joinresultconfirm));
                            }
                        } else if (mJoinAuontionRs.result.equals("0")) {
                            // 失败
                            if ("2".equals(mJoinAuontionRs.type)) {
                                // A non-empty dialog_des takes precedence over des as the dialog
                                // text.
                                String des = mJoinAuontionRs.des;
                                if (!TextUtils.isEmpty(mJoinAuontionRs.dialog_des)) {
                                    des = mJoinAuontionRs.dialog_des;
                                }
                                // Confirming this dialog opens PayStyleActivity.
                                mMyDialog.getAlertDialog(getActivity(), getString(R.string.chatroom_res_notaccount),  des, null, true, new UyiCommonCallBack() {
                                    @Override
                                    public void commonCallback(boolean isClick, String msg, String type) {
                                        if (isClick) {
                                            startActivity(new Intent(getActivity(), PayStyleActivity.class));
                                        }
                                    }
                                });
                            } else {
                                // Every failure type other than "2" only shows the server's msg as
                                // a toast.
                                mMyDialog.getToast(getActivity(), mJoinAuontionRs.msg);
                            }

                        } else if ("1".equals(mJoinAuontionRs.result)) {
                            // 成功
                            final JoinIDGoodsRsEntity entity = mJoinAuontionRs.key;
                            // ordertype chooses the follow-up. "1" applies the result. "2" and "4"
                            // offer to resend with a server-supplied count. "3" leads to
                            // UyiBandingStatusActivity.
                            if (entity != null) {// 参与成功
                                // The fields are copied onto the existing list item, so later
                                // adapter redraws show the new values without a refetch.
                                if ("1".equals(entity.ordertype)) {
                                    mGetIDGoodsInfoEntity.status = entity.status;
                                    mGetIDGoodsInfoEntity.goodsdes = entity.goodsdes;
                                    mGetIDGoodsInfoEntity.idcount = entity.idcount;
                                    mGetIDGoodsInfoEntity.total = entity.total;
                                    mGetIDGoodsInfoEntity.difference = entity.difference;
                                    mGetIDGoodsInfoEntity.ratio = entity.ratio;
                                    mGetIDGoodsInfoEntity.rewardcode = entity.rewardcode;
                                    mGetIDGoodsInfoEntity.pcount = entity.pcount;
                                    // Updates only the on-screen row directly. No
                                    // notifyDataSetChanged is issued here.
                                    setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
                                    if (mLoginEntity != null) {
                                        mLoginEntity.myGold = entity.myGold;
                                        mLoginEntity.myIntegral = entity.myIntegral;
                                        // Stores the returned gold and integral balances back in
                                        // the login record.
                                        mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                    }
                                    mMyDialog.getToast(mActivity, mJoinAuontionRs.des);

                                } else if ("2".equals(entity.ordertype)) {
                                    Resources res = getResources();
                                    // Builds the confirmation message from the server's proposed
                                    // count, entity.count.
                                    String msg1 = String.format(res.getString(R.string.indiana_res_buymorethansurplus), entity.count);
                                    mMyDialog.getAlertDialog(mActivity, getString(R.string.indiana_res_buyconfirm), msg1, null, true, new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isClick, String msg, String _type) {
                                            if (isClick) {
                                                // Resends only when the count parses above zero. For
                                                // example, "3" resends for three, and "0" shows the
                                                // at-least-one toast.
                                                if (Integer.parseInt(entity.count) > 0) {
                                                    // mCurrentJoinPosition is left unchanged, so the
                                                    // reply to this resend updates the same row.
                                                    requestJoinIDGoods(entity.count, mGetIDGoodsInfoEntity);
                                                } else {
                                                    mMyDialog.getToast(mActivity, getString(R.string.indiana_res_buyleastone));
                                                }
                                            }
                                        }
                                    });

                                } else if ("3".equals(entity.ordertype)) {
                                    mMyDialog.getAlertDialog(mActivity, getString(R.string.indiana_res_unbandingphone), new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isClick, String msg, String _type) {
                                            if (isClick) {
                                                startActivity(new Intent(getActivity(), UyiBandingStatusActivity.class));
                                            }
                                        }
                                    });
                                } else if ("4".equals(entity.ordertype)) {
                                    String d_title = entity.d_title;
                                    String d_content = entity.d_content;
                                    if (!TextUtils.isEmpty(entity.dialog_des)) {
                                        d_content = entity.dialog_des;
                                    }
                                    mMyDialog.getAlertDialog(getActivity(), d_title, d_content, null, true, new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isClick, String msg, String _type) {
                                            if (isClick) {
                                                if (Integer.parseInt(entity.count) > 0) {
                                                    requestJoinIDGoods(entity.count, mGetIDGoodsInfoEntity);
                                                } else {
                                                    mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_buyleastone));
                                                }
                                            }
                                        }
                                    });
                                }

                            } else {
                                // 网络或接口异常
                                mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_joinresultconfirm));
                            }

                        }
                    } catch (Exception e) {
                    }

                    // Closes the progress dialog that requestJoinIDGoods opened. The early return
                    // above skips this.
                    mMyDialog.closeProgressDialog(null);
                    break;
                // Polling tick. It fetches the list only when no pull-to-refresh is running and
                // the adapter's down_position is -1.
                case 1:
                    if (mPtrFrame != null && !mPtrFrame.isRefreshing() && mIDGoodsListAdapter != null && mIDGoodsListAdapter.down_position == -1) {
                        requestGetIDGoodsList(false);
                    }
                    // Reschedules itself five seconds later whether or not a request was sent. The
                    // loop stops only when message 1 is removed.
                    setUIHandler(1, null, 5 * 1000);
                    break;
            }
            return false;
        }
    });


    /**
     * Written by requestGetIDGoodsList and read by the list-reply handler. It is shared, so it
     * always reflects the latest request, not the one being answered.
     */
    private boolean isGestureRefresh = false;//手势下拉标志位


    /**
     * -1 until the first join request is sent. It is set only on paths that actually send a
     * request.
     */
    private int mCurrentJoinPosition = -1;


    /**
     * Removing pending ticks first prevents two polling loops. When visible, the first fetch
     * happens at once; when hidden, polling stops.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mHandler.removeMessages(1);
        if (isVisibleToUser) {
            //处理懒加载
            setUIHandler(1, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and configures the grid as a one-column list with a hidden
        // footer.
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        view.findViewById(R.id.root_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

        // GridView瀑布流数据
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setVerticalSpacing(1);// 设置item竖直方向的间距
        mGridView.setPadding(0, 0, 0, 0);// 设置边距
        mGridView.setNumColumns(1);// 设置单行显示个数

        // 加载布局
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
        // The footer is added before setAdapter. It starts hidden, and resetView hides it again
        // after each list reply.
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        // mActivity is set in onCreate, which runs before onCreateView. The adapter receives the
        // shared list and this fragment as its callback.
        mIDGoodsListAdapter = new IDGoodsListAdapter(mActivity, mGetIDGoodsInfoList, this);
        mGridView.setAdapter(mIDGoodsListAdapter);

        // 阻止子控件获取焦点
        mGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        //滑动时隐藏软键盘
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a drag while the input method is active, it clears the adapter's down
                // position and hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        mIDGoodsListAdapter.setDown_position(-1);
                        imm.hideSoftInputFromWindow(mGridView.getApplicationWindowToken(), 0);
                    }

                }
                // Returning false leaves the event to the grid, so scrolling still works.
                return false;
            }
        });

        // 下拉刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A refresh needs a pull of 1.2 times the header height against a resistance of 1.7. The
        // header stays visible while the refresh runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A gesture refresh passes true, which the list-reply handler forwards to the
                // adapter's clearEdited.
                requestGetIDGoodsList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Adds nothing to the default check.
                return super.checkCanDoRefresh(frame, content, header);
            }

        });
        liveroom_loading_layout=(LinearLayout)view.findViewById(R.id.liveroom_loading_layout);
        nodata=(TextView)view.findViewById(R.id.nodata);

        // Starts in the loading state until the first list reply picks either the grid or the
        // empty state.
        loadingResetShow(R.id.liveroom_loading_layout);

        // Needs mActivity and mGridView, so it must run after both are set.
        getSoftKeyBoardHight();//软键盘监听局部刷新

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is a UyiIDGoodsActivity. mActivity is used by the
        // adapter, the requests and the keyboard listener.
        mActivity = (UyiIDGoodsActivity) getActivity();
        // 夺宝 对话框工具
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
    }

    @Override
    public void onResume() {
        // Rereads the login record on every resume, so a login completed elsewhere is used by the
        // next request. It stays null while logged out.
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        super.onResume();
    }

    /**
     * Used only to persist the updated balances after a successful join.
     */
    private LoginService mLoginService;

    /****
     * 请求全部夺宝列表数据的方法
     *
     * @param isGestureRefresh 是否是手势下拉
     */
    private void requestGetIDGoodsList(boolean isGestureRefresh) {
        if (mActivity == null) {
            return;
        }
        // 请求全部夺宝列表数据的逻辑
        this.isGestureRefresh = isGestureRefresh;//手势下拉
        GetIDingListV7Rq mGetIDGoodsListRq = new GetIDingListV7Rq();
        //获取用户ID
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetIDGoodsListRq.userid = mLoginEntity.userid;
        } else {
            // "-1" is sent as the user id when there is no login record or its userid is empty.
            mGetIDGoodsListRq.userid = "-1";
        }
        mGetIDGoodsListRq.channelID = LocalInformation.getChannelId(mActivity);
        mGetIDGoodsListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetIDGoodsListRq.deviceid = LocalInformation.getUdid(mActivity);
        // The reply comes back in mHandler under MSG_GETIDINGLISTV7_ACTION, with its body under
        // the key "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETIDINGLISTV7_ACTION, mGetIDGoodsListRq);
    }

    /**
     * 重置viewGroup下控件的显示
     */
    private void resetView() {
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }

        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            // refreshComplete is called only while a pull-to-refresh is running. Polling replies
            // leave the header untouched.
            mPtrFrame.refreshComplete();
        }

        if (mIDGoodsListAdapter != null) {
            mIDGoodsListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载界面赋值显示逻辑
     *
     * @param viewId
     */
    private void loadingResetShow(int viewId) {
        switch (viewId) {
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
            // An unknown id behaves like the loading state.
            default://liveroom_loading_layout
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void immediatelyJoin(GetIDGoodsInfoEntity entity, int position, boolean isAll) {
        String count = "";
        // 参与一次
        if (mLoginEntity != null) {
            if (isAll) {// 一键参与
                count = "-1";
                mCurrentJoinPosition = position;
                requestJoinIDGoods(count, entity);
            } else {
                count = String.valueOf(entity.buyCount);
                if (!TextUtils.isEmpty(count)) {
                    int joinCount = 0;
                    try {
                        joinCount = Integer.parseInt(count);
                    } catch (NumberFormatException e) {
                    }
                    if (joinCount == 0) {

                        mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_buyleastone));

                    } else {
                        mCurrentJoinPosition = position;
                        requestJoinIDGoods(count, entity);
                    }
                } else {

                    mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_buyleastone));

                }
            }
        } else {
            mMyDialog.getAlertDialog(getActivity(), getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isClick, String msg, String type) {
                    if (isClick) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Set by smoothScroll and read when the keyboard appears, to place that row above it.
     */
    private int itemY;

    @Override
    public void smoothScroll(int itemY) {
        this.itemY = itemY;
    }

    /**
     * The decor height minus the visible frame height, later reduced by the status bar height.
     */
    int keyboardHeight;
    /**
     * The previous keyboard state, so that scrolling and resets happen only on a change.
     */
    private boolean isVisiableForLast = false;

    /**
     * Adds a global layout listener on the decor view. Each layout pass compares the visible frame
     * with the decor height to decide whether the keyboard is shown.
     */
    public void getSoftKeyBoardHight() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int statusBarHeight = 0;
                        int displayHight = rect.bottom - rect.top;
                        int hight = decorView.getHeight();
                        keyboardHeight = hight - displayHight;
                        boolean isVisiable;
                        // The keyboard counts as shown when under 80% of the decor is visible. For
                        // example, 1200 visible out of 2000 is 0.6, so it is shown and
                        // keyboardHeight is 800.
                        if (((double) displayHight / (double) hight) < 0.8) {
                            isVisiable = true;
                        } else {
                            isVisiable = false;
                        }

                        try {
                            // Reads the platform status_bar_height resource by reflection. If any
                            // step fails, statusBarHeight stays 0.
                            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                            Object object = clazz.newInstance();
                            int height = Integer.parseInt(
                                    clazz.getField("status_bar_height").get(object)
                                            .toString());
                            statusBarHeight = getContext()
                                    .getResources().getDimensionPixelSize(height);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Acts only on a hidden-to-shown change, so repeated layouts with the
                        // keyboard open do not scroll again.
                        if (isVisiable && isVisiable != isVisiableForLast) {
                            /* 键盘显示 */
                            keyboardHeight = keyboardHeight - statusBarHeight;
                            //滑动列表，使当前编辑项位于键盘上方
                            mGridView.smoothScrollBy(itemY - PhoneInformationUtil.getInstance(mActivity).getScreenH() + keyboardHeight, 0);
                            // When the row being edited is the adapter's last one, a scroll to the
                            // bottom follows 300 ms later.
                            if (mIDGoodsListAdapter.getDownPosition() == mIDGoodsListAdapter.getCount() - 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGridView.tryToScrollToBottomSmoothly();
                                    }

                                }, 300);
                            }
                        } else if (!isVisiable && isVisiable != isVisiableForLast) {
                            /* 键盘隐藏 */
                            mIDGoodsListAdapter.setDown_position(-1);
                            mIDGoodsListAdapter.notifyDataSetChanged();
                        }
                        isVisiableForLast = isVisiable;
                    }

                });
    }


    /**
     * Opens the progress dialog that the join-reply handler closes, then sends the join request
     * for the given count and item.
     */
    private void requestJoinIDGoods(String count, GetIDGoodsInfoEntity entity) {
        // 请求参与夺宝接口逻辑
        mMyDialog.getProgressDialog(getActivity(), null);
        JoinIDGoodsRq mJoinIDGoodsRq = new JoinIDGoodsRq();
        // 获取用户ID
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mJoinIDGoodsRq.userid = mLoginEntity.userid;
        } else {
            mJoinIDGoodsRq.userid = "-1";
        }
        // The stored password is sent as p. Both callers reach this point only after a login
        // record was present in immediatelyJoin.
        mJoinIDGoodsRq.p = mLoginEntity.password;
        mJoinIDGoodsRq.count = count;
        // The item's sku and pcount identify the goods and its current round in the request.
        mJoinIDGoodsRq.sku = entity.sku;
        mJoinIDGoodsRq.pcount = entity.pcount;
        mJoinIDGoodsRq.channelID = LocalInformation.getChannelId(getActivity());
        mJoinIDGoodsRq.version = UpdataVersionLogic.mCurrentVersion;
        mJoinIDGoodsRq.deviceid = LocalInformation.getUdid(getActivity());
        // The reply comes back in mHandler under MSG_JOINIDGOODS_ACTION.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_JOINIDGOODS_ACTION, mJoinIDGoodsRq);
    }


    /**
     * 重置单个Item的显示，根据后台返回的id夺宝数据
     *
     * @param entity the goods information entity
     */
    private void setBaseIDGoodsInfo(GetIDGoodsInfoEntity entity) {
        int firstVisable = mGridView.getFirstVisiblePosition();
        View itemView = mGridView.getChildAt(mCurrentJoinPosition - firstVisable);
        TextView difference_textview = (TextView) itemView.findViewById(R.id.difference_textview);
        ImageView ratio_imageview = (ImageView) itemView.findViewById(R.id.ratio_imageview);
        // difference is rendered as HTML. An empty value blanks the text.
        if (!TextUtils.isEmpty(entity.difference)) {
            difference_textview.setText(Html.fromHtml(entity.difference));
        } else {
            difference_textview.setText("");
        }
        try {
            // When getRatioParams throws NumberFormatException, the bar keeps its previous layout
            // params.
            ratio_imageview.setLayoutParams(mIDGoodsListAdapter.getRatioParams(entity.ratio));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Cancels pending replies and ticks for all three message codes, then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(HttpConstantUtil.MSG_GETIDINGLISTV7_ACTION);
            mHandler.removeMessages(HttpConstantUtil.MSG_JOINIDGOODS_ACTION);
            mHandler.removeMessages(1);
            mHandler = null;
        }

    }

    /**
     * 以标识符来区分，以延时时间来更新特定的显示
     */
    private void setUIHandler(int what, Object obj, long delay) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delay);
    }
}
