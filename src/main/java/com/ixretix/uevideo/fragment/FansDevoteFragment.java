/*
 * Loads a paged list of FansDevoteEntity rows from the server into a one-column grid, with
 * pull-to-refresh and, only when the type argument is "3", load-more on scroll. Each request goes
 * through requestGetFansDevoteistByType, which sends an HttpMessage whose reply comes back to
 * mHandler. mHandler merges the reply into mUserInfoList, advances page and calls resetView, which
 * redraws and clears isRequesting. The fields page, isRequesting and canRequest are shared by the
 * visibility trigger, the refresh handler, the scroll listener and the reply handler. The first
 * load starts from setUserVisibleHint once the fragment is visible and the list is empty.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixretix.uevideo.adapter.FansDevoteAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;
import com.ixretix.uevideo.http.entity.FansDevoteListResult;
import com.ixretix.uevideo.http.entity.FansDevoteListRq;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class FansDevoteFragment extends Fragment {
    private Activity mActivity;
    private LoginEntity mLoginEntity;
    private View mRootView;
    private View mLoadView;
    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView;
    private FansDevoteAdapter fansDevoteAdapter;
    /**
     * Read from the "type" argument; the scroll listener compares it with "3", so it must be
     * non-null before scrolling starts.
     */
    private String mType = "";
    private String friendid;
    /**
     * Next page number to request, starting at 1. The reply handler increments it after every
     * reply, including failed ones.
     */
    private int page = 1;
    protected LinearLayout liveroom_loading_layout;
    private TextView nodata;
    /**
     * Set when a request is sent and cleared in resetView after the reply, so only one request is
     * in flight at a time.
     */
    protected boolean isRequesting = false;
    /**
     * Gates load-more only; pull-to-refresh and the visibility trigger ignore it.
     */
    private boolean canRequest = true;
    /**
     * The adapter holds this same list, so clearing or appending here and then calling
     * notifyDataSetChanged updates the grid.
     */
    private ArrayList<FansDevoteEntity> mUserInfoList = new ArrayList<>();

    /**
     * Receives the result of the request tagged MSG_FANSDEVOTELIST_ACTION; a result counts as
     * success only when its result field is "1" and list is non-null.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        // Returns false, so after this callback the Handler's own handleMessage also runs.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case HttpConstantUtil.MSG_FANSDEVOTELIST_ACTION:
                    Bundle bundle = message.getData();
                    FansDevoteListResult result = (FansDevoteListResult) bundle.getParcelable("result");
                    if (result != null && "1".equals(result.result)) {
                        if (result.list != null && null != mUserInfoList) {
                            // Page 1 is a fresh load or a refresh, so the old rows are replaced
                            // and paging is re-enabled.
                            if (page == 1) {
                                canRequest = true;
                                mUserInfoList.clear();
                                mUserInfoList.addAll(result.list);
                            } else if (page > 1) {
                                canRequest = result.list.size() > 0;
                                mUserInfoList.addAll(result.list);
                            }
                            // Hides the loading and no-data views because a usable list arrived.
                            loadingResetShow(R.id.gridView);
                        }
                    }
                    // A failed reply stops load-more until a refresh re-enables paging.
                    if (result == null || !"1".equals(result.result)) {
                        canRequest = false;
                    }
                    // The page advances even when the reply failed or had a null list, so a later
                    // load-more asks for the following page.
                    ++page;
                    resetView();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the stored login once, before the first request needs its userid.
        if (null == mLoginEntity) {
            mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
        }
        // Loads only when the page is shown, nothing is loaded yet and no request is in flight, so
        // switching tabs back does not reload a filled list.
        if (isVisibleToUser && mUserInfoList.size() <= 0 && !isRequesting) {
            Bundle arg = getArguments();
            if (arg != null) {
                mType = arg.getString("type");
                friendid = arg.getString("friendid");
            }
            // Starts again from page 1 for this first load.
            page = 1;
            requestGetFansDevoteistByType();
        }
    }

    /**
     * Stores name under "type" and id under "friendid"; setUserVisibleHint reads both back before
     * the first request.
     */
    public static FansDevoteFragment newInstant(String name, String id) {
        FansDevoteFragment fragment = new FansDevoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", name);
        bundle.putString("friendid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated with a null parent, so the root layout's own layout parameters come from the
        // inflated file alone.
        mRootView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        init();
        return mRootView;
    }

    private void init() {
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
        LinearLayout root = (LinearLayout) mRootView.findViewById(R.id.root_layout);
        root.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        // A single column makes the grid behave as a list.
        mGridView.setNumColumns(1);

        // The footer shows a loading row; it is added once and hidden until a load-more request
        // starts.
        mLoadView = LayoutInflater.from(getActivity()).inflate(R.layout.kryptanium_adapterview_footer, null);
        mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        // The adapter is given mUserInfoList itself, not a copy made here, so later changes to
        // that list reach the grid through notifyDataSetChanged.
        fansDevoteAdapter = new FansDevoteAdapter(mActivity, mUserInfoList);
        mGridView.setAdapter(fansDevoteAdapter);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh during a running request sends nothing new; that request's reply still
                // calls refreshComplete through resetView and closes the header.
                if (!isRequesting) {
                    // Refresh restarts paging at page 1 so the reply replaces the whole list.
                    page = 1;
                    requestGetFansDevoteistByType();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 int totalItemCount) {
                // Lists of two items or fewer never trigger load-more.
                if (totalItemCount > 2) {
                    // Counts the items below the visible window; e.g. 20 total, first visible 15
                    // and 4 visible gives 1, which is below 2, so the next page is requested.
                    int lastIndex = totalItemCount - (firstVisibleItem + visibleItemCount);

                    // load the next page near the end of the list
                    if (lastIndex < 2 && mType.equals("3")) {
                        if (canRequest && !isRequesting) {
                            mLoadView.setVisibility(View.VISIBLE);
                            requestGetFansDevoteistByType();
                        }
                    }
                }
            }
        });
        liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) mRootView.findViewById(R.id.nodata);
        // Starts with the loading view shown until the first reply arrives.
        loadingResetShow(R.id.liveroom_loading_layout);
    }

    private void requestGetFansDevoteistByType() {
        // Set before sending so the scroll, refresh and visibility triggers skip while this
        // request is pending.
        isRequesting = true;
        FansDevoteListRq rq = new FansDevoteListRq();
        if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            // With no login, or a login without a userid, the request is sent with userid "-1".
            rq.userid = "-1";
        }
        rq.page = page + "";
        rq.friendid = friendid;
        rq.type = mType;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(MyApplicationProxy.getInstance().getApplication());
        rq.deviceid = LocalInformation.getUdid(MyApplicationProxy.getInstance().getApplication());
        // The reply is delivered to mHandler under MSG_FANSDEVOTELIST_ACTION, where paging and
        // list state are updated.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_FANSDEVOTELIST_ACTION, rq);
    }

    /**
     * Picks which overlay to show from a view id: the grid id hides both overlays, the nodata id
     * shows only the empty text, and the loading id or any other value shows only the loading
     * view.
     */
    private void loadingResetShow(int id) {
        switch (id) {
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every reply, successful or not, to finish the refresh animation, pick the grid or
     * the empty text, redraw the rows and hide the footer.
     */
    private void resetView() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }

        if (mUserInfoList != null && mUserInfoList.size() > 0) {
            loadingResetShow(R.id.gridView);
        } else {
            loadingResetShow(R.id.nodata);
        }

        if (fansDevoteAdapter != null) {
            fansDevoteAdapter.notifyDataSetChanged();
        }
        mLoadView.setVisibility(View.GONE);
        // Cleared last, so no new request can start before this reply's state changes are done.
        isRequesting = false;
    }
}
