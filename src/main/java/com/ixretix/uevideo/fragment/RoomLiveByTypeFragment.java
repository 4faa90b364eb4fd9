/*
 * Shows one tab of live rooms as a paged grid with an activity banner header, loading pages from
 * the server on pull-down, on scrolling near the end, and when the tab becomes visible with an
 * empty list. Each request goes through requestChatroomList, whose response is posted to a handler
 * that either replaces or appends to chatroomList, depending on isHeaderRefresh, and then clears
 * the refresh flags in resetView. The tab whose type is "4" first reads the device location
 * (asking for permission on API 23 and above) and sends the coordinates. The tab whose type is "1"
 * also records the visible rooms through RetentionQueneLogic on every scroll callback. Views are
 * built in onCreateView, so the first load happens there or in setUserVisibleHint, whichever sees
 * both isVisibleToUser and isOnCreateComplete.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.app.CubeFragment;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetHallActivityListEntity;
import com.ixretix.uevideo.http.entity.GetRoomlListByTypeRq;
import com.ixretix.uevideo.http.entity.RoomListTabsEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.GlideImageLoader;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.RequestPermissionUtil;
import com.ixretix.uevideo.viewholders.ChatroomRsItemHolder;
import com.switfpass.pay.utils.MD5;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.runtime.Permission;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表
 * 不同类型房间
 */
public class RoomLiveByTypeFragment extends CubeFragment implements OnBannerListener {

    /**
     * Host activity, taken in onCreate and used as the context for requests, dialogs and layout
     * sizes.
     */
    private Activity mActivity;
    /**
     * Sent as the request type; it is replaced by the tab entity's type in onCreate. Type "4"
     * routes refreshes through location lookup, and type "1" enables retention records in
     * onScroll.
     */
    private String mFragmentType = "1";//直播间类型
    /**
     * Next page number to ask for: onHeaderRefresh and the location listener reset it to 1, and
     * each response with result "1" increments it.
     */
    protected int page = 1;
    protected LinearLayout liveroom_loading_layout;
    protected TextView nodata;
    //是否执行下拉刷新,是否执行上拉刷新
    protected boolean isHeaderRefresh, isFooterRefresh = false, isRequest = true;
    /**
     * Rows shown by the grid; it is handed to the adapter in onCreateView, and every change to it
     * is followed by notifyDataSetChanged.
     */
    protected ArrayList<ChatroomRsEntity> chatroomList = new ArrayList<ChatroomRsEntity>();
    private ChatroomRsItemHolder mAdapter;
    //自定义的刷新布局
    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView = null;
    protected View mLoadView = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; responses are applied to the views through it.
     */
    private Handler handler = new Handler();
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    private PhoneInformationUtil mPhoneUtils;
    private RoomListTabsEntity mRoomListTabsEntity;
    /**
     * Empty until a location fix is stored by correctionPosition; while either coordinate is
     * empty, the request sends "-1" for both.
     */
    protected String lng = "";//经纬度
    protected String lat = "";//经纬度
    private LocationManager locationManager;
    /**
     * Snapshot of the providers enabled when the view was created, taken in newInitLocation and
     * never refreshed.
     */
    private List<String> providers;
    /**
     * Set at the end of onCreateView; until then setUserVisibleHint cannot load because the grid
     * and adapter do not exist yet.
     */
    private boolean isOnCreateComplete = false;
    private boolean isVisibleToUser = false;
    private Banner mBanner;
    private View mBannerHeader;
    /**
     * Mirrors the images given to the banner, so a banner click position indexes this list.
     */
    private ArrayList<GetHallActivityListEntity> mHallActivityList = new ArrayList<>();//活动列表

