package com.ixretix.uevideo.activity;
import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.ScreenSvgAnimalListener;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.chatroom.ChatroomMessageManager;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {
    private ChatroomActivityHolder mChatroomActivityHolder;

    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>(); // 公屏消息显示
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>(); // 私聊消息显示
    private MultiUserChat muc;
    private String myNickName;
    private ChatroomRsEntity mChatroomRsEntity;
    private LoginEntity mLoginEntity;

    private ScreenAnimationLogic mScreenAnimationLogic;

    private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    private ChatroomTabsLogic mChatroomTabsLogic;
    private String type;
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private Handler mHandler;
    private boolean isFirstEnterRoom = true;
    private String redEnvelopesMessage;
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";
    private ChatroomMessageManager mMessageManager;
    /**
     * 加入房间
     */
    private void createMultiUserChat(String type) {
        // All joining work runs on a background thread because the XMPP login and room join block;
        // callbacks below may therefore run off the main thread.
        new Thread() {
            public void run() {
                try {
                    if (mLoginEntity != null) {// 登录用户
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection == null || !connection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
                        }
                        // Logged-in users get a nickname built from room id, login data and the
                        // two level fields, which both start at "0".
                        myNickName = ChatroomUtil.setEnterRoomName(mChatroomRsEntity.roomid, mLoginEntity, mD_CLevel, mD_BLevel);
                    } else { // 游客
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection == null || !connection.isAuthenticated()) {
                            RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
                            connection = XmppManager.getInstance().getConnection();
                        }
                        // Visitors get a name of the visitor prefix plus two 4-character random
                        // parts, replaced by the server-supplied visitorname when one is present.
                        String randomUserName = getString(R.string.chatroom_res_visitor) + CommonData.createRandom(false, 4) + CommonData.createRandom(true, 4);
                        if (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.visitorname)) {
                            randomUserName = mIsEnterChatroomEntity.visitorname;
                        }
                        // 游客昵称:名称、连接ID,其余字段使用固定值
                        myNickName = randomUserName + "@userid" + connection.getConnectionID() + "@userid0@userid1@userid0@userid0";

                    }

                    if (mChatroomRsEntity != null) {
                        XmppManager.getInstance().getConnection();
                        muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
                        if (muc != null && muc.isJoined()) { // 加入房间成功,设置消息列表和消息监听
                            mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                            muc.addMessageListener(chatroomMessageListener);
                            sendAudCountMessage("1");
                            // The float logic is created only once per activity; on the forced
                            // second join it is reused, so its callbacks keep the room entity
                            // captured at first creation.
                            if (mUyiChatroomFloatLogic == null)
                                mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity mRs, String type) {
                                        enterOtherRoom(mRs, type);
                                    }

                                    @Override
                                    public void chatroomMessage(String content) {
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                // Split with limit -1 keeps trailing empty fields,
                                                // so field positions stay fixed even when the last
                                                // fields are empty; for "a@userid@userid" the result
                                                // has three entries, not one.
                                                String[] message = content.split("@userid", -1);

                                                // Every index read below up to 27 requires at least
                                                // 29 fields; fields 29, 31 and 32 are optional and
                                                // are checked separately before use.
                                                if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                    // Field 16 carries the red envelope kind; only "5",
                                                    // "6" and "7" go further, and of these only "6" and
                                                    // "5" can pass the room check below.
                                                    if ("5".equals(message[16]) || "6".equals(message[16]) || "7".equals(message[16])) {
                                                        boolean isRedEnvelop = true; // 是否需要弹出红包提示
                                                        boolean isEffectiveRoom = false; // 是否是当前房间红包
                                                        // 类型6直接处理;类型5需要消息里的房间号与当前房间号或 f_roomid 一致
                                                        if (("6".equals(message[16]) || ("5".equals(message[16]) && mChatroomRsEntity != null
                                                                && (mChatroomRsEntity.roomid.equals(message[2]) || mChatroomRsEntity.roomid.equals(message[6])))
                                                                || ("5".equals(message[16]) && (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(message[2]) || mChatroomRsEntity.roomid.equals(message[6]))))
                                                                || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(message[2]) || mIsEnterChatroomEntity.f_roomid.equals(message[6])) && "5".equals(message[16])))) {
                                                            isEffectiveRoom = true;
                                                        }
                                                        if (isEffectiveRoom) {
                                                            String tempContent = spellRedDeloptData("", message);
                                                            // Field 31 is optional Base64 JSON; when it yields a
                                                            // specialdialogjson the H5 dialog is shown instead
                                                            // of the plain red envelope prompt.
                                                            if (message.length > 31 && !TextUtils.isEmpty(message[31])) {
                                                                String[] contents = tempContent.split("@userid", -1);
                                                                // 解析红包弹窗数据和时间
                                                                String textTemp = CommonData.getUidFromBase64(message[31]);
                                                                RedInfoEntity mDialogInfoEntity = null;
                                                                JSONObject object = new JSONObject(textTemp);
                                                                String stream = "";
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity = new RedInfoEntity();
                                                                // The kind is taken from the first field of the
                                                                // rebuilt data, not from field 16: "22" or "9922"
                                                                // become type "5", "28" or "9928" become type "6";
                                                                // any other value leaves type unset.
                                                                if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                                    mDialogInfoEntity.type = "5";
                                                                } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                                    mDialogInfoEntity.type = "6";
                                                                }
                                                                mDialogInfoEntity.time = time;
                                                                mDialogInfoEntity.username = message[18];
                                                                mDialogInfoEntity.userid = message[19];
                                                                mDialogInfoEntity.talentlevel = message[20];
                                                                mDialogInfoEntity.richlevel = message[21];
                                                                mDialogInfoEntity.role = message[22];
                                                                mDialogInfoEntity.headiconurl = message[23];
                                                                mDialogInfoEntity.sign = message[24];
                                                                mDialogInfoEntity.content = message[27];
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                        isRedEnvelop = false;
                                                                    }
                                                                }
                                                            }
                                                            // The plain prompt is shown only when no H5 dialog
                                                            // was shown and the rebuilt data is not empty.
                                                            if (isRedEnvelop && !TextUtils.isEmpty(tempContent)) {
                                                                showKnockRedenvelopes(tempContent, false);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void newParse33Message(String content) {
                                        // Handles messages whose first field is "33"; the logic
                                        // matches the "200" handler below field for field, so a
                                        // change to one usually belongs in both.
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "33".equals(message[0])) {
                                                    if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                        RedInfoEntity mDialogInfoEntity = new RedInfoEntity();
                                                        String temp = spellRedDeloptData("", message);
                                                        String[] contents = temp.split("@userid", -1);
                                                        boolean isRedEnvelop = true;
                                                        if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "5";
                                                        } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "6";
                                                        } else if ("47".equals(contents[0]) || "9947".equals(contents[0])) {
                                                            isRedEnvelop = false;
                                                            mDialogInfoEntity.type = "7";
                                                        }
                                                        mDialogInfoEntity.username = message[18];
                                                        mDialogInfoEntity.userid = message[19];
                                                        mDialogInfoEntity.talentlevel = message[20];
                                                        mDialogInfoEntity.richlevel = message[21];
                                                        mDialogInfoEntity.role = message[22];
                                                        mDialogInfoEntity.headiconurl = message[23];
                                                        mDialogInfoEntity.sign = message[24];
                                                        mDialogInfoEntity.content = message[27];
                                                        // Here the optional Base64 JSON is in field 32, not
                                                        // field 31 as in chatroomMessage; time is set only
                                                        // when that field decodes to a non-empty string.
                                                        if (message.length > 32 && !TextUtils.isEmpty(message[32])) {
                                                            String req_save_str = CommonData.getUidFromBase64(message[32]);
                                                            if (!TextUtils.isEmpty(req_save_str)) {
                                                                String stream = "";
                                                                JSONObject object = new JSONObject(req_save_str);
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity.time = time;
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                }
                                                            }
                                                        }
                                                        // Field 17 selects the target: "1" every room, "2"
                                                        // only the room in field 2, "3" the rooms listed in
                                                        // field 29; any other value shows nothing.
                                                        if ("1".equals(message[17])) { // 发给所有房间的红包
                                                            if (mDialogInfoEntity.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                            } else if (isRedEnvelop) {
                                                                showKnockRedenvelopes(temp, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                            }
                                                        } else if ("2".equals(message[17])) { // 发给当前房间的红包
                                                            // mChatroomRsEntity is not null-checked here; a null
                                                            // entity throws and the exception is swallowed by
                                                            // the catch below.
                                                            if (mChatroomRsEntity.roomid.equals(message[2])) {
                                                                if (mDialogInfoEntity.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                } else if (isRedEnvelop) {
                                                                    showKnockRedenvelopes(temp, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                }
                                                            }
                                                        } else if ("3".equals(message[17])) { // 发给多个房间的红包
                                                            if (message.length >= 30 && !TextUtils.isEmpty(message[29])) {
                                                                // Room ids in field 29 are separated by "-", for
                                                                // example "101-205-330" gives three ids; limit -1
                                                                // keeps empty ids, which never match a real room id.
                                                                String[] roomIds = message[29].split("-", -1); // 将红包房间id拆分
                                                                boolean isJieShouSuccess = false; // 当前房间是否在红包房间列表中
                                                                if (roomIds.length > 0) {
                                                                    for (int i = 0; i < roomIds.length; i++) {
                                                                        if (mChatroomRsEntity.roomid.equals(roomIds[i])) {
                                                                            isJieShouSuccess = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                if (isJieShouSuccess) { // 是自己房间收到的红包
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                    } else if (isRedEnvelop) {
                                                                        // For multi-room envelopes the data is rebuilt a
                                                                        // second time, passing the first result as the
                                                                        // starting string.
                                                                        temp = spellRedDeloptData(temp, message);
                                                                        showKnockRedenvelopes(temp, false);
                                                                    } else {
                                                                        mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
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
                                    public void newParse200Message(String content) {
                                        // Handles messages whose first field is "200", with the
                                        // same layout and routing as the "33" handler.
                                        try {
                                            String time = "";
                                            if (!TextUtils.isEmpty(content)) {
                                                mPublicMessageList.add(content);
                                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "200".equals(message[0])) {
                                                    if (message.length >= 29) { // 确保数组中有值,防止数组越界
                                                        RedInfoEntity mDialogInfoEntity = new RedInfoEntity();
                                                        String temp = spellRedDeloptData("", message);
                                                        String[] contents = temp.split("@userid", -1);
                                                        boolean isRedEnvelop = true;
                                                        if ("22".equals(contents[0]) || "9922".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "5";
                                                        } else if ("28".equals(contents[0]) || "9928".equals(contents[0])) {
                                                            mDialogInfoEntity.type = "6";
                                                        } else if ("47".equals(contents[0]) || "9947".equals(contents[0])) {
                                                            isRedEnvelop = false;
                                                            mDialogInfoEntity.type = "7";
                                                        }
                                                        mDialogInfoEntity.username = message[18];
                                                        mDialogInfoEntity.userid = message[19];
                                                        mDialogInfoEntity.talentlevel = message[20];
                                                        mDialogInfoEntity.richlevel = message[21];
                                                        mDialogInfoEntity.role = message[22];
                                                        mDialogInfoEntity.headiconurl = message[23];
                                                        mDialogInfoEntity.sign = message[24];
                                                        mDialogInfoEntity.content = message[27];
                                                        if (message.length > 32 && !TextUtils.isEmpty(message[32])) {
                                                            String req_save_str = CommonData.getUidFromBase64(message[32]);
                                                            if (!TextUtils.isEmpty(req_save_str)) {
                                                                String stream = "";
                                                                JSONObject object = new JSONObject(req_save_str);
                                                                if (object.has("specialdialogjson"))
                                                                    stream = object.getString("specialdialogjson");
                                                                if (object.has("time"))
                                                                    time = object.getString("time");
                                                                mDialogInfoEntity.time = time;
                                                                if (!TextUtils.isEmpty(stream)) {
                                                                    Gson gson = new Gson();
                                                                    mDialogInfoEntity.dialog_key = gson.fromJson(stream, GetDialogInfoEntity.class);
                                                                }
                                                            }
                                                        }
                                                        if ("1".equals(message[17])) { // 发给所有房间的红包
                                                            if (mDialogInfoEntity.dialog_key != null) {
                                                                mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                            } else if (isRedEnvelop) {
                                                                showKnockRedenvelopes(temp, false);
                                                            } else {
                                                                mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                            }
                                                        } else if ("2".equals(message[17])) { // 发给当前房间的红包
                                                            if (mChatroomRsEntity.roomid.equals(message[2])) {
                                                                if (mDialogInfoEntity.dialog_key != null) {
                                                                    mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                } else if (isRedEnvelop) {
                                                                    showKnockRedenvelopes(temp, false);
                                                                } else {
                                                                    mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
                                                                }
                                                            }
                                                        } else if ("3".equals(message[17])) { // 发给多个房间的红包
                                                            if (message.length >= 30 && !TextUtils.isEmpty(message[29])) {
                                                                String[] roomIds = message[29].split("-", -1); // 将红包房间id拆分
                                                                boolean isJieShouSuccess = false; // 当前房间是否在红包房间列表中
                                                                if (roomIds.length > 0) {
                                                                    for (int i = 0; i < roomIds.length; i++) {
                                                                        if (mChatroomRsEntity.roomid.equals(roomIds[i])) {
                                                                            isJieShouSuccess = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                if (isJieShouSuccess) { // 是自己房间收到的红包
                                                                    if (mDialogInfoEntity.dialog_key != null) {
                                                                        mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(mDialogInfoEntity);
                                                                    } else if (isRedEnvelop) {
                                                                        temp = spellRedDeloptData(temp, message);
                                                                        showKnockRedenvelopes(temp, false);
                                                                    } else {
                                                                        mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(mDialogInfoEntity);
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
                                    public void newParse201Message(String content) {
                                        // Handles "201" screen animation messages; field 1 holds
                                        // Base64 JSON, and a missing or empty field 1 ends
                                        // handling without adding anything to the public list.
                                        try {
                                            if (!TextUtils.isEmpty(content)) {
                                                String[] message = content.split("@userid", -1);
                                                if (message.length >= 1 && "201".equals(message[0])) {
                                                    if (message.length <= 1 || TextUtils.isEmpty(message[1]))
                                                        return;
                                                    JSONObject object = new JSONObject(CommonData.getUidFromBase64(message[1]));
                                                    String isAdd = "";
                                                    if (object.has("isadd"))
                                                        isAdd = object.getString("isadd");
                                                    String[] body = null;
                                                    String animkey = "";
                                                    if (object.has("animkey"))
                                                        animkey = object.getString("animkey");
                                                    String isShow = "";
                                                    if (object.has("isshow"))
                                                        isShow = object.getString("isshow");
                                                    String amsg = "";
                                                    if (object.has("amsg"))
                                                        amsg = object.getString("amsg");
                                                    String roomtype = "";
                                                    if (object.has("roomtype"))
                                                        roomtype = object.getString("roomtype");
                                                    String roomVideoLink = "";
                                                    // The JSON key is spelled "roomVedioLink" and must
                                                    // stay so to match the incoming data.
                                                    if (object.has("roomVedioLink"))
                                                        roomVideoLink = object.getString("roomVedioLink");
                                                    // The animation key is itself an "@userid"-joined
                                                    // list; body stays null when animkey is empty, which
                                                    // disables the room jump set up below.
                                                    if (!TextUtils.isEmpty(animkey)) {
                                                        body = animkey.split("@userid", -1);
                                                        playAnimlFor201(animkey, body, isAdd, roomtype, roomVideoLink);
                                                    }
                                                    // Only when isshow is "1" is the amsg text added to
                                                    // the public screen, unlike the other handlers which
                                                    // always add the raw content.
                                                    if ("1".equals(isShow)) {
                                                        mPublicMessageList.add(amsg);
                                                        mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                                                    }
                                                    // When isadd is "1" a click listener is registered
                                                    // so tapping the animated photo enters the room
                                                    // described by the animation key.
                                                    if ("1".equals(isAdd)) {
                                                        final String[] finalBodys = body;
                                                        final String roomtype1 = roomtype;
                                                        final String roomVedioLink = roomVideoLink;
                                                        mScreenAnimationLogic.addLiftListener("photoclicked", new ScreenSvgAnimalListener() {
                                                            @Override
                                                            public void photoClicked(String message, String userid) {
                                                                if (null != finalBodys) {
                                                                    ChatroomRsEntity rs = new ChatroomRsEntity();
                                                                    // Each field is guarded by a length check so a short
                                                                    // key gives empty strings instead of an exception;
                                                                    // index 12 fills both userimage and roomimage.
                                                                    rs.roomid = finalBodys != null && finalBodys.length > 8 ? finalBodys[8] : "";
                                                                    rs.userid = userid;
                                                                    rs.useridentity = finalBodys != null && finalBodys.length > 11 ? finalBodys[11] : "";
                                                                    rs.userimage = finalBodys != null && finalBodys.length > 12 ? finalBodys[12] : "";
                                                                    rs.username = finalBodys != null && finalBodys.length > 7 ? finalBodys[7] : "";
                                                                    rs.usertalentlevel = finalBodys != null && finalBodys.length > 9 ? finalBodys[9] : "";
                                                                    rs.userwealthlever = finalBodys != null && finalBodys.length > 10 ? finalBodys[10] : "";
                                                                    rs.roomimage = finalBodys != null && finalBodys.length > 12 ? finalBodys[12] : "";
                                                                    rs.roomtype = roomtype1;
                                                                    rs.roomVedioLink = roomVedioLink;
                                                                    enterOtherRoom(rs, "");
                                                                }
                                                            }

                                                            @Override
                                                            public void animalFinish() {
                                                                // The listener removes itself when the animation
                                                                // ends, so clicks after that no longer open a room.
                                                                mScreenAnimationLogic.removeListener(this);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                            // A red envelope message saved before the room was joined is shown
                            // once after joining and then cleared so it is not shown again.
                            if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
                                showKnockRedenvelopes(redEnvelopesMessage, true);
                                redEnvelopesMessage = null;
                            }
                            // On the first successful join the listener is removed, the room is
                            // left and the join is repeated with type "3"; isFirstEnterRoom is
                            // only cleared after the recursive call is started, and the new thread
                            // sees the field as still true until then, so moving this assignment
                            // after the call matters only because the new thread runs later;
                            // setting it first would be the ordering that rules out a second
                            // rejoin.
                            if (isFirstEnterRoom) {
                                // The listener must be removed before leave(), otherwise the
                                // listener added above would stay attached to the old room object
                                // while the next join adds it again.
                                muc.removeMessageListener(chatroomMessageListener);
                                muc.leave();
                                createMultiUserChat("3");
                                isFirstEnterRoom = false;
                            }
                        } else {
                            // When the join does not succeed, a retry is scheduled after 5000 ms
                            // through the handler with type "2".
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reJoinChatRoom("2");
                                }
                            }, 5000);
                        }
                    }
                } catch (XMPPException e) {
                    mMessageManager.setPulicMessage(mPublicMessageList, 100003);
                    mChatroomTabsLogic.setPublicMessageList(mPublicMessageList); // 公屏消息显示
                    reJoinChatRoom("1");
                }
            }
        }.start();
    }
}
