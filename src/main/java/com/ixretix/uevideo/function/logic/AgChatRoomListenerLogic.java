package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.text.TextUtils;

import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Keeps the signed-in user in the chat room of their guild or AG, and keeps each message that
 * comes in as an unread group chat record.
 */
public class AgChatRoomListenerLogic {

    private static AgChatRoomListenerLogic instant;

    private Context mContext;
    private MultiUserChat mMultiUserChat;
    private String mGroupId;

    private final PacketListener mMessageListener = new PacketListener() {
        public void processPacket(Packet packet) {
            String groupId = mGroupId;
            if (groupId != null && packet instanceof Message && ((Message) packet).getBody() != null) {
                new AGChatrecordService().save(UyiAGHistoryMessageLogic.toRecord(groupId, (Message) packet));
            }
        }
    };

    public static synchronized AgChatRoomListenerLogic getInstant() {
        if (instant == null) {
            instant = new AgChatRoomListenerLogic();
        }
        return instant;
    }

    public AgChatRoomListenerLogic onResum(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    /** Joins the room of the signed-in user's group, unless already in it. */
    public void createAGChatRoom() {
        if (mContext == null) {
            return;
        }
        final LoginEntity loginEntity = DB_CommonData.getLoginInfo(mContext);
        final String groupId = UyiAGHistoryMessageLogic.getGroupId(loginEntity);
        if (TextUtils.isEmpty(groupId)) {
            leaveChatroom();
            return;
        }
        if (isIn(groupId)) {
            return;
        }
        new Thread() {
            public void run() {
                AgChatRoomListenerLogic.this.join(groupId, loginEntity.userid);
            }
        }.start();
    }

    /** Whether the room of this group is joined. */
    private boolean isIn(String groupId) {
        MultiUserChat chat = mMultiUserChat;
        return groupId.equals(mGroupId) && chat != null && chat.isJoined();
    }

    private synchronized void join(String groupId, String nickName) {
        if (isIn(groupId)) {
            return;// joined meanwhile, by a call that came before this one
        }
        leaveChatroom();
        try {
            MultiUserChat chat = XmppManager.getInstance().getUserChat(groupId, nickName);
            if (chat != null && chat.isJoined()) {
                chat.addMessageListener(mMessageListener);
                mMultiUserChat = chat;
                mGroupId = groupId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a message body to the joined room; the room hands it back to every member, this user
     * too, so it is kept as a record by the listener. False when not in the room.
     */
    public boolean sendMessage(String body) {
        MultiUserChat chat = mMultiUserChat;
        if (chat == null || !chat.isJoined()) {
            return false;
        }
        try {
            chat.sendMessage(body);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * After the XMPP connection comes back the room must be joined again. The old room lets go of the
     * message listener first: dropped with it, once collected, it takes the listener off the connection.
     */
    public void reJoinChatRoom() {
        MultiUserChat chat = mMultiUserChat;
        if (chat != null) {
            chat.removeMessageListener(mMessageListener);
        }
        mMultiUserChat = null;
        mGroupId = null;
        createAGChatRoom();
    }

    public synchronized void leaveChatroom() {
        MultiUserChat chat = mMultiUserChat;
        mMultiUserChat = null;
        mGroupId = null;
        if (chat != null) {
            chat.removeMessageListener(mMessageListener);
            try {
                chat.leave();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