    /**
     * Wraps a new instance with the given arguments; those arguments must carry the "entity" key
     * that onCreate reads.
     */
    public Fragment getInstance(Bundle bundle) {
        Fragment fragment = new RoomLiveByTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 可见且列表为空时请求房间列表，不可见时停止列表视频
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //保存用户tab是否可见的状态
        this.isVisibleToUser = isVisibleToUser;
        // Reloads only when the list is empty and the views exist, so a visible tab that already
        // has rows keeps them; page is left unchanged here.
        if (isVisibleToUser) {
            //可见
            if (chatroomList.size() <= 0 && isOnCreateComplete) {
                isHeaderRefresh = true;
                if ("4".equals(mFragmentType)) {
                    //同城 每次要重新获取经纬度
                    requestLocation();
                } else {
                    requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, null);
                }
            }
        }
        // When the tab is hidden, the adapter's list video is stopped.
        if (!isVisibleToUser) {
            //不可见
            if (mAdapter != null) {
                mAdapter.stopRoomlistVideo();//停止列表视频播放
            }
        }
    }

    /**
     * 切换到其他页面时候
     */
    @Override
    public void onLeave() {
        super.onLeave();
        if (mAdapter != null) {
            mAdapter.stopRoomlistVideo();//停止列表视频播放
        }
    }

    /**
     * 请求房间列表
     *
     * @param userid
     */
    synchronized void requestChatroomList(int requstT, String userid) {
        // Filled from the stored login when there is one; otherwise every user field is sent as
        // "-1".
        GetRoomlListByTypeRq rq = new GetRoomlListByTypeRq();
        if (mLoginEntity != null) {
            // An explicit userid overrides the logged-in id only when it is non-empty.
            if (TextUtils.isEmpty(userid)) {
                rq.userid = mLoginEntity.userid;
            } else {
                rq.userid = userid;
            }
            rq.richeslevel = mLoginEntity.richeslevel;
            rq.age = mLoginEntity.age;
            rq.address = mLoginEntity.address;
            rq.talentlevel = mLoginEntity.talentlevel;
            rq.isFCharge = mLoginEntity.isFCharge;
            rq.ischeckbday = TextUtils.isEmpty(mLoginEntity.ischeckbday) ? "-1" : mLoginEntity.ischeckbday;
            rq.experiencelevel = mLoginEntity.experiencelevel;
        } else {
            rq.userid = "-1";
            rq.richeslevel = "-1";
            rq.age = "-1";
            rq.address = "-1";
            rq.talentlevel = "-1";
            rq.experiencelevel = "-1";
            rq.isFCharge = "-1";
            rq.ischeckbday = "-1";
        }
        // The current page is sent as a decimal string, and the tab type as is.
        rq.page = page + "";
        rq.type = mFragmentType;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        // Only type "4" with both coordinates present sends real values; every other case sends
        // "-1" for both.
        if ("4".equals(mFragmentType)) {
            //同城，需要传入经纬度到后台
            if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
                rq.lat = lat;
                rq.lng = lng;
            } else {
                rq.lat = "-1";
                rq.lng = "-1";
            }
        } else {
            rq.lat = "-1";
            rq.lng = "-1";
        }
        rq.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestGetRoomlListV6(rq, new ResponseListener() {

            @Override
            public void responseCallback(final boolean isok, final BaseEntity entity, final String msg) {
                // The callback result is applied inside a posted runnable, so list and view
                // changes run on the handler's thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A null response and a result of "0" are handled alike: the no-data text
                        // shows only if nothing is listed yet, and paging stops.
                        ChatroomRs r = (ChatroomRs) entity;
                        if (r == null) {
                            if (chatroomList.size() == 0) {
                                loadingResetShow(R.id.nodata);
                            }
                            isRequest = false;
                            resetView();
                        } else {
                            if ((r.result).equals("0")) {
                                if (chatroomList.size() == 0) {
                                    loadingResetShow(R.id.nodata);
                                }
                                isRequest = false;
                                resetView();
                                return;
                            }
                            // On success the grid is shown and the banner is refreshed before page
                            // is incremented, so addGridHeader still sees page 1 for a first-page
                            // response.
                            if ("1".equals(r.result)) {
                                loadingResetShow(R.id.gridView);
                                if (r.alist != null) {
                                    //添加活动轮播图
                                    addGridHeader(r.alist);
                                }
                                // For example, a header refresh sets page to 1, the request sends
                                // "1", and this step makes it 2, so the next footer load asks for
                                // page 2.
                                page++;
                                if (r != null) {
                                    // A header refresh replaces all rows, even with an empty list,
                                    // and re-enables paging.
                                    if (isHeaderRefresh) {
                                        isRequest = true;
                                        if (r.list != null && r.list.size() > 0) {
                                            chatroomList.clear();
                                            chatroomList.addAll(r.list);
                                        } else {
                                            chatroomList.clear();
                                        }
                                    } else {
                                        isHeaderRefresh = false;
                                        // A footer load appends rows; an empty page sets isRequest
                                        // to false so onScroll stops asking for more.
                                        if (r.list != null && r.list.size() > 0) {
                                            chatroomList.addAll(r.list);
                                        } else {
                                            // 无data不需要再加载
                                            isRequest = false;
                                        }
                                    }
                                }
                                // The adapter is notified, then resetView clears both flags, hides
                                // the footer and ends the pull-to-refresh animation.
                                mAdapter.notifyDataSetChanged();
                                resetView();
                            }
                        }
                    }


                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mMyDialog = new MyDialog();
        mPhoneUtils = new PhoneInformationUtil(mActivity);
        // getArguments must not be null here, since bundle.get is called on it directly.
        Bundle bundle = getArguments();
        mRoomListTabsEntity = (RoomListTabsEntity) bundle.get("entity");
        if (mRoomListTabsEntity != null) {
            mFragmentType = mRoomListTabsEntity.type;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // mGridView exists only after onCreateView. The login is re-read so that an account change
        // since the last pause is used by the next request.
        mGridView.setFocusable(true);
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        LinearLayout root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        // 加入头部和底部显示的视图
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        //header
        mBannerHeader = LayoutInflater.from(mActivity).inflate(R.layout.banner_header, null);
        mBanner = (Banner) mBannerHeader.findViewById(R.id.banner);
        // The banner is as wide as the screen and a quarter as tall, for example 1080 by 270
        // pixels.
        mBanner.setLayoutParams(new AbsListView.LayoutParams(mPhoneUtils.getScreenW(), (mPhoneUtils.getScreenW() / 4)));
        //圆角
        setClipViewCornerRadius(mBanner, DipUtils.dip2px(mActivity, 6));
        mBanner.isAutoPlay(false);//设置不自动轮播
        // 设置点击事件
        mBanner.setOnBannerListener(this);
        // The banner header is always added; addGridHeader later sizes it, to zero height when
        // there are no activities.
        mGridView.addHeaderView(mBannerHeader);
        mGridView.setHorizontalSpacing(DipUtils.dip2px(mActivity, 6));
        mGridView.setVerticalSpacing(DipUtils.dip2px(mActivity, 6));
        //footer
        mGridView.addFooterView(mLoadView);
        // The footer stays hidden until onScroll starts a load-more.
        mLoadView.setVisibility(View.GONE);
        mAdapter = new ChatroomRsItemHolder(mActivity, chatroomList, mFragmentType);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load-more fires with more than six items once fewer than two remain past the
                // visible ones, and only if no refresh is running and paging is still allowed. For
                // example, total 20, first 14 and visible 5 gives 20 - 19 = 1, which is below 2.
                if (totalItemCount > 6) {
                    //如果最后一个显示的item就是底部的item,并且没有刷新底部
                    if (totalItemCount - (firstVisibleItem + visibleItemCount) < 2 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
                        mLoadView.setVisibility(View.VISIBLE);
                        onFooterRefresh();
                    }
                }
                if (mAdapter != null) {
                    // The adapter gets the first visible position shifted down by two, along with
                    // the visible count.
                    mAdapter.setVisiableItem(firstVisibleItem - 2, visibleItemCount);
                }
                // Type "1" saves one retention entity per visible position on every scroll
                // callback, so the same rooms are saved again each time. Without a login, rlevel
                // stays unset, and positions beyond the list leave rid and tlevel unset.
                if (totalItemCount > 0 && "1".equals(mFragmentType)) {
                    int mposition = firstVisibleItem;
                    for (int i = mposition; i < mposition + visibleItemCount; i++) {
                        RetentionEntity entity = new RetentionEntity();
                        if (mLoginEntity != null) {
                            if (!TextUtils.isEmpty(mLoginEntity.userid)) {
                                entity.uid = mLoginEntity.userid;
                            } else {
                                entity.uid = "-1";
                            }
                            if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
                                entity.rlevel = mLoginEntity.richeslevel;
                            } else {
                                entity.rlevel = "-1";
                            }
                        } else {
                            entity.uid = "-1";
                        }
                        if (chatroomList.size() > i) {
                            ChatroomRsEntity rsEntity = chatroomList.get(i);
                            if (rsEntity != null) {
                                if (!TextUtils.isEmpty(rsEntity.roomid)) {
                                    entity.rid = rsEntity.roomid;
                                } else {
                                    entity.rid = "";
                                }
                                if (!TextUtils.isEmpty(rsEntity.usertalentlevel)) {
                                    entity.tlevel = rsEntity.usertalentlevel;
                                } else {
                                    entity.tlevel = "-1";
                                }
                            }
                        }
                        entity.type = "1";//固定值
                        // Each entity is queued through the singleton immediately, inside the
                        // loop.
                        RetentionQueneLogic.getInstance().saveToDB(entity);
                    }
                }
            }
        });
        // header layout
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 阻尼系数
        mPtrFrame.setResistance(1.7f);
        // 触发刷新时移动的位置比例
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹延时
        mPtrFrame.setDurationToClose(200);
        // 头部回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // 下拉到位时是否立即刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新是否保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // A pull-down starts a header refresh only when no footer load is running.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!isFooterRefresh) {
                    onHeaderRefresh(null);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) view.findViewById(R.id.nodata);
        // The location manager and provider list are set up before the first refresh, because a
        // type "4" refresh reads them in getLocationAndUp.
        newInitLocation();
        // If the tab became visible before its views existed, it loads here; after
        // isOnCreateComplete is set, setUserVisibleHint handles later loads.
        if (!isOnCreateComplete && isVisibleToUser) {
            //执行更新逻辑
            onHeaderRefresh(null);
        }
        isOnCreateComplete = true;
        return view;
    }

    @Override
    protected View createView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null; the fragment's view comes from the onCreateView override instead.
        return null;
    }

    /**
     * 上拉加载更多
     */
    private void onFooterRefresh() {
        // The flag is set before the request so that further scroll callbacks do not start another
        // load.
        isFooterRefresh = true;
        requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, null);
    }

    /**
     * 当重新登录时更新当前登录的账号
     *
     * @param entity
     */
    public void refreshLoginInfo(LoginEntity entity) {
        // Only stores the entity; the next request and scroll records use it.
        mLoginEntity = entity;
    }

    /**
     * 圆角属性
     *
     * @param view
     * @param radius
     */
    public void setClipViewCornerRadius(View view, final int radius) {
        // A null view or a non-positive radius leaves the view's outline unchanged.
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rounded rectangle is inset 20 pixels from both the left and right edges and
                // spans the full height, so the banner is clipped narrower than its view.
                outline.setRoundRect(20, 0, view.getWidth() - 20, view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * 头部刷新
     *
     * @param userid
     */
    public void onHeaderRefresh(String userid) {
        // Starts again from page 1 and replaces the list; type "4" reaches requestChatroomList
        // through requestLocation instead of calling it directly.
        isHeaderRefresh = true;
        page = 1;
        if ("4".equals(mFragmentType)) {
            //同城 每次要重新获取经纬度
            requestLocation();
        } else {
            requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, userid);
        }
        if (mAdapter != null) {
            mAdapter.stopRoomlistVideo();
        }
    }

    /**
     * 切换加载中、无数据、列表的显示状态
     */
    private void loadingResetShow(int i) {
        // Switches between the loading layout, the no-data text and the grid. Any id other than
        // the grid or no-data ids shows the loading layout.
        switch (i) {
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            case R.id.liveroom_loading_layout:
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;

        }
    }

    // 定义成员变量 设置获取位置信息
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * Provider被enable时触发此函数，比如GPS被打开
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        /**
         * Provider被disable时触发此函数，比如GPS被关闭
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        /**
         * 当坐标改变时触发此函数
         * <p>
         * 修正坐标并更新
         */
        @Override
        public void onLocationChanged(Location location) {
            // A null location leaves the stored coordinates as they were, but the page is still
            // reloaded.
            if (location != null) {
                // 不为空,显示地理位置经纬度
                correctionPosition(location);
            }
            //只取一次位置，取到后停止监听并刷新首页
            locationManager.removeUpdates(this);
            isHeaderRefresh = true;
            page = 1;
            //开始请求
            requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, null);
        }
    };

    /**
     * 请求地址位置
     */
    private void requestLocation() {
        // Only type "4" looks up the location. On API 23 and above it asks for the location
        // permission group and handles a denial itself.
        if ("4".equals(mFragmentType)) {
            //同城 每次要重新获取经纬度
            if (Build.VERSION.SDK_INT >= 23) {
                RequestPermissionUtil.with(mActivity)
                        .permission(Permission.Group.LOCATION)
                        .setIsSelfhandleForDenied(true)//设置自己处理
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //定位
                                getLocationAndUp();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //拒绝权限
                                mMyDialog.getAlertDialog(mActivity,
                                        false,
                                        mActivity.getResources().getString(R.string.map_res_error_title),
                                        mActivity.getResources().getString(R.string.map_res_error_content),
                                        mActivity.getResources().getString(R.string.map_res_error_ok),
                                        new UyiCommonCallBack() {
                                            @Override
                                            public void commonCallback(boolean isok, String data, String msg) {
                                            }
                                        });
                                // After a denial the coordinates are cleared, so the request still
                                // goes out with "-1" for both.
                                lng = "";
                                lat = "";
                                //继续请求
                                requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, null);
                            }
                        })
                        .start();
            } else {
                //定位
                getLocationAndUp();
            }
        }
    }

    /**
     * 获取定位信息并重新刷新
     */
    private void getLocationAndUp() {
        // Prefers the last known GPS fix, then the network fix, and only then any other enabled
        // provider. Whichever supplies a fix is also registered for updates every 3 seconds or 1
        // meter. Without a provider list it goes straight to the request.
        if (providers != null) {
            Location location = null;
            // 是否是网络还是GPS
            String provider = null;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
                location = locationManager.getLastKnownLocation(provider);
                // The provider is cleared when GPS has no fix, so the network lookup below can
                // take over.
                if (location == null) {
                    provider = null;
                }
            }
            // 是否是网络还是GPS
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
                location = locationManager.getLastKnownLocation(provider);
            }
            // 只有上面2种提供器搞不定时才尝试其他方法
            if (location == null) {
                // 尝试从所有方式中获取地理位置
                for (String mProviderStr : providers) {
                    if (!LocationManager.GPS_PROVIDER.equals(mProviderStr) && !LocationManager.NETWORK_PROVIDER.equals(mProviderStr)) {
                        location = locationManager.getLastKnownLocation(mProviderStr);
                        // 尝试获取成功
                        if (location != null) {
                            // 就位置进行校正
                            correctionPosition(location);
                            // 设置采集监听规则
                            locationManager.requestLocationUpdates(mProviderStr, 3 * 1000, 1,
                                    locationListener);
                            // 已经获取，则退出这次的查找
                            break;
                        }
                    }
                }
            } else {
                // 不为空,显示地理位置经纬度
                correctionPosition(location);
                // The provider here is the one that produced the fix, either GPS or network.
                locationManager.requestLocationUpdates(provider, 3 * 1000, 1, locationListener);
            }
        }
        //开始请求
        requestChatroomList(HttpConstantUtil.MSG_GETROOMLISTV6_ACTION, null);
    }

    /**
     * Stores the coordinates as decimal strings, for example a longitude of 116.39 becomes
     * "116.39"; a null location is ignored.
     */
    private void correctionPosition(Location location) {
        if (location != null) {
            lng = "" + location.getLongitude();
            lat = "" + location.getLatitude();
        }
    }

    /**
     * 初始化地理位置信息，但是不采集地理位置
     */
    private void newInitLocation() {
        // 获取位置管理服务
        locationManager = (LocationManager) MyApplicationProxy.getInstance().getApplication().getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        providers = locationManager.getProviders(true);
    }

    /**
     * 活动点击事件
     *
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {
        // The position indexes the activity list filled in addGridHeader, in the same order as the
        // banner images.
        final GetHallActivityListEntity entity = mHallActivityList.get(position);
        Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
        if (entity.activity_url != null) {
            // Makes sure the url ends in a separator before the parameters are appended. For
            // example, "a/b" becomes "a/b?", "a/b?x=1" becomes "a/b?x=1&", and a url already
            // ending in "?" or "&" is unchanged. The stored entity url is modified in place.
            if (entity.activity_url.indexOf("?") < 0) {
                //如果url没有问号，添加问号
                entity.activity_url = entity.activity_url + "?";
            } else if (!entity.activity_url.endsWith("?") && !entity.activity_url.endsWith("&")) {
                entity.activity_url = entity.activity_url + "&";
            }
            String pathUrl;
            if (mLoginEntity != null) {
                // Appends the user id and the MD5 of the stored password; without a login, both
                // parameters are "-1".
                pathUrl = entity.activity_url + "userid=" + mLoginEntity.userid + "&p=" + MD5.md5s(mLoginEntity.password);
            } else {
                pathUrl = entity.activity_url + "userid=-1&p=-1";
            }
            intent.putExtra("url", pathUrl);
        }
        // The url and title extras are each added only when the entity provides them.
        if (entity.activity_title != null) {
            intent.putExtra("title", entity.activity_title);
        }
        startActivity(intent);
    }

    /**
     * 重置刷新状态
     */
    private void resetView() {
        // Called after every handled response to end both refresh modes and the pull-to-refresh
        // animation.
        isHeaderRefresh = false;
        isFooterRefresh = false;
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRfresh() {
        // Scrolls to the top, then triggers the frame's refresh, which leads to onRefreshBegin and
        // a header refresh.
        if (mPtrFrame != null) {
            mGridView.setSelection(0);
            mPtrFrame.autoRefresh(true, 200);
        }
    }

    /**
     * 重置刷新并清空数据
     */
    public void clearDataAndNotifyDataSetChanged() {
        // Shows the loading layout, resets paging and empties the grid; the refresh flags and
        // isRequest are left as they are.
        loadingResetShow(R.id.liveroom_loading_layout);
        page = 1;
        chatroomList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加活动轮播图，仅第一页时
     *
     * @param datas
     */
    private void addGridHeader(ArrayList<GetHallActivityListEntity> datas) {
        // Runs only for a first-page response, because page is checked before the response
        // increments it.
        if (page == 1) {
            //当是第一页时
            if (mGridView.getHeaderViewCount() > 0) {
                // The header is sized to zero when there are no activities, which hides it, and to
                // screen width by a quarter of the width otherwise. Its parent is cast to
                // FrameLayout and given matching list layout parameters.
                int mHeight = 0;
                int mWidth = 0;
                if (datas.size() > 0) {
                    mWidth = mPhoneUtils.getScreenW();
                    mHeight = (mPhoneUtils.getScreenW() / 4);
                }
                ViewParent viewParent = mBannerHeader.getParent();
                if (viewParent != null) {
                    FrameLayout parentView = (FrameLayout) viewParent;
                    mBannerHeader.setPadding(DipUtils.dip2px(mActivity, 6), 0, DipUtils.dip2px(mActivity, 6), 0);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(mWidth, mHeight);
                    mBannerHeader.setLayoutParams(fl);
                    AbsListView.LayoutParams alp = new AbsListView.LayoutParams(mWidth, mHeight);
                    parentView.setLayoutParams(alp);
                }
            }
            // With a banner, only 6 dp of bottom padding is added; without one, 6 dp of padding
            // goes on both top and bottom.
            int footerHeight = DipUtils.dip2px(mActivity.getApplicationContext(), 6);
            if (datas.size() > 0) {
                mGridView.setPadding(0, 0, 0, footerHeight);
                mHallActivityList.clear();
                mHallActivityList.addAll(datas);
                // The banner and mHallActivityList are updated together, so click positions stay
                // aligned with the images.
                mBanner.setImages(datas).setImageLoader(new GlideImageLoader()).start();
            } else {
                mGridView.setPadding(0, footerHeight, 0, footerHeight);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates and releases the banner before the fragment is destroyed.
        if (locationManager != null) {
            //关闭定位
            locationManager.removeUpdates(locationListener);
        }
        if (mBanner != null) {
            mBanner.stopAutoPlay();//停止轮播
            mBanner.releaseBanner();//释放轮播
        }
        super.onDestroy();
        // Drops response runnables that were posted but have not run yet, so they do not touch the
        // destroyed views.
        handler.removeCallbacksAndMessages(null);
    }
}
