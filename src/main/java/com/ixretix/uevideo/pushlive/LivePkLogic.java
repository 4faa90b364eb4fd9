/*
 * Keeps one countdown and the PK bar views in step with room messages. startPk and pkLooping both
 * set mPKTime and redraw through showPk, while startPkTimer reschedules mPkTick. mPkTick counts
 * down once a second on the main looper and calls finishPk after passing zero. finishPk returns
 * everything to idle: time -1, no opponent, views hidden. The opponent's name and photo come
 * later, from a user-info request that pkLooping sends whenever the opponent id changes.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

import org.json.JSONObject;

/**
 * The PK bar of a live push or play page, as the room's ChatroomVideoViewLogic runs it: a start
 * (time, values, punishment) shows the bar and starts the countdown, each 37 heartbeat corrects
 * the values and names the opponent, and a time of 0 or the end hides it.
 */
public class LivePkLogic {

    private final Activity mActivity;
    private final LivePushContentHolder holder;
    /**
     * mPkTick runs here on the main looper; onDestroy removes every pending tick at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplies the room anchor's image and name for the left side when the opponent reply arrives;
     * if it is still null then, the left side is left unchanged.
     */
    private ChatroomRsEntity mChatroomRsEntity;
    /**
     * Holds a placeholder with only userid while the request is in flight, then the full info;
     * null when idle or after onDestroy.
     */
    private FriendInfoEntity rightPkAnchorInfo;
    // Remaining PK seconds; -1 means no PK is running.
    private long mPKTime = -1;

