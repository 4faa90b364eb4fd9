/*
 * Loads the promotion list for one room, shows it in a RecyclerView and keeps it current by
 * polling. requestAddFunction sends the request; its callback refills mList and reads ptime, a
 * polling period in seconds. isRequestList then schedules a Timer that calls requestAddFunction
 * again at that period. The first positive ptime starts polling after a five-second delay, a later
 * change of ptime restarts the Timer with the new period, and onDestroy ends it. Tapping a row
 * opens its activityurl through the click listener or, when there is no url, passes its returnkey
 * as JSON to WebJSNativeInvoke.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetActivityListItem;
import com.ixretix.uevideo.http.entity.GetActivityListRq;
import com.ixretix.uevideo.http.entity.GetActivityListRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 促销列表
 */
public class AddActicityListLogic {
    /**
     * The same list object the adapter is built with in setData; the response callback clears and
     * refills it, then notifies the adapter.
     */
    private ArrayList<GetActivityListItem> mList = new ArrayList<>();
    private Activity mActivity;
    private LoginEntity mLoginEntity;
    public RecyclerView mRecyclerView;
    private CommnAdapter commonAdapter;
    private String roomid;
    /**
     * Empty until the first non-empty response; later responses compare their ptime against it to
     * detect a changed polling period.
     */
    private String lastPtime;//ptime
    private String computerOrCellphone;//‘1’是电脑端‘2’手机端

    /**
     * Created lazily by isRequestList and dropped when the period changes, since a cancelled Timer
     * cannot schedule again.
     */
    private Timer requestFunctionTimer;
    /**
     * Written by onDestroy and read by the delayed start runnable; volatile so a write from one
     * thread is seen on another.
     */
    private volatile boolean mDestroyed;

    private ActivityClickListener mActivityClickListener;


    /**
     * The activity must already have its content view set, since the RecyclerView is looked up
     * here; the list starts with a plain vertical layout.
     */
    public AddActicityListLogic(Activity activity, LoginEntity loginEntity, String roomid, String computerOrCellphone) {
        mActivity = activity;
        mLoginEntity = loginEntity;
        this.roomid = roomid;
        this.computerOrCellphone = computerOrCellphone;
        mRecyclerView = mActivity.findViewById(R.id.rv_recyclerview_activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);//创建布局管理
    }

    public void setActivityClickListener(ActivityClickListener activityClickListener) {
        this.mActivityClickListener = activityClickListener;
    }

