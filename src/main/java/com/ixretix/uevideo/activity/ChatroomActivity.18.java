package com.ixretix.uevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LookModelUtil;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener{
    private boolean isRoomSeparate;
    public MultiUserChat muc;
    private boolean isNetConnection;
    /**
     * This is static, so the last seen network type is shared by all instances and survives the
     * activity being recreated.
     */
    private static String lastActiveNetworkName = "networkName";
    private String lookModel;
    /**
     * 聊天室信息
     */
    protected ChatroomRsEntity mChatroomRsEntity;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private LoginEntity mLoginEntity;
    public MyDialog mMyDialog;


    class NetConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // Get connectivity conne_manager
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null)
                        return;
                    // 获取当前连接管理对象
                    NetworkInfo networkInfo = connectivityManager
                            .getActiveNetworkInfo(); // 获取网络的连接情况
                    if (networkInfo != null) {
                        String activeNetwork = networkInfo.getTypeName();
                        isNetConnection = networkInfo.isConnected();
                        // The first network event only records its type name, because the static
                        // starts at the sentinel "networkName". Only a later switch to a different
                        // network type replays video and rejoins, and only if the user is still
                        // joined.
                        if (!activeNetwork.equals(lastActiveNetworkName) && !lastActiveNetworkName.equals("networkName")) {
                            lastActiveNetworkName = activeNetwork;
                            if (isNetConnection) {
                                if (muc != null && muc.isJoined()) {
                                    mChatroomVideoViewLogic.startPlayVideo(true);
                                    reJoinChatRoom("1");
                                }
                            }
                        } else {
                            lastActiveNetworkName = activeNetwork;
                        }
                    } else {
                        // 当前网络没有
                        isNetConnection = false;
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    mChatroomVideoViewLogic.startPlayVideo(true);
                } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int call_state = telephonyManager.getCallState();
                    switch (call_state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            break;
                        // Going off-hook or ringing releases the player. Video is not restarted
                        // when the call returns to idle.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                            break;
                        default:
                            break;
                    }
                } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {

                } else if ("keep_connect_openfire".equals(intent.getAction())) {
                    reJoinChatRoom("2");
                } else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
                    startChatroomSeparateService();
                } else if ("chatroom_message_notice".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String mseRoomID = bundle.getString("chatroom_type");
                    String getTo = "";
                    if (bundle.containsKey("getTo")) {
                        getTo = bundle.getString("getTo");
                    }
                    // chatroom_type 为空时，如果有 getTo 就取 getTo 的值
                    mseRoomID = TextUtils.isEmpty(mseRoomID) ? (!TextUtils.isEmpty(getTo) ? getTo : null) : mseRoomID;
                    if (TextUtils.isEmpty(mseRoomID)) {
                        return;
                    }
                    String xmlStr = bundle.getString("body");
                    if (TextUtils.isEmpty(xmlStr)) {
                        return;
                    }
                    // A message for the current room is shown in place, and any other room id is
                    // passed to point-to-point private chat.
                    if (mseRoomID.equals(mChatroomRsEntity.roomid)) {
                        setPrivateMessageLogic(xmlStr, true);
                    } else {
                        sendDotToDotPirvateChat(xmlStr, mseRoomID);
                    }
                } else if ("chatroom_by_type".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    String guardStr = bundle.getString("body");
                    if (!TextUtils.isEmpty(guardStr)) {
                        FunctionItem functionItem = new Gson().fromJson(CommonData.getUidFromBase64(guardStr), FunctionItem.class);
                        openFunction(functionItem);
                    }
                } else if ("sendexitroom_presence".equals(intent.getAction())) {
                    String from = intent.getStringExtra("from");
                    // Index 1 is the text after the first "@userid", compared with the logged-in
                    // user id. A sender with no "@userid" throws here, and the outer catch drops
                    // the broadcast.
                    String userid = from.split("@userid", -1)[1];
                    //这个地方判断踹了谁
                    if (mLoginEntity != null && mLoginEntity.userid.equals(userid)) {
                        if (mChatroomRsEntity != null) {
                            if (!TextUtils.isEmpty(from)) {
                                // The room id is the part of the sender before "@conference.", and
                                // it must match the current room before the activity finishes.
                                String roomID = from.split("@conference.")[0];
                                if (mChatroomRsEntity.roomid.equals(roomID)) {
                                    finish();
                                }
                            }
                        }
                    }
                } else if ("chatroom_dialog".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    String dialogStr = bundle.getString("body");
                    if (!TextUtils.isEmpty(dialogStr)) {
                        // The body is split on "@userid" with limit -1, so trailing empty parts
                        // are kept. Parts 0 and 1 are the title and message of a plain dialog, and
                        // a non-empty part 2 is Base64 JSON for a special dialog.
                        String[] chatroomDialog = dialogStr.split("@userid", -1);
                        if (chatroomDialog.length >= 2) {
                            // When part 2 is present it takes precedence, and the plain dialog is
                            // not shown.
                            if (chatroomDialog.length > 2 && !TextUtils.isEmpty(chatroomDialog[2])) {
                                String dealJson = CommonData.getUidFromBase64(chatroomDialog[2]);
                                JSONObject dealJsonObj = new JSONObject(dealJson);
                                // If "specialdialogjson" is absent, an empty string is passed on.
                                String dialogJson = "";
                                if (dealJsonObj.has("specialdialogjson")) {
                                    dialogJson = dealJsonObj.getString("specialdialogjson");
                                }
                                WebJSNativeInvoke webJSNativeInvoke = new WebJSNativeInvoke(ChatroomActivity.this);
                                webJSNativeInvoke.specialDialog(dialogJson);
                            } else {
                                if (mMyDialog != null) {
                                    mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {
                                        @Override
                                        public void dialogStyle(MyAlertDialog.Builder myAlertDailog) {
                                            // Look model "2" switches the dialog to the night
                                            // style and its matching button background.
                                            if ("2".equals(lookModel)) {
                                                LookModelUtil.setDialogNightStyle(ChatroomActivity.this, myAlertDailog);
                                                if (myAlertDailog != null) {
                                                    myAlertDailog.setPositivBgDrawable(getResources().getDrawable(com.ixretix.uevideo.activity.R.drawable.selector_dialog_night_konw_bg));
                                                }
                                            }
                                        }
                                    }).getAlertDialog(ChatroomActivity.this, true, chatroomDialog[0], chatroomDialog[1], getString(com.ixretix.uevideo.activity.R.string.chatroom_res_iknow),
                                            new UyiCommonCallBack() {
                                                @Override
                                                public void commonCallback(boolean isConfirm, String editText1, String editText2) {
                                                }
                                            });
                                }
                            }
                        }
                    }
                } else if ("msg_chatroomactivity_finish".equals(intent.getAction())) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * This is a worker loop that can be paused and resumed. All changes to the flags happen under
     * the object's monitor, and waiting threads are woken with notifyAll.
     */
    private class ChatroomMessageThread implements Runnable {
        private boolean mWaiting = false;
        private boolean mRunning = false;
        private Thread mThread;
        private String mType;

        public ChatroomMessageThread(String type) {
            mType = type;
            mThread = new Thread(this);
        }

        public void start() {
            mRunning = true;
            mThread.start();
        }

        public void suspend() {
            // This check runs outside the lock, so it is only a shortcut, and the flag itself is
            // set under synchronization.
            if (mWaiting) return;
            synchronized (this) {
                mWaiting = true;
            }
        }

        public void resume() {
            if (!mWaiting) return;
            synchronized (this) {
                mWaiting = false;
                notifyAll();
            }
        }

        /**
         * This clears mWaiting as well as mRunning and notifies, so a paused thread wakes, sees
         * the stop and leaves the loop.
         */
        public void stop() {
            if (!mRunning) return;
            synchronized (this) {
                mRunning = false;
                mWaiting = false;
                notifyAll();
            }
        }

        @Override
        public void run() {
            // While running and not paused, the loop calls execute back to back with no sleep.
            while (true) {
                try {
                    synchronized (this) {
                        if (!mRunning)
                            break;
                        // The wait sits under an if, so after any wakeup the thread goes straight
                        // to execute. That method checks the flags again before doing any work.
                        if (mWaiting)
                            wait();
                    }
                    execute();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void execute() {
            // A stop or suspend that comes in between the lock being released and this point is
            // honoured here.
            if (!mRunning || mWaiting) return;
            // Only type "1" does any work, so other types just spin until stopped.
            if ("1".equals(mType))
                handlerMulitChatroomMessage();
        }
    }
}
