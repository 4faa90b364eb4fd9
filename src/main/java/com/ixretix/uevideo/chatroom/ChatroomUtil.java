/*
 * Gathers room helpers around one instance per activity and room. The instance builds launch
 * intents, asks the server whether the user may enter, sends kick, ban and stealth-off requests,
 * follows anchors, updates the local friend cache and plays the guardian animation. Entry replies
 * are cached per room id in a static map. requestIsEnterChatroom fills that map, isPrivateChatroom
 * and parseGuardianAnimal read it, and tichuChatroom with isQuit removes the room again. Static
 * helpers parse the role string described below, build the "@userid"-separated nickname strings
 * that messages carry, and turn levels and identities into inline "1<chatcommon_img .../>" tags
 * for the html message parser.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.callback.UyiIsEnterChatroomCallBack;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.UyiAORoomLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRq;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.IsKickBanChatRq;
import com.ixretix.uevideo.http.entity.IsKickBanChatRs;
import com.ixretix.uevideo.http.entity.MStealthNameRq;
import com.ixretix.uevideo.http.entity.MStealthNameRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.Random;

/**
 * 聊天室公共方法：身份、等级图片、隐身、进入/踢出房间等
 *
 * 身份串 role 的格式与 LevelManageLogic 相同：第一个 "@@" 之前为记录，记录之间以 "@yy" 分隔，
 * 记录内字段以 "@xx" 分隔，第一个字段为记录类型。
 * 类型 1：系统身份 1@xx身份码；类型 3：房间守护 3@xx房间ID@xx守护等级；
 * 类型 8：靓号 8@xx类型@xx房间ID@xx靓号；类型 2：房间内身份 2@xx房间ID@xx身份码。
 * 隐身用户消息中第6个字段为 STEALTH_MARK + base64(真实用户ID)。
 */
public class ChatroomUtil {

    // 主播身份码
    public static final String ANCHOR_MARK = "1";
    // 连送礼物时刷屏的数量档位（礼物面板的数量），必须升序
    public static final int[] mGiftCount = {1, 10, 50, 99, 300, 520, 888, 1314, 3344, 9999};

    /**
     * Prefix of the sixth user field for stealth users; the rest is the Base64 of the real user
     * id.
     */
    private static final String STEALTH_MARK = "stealth_";
    /**
     * Request codes given to HttpMessage, one for each request kind sent from this class.
     */
    private static final int REQUEST_IS_ENTER = 1024;
    private static final int REQUEST_KICK_BAN = 1025;
    private static final int REQUEST_STEALTH_NAME = 10084;

    // 系统身份码对应的图标
    private static final int[] SYSTEM_IDENTITY = {R.drawable.chatroomowner_img, R.drawable.mrg_identity,
            R.drawable.manage_img, R.drawable.sociaty_identity, R.drawable.sociatymer_identity, R.drawable.sell_identity};
    // 守护等级 1铜 2银 3金
    private static final int[] GUARDIAN_IDENTITY = {R.drawable.bronzeguardian_img, R.drawable.silverguardian_img,
            R.drawable.goldguardian_img};
    /**
     * Indexed by guardian level minus one, like GUARDIAN_IDENTITY; getNickNameColor prints it as a
     * six-digit hex colour.
     */
    private static final int[] GUARDIAN_COLOR = {0xcd7f32, 0xa0a0a0, 0xffb400};
    /**
     * Indexed by shine level minus one, so valid levels are 1 to 10.
     */
    private static final int[] SHINE_LEVEL = {R.drawable.shine_level_list_1, R.drawable.shine_level_list_2,
            R.drawable.shine_level_list_3, R.drawable.shine_level_list_4, R.drawable.shine_level_list_5,
            R.drawable.shine_level_list_6, R.drawable.shine_level_list_7, R.drawable.shine_level_list_8,
            R.drawable.shine_level_list_9, R.drawable.shine_level_list_10};

    // 守护进场动画：守护等级 -> 图片
    private static final HashMap<String, String> mGuardianAnimal = new HashMap<String, String>();
    // 页面 -> 该页面正在等待进房应答的实例，页面 onDestroy 后应答不再回调
    private static final WeakHashMap<Activity, ChatroomUtil> mEnterRequests = new WeakHashMap<Activity, ChatroomUtil>();
    // 最近一次进入房间的应答：房间ID -> 进入信息
    private static final HashMap<String, IsEnterChatroomEntity> mEnterInfos = new HashMap<String, IsEnterChatroomEntity>();

    private Activity mActivity;
    private ChatroomRsEntity mChatroomRsEntity;
    /**
     * Entry source and list position, "-1" when unknown; both go into the entry request and the
     * launch bundle.
     */
    private String mType = "-1";
    private String mPosition = "-1";
    /**
     * Default values sent as entertype and common in the entry request until the setters replace
     * them.
     */
    private String mEnterType = "1";
    private String mAkeyAvailable = "2";
    /**
     * Set by requestIsEnterChatroom and cleared by onDestroy, so a reply that arrives after the
     * page is gone is dropped.
     */
    private UyiIsEnterChatroomCallBack mEnterCallBack;