    private final Runnable mPkTick = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking. Starting from 2, the text shows 1, then 0, and the tick
            // after that finishes the PK.
            mPKTime -= 1;
            if (mPKTime >= 0) {
                holder.pktime_textview.setText(CommonData.getPKTimeCalculate(mPKTime));
                // Reposts itself only while time remains, so the chain ends on its own after
                // finishPk.
                mHandler.postDelayed(this, 1000);
            } else {
                finishPk();
            }
        }
    };

    public LivePkLogic(Activity activity, LivePushContentHolder holder) {
        mActivity = activity;
        this.holder = holder;
    }

    public void setChatroomRsEntity(ChatroomRsEntity chatroomRsEntity) {
        mChatroomRsEntity = chatroomRsEntity;
    }

    public FriendInfoEntity getRightPKAnhorInfo() {
        return rightPkAnchorInfo;
    }

    /**
     * A start, as LivePlayActivity writes it from the entry answer: "time", "lvalue", "rvalue",
     * "pkstyledes"; a missing or non-numeric time starts nothing.
     */
    public void startPk(JSONObject json) {
        // mPKTime is set before showPk so the first text drawn is the start time.
        String time = json.optString("time", "0");
        if (TextUtils.isEmpty(time) || !CommonData.isNumeric(time)) {
            return;
        }
        mPKTime = Long.parseLong(time);
        showPk(json.optString("lvalue", "0"), json.optString("rvalue", "0"), json.optString("pkstyledes", ""));
        // startPkTimer cancels any earlier tick first, so a second start restarts the countdown
        // instead of running two.
        startPkTimer();
    }

    /** A 37 heartbeat: 2 the opponent anchor, 3 the time, 5 and 6 the values, 7 the punishment. */
    public void pkLooping(String[] parts) {
        // Messages with eight or fewer fields are ignored and leave a running PK untouched.
        if (parts == null || parts.length <= 7) {
            return;
        }
        String time = parts[3];
        // A zero, negative or unreadable time ends the PK and hides the bar.
        if (TextUtils.isEmpty(time) || !CommonData.isNumeric(time) || Long.parseLong(time) <= 0) {
            finishPk();
            return;
        }
        // Starts ticking only from idle, so heartbeats during a running PK correct the time
        // without resetting the one-second rhythm.
        if (mPKTime == -1) {
            startPkTimer();
        }
        // The heartbeat's time overwrites the local count: local 58 with heartbeat 60 resumes from
        // 60.
        mPKTime = Long.parseLong(time);
        requestPKAnchorInfo(parts[2]);
        showPk(parts[5], parts[6], parts[7]);
    }

    public void finishPk() {
        // Calling this when no PK runs only re-hides the views; the state is the same as after any
        // other finish.
        mHandler.removeCallbacks(mPkTick);
        mPKTime = -1;
        rightPkAnchorInfo = null;
        holder.pk_layout.setVisibility(View.GONE);
        holder.pk_punishment_rl.setVisibility(View.GONE);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        rightPkAnchorInfo = null;
    }

    private void startPkTimer() {
        mHandler.removeCallbacks(mPkTick);
        mHandler.postDelayed(mPkTick, 1000);
    }

    private void showPk(String lvalue, String rvalue, String des) {
        holder.pk_layout.setVisibility(View.VISIBLE);
        holder.pktime_textview.setText(CommonData.getPKTimeCalculate(mPKTime));
        // Missing or non-numeric values count as 0.
        long left = !TextUtils.isEmpty(lvalue) && CommonData.isNumeric(lvalue) ? Long.parseLong(lvalue) : 0;
        long right = !TextUtils.isEmpty(rvalue) && CommonData.isNumeric(rvalue) ? Long.parseLong(rvalue) : 0;
        holder.leftvalue_textview.setText(String.valueOf(left));
        holder.rightvalue_textview.setText(String.valueOf(right));
        // A 0:0 score centres the bar; the weights are crossed as in the room's bar.
        if (left == 0 && right == 0) {
            left = 1;
            right = 1;
        }
        // The weights need LinearLayout params; under any other parent the texts still update but
        // the bar is not resized. Example: left 300, right 100 gives leftrate weight 100 and
        // rightrate weight 300.
        if (holder.leftrate_textview.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) holder.leftrate_textview.getLayoutParams()).weight = right;
            ((LinearLayout.LayoutParams) holder.rightrate_textview.getLayoutParams()).weight = left;
            holder.leftrate_textview.requestLayout();
        }
        // The punishment shows while the message names one.
        holder.pk_punishment_tv.setText(des);
        holder.pk_punishment_rl.setVisibility(TextUtils.isEmpty(des) ? View.GONE : View.VISIBLE);
    }

    // The opponent is asked for once; a new opponent id asks again.
    private void requestPKAnchorInfo(final String anchorId) {
        // Heartbeats that repeat the current opponent id send no further request.
        if (TextUtils.isEmpty(anchorId) || (rightPkAnchorInfo != null && anchorId.equals(rightPkAnchorInfo.userid))) {
            return;
        }
        // The placeholder is stored before sending, so heartbeats arriving before the reply do not
        // send duplicate requests.
        rightPkAnchorInfo = new FriendInfoEntity();
        rightPkAnchorInfo.userid = anchorId;
        LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
        GetUserInfoRq rq = new GetUserInfoRq();
        // With no logged-in user the request goes out with userid "-1".
        rq.userid = loginInfo != null && !TextUtils.isEmpty(loginInfo.userid) ? loginInfo.userid : "-1";
        rq.friendid = anchorId;
        rq.type = "2";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.deviceid = LocalInformation.getUdid(mActivity);
        new HttpMessage(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                GetUserInfoRs result = msg.getData().getParcelable("result");
                // A reply for an opponent that has since changed, or one arriving after finishPk
                // or onDestroy cleared the info, is dropped.
                if (result == null || !"1".equals(result.result) || result.list == null || result.list.isEmpty()
                        || rightPkAnchorInfo == null || !anchorId.equals(rightPkAnchorInfo.userid)) {
                    return;
                }
                // Replaces the placeholder, so getRightPKAnhorInfo now returns the full info.
                rightPkAnchorInfo = CommonData.getInstance().friendInfoTransform(result.list.get(0), "-1");
                Glide.with(mActivity).load(rightPkAnchorInfo.headiconurl).error(R.drawable.default_visitor).into(holder.right_photo_iv);
                holder.pk_right_username_tv.setText(rightPkAnchorInfo.username);
                if (mChatroomRsEntity != null) {
                    Glide.with(mActivity).load(mChatroomRsEntity.userimage).error(R.drawable.default_visitor).into(holder.left_photo_iv);
                    holder.pk_left_username_tv.setText(mChatroomRsEntity.username);
                }
            }
        }, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
    }
}
