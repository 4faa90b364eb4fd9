/*
 * Passes system broadcasts (connectivity, screen on, phone state) and app-defined chat room
 * actions on to an UyiLiveInterface.INetConnectivityChangeReceiver callback. The constructor only
 * builds the IntentFilter, so the caller must fetch it with getFilter and register this receiver
 * with it. For connectivity, onReceive keeps a flag so that changeNetSuccess is reported only when
 * the network goes from lost to connected. Chat room actions unpack string extras from the
 * intent's Bundle and forward them as message text, a parsed FunctionItem or split dialog parts.
 */
package com.ixretix.uevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;

public class NetConnectivityChangeReceiver extends BroadcastReceiver {
    /**
     * Starts as true, so while the device stays connected no changeNetSuccess fires until a loss
     * has first been seen.
     */
    private boolean isNetConnection = true;
    private String lastActiveNetworkName = "networkName";
    private IntentFilter filter = null;

    private UyiLiveInterface.INetConnectivityChangeReceiver mCallBack;

    public NetConnectivityChangeReceiver(UyiLiveInterface.INetConnectivityChangeReceiver callBack){
        mCallBack = callBack;
        filter = new IntentFilter();
        registerNetChange();
    }

    /**
     * Only fills the filter and registers nothing itself.
     */
    private void registerNetChange() {
        /* 网络变化时候启动广播 */
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        /* 去电广播 */
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        /* 电话广播 */
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        /* 亮屏广播 */
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("RECONECTIONSUCCESS");
        filter.addAction("BROADCASTCHATROOM");
        /* 聊天室消息通知 */
        filter.addAction("chatroom_message_notice");

        filter.addAction("chatroom_dialog");
        /* 聊天室直播 退出房间 */
        filter.addAction("sendexitroom_presence");
        /* openfire断开后保持连接 */
        filter.addAction("keep_connect_openfire");
        /* 聊天室页面关闭 */
        filter.addAction("msg_chatroomactivity_finish");
        // Priority applies to the whole filter whatever order the actions are added in. The
        // highest value puts this receiver first among ordered-broadcast receivers.
        filter.setPriority(Integer.MAX_VALUE);

        /* 通过type跳转页面*/
        filter.addAction("chatroom_by_type");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null)
                return;

            // No active network counts as lost. Example: Wi-Fi drops, so the info is null and the
            // flag becomes false. When mobile data then connects, the flag turns true and
            // changeNetSuccess runs once; later broadcasts while connected do not call it again.
            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (!isNetConnection && activeNetworkInfo.isConnected()) {
                    isNetConnection = activeNetworkInfo.isConnected();
                    mCallBack.changeNetSuccess();
                }
            } else {

                isNetConnection = false;
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

            mCallBack.actionScreenNO();
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            mCallBack.phoneState(tm);
        } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {

        }

        // A second chain, checked apart from the first; since each action string differs, an
        // intent still runs at most one branch in all.
        if ("BROADCASTCHATROOM".equals(intent.getAction())) {

        } else if ("chatroom_message_notice".equals(intent.getAction())) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String type = b.getString("chatroom_type");
                String body = b.getString("body");

                String fromRoomJid = "";
                if(b.containsKey("getTo")){
                    fromRoomJid = b.getString("getTo");
                }

                // The chatroom_type extra is used first and the room id from "getTo" second; if
                // both are empty, nothing is forwarded.
                if(!TextUtils.isEmpty(type)){
                    mCallBack.chatRoomMessageNotice(type,body);
                }else if(!TextUtils.isEmpty(fromRoomJid)){
                    mCallBack.chatRoomMessageNotice(fromRoomJid,body);
                }

            }
        }else if("chatroom_by_type".equals(intent.getAction())){
            Bundle b = intent.getExtras();
            String body = b.getString("body");
            if(TextUtils.isEmpty(body)) {
                return;
            }
            //进行Base64解码
            String msgJson = CommonData.getUidFromBase64(body);


            // The decoded text is read as JSON into a FunctionItem and handed to the callback.
            FunctionItem item = new Gson().fromJson(msgJson, FunctionItem.class);
            mCallBack.dotTodotTaskType(item);
        } else if("sendexitroom_presence".equals(intent.getAction())){
            // 退出房间
            mCallBack.snedExitRoomPresence(intent);
        } else if("chatroom_dialog".equals(intent.getAction())){

            Bundle b = intent.getExtras();
            String body = b.getString("body");
            if(!TextUtils.isEmpty(body)) {

                // A limit of -1 keeps trailing empty parts, so "a@userid" gives ["a", ""] and the
                // callback always sees every field position.
                String [] dialogType = body.split("@userid",-1);
                mCallBack.chatRoomDialog(dialogType);
            }
        } else if("keep_connect_openfire".equals(intent.getAction())){
             mCallBack.systemShutOpenfire();

        } else if("msg_chatroomactivity_finish".equals(intent.getAction())){
                 // 关闭页面
                 if(mCallBack != null){
                     mCallBack.onFinishActivity();
                 }
        }

    }

    /**
     * The caller passes this filter to registerReceiver along with this receiver.
     */
    public IntentFilter getFilter() {
        return filter;
    }

    public boolean getIsNetConnection() {
        return isNetConnection;
    }
}