    /**
     * 请求功能数据
     */
    public void requestAddFunction() {
        // Login is reloaded from storage on every request, replacing the entity passed to the
        // constructor, so a login change is picked up by the next poll.
        mLoginEntity = DB_CommonData.getLoginInfo(null);
        GetActivityListRq mRq = new GetActivityListRq();

        if (mLoginEntity != null) {

            mRq.userid = mLoginEntity.userid;

        } else {

            mRq.userid = "-1";
        }


        mRq.deviceid = LocalInformation.getUdid(mActivity);
        mRq.roomid = roomid;

        mRq.channelID = LocalInformation.getChannelId(mActivity);

        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.deviceid = LocalInformation.getUdid(mActivity);
        // A response that is null, of another type or carries an empty alist changes nothing: the
        // old rows and any running Timer stay as they were.
        HttpRequest.requestGetActivityList(mRq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isSuccess, BaseEntity entity, String message) {
                if (entity != null) {
                    if (entity instanceof GetActivityListRs) {
                        final GetActivityListRs mRs = (GetActivityListRs) entity;
                        if (mRs != null && mRs.key != null && mRs.key.alist != null && mRs.key.alist.size() > 0) {
                            mList.clear();
                            mList.addAll(mRs.key.alist);
                            if (commonAdapter != null) {
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                // Only the first non-empty response builds the adapter; later ones
                                // just notify it, so setData picks its layout from the first
                                // list's size.
                                setData(mList);
                            }

                            // First period seen: polling starts after a fixed 5 second delay, e.g.
                            // ptime "30" waits 5 s, then requests at once and every 30 s after
                            // that.
                            if (TextUtils.isEmpty(lastPtime)) {
                                lastPtime = mRs.key.ptime;
                                if (CommonData.isNumeric(mRs.key.ptime) && Integer.parseInt(mRs.key.ptime) > 0) {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDestroyed) {
                                                return;
                                            }
                                            isRequestList(mRs.key.ptime);
                                        }
                                    }, 5 * 1000);
                                }
                            } else {
                                // A changed ptime cancels and drops the old Timer so isRequestList
                                // builds a fresh one; a new value of 0 or non-numeric text leaves
                                // polling stopped.
                                if (!(lastPtime.equals(mRs.key.ptime))) {
                                    lastPtime = mRs.key.ptime;
                                    if (requestFunctionTimer != null) {
                                        requestFunctionTimer.cancel();
                                        requestFunctionTimer = null;
                                    }
                                    if (CommonData.isNumeric(mRs.key.ptime) && Integer.parseInt(mRs.key.ptime) > 0) {
                                        isRequestList(mRs.key.ptime);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Each task run calls requestAddFunction on the Timer's thread. The period is ptime seconds,
     * or 5 seconds when ptime is not numeric, and nothing is scheduled for a value below 1.
     */
    public void isRequestList(String ptime) {
        //        ptime=0表示不做轮询
        if (requestFunctionTimer == null) {
            requestFunctionTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                requestAddFunction();
            }
        };
        if (requestFunctionTimer != null) {
            int p2time;
            if (CommonData.isNumeric(ptime)) {
                p2time = Integer.valueOf(ptime);//秒
            } else {
                p2time = 5;
            }
            int period = p2time * 1000;
            if (p2time > 0) {
                // With a delay of 0 the first request goes out as soon as the task is scheduled,
                // then repeats every period milliseconds.
                requestFunctionTimer.schedule(task, 0, period);
            }
        }
    }

    /**
     * Stops the timer's polling; the delayed first start from the response no longer calls
     * isRequestList once this has run.
     */
    public void onDestroy() {
        mDestroyed = true;
        if (requestFunctionTimer != null) {
            requestFunctionTimer.cancel();
        }
    }

    /**
     * Callers pass mList itself, so the size checks below on mList describe the same rows the
     * adapter shows.
     */
    public void setData(ArrayList<GetActivityListItem> numList) {
        //传入的list参数为我们要展示的数据
        commonAdapter = new CommnAdapter(R.layout.item_recycler_activity, numList);
        // Short lists, fewer than 5 rows for "1" or fewer than 4 for "2", get a layout that stacks
        // from the end; longer lists keep the constructor's layout.
        if ("1".equals(computerOrCellphone)) {
            if (mList != null && mList.size() > 0 && mList.size() < 5) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
                mRecyclerView.setLayoutManager(linearLayoutManager);//创建布局管理
            }
        } else if ("2".equals(computerOrCellphone)) {
            if (mList != null && mList.size() > 0 && mList.size() < 4) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
                mRecyclerView.setLayoutManager(linearLayoutManager);//创建布局管理
            }
        }

        mRecyclerView.setAdapter(commonAdapter);

        commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with a url go to mActivityClickListener, which must be set before such a
                // tap; rows without one run their returnkey, and rows with neither do nothing.
                if (TextUtils.isEmpty(mList.get(position).activityurl)) {
                    if (mList.get(position).returnkey != null) {

                        WebJSNativeInvoke mInvoke = new WebJSNativeInvoke(mActivity);

                        Gson gson = new Gson();
                        // The returnkey object is serialized with Gson into the JSON string that
                        // invokebytype takes.
                        String strJson = gson.toJson(mList.get(position).returnkey);
                        mInvoke.invokebytype(strJson);

                    }
                } else {

                    mActivityClickListener.showActivityPopup(mList.get(position).activityurl);
                }

            }
        });
    }

    /**
     * An inner class, so convert can use mActivity as the Glide context.
     */
    public class CommnAdapter extends BaseQuickAdapter<GetActivityListItem, BaseViewHolder> {

        public CommnAdapter(int layoutResId, List<GetActivityListItem> data) {
            super(layoutResId, data);
        }

        @Override
        public int getItemViewType(int viewType) {
            return viewType;
        }

        @Override
        protected void convert(BaseViewHolder helper, GetActivityListItem item) {
            // content1 and content2 are rendered as HTML; content2's view is shown when it has
            // text and hidden otherwise.
            if (!TextUtils.isEmpty(item.content1)) {
                helper.setText(R.id.m_content1, Html.fromHtml(item.content1));
            }

            if (!TextUtils.isEmpty(item.content2)) {
                helper.setVisible(R.id.m_content2, true);
                helper.setText(R.id.m_content2, Html.fromHtml(item.content2));
            } else {
                helper.setGone(R.id.m_content2, false);
            }

            ImageView m_img = (ImageView) helper.getView(R.id.m_img);


            // The icon is loaded only when a url is present; otherwise the image view is left as
            // it was.
            if (!TextUtils.isEmpty(item.activityicon)) {
                Glide.with(mActivity).load(item.activityicon).into(m_img);
            }

        }
    }
}
