/*
 * Handles app-wide broadcasts: it exits the app, saves a friend's info, rejoins the chat room
 * after a reconnect, and restarts the XMPP chat connection when the active network type changes.
 * The last network type name is static, so it carries across instances of this receiver.
 * Reconnection goes through reConnetionChat, which uses the context stored by the latest
 * onReceive.
 */
package com.ixretix.uevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.util.SaveFriendInfoUtil;
import com.ixretix.uevideo.util.ShowCurrentUtil;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import org.jivesoftware.smack.XMPPException;

public class StartupReceiver extends BroadcastReceiver {
    /**
     * "default" means no connectivity broadcast has been handled yet, and "no_network" records a
     * loss.
     */
    private static String lastActiveNetworkName = "default";
    private Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {

         // Stored so that reConnetionChat can pass it to the re-login.
         mContext = context;
        if ("EXITPROGRAM".equals(intent.getAction())) {

            MyApplicationProxy.getInstance().exit(false);
        } else if("FRIENDMESSAGE".equals(intent.getAction())){
            // 保存好友信息broadcast

            String fromId = intent.getStringExtra("fromId");

            if(!TextUtils.isEmpty(fromId)){
                SaveFriendInfoUtil.getInstance(context).saveFriendInfo(fromId);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ShowCurrentUtil currentUtil = ShowCurrentUtil.getInstance();
            // While that chat room page is current, connectivity changes are skipped and
            // lastActiveNetworkName is left unchanged.
            boolean isCurrentPage = currentUtil.isCurrentPage("com.woxingwoxiu.showvideo.activity.ChatroomActivity",context);
            if(!isCurrentPage){
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr == null) {
                    lastActiveNetworkName = "no_network";
                    return ;
                }
                NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    String networkName = activeNetworkInfo.getTypeName();
                    boolean isConnected = activeNetworkInfo.isConnected();
                    // Example: the first broadcast with "WIFI" only records WIFI. A later
                    // connected "MOBILE" differs, so the chat reconnects. A loss then stores
                    // "no_network", and a later connected "WIFI" differs again and reconnects.
                    if (networkName.equals(lastActiveNetworkName) || "default".equals(lastActiveNetworkName)) {
                        lastActiveNetworkName = networkName;
                        return;//之前已经建立过连接就不重新建立连接
                    }
                    lastActiveNetworkName = networkName;
                    if(isConnected){
                        //需要重连
                        reConnetionChat();
                    }
                }else{
                    lastActiveNetworkName = "no_network";
                }
            }

        } else if("RECONECTIONSUCCESS".equals(intent.getAction())){
            // 重新连接openfire成功后再次加入房间
            AgChatRoomListenerLogic logic = AgChatRoomListenerLogic.getInstant();
            if(logic != null){
                logic.reJoinChatRoom();
            }

        }

    }
    /**
     * Does nothing while ChatMessageService reports a re-login already running. Otherwise it stops
     * the old connection before logging in again; an XMPPException is only printed.
     */
    private void reConnetionChat() {
        if(mContext == null){
            return;
        }
        if (!ChatMessageService.isRunReLoginConnection) {

            ChatMessageService.getInstance().stopConnection();
            try {
                ChatMessageService.getInstance().reLoginConnection(mContext);

            } catch (XMPPException e) {

                e.printStackTrace();
            }
        }
    }
}
