/*
 * Shows a ranking screen: a header with six fixed ranking categories and shortcut tiles sits above
 * a paged list of dynamic posts. getListData sends a GetDynamicListRq and forwards the reply to
 * mUIHandler as KEY_GETDYNAMICLIST_RESULT, where it replaces or extends mList. On page 1 it also
 * calls requestTopLevelData, whose reply fills each category's headlistData by fixed index.
 * onResume uses reChangeAccount to compare the stored login with the database login and decide
 * whether to reload. A broadcast receiver and an EventBus subscriber, registered in onCreate and
 * released in onDestroy, post single-post updates or refresh requests through the same handler.
 */
package com.ixretix.uevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.RankingListShowAdapter;
import com.ixretix.uevideo.adapter.TrendsAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicListRq;
import com.ixretix.uevideo.http.entity.GetDynamicListRs;
import com.ixretix.uevideo.http.entity.GetRankListTopLevelRq;
import com.ixretix.uevideo.http.entity.GetRankListTopLevelRsEntity;
import com.ixretix.uevideo.http.entity.RankListItemEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * List screen built on the inherited pull-to-refresh base; it handles clicks on the header tiles
 * and on the ranking grid itself.
 */
public class MainRankingActivity extends PullRefreshActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleTextView;
    private Button rightBtn;
    private Button leftBtn;

    private SharePreferenceSave mSave;

    /**
     * 用户信息
     */
    private LoginEntity mLoginEntity;

    /**
     * topLayout
     */
    private RelativeLayout top_layout;

    /**
     * content
     */
    private ArrayList<GetDynamicBaseEntity> mList = new ArrayList<GetDynamicBaseEntity>();

    /**
     * mTrendsAdapter
     */
    private TrendsAdapter mTrendsAdapter;

    /**
     * MyGridView
     */
    private MyGridView mMyGridView;

    /**
     * Purchase description taken from the top-level ranking reply and passed on as the "buydes"
     * extra when the beautiful_num_layout tile is clicked.
     */
    private String buyPrettyCodeDes;
    /**
     * mRankings 榜单类型
     */
    private List<RankListItemEntity> mRankings;
    /**
     * Inflated once and then reused, so repeated header setup does not create a second header
     * view.
     */
    private View addGridHeaderView;

    /**
     * Shortcut tiles inside the header; each is routed through onClick by view id.
     */
    private LinearLayout dynamic_layout, sociaty_layout, buycar_layout, hotarmygroup_layout, indiana_layout;

    /**
     * Stays hidden until a top-level reply carries a non-empty unreadicon URL.
     */
    private RelativeLayout m_unreadicon_lay;
    private CircleImageView m_unreadicon;

    /**
     * 第二次进来时 刷新动态使用的
     */
    private String mType = "3";
    /**
     * Index into mList of the post named by the last "resetdynamic" broadcast; -1 means no valid
     * position.
     */
    private int mDyPosition = -1;
    /**
     * Set together with mDyPosition and mGetDynamicBaseEntity by the receiver, then read by
     * handler case 1 to remove the post instead of replacing it.
     */
    private boolean isDelete = false;
    /**
     * Updated copy of a post sent by the receiver; case 1 uses it only when its did matches the
     * post currently at mDyPosition.
     */
    private GetDynamicBaseEntity mGetDynamicBaseEntity;
    private DynamicBroadcastReceiver mMainBroadcastReceiver;
    /**
     * Handler what-code for the dynamic list reply; it must not clash with 1, 2 or
     * MSG_GETRNKLISTTOPLEVEL_ACTION in the same switch.
     */
    private final int KEY_GETDYNAMICLIST_RESULT = 10001;

    // 请求参数
    private String isRecommendDynamic = "1";

    /**
     * Loads the current page for whichever login is held in mLoginEntity.
     */
    @Override
    protected void getListData() {
        getListData(mLoginEntity);
    }

    /**
     * Builds the list request from the login and the inherited current page. A user who is not
     * logged in sends "-1" for userid, p and friendid. For example, page index 2 is sent as page
     * "2".
     */
    private void getListData(LoginEntity lgEntity) {
        int index = getCurPage();
        // 1 请求动态列表
        GetDynamicListRq rq = new GetDynamicListRq();
        // A logged-in user asks for their own feed by sending their own id as friendid.
        if (lgEntity != null) {
            rq.userid = lgEntity.userid;
            rq.p = lgEntity.password;
            rq.friendid = lgEntity.userid;

        } else {
            rq.userid = "-1";
            rq.p = "-1";
            rq.friendid = "-1";
        }

        rq.isrecommend = isRecommendDynamic;
        rq.type = mType;
        rq.page = index + "";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(MainRankingActivity.this);
        rq.deviceid = LocalInformation.getUdid(this);

        // isSuccess is not checked; a null entity is passed on and shown as "server busy" by the
        // handler. Posting with no delay moves list changes onto mUIHandler.
        HttpRequest.requestGetDynamicList(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isSuccess, final BaseEntity entity,
                                         final String parameter) {
                setUIHandler(KEY_GETDYNAMICLIST_RESULT, entity, 0);
            }
        });
        // Only a first-page load refreshes the header rankings, so loading more posts does not
        // reload them. This call uses the stored mLoginEntity.
        if (index == 1) {
            requestTopLevelData(mLoginEntity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking_new);
        super.onCreate(savedInstanceState);
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        mSave = SharePreferenceSave.getInstance(MainRankingActivity.this);
        // Recommendation flag comes from preferences; a null or empty value falls back to "1".
        isRecommendDynamic = mSave.getParameterSharePreference("isrecommenddynamic");
        if (KOStringUtil.getInstance().isNull(isRecommendDynamic))
            isRecommendDynamic = "1";
        // 初始化ui
        init();

        // Both registrations made here are undone in onDestroy.
        registerMainBroadcast();
        EventBus.getDefault().register(this);
    }

    /**
     * "退出登录" (log out) runs the onResume logic again so reChangeAccount can see the missing login.
     * "refresh_trendslist" posts message 2, which triggers frameAutoRefresh.
     */
    @Subscribe
    public void onEvent(MainMyInfoEvent event) {
        if ("退出登录".equals(event.type)){
            onResume();
        }else if ("trendslist".equals(event.type)){
            if ("refresh_trendslist".equals(event.isSeeting)){
                setUIHandler(2, null, 0);
            }
        }
    }

    /**
     * reChangeAccount may already have started a top-level request as a side effect. It returns
     * true when the user changed, and then the adapter's login is replaced and a full header
     * refresh runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reChangeAccount()){
            mLoginEntity = DB_CommonData.getLoginInfo(MainRankingActivity.this);
            // 替换登录实体
            if (mTrendsAdapter != null) {
                mTrendsAdapter.refreshLoginEntity();
            }

            getOnHeaderRefresh();
        }else {
            // With the same user, the list reloads only when it is empty and no header refresh is
            // running, so coming back to the screen keeps the loaded posts.
            mLoginEntity = DB_CommonData.getLoginInfo(MainRankingActivity.this);
            // 刷新数据
            if (mList.size() <= 0 && !isHeaderRefresh()) {
                getOnHeaderRefresh();
            }
        }
        //判断是否显示一元夺宝
        isShowSnatchTreasure();


    }

    /******************** Handler ********************/
    /**
     * UI Handler
     */
    private Handler mUIHandler = new Handler(new Handler.Callback() {
        // All list and header changes are applied here, through the single handler created with
        // the activity.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // 刷新动态结果通知
                case 1:
                    // Bounds check: with mDyPosition 3, the list needs at least 4 items, so a size
                    // of 5 passes and a size of 3 does not.
                    if (mDyPosition >= 0 && mList.size() >= mDyPosition + 1) {
                        // 获取原来的
                        GetDynamicBaseEntity curEntity = mList.get(mDyPosition);
                        // The did comparison skips the update if the list has reloaded or shifted
                        // since the broadcast was sent. A broadcast without a valid entity leaves
                        // this field null, so the update is skipped.
                        if (mGetDynamicBaseEntity != null
                                && mGetDynamicBaseEntity.did.equals(curEntity.did)) {

                            if (isDelete) {
                                mList.remove(mDyPosition);
                            } else {
                                // 保留原来的描述
                                mGetDynamicBaseEntity.des = curEntity.des;
                                mList.set(mDyPosition, mGetDynamicBaseEntity);
                            }
                            mTrendsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // 刷新界面
                case 2:
                    // Message 2 comes from the EventBus "refresh_trendslist" event.
                    frameAutoRefresh();
                    break;
                case KEY_GETDYNAMICLIST_RESULT:
                    GetDynamicListRs entity = (GetDynamicListRs) msg.obj;
                    // A null reply shows the server-busy text and ends the load as complete.
                    if (entity == null) {
                        setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
                        requestLoadComplete(true);
                    } else {
                        // A result of "0" shows the server's msg text instead of the list.
                        if ("0".equals(entity.result)) {
                            setDataShow(true, entity.msg);
                            requestLoadComplete(true);
                        } else {
                            // 显示成功
                            loadingResetShow(R.id.grid_view_with_header_and_footer);

                            // A pull-down refresh replaces the whole list, and an empty page shows
                            // the no-data text. A load-more reply is appended instead.
                            if (isHeaderRefresh()) {// 刷新数据
                                if (entity.list != null && entity.list.size() > 0) {// 刷新成功后，先清空数据，然后再添加
                                    mList.clear();
                                    mList.addAll(entity.list);
                                    setDataShow(false, null);
                                } else {
                                    mList.clear();
                                    // 显示无数据
                                    setDataShow(true, getString(R.string.error_nodata));
                                }

                            } else {// 加载数据
                                ArrayList<GetDynamicBaseEntity> listItems = entity.list;
                                if (listItems != null && listItems.size() > 0) {
                                    // 获取到数据后
                                    mList.addAll(listItems);

                                    setDataShow(false, null);
                                } else {
                                    // An empty load-more page ends paging; the break skips
                                    // requestLoadComplete(false) and the adapter notify below.
                                    requestLoadComplete(true);
                                    break;
                                }
                            }
                            requestLoadComplete(false);
                            // 刷新
                            if (mTrendsAdapter != null) {
                                mTrendsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // MSG_GETRNKLISTTOPLEVEL_ACTION must match the id given to HttpMessage in
                // requestTopLevelData. The result arrives in the message Bundle under "result", not
                // in msg.obj.
                case HttpConstantUtil.MSG_GETRNKLISTTOPLEVEL_ACTION://请求顶级数据返回信息
                    // Lists map to mRankings by position: slist to index 0 (type "2"), rlist to 1
                    // ("3"), tlist to 2 ("6"), blist to 3 ("1"), glist to 4 ("4") and dlist to 5
                    // ("5"). A null list clears that category. This relies on the six entries
                    // built in addGridHeaderLayout.
                    GetRankListTopLevelRsEntity rankResult = (GetRankListTopLevelRsEntity) msg.getData().getParcelable("result");
                    if (rankResult != null) {
                        // Any rankflag other than "1", or a null reply, hides the whole ranking
                        // grid.
                        if ("1".equals(rankResult.rankflag)) {
                            // 显示
                            if (rankResult.slist != null) {
                                mRankings.get(0).headlistData.clear();
                                mRankings.get(0).headlistData.addAll(rankResult.slist);
                            } else {
                                mRankings.get(0).headlistData.clear();
                            }

                            if (rankResult.rlist != null) {
                                mRankings.get(1).headlistData.clear();
                                mRankings.get(1).headlistData.addAll(rankResult.rlist);
                            } else {
                                mRankings.get(1).headlistData.clear();
                            }

                            if (rankResult.tlist != null) {
                                mRankings.get(2).headlistData.clear();
                                mRankings.get(2).headlistData.addAll(rankResult.tlist);
                            } else {
                                mRankings.get(2).headlistData.clear();
                            }

                            if (rankResult.blist != null) {
                                mRankings.get(3).headlistData.clear();
                                mRankings.get(3).headlistData.addAll(rankResult.blist);
                            } else {
                                mRankings.get(3).headlistData.clear();
                            }

                            if (rankResult.glist != null) {
                                mRankings.get(4).headlistData.clear();
                                mRankings.get(4).headlistData.addAll(rankResult.glist);
                            } else {
                                mRankings.get(4).headlistData.clear();
                            }

                            if (rankResult.dlist != null) {
                                mRankings.get(5).headlistData.clear();
                                mRankings.get(5).headlistData.addAll(rankResult.dlist);
                            } else {
                                mRankings.get(5).headlistData.clear();
                            }
                            //靓号购买说明
                            buyPrettyCodeDes = rankResult.buydes;
                            // The guild tile is shown only when isshow is exactly "1"; an empty or
                            // other value hides it.
                            if (!TextUtils.isEmpty(rankResult.isshow)){
                                if ("1".equals(rankResult.isshow)){
                                    isShowSociaty(true);
                                }else{
                                    isShowSociaty(false);
                                }
                            }else{
                                isShowSociaty(false);
                            }

                            // Glide loads the unread icon URL and shows default_showimage if
                            // loading fails.
                            if (!TextUtils.isEmpty(rankResult.unreadicon)){
                                m_unreadicon_lay.setVisibility(View.VISIBLE);
                                Glide.with(MainRankingActivity.this).load(rankResult.unreadicon).error(R.drawable.default_showimage).into(m_unreadicon);
                            }

                        } else {
                            if (mMyGridView != null) {
                                mMyGridView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (mMyGridView != null) {
                            mMyGridView.setVisibility(View.GONE);
                        }
                    }

                    // The pull frame is stopped whatever the outcome, and the header adapter is
                    // handed mRankings even when the grid is hidden.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    mAdapter.setHeadListData(mRankings);
                    shuaxin();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }

    });

    /**
     * Sets up the title bar and the single-column post list. The header view must be built here
     * because the top-level reply indexes into mRankings.
     */
    private void init() {
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        top_layout.setBackgroundColor(getResources().getColor(R.color.ue_daynight_color_topbar));
        // Double-tap detection: lastTime belongs to this listener only. Taps at 1000 ms and 1250
        // ms are 250 ms apart, under 300, so the list scrolls to the top.
        top_layout.setOnClickListener(new View.OnClickListener() {

            long lastTime = 0;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 双击顶栏回到列表顶部
                if (currentTime - lastTime < 300) {
                    if (mGridView != null) {
                        mGridView.smoothScrollToPositionFromTop(0, 0);
                    }
                }

                lastTime = currentTime;

            }
        });
        // TopBar
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.main_act_bottom_tab_ambitus_gp));
        titleTextView.setTextColor(getResources().getColor(R.color.ue_daynight_color_toptitle));
        titleTextView.getPaint().setFakeBoldText(true);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);

        LinearLayout root_layout = (LinearLayout) findViewById(R.id.root_layout);
        root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);

        // One column with no padding or spacing makes the grid act as a plain list.
        mGridView.setNumColumns(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        // The adapter shares mList itself, so handler changes to mList show after
        // notifyDataSetChanged.
        if (mTrendsAdapter == null) {
            mTrendsAdapter = new TrendsAdapter(this, mList);
            mTrendsAdapter.setChangePopWindow(true);
        }
        mGridView.addHeaderView(addGridHeaderLayout());

        mGridView.setAdapter(mTrendsAdapter);

        // 正显示加载的界面
        loadingResetShow(R.id.liveroom_loading_layout);
    }

    /**
     * 添加gridview的headerview
     */
    private View addGridHeaderLayout() {
        // Builds the header: the ranking grid adapter, click listeners for each tile, and the
        // fixed category list.
        if (addGridHeaderView == null)
            addGridHeaderView = LayoutInflater.from(this).inflate(R.layout.ranking_header_layout, null);

        // Each entry's first argument is the type sent to RankingTypeActivity, and the drawable id
        // is stored as a string. The order must match both the index mapping in the top-level
        // handler case and the grid positions used by onItemClick.
        if (mRankings == null) {
            mRankings = new ArrayList<>();
            mRankings.add(new RankListItemEntity("2", String.valueOf(R.drawable.ranking_community_stars), getResources().getString(R.string.ranking_community_stars_title), getResources().getString(R.string.ranking_community_stars_content)));
            mRankings.add(new RankListItemEntity("3", String.valueOf(R.drawable.ranking_community_regal), getResources().getString(R.string.ranking_community_regal_title), getResources().getString(R.string.ranking_community_regal_content)));
            mRankings.add(new RankListItemEntity("6", String.valueOf(R.drawable.ranking_topline), getResources().getString(R.string.ranking_topranking_title), getResources().getString(R.string.ranking_community_armygroup_content)));
            mRankings.add(new RankListItemEntity("1", String.valueOf(R.drawable.ranking_birthday), getResources().getString(R.string.ranking_birthday_title), getResources().getString(R.string.ranking_popular_room_content)));
            mRankings.add(new RankListItemEntity("4", String.valueOf(R.drawable.ranking_gifts_stars), getResources().getString(R.string.ranking_gifts_stars_title), getResources().getString(R.string.ranking_gifts_stars_content)));
            mRankings.add(new RankListItemEntity("5", String.valueOf(R.drawable.ranking_gifts_manager), getResources().getString(R.string.ranking_gifts_manager_title), getResources().getString(R.string.ranking_gifts_manager_content)));
        }
        // A new adapter is created on each call and replaces mAdapter, the adapter the handler
        // fills.
        mAdapter = new RankingListShowAdapter(this);
        mMyGridView = (MyGridView) addGridHeaderView.findViewById(R.id.gridview);
        mMyGridView.setAdapter(mAdapter);
        mMyGridView.setOnItemClickListener(this);
        // A fully transparent selector removes the press highlight on grid items.
        mMyGridView.setSelector(new ColorDrawable(0));

        dynamic_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.dynamic_layout);
        dynamic_layout.setOnClickListener(this);
        m_unreadicon_lay = (RelativeLayout) addGridHeaderView.findViewById(R.id.m_unreadicon_lay);
        m_unreadicon = (CircleImageView) addGridHeaderView.findViewById(R.id.m_unreadicon);
        sociaty_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.sociaty_layout);
        sociaty_layout.setOnClickListener(this);
        buycar_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.buycar_layout);
        buycar_layout.setOnClickListener(this);
        hotarmygroup_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.hotarmygroup_layout);
        hotarmygroup_layout.setOnClickListener(this);
        //夺宝幸运
        indiana_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.indiana_layout);
        indiana_layout.setOnClickListener(this);
        return addGridHeaderView;
    }


    /**
     * Detects a login change and requests header data as needed. Stored A and current B: requests
     * with B and returns true. Stored A and current null: requests only if the header is empty,
     * returns true. Stored null and current B: requests and returns true. Both null: requests only
     * if the header is empty, returns false. A current entity with an empty userid returns false.
     * mLoginEntity itself is left for the caller to update.
     */
    public boolean reChangeAccount(){
        LoginEntity mCurrentLoginEntity = DB_CommonData.getLoginInfo(MainRankingActivity.this);
        boolean isChangeAccount=false;
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            if (mCurrentLoginEntity != null && !TextUtils.isEmpty(mCurrentLoginEntity.userid)) {
                if (!mLoginEntity.userid.equals(mCurrentLoginEntity.userid)) {
                    // 切换帐号登录
                    requestTopLevelData(mCurrentLoginEntity);
                    isChangeAccount=true;
                }
            } else {
                if (mCurrentLoginEntity == null) {
                    if (mAdapter != null && mAdapter.getHeadlistDataSize() == 0) {
                        requestTopLevelData(mCurrentLoginEntity);
                    }
                    isChangeAccount=true;
                }
            }
        } else {
            if (mLoginEntity == null && mCurrentLoginEntity==null) {
                if (mAdapter != null && mAdapter.getHeadlistDataSize() == 0) {
                    requestTopLevelData(mCurrentLoginEntity);
                }
            } else if (mLoginEntity == null) {
                requestTopLevelData(mCurrentLoginEntity);
                isChangeAccount = mCurrentLoginEntity != null;
            }
        }
        return isChangeAccount;
    }

    //判断是否显示一元夺宝
    private void isShowSnatchTreasure(){
        // The lucky-draw tile shows only for a logged-in user whose servermark has the
        // KEY_SERVERMARK_INDIALNA flag set; otherwise it is hidden.
        if (mLoginEntity != null){
            if (CommonData.getServerMarkStatus(mLoginEntity.servermark, CommonData.KEY_SERVERMARK_INDIALNA)) {
                indiana_layout.setVisibility(View.VISIBLE);
                indiana_layout.setOnClickListener(this);
            } else {
                indiana_layout.setVisibility(View.GONE);
            }
        }else{
            indiana_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求顶级数据
     */
    private void requestTopLevelData(LoginEntity lgEntity) {
        // A null login sends userid "-1", the same as the anonymous list request.
        String userId = "";
        if (lgEntity != null) {
            userId = lgEntity.userid;
        } else {
            userId = "-1";
        }
        GetRankListTopLevelRq rq = new GetRankListTopLevelRq();
        rq.userid = userId;
        rq.channelID = LocalInformation.getChannelId(MainRankingActivity.this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(this);
        // The HttpMessage is not kept; the reply comes back to mUIHandler under the given id.
        new HttpMessage(mUIHandler, HttpConstantUtil.MSG_GETRNKLISTTOPLEVEL_ACTION, rq);
    }

    /**
     * Redraws only the header ranking grid, not the post list.
     */
    private void shuaxin() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * @param flag 是否显示社团  true  isShow, false !isShow
     */

    private void isShowSociaty(boolean flag) {
        // The sociaty_view divider and the guild tile are shown or hidden together.
        if (flag && addGridHeaderView != null) {//显示
            addGridHeaderView.findViewById(R.id.sociaty_view).setVisibility(View.VISIBLE);
            sociaty_layout.setVisibility(View.VISIBLE);
        } else {//不显示
            addGridHeaderView.findViewById(R.id.sociaty_view).setVisibility(View.GONE);
            sociaty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Header ranking adapter; it stays null until addGridHeaderLayout runs, so reChangeAccount
     * checks it for null.
     */
    private RankingListShowAdapter mAdapter = null;

    /**
     * Listens for single-post updates ("resetdynamic") and forward counts ("forwoaddynamic"). The
     * priority only matters for ordered broadcasts.
     */
    private void registerMainBroadcast() {
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("resetdynamic");
        filter_dynamic.addAction("forwoaddynamic");
        filter_dynamic.setPriority(10000);
        mMainBroadcastReceiver = new DynamicBroadcastReceiver();
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMainBroadcastReceiver, filter_dynamic, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMainBroadcastReceiver, filter_dynamic);
        }
    }

    /**
     * DynamicBroadcastReceiver : 刷新点赞、评论的信息列表
     */
    class DynamicBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras keys are read as "entity", "postion" and "isdelete". The values are only
            // stored here; handler message 1 applies them.
            if ("resetdynamic".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object entityObj = bundle.get("entity");
                    mGetDynamicBaseEntity = entityObj instanceof GetDynamicBaseEntity ? (GetDynamicBaseEntity) entityObj : null;
                    mDyPosition = bundle.getInt("postion", -1);
                    isDelete = bundle.getBoolean("isdelete", false);

                    setUIHandler(1, null, 0);
                }
            } else {
                // When mType is "1" the whole list is refreshed. Otherwise the forwarded post's
                // fcount goes up by one, for example "4" to "5", and it is marked isforward "1". A
                // non-numeric count or an out-of-range position throws, and the catch drops that
                // update.
                if ("forwoaddynamic".equals(intent.getAction())) {
                    if ("1".equals(mType)) {
                        frameAutoRefresh();
                    } else {
                        try {
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                // 获取转发的位置
                                int position = bundle.getInt("position");
                                if (position > 0) {
                                    // 获取原来的
                                    GetDynamicBaseEntity curEntity = mList.get(position);
                                    curEntity.fcount = (Integer.parseInt(curEntity.fcount) + 1) + "";
                                    curEntity.isforward = "1";
                                    mList.set(position, curEntity);
                                    mTrendsAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each header tile to its screen; the post composer opens with request code 101.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_layout:
                startActivityForResult(new Intent(MainRankingActivity.this, SendTrendsActivity.class), 101);
                break;
            case R.id.sociaty_layout:
                startActivity(new Intent(MainRankingActivity.this, HallSociatyListActivity.class));
                break;
            case R.id.buycar_layout://微优车
                startActivity(new Intent(MainRankingActivity.this, UyiGetBuyCarListActivity.class));
                break;
            case R.id.hotarmygroup_layout:
                startActivity(new Intent(MainRankingActivity.this, UyiHotAGActivity.class));
                break;
            case R.id.indiana_layout:
                startActivity(new Intent(MainRankingActivity.this, UyiIDGoodsActivity.class));
                break;
            case R.id.beautiful_num_layout://靓号
                startActivity(new Intent(MainRankingActivity.this, BeautifulNumActivity.class).putExtra("buydes", buyPrettyCodeDes));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes mRankings directly, so the grid adapter must list categories
        // in the same order; for example, position 0 sends type "2".
        startActivity(new Intent(this, RankingTypeActivity.class).putExtra("type", mRankings.get(position).number));
    }


    /**
     * 设置UI处理
     *
     * @param msgId 消息类型
     * @param obj   消息内容
     * @param param 延迟时间(毫秒)
     */
    private void setUIHandler(int msgId, Object obj, long param) {
        // A new Message is built per call; param is the delay in milliseconds, and every call here
        // passes 0.
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = obj;
        mUIHandler.sendMessageDelayed(msg, param);
    }

    /**
     * Undoes both registrations made in onCreate; the null check covers a receiver that was never
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMainBroadcastReceiver != null)
            unregisterReceiver(mMainBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }
}
