/*
 * Converts raw private-chat protocol strings into HTML display messages for a live room and pushes
 * them to a view on a polling timer. setPrivateMessageList drains incoming strings into
 * mPrivateQueue (raw, newest 100) and, through getPrivateMessage, into mPrivateChangeQueue
 * (converted, newest 100). A Timer thread checks every mloopTime ms whether anything changed and
 * sends message 1 to a main-looper Handler, whose handleMessage copies the converted queue into
 * mPrivateMessageList and calls nodifyChatView. onCreate must run first because it creates the
 * Handler, dialog helper and room info. onCreateView and onResume supply the Activity and login
 * that parsing reads. Type-21 strings open accept/refuse dialogs that send connect-mic or PK
 * replies over HTTP.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.PkAcceptRq;
import com.ixretix.uevideo.http.entity.PkAcceptRs;
import com.ixretix.uevideo.http.entity.RoomMircRq;
import com.ixretix.uevideo.http.entity.RoomMircRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * Serves as the Handler callback for refresh message 1 and as the click callback for rendered
 * message links, forwarding link, touch and medal events to iPrivateChatForExternal.
 */
public class PrivateChatPresenter implements Handler.Callback, CollectURLNameCallBack {
    private Activity mActivity;

    private IPrivateChatPresenter viewLogicHolder;
    private LoginEntity mLoginEntity;

    /**
     * Bound to the main looper in onCreate; the timer thread sends message 1 through it so list
     * swaps and view notifications happen on the UI thread.
     */
    private Handler mUIHandler; // UI操作队列事件

    /**
     * The list the view reads. It is replaced wholesale with the converted queue on each refresh,
     * and its last element is what the timer compares against to detect change.
     */
    private ArrayList<PublicMessageEntity> mPrivateMessageList = new ArrayList<PublicMessageEntity>();
    /**
     * Raw strings in arrival order, trimmed to the newest 100; cancleMessage rebuilds the
     * converted queue from this, so it also holds strings that produced no display text.
     */
    private LinkedBlockingQueue<String> mPrivateQueue = new LinkedBlockingQueue<String>();
    /**
     * Holds only non-null results of getPrivateMessage and is trimmed to 100 on its own, so it is
     * usually shorter than mPrivateQueue and not index-aligned with it.
     */
    private LinkedBlockingQueue<PublicMessageEntity> mPrivateChangeQueue = new LinkedBlockingQueue<PublicMessageEntity>();
    /**
     * When false, setPrivateMessageList does nothing and incoming strings stay in the caller's
     * queue until a later call with display on.
     */
    private boolean isShowMessage = true;
    /**
     * Set after a batch is converted so the next timer tick pushes a refresh unconditionally, even
     * when the newest text matches what is already shown.
     */
    private boolean isNewMessage = false;
    private Timer loopTimer = new Timer();
    /**
     * Poll period in milliseconds, 300 by default; replaced by setPirvateChatLoopTime.
     */
    private int mloopTime = 300;
    /**
     * Re-entry guard held while a batch is drained; a call arriving while it is true returns
     * without touching the caller's queue.
     */
    private boolean isRunPrivateMessageList = false;
    private MyDialog myDialog;

    private ChatroomRsEntity mChatroomRs;

    private UyiLiveInterface.IPrivateChatForExternal iPrivateChatForExternal;

    public PrivateChatPresenter(IPrivateChatPresenter viewlogic) {
        viewLogicHolder = viewlogic;
    }

    public void setIPrivateChatForExternal(UyiLiveInterface.IPrivateChatForExternal iPrivateChatForExternal){
        this.iPrivateChatForExternal = iPrivateChatForExternal;
    }

    public void onCreate(Bundle savedInstanceState) {
        myDialog = new MyDialog();
        mUIHandler = new Handler(MyApplicationProxy.getInstance().getApplication().getMainLooper(), this);
        // savedInstanceState must not be null; if "roominfo" is missing, branches that read
        // mChatroomRs.roomid throw inside getPrivateMessage and those messages are dropped.
        mChatroomRs  = savedInstanceState.getParcelable("roominfo");
        // Starts polling at once with the default period, so the timer runs from onCreate until
        // onDestory.
        setPirvateChatLoopTime(mloopTime);
    }

    public void onCreateView() {
        // Parsing uses this Activity for strings, dialogs and the sensitive-word filter; strings
        // of types needing it that arrive before this call throw and are dropped.
        mActivity = viewLogicHolder.getContainerActivity();
    }

    public void onResume() {
        // Reloaded on every resume; getPrivateMessage compares its userid with sender and receiver
        // fields, so strings converted while it is null are treated as seen by a logged-out user.
        mLoginEntity = DB_CommonData.getLoginInfo(null);
    }

