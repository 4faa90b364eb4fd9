/*
 * Runs a bottom popup for picking a partner for a joint microphone (连麦) session in a live room,
 * with controls to start or end the session and to toggle whether joining is allowed. The popup is
 * inflated and wired once, on the first showPopupWindow; every show then auto-refreshes the list.
 * Each refresh or next-page request goes to one of two paths. With an empty mKeyWord it loads the
 * room's candidate list through HttpRequest and a posted Runnable; otherwise it runs a friend
 * search whose reply arrives on mHandler. Both paths share mPage, the isHeaderRefresh and
 * isFooterRefresh flags, isRequest and mConnMircList, and both finish through resetView.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ConnMircListAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ConnMircListItemEntity;
import com.ixretix.uevideo.http.entity.FindFriendInfoRq;
import com.ixretix.uevideo.http.entity.FindFriendInfoRs;
import com.ixretix.uevideo.http.entity.InitRoomConnMircListRs;
import com.ixretix.uevideo.http.entity.InitRoomMircListRq;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRq;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRs;
import com.ixretix.uevideo.http.entity.RoomConnectSwitchRq;
import com.ixretix.uevideo.http.entity.RoomConnectSwitchRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.BasePopupWindow;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.NoDoubleClickListener;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：连麦对象列表类
 */
public class ConnectAnchorLogic {
    // 当前Activity
    public Activity mActivity;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; the HTTP
     * callbacks post their UI work through it so it runs on that thread.
     */
    private Handler handler = new Handler();