    private ChatroomUtil(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        this.mActivity = activity;
        this.mChatroomRsEntity = chatroomRsEntity;
    }

    /**
     * Builds a new instance on every call; the state set through the setters belongs to that
     * instance only.
     */
    public static ChatroomUtil getInstance(Activity activity, ChatroomRsEntity chatroomRsEntity) {
        return new ChatroomUtil(activity, chatroomRsEntity);
    }

    public ChatroomUtil setType(String type, String position) {
        // Null or empty values are stored as "-1", unlike setEnterType and setAkeyAvailable, which
        // store whatever they get.
        this.mType = TextUtils.isEmpty(type) ? "-1" : type;
        this.mPosition = TextUtils.isEmpty(position) ? "-1" : position;
        return this;
    }

    public ChatroomUtil setEnterType(String enterType) {
        this.mEnterType = enterType;
        return this;
    }

    public ChatroomUtil setAkeyAvailable(String akeyAvailable) {
        this.mAkeyAvailable = akeyAvailable;
        return this;
    }

    /**
     * 进入房间：视频直播间进 LivePlayActivity，其余进 ChatroomActivity
     */
    public void enterChatroom(Activity activity, ChatroomRsEntity chatroomRsEntity, boolean isNewTask) {
        // A null activity, a null room or a room without an id starts nothing.
        if (activity == null || chatroomRsEntity == null || TextUtils.isEmpty(chatroomRsEntity.roomid)) {
            return;
        }
        // Room type "2" opens LivePlayActivity; every other type, including null, opens
        // ChatroomActivity.
        Intent intent = new Intent(activity, "2".equals(chatroomRsEntity.roomtype) ? LivePlayActivity.class : ChatroomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatroomRs", chatroomRsEntity);
        bundle.putString("type", mType);
        bundle.putString("mposition", mPosition);
        intent.putExtras(bundle);
        // Callers pass true when the task flag is needed for the start.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * 请求是否可以进入房间；callback 的第一个参数为 true 表示不能进入（被踢或被拒）
     */
    public void requestIsEnterChatroom(UyiIsEnterChatroomCallBack callBack) {
        // The instance is registered under its activity, so onDestroy can silence the reply. There
        // is one entry per activity, so a later request from the same activity replaces the
        // earlier one. The weak keys let a finished activity be collected.
        mEnterCallBack = callBack;
        synchronized (mEnterRequests) {
            mEnterRequests.put(mActivity, this);
        }
        // Without a stored login, every user field is sent as "-1".
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        IsEnterChatroomRq rq = new IsEnterChatroomRq();
        rq.userid = loginEntity != null ? loginEntity.userid : "-1";
        rq.richeslevel = loginEntity != null ? loginEntity.richeslevel : "-1";
        rq.role = loginEntity != null ? loginEntity.role : "-1";
        rq.isonstealth = loginEntity != null ? loginEntity.isonstealth : "-1";
        rq.roomid = mChatroomRsEntity.roomid;
        rq.type = mType;
        rq.mposition = mPosition;
        rq.entertype = mEnterType;
        rq.common = mAkeyAvailable;
        // The handler runs on the main looper, so the callback always arrives on the UI thread.
        new HttpMessage(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                // When the transport reports no network result, rs stays null and is treated as a
                // connection failure.
                IsEnterChatroomRs rs = data.getBoolean("isNetWork") ? (IsEnterChatroomRs) data.getParcelable("result") : null;
                // A null callback means onDestroy ran first, so the reply is ignored.
                if (mEnterCallBack == null) {
                    return true;
                }
                // A failed request is reported as "cannot enter", with the connection-fail text
                // and an empty entity, so callers never get a null entity.
                if (rs == null) {
                    mEnterCallBack.isEnterCallback(true, mActivity.getString(R.string.chatroom_res_connection_fail), new IsEnterChatroomEntity(), null);
                } else if ("1".equals(rs.result) && rs.key != null) {
                    // 应答中的列表放在外层，进入信息里也要用
                    if (rs.guidelist != null) rs.key.guidelist = rs.guidelist;
                    if (rs.grlist != null) rs.key.grlist = rs.grlist;
                    if (rs.redlist != null) rs.key.redlist = rs.redlist;
                    if (rs.sysmsglist != null) rs.key.sysmsglist = rs.sysmsglist;
                    if (rs.msgbgeffectlist != null) rs.key.msgbgeffectlist = rs.msgbgeffectlist;
                    // Saved only on success, under this instance's room id, replacing any earlier
                    // entry for that room.
                    mEnterInfos.put(mChatroomRsEntity.roomid, rs.key);
                    mEnterCallBack.isEnterCallback(false, rs.msg, rs.key, rs);
                } else {
                    // A result other than "1", or a reply without a key, counts as refused; an
                    // empty entity stands in for a missing key.
                    mEnterCallBack.isEnterCallback(true, rs.msg, rs.key != null ? rs.key : new IsEnterChatroomEntity(), rs);
                }
                return true;
            }
        }), REQUEST_IS_ENTER, rq);
    }

    /**
     * 离开房间时清除该房间的进入信息；进入成功时保留
     */
    public void tichuChatroom(ChatroomRsEntity chatroomRsEntity, boolean isQuit) {
        // When isQuit is false, or the room is null, the cached entry info stays.
        if (isQuit && chatroomRsEntity != null) {
            mEnterInfos.remove(chatroomRsEntity.roomid);
        }
    }

    public void onDestroy() {
        synchronized (mEnterRequests) {
            // Looks up by activity, so it clears whichever instance last registered for that
            // activity.
            ChatroomUtil request = mEnterRequests.remove(mActivity);
            if (request != null) {
                request.mEnterCallBack = null;
            }
        }
    }

    /**
     * 是否可以私聊：需登录且房间没有禁止私聊
     */
    public boolean isPrivateChatroom(LoginEntity loginEntity) {
        // A null login, an empty user id or "-1" means not logged in, so private chat is refused.
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.userid) || "-1".equals(loginEntity.userid)) {
            return false;
        }
        IsEnterChatroomEntity entity = mChatroomRsEntity != null ? mEnterInfos.get(mChatroomRsEntity.roomid) : null;
        // With no cached entry info (the room was never entered) or no r_auth, private chat is
        // allowed. Only sprivate "2" blocks it.
        return entity == null || entity.r_auth == null || !"2".equals(entity.r_auth.sprivate);
    }

    /**
     * 进入房间时是否广播提醒：主播、系统身份、守护或有财富等级的用户
     */
    public boolean isNotifyLevelRole() {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        // A stealth user ("1") is never announced, whatever their role or level.
        if (loginEntity == null || "1".equals(loginEntity.isonstealth)) {
            return false;
        }
        String roomid = mChatroomRsEntity != null ? mChatroomRsEntity.roomid : null;
        // getUserRoleIdentity returns "-1" when no record matches. So any system identity, a
        // guardian record for this room, or a riches level above 0 qualifies. A non-numeric level
        // counts as 0.
        return !"-1".equals(getUserRoleIdentity(loginEntity.role, "1", null))
                || !"-1".equals(getUserRoleIdentity(loginEntity.role, "3", roomid))
                || parseInt(loginEntity.richeslevel) > 0;
    }

    /**
     * 踢人(status "0")或禁言/解禁(status "1"/"2")，确认后请求服务器
     */
    public void showKickBanChatDialog(final ChatroomRsEntity chatroomRsEntity, final String userInfo, final String status,
                                      final UyiCommonCallBack callBack) {
        // The -1 limit keeps trailing empty fields, so the field positions stay fixed; field 0 is
        // the nickname.
        final String[] info = userInfo.split("@userid", -1);
        final String nickName = info[0];
        // Status "0" uses the kick text; any other status uses the ban text. Both include the
        // nickname.
        String tip = mActivity.getString("0".equals(status) ? R.string.chatroom_res_kickchatroom : R.string.chatroom_res_banchat_confirm, nickName);
        MyDialog.getInstance().getAlertDialog(mActivity, tip, new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean isConfirm, String title, String content) {
                // Cancelling sends nothing and does not call the callback.
                if (!isConfirm) {
                    return;
                }
                LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
                IsKickBanChatRq rq = new IsKickBanChatRq();
                rq.userid = loginEntity != null ? loginEntity.userid : "-1";
                // For a stealth user, the request targets the real id decoded from the stealth
                // flag, not the "-1" shown in the message.
                rq.friendid = getRealUserid(userInfo);
                rq.roomid = chatroomRsEntity.roomid;
                rq.type = status;
                new HttpMessage(new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Bundle data = msg.getData();
                        IsKickBanChatRs rs = data.getBoolean("isNetWork") ? (IsKickBanChatRs) data.getParcelable("result") : null;
                        // Success needs both a network result and result "1". Any server message
                        // is shown as a toast, whether the request succeeded or failed.
                        boolean success = rs != null && "1".equals(rs.result);
                        if (rs != null && !TextUtils.isEmpty(rs.msg)) {
                            MyDialog.getInstance().getToast(mActivity, rs.msg);
                        }
                        // The nickname is passed as the title so the caller can name the user in
                        // its own notice.
                        callBack.commonCallback(success, nickName, rs != null ? rs.msg : null);
                        return true;
                    }
                }), REQUEST_KICK_BAN, rq);
            }
        });
    }

    /**
     * 解除隐身：以空隐身名请求服务器，成功后更新本地登录信息
     */
    public void requestMStealthName(final Activity activity, String roomid, final LoginEntity loginEntity,
                                    final UyiLiveInterface.IRelieveCloaking callBack) {
        MStealthNameRq rq = new MStealthNameRq();
        rq.userid = loginEntity.userid;
        rq.stealthname = "";
        rq.sign = "0";
        new HttpMessage(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                MStealthNameRs rs = data.getBoolean("isNetWork") ? (MStealthNameRs) data.getParcelable("result") : null;
                if (rs != null && "1".equals(rs.result)) {
                    // If the reply lacks isonstealth, the local state falls back to "0". The
                    // passed LoginEntity is changed in place before it is saved.
                    loginEntity.isonstealth = rs.key != null && !TextUtils.isEmpty(rs.key.isonstealth) ? rs.key.isonstealth : "0";
                    loginEntity.stealthname = rs.key != null ? rs.key.stealthname : null;
                    new LoginService().updateLoginInfo(loginEntity);
                    if (callBack != null) {
                        callBack.changeStealthToOnline();
                    }
                } else if (rs != null && !TextUtils.isEmpty(rs.msg)) {
                    MyDialog.getInstance().getToast(activity, rs.msg);
                }
                return true;
            }
        }), REQUEST_STEALTH_NAME, rq);
    }

    /**
     * 关注主播（UyiAttentionManageLogic），失败时给出原因
     */
    public void httpRequest(int what, ChatroomRsEntity chatroomRsEntity, String userid, String friendid, String roomid,
                            final UyiChatroomAttentionCallback callback) {
        // Toasts are enabled on the shared attention logic, so it shows its own messages as well.
        UyiAttentionManageLogic attention = UyiAttentionManageLogic.getIntance(mActivity);
        attention.setIsToast(true);
        attention.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
            @Override
            public void addAttentionResult(boolean isSuccess, FriendAttendEntity friendAttendEntity) {
                if (callback != null) {
                    // On failure, the callback gets a fixed local text instead of any server
                    // reason.
                    callback.addAttentionResult(isSuccess,
                            isSuccess ? null : mActivity.getString(R.string.userinfo_res_attention_fail), friendAttendEntity);
                }
            }
        }, what, userid, friendid, roomid);
    }

    /**
     * 本地好友库中的主播信息，没有则为 null
     */
    public FriendInfoEntity getFriendInfoEntity(ChatroomRsEntity chatroomRsEntity) {
        if (chatroomRsEntity == null || TextUtils.isEmpty(chatroomRsEntity.userid)) {
            return null;
        }
        return new FriendInfoService().getFriendInfo(chatroomRsEntity.userid);
    }

    /**
     * 本房间守护的进场动画图片，不是守护为 null
     */
    public String getGuardianPlayImage(String role) {
        // The guardian map is filled lazily, on the first call that finds it empty, from whatever
        // entry infos are cached at that moment.
        if (mGuardianAnimal.isEmpty()) {
            parseGuardianAnimal();
        }
        // The role is mapped to a guardian rank from "0" to "3", and then the rank is looked up in
        // the map.
        return mGuardianAnimal.get(compareGuardianType(role, mChatroomRsEntity != null ? mChatroomRsEntity.roomid : null));
    }

    /**
     * 守护闪动动画：在页面上显示图片 3 秒
     */
    public void playGuardianAnmi(final Activity activity, ChatroomRsEntity chatroomRsEntity, String imageUrl,
                                 ImageLoader imageLoader, DisplayImageOptions options) {
        // A finishing activity or an empty URL shows nothing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The content root is a FrameLayout, so FrameLayout params with centre gravity place the
        // image in the middle of the page.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(imageView, params);
        imageLoader.displayImage(imageUrl, imageView, options);
        // The view is removed after 3000 ms even if the image has not loaded yet.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(imageView);
            }
        }, 3000);
    }

    /**
     * 把进房应答中的关注状态存入本地好友库（relation "1" 已关注，"2" 未关注）
     */
    public void saveFriendInfo(ChatroomRsEntity chatroomRsEntity, String isattention) {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
        if (loginEntity == null || chatroomRsEntity == null || TextUtils.isEmpty(chatroomRsEntity.userid)) {
            return;
        }
        FriendInfoEntity entity = new FriendInfoEntity();
        entity.my_id = loginEntity.userid;
        entity.friend_id = chatroomRsEntity.userid;
        entity.userid = chatroomRsEntity.userid;
        entity.username = chatroomRsEntity.username;
        entity.headiconurl = chatroomRsEntity.userimage;
        entity.roomid = chatroomRsEntity.roomid;
        // Only "1" counts as followed; any other value, including null, is saved as "2".
        entity.relation = "1".equals(isattention) ? "1" : "2";
        new FriendInfoService().saveSingleFriendInfo(entity);
    }

    /**
     * 解析进入房间应答中的守护动画信息 "等级@xx图片@yy等级@xx图片"
     */
    public static synchronized void parseGuardianAnimal() {
        // Merges the animation info of every cached room into one map. When two rooms give the
        // same level key, HashMap iteration order decides which image is kept.
        for (IsEnterChatroomEntity entity : mEnterInfos.values()) {
            if (entity == null || TextUtils.isEmpty(entity.guardanimiinfo)) {
                continue;
            }
            for (String record : entity.guardanimiinfo.split("@yy")) {
                String[] fields = record.split("@xx", -1);
                if (fields.length >= 2 && !TextUtils.isEmpty(fields[0])) {
                    mGuardianAnimal.put(fields[0], fields[1]);
                }
            }
        }
    }

    /**
     * 全部直播间列表中该房间的信息，没有为 null
     */
    public static ChatroomRsEntity getPlayChatroom(String roomid) {
        // Linear search over the shared list; a null roomid never matches because equals(null) is
        // false.
        for (ChatroomRsEntity entity : UyiAORoomLogic.mAllChatroomRsList) {
            if (entity != null && entity.roomid != null && entity.roomid.equals(roomid)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 进入用户所在的房间
     */
    public static void skipPage(Activity activity, UserInfoRsEntity entity) {
        // A user who is not in a room (empty or "-1" room id) opens nothing.
        if (entity == null || TextUtils.isEmpty(entity.roomid) || "-1".equals(entity.roomid)) {
            return;
        }
        // A minimal room entity is built from the user info and entered with the default type and
        // position "-1".
        ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();
        chatroomRsEntity.roomid = entity.roomid;
        chatroomRsEntity.roomtype = entity.roomtype;
        chatroomRsEntity.userid = entity.userid;
        chatroomRsEntity.username = entity.username;
        chatroomRsEntity.roomVedioLink = entity.roomVedioLink;
        getInstance(activity, chatroomRsEntity).enterChatroom(activity, chatroomRsEntity, false);
    }

    // ------------------------------------------------------------------ 身份

    private static String[] getRoleRecords(String role) {
        if (TextUtils.isEmpty(role)) {
            return new String[0];
        }
        // Only the part before the first "@@" is parsed. For example,
        // "1@xx1@yy3@xx100@xx2@@d@xx3@xx0" gives the records "1@xx1" and "3@xx100@xx2".
        return role.split("@@")[0].split("@yy");
    }

    /**
     * 身份图标ID（字符串），没有为 "-1"；类型 8 返回该用户的靓号记录
     */
    public static String getUserRoleIdentity(String role, String type, String roomid) {
        // Types 1, 2 and 3 return the first in-range record as a drawable id in string form. For
        // example, "3@xx100@xx2" with room "100" gives GUARDIAN_IDENTITY[1]. Type 8 collects every
        // matching record instead.
        StringBuilder pretty = new StringBuilder();
        for (String record : getRoleRecords(role)) {
            String[] f = record.split("@xx", -1);
            // Records with fewer than two fields, or of another type, are skipped.
            if (f.length < 2 || !f[0].equals(type)) {
                continue;
            }
            if ("1".equals(type)) {
                int code = parseInt(f[1]);
                // Out-of-range codes fall through to later records instead of ending the search.
                if (code >= 1 && code <= SYSTEM_IDENTITY.length) {
                    return String.valueOf(SYSTEM_IDENTITY[code - 1]);
                }
            } else if ("3".equals(type) && f.length >= 3 && f[1].equals(roomid)) {
                int level = parseInt(f[2]);
                if (level >= 1 && level <= GUARDIAN_IDENTITY.length) {
                    return String.valueOf(GUARDIAN_IDENTITY[level - 1]);
                }
            } else if ("2".equals(type) && f.length >= 3 && f[1].equals(roomid)) {
                int code = parseInt(f[2]);
                if (code >= 1 && code <= SYSTEM_IDENTITY.length) {
                    return String.valueOf(SYSTEM_IDENTITY[code - 1]);
                }
            } else if ("8".equals(type)) {
                if (pretty.length() > 0) {
                    pretty.append("@yy");
                }
                // Drops the leading type field. For example, "8@xx1@xx100@xx888" becomes
                // "1@xx100@xx888"; several such records are joined with "@yy". The room id is not
                // checked for type 8.
                pretty.append(record.substring(record.indexOf("@xx") + 3));
            }
        }
        return pretty.length() > 0 ? pretty.toString() : "-1";
    }

    public static boolean isAnchor(String role, String mark) {
        for (String record : getRoleRecords(role)) {
            String[] f = record.split("@xx", -1);
            // True when any system identity record carries the given code, such as ANCHOR_MARK.
            if (f.length >= 2 && "1".equals(f[0]) && f[1].equals(mark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 守护排序值：金 3 银 2 铜 1 无 0
     */
    public static String compareGuardianType(String role, String roomid) {
        // Maps the guardian drawable id back to its rank. For example, a silver record gives
        // GUARDIAN_IDENTITY[1], which is found at i = 1 and returned as "2".
        String identity = getUserRoleIdentity(role, "3", roomid);
        for (int i = 0; i < GUARDIAN_IDENTITY.length; i++) {
            if (String.valueOf(GUARDIAN_IDENTITY[i]).equals(identity)) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }

    public static boolean isLocalChatroomGuardian(String role, String roomid) {
        return !"0".equals(compareGuardianType(role, roomid));
    }

    /**
     * 聊天中的身份图标（系统身份，其次本房间身份）
     */
    public static String getRoleIdentity(String role) {
        String identity = getUserRoleIdentity(role, "1", null);
        // Reads only type 1 records. An empty string replaces "-1" so the result can be
        // concatenated directly into message html.
        return "-1".equals(identity) ? "" : imageTag(identity);
    }

    /**
     * 守护图标
     */
    public static String getProtectIdentity(ChatroomRsEntity chatroomRsEntity, String role) {
        // A null room gives a null roomid, which never equals a record's room field, so no
        // guardian icon is returned.
        String identity = getUserRoleIdentity(role, "3", chatroomRsEntity != null ? chatroomRsEntity.roomid : null);
        return "-1".equals(identity) ? "" : imageTag(identity);
    }

    /**
     * 昵称颜色：本房间守护用守护色，隐身用户灰色，其他默认蓝色；返回以 font 开头的 html
     */
    public static String setGuardianNickNameColor(String role, String userFlag, String roomid) {
        // The three public variants differ only in the default colour; each returns an opening
        // font tag that the caller must close.
        return "<font color='" + getNickNameColor(role, userFlag, roomid, "#80bfff") + "'>";
    }

    public static String setGuardianNickNameColor(String role, String userFlag, String roomid, String defaultColor) {
        return "<font color='" + getNickNameColor(role, userFlag, roomid, defaultColor) + "'>";
    }

    public static String setGuardianNickNameColorForPhoneRoom(String role, String userFlag, String roomid) {
        return "<font color='" + getNickNameColor(role, userFlag, roomid, "#ffe35e") + "'>";
    }

    private static String getNickNameColor(String role, String userFlag, String roomid, String defaultColor) {
        // The stealth grey takes priority over any guardian colour.
        if (isStealthForUser(userFlag)) {
            return "#999999";
        }
        int level = parseInt(compareGuardianType(role, roomid));
        if (level > 0) {
            // "%06x" zero-pads, so every table value becomes a full six-digit "#rrggbb" string.
            return String.format("#%06x", GUARDIAN_COLOR[level - 1]);
        }
        return defaultColor;
    }

    /**
     * 发送消息时的用户身份串
     */
    public static String getUserRole(String roomid, LoginEntity loginEntity, String dCLevel, String dBLevel) {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.role)) {
            return "-1";
        }
        String role = loginEntity.role;
        if (!TextUtils.isEmpty(dCLevel) || !TextUtils.isEmpty(dBLevel)) {
            // Appends a "d" record after "@@". For example, dC "3" and dB null give role +
            // "@@d@xx3@xx0". An empty string stays empty rather than becoming "0". getRoleRecords
            // stops at the first "@@", so identity parsing never sees this part.
            role = role + "@@d@xx" + (dCLevel == null ? "0" : dCLevel) + "@xx" + (dBLevel == null ? "0" : dBLevel);
        }
        return role;
    }

    /**
     * 进入房间使用的昵称串：昵称@userid用户ID@userid天赋@userid财富@userid身份@userid头像
     */
    public static String setEnterRoomName(String roomid, LoginEntity loginEntity, String dCLevel, String dBLevel) {
        if ("1".equals(loginEntity.isonstealth)) {
            return getStealthNickName(loginEntity);
        }
        // Six fields in the order of the comment above. Empty levels become "0"; roomid is only
        // passed on to getUserRole.
        return loginEntity.username + "@userid" + loginEntity.userid + "@userid" + emptyToZero(loginEntity.talentlevel)
                + "@userid" + emptyToZero(loginEntity.richeslevel) + "@userid" + getUserRole(roomid, loginEntity, dCLevel, dBLevel)
                + "@userid" + loginEntity.headiconurl;
    }

    /**
     * 隐身用户的昵称串：隐身昵称，等级为 0，第6个字段为隐身标识
     */
    public static String getStealthNickName(LoginEntity loginEntity) {
        // Uses a fixed default name when no stealth name is set.
        String name = TextUtils.isEmpty(loginEntity.stealthname) ? "神秘人" : loginEntity.stealthname;
        // User id "-1", levels 0 and role "-1" hide the real identity; only the Base64 flag in
        // field six links back to the user.
        return name + "@userid-1@userid0@userid0@userid-1@userid" + STEALTH_MARK
                + Base64.encodeToString(loginEntity.userid.getBytes(), Base64.NO_WRAP);
    }

    public static boolean isStealthForUser(String userFlag) {
        // A null flag is not stealth.
        return userFlag != null && userFlag.startsWith(STEALTH_MARK);
    }

    /**
     * 6 个字段的用户信息串是否为隐身用户
     */
    public static boolean isStealthUser(String userInfo) {
        if (TextUtils.isEmpty(userInfo)) {
            return false;
        }
        String[] info = userInfo.split("@userid", -1);
        // Strings with fewer than six fields are never treated as stealth.
        return info.length >= 6 && isStealthForUser(info[5]);
    }

    /**
     * 消息中的用户标识是否为该用户（隐身标识中含真实用户ID）
     */
    public static boolean isRealUserToStealth(String userFlag, String userid) {
        if (!isStealthForUser(userFlag) || TextUtils.isEmpty(userid)) {
            return false;
        }
        try {
            // A flag whose tail is not valid Base64 counts as no match instead of throwing.
            return userid.equals(new String(Base64.decode(userFlag.substring(STEALTH_MARK.length()), Base64.NO_WRAP)));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 用户信息串中的真实用户ID
     */
    public static String getRealUserid(String userInfo) {
        if (TextUtils.isEmpty(userInfo)) {
            return "-1";
        }
        String[] info = userInfo.split("@userid", -1);
        // For a stealth string, the real id is decoded from field six, and invalid Base64 gives
        // "-1". Otherwise field 1 is used, or field 0 when there is only one field.
        if (info.length >= 6 && isStealthForUser(info[5])) {
            try {
                return new String(Base64.decode(info[5].substring(STEALTH_MARK.length()), Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                return "-1";
            }
        }
        return info.length >= 2 ? info[1] : info[0];
    }

    // ------------------------------------------------------------------ 等级

    private static int parseInt(String value) {
        // A null (the NullPointerException is caught here) or non-numeric value gives 0, which
        // callers treat as "no level".
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int levelIndex(String level, int length) {
        int i = parseInt(level);
        // Clamps into the array. With length 30: "45" gives 29, "-3" gives 0, and "abc" gives 0.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static String emptyToZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private static String imageTag(Object drawableId) {
        // The value may be a drawable id or an image URL; the html parser receives it unchanged in
        // the src attribute.
        return "1<chatcommon_img src='" + drawableId + "'/>";
    }

    public static int getUserLevelDrawableID(String level) {
        return LevelManageLogic.mUserLevelsDrawable[levelIndex(level, LevelManageLogic.mUserLevelsDrawable.length)];
    }

    public static int getTalentLevelDrawableID(String level) {
        return LevelManageLogic.mTalentLevelsDrawable[levelIndex(level, LevelManageLogic.mTalentLevelsDrawable.length)];
    }

    public static int getExperienceLevelDrawableID(String level) {
        return LevelManageLogic.EXPERIENCELEVELIMAGE[levelIndex(level, LevelManageLogic.EXPERIENCELEVELIMAGE.length)];
    }

    /**
     * 闪耀等级背景，没有为 -1
     */
    public static int getShineLevelDrawableID(String level) {
        int i = parseInt(level);
        // Levels 1 to 10 map to SHINE_LEVEL[level - 1]; anything else, including 0 and text, gives
        // -1.
        return i >= 1 && i <= SHINE_LEVEL.length ? SHINE_LEVEL[i - 1] : -1;
    }

    public static String getUserLevel(String role, String level, String roomid, boolean isStealth) {
        if (isStealth) {
            // A stealth user always shows the stealth image, whatever their level.
            return imageTag(R.drawable.stealth_riches_img);
        }
        return imageTag(getUserLevelDrawableID(level));
    }

    public static String getTalentLevel(String level, boolean isStealth) {
        // A talent level of 0 or below, or a non-numeric one, adds no image.
        if (isStealth || parseInt(level) <= 0) {
            return "";
        }
        return imageTag(getTalentLevelDrawableID(level));
    }

    public static String getExperienceLevel(String level) {
        return imageTag(getExperienceLevelDrawableID(level));
    }

    /**
     * 德州公会等级图片
     */
    public static String getDLevelDrawable(String dCLevel, String dBLevel) {
        String result = "";
        int c = parseInt(dCLevel);
        int b = parseInt(dBLevel);
        if (c > 0) {
            // Levels above the table length use the last image; a level of 0 or below adds
            // nothing. For example, c = 99 with a table of 5 uses index 4.
            result += imageTag(LevelManageLogic.D_ClevelDrawable[Math.min(c, LevelManageLogic.D_ClevelDrawable.length) - 1]);
        }
        if (b > 0) {
            result += imageTag(LevelManageLogic.D_BlevelDrawable[Math.min(b, LevelManageLogic.D_BlevelDrawable.length) - 1]);
        }
        return result;
    }

    /**
     * 财富等级 level 的图片，加用户身份串中的闪耀等级图片
     */
    public static String getChatShineLevel(String level, String role, boolean isStealth) {
        if (isStealth) {
            return "";
        }
        // An invalid shine level from the role gives -1, and then only the riches level image is
        // returned.
        int id = getShineLevelDrawableID(LevelManageLogic.getShineLevel(role));
        return imageTag(getUserLevelDrawableID(level)) + (id == -1 ? "" : imageTag(id));
    }

    /**
     * 昵称前的等级图片：财富等级（隐身为隐身图标）、守护图标
     */
    public static String addLevelImage(ChatroomRsEntity chatroomRsEntity, String userid, String talentLevel,
                                       String richLevel, String role, String userFlag) {
        String result = getUserLevel(role, richLevel, null, isStealthForUser(userFlag));
        // Guardian icon after the riches image; getProtectIdentity compares against the room
        // entity's id.
        return result + getProtectIdentity(chatroomRsEntity, role);
    }

    /**
     * 同 addLevelImage，另加天赋等级
     */
    public static String addCarryLevelImage(ChatroomRsEntity chatroomRsEntity, String userid, String talentLevel,
                                            String richLevel, String role, String userFlag) {
        // Order in the html: talent level, then riches level, then guardian icon.
        return getTalentLevel(talentLevel, isStealthForUser(userFlag))
                + addLevelImage(chatroomRsEntity, userid, talentLevel, richLevel, role, userFlag);
    }

    /**
     * 进场特效中的等级图片，style 2 只显示财富等级
     */
    public static String addERoomLevelImage(int style, ChatroomRsEntity chatroomRsEntity, String userid,
                                            String talentLevel, String richLevel, String role, String userFlag) {
        // Style 2 drops the talent and guardian images.
        if (style == 2) {
            return getUserLevel(role, richLevel, null, isStealthForUser(userFlag));
        }
        return addCarryLevelImage(chatroomRsEntity, userid, talentLevel, richLevel, role, userFlag);
    }

    /**
     * 礼物图片：数量 1 以上在房间设置允许时显示网络图片
     */
    public static String setGiftDrawableSource(int count, String giftUrl, String roomSettingStatus) {
        // An empty URL, or room setting "2", gives no image.
        if (TextUtils.isEmpty(giftUrl) || "2".equals(roomSettingStatus)) {
            return "";
        }
        return imageTag(giftUrl);
    }

    /**
     * 特殊礼物(类型14/15)图片
     */
    public static String setSGiftDrawableSource(Context context, String type) {
        // For example, type "15" gives index 1. Types below 14, or beyond the table, give "".
        int index = parseInt(type) - 14;
        if (index < 0 || index >= LevelManageLogic.mGiftsDrawable.length) {
            return "";
        }
        return imageTag(LevelManageLogic.mGiftsDrawable[index]);
    }

    // ------------------------------------------------------------------ 其他

    /**
     * 服务器标识（整数位标志）第 index 位是否置位
     */
    public static boolean getChatroomServerMarkStatus(String serverMark, int index) {
        // Shift binds tighter than &, so this tests bit index. For example, "16" with index 4
        // gives (16 >> 4) & 1 = 1, which is true.
        return (parseInt(serverMark) >> index & 1) == 1;
    }

    /**
     * 聊天列表刷新间隔(毫秒)：服务器标识第 4 位置位时房间繁忙，放慢到 1000，否则 300
     */
    public static int getPublicChatReflashTime(String serverMark) {
        // For example, mark "20" (binary 10100) has bit 4 set, so the interval is 1000.
        return getChatroomServerMarkStatus(serverMark, 4) ? 1000 : 300;
    }

    /**
     * 内容中不含消息分隔符时返回 true
     */
    public static boolean isIllegalCharacter(String content) {
        // A null content returns false.
        return content != null && !content.contains("@userid") && !content.contains("@xx")
                && !content.contains("@yy") && !content.contains("@@");
    }

    /** 两个界限按调用方给出的顺序均可，如 (13, 21) 与 (11, 8) */
    public static int randomFakeUser(int min, int max) {
        // For (13, 21): 13 + nextInt(9) gives 13 to 21. For (11, 8): 8 + nextInt(4) gives 8 to 11.
        // Both bounds are included.
        return Math.min(min, max) + new Random().nextInt(Math.abs(max - min) + 1);
    }

    public static int getMaxLength(EditText editText) {
        // Returns the first LengthFilter's maximum; with none, the length is treated as unlimited.
        for (InputFilter filter : editText.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return Integer.MAX_VALUE;
    }
}
