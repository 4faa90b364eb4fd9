package com.ixretix.uevideo.activity;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.packet.Message;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking,
        UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop,
        UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {

    protected ChatroomRsEntity mChatroomRsEntity; // 進入房間返回的200 基礎數據
    protected Handler mHandler;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;
    protected ChatroomActivityHolder mChatroomActivityHolder;
    protected ChatroomCaromLogic mChatroomCaromLogic;
    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;


    private ChatroomMessageThread mMessageThread; // 房間信息監聽
    private boolean isChatroomMessageRun; // 房間信息線程是否运行
    private LinkedBlockingQueue<Message> chatroomMessageQueue; // 待处理的房間信息
    // 倒计时
    private CountDownTimer countDownTimer;
    private String lookModel;
    public MyDialog mMyDialog;
    private String mD_CLevel; // 默认等級 从进房数据获取
    private String mD_BLevel;


    // 開播前 直播倒數
    private void startCountDown(final AnchorInfoEntity anchorInfoEntity, final String result) {
        // A numeric result is a countdown in seconds. Positive starts the timer, zero plays at
        // once, and negative numbers other than "-1" are ignored.
        if (CommonData.isNumeric(result)) {
            int timeNum = Integer.valueOf(result);
            if (timeNum > 0) {
                // Converts seconds to milliseconds for CountDownTimer. For example, "5" gives 5000
                // ms with a 1000 ms tick.
                final int downTime = timeNum * 1000;
                final TypedArray typedArray = getResources().obtainTypedArray(R.array.countdown);
                // 停止之前的倒数
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatroomActivityHolder.countdown_iv.setVisibility(View.VISIBLE);
                        // The timer is built inside the posted Runnable, so it is created on
                        // mHandler's thread and its callbacks run there.
                        countDownTimer = new CountDownTimer(downTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (typedArray != null) { // 本地图片
                                    int imageNum = typedArray.length();
                                    // Seconds left are truncated to pick an image index. With 5000
                                    // ms the first tick arrives just under 5000, so 4999 / 1000 =
                                    // 4 and the fifth drawable is shown.
                                    int current = (int) (millisUntilFinished / 1000);
                                    // Only indices inside the countdown array are drawn. Longer
                                    // countdowns keep the previous image until the remaining
                                    // seconds drop below the array length.
                                    if (current < imageNum) {
                                        mChatroomActivityHolder.countdown_iv.setBackgroundDrawable(typedArray.getDrawable(current));
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                                // Once the countdown ends, the badge is hidden before switching to
                                // the anchor's stream.
                                startChangePlayLink(anchorInfoEntity);
                            }
                        }.start();
                    }
                });

            } else if (timeNum == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 直接播放
                        mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    }
                });
                // This is called directly, not posted, because startChangePlayLink posts its own
                // UI work to mHandler.
                startChangePlayLink(anchorInfoEntity);
            }
        } else if (!TextUtils.isEmpty(result) && "-1".equals(result)) { // 主播关闭直播（开播后）
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorInfoEntity != null) {
                        // This is assigned before releasePlayerVideo and initVideoViewUI below, so
                        // the player restarts on the anchor's last link.
                        mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
                    }
                    mIsEnterChatroomEntity.akey = null;
                    mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    if(sendGiftPopView!=null){
                        sendGiftPopView.setAkey(null);
                    }
                    if(mChatroomCaromLogic!=null){
                        mChatroomCaromLogic.goneDoubleStrike();
                        mChatroomCaromLogic.setAkey(null);
                    }
                    Glide.with(MyApplicationProxy.getInstance().getApplication()).load(mChatroomRsEntity.userimage).
                            error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
                    mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
                    mChatroomVideoViewLogic.setIsAttention();
                    mChatroomVideoViewLogic.releasePlayerVideo();
                    mChatroomVideoViewLogic.initVideoViewUI();
                }
            });
        }
    }

    /**
     * Synchronized because both the timer's onFinish and the direct zero-second path call it.
     * Nothing happens when the video logic is missing or the anchor has no video link.
     */
    private synchronized void startChangePlayLink(final AnchorInfoEntity anchorInfoEntity) {
        if (mChatroomVideoViewLogic != null && anchorInfoEntity != null&&!TextUtils.isEmpty(anchorInfoEntity.a_roomVedioLink)) {
            // Anchor data is copied into the enter-room entity before the UI update is posted, so
            // later readers of akey see the new anchor.
            setFridayRoomInfo(anchorInfoEntity);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatroomActivityHolder.countdown_iv.setVisibility(View.GONE);
                    if(sendGiftPopView!=null){
                        sendGiftPopView.changeSentToInfo(anchorInfoEntity);
                    }
                    if(mChatroomCaromLogic!=null){
                        mChatroomCaromLogic.goneDoubleStrike();
                    }
                    Glide.with(MyApplicationProxy.getInstance().getApplication()).load(anchorInfoEntity.a_headiconurl).
                            error(R.drawable.default_visitor).into(mChatroomActivityHolder.small_header_imageview);
                    mChatroomActivityHolder.name_textview.setText(anchorInfoEntity.a_username);
                    mChatroomVideoViewLogic.setIsAttention();
                    // 切換地址
                    if(mChatroomRsEntity!=null&&!anchorInfoEntity.a_roomVedioLink.equals(mChatroomRsEntity.roomVedioLink)){
                        mChatroomRsEntity.roomVedioLink = anchorInfoEntity.a_roomVedioLink;
                        mChatroomVideoViewLogic.releasePlayerVideo();
                        mChatroomVideoViewLogic.initVideoViewUI();
                    }
                }
            });
        }
    }
    protected SendGiftPopView sendGiftPopView;
    /**
     * Copies the anchor fields into mIsEnterChatroomEntity.akey, creating it if absent. Nothing is
     * copied when either the argument or mIsEnterChatroomEntity is null.
     */
    private void setFridayRoomInfo(AnchorInfoEntity anchorInfoEntity){
        if(anchorInfoEntity!=null){
            if(mIsEnterChatroomEntity!=null){
                if( mIsEnterChatroomEntity.akey==null){
                    mIsEnterChatroomEntity.akey = new AnchorInfoEntity();
                }
                mIsEnterChatroomEntity.akey.a_roomVedioLink = anchorInfoEntity.a_roomVedioLink;
                mIsEnterChatroomEntity.akey.a_userid = anchorInfoEntity.a_userid;
                mIsEnterChatroomEntity.akey.a_username = anchorInfoEntity.a_username;
                mIsEnterChatroomEntity.akey.a_talentlevel = anchorInfoEntity.a_talentlevel;
                mIsEnterChatroomEntity.akey.a_richlever = anchorInfoEntity.a_richlever;
                mIsEnterChatroomEntity.akey.a_headiconurl = anchorInfoEntity.a_headiconurl;
                mIsEnterChatroomEntity.akey.a_role = anchorInfoEntity.a_role;
                mIsEnterChatroomEntity.akey.a_roomtype = anchorInfoEntity.a_roomtype;
            }
        }
    }
    // 房間提示信息
    protected boolean initEnterRoomTip(IsEnterChatroomEntity enterChatroomEntity) {
        boolean isFlag = true;
        if (!TextUtils.isEmpty(enterChatroomEntity.o_type) && !"1".equals(enterChatroomEntity.o_type)) {
            if ("2".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
                // Type "2" shows the optional message as a toast, then closes the room.
                finish();
                isFlag = false; // 关闭房间
            } else if ("3".equals(enterChatroomEntity.o_type)) {
            } else if ("4".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
            } else if ("5".equals(enterChatroomEntity.o_type)) {
                // Type "5" shows an alert that uses the night style when lookModel is "2". Its
                // callback does nothing.
                mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                    @Override
                    public void dialogStyle(MyAlertDialog.Builder builder) {
                        if ("2".equals(lookModel)) {
                            LookModelUtil.setDialogNightStyle(ChatroomActivity.this, builder);
                        }
                    }
                }).getAlertDialog(ChatroomActivity.this, enterChatroomEntity.o_title, enterChatroomEntity.o_content,
                        null, true, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isBoolean, String msg, String url) {

                            }
                        });
            } else if ("6".equals(enterChatroomEntity.o_type)) {
                if (!TextUtils.isEmpty(enterChatroomEntity.o_content)) {
                    mMyDialog.getToast(ChatroomActivity.this, enterChatroomEntity.o_content);
                }
                // Ends the whole process, not just this activity.
                System.exit(0); // 退出程序
                isFlag = false;
            }
        }
        return isFlag;
    }

    protected void setIsEnterChatroomInfo(final IsEnterChatroomEntity entity) {
        // Share data is created before the level defaults are read and the UI is filled.
        createShareData();
        if (mIsEnterChatroomEntity != null) {
            // The default levels come from the stored mIsEnterChatroomEntity, not from the entity
            // argument.
            mD_CLevel = mIsEnterChatroomEntity.d_clevel;
            mD_BLevel = mIsEnterChatroomEntity.d_blevel;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsEnterChatroomEntity != null) {
                    if (mChatroomVideoViewLogic != null) {
                        mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
                        // The try block still guards Integer.valueOf, which throws for numeric
                        // strings beyond the int range.
                        if (!TextUtils.isEmpty(entity.tcount) && CommonData.isNumeric(entity.tcount)) {
                            try {
                                mChatroomVideoViewLogic.settcount(Integer.valueOf(entity.tcount));
                            } catch (Exception e) {
                            }
                        }
                    }
                    addActicityList();
                    mChatroomActivityHolder.gift_rank_layout
                            .setServermark(mIsEnterChatroomEntity.servermark)
                            .setRoomType(1)
                            .setHeadLineNum(mIsEnterChatroomEntity.tcount)
                            .setBallonNum(mIsEnterChatroomEntity.userpopular)
                            .setGiftRankInfo(mIsEnterChatroomEntity.grlist).starAddItemView();
                    // The audience count is only copied when present, so an empty value keeps the
                    // count already shown.
                    if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
                        mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
                        setAudienceNum(mChatroomRsEntity.count);
                        if (mChatroomTabsLogic != null) mChatroomTabsLogic.setCurrentAudienceNum(mChatroomRsEntity.count);
                    }
                    // groupid and agshortname overwrite the room data only when the new value is
                    // non-empty.
                    if(!TextUtils.isEmpty(entity.groupid)){
                        mChatroomRsEntity.groupid = entity.groupid;
                    }
                    if(!TextUtils.isEmpty(entity.agshortname)){
                        mChatroomRsEntity.agshortname = entity.agshortname;
                    }
                    if(!TextUtils.isEmpty(entity.watermark)){
                        mChatroomActivityHolder.watermark_tv.setText(Html.fromHtml(entity.watermark));
                    }
                }
            }
        });
    }

    /**
     * Drains and handles every queued chat message in one batch. The run flag makes a call that
     * arrives while a batch is in progress return at once.
     */
    private void handlerMulitChatroomMessage() {
        if (!isChatroomMessageRun) {
            isChatroomMessageRun = true;
            try {
                // The 100 ms pause lets more messages queue up so they are handled together.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (chatroomMessageQueue.size() > 0) {
                List<Message> mMessages = new ArrayList<>();
                // drainTo moves all queued messages into the list at once, leaving the queue empty
                // for new arrivals.
                chatroomMessageQueue.drainTo(mMessages);//将消息对象都放入列表
                for (int i = 0; i < mMessages.size(); i++) {
                    handlerChatroomMessage(mMessages.get(i));
                }
                // Messages that arrived during handling lead to another pass. Otherwise the
                // listener thread is suspended until it is needed again.
                if (chatroomMessageQueue.size() > 0) {
                    handlerMulitChatroomMessage();
                } else if (mMessageThread != null) {
                    mMessageThread.suspend();
                }
            }
            // The flag is cleared even when the queue was empty, so the next call can run.
            isChatroomMessageRun = false;
        }
    }


}