    /**
     * The login info is read once here, so a login change made later is not seen by requests built
     * from this object.
     */
    public ConnectAnchorLogic(Activity mActivity, String roomid) {
        this.mActivity = mActivity;
        this.mRoomid = roomid;
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    /* PopupWindow  弹出框*/
    protected PopupWindow mPopupWindow;
    /**
     * Last room-list response, kept after each reply; its key block fills the header, status label
     * and switch.
     */
    public InitRoomConnMircListRs mInitRoomConnMircListRs;
    /**
     * Last reply to the allow-joining switch request; only checked for null and result inside the
     * posted callback.
     */
    public RoomConnectSwitchRs mRoomConnSwitch;
    public ConnMircListAdapter mConnMircListAdapter;
    private LoginEntity mLoginEntity;
    private View mView;
    private MyDialog mMyDialog;
    private CircleImageView user_photo_iv;
    private TextView nodata;
    protected LinearLayout liveroom_loading_layout;
    public TextView pay_tv;
    private LinearLayout footer_layout;
    private View line_vw;
    public TextView subhead_tv;
    protected RelativeLayout user_bottom_lay;
    public TextView main_title_tv;
    private GridViewWithHeaderAndFooter mGridView;
    private PtrClassicFrameLayout mPtrFrame;
    private Switch present_checkbox;
    /**
     * Mirrors the switch as "0" (off) or "1" (on); set from the list response and flipped in
     * requestPresentCheckbox before the server confirms.
     */
    public String mCheckbox;
    protected LinearLayout connectmirc_object_rl;
    protected LinearLayout baselayout;
    protected LinearLayout root_layout;
    protected LinearLayout search_layout;
    public BackEditText keyword_edittext;
    public Button search_bt;
    // 是否下拉刷新
    protected boolean isHeaderRefresh;
    // 当前页码
    protected int mPage = 1;
    // 是否上拉刷新
    protected boolean isFooterRefresh = false;
    // true是否需要继续请求数据，false不需要
    protected boolean isRequest = true;
    // 上拉动画
    protected View mLoadView = null;
    private String lookModel;
    /**
     * Handed to the adapter when it is built; additions and clears here become visible once
     * resetView calls notifyDataSetChanged.
     */
    public ArrayList<ConnMircListItemEntity> mConnMircList = new ArrayList<ConnMircListItemEntity>();
    /**
     * "1" means the pay button starts a session and "2" means it ends one; it is sent as the type
     * in requestPermision.
     */
    public String mStatus;
    //roomid
    String mRoomid;
    // 关键字
    private String mKeyWord = "";
    /**
     * Accepts only ASCII digits; because of the *, an empty string also matches.
     */
    private String KEY_KEYWORD_PATTERN = "^[0-9]*$"; // 查询关键字数字校验正则表达式条件
    /**
     * Also created on the constructing thread; it receives the search reply posted under
     * MSG_FINDFRIENDINFO_ACTION and applies the same paging rules as the room-list callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every case ends in break after its block, so no case falls through into the next.
            switch (msg.what) {
                // Drops the keyword and the shown rows, then notifies the adapter at once rather
                // than waiting for resetView.
                case 2: { // 清空关键字
                    mKeyWord = "";
                    mConnMircList.clear();
                    mConnMircListAdapter.notifyDataSetChanged();
                }
                break;
                case HttpConstantUtil.MSG_FINDFRIENDINFO_ACTION: { // x.查询好友信息
                    // 解析返回值
                    Bundle bundle = msg.getData();
                    FindFriendInfoRs response = bundle.getParcelable("result");
                    // A missing parcel counts as a server failure: flags are unlocked and the busy
                    // message replaces the grid.
                    if (null == response) {
                        resetView();
                        setDataShow(true, mActivity.getResources().getString(R.string.liveroom_res_serverbuzy));
                    } else {
                        // 处理错误码
                        if (response.result.equals("0")) {
                            resetView();
                            setDataShow(true, response.msg);
                        } else if ("1".equals(response.result)) {
                            // 重新刷新
                            loadingResetShow(R.id.gridView);
                            // Advanced before the list is merged, so after a header refresh that
                            // loads page 1 the next footer load asks for page 2.
                            mPage++;
                            if (isHeaderRefresh) {
                                isRequest = true;
                                // A header refresh replaces the list and re-enables paging; an
                                // empty page here shows the no-data text instead of an empty grid.
                                if (response.slist != null && response.slist.size() > 0) {
                                    mConnMircList.clear();
                                    mConnMircList.addAll(response.slist);
                                    setDataShow(false, null);
                                } else {
                                    mConnMircList.clear();
                                    setDataShow(true, mActivity.getResources().getString(R.string.error_nodata));
                                }
                            } else {
                                // 有数据
                                if (response.slist != null && response.slist.size() > 0) {
                                    mConnMircList.addAll(response.slist);
                                } else {
                                    // A footer load that returns no rows stops further
                                    // scroll-triggered loads until the next header refresh sets
                                    // isRequest again.
                                    isRequest = false;
                                }
                                setDataShow(false, null);
                            }
                            // Unlocks both refresh flags and notifies the adapter, which is what
                            // makes the merged rows appear.
                            resetView();
                        }
                    }
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler's
            // version does nothing.
            return false;
        }
    });

    /**
     * 显示弹出框
     */
    public void showPopupWindow() {
        try {
            // The view tree, listeners and adapter are built only on the first call. Later calls
            // reuse them, so a look model set after the first show is not applied through
            // setCurrentView again.
            if (mPopupWindow == null) {
                // 获取布局文件popup_connect_anchor.xml的视图
                mView = mActivity.getLayoutInflater().inflate(R.layout.popup_connect_anchor, null);
                RelativeLayout content_layout = (RelativeLayout) mView.findViewById(R.id.content_layout);
                content_layout.setBackgroundResource(R.color.ue_myinfo_bg); // myinfo_bg
                // Fixes the content height at 314 dp, converted to pixels for the current screen
                // density.
                content_layout.getLayoutParams().height = DipUtils.dip2px(mActivity, 314); // 高度是314 dp
                // This local shadows the root_layout field; the field itself is assigned later in
                // setCurrentView.
                LinearLayout root_layout = (LinearLayout) mView.findViewById(R.id.root_layout);
                root_layout.setBackgroundResource(R.color.list_transparent);

                // Needs mView to be inflated first, because it looks up every child view from it.
                setCurrentView();
                // 创建PopupWindow实例
                mPopupWindow = new BasePopupWindow(mActivity);
                // 设置PopupWindow显示的内容
                mPopupWindow.setContentView(mView);
                // 设置允许在外点击消失
                mPopupWindow.setOutsideTouchable(true);
                // 设置PopupWindow的背景
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置动画效果
                mPopupWindow.setAnimationStyle(R.style.PopupChatroomUserinfo);
                // Setting a listener, even an empty one, makes the layout clickable, so taps on it
                // are consumed there.
                root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            // Starts a pull-to-refresh after 200 ms, which reaches onRefreshBegin and therefore
            // onHeaderRefresh on every show.
            mPtrFrame.autoRefresh(true, 200);
        } catch (Exception e) {
            // Any failure while building or showing the popup is only printed, so the popup may
            // simply not appear.
            e.printStackTrace();
        }
    }

    /**
     * 搜索监听
     */
    private void edittextTextChanged() {
        keyword_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field only changes the button look. The list is reset separately in
                // beforeTextChanged.
                if (TextUtils.isEmpty(s)) {
                    search_bt.setBackgroundResource(R.drawable.shape_search_nodata_bg);
                } else {
                    search_bt.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
                    mKeyWord = String.valueOf(s);
                    // Each non-empty edit starts a new page-1 search, so typing "123" sends
                    // searches for "1", "12" and "123".
                    onHeaderRefresh();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // The third argument, named before here, counts the characters about to be
                // replaced. The branch fires when exactly one character at position 0 is replaced.
                // Example: deleting the only character of "5" clears the keyword and reloads the
                // room list. Deleting the first character of "56" does the same, and onTextChanged
                // then searches for "6".
                if (((start == 0)) && before == 1) {
                    mKeyWord = "";
                    mConnMircList.clear();
                    onHeaderRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        keyword_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled only once the user touches the field.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyword_edittext.setFocusable(true);
                    keyword_edittext.setFocusableInTouchMode(true);
                    keyword_edittext.setCursorVisible(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                        keyword_edittext.setBackgroundResource(R.drawable.ue_reg_24_unfocus);
                    } else {
                        keyword_edittext.setBackgroundResource(R.drawable.shape_chatroom_24_unfouce);
                    }
                }
                // Returning false leaves the EditText to handle the touch normally, so the cursor
                // and keyboard still work.
                return false;
            }
        });

        search_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                mKeyWord = keyword_edittext.getText().toString();
                if (!TextUtils.isEmpty(mKeyWord)) {
                    // Shows the loading layout until the reply's resetView or setDataShow hides
                    // it; an empty keyword only shows a toast.
                    loadingResetShow(R.id.liveroom_loading_layout);
                    onHeaderRefresh();
                } else {
                    mMyDialog.getToast(mActivity,
                            mActivity.getResources().getString(R.string.system_setting_defaultfinduser));
                }
            }
        });
    }

    /**
     * 是否数字校验
     */
    private boolean isDigital(CharSequence str) {
        // Compiled on each call; the case flag has no effect on digits. "123" and "" match, "12a"
        // does not.
        Pattern pattern = Pattern.compile(KEY_KEYWORD_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher mMatcher = pattern.matcher(str);

        return mMatcher.matches();
    }

    /**
     * x.查询好友信息
     */
    private synchronized void requestFindFriendInfo() {
        // With an empty keyword nothing is sent, and onHeaderRefresh and onFooterRefresh route
        // empty keywords to the room list instead.
        if (!TextUtils.isEmpty(mKeyWord)) {
            // 参数赋值
            FindFriendInfoRq findFriendInfoRq = new FindFriendInfoRq();
            // Without a login, or with an empty field, "-1" is sent in place of the user id and
            // the riches level.
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                findFriendInfoRq.userid = mLoginEntity.userid;
            } else {
                findFriendInfoRq.userid = "-1";
            }
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel)) {
                findFriendInfoRq.richeslevel = mLoginEntity.richeslevel;
            } else {
                findFriendInfoRq.richeslevel = "-1";
            }
            // Sends the page counter as text; it is reset to 1 by onHeaderRefresh and advanced on
            // each successful reply.
            findFriendInfoRq.page = "" + mPage;
            findFriendInfoRq.keyword = mKeyWord;
            findFriendInfoRq.type = "5";
            findFriendInfoRq.channelID = LocalInformation.getChannelId(mActivity);
            findFriendInfoRq.version = UpdataVersionLogic.mCurrentVersion;
            findFriendInfoRq.deviceid = LocalInformation.getUdid(mActivity);
            // The reply comes back on mHandler as message MSG_FINDFRIENDINFO_ACTION and is handled
            // there with the key "result".
            new HttpMessage(mHandler, HttpConstantUtil.MSG_FINDFRIENDINFO_ACTION, findFriendInfoRq);
        }
    }

    /**
     * 设置布局
     */
    private void setCurrentView() {
        // Runs once per object, from the first showPopupWindow; it looks up views, applies the day
        // or night colors, builds the adapter and attaches every listener.
        mMyDialog = MyDialog.getInstance();
        // 下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setBackgroundResource(R.drawable.list_01);
        mGridView = (GridViewWithHeaderAndFooter) mView.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setNumColumns(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        // 上拉动画
        mLoadView = LayoutInflater.from(mActivity).inflate(R.layout.kryptanium_adapterview_footer, null);
        footer_layout = (LinearLayout) mLoadView.findViewById(R.id.footer_layout);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.5f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(800);
        // With pull-to-refresh off, the refresh starts when the pulled header is released rather
        // than while pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull is ignored while a footer page is loading, so two requests do not both
                // move mPage.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        user_photo_iv = (CircleImageView) mView.findViewById(R.id.user_photo_iv);
        liveroom_loading_layout = (LinearLayout) mView.findViewById(R.id.liveroom_loading_layout);
        connectmirc_object_rl = (LinearLayout) mView.findViewById(R.id.connectmirc_object_rl);
        search_layout = (LinearLayout) mView.findViewById(R.id.search_layout);
        line_vw = mView.findViewById(R.id.line_vw);
        baselayout = (LinearLayout) mView.findViewById(R.id.baselayout);
        root_layout = (LinearLayout) mView.findViewById(R.id.root_layout);
        nodata = (TextView) mView.findViewById(R.id.nodata);
        main_title_tv = (TextView) mView.findViewById(R.id.main_title_tv);
        user_bottom_lay = (RelativeLayout) mView.findViewById(R.id.user_bottom_lay);
        subhead_tv = (TextView) mView.findViewById(R.id.subhead_tv);
        pay_tv = (TextView) mView.findViewById(R.id.pay_tv);
        present_checkbox = (Switch) mView.findViewById(R.id.present_checkbox);
        keyword_edittext = (BackEditText) mView.findViewById(R.id.keyword_edittext);
        search_bt = (Button) mView.findViewById(R.id.search_bt);
        // Hides both the loading and no-data layouts until a request changes them.
        loadingResetShow(R.id.gridView);
        // lookModel must be set through setLookModel before the first show to choose between these
        // two color sets.
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            user_bottom_lay.setBackgroundResource(R.drawable.selector_redpay_24t_bg);
            search_layout.setBackgroundResource(R.drawable.selector_redpay_24t_bg);
            baselayout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
            root_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
            keyword_edittext.setBackgroundResource(R.drawable.selector_beautifulcode_bakbg);
            nodata.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
            keyword_edittext.setTextColor(mActivity.getResources().getColor(R.color.white));
            keyword_edittext.setHintTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
            mPtrFrame.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
            liveroom_loading_layout.setBackgroundResource(R.color.ue_night_color_242933);
            footer_layout.setBackgroundResource(R.color.ue_night_color_242933);
            line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
            main_title_tv.setTextColor(mActivity.getResources().getColor(R.color.white));
            subhead_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
            connectmirc_object_rl.setBackgroundResource(R.drawable.selector_redpay_night_bg);
        } else {
            user_bottom_lay.setBackgroundResource(R.drawable.line_e0e0e0_top_write_bg);
            search_layout.setBackgroundResource(R.drawable.line_e0e0e0_top_write_bg);
            baselayout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
            root_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
            mPtrFrame.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
            nodata.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
            keyword_edittext.setBackgroundResource(R.drawable.selector_beautifulcode_bg);
            keyword_edittext.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            keyword_edittext.setHintTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
            liveroom_loading_layout.setBackgroundResource(R.color.ue_color_f2f2f2);
            footer_layout.setBackgroundResource(R.color.ue_color_f2f2f2);
            line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
            main_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            subhead_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
            connectmirc_object_rl.setBackgroundResource(R.drawable.line_e0e0e0_top_write_bg);
        }
        // 设置上拉加载
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        // On the first build mStatus is null unless set from outside; the list reply later pushes
        // "1" or "2" through setStatus.
        mConnMircListAdapter = new ConnMircListAdapter(mActivity, mConnMircList, mStatus);
        mConnMircListAdapter.setLookModel(lookModel);
        mGridView.setAdapter(mConnMircListAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging starts only when the grid reports at least 11 items, and only when fewer
                // than 3 are left below the visible ones. Example: 20 items with the first visible
                // at 8 and 10 visible leaves 2, so the next page loads. A 10-item list never
                // pages.
                if (totalItemCount >= 11) {
                    if (totalItemCount - (firstVisibleItem + visibleItemCount) < 3) {
                        // Both flags must be clear, so only one request runs at a time; resetView
                        // clears them when a reply is handled.
                        if (isFooterRefresh == false && isHeaderRefresh == false) {
                            if (isRequest) {
                                mLoadView.setVisibility(View.VISIBLE);
                                onFooterRefresh();
                            }
                        }
                    }
                }
            }
        });
        // 连麦对象
        mConnMircListAdapter.setOnClickSettingPageAdapter(new ConnMircListAdapter.onClickSettingPageAdapter() {
            @Override
            public void click(ConnMircListItemEntity f_entity) {
                if (null != f_entity) {
                    // Marks the picked row with "1", then shows its room name and avatar in the
                    // header. resetView's notify redraws the rows.
                    f_entity.m_type = "1"; // 标示
                    main_title_tv.setText("连麦对象：" + f_entity.roomname);

                    Glide.with(mActivity).load(f_entity.headurl).asBitmap().error(R.drawable.default_showimage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(user_photo_iv);
                    resetView();
                }
            }
        });
        initViewListener();
        // 搜索按钮监听
        edittextTextChanged();
    }

    /**
     * 初始化View监听
     */
    private void initViewListener() {
        present_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already changed its visible state when this runs; the request
                // below decides whether it stays.
                requestPresentCheckbox();
            }
        });

        pay_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Starts or ends a session with the partner the adapter holds, depending on
                // mStatus.
                requestPermision();
            }
        });
    }

    /**
     * 上拉刷新
     */
    private void onFooterRefresh() {
        // Reads the same mPage that the last successful reply advanced, so the next page is
        // requested.
        isFooterRefresh = true;
        if (TextUtils.isEmpty(mKeyWord)) {
            requestGetRoomAudList();
        } else {
            requestFindFriendInfo();
        }
    }

    /**
     * 下拉刷新
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // Restarts at page 1; the reply replaces the list instead of appending because
        // isHeaderRefresh is set.
        mPage = 1;
        if (TextUtils.isEmpty(mKeyWord)) {
            requestGetRoomAudList();
        } else {
            requestFindFriendInfo();
        }
    }

    /**
     * 展示Gridview、加载中还是No记录
     *
     * @param msg_id 要展示的控件id
     */
    private void loadingResetShow(int msg_id) {
        // Only the loading and no-data layouts change here; the grid's own visibility is set in
        // setDataShow. Any other id behaves like the loading case.
        switch (msg_id) {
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

    /**
     * 请求连麦用户列表
     */
    private void requestGetRoomAudList() {
        final InitRoomMircListRq request = new InitRoomMircListRq();
        // Without a login, "-1" is sent for both the user id and the password.
        if (mLoginEntity != null) {
            request.userid = mLoginEntity.userid;
            request.p = mLoginEntity.password;
        } else {
            request.userid = "-1";
            request.p = "-1";
        }
        request.page = "" + mPage;
        request.roomid = mRoomid;
        request.channelID = LocalInformation.getChannelId(mActivity);
        request.version = UpdataVersionLogic.mCurrentVersion;
        request.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestInitRoomMircList(request, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, BaseEntity response, String errorMsg) {
                // The listener may run off the UI thread, so the response is handled in a Runnable
                // posted to handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mInitRoomConnMircListRs = (InitRoomConnMircListRs) response;
                        if (null == mInitRoomConnMircListRs) {
                            resetView();
                            setDataShow(true, mActivity.getResources().getString(R.string.liveroom_res_serverbuzy));
                        } else {
                            // 处理错误码
                            if (mInitRoomConnMircListRs.result.equals("0")) {
                                resetView();
                                setDataShow(true, mInitRoomConnMircListRs.msg);
                            } else if ("1".equals(mInitRoomConnMircListRs.result)) {
                                // 对方头像、用户昵称、个性昵称
                                main_title_tv.setText("连麦对象：" + mInitRoomConnMircListRs.key.f_username);
                                subhead_tv.setText(mInitRoomConnMircListRs.key.f_stitle);
                                Glide.with(mActivity).load(mInitRoomConnMircListRs.key.f_url).asBitmap().error(R.drawable.default_showimage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(user_photo_iv);
                                // my_status (0非连麦中)
                                if ("0".equals(mInitRoomConnMircListRs.key.my_status)) {
                                    pay_tv.setText("发起\n连麦");

                                    mStatus = "1";//1是发起连麦 2是结束连麦
                                    mConnMircListAdapter.setStatus(mStatus);
                                } else {
                                    pay_tv.setText("结束\n连麦");

                                    mStatus = "2";//1是发起连麦 2是结束连麦
                                    mConnMircListAdapter.setStatus(mStatus);
                                }
                                // type 连麦开关 type
                                if ("0".equals(mInitRoomConnMircListRs.key.type)) {
                                    present_checkbox.setChecked(false);
                                    mCheckbox = "0";
                                } else {
                                    present_checkbox.setChecked(true);
                                    mCheckbox = "1";
                                }
                                // 重新刷新
                                loadingResetShow(R.id.gridView);
                                // Same paging rules as the search reply: advance the page, replace
                                // the list on a header refresh, append on a footer load, and stop
                                // paging on an empty footer page.
                                mPage++;
                                if (isHeaderRefresh) {
                                    isRequest = true;
                                    if (mInitRoomConnMircListRs.list != null && mInitRoomConnMircListRs.list.size() > 0) {
                                        mConnMircList.clear();
                                        if (mInitRoomConnMircListRs.list != null && mInitRoomConnMircListRs.list.size() > 0) {
                                            mConnMircList.addAll(mInitRoomConnMircListRs.list);
                                        }
                                        setDataShow(false, null);
                                    } else {
                                        mConnMircList.clear();
                                        setDataShow(true, mActivity.getResources().getString(R.string.error_nodata));
                                    }
                                } else {
                                    // 有数据
                                    if (mInitRoomConnMircListRs.list != null && mInitRoomConnMircListRs.list.size() > 0) {
                                        mConnMircList.addAll(mInitRoomConnMircListRs.list);
                                    } else {
                                        isRequest = false;
                                    }
                                    setDataShow(false, null);
                                }
                                resetView();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 切换连麦开关
     */
    private void requestPresentCheckbox() {
        final RoomConnectSwitchRq requestData = new RoomConnectSwitchRq();
        if (mLoginEntity != null) {
            requestData.userid = mLoginEntity.userid;
            requestData.p = mLoginEntity.password;
        } else {
            requestData.userid = "-1";
            requestData.p = "-1";
        }
        // The new state is chosen before sending. Example: mCheckbox "1" (on) and a tap send type
        // "0". A null mCheckbox also becomes "0".
        if ("0".equals(mCheckbox)) {
            mCheckbox = "1";
        } else {
            mCheckbox = "0";
        }
        requestData.type = mCheckbox; // 连麦开关状态(1开启，0关闭)
        requestData.channelID = LocalInformation.getChannelId(mActivity);
        requestData.version = UpdataVersionLogic.mCurrentVersion;
        requestData.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestRoomConnectSwitch(requestData, new ResponseListener() {
            @Override
            public void responseCallback(final boolean success, final BaseEntity response, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        mRoomConnSwitch = (RoomConnectSwitchRs) response;
                        // A null response changes nothing, so the switch keeps the user's toggle
                        // and mCheckbox keeps the requested value.
                        if (null != mRoomConnSwitch) {
                            // 处理错误码
                            if (mRoomConnSwitch.result.equals("0")) {
                                mMyDialog.getToast(mActivity, mRoomConnSwitch.msg);
                                if ("0".equals(mCheckbox)) {
                                    mCheckbox = "1";
                                    present_checkbox.setChecked(true);
                                } else {
                                    mCheckbox = "0";
                                    present_checkbox.setChecked(false);
                                }
                            } else {
                                if ("0".equals(mCheckbox)) {
                                    present_checkbox.setChecked(false);
                                } else {
                                    present_checkbox.setChecked(true);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 连麦权限(发起连麦、结束连麦)
     */
    public void requestPermision() {
        final RoomConnectMicroRq request = new RoomConnectMicroRq();
        if (null != mLoginEntity) {
            request.userid = mLoginEntity.userid;
        } else {
            request.userid = "-1";
        }
        // Uses the mStatus set by the last list reply; before any list reply it may still be null.
        request.type = mStatus; // type类型是 1是发起连麦 2是结束连麦
        request.friendid = mConnMircListAdapter.getmFriendid();
        request.channelID = LocalInformation.getChannelId(mActivity);
        request.version = UpdataVersionLogic.mCurrentVersion;
        request.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestRoomConnectMicro(request, new ResponseListener() {
            @Override
            public void responseCallback(boolean success, BaseEntity response, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 解析返回值
                        RoomConnectMicroRs roomConnectMircRs = (RoomConnectMicroRs) response;
                        if (null != roomConnectMircRs) {
                            // Result "0" shows the server's reason; result "1" closes the popup.
                            // Any other reply or a null reply leaves the popup as it is.
                            if ("0".equals(roomConnectMircRs.result)) {
                                mMyDialog.getToast(mActivity, roomConnectMircRs.msg);
                            } else if ("1".equals(roomConnectMircRs.result)) {
                                if (null != mPopupWindow) {
                                    // 弹出框消失
                                    mPopupWindow.dismiss();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 重置刷新控件状态
     */
    private void resetView() {
        // 解锁
        isHeaderRefresh = false;
        // Clearing both flags re-enables scroll paging and pull refresh; every reply path that
        // handles a result ends here.
        isFooterRefresh = false;
        loadingResetShow(R.id.gridView);
        // The null checks let this run before setCurrentView has created these views.
        if (null != mLoadView) {
            mLoadView.setVisibility(View.GONE);
        }
        if (null != mPtrFrame) {
            mPtrFrame.refreshComplete();
        }
        if (null != mConnMircListAdapter) {
            mConnMircListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示信息
     *
     * @param isShow true gridview不展示，nodata展示 false gridview展示，nodata不展示
     */
    public void setDataShow(boolean isShow, String error_msg) {
        // true shows error_msg in place of the grid; false shows the grid. Both hide the loading
        // layout.
        if (isShow) {
            nodata.setVisibility(View.VISIBLE);
            nodata.setText(error_msg);
            liveroom_loading_layout.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.GONE);
            liveroom_loading_layout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 第一次显示风格
     */
    public ConnectAnchorLogic setLookModel(String lookModelTime) {
        // Only stores the value and returns this for chaining. It takes effect when setCurrentView
        // first builds the views.
        this.lookModel = lookModelTime;
        return this;
    }

    /**
     * popwindow切换风格
     */
    public ConnectAnchorLogic changeLookModel(String lookModelTime) {
        this.lookModel = lookModelTime;
        // Views are restyled only while the popup is showing. Otherwise the value is just stored.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Both style methods are called; each one acts only when its own LookModelUtil check
            // accepts lookModel.
            setViewShowStyle();
            setDayViewShowStyle();
            if (mConnMircListAdapter != null) {
                mConnMircListAdapter.setLookModel(lookModelTime);
                mConnMircListAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * 设置风格切换到晚上
     */
    private void setViewShowStyle() {
        // mView is null until the first show, so this check also skips restyling before the popup
        // exists.
        if (mActivity != null && null != mView && LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            mView.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
            liveroom_loading_layout.setBackgroundResource(R.color.ue_night_color_242933);
            mView.findViewById(R.id.bottom_pay).setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_night_bg));
            main_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
            subhead_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
        }
    }

    /**
     * 设置风格切换到白天
     */
    private void setDayViewShowStyle() {
        // Restores the day colors on the same views the night method changes, so switching back
        // and forth keeps them consistent.
        if (mActivity != null && null != mView && LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
            mView.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
            liveroom_loading_layout.setBackgroundResource(R.color.ue_color_f2f2f2);
            mView.findViewById(R.id.bottom_pay).setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_bg));
            main_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            subhead_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
        }
    }
}
