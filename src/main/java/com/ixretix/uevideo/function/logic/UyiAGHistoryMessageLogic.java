package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.text.TextUtils;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONObject;

/**
 * After a sign-in or an AG's creation: fetches the past messages of the user's guild or AG chat
 * room (the room keeps the last 100) into the group chat records, then joins the room for new
 * ones through AgChatRoomListenerLogic.
 */
public class UyiAGHistoryMessageLogic {

    private static UyiAGHistoryMessageLogic instance;

    public static synchronized UyiAGHistoryMessageLogic getIntance() {
        if (instance == null) {
            instance = new UyiAGHistoryMessageLogic();
        }
        return instance;
    }

    /** The group whose chat the user is in: the guild for leveltype "2", else the AG. */
    public static String getGroupId(LoginEntity loginEntity) {
        if (loginEntity == null) {
            return null;
        }
        return "2".equals(loginEntity.leveltype) ? loginEntity.sociatyid : loginEntity.groupid;
    }

    public void handleAGHistoryMessage(final Context context, final LoginEntity loginEntity, final UyiCommonCallBack callBack) {
        final String groupId = getGroupId(loginEntity);
        if (TextUtils.isEmpty(groupId)) {
            if (callBack != null) {
                callBack.commonCallback(false, null, null);
            }
            return;
        }
        new Thread() {
            public void run() {
                boolean done = false;
                AgChatRoomListenerLogic listener = AgChatRoomListenerLogic.getInstant();
                // Out of the live room until the history is in: to the server a second join with the
                // same nick is the same occupant, whom the history's leave would take out of the room.
                synchronized (listener) {
                    listener.leaveChatroom();
                    try {
                        MultiUserChat chat = XmppManager.getInstance().getUserChatHistoryMessage(groupId, loginEntity.userid);
                        if (chat != null) {
                            AGChatrecordService service = new AGChatrecordService();
                            service.deleteGroupChatRecord(groupId);
                            Message message;
                            while ((message = chat.nextMessage(SmackConfiguration.getPacketReplyTimeout())) != null) {
                                // The room's subject, a message without a body, comes after its past messages.
                                if (message.getBody() == null) {
                                    break;
                                }
                                AGChatrecordEntity entity = toRecord(groupId, message);
                                entity.read = 1;
                                service.save(entity);
                            }
                            chat.leave();
                            done = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onResum(context).createAGChatRoom();
                if (callBack != null) {
                    callBack.commonCallback(done, groupId, null);
                }
            }
        }.start();
    }

    /**
     * A group chat message's body is the JSON that AGChattingListAdapter reads from agcontent:
     * type, content, userid, and the sender's username, headiconurl and positonname. A message of the
     * room's history has the time it was sent in its delay stamp; a live one has none and takes now.
     */
    public static AGChatrecordEntity toRecord(String groupId, Message message) {
        AGChatrecordEntity entity = new AGChatrecordEntity();
        entity.groupid = groupId;
        entity.agcontent = message.getBody();
        entity.chatrecord = message.getBody();
        entity.issucess = "1";
        DelayInformation delay = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
        if (delay == null) {
            delay = (DelayInformation) message.getExtension("x", "jabber:x:delay");
        }
        entity.time = entity.systemtime = String.valueOf(delay != null ? delay.getStamp().getTime() : System.currentTimeMillis());
        try {
            JSONObject json = new JSONObject(message.getBody());
            entity.chatrecord = json.optString("content");
            entity.userid = json.optString("userid");
            entity.username = json.optString("username");
            entity.headiconurl = json.optString("headiconurl");
            entity.positonname = json.optString("positonname");
        } catch (Exception e) {
            // a plain text body stays the record as it is
        }
        return entity;
    }
}
