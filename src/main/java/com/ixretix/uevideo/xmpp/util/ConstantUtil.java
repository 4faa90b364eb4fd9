/*
 * Shared string tokens for the XMPP client: event and state names for connection, login and
 * logout, text fragments matched against server data such as status codes and chat-room or
 * broadcast addresses, preference keys, word-list file names, and the default service name and
 * port.
 */
package com.ixretix.uevideo.xmpp.util;

public class ConstantUtil {
    //-------------------网路连接监听-----------------------------
    public static final String OTHERLOGIN = "otherLogin";
    public static final String STARTLOGIN = "startLogin";
    /**
     * The value is spelled "netword_error", unlike the name, so code comparing against a literal
     * must use this spelling.
     */
    public static final String NETWORK_ERROR = "netword_error";
    public static final String LOGIN_FAIL = "login_fail";
    public static final String LOGIN_OK = "login_ok";

    public static final String EXITPROGRAM = "EXITPROGRAM";
    public static final String OTHERDEVICELOGIN = "OTHERDEVICELOGIN";
    public static final String ACCOUNTCENCLE = "accountcencle";  //账号取消（禁用）
    /**
     * The value carries the quote characters, so it is the attribute text code="307" and not just
     * the number.
     */
    public static String KEY_KICKOUT_SERVER = "code=\"307\""; //被踢出服务器
    public static String KEY_SYSTEM_SHUTDOWN = "code=\"332\""; //系统被关闭
    public static final String KEY_CHATROOMDIALOG_TYPE = "chatroom_dialog";//聊天室对话框类型
    public static final String KEY_CHATROOM_TYPE = "chatroom_type"; //聊天室类型
    public static final String FRIEND_MESSAGE = "FRIENDMESSAGE";  //好友消息
    public static final String RECONECTIONSUCCESS = "RECONECTIONSUCCESS";   //重新连接成功
    /**
     * Both the leading @ and the trailing dot are part of the value, so a substring test only
     * matches when both surround "conference".
     */
    public static final String CHATROOM_MARK = "@conference.";
    public static final String CHATROOMMESSAGENOTICE = "chatroom_message_notice";
    public static final String KEY_CONNECTION_OPENFIRE = "keep_connect_openfire";
    public static final String FILTER_USERLEVEL = "FILTERUSERLEVEL";
    public static final String CHATROOM_BY_TYPE = "chatroom_by_type";
    public static final String ADDFRIENDNOTICE = "AddFriendNotice";     //加好友通知
    public static final String CANCELFRIENDNOTICE = "CancelFriendNotice";   //取消加好友通知
    public static final String SENDSYTEMBROADCAST = "SENDSYTEMBROADCAST";   //系统广播
    public static final String SYSTEMBROADCAST_MARK = "all@broadcast.";     //广播标记
    public static final String SENDEXITROOM_PRESENCE = "sendexitroom_presence";//发送离开房间presence
    public static final String LOCAL_BASEINFO = "local_baseinfo";
    public static final String KEY_SENSITIVE_URL = "key_sensitive_url";//敏感词行读取的行
    public static final String LOCAL_SENSITIVE_FILENAME = "words.data";//敏感词
    /**
     * Unlike LOCAL_SENSITIVE_FILENAME, this name starts with a slash.
     */
    public static final String SENSITIVFILENAME ="/words.txt";  //敏感词消息
    public static final String LOGINANONYMOUSLY = "loginAnonymously";   //匿名登录
    public static final String CLOAEACTIVITY = "closeActivity";         //关闭页面
    public static final String serviceName = "localhost.localdomain";
    /**
     * 5222 is the standard XMPP client-to-server port.
     */
    public static final int serverPort = 5222;
}
