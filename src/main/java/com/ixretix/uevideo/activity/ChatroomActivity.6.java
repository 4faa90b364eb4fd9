package com.ixretix.uevideo.activity;

import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.ScreenSvgAnimalListener;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.SysMsgInfoEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking, // 解除隐身
        UyiLiveInterface.AddFunctionCallBack,
        CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged,// 人数
        UyiLiveInterface.RedEnvelop,// 红包
        UyiLiveInterface.ILoginResult,
        UyiLiveInterface.IChatRoomCommonBack,
        ActivityClickListener {

    // 数据列表
    protected LinkedBlockingQueue<String> mPublicMessageList;// 公屏消息
    protected Handler mHandler;
    // 进房昵称
    private String myNickName;
    public MultiUserChat muc;
    protected ChatroomActivityHolder mChatroomActivityHolder;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    protected ChatroomTabsLogic mChatroomTabsLogic;

    protected ChatroomMessageManager mMessageManager;
    protected String type;
    protected ChatroomRsEntity mChatroomRsEntity;


    private String mD_CLevel;
    private String mD_BLevel;
    private int connect_count;
    private ScreenAnimationLogic mScreenAnimationLogic;
    private LoginEntity mLoginEntity;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;

    // 在后台线程中加入聊天室并注册消息回调
    protected void createMultiUserChat(final String enterType) {
        this.enterType = enterType;
        new Thread() {
            @Override
            public void run() {
                // On a second entry of type "1" (isDisplay already true) a status line is queued
                // first; the very first call only sets isDisplay.
                if ("1".equals(enterType) && isDisplay) {
                    mMessageManager.setPulicMessage(mPublicMessageList, 100001);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                }
                isDisplay = true;
                try {
                    if (mLoginEntity != null) {

                        // A null connection means disconnected and an unauthenticated one means
                        // not logged in; both trigger sendLogin with the stored credentials before
                        // the nickname is built.
                        XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
                        //断开连接
                        if (xmppConnection == null) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        //连接未验证登录操作
                        if (xmppConnection != null && !xmppConnection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        // The nickname is built from the room id, login data and the two level
                        // strings, so the two level fields must already be set when this runs.
                        myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
                    } else {
                        //未登录 以游客身份连接
                        XMPPConnection xmppConnection = XmppManager.getInstance().getConnection();
                        //断开连接
                        if (xmppConnection == null || (xmppConnection != null && !xmppConnection.isAuthenticated())) {
                            // Guest login passes null credentials. The connection is read again
                            // afterwards, because line 110 calls getConnectionID on it.
                            RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
                            xmppConnection = XmppManager.getInstance().getConnection();
                        }
                        // 游客昵称：游客 + 两段4位随机字符
                        String roomName = getString(R.string.chatroom_res_visitor) + CommonData.createRandom(false, 4) + CommonData.createRandom(true, 4);
                        // A non-empty visitorname from the enter-room response takes the place of
                        // the generated guest name.
                        roomName = mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.visitorname) ? mIsEnterChatroomEntity.visitorname : roomName;
                        // The guest nickname uses the same "@userid" separator as chat messages:
                        // the name, the connection id, then four fixed fields.
                        myNickName = roomName + "@userid" + xmppConnection.getConnectionID() + "@userid0@userid1@userid0@userid0";
                        // Every branch below sets uid to "-1", so a guest record always has uid
                        // "-1" whatever the connection state.
                        RetentionEntity entity = new RetentionEntity();
                        if (xmppConnection == null) {
                            entity.uid = "-1";
                        } else {
                            if (!TextUtils.isEmpty(xmppConnection.getConnectionID())) {
                                entity.uid = "-1";
                            } else {
                                entity.uid = "-1";
                            }
                        }
                        entity.rlevel = "0";
                        // The room id and talent level fall back to "" and "-1" when empty, so the
                        // saved record never holds null for these fields.
                        entity.rid = !TextUtils.isEmpty(mChatroomRsEntity.roomid) ? mChatroomRsEntity.roomid : "";
                        entity.tlevel = !TextUtils.isEmpty(mChatroomRsEntity.usertalentlevel) ? mChatroomRsEntity.usertalentlevel : "-1";
                        entity.type = "3";
                        RetentionQueneLogic.getInstance().saveToDB(entity);
                    }
                    // Joining needs mChatroomRsEntity. When it is null the thread ends without
                    // joining and without scheduling a retry.
                    if (mChatroomRsEntity != null) {
                        muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
                        // Only a joined room resets the retry counter and registers listeners. A
                        // failed join is retried only for enterType "2".
                        if (muc != null && muc.isJoined()) {
                            connect_count = 0;
                            // Types "1" and "3" queue a joined status line; reconnects ("2") do
                            // not.
                            if ("1".equals(enterType) || "3".equals(enterType)) {
                                mMessageManager.setPulicMessage(mPublicMessageList, 100002);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                            // 监听房间消息
                            muc.addMessageListener(chatroomMessageListener);
                            //添加系统消息到公屏
                            ArrayList<SysMsgInfoEntity> sysmsglist = mIsEnterChatroomEntity.sysmsglist;
                            for (int i = 0; i < sysmsglist.size(); i++) {
                                mPublicMessageList.add(sysmsglist.get(i).content);
                                // The tab view is refreshed after each added item, once per system
                                // message.
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }
                            //加入房间成功后 判断角色 然后进行广播发送
                            final ChatroomUtil instance = ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity);
                            // Only roles that isNotifyLevelRole accepts announce their entry. A
                            // missing login entity is loaded from the database first, because
                            // carimage is read from it below.
                            if (instance.isNotifyLevelRole()) {
                                if (mLoginEntity == null) {
                                    mLoginEntity = DB_CommonData.getLoginInfo(ChatroomActivity.this);
                                }
                                //非重连 才广播 其他不广播
                                if (!"2".equals(enterType)) {
                                    String carContent = null;
                                    String caraniminfo = null;
                                    String guardanimiinfo = null;
                                    String entereffect = null;
                                    String animinfolist = null;
                                    //重新读取字段
                                    if (mIsEnterChatroomEntity != null) {
                                        caraniminfo = mIsEnterChatroomEntity.caraniminfo;
                                        // 等级车的内容
                                        carContent = mIsEnterChatroomEntity.carcontent;
                                        guardanimiinfo = mIsEnterChatroomEntity.guardanimiinfo;
                                        entereffect = mIsEnterChatroomEntity.entereffect;
                                        animinfolist = mIsEnterChatroomEntity.animinfolist;
                                    }
                                    //将广播发送出去
                                    String sendXmppMessage = "18" + "@userid" + myNickName + "@userid" + carContent + "@userid" + mLoginEntity.carimage + "@userid" + caraniminfo + "@userid" + guardanimiinfo + "@userid" + entereffect + "@userid" + animinfolist;
                                    muc.sendMessage(sendXmppMessage);
                                }
                            }
                            //重连不请求接口
                            if (!"2".equals(enterType)) {
                                sendAudCountMessage("1");
                            }
                            // The float logic is created only once per activity; later rejoins
                            // keep the first instance and its callbacks.
                            if (mUyiChatroomFloatLogic == null) {
                                mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {

                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity entity, String type) {
                                        enterOtherRoom(entity, type);
                                    }

                                    @Override
                                    public void chatroomMessage(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                // 添加到公屏
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                // 特殊效果加载
                                                String[] bodys = message.split("@userid", -1);
                                                // Broadcast messages need at least 29 fields; field
                                                // 16 selects the scope, and only 5, 6 and 7 are
                                                // handled here.
                                                if (bodys.length >= 29 && ("5".equals(bodys[16]) || "6".equals(bodys[16]) || "7".equals(bodys[16]))) {
                                                    // 6 全部处理；5 仅处理当前房间或 f_roomid 对应房间的消息
                                                    if ("6".equals(bodys[16]) || "5".equals(bodys[16]) && (
                                                            mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(bodys[2]) || mChatroomRsEntity.roomid.equals(bodys[6]))
                                                            || mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(bodys[2]) || mIsEnterChatroomEntity.f_roomid.equals(bodys[6])))) {
                                                        String content = "";

                                                        // The knock content is built from the fields before
                                                        // the optional dialog check, because its first field
                                                        // decides the red envelope type.
                                                        content = spellRedDeloptData(content, bodys);
                                                        boolean showDialog = false;
                                                        // Field 31 holds optional base64 JSON. When it
                                                        // yields a dialog, the H5 dialog replaces the knock
                                                        // animation.
                                                        if (bodys.length > 31 && !TextUtils.isEmpty(bodys[31])) {
                                                            String[] ebdys = content.split("@userid", -1);
                                                            String base64 = CommonData.getUidFromBase64(bodys[31]);
                                                            JSONObject obj = new JSONObject(base64);
                                                            String specialDialog = (String) (obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "");
                                                            String time = (String) (obj.has("time") ? obj.getString("time") : "");
                                                            RedInfoEntity ref = new RedInfoEntity();
                                                            // Content types 22 and 9922 map to red envelope type
                                                            // "5", and 28 and 9928 map to "6". Any other type
                                                            // leaves ref.type unset.
                                                            if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                                ref.type = "5";
                                                            } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                                ref.type = "6";
                                                            }
                                                            ref.time = time;
                                                            // Fields 18 to 24 and 27 carry the sender's profile
                                                            // and the message text, in the same positions in
                                                            // every red envelope message.
                                                            ref.username = bodys[18];
                                                            ref.userid = bodys[19];
                                                            ref.talentlevel = bodys[20];
                                                            ref.richlevel = bodys[21];
                                                            ref.role = bodys[22];
                                                            ref.headiconurl = bodys[23];
                                                            ref.sign = bodys[24];
                                                            ref.content = bodys[27];
                                                            if (!TextUtils.isEmpty(specialDialog)) {
                                                                //弹框里面需要带返回数据
                                                                GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                ref.dialog_key = fromJson;
                                                                if (fromJson != null) {
                                                                    showDialog = true;
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                }

                                                            }
                                                        }
                                                        if (!showDialog) {
                                                            if (!TextUtils.isEmpty(content)) {
                                                                showKnockRedenvelopes(content, false);
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse33Message(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                String[] bodys = message.split("@userid", -1);
                                                if (bodys.length >= 1) {
                                                    // Type 33 red envelope messages need at least 29
                                                    // fields. Unlike the broadcast path, their extra
                                                    // JSON is in field 32, not 31.
                                                    if ("33".equals(bodys[0]) && bodys.length >= 29) {
                                                        boolean showKonck = true;
                                                        RedInfoEntity ref = new RedInfoEntity();
                                                        String content = "";
                                                        content = spellRedDeloptData(content, bodys);
                                                        String[] ebdys = content.split("@userid", -1);
                                                        if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                            ref.type = "5";
                                                        } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                            ref.type = "6";
                                                        } else if ("47".equals(ebdys[0]) || "9947".equals(ebdys[0])) {
                                                            ref.type = "7";
                                                            showKonck = false;
                                                        }
                                                        ref.username = bodys[18];
                                                        ref.userid = bodys[19];
                                                        ref.talentlevel = bodys[20];
                                                        ref.richlevel = bodys[21];
                                                        ref.role = bodys[22];
                                                        ref.headiconurl = bodys[23];
                                                        ref.sign = bodys[24];
                                                        ref.content = bodys[27];
                                                        if (bodys.length > 32 && !TextUtils.isEmpty(bodys[32])) {
                                                            String base64 = CommonData.getUidFromBase64(bodys[32]);
                                                            if (!TextUtils.isEmpty(base64)) {
                                                                JSONObject obj = new JSONObject(base64);
                                                                String specialDialog = (String) (obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "");
                                                                String time = (String) (obj.has("time") ? obj.getString("time") : "");
                                                                ref.time = time;
                                                                if (!TextUtils.isEmpty(specialDialog)) {
                                                                    GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                    ref.dialog_key = fromJson;
                                                                }
                                                            }
                                                        }
                                                        // Field 17 sets the scope: "1" shows everywhere, "2"
                                                        // only in the room given by field 2, and "3" only in
                                                        // rooms listed in field 29, separated by "-".
                                                        if ("1".equals(bodys[17])) {
                                                            if (ref.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                            } else if (showKonck) {
                                                                showKnockRedenvelopes(content, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                            }
                                                        } else if ("2".equals(bodys[17])) {
                                                            // The room id is read here without a null check; if
                                                            // mChatroomRsEntity is null the catch below hides
                                                            // the error.
                                                            if (mChatroomRsEntity.roomid.equals(bodys[2])) {
                                                                if (ref.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                } else if (showKonck) {
                                                                    showKnockRedenvelopes(content, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                }
                                                            }
                                                        } else if ("3".equals(bodys[17])) {
                                                            if (bodys.length >= 30 && !TextUtils.isEmpty(bodys[29])) {
                                                                String[] strings = bodys[29].split("-", -1);
                                                                if (strings.length > 0) {
                                                                    for (int i = 0; i < strings.length; i++) {

                                                                        // The loop stops at the first match, so a room id
                                                                        // listed twice still shows the effect only once.
                                                                        if (mChatroomRsEntity.roomid.equals(strings[i])) {
                                                                            if (ref.dialog_key != null) {
                                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                            } else if (showKonck) {
                                                                                // Content is built a second time from the same
                                                                                // fields before the animation.
                                                                                content = spellRedDeloptData(content, bodys);
                                                                                showKnockRedenvelopes(content, false);
                                                                            } else {
                                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                            }
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse200Message(String message) {
                                        try {
                                            if (!TextUtils.isEmpty(message)) {
                                                mPublicMessageList.add(message);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                String[] bodys = message.split("@userid", -1);
                                                if (bodys.length >= 1) {
                                                    // Type 200 uses the same layout and the same scope
                                                    // rules as type 33. The two handlers must be changed
                                                    // together.
                                                    if ("200".equals(bodys[0]) && bodys.length >= 29) {
                                                        boolean showKonck = true;
                                                        RedInfoEntity ref = new RedInfoEntity();
                                                        String content = "";
                                                        content = spellRedDeloptData(content, bodys);
                                                        String[] ebdys = content.split("@userid", -1);
                                                        if ("22".equals(ebdys[0]) || "9922".equals(ebdys[0])) {
                                                            ref.type = "5";
                                                        } else if ("28".equals(ebdys[0]) || "9928".equals(ebdys[0])) {
                                                            ref.type = "6";
                                                        } else if ("47".equals(ebdys[0]) || "9947".equals(ebdys[0])) {
                                                            ref.type = "7";
                                                            showKonck = false;
                                                        }
                                                        ref.username = bodys[18];
                                                        ref.userid = bodys[19];
                                                        ref.talentlevel = bodys[20];
                                                        ref.richlevel = bodys[21];
                                                        ref.role = bodys[22];
                                                        ref.headiconurl = bodys[23];
                                                        ref.sign = bodys[24];
                                                        ref.content = bodys[27];
                                                        if (bodys.length > 32 && !TextUtils.isEmpty(bodys[32])) {
                                                            String base64 = CommonData.getUidFromBase64(bodys[32]);
                                                            if (!TextUtils.isEmpty(base64)) {
                                                                JSONObject obj = new JSONObject(base64);
                                                                String specialDialog = (String) (obj.has("specialdialogjson") ? obj.getString("specialdialogjson") : "");
                                                                String time = (String) (obj.has("time") ? obj.getString("time") : "");
                                                                ref.time = time;
                                                                if (!TextUtils.isEmpty(specialDialog)) {
                                                                    GetDialogInfoEntity fromJson = new Gson().fromJson(specialDialog, GetDialogInfoEntity.class);
                                                                    ref.dialog_key = fromJson;
                                                                }
                                                            }
                                                        }
                                                        if ("1".equals(bodys[17])) {
                                                            if (ref.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                            } else if (showKonck) {
                                                                showKnockRedenvelopes(content, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                            }
                                                        } else if ("2".equals(bodys[17])) {
                                                            if (mChatroomRsEntity.roomid.equals(bodys[2])) {
                                                                if (ref.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                } else if (showKonck) {
                                                                    showKnockRedenvelopes(content, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                }
                                                            }
                                                        } else if ("3".equals(bodys[17])) {
                                                            if (bodys.length >= 30 && !TextUtils.isEmpty(bodys[29])) {
                                                                String[] strings = bodys[29].split("-", -1);
                                                                if (strings.length > 0) {
                                                                    for (int i = 0; i < strings.length; i++) {

                                                                        if (mChatroomRsEntity.roomid.equals(strings[i])) {
                                                                            if (ref.dialog_key != null) {
                                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(ref);
                                                                            } else if (showKonck) {
                                                                                content = spellRedDeloptData(content, bodys);
                                                                                showKnockRedenvelopes(content, false);
                                                                            } else {
                                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(ref);
                                                                            }
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void newParse201Message(String message) {
                                        // Unlike the other handlers, 201 is added to the public
                                        // screen only when its JSON has isshow "1", and then it
                                        // adds amsg, not the raw message.
                                        if (!TextUtils.isEmpty(message)) {
                                            String[] bodys = message.split("@userid", -1);
                                            if (bodys.length >= 1) {
                                                if ("201".equals(bodys[0])) {
                                                    try {
                                                        if (bodys.length > 1 && !TextUtils.isEmpty(bodys[1])) {
                                                            // All of the 201 data comes from base64 JSON in
                                                            // field 1. Missing keys read as "", which turns off
                                                            // their features.
                                                            String base64 = CommonData.getUidFromBase64(bodys[1]);
                                                            JSONObject obj = new JSONObject(base64);
                                                            String isAdd = (String) (obj.has("isadd") ? obj.getString("isadd") : "");
                                                            String animKey = (String) (obj.has("animkey") ? obj.getString("animkey") : "");
                                                            String isShow = (String) (obj.has("isshow") ? obj.getString("isshow") : "");
                                                            String amsg = (String) (obj.has("amsg") ? obj.getString("amsg") : "");
                                                            String roomType = (String) (obj.has("roomtype") ? obj.getString("roomtype") : "");
                                                            final String roomVedioLink = (String) (obj.has("roomVedioLink") ? obj.getString("roomVedioLink") : "");
                                                            String[] body = null;
                                                            // animKey is itself an "@userid" list. Its fields
                                                            // also supply the room data that a photo click
                                                            // opens.
                                                            if (!TextUtils.isEmpty(animKey)) {
                                                                body = animKey.split("@userid", -1);
                                                                playAnimlFor201(animKey, body, isAdd, roomType, roomVedioLink);
                                                            }
                                                            if ("1".equals(isShow)) {
                                                                mPublicMessageList.add(amsg);
                                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                                                            }
                                                            // isadd "1" registers a click listener for the
                                                            // animation. Clicking the photo opens the room
                                                            // described by animKey.
                                                            if ("1".equals(isAdd)) {
                                                                // 7昵称 8房间id 9才艺等级 10财富等级 11身份 12头像
                                                                final String[] finalBodys = body;
                                                                final String roomtype = roomType;
                                                                mScreenAnimationLogic.addLiftListener("photoclicked", new ScreenSvgAnimalListener() {
                                                                    @Override
                                                                    public void photoClicked(String filerPath, String userid) {
                                                                        ChatroomRsEntity entity = new ChatroomRsEntity();
                                                                        // Each index is checked against the length, so a
                                                                        // short or missing animKey gives empty strings
                                                                        // instead of an exception. Fields 12 fill both the
                                                                        // user and room image.
                                                                        entity.roomid = (finalBodys != null && finalBodys.length > 8) ? finalBodys[8] : "";// 房间id
                                                                        entity.userid = userid;
                                                                        entity.useridentity = (finalBodys != null && finalBodys.length > 11) ? finalBodys[11] : "";
                                                                        entity.userimage = (finalBodys != null && finalBodys.length > 12) ? finalBodys[12] : "";
                                                                        entity.username = (finalBodys != null && finalBodys.length > 7) ? finalBodys[7] : "";
                                                                        entity.usertalentlevel = (finalBodys != null && finalBodys.length > 9) ? finalBodys[9] : "";
                                                                        entity.userwealthlever = (finalBodys != null && finalBodys.length > 10) ? finalBodys[10] : "";
                                                                        entity.roomimage = (finalBodys != null && finalBodys.length > 12) ? finalBodys[12] : "";
                                                                        entity.roomtype = roomtype;
                                                                        entity.roomVedioLink = roomVedioLink;// 直播间视频
                                                                        //跳转过去
                                                                        enterOtherRoom(entity, "");
                                                                    }


                                                                    @Override
                                                                    public void animalFinish() {
                                                                        // The listener removes itself when the animation
                                                                        // ends, so listeners do not pile up across repeated
                                                                        // 201 messages.
                                                                        mScreenAnimationLogic.removeListener(this);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                        }

                                    }
                                });
                                // 将mUyiChatroomFloatLogic 传入到 mChatroomVideoViewLogic
                                if (mChatroomVideoViewLogic != null) {
                                    // The float logic is given to the video view entity so the
                                    // video view can reach the same instance.
                                    ChatroomVideoViewEntity chatroomVideoViewEntity = mChatroomVideoViewLogic.getmChatroomVideoViewEntity();
                                    if (chatroomVideoViewEntity != null) {
                                        chatroomVideoViewEntity.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
                                    }
                                }
                            }
                        } else if ("2".equals(enterType)) {
                            // 加入失败 5秒后重试
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reJoinChatRoom("2");
                                }
                            }, 5 * 1000);
                        }
                    }
                } catch (XMPPException e) {
                    // An XMPP error queues a status line and then retries as type "1". Retries
                    // stop once connect_count reaches 5, and this method never increments the
                    // counter.
                    mMessageManager.setPulicMessage(mPublicMessageList, 100003);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                    //重连
                    if (connect_count < 5) {
                        reJoinChatRoom("1");
                    }
                }
            }


        }.start();

    }


    /**
     * Kept on the instance so the latest entry type stays visible outside this thread.
     */
    private String enterType;

    PacketListener chatroomMessageListener;


    /**
     * False until the first createMultiUserChat run; after that, a type "1" entry queues the
     * re-entry status line.
     */
    boolean isDisplay;
}