    public void onDestory() {
        if (loopTimer != null) {
            // A cancelled Timer cannot be rescheduled, which is why setPirvateChatLoopTime always
            // creates a new one.
            loopTimer.cancel();
        }
        if (mUIHandler != null) {
            // Drops pending refresh messages only; Runnables queued with post() for dialogs and
            // HTTP replies are not removed.
            mUIHandler.removeMessages(1);
        }
    }

    /**
     * 重新设置私聊消息的刷新轮询间隔
     */
    public void setPirvateChatLoopTime(int mTime){
        // Records the new period and cancels the running timer first so only one poll task exists;
        // calling it again only changes the period.
        mloopTime =mTime;
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        // Timer.schedule with a period runs the first check immediately (delay 0) and later ones
        // at fixed delay, e.g. every 300 ms by default.
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Nothing is pushed while the converted queue is empty; cancleMessage sends
                    // its own refresh, so an emptied queue still reaches the view.
                    if (mPrivateMessageList != null && mPrivateChangeQueue != null && mPrivateChangeQueue.size() > 0) {
                        if (mPrivateMessageList.size() > 0) {
                            // A new batch forces one push regardless of content, then the flag is
                            // cleared so later ticks fall back to comparing texts.
                            if (isNewMessage) {
                                postPublicChatMsgToUI();
                                isNewMessage = false;
                            } else {
                                PublicMessageEntity temp = null;
                                // Walks to the tail because LinkedBlockingQueue offers direct
                                // access only to its head; temp ends as the newest converted
                                // entry.
                                Iterator<PublicMessageEntity> iterator = mPrivateChangeQueue.iterator();
                                while (iterator.hasNext()) {
                                    temp = iterator.next();
                                }
                                PublicMessageEntity originalMsg = mPrivateMessageList.get(mPrivateMessageList.size() - 1);
                                if (temp != null && !TextUtils.isEmpty(temp.message)) {
                                    // Pushes only when the newest converted text differs from the
                                    // last shown one: shown "A" and tail "B" triggers a refresh,
                                    // tail "A" does not.
                                    if (!temp.message.equals(originalMsg.message)) {
                                        postPublicChatMsgToUI();
                                    }
                                }
                            }
                        } else {
                            // Converted entries exist but nothing is shown yet, so the first
                            // refresh goes out regardless of content.
                            postPublicChatMsgToUI();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 0, mloopTime);
    }

    private void postPublicChatMsgToUI() {
        // Code 1 is the only code handleMessage acts on.
        Message message = mUIHandler.obtainMessage();
        message.what = 1;
        mUIHandler.sendMessage(message);
    }

    public void setShowMessage(boolean isShowMessage) {
        this.isShowMessage = isShowMessage;
    }

    public boolean isShowMessage() {
        return isShowMessage;
    }

    /**
     * 将原始数据进行转化，供消息列表消费
     */
    public void setPrivateMessageList(LinkedBlockingQueue<String> list) {
        // Skipped while a drain is in progress or display is off; skipped strings remain in the
        // caller's queue.
        if (!isRunPrivateMessageList && isShowMessage) {
            // 判断是否又进其他协议
            isRunPrivateMessageList = true;
            if (list != null) {
                // Size is snapshotted so this pass polls only strings present at its start; later
                // arrivals are drained by the recursive call at the end.
                int temp_queue_size = list.size();
                if (temp_queue_size > 0) {
                    for (int i = 0; i < temp_queue_size; i++) {
                        String tempStr = list.poll();
                        // The raw string is kept even if conversion yields null, so cancleMessage
                        // can rebuild from the full raw history.
                        mPrivateQueue.add(tempStr);
                        PublicMessageEntity detail = getPrivateMessage(tempStr);
                        if (detail != null) {
                            mPrivateChangeQueue.add(detail);
                        }
                    }

                    int one_list_size = mPrivateQueue.size();
                    // Removes the oldest raw strings from the head down to 100, e.g. 130 queued
                    // removes 30.
                    if (one_list_size > 100) {
                        for (int j = 0; j < one_list_size - 100; j++) {
                            mPrivateQueue.remove();
                        }
                    }

                    int two_list_size = mPrivateChangeQueue.size();
                    // Trimmed separately from the raw queue, so the two can hold different numbers
                    // of entries.
                    if (two_list_size > 100) {
                        for (int j = 0; j < two_list_size - 100; j++) {
                            mPrivateChangeQueue.remove();
                        }
                    }
                    isNewMessage = true;
                }
            }
            // The guard is released before rechecking so strings added during the pass are drained
            // recursively, until the caller's queue is empty or display is switched off.
            isRunPrivateMessageList = false;
            if (list != null && list.size() > 0) {
                setPrivateMessageList(list);
            }
        }
    }


    public PublicMessageEntity getPrivateMessage(String msg) {
        // Defaults kept when no branch changes them: islocalmsg "1" and msgbg "0", the latter also
        // kept when the background step fails.
        String message = "";
        String islocalmsg = "1";
        String msgbg = "0";

        String tepData = msg;
        try {
            // The string goes through SwitcheSpan.getSmileUniCode before splitting; limit -1 keeps
            // trailing empty fields so indexes stay stable, e.g. "6@userida@userid" gives ["6",
            // "a", ""].
            String[] roomInfo = SwitcheSpan.getSmileUniCode(tepData).split("@userid", -1);
            if (roomInfo != null) {
                int roominfo_size = roomInfo.length;
                // A string without any "@userid" separator has one field and always returns null.
                if (roominfo_size > 1) {
                    // Type 32: field 7 picks the gift or balloon prefix, field 8 the new level;
                    // shown only when field 2 equals the user's id or field 6 matches via
                    // isRealUserToStealth.
                    boolean isSuccess = "32".equals(roomInfo[0]);
                    if (isSuccess || "9932".equals(roomInfo[0])) {// 贡献等级提升
                        if ("9932".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        String levelExText = "";
                        // Values other than "1" or "2" leave the prefix empty, but the message is
                        // still built with just the level image.
                        if ("1".equals(roomInfo[7])) {
                            levelExText = "礼物贡献升为";
                        } else if ("2".equals(roomInfo[7])) {
                            levelExText = "气球贡献升为";
                        }

                        String newLevelImg = ChatroomUtil.getDLevelDrawable(roomInfo[7], roomInfo[8]);
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(roomInfo[2])
                                    || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                message = "<font color='#ffffff'>恭喜您" + levelExText + newLevelImg + "</font>";
                            }
                        }
                    } else if ("27".equals(roomInfo[0]) || "9927".equals(roomInfo[0])) {// 守护
                        if ("9927".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        String levelExText = "";
                        // Type 27: field 13 "1" swaps the verb string, field 14 (1–3) picks the
                        // tier text, field 15 (0–3) the duration; field 7 is HTML-encoded before
                        // insertion.
                        String starName = mActivity.getString(R.string.chatroom_res_guardian_isopen);
                        if ("1".equals(roomInfo[13])) {
                            starName = mActivity.getString(R.string.chatroom_res_repay);
                        }
                        if ("1".equals(roomInfo[14])) {
                            levelExText = "的青铜守护，有效期";
                        } else if ("2".equals(roomInfo[14])) {
                            levelExText = "的白银守护，有效期";
                        } else if ("3".equals(roomInfo[14])) {
                            levelExText = "的黄金守护，有效期";
                        }
                        // Also the fallback when field 15 is outside 0–3.
                        String levelExText3 = "1个月";
                        if ("0".equals(roomInfo[15])) {
                            levelExText3 = "1周";
                        } else if ("1".equals(roomInfo[15])) {
                            levelExText3 = "1个月";
                        } else if ("2".equals(roomInfo[15])) {
                            levelExText3 = "3个月";
                        } else if ("3".equals(roomInfo[15])) {
                            levelExText3 = "1年";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                message = "<font color='#ffffff'>您已成功" + starName + "</font><font color='#80bfff'>" + TextUtils.htmlEncode(roomInfo[7]) + "</font><font color='#ffffff'>"
                                        + levelExText + levelExText3 + "</font>";
                            }
                        }
                    } else if ("24".equals(roomInfo[0]) || "9924".equals(roomInfo[0])) {// 私信内容由服务端下发
                        if ("9924".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                // Type 24 needs at least 14 fields; field 13 goes through
                                // CommonData.getUidFromBase64 and is parsed as JSON, and only its
                                // "pirvatetext" value is shown, recoloured from #333333 and
                                // #2e8ae5 to #ffffff and #80bfff.
                                if (roomInfo.length > 13 && !TextUtils.isEmpty(roomInfo[13])) {
                                    String tepContent = CommonData.getUidFromBase64(roomInfo[13]);
                                    JSONObject jsonObject = new JSONObject(tepContent);
                                    // The key test runs on the raw JSON text; without
                                    // "pirvatetext" the message stays empty and null is returned.
                                    if (tepContent.contains("pirvatetext")) {
                                        message = jsonObject.getString("pirvatetext");
                                    }
                                    message = message.replaceAll("#333333", "#ffffff");
                                    message = message.replaceAll("#2e8ae5", "#80bfff");
                                }
                            }
                        }
                    } else if ("23".equals(roomInfo[0]) || "9923".equals(roomInfo[0])) {// 抢红包
                        if ("9923".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                message = "<font color='#ffffff'>抢到</font>" + "<font color='#80bfff'>"
                                        + TextUtils.htmlEncode(roomInfo[7]) + "</font> <font color='#ffffff'>的红包，获得" + roomInfo[13] + "金币 </font>";
                            }
                        }

                    } else if ("53".equals(roomInfo[0])) {
                        // Type 53 has no login check: field 1 goes through
                        // CommonData.getUidFromBase64 as JSON and its "privateandroid" value is
                        // used unchanged.
                        String json = CommonData.getUidFromBase64(roomInfo[1]);
                        JSONObject object = new JSONObject(json);
                        if (object.has("privateandroid")) {
                            message = object.getString("privateandroid");
                        }

                    } else if ("20".equals(roomInfo[0])) {
                        if (roomInfo.length > 1) {
                            String content = roomInfo[1];
                            if (!TextUtils.isEmpty(content)) {
                                // Type 20: if field 1 contains "##", only the part before it is
                                // shown with all tags removed, e.g. "<b>Ann</b>##x" shows "Ann";
                                // otherwise the whole field is rendered through getTextStr.
                                String[] share_content = content.split("##", -1);
                                if (share_content.length > 1) {
                                    String tep_nickName = share_content[0];
                                    // 去掉昵称中的标签
                                    String pattern_o = "<[^>]+>";
                                    Pattern pp_o = Pattern.compile(pattern_o, Pattern.CASE_INSENSITIVE);
                                    Matcher mm_o = pp_o.matcher(tep_nickName);
                                    String newStr = mm_o.replaceAll("");
                                    message = "<font color='#ddbc07'>" + newStr + "</font>";
                                } else {
                                    message = "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, roomInfo[1]) + "</font>";
                                }
                            }
                        }

                    } else if ("21".equals(roomInfo[0])) {// 连麦/PK 邀请及状态
                        if (roomInfo.length > 1) {
                            String json = roomInfo[1];
                            Gson gson = new Gson();
                            // Type 21: field 1 is JSON decoded with Gson and handled in a Runnable
                            // on the main thread; message stays empty, so nothing is queued for
                            // display.
                            final ConnMircPkSelectEntity entity = gson.fromJson(json, ConnMircPkSelectEntity.class);
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (entity != null) {
                                            // Style "1" replies through requestConnMircSelect and
                                            // style "2" through requestPkAccept. Type "1" opens a
                                            // two-button dialog using dialog_des in place of
                                            // d_content when present; types "2" and "4" toast
                                            // d_content; type "3" toasts and closes the open
                                            // dialog.
                                            if ("1".equals(entity.style)) {
                                                if ("1".equals(entity.type)) {
                                                    String content = entity.d_content;
                                                    if (!TextUtils.isEmpty(entity.dialog_des)) {
                                                        content = entity.dialog_des;
                                                    }
                                                    myDialog.getGlobalAlertDialog(mActivity, entity.d_title, content, mActivity.getString(R.string.armygroup_res_through),
                                                            mActivity.getString(R.string.armygroup_res_refuse), new UyiCommonCallBack() {

                                                                @Override
                                                                public void commonCallback(boolean res, String s1, String s2) {
                                                                    // res is passed as isPass, which becomes request
                                                                    // type "2" when true and "3" when false.
                                                                    requestConnMircSelect(res, entity);
                                                                }
                                                            });
                                                } else if ("2".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                } else if ("3".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                    myDialog.cancleGlobalAlertDialog();
                                                } else if ("4".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                }
                                            } else if ("2".equals(entity.style)) {
                                                if ("1".equals(entity.type)) {
                                                    String content = entity.d_content;
                                                    if (!TextUtils.isEmpty(entity.dialog_des)) {
                                                        content = entity.dialog_des;
                                                    }
                                                    myDialog.getGlobalAlertDialog(mActivity, entity.d_title, content, mActivity.getString(R.string.armygroup_res_through),
                                                            mActivity.getString(R.string.armygroup_res_refuse), new UyiCommonCallBack() {

                                                                @Override
                                                                public void commonCallback(boolean res, String s1, String s2) {
                                                                    requestPkAccept(res, entity);
                                                                }
                                                            });
                                                } else if ("2".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                } else if ("3".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                    myDialog.cancleGlobalAlertDialog();
                                                } else if ("4".equals(entity.type)) {
                                                    myDialog.getToast(mActivity, entity.d_content);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            });
                        }
                    } else if ("16".equals(roomInfo[0]) || "9916".equals(roomInfo[0])) {// 等级提升
                        if ("9916".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        String levelExText = "";
                        String levelExText2 = "";
                        // Type 16: field 7 picks the kind (1–3) and field 8 the level; for kind 3
                        // field 8 indexes EXPERIENCELEVELIMAGE, so a non-numeric or out-of-range
                        // value throws and drops the message.
                        if ("1".equals(roomInfo[7])) {
                            levelExText = "财富等级升为";
                            levelExText2 = ChatroomUtil.getChatShineLevel(roomInfo[8], roomInfo[5], false);
                        } else if ("2".equals(roomInfo[7])) {
                            levelExText = "才艺等级升为";
                            levelExText2 = ChatroomUtil.getTalentLevel(roomInfo[8], false);
                        } else if ("3".equals(roomInfo[7])) {
                            levelExText = "经验升级为";
                            levelExText2 = "1<chatcommon_img src='"
                                    + LevelManageLogic.EXPERIENCELEVELIMAGE[Integer.parseInt(roomInfo[8])] + "'/>";
                        }

                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            // Unlike the other branches, the isRealUserToStealth check here reads
                            // field 14 rather than field 6.
                            if (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[14], mLoginEntity.userid)) {
                                message = "<font color='#ffffff'>恭喜您" + levelExText + levelExText2 + "</font>";
                            }
                        }

                    } else if ("13".equals(roomInfo[0]) || "9913".equals(roomInfo[0])) {
                        if ("9913".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                // Type 13: with 12 or more fields field 11 is Base64-decoded and
                                // shown; with exactly 11 fields field 10 is shown; with fewer,
                                // field 7 is shown in #ddbc07.
                                if (roomInfo.length >= 11) {
                                    if (roomInfo.length >= 12) {
                                        // Flag 0 is Base64.DEFAULT; new String decodes the bytes
                                        // with the platform default charset.
                                        message = "" + SwitcheSpan.getTextStr(mActivity, new String(Base64.decode(roomInfo[11], 0)));
                                    } else {
                                        message = "" + SwitcheSpan.getTextStr(mActivity, roomInfo[10]);
                                    }

                                } else {
                                    message = "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, roomInfo[7]) + "</font>";
                                }
                            }
                        }
                    } else if ("12".equals(roomInfo[0]) || "9912".equals(roomInfo[0])) {// 被禁言
                        if ("9912".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            // Type 12 is shown only to its target: the user must not be the sender
                            // (fields 2/6) but must be the target (fields 8/12);
                            // buildUserLink(roomInfo, 1) links the sender.
                            if (!mLoginEntity.userid.equals(roomInfo[2]) && !ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                if (mLoginEntity.userid.equals(roomInfo[8]) || ChatroomUtil.isRealUserToStealth(roomInfo[12], mLoginEntity.userid)) {
                                    message = "<font color='#ffffff'>您被</font>"
                                            + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid) + buildUserLink(roomInfo, 1)
                                            + "</font> <font color='#ffffff'>禁止发言5分钟！ </font>";
                                }
                            }
                        }
                    } else if ("7".equals(roomInfo[0]) || "997".equals(roomInfo[0])) {// 私聊
                        if ("997".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            // Type 7: sender fields are 1–6, target fields 7–12, body field 13. A
                            // user who is the target sees "sender says to me"; a user who is the
                            // sender sees "me to target" without a target check; any other
                            // logged-in user gets null.
                            if (!mLoginEntity.userid.equals(roomInfo[2]) && !ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid)) {
                                if (mLoginEntity.userid.equals(roomInfo[8]) || ChatroomUtil.isRealUserToStealth(roomInfo[12], mLoginEntity.userid)) {
                                    message = ChatroomUtil.addCarryLevelImage(mChatroomRs, roomInfo[2], roomInfo[3], roomInfo[4], roomInfo[5], roomInfo[6])
                                            + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                            + buildUserLink(roomInfo, 1) + "</font>"
                                            + ChatroomUtil.getRoleIdentity(roomInfo[5])
                                            + " <font color='#ffffff'>对 </font>  <font color='#80bfff'>我</font><font color='#ffffff'>说: "
                                            + SwitcheSpan.getTextStr(mActivity,
                                            SensitiveWordsUtils.getInstant(mActivity.getApplication()).filterSensitiveWord(roomInfo[13], "*"))
                                            + "</font>";
                                }
                            } else {
                                // Start index 7 links the target's six fields instead of the
                                // sender's.
                                message = "<font color='#80bfff'>我</font> <font color='#ffffff'>对 </font> "
                                        + ChatroomUtil.addCarryLevelImage(mChatroomRs, roomInfo[8], roomInfo[9], roomInfo[10], roomInfo[11], roomInfo[12])
                                        + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[11], roomInfo[12], mChatroomRs.roomid)
                                        + buildUserLink(roomInfo, 7) + "</font>"
                                        + ChatroomUtil.getRoleIdentity(roomInfo[11])
                                        + "<font color='#ffffff'>说: "
                                        + SwitcheSpan.getTextStr(mActivity,
                                        SensitiveWordsUtils.getInstant(mActivity.getApplication()).filterSensitiveWord(roomInfo[13], "*"))
                                        + "</font>";
                            }
                        } else {
                            // 未登录时按当前连接 ID 判断是否发给自己
                            XMPPConnection connection = XmppManager.getInstance().getConnection();
                            // Without a login, field 8 is compared with the XMPP connection ID,
                            // and only a match produces the received form.
                            if (connection != null && !TextUtils.isEmpty(connection.getConnectionID())
                                    && connection.getConnectionID().equals(roomInfo[8])) {
                                message = ChatroomUtil.addCarryLevelImage(mChatroomRs, roomInfo[2], roomInfo[3], roomInfo[4], roomInfo[5], roomInfo[6])
                                        + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                        + buildUserLink(roomInfo, 1) + "</font>"
                                        + ChatroomUtil.getRoleIdentity(roomInfo[5])
                                        + " <font color='#ffffff'>对 </font>  <font color='#80bfff'>我</font><font color='#ffffff'>说: "
                                        + SwitcheSpan.getTextStr(mActivity,
                                        SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(roomInfo[13], "*"))
                                        + "</font>";
                            }
                        }
                    } else if ("6".equals(roomInfo[0]) || "996".equals(roomInfo[0])) {// 发言
                        if ("996".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        // Types 6 and 0 render identically: field 7 is the text, filtered with
                        // "*"; the sender sees "me says", everyone else, including logged-out
                        // users, sees level image, coloured nickname, link and role.
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
                                && (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid))) {
                            message = "<font color='#80bfff'>我</font><font color='#ffffff'>说: "
                                    + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(roomInfo[7], "*"))
                                    + "</font>";
                        } else {
                            message = ChatroomUtil.addCarryLevelImage(mChatroomRs, roomInfo[2], roomInfo[3], roomInfo[4], roomInfo[5], roomInfo[6])
                                    + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                    + buildUserLink(roomInfo, 1) + "</font>"
                                    + ChatroomUtil.getRoleIdentity(roomInfo[5])
                                    + "<font color='#ffffff'>说: "
                                    + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(roomInfo[7], "*"))
                                    + "</font>";
                        }
                    } else if ("5".equals(roomInfo[0]) || "995".equals(roomInfo[0])
                            || "4".equals(roomInfo[0]) || "994".equals(roomInfo[0])) {// 收到礼物
                        if ("995".equals(roomInfo[0]) || "994".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        // Types 4/5 need no login: field 14 is the gift id looked up in the gift
                        // list, and an unknown id leaves gift null so the next dereference throws
                        // and drops the message.
                        GoodsListRsEntity gift = UyiRequestGiftList.getGiftList().get(roomInfo[14]);
                        // Field 15 splits on "@zz"; part 0 is the points amount, and with at least
                        // 6 parts part 5 replaces the "you received N units" text.
                        String[] giftInfo = roomInfo[15].split("@zz", -1);
                        String points = giftInfo[0];
                        String giftImg = "1<chatcommon_img src='" + gift.purl + "'/>";
                        String unit = "积分";
                        // The gold-coin unit is used only for return type "2" when isAnchor(field
                        // 11, "1200") is false; otherwise the points unit is used.
                        if ("2".equals(gift.returntype) && !ChatroomUtil.isAnchor(roomInfo[11], "1200")) {
                            unit = "金币";
                        }
                        String sender = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                + buildUserLink(roomInfo, 1)
                                + "</font> <font color='#cf00ee'>送给您" + roomInfo[13] + "个" + gift.pname + giftImg;
                        if (giftInfo.length < 6) {
                            message = sender + ",您获得" + points + unit + "</font>";
                        } else {
                            message = sender + "," + giftInfo[5] + "</font>";
                        }
                    } else if ("0".equals(roomInfo[0]) || "990".equals(roomInfo[0])) {// 发言
                        if ("990".equals(roomInfo[0])) {
                            islocalmsg = "2";
                        }
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)
                                && (mLoginEntity.userid.equals(roomInfo[2]) || ChatroomUtil.isRealUserToStealth(roomInfo[6], mLoginEntity.userid))) {
                            message = "<font color='#80bfff'>我</font><font color='#ffffff'>说: "
                                    + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(roomInfo[7], "*"))
                                    + "</font>";
                        } else {
                            message = ChatroomUtil.addCarryLevelImage(mChatroomRs, roomInfo[2], roomInfo[3], roomInfo[4], roomInfo[5], roomInfo[6])
                                    + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                    + buildUserLink(roomInfo, 1) + "</font>"
                                    + ChatroomUtil.getRoleIdentity(roomInfo[5])
                                    + "<font color='#ffffff'>说: "
                                    + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(roomInfo[7], "*"))
                                    + "</font>";
                        }
                    } else if ("15".equals(roomInfo[0])) {// 送出气球
                        if (roomInfo.length >= 9) {
                            // 数值非法时整条消息丢弃
                            Integer.parseInt(roomInfo[8]);
                            // The pattern contains no regex metacharacters, so replaceAll removes
                            // this exact tag text from field 7.
                            String regex = "1<chatcommon_img src='2130837870'/>";
                            roomInfo[7] = roomInfo[7].replaceAll(regex, "");
                            int num = 1;
                            try {
                                // Field 9 gives the count shown, e.g. 3 gives "送出3个气球,获得6积分"; with
                                // exactly 9 fields or a non-number, the catch keeps num 1 and
                                // shows 1 balloon and 2 points.
                                num = Integer.parseInt(roomInfo[9]);
                                for (int i = 0; i < num; i++) {
                                    roomInfo[7] = "送出" + num + "个气球,获得" + (num * 2) + "积分";
                                }
                            } catch (Exception e) {
                                roomInfo[7] = "送出" + num + "个气球,获得" + (num * 2) + "积分";
                            }
                        }
                        // Requires only a login, not that the user is sender or target.
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            message = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(roomInfo[5], roomInfo[6], mChatroomRs.roomid)
                                    + buildUserLink(roomInfo, 1) + "</font>"
                                    + SwitcheSpan.getTextStr(mActivity, roomInfo[7]);
                        }
                    }

                    // 根据发送者等级、守护身份和闪耀等级决定消息背景
                    try {
                        // Field 4 sets the background: 36–45 gives "2", 51 and above "3", anything
                        // else "1" (e.g. 40 → "2", 48 → "1", 60 → "3"); a non-numeric field 4
                        // leaves msgbg "0".
                        int type = Integer.parseInt(roomInfo[4]);
                        String bgLevel = "1";
                        if (type >= 36 && type < 46) {
                            bgLevel = "2";
                        } else if (type >= 51) {
                            bgLevel = "3";
                        }
                        try {
                            // A protect identity for field 5, or a shine level in element 7 of
                            // field 5 split on "@@", raises level "1" to "2" but never lowers "3".
                            if (!TextUtils.isEmpty(ChatroomUtil.getProtectIdentity(mChatroomRs, roomInfo[5])) && bgLevel != "3") {
                                bgLevel = "2";
                            }
                            String[] speaker = roomInfo[5].split("@@", -1);
                            if (speaker.length >= 8 && ChatroomUtil.getShineLevelDrawableID(speaker[7]) != -1 && bgLevel != "3") {
                                bgLevel = "2";
                            }
                        } catch (Exception e) {
                        }
                        // Inner failures are swallowed, so the level derived from field 4 is still
                        // applied.
                        msgbg = bgLevel;
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {

        }

        // Empty text means the type was unknown, not meant for this user, type 21, or parsing
        // failed; callers skip null results.
        if (!TextUtils.isEmpty(message)) {
            PublicMessageEntity tepEntity = new PublicMessageEntity();
            tepEntity.islocalmsg = islocalmsg;
            tepEntity.message = message;
            tepEntity.msgbg = msgbg;
            return tepEntity;
        }
        return null;
    }


    private static String buildUserLink(String[] info, int start) {
        StringBuilder href = new StringBuilder(TextUtils.htmlEncode(info[start]));
        for (int i = start + 1; i <= start + 5; i++) {
            href.append("@userid").append(TextUtils.htmlEncode(info[i]));
        }
        return "<a href='" + href + "'>" + TextUtils.htmlEncode(info[start]) + "</a>";
    }

    public LinkedBlockingQueue<String> getOriginalPrivateMessageQueue() {
        // Returns the live queue instance, so callers see later trimming and cancellations.
        return mPrivateQueue;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // 刷新界面
            mPrivateMessageList.removeAll(mPrivateMessageList);
            mPrivateMessageList.addAll(mPrivateChangeQueue);
            viewLogicHolder.nodifyChatView();
        }
        return false;
    }

    /**
     * Removes the first raw string equal to msg; only when one is found is the converted queue
     * rebuilt from the remaining raw strings and a refresh sent. Rebuilding uses the current login
     * and Activity, so entries can render differently from their first conversion.
     */
    public void cancleMessage(String msg) {
        if (mPrivateQueue != null && mPrivateChangeQueue != null) {
            boolean flag = false;
            for (Iterator<String> it = mPrivateQueue.iterator(); it.hasNext(); ) {
                String tepMessage = it.next();
                if (!TextUtils.isEmpty(tepMessage)) {
                    if (tepMessage.equals(msg)) {
                        flag = true;
                        it.remove();
                        break;
                    }
                }
            }
            if (flag) {
                // Converted entries keep no link to their raw strings, so the queue is rebuilt
                // rather than having a single entry removed.
                mPrivateChangeQueue.clear();
                for (Iterator<String> it2 = mPrivateQueue.iterator(); it2.hasNext(); ) {
                    String newMsg = it2.next();
                    // Type-21 strings are skipped so rebuilding does not reopen connect-mic or PK
                    // dialogs.
                    if (!TextUtils.isEmpty(newMsg) && newMsg.startsWith("21@userid")) {
                        continue;
                    }
                    PublicMessageEntity detail = getPrivateMessage(newMsg);
                    if (detail != null) {
                        mPrivateChangeQueue.add(detail);
                    }
                }
                // Sent directly because the timer compares only the newest text and would miss
                // removing an earlier message.
                postPublicChatMsgToUI();
            }
        }
    }

    public ArrayList<PublicMessageEntity> getPrivateMessageList() {
        return mPrivateMessageList;
    }

    /**
     * 点击消息中的用户链接
     */
    @Override
    public boolean clickableSpan(String useridInfo) {
        // setIPrivateChatForExternal must have been called before any link is clicked; the result
        // is always false.
        iPrivateChatForExternal.clickableSpan(useridInfo);
        return false;
    }

    public void onClick(View view){

    }

    @Override
    public void touchChattingListView() {
        iPrivateChatForExternal.touchChattingListView();
    }


    @Override
    public void medalClicked(String uid,String medalspeak){
        iPrivateChatForExternal.medalClicked(uid, medalspeak);
    }

    public void dispatchTouchEvent(MotionEvent event){
        // Forwards touch events to the view when one is attached.
        if(viewLogicHolder != null){
            viewLogicHolder.dispatchTouchEvent(event);
        }
    }

    public void setIsInCurrentPage(boolean isInCurrentPage){
        if(viewLogicHolder != null){
            // Passes page visibility to the view when one is attached.
            viewLogicHolder.setIsInCurrentPage(isInCurrentPage);
        }
    }

    /**
     * Implemented by the hosting view: supplies the Activity used in parsing and dialogs, receives
     * nodifyChatView after each refresh, and receives forwarded touch and page state.
     */
    public interface IPrivateChatPresenter {

        Activity getContainerActivity();

        void nodifyChatView();

        void dispatchTouchEvent(MotionEvent event);

        void setIsInCurrentPage(boolean isInCurrentPage);

        public void onClick(View view);
    }

    /**
     * 拒绝&同意连麦选择
     */
    private void requestConnMircSelect(boolean isPass, ConnMircPkSelectEntity mClickEntity) {
        RoomMircRq details = new RoomMircRq();
        // Without a login, userid and password are sent as "-1".
        if (mLoginEntity != null) {
            details.userid = mLoginEntity.userid;
            details.p = mLoginEntity.password;
            details.name = "";
        } else {
            details.userid = "-1";
            details.p = "-1";
            details.name = "";
        }
        details.friendid = mClickEntity.userid;
        details.fname = "";
        // "2" is sent for accept and "3" for refuse; friendid comes from the inviting entity's
        // userid.
        details.type = isPass ? "2" : "3";
        details.styletype = mClickEntity.styletype;
        details.version = UpdataVersionLogic.mCurrentVersion;
        details.channelID = LocalInformation.getChannelId(mActivity);
        details.deviceid = LocalInformation.getUdid(mActivity);

        HttpRequest.requestConnMircOrEnsure(details, new ResponseListener() {

            @Override
            public void responseCallback(final boolean res, final BaseEntity response, String msg) {
                // Handling is posted to the main thread; a toast appears only when result is "1"
                // and key.des is non-empty, and other outcomes are silent.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        RoomMircRs requestConnMircRs = (RoomMircRs) response;
                        if (requestConnMircRs != null) {
                            String result = requestConnMircRs.result;
                            if ("1".equals(result)) {
                                if (requestConnMircRs.key != null && !TextUtils.isEmpty(requestConnMircRs.key.des)) {
                                    myDialog.getToast(mActivity, requestConnMircRs.key.des);
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * PK同意与拒绝
     */
    private void requestPkAccept(boolean isPass, ConnMircPkSelectEntity mClickEntity) {
        PkAcceptRq details = new PkAcceptRq();
        // Same login fallback as the connect-mic reply; pkstyle is copied from the invitation and
        // both description fields are sent empty.
        if (mLoginEntity != null) {
            details.userid = mLoginEntity.userid;
            details.p = mLoginEntity.password;
        } else {
            details.userid = "-1";
            details.p = "-1";
        }
        details.friendid = mClickEntity.userid;
        details.type = isPass ? "2" : "3";
        details.pkstyle = mClickEntity.pkstyle;
        details.pkstyledes = "";
        details.punishdes = "";
        details.version = UpdataVersionLogic.mCurrentVersion;
        details.channelID = LocalInformation.getChannelId(mActivity);
        details.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestPkOrAccept(details, new ResponseListener() {

            @Override
            public void responseCallback(boolean res, final BaseEntity response, String msg) {

                // Same main-thread handling as the connect-mic reply: only result "1" with a
                // non-empty key.des shows a toast.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        PkAcceptRs requestConnMircRs = (PkAcceptRs) response;
                        if (requestConnMircRs != null) {
                            String result = requestConnMircRs.result;
                            if ("1".equals(result)) {
                                if (requestConnMircRs.key != null && !TextUtils.isEmpty(requestConnMircRs.key.des)) {
                                    myDialog.getToast(mActivity, requestConnMircRs.key.des);
                                }
                            }
                        }
                    }
                });

            }
        });
    }



    public void finishConnmirc() {
        // Closes any open invitation dialog; does nothing before onCreate has created myDialog.
        if (myDialog != null) {
            myDialog.cancleGlobalAlertDialog();
        }
    }

}
