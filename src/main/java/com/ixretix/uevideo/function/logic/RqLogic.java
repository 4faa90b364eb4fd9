/*
 * Wraps the XMPP side of the client. sendLogin drops any current connection, logs in through
 * LoginRqImpl and maps each Smack failure to a localized message string. The send methods build
 * Smack Message packets addressed as user@serviceName from the stored login user and pass them to
 * XmppManager.sendMessage. Most send methods read the live connection from XmppManager at call
 * time, so they depend on an earlier login. One instance is created on first use and shared
 * through getInstance.
 */
package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.ixretix.uevideo.xmpp.invoke.impl.LoginRqImpl;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class RqLogic {
    private static RqLogic instance = null;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static RqLogic getInstance() {
        if (instance == null) {
            instance = new RqLogic();
        }
        return instance;
    }

    /**
     * Returns whatever loginToSystem returns on success, otherwise a message string. The result
     * stays "login_fail" when a generic Exception is swallowed or an IllegalStateException has a
     * message not listed below.
     */
    public String sendLogin(Context context, String userid, String pwd) {
        String msg = "login_fail";
        try {
            XMPPConnection con = XmppManager.getInstance().getConnection();
            if (con != null) {
                // Ends any existing session before the new login attempt.
                con.disconnect();
            }
            // With an empty userid or pwd, rq stays null and loginToSystem is still called with
            // null.
            LoginRq rq = null;
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd)) {
                rq = new LoginRq();
                rq.userId = userid;
                rq.userPwd = pwd;
            }
            LoginRqImpl impl = new LoginRqImpl();
            msg = impl.loginToSystem(context, rq);

        } catch (XMPPException e) {
            if (e.getXMPPError() == null) {
                // When the error carries no XMPP code, Smack's refused DIGEST-MD5 login
                // ("SASL authentication DIGEST-MD5 failed: ...") is treated as a wrong password.
                if (e.getMessage().startsWith("SASL authentication DIGEST-MD5 failed")) {
                    msg = context.getString(R.string.error_pwd);
                } else {
                    msg = context.getString(R.string.error_network);
                }
            } else {
                // Mapping example: code 401 gives error_pwd, both 403 and 409 give
                // error_user_being, and any other code, such as 500, gives error_network.
                int code = e.getXMPPError().getCode();
                if (code == 401) {
                    msg = context.getString(R.string.error_pwd);
                } else if (code == 403) {
                    msg = context.getString(R.string.error_user_being);
                } else if (code == 409) {
                    msg = context.getString(R.string.error_user_being);
                } else {
                    msg = context.getString(R.string.error_network);
                }
            }
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // Both checks compare the exact Smack exception text.
            if ("Not connected to server.".equals(e.getMessage())) {
                msg = context.getString(R.string.error_network);
            }
            if ("Already logged in to server.".equals(e.getMessage())) {
                msg = context.getString(R.string.error_user_being);
            }
        } catch (Exception e) {
        }

        return msg;
    }

    /**
     * Sends a message carrying instance and msgtype as packet properties. It returns false without
     * sending when there is no connection, otherwise whatever XmppManager.sendMessage reports.
     */
    public boolean sendPacketResults(String name, String body, String subject,
                                     String instance, String msgtype, Context context) throws XMPPException {
        boolean isSuccess = false;
        if (XmppManager.getInstance() != null) {
            if (XmppManager.getInstance().getConnection() != null) {
                Message msg = new Message();
                msg.setSubject(subject);
                msg.setTo(name + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                // The sender id comes from the stored login info, so a login must already be
                // stored when this is called.
                msg.setFrom(DB_CommonData.getLoginInfo(context).userid + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setProperty("instance", instance);
                msg.setProperty("msgtype", msgtype);
                msg.setBody(body);
                isSuccess = XmppManager.getInstance().sendMessage(msg);
            }
        }
        return isSuccess;
    }

    // 加关注
    public boolean sendAddCare(String name, String body, String subject,
                               String msgtype, Context context) throws XMPPException {
        boolean isSuccess = false;
        if (XmppManager.getInstance() != null) {
            if (XmppManager.getInstance().getConnection() != null) {
                Message msg = new Message();
                msg.setSubject(subject);
                msg.setTo(name + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setFrom(DB_CommonData.getLoginInfo(context).userid + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setProperty("msgtype", msgtype);
                // The body text goes out twice, as the message body and as the AddFriendNotice
                // property.
                msg.setProperty("AddFriendNotice", body);
                msg.setBody(body);
                isSuccess = XmppManager.getInstance().sendMessage(msg);
            }
        }
        return isSuccess;
    }

    // 取消关注
    public boolean sendCancelCare(String name, String body, String subject,
                                  String msgtype, Context context) throws XMPPException {
        boolean isSuccess = false;
        if (XmppManager.getInstance() != null) {
            if (XmppManager.getInstance().getConnection() != null) {
                Message msg = new Message();
                msg.setSubject(subject);
                msg.setTo(name + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setFrom(DB_CommonData.getLoginInfo(context).userid + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setProperty("msgtype", msgtype);
                // The body text goes out twice, as the message body and as the CancelFriendNotice
                // property.
                msg.setProperty("CancelFriendNotice", body);
                msg.setBody(body);
                isSuccess = XmppManager.getInstance().sendMessage(msg);
            }
        }
        return isSuccess;
    }

    public boolean sendPacketResults(Context context, String toUser,
                                     String instance, String subject, String msgtype, String jbody)
            throws XMPPException {
        // Unlike the overload above, instance becomes the body, the sender's richeslevel is
        // attached as userLevel and the type is chat. Any exception, including one from a missing
        // connection, is swallowed and yields false.
        boolean isSuccess = false;
        try {
            LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(context);
            if (mLoginEntity != null
                    && !TextUtils.isEmpty(mLoginEntity.userid)) {
                Message msg = new Message();
                msg.setSubject(subject);
                msg.setTo(toUser + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setFrom(mLoginEntity.userid + "@"
                        + XmppManager.getInstance().getConnection()
                        .getServiceName());
                msg.setProperty("msgtype", msgtype);
                msg.setProperty("userLevel", mLoginEntity.richeslevel);
                msg.setType(Message.Type.chat);
                msg.setBody(instance);
                msg.setProperty("jbody", jbody);
                isSuccess = XmppManager.getInstance().sendMessage(msg);
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * 发送聊天室信息
     *
     * @param context      上下文
     * @param chatroomType 聊天室类型
     */
    public void sendChatroomMessage(Context context, String chatroomType, String toUser, String instance) throws XMPPException {
        // Sends nothing when the login has no userid, toUser is empty or there is no connection;
        // the result of sendMessage is discarded either way.
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(context);
        if (loginEntity != null
                && !TextUtils.isEmpty(loginEntity.userid)) {
            if (!TextUtils.isEmpty(toUser)
                    && XmppManager.getInstance().getConnection() != null) {
                Message msg = new Message();
                msg.setTo(toUser + "@" + XmppManager.getInstance().getConnection().getServiceName());
                msg.setFrom(loginEntity.userid + "@" + XmppManager.getInstance().getConnection().getServiceName());
                msg.setProperty("chatroom_type", chatroomType);
                msg.setType(Message.Type.chat);
                msg.setBody(instance);
                XmppManager.getInstance().sendMessage(msg);
            }
        }
    }

    public boolean sendLogout(Context context) throws XMPPException {
        boolean isSuccess = false;
        // Addresses a fixed server name instead of user@serviceName, uses the bare userid as
        // sender and carries no properties, so only the "logout" subject identifies it.
        Message msg = new Message();
        msg.setSubject("logout");
        msg.setTo("im-server.example");
        msg.setFrom(DB_CommonData.getLoginInfo(context).userid);
        isSuccess = XmppManager.getInstance().sendMessage(msg);
        return isSuccess;
    }
}
