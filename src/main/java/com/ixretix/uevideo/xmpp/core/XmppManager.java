/*
 * Holds the single process-wide Smack XMPP connection and the configuration it is built from, and
 * wraps login, sending, group-chat joins and shutdown around them. connect builds the shared
 * ConnectionConfiguration lazily and then replaces the connection with a new connected object.
 * getStartLogin and getConnection add login on top of connect. The other methods act only when the
 * stored connection is present and connected or authenticated, and otherwise return false or null
 * instead of throwing. Callers reach it through getInstance.
 */
package com.ixretix.uevideo.xmpp.core;

import com.ixretix.uevideo.xmpp.XmppSocketFactory;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

public class XmppManager {
    private static final String TAG = XmppManager.class.getSimpleName();

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static XmppManager ixmppManager;

    private XMPPConnection connection = null;
    private ConnectionConfiguration conf;

    private LoginRq loginRq = null;

    static {
        // Forces the ReconnectionManager class to load so that its static initializer runs. In
        // Smack, that initializer registers the manager with every connection created afterwards,
        // which is what setReconnectionAllowed(true) relies on.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static XmppManager getInstance() {
        if (null == ixmppManager) {
            ixmppManager = new XmppManager();
        }
        return ixmppManager;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * startType selects the path. "loginAnonymously" opens a fresh connection and logs in
     * anonymously. "startLogin" reconnects, logs in with the given credentials and remembers
     * loginRq. Any other value returns the current connection only if it is connected, and null
     * otherwise. Login failures propagate as XMPPException.
     */
    public XMPPConnection getConnection(LoginRq loginRq, String startType)
            throws XMPPException {
        if ("loginAnonymously".equals(startType)) {
            connection = connect();
            if (connection != null) {
                connection.loginAnonymously();
            }
        } else if ("startLogin".equals(startType)) {
            // Every branch calls getStartLogin, so even a live connection is replaced by a new
            // one.
            if (connection != null) {
                if (!connection.isConnected()) {
                    this.connection = getStartLogin(loginRq);
                } else {
                    this.connection = getStartLogin(loginRq);
                }
            } else {
                this.connection = getStartLogin(loginRq);
            }
            this.loginRq = loginRq;
        } else {
            if (connection == null || !connection.isConnected()) {
                return null;
            }
        }
        return connection;
    }

    /**
     * loginRq must be non-null. The connect() call runs first because it guarantees conf exists
     * before its presence flag is changed.
     */
    public XMPPConnection getStartLogin(LoginRq loginRq) throws XMPPException {
        connection = connect();
        conf.setSendPresence(false);// the presence waits for ChatMessageService's listener, which sends it: it makes the server hand over the letters kept while offline
        try {
            connection.login(loginRq.userId, loginRq.userPwd);
        } finally {// a refused login too leaves it on for other logins and Smack's re-logins
            conf.setSendPresence(true);
        }
        // Keep-alive pings are set up only after a successful login, with an interval argument of
        // 20.
        if (connection.isAuthenticated()) {
            PingManager pingManager = PingManager.getInstanceFor(connection, 20);
            pingManager.registerPingFailedListener(new PingFailedListener() {
                @Override
                public void pingFailed() {
                }
            });
        }
        return connection;
    }

    /**
     * conf is built once and shared by all later connections, so any change made to it, such as
     * the presence flag in getStartLogin, affects each connection created from it.
     */
    public XMPPConnection connect() throws XMPPException {
        if (conf == null) {
            // 5222 is the standard XMPP client port. The host is read from
            // VideoJNIUtil.serverAddress only on the first call, so a later change to that address
            // is not picked up.
            conf = new ConnectionConfiguration(VideoJNIUtil.serverAddress,
                    5222);
            // TLS is mandatory. Certificates are checked against Android's system CA key store,
            // which needs no file path or password.
            conf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            conf.setSocketFactory(new XmppSocketFactory());
            conf.setTruststoreType("AndroidCAStore");
            conf.setTruststorePassword(null);
            conf.setTruststorePath(null);
            conf.setCompressionEnabled(true);

            conf.setReconnectionAllowed(true);
        }

        // Each connect is on a new object, a connected one disconnected first, as
        // Smack drops for good the listener that feeds a connection's group chats once it closes.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        connection = new XMPPConnection(conf);
        connection.connect();
        return connection;
    }

    /***
     * 发送消息
     */
    public boolean sendMessage(Message packet) throws XMPPException {
        // When not logged in, the packet is not sent and false is returned, so callers must check
        // the result.
        if (connection != null && connection.isAuthenticated()) {
            connection.sendPacket(packet);
            return true;
        }
        return false;
    }

    /***
     * 关闭链接
     */
    public synchronized boolean shutdown() {
        // Returns true when there was nothing connected to close. The field is cleared only after
        // disconnect succeeds, so a connection that exists but is not connected stays stored.
        if (connection != null && connection.isConnected()) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /***
     * 获取群聊
     */
    public MultiUserChat getUserChat(String roomname, String nickName)
            throws XMPPException {
        MultiUserChat multiUserChat = null;
        if (null != connection && connection.isConnected()
                && connection.isAuthenticated()) {
            multiUserChat = new MultiUserChat(connection, roomname
                    + "@conference." + connection.getServiceName());
            DiscussionHistory history = new DiscussionHistory();
            // Zero stanzas asks the room for no past messages on join. getUserChatHistoryMessage
            // makes the same join but asks for up to 100.
            history.setMaxStanzas(0);
            multiUserChat.join(nickName, null, history,
                    SmackConfiguration.getPacketReplyTimeout());
        }
        return multiUserChat;
    }

    /**
     * 获取历史消息
     */
    public MultiUserChat getUserChatHistoryMessage(String roomname,
                                                   String nickName) throws XMPPException {
        MultiUserChat multiUserChat = null;
        if (null != connection && connection.isConnected()
                && connection.isAuthenticated()) {
            multiUserChat = new MultiUserChat(connection, roomname
                    + "@conference." + connection.getServiceName());
            DiscussionHistory history = new DiscussionHistory();
            // Up to 100 earlier room messages are requested as part of the join.
            history.setMaxStanzas(100);
            multiUserChat.join(nickName, null, history,
                    SmackConfiguration.getPacketReplyTimeout());
        }
        return multiUserChat;
    }

    /**
     * 发布系统广播
     */
    public boolean sendSystemBroadcast(String msg) {
        if (null != connection && connection.isConnected()
                && connection.isAuthenticated()) {
            // Addressed to all@broadcast.<service>. Returns false without sending when not logged
            // in.
            Message newMessage = new Message("all@broadcast."
                    + connection.getServiceName());
            newMessage.setBody(msg);
            connection.sendPacket(newMessage);
            return true;
        }
        return false;
    }

}
