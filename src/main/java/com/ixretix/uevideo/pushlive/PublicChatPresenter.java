/*
 * Turns raw public-chat strings into display entities for a live room's public screen, then feeds
 * them to a view on a fixed timer. setPublicMessageList drains an incoming queue into two places:
 * mPublicQueue keeps the raw strings, and mPublicChangeQueue keeps the PublicMessageEntity objects
 * built by getPublicMessage. Each queue is capped near 100 entries. A Timer started in onCreate
 * polls every mloopTime milliseconds; when something changed it posts what 1 to a main-looper
 * Handler, whose callback copies mPublicChangeQueue into mPublicMessageList and asks the view to
 * redraw. onCreate must run first because it creates the Handler and loads the room info;
 * onCreateView and onResume supply the Activity and login used while parsing, and onDestory stops
 * the timer and drops pending refreshes.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.balloon.UyiBalloonLogic;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Sits between the chat message source and a public-chat view. It implements Handler.Callback so
 * list refreshes are applied on the main thread, and CollectURLNameCallBack so link, list-touch
 * and medal taps on rendered messages are passed on to iPublicChatForExternal.
 */
public class PublicChatPresenter implements Handler.Callback, CollectURLNameCallBack {
    /**
     * Receives the taps forwarded from clickableSpan, touchChattingListView and medalClicked. It
     * is set through setIPublicChatForExternal and must be set before any of those callbacks fire,
     * because they call it directly.
     */
    private UyiLiveInterface.IPublicChatForExternal iPublicChatForExternal;
    /**
     * Room info read from the "roominfo" parcelable in onCreate. getPublicMessage passes its
     * roomid to the nickname-colour helpers and the whole object to the level-image helpers, so
     * parsing those message types needs onCreate to have run.
     */
    private ChatroomRsEntity mChatroomRs;
    /**
     * View side, supplied at construction. It provides the host Activity and the nodifyChatView
     * redraw call, and it receives forwarded touch and page-visibility calls.
     */
    private IPublicChatPresenter viewHander;
    /**
     * Handler bound to the application's main looper with this presenter as its callback, created
     * in onCreate. The timer thread reaches the UI only by posting through it.
     */
    private Handler mUIHandler;

    /**
     * Keeps setPublicMessageList from starting a second pass while one is running. It is reset at
     * the end of each pass and in the catch block, so an exception cannot leave it stuck at true.
     */
    private boolean isRunPublicMessageList = false;
    /**
     * False by default. When true, setPublicMessageList drops the second-to-last raw type 15/9915
     * string unless the logged-in user sent it, and drops the second-to-last parsed entity whose
     * istem is "1".
     */
    boolean isMessageRemove = false;
    /**
     * The list the view shows. handleMessage replaces its whole content with mPublicChangeQueue on
     * the main thread, and the timer compares its last element with the newest parsed entity to
     * decide whether to post.
     */
    private ArrayList<PublicMessageEntity> mPublicMessageList = new ArrayList<PublicMessageEntity>();
    /**
     * Raw message strings in arrival order, capped near 100. cancleMessage removes from this queue
     * and re-parses it to rebuild mPublicChangeQueue, so it is the history that the parsed queue
     * can be regenerated from.
     */
    private LinkedBlockingQueue<String> mPublicQueue = new LinkedBlockingQueue<String>();
    /**
     * Parsed entities in arrival order, capped near 100. Only strings for which getPublicMessage
     * returns non-null are added, so this queue can hold fewer items than mPublicQueue.
     */
    private LinkedBlockingQueue<PublicMessageEntity> mPublicChangeQueue = new LinkedBlockingQueue<PublicMessageEntity>();
    /**
     * Display mode. handleMessage refreshes the list only while this equals "0".
     */
    private String mCurrentType = "0";
    /**
     * When false, setPublicMessageList returns at once and leaves incoming items in the caller's
     * queue.
     */
    private boolean isShowMessage = true;
    /**
     * Combo-display switch derived from the "roomgiftspecial" preference in onCreate: "0" gives
     * true, "1" gives false, and any other value keeps the default true. Gift branches add a combo
     * badge only when this is true and mRoomSettingStatus is also "0".
     */
    private boolean isCaromModel = true;
    /**
     * Set after each processed batch and cleared by the timer once it has posted a refresh. A new
     * batch therefore forces one redraw even if its newest text equals what is already shown.
     */
    private boolean isNewMessage = false;
    /**
     * Raw "roomgiftspecial" preference value. It stays "1" until onCreate reads the preference,
     * and it is passed to ChatroomUtil.setGiftDrawableSource when gift messages are rendered.
     */
    private String mRoomSettingStatus = "1";
    /**
     * Host Activity captured in onCreateView. getPublicMessage uses it for string resources,
     * dp-to-px conversion and emoji text, so onCreateView should run before any message that
     * reaches those branches is parsed.
     */
    private Activity mActivity;

    /**
     * Polling timer. setPublicChatLoopTime cancels it and creates a replacement, and onDestory
     * cancels it.
     */
    private Timer loopTimer = new Timer();
    /**
     * Logged-in user, loaded in onResume. The parser compares its userid with sender and receiver
     * ids, and the pruning in setPublicMessageList reads it when isMessageRemove is on.
     */
    private LoginEntity mLoginEntity;
    /**
     * Polling period in milliseconds, 300 by default.
     */
    private int mloopTime = 300;

    /**
     * Only stores the view; the Handler, room info and timer are set up later in onCreate.
     */
    public PublicChatPresenter(IPublicChatPresenter viewHander) {
        this.viewHander = viewHander;
    }

    public void setIPublicChatForExternal(UyiLiveInterface.IPublicChatForExternal iPublicChatForExternal) {
        this.iPublicChatForExternal = iPublicChatForExternal;
    }

    /**
     * 公屏收取最新消息 加入到公屏队列中
     */
    public void setPublicMessageList(LinkedBlockingQueue<String> recentlyMessage) {
        try {
            // Skips the call while another pass is running or while messages are hidden. The
            // incoming queue keeps its items, so a later call processes them.
            if (isRunPublicMessageList || !isShowMessage) {
                return;
            }
            // Sets the guard to true; it must have been false to get past the check above.
            isRunPublicMessageList = !isRunPublicMessageList;
            if (recentlyMessage != null) {
                // The size is read once so that this pass drains exactly the items present now.
                // Items added during the pass are handled by the recursive call at the end.
                int totalSize = recentlyMessage.size();
                if (totalSize > 0) {
                    for (int i = 0; i < totalSize; i++) {
                        String vipMessage = recentlyMessage.poll();
                        // The raw string is kept even when getPublicMessage returns null, so
                        // cancleMessage can later re-parse the full raw history.
                        mPublicQueue.add(vipMessage);
                        // Each message is parsed once, on arrival, using the login and settings of
                        // that moment. A null result means the message has no displayable text,
                        // and it is not queued for display.
                        PublicMessageEntity mEntity = getPublicMessage(vipMessage);
                        if (mEntity != null) {
                            mPublicChangeQueue.add(mEntity);
                        }
                    }
                    String[] removeMessage = null;
                    // This size is taken before pruning and is reused by the 100-entry cap below.
                    int size = mPublicQueue.size();
                    if (size > 0) {
                        Iterator<String> oldMessage = mPublicQueue.iterator();
                        int index = 0;
                        while (oldMessage.hasNext()) {
                            index += 1;
                            String oMessage = oldMessage.next();
                            if (!TextUtils.isEmpty(oMessage)) {
                                // Splitting on "@userid" gives the fields; field 0 is the type
                                // code and field 2 is the id compared with the logged-in user.
                                removeMessage = oMessage.split("@userid", -1);
                                // index counts from 1, so index == size - 1 selects the
                                // second-to-last entry. Example: with 5 entries, only the 4th is
                                // checked. With isMessageRemove on, a type 15 or 9915 entry in
                                // that position is dropped unless its field 2 equals the logged-in
                                // userid.
                                if (("15".equals(removeMessage[0]) || "9915".equals(removeMessage[0])) && index == size - 1 && isMessageRemove && !removeMessage[2].equals(mLoginEntity.userid)) {
                                    mPublicQueue.remove(oMessage);
                                }
                                // Type 17 strings are removed from the raw queue wherever they
                                // sit. Their parsed entities were already added to
                                // mPublicChangeQueue, so they stay visible until a cancleMessage
                                // rebuild.
                                if ("17".equals(removeMessage[0])) {
                                    mPublicQueue.remove(oMessage);
                                }
                            }
                        }
                    }
                    // Trims from the head, oldest first. With size 130, the head is removed 30
                    // times. The count uses the size measured before the pruning above.
                    if (size > 100) {
                        for (int i = 0; i < (size - 100); i++) {
                            mPublicQueue.remove();
                        }
                    }

                    // The parsed queue is pruned the same way, and its size is again read before
                    // pruning.
                    int changeByteTotalSize = mPublicChangeQueue.size();
                    int index = 0;
                    if (changeByteTotalSize > 0) {
                        Iterator<PublicMessageEntity> oldMessage = mPublicChangeQueue.iterator();
                        while (oldMessage.hasNext()) {
                            index += 1;
                            PublicMessageEntity oMessage = oldMessage.next();
                            if (oMessage != null) {
                                // The same second-to-last rule, applied to parsed entities and
                                // keyed on istem "1". getPublicMessage sets istem "1" for type
                                // 17/9917 and for type 15/9915 messages that the logged-in user
                                // did not send.
                                if ("1".equals(oMessage.istem) && index == changeByteTotalSize - 1 && isMessageRemove) {
                                    mPublicChangeQueue.remove(oMessage);
                                }
                            }
                        }
                    }
                    // Caps the parsed queue in the same way: 120 entries lead to 20 removals from
                    // the head.
                    if (changeByteTotalSize > 100) {
                        for (int i = 0; i < (changeByteTotalSize - 100); i++) {
                            mPublicChangeQueue.remove();
                        }
                    }
                    // Tells the timer that a batch has landed, so its next tick posts a refresh
                    // without comparing texts.
                    isNewMessage = true;
                }
            }
            // Clears the guard before the recursive call so that call is not rejected. The
            // recursion processes items that arrived while this pass was running.
            isRunPublicMessageList = false;
            if (recentlyMessage.size() > 0) {
                setPublicMessageList(recentlyMessage);
            }
        } catch (Exception e) {
            // Any failure abandons the rest of this pass but resets the guard, so later batches
            // are still processed.
            isRunPublicMessageList = false;
        }
    }

    /**
     * Needs a Bundle holding a "roominfo" parcelable. The order matters: the Handler is built
     * before the timer starts, because the first timer tick may already post to it.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Using the application's main looper makes handleMessage, and therefore the list swap and
        // view redraw, run on the UI thread, even though refresh requests come from the Timer
        // thread.
        mUIHandler = new Handler(MyApplicationProxy.getInstance().getApplication().getMainLooper(), this);
        mChatroomRs = savedInstanceState.getParcelable("roominfo");
        // Reads the gift-effect preference through the view's Activity, so viewHander must already
        // be able to return its Activity during onCreate.
        mRoomSettingStatus = SharePreferenceSave.getInstance(viewHander.getContainerActivity()).getParameterSharePreference("roomgiftspecial");
        if ("0".equals(mRoomSettingStatus)) {
            isCaromModel = true;
        } else if ("1".equals(mRoomSettingStatus)) {
            isCaromModel = false;
        }
        // Starts polling with the default 300 ms period.
        setPublicChatLoopTime(mloopTime);
    }

    /**
     * Captures the Activity that getPublicMessage uses. Call this before parsing messages that
     * need string resources or dp conversion.
     */
    public void onCreateView() {
        mActivity = viewHander.getContainerActivity();
    }

    /**
     * Reloads the login used for own-message checks. Messages parsed before the first onResume see
     * mLoginEntity as null and take the branches for no logged-in user.
     */
    public void onResume() {
        mLoginEntity = DB_CommonData.getLoginInfo(null);
    }

    /**
     * Restarts polling with a new period in milliseconds. The old Timer is cancelled and a new one
     * is created, because java.util.Timer rejects new tasks once it has been cancelled. A delay of
     * 0 makes the first tick run at once, and schedule repeats with a fixed delay between runs.
     */
    public void setPublicChatLoopTime(int mloopTime) {
        this.mloopTime = mloopTime;
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        // Runs on the Timer's background thread and only decides whether to post a refresh. The
        // list itself is changed later in handleMessage on the main thread.
        loopTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Exceptions are swallowed here because an uncaught exception in a TimerTask ends
                // the Timer's thread, which would stop every later tick.
                try {
                    if (mPublicMessageList == null || mPublicChangeQueue == null) {
                        return;
                    }
                    // Nothing is posted while the parsed queue is empty, so an empty room produces
                    // no redraws.
                    if (mPublicChangeQueue.size() > 0) {
                        if (mPublicMessageList.size() > 0) {
                            // A fresh batch posts a refresh unconditionally and consumes the flag.
                            if (isNewMessage) {
                                postPublicChatMsgToUI();
                                isNewMessage = false;
                            } else {
                                PublicMessageEntity recentlyMessage = null;
                                // Walks to the tail to find the newest entity, because
                                // LinkedBlockingQueue has no direct access to its last element.
                                Iterator<PublicMessageEntity> oldMessage = mPublicChangeQueue.iterator();
                                while (oldMessage.hasNext()) {
                                    recentlyMessage = oldMessage.next();
                                }
                                // Compared with the last displayed entity, and a redraw is posted
                                // only when the two texts differ. Example: with "a" shown and "b"
                                // at the queue's tail, a refresh is posted; with "a" in both
                                // places, nothing is posted.
                                PublicMessageEntity oldPublicMessage = mPublicMessageList.get(mPublicMessageList.size() - 1);
                                if (recentlyMessage != null && !TextUtils.isEmpty(recentlyMessage.message)) {//队列里有消息才执行
                                    if (!recentlyMessage.message.equals(oldPublicMessage.message)) {//现有消息与队列中消息不同
                                        postPublicChatMsgToUI();
                                    }
                                }
                            }
                        } else {//首次放入消息
                            postPublicChatMsgToUI();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 0, mloopTime);
    }

    /**
     * Asks for a refresh on the main thread. what 1 is the only code handleMessage acts on, and
     * the only one onDestory removes.
     */
    private void postPublicChatMsgToUI() {
        Message message = mUIHandler.obtainMessage();
        message.what = 1;
        mUIHandler.sendMessage(message);
    }

    /**
     * Returns the live raw queue, not a copy, so callers share it with this presenter.
     */
    public LinkedBlockingQueue<String> getOriginalPublicMessageQueue() {
        return mPublicQueue;
    }

    /**
     * Returns the list the view displays, recreating it if it is null. handleMessage updates this
     * same object in place, so an adapter holding it sees the changes once nodifyChatView is
     * called.
     */
    public ArrayList<PublicMessageEntity> getPublicMessageList() {
        if (mPublicMessageList == null) {
            mPublicMessageList = new ArrayList<PublicMessageEntity>();
        }
        return mPublicMessageList;
    }

    /**
     * Runs on the main looper. For what 1, and only while mCurrentType is "0", it empties
     * mPublicMessageList, refills it in the current order of mPublicChangeQueue, and asks the view
     * to redraw. Other codes, including those sent through setHandlerMessage, are ignored here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if ("0".equals(mCurrentType)) {
                    // Calling removeAll with the list itself empties it while keeping the same
                    // list object the view already holds.
                    mPublicMessageList.removeAll(mPublicMessageList);
                    mPublicMessageList.addAll(mPublicChangeQueue);
                    viewHander.nodifyChatView();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; for a plain Handler
        // that method does nothing.
        return false;
    }

    /**
     * Removes the first raw message exactly equal to str. If one was found, it rebuilds
     * mPublicChangeQueue by re-parsing each remaining raw string and posts a refresh. Re-parsing
     * uses the current login and settings, so rebuilt entities can differ from the originals. If
     * nothing matches, nothing changes and no redraw is posted.
     */
    public void cancleMessage(String str) {
        if (mPublicQueue != null && mPublicChangeQueue != null) {
            boolean isSelectMessage = false;
            Iterator<String> oMessageList = mPublicQueue.iterator();
            while (oMessageList.hasNext()) {
                String str2 = oMessageList.next();
                if (!TextUtils.isEmpty(str2)) {
                    if (str2.equals(str)) {
                        isSelectMessage = true;
                        // Removing through the iterator drops only this occurrence; the loop then
                        // stops, so later identical strings stay.
                        oMessageList.remove();
                        break;
                    }
                }
            }
            if (isSelectMessage) {
                // The parsed queue is rebuilt from the raw queue alone. Entities whose raw strings
                // were pruned earlier, such as type 17, therefore disappear from the display after
                // this call.
                mPublicChangeQueue.clear();
                for (Iterator it = mPublicQueue.iterator(); it.hasNext(); ) {
                    String str2 = (String) it.next();
                    PublicMessageEntity pEntity = getPublicMessage(str2);
                    if (pEntity != null) {
                        mPublicChangeQueue.add(pEntity);
                    }
                }
                // The refresh is posted directly instead of waiting for the timer, whose text
                // comparison might not notice a removal in the middle of the list.
                postPublicChatMsgToUI();
            }
        }
    }

    /**
     * Sends an arbitrary message to the main-looper Handler after delay milliseconds. Only what 1
     * triggers a refresh in handleMessage, and onDestory removes only what 1, so messages with
     * other codes are still delivered and then ignored.
     */
    public void setHandlerMessage(int what, Object obj, long delay) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        mUIHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Passes a link tap from a rendered message to the external listener with the user id
     * unchanged. Returning true reports the tap as handled.
     */
    @Override
    public boolean clickableSpan(String userid) {
        iPublicChatForExternal.clickableSpan(userid);
        return true;
    }

    /**
     * Passes a touch on the chat list to the external listener.
     */
    @Override
    public void touchChattingListView() {
        iPublicChatForExternal.touchChattingListView();
    }

    /**
     * Passes a medal tap, with its icon and user id, to the external listener.
     */
    @Override
    public void medalClicked(String medalIcon, String userid) {
        iPublicChatForExternal.medalClicked(medalIcon, userid);
    }


    /**
     * Forwards touch events to the view when one is attached.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (viewHander != null) {
            viewHander.dispatchTouchEvent(ev);
        }
    }

    /**
     * Forwards the page-visibility flag to the view when one is attached.
     */
    public void setIsInCurrentPage(boolean b) {
        if (viewHander != null) {
            viewHander.setIsInCurrentPage(b);
        }
    }

    /**
     * Stops polling and drops pending refresh requests so no redraw reaches a view that is going
     * away. Messages sent through setHandlerMessage with other codes are not removed.
     */
    public void onDestory() {
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        if (mUIHandler != null) {
            mUIHandler.removeMessages(1);
        }
    }

    private PublicMessageEntity getPublicMessage(String vipMessage) {
        // Defaults for fields a branch does not set: islocalmsg "1" (the 99-prefixed variant of
        // most codes sets "2"), istem "0", no extra padding, msgbg "2", and bgLevel "0" for the
        // failure path.
        String getpublicmsg = "";
        String bgLevel = "0";
        String getislocalmsg = "1";
        String istem = "0";
        int topAndBottomPadding = 0;
        String msgbg = "2";
        String messageindex = null;
        try {
            // The -1 limit keeps trailing empty fields, so field positions stay fixed even when
            // the last fields are blank. For example, "0@userid@userid" gives three fields instead
            // of one.
            String[] smileUniCodeStr = SwitcheSpan.getSmileUniCode(vipMessage).split("@userid", -1);
            // A string without "@userid" yields a single field and skips every branch, so the
            // entity ends up null.
            if (smileUniCodeStr != null && smileUniCodeStr.length > 1) {
                messageindex = smileUniCodeStr[0];
                // Field 1 goes through CommonData.getUidFromBase64 and is parsed as JSON. Its
                // "amsg" text is used after swapping "#333333" for "#ffffff" and "#2e8ae5" for
                // "#80bfff"; a missing "amsg" leaves the text empty and gives no entity.
                if ("50".equals(messageindex)) {
                    JSONObject amsgObj = new JSONObject(CommonData.getUidFromBase64(smileUniCodeStr[1]));
                    if (amsgObj.has("amsg")) {
                        getpublicmsg = amsgObj.getString("amsg");
                    }
                    getpublicmsg = getpublicmsg.replaceAll("#333333", "#ffffff");
                    getpublicmsg = getpublicmsg.replaceAll("#2e8ae5", "#80bfff");
                } else if ("36".equals(smileUniCodeStr[0])) {
                    // Needs at least 19 fields. Field 9 is read through getUidFromBase64 as JSON
                    // with mtype plus optional pkstyledes and des. mtype "2" names the users in
                    // fields 1-6 and 10-15, mtype "4" also reads field 19 the same way to get the
                    // result, and any other mtype gives no text.
                    if (smileUniCodeStr.length >= 19) {
                        String teamInfo = CommonData.getUidFromBase64(smileUniCodeStr[9]);
                        JSONObject teamObj = new JSONObject(teamInfo);
                        if (teamObj.has("mtype")) {
                            String mtype = teamObj.getString("mtype");
                            String pkstyledes = "";
                            String des = "";
                            if (teamObj.has("pkstyledes")) {
                                pkstyledes = teamObj.getString("pkstyledes");
                            }
                            if (teamObj.has("des")) {
                                des = teamObj.getString("des");
                            }
                            if (mtype.equals("2")) {//PK惩罚公告
                                getpublicmsg = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>接受<font color='#80bfff'><a href='" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "@userid" + smileUniCodeStr[15] + "'>" + smileUniCodeStr[10] + "</a></font>发起的PK，PK方式：" + pkstyledes + "，惩罚方式：" + des;
                            } else if (mtype.equals("4")) {
                                String teamResultuInfo = CommonData.getUidFromBase64(smileUniCodeStr[19]);
                                JSONObject teamResultObj = new JSONObject(teamResultuInfo);
                                String result = "";
                                String winnerUserid = "";
                                String pkpunishdes = "无";
                                if (teamResultObj.has("result")) {
                                    result = teamResultObj.getString("result");
                                }
                                if (teamResultObj.has("winnerUserid")) {
                                    winnerUserid = teamResultObj.getString("winnerUserid");
                                }
                                if (teamResultObj.has("pkpunishdes")) {
                                    pkpunishdes = teamResultObj.getString("pkpunishdes");
                                }
                                // Result "1" with a winner id puts the winner first. A match on
                                // field 2 keeps the user in fields 1-6 first, a match on field 11
                                // moves the user in fields 10-15 to the front, and a winner
                                // matching neither gives no text. Result "2" builds the tie
                                // wording using des from field 9's JSON; wins use pkpunishdes,
                                // which defaults to 无.
                                if ("1".equals(result) && !TextUtils.isEmpty(winnerUserid)) {//PK胜利结果
                                    if (winnerUserid.equals(smileUniCodeStr[2])) {//第一个人
                                        getpublicmsg = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>在PK中战胜<font color='#80bfff'><a href='" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "@userid" + smileUniCodeStr[15] + "'>" + smileUniCodeStr[10] + "</a></font>，失败惩罚：" + pkpunishdes;
                                    } else if (winnerUserid.equals(smileUniCodeStr[11])) {
                                        getpublicmsg = "<font color='#80bfff'><a href='" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "@userid" + smileUniCodeStr[15] + "'>" + smileUniCodeStr[10] + "</a></font>在PK中战胜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>，失败惩罚：" + pkpunishdes;
                                    }
                                } else if ("2".equals(result)) {//PK平局结果
                                    getpublicmsg = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>在PK中战平<font color='#80bfff'><a href='" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "@userid" + smileUniCodeStr[15] + "'>" + smileUniCodeStr[10] + "</a></font>，失败惩罚：" + des;
                                }
                            }
                        }
                    }
                } else if ("200".equals(smileUniCodeStr[0])) {
                    // Types 200 and 33 share this layout. With more than two fields, a link target
                    // is rebuilt from the type code, a literal "0" in place of field 1, and fields
                    // 2 onward, each followed by "@userid". Example: fields 200, x, a, b give
                    // "200@userid0@userida@useridb@userid". When field 31 is present it is
                    // Base64-decoded and replaces field 1 as the text.
                    if (smileUniCodeStr.length > 2) {
                        String scParam = "200@userid" + "0" + "@userid";
                        for (int i = 2; i < smileUniCodeStr.length; i++) {
                            scParam = scParam + smileUniCodeStr[i] + "@userid";
                        }
                        String gamepublicmsg = smileUniCodeStr[1];
                        if (smileUniCodeStr.length >= 32) {
                            byte[] bytes = Base64.decode(smileUniCodeStr[31], Base64.DEFAULT);
                            gamepublicmsg = new String(bytes);
                        }
                        if (!TextUtils.isEmpty(gamepublicmsg)) {
                            if (gamepublicmsg.contains("#333333")) {
                                gamepublicmsg = gamepublicmsg.replace("#333333", "#ffffff");
                            }
                        }
                        if (smileUniCodeStr.length >= 17) {
                            // Field 16 chooses plain text ("0") or a link to the rebuilt target
                            // ("1"). Any other value leaves the text empty, so the message is
                            // dropped. With fewer than 17 fields the text is shown plain.
                            if ("0".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + gamepublicmsg;
                            } else if ("1".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + scParam + "'>" + gamepublicmsg + "</a>";
                            }
                        } else {
                            getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + gamepublicmsg;
                        }
                    } else {
                        getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + smileUniCodeStr[1];
                    }
                } else if ("33".equals(smileUniCodeStr[0])) {
                    // Same rules as type 200, with 33 as the leading code of the rebuilt link
                    // target.
                    if (smileUniCodeStr.length > 2) {
                        String scParam = "33@userid" + "0" + "@userid";
                        for (int i = 2; i < smileUniCodeStr.length; i++) {
                            scParam = scParam + smileUniCodeStr[i] + "@userid";
                        }
                        String gamebroadcastmsg = smileUniCodeStr[1];
                        if (smileUniCodeStr.length >= 32) {
                            byte[] bytes = Base64.decode(smileUniCodeStr[31], Base64.DEFAULT);
                            gamebroadcastmsg = new String(bytes);
                        }
                        if (!TextUtils.isEmpty(gamebroadcastmsg)) {
                            if (gamebroadcastmsg.contains("#333333")) {
                                gamebroadcastmsg = gamebroadcastmsg.replace("#333333", "#ffffff");
                            }
                        }
                        if (smileUniCodeStr.length >= 17) {
                            if ("0".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + gamebroadcastmsg;
                            } else if ("1".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + scParam + "'>" + gamebroadcastmsg + "</a>";
                            }
                        } else {
                            getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + gamebroadcastmsg;
                        }
                    } else {
                        getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + smileUniCodeStr[1];
                    }
                } else if ("32".equals(smileUniCodeStr[0]) || "9932".equals(smileUniCodeStr[0])) {
                    // The user block is fields 1-6. Field 7 picks the wording ("1" or "2",
                    // otherwise none), and together with field 8 it is passed to
                    // ChatroomUtil.getDLevelDrawable for the trailing text.
                    if ("9932".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    String roomInfo = "";
                    if ("1".equals(smileUniCodeStr[7])) {
                        roomInfo = "礼物贡献升为";
                    } else if ("2".equals(smileUniCodeStr[7])) {
                        roomInfo = "气球贡献升为";
                    }
                    String txt = ChatroomUtil.getDLevelDrawable(smileUniCodeStr[7], smileUniCodeStr[8]);
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + roomInfo + txt;
                        } else {
                            getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + roomInfo + txt;
                        }
                    } else {
                        getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + roomInfo + txt;
                    }
                } else if ("29".equals(smileUniCodeStr[0]) || "9929".equals(smileUniCodeStr[0])) {
                    // The text comes from field 1, or from field 3 Base64-decoded when there are
                    // at least four fields. "#333333" then becomes "#ffffff" and each "#2e8ae5"
                    // becomes "#80bfff".
                    if ("9929".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    String tipsmsg = smileUniCodeStr[1];
                    if (smileUniCodeStr.length >= 4) {
                        tipsmsg = new String(Base64.decode(smileUniCodeStr[3], Base64.DEFAULT));
                    }
                    if (!TextUtils.isEmpty(tipsmsg) && tipsmsg.contains("#333333")) {
                        tipsmsg = tipsmsg.replace("#333333", "#ffffff");
                    }
                    getpublicmsg = "" + tipsmsg;
                    if (getpublicmsg.contains("#2e8ae5")) {
                        getpublicmsg = getpublicmsg.replaceAll("#2e8ae5", "#80bfff");
                    }
                } else if ("27".equals(smileUniCodeStr[0]) || "9927".equals(smileUniCodeStr[0])) {
                    if ("9927".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // Reads string resources through mActivity. Field 13 "1" switches to the
                    // chatroom_res_repay wording. Field 15 maps 0-3 to 周, 月, 季 and 年 in
                    // parentheses, and other values to nothing.
                    String indexStr = mActivity.getString(R.string.chatroom_res_guardian_isopen);
                    if ("1".equals(smileUniCodeStr[13])) {
                        indexStr = mActivity.getString(R.string.chatroom_res_repay);
                    }
                    String timeStr = "";
                    if ("0".equals(smileUniCodeStr[15])) {
                        timeStr = "（周）";
                    } else if ("1".equals(smileUniCodeStr[15])) {
                        timeStr = "（月）";
                    } else if ("2".equals(smileUniCodeStr[15])) {
                        timeStr = "（季）";
                    } else if ("3".equals(smileUniCodeStr[15])) {
                        timeStr = "（年）";
                    }
                    String gname = "";
                    // With more than 17 fields, field 17 is parsed as plain JSON, without
                    // getUidFromBase64, to read gconstellatory; that value goes in front of the
                    // tier name.
                    if (smileUniCodeStr.length > 17) {
                        JSONObject jsonObject = new JSONObject(smileUniCodeStr[17]);
                        if (jsonObject.has("gconstellatory")) {
                            gname = jsonObject.getString("gconstellatory");
                        }
                    }
                    String gparam = "";
                    // Field 14 picks the tier wording and its chatcommon_img tag for values 1-3.
                    // Any other value leaves gparam empty, but the message is still built.
                    if ("1".equals(smileUniCodeStr[14])) {
                        gparam = "的" + gname + "青铜守护" + timeStr + "1<chatcommon_img src='2131231075'/>";
                    } else if ("2".equals(smileUniCodeStr[14])) {
                        gparam = "的" + gname + "白银守护" + timeStr + "1<chatcommon_img src='2131232625'/>";
                    } else if ("3".equals(smileUniCodeStr[14])) {
                        gparam = "的" + gname + "黄金守护" + timeStr + "1<chatcommon_img src='2131231740'/>";
                    }
                    // The first user block is fields 1-6, coloured by
                    // ChatroomUtil.setGuardianNickNameColor with this room's id; the second block
                    // is fields 7-12.
                    getpublicmsg = ChatroomUtil.setGuardianNickNameColor(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid, "#80bfff") + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>" + indexStr + "</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>" + gparam + "</font>";
                } else if ("24".equals(smileUniCodeStr[0]) || "9924".equals(smileUniCodeStr[0])) {
                    // Needs more than 13 fields and a non-empty field 13, which is read through
                    // getUidFromBase64 as JSON. The text is set only when the decoded string
                    // contains publictext, and the colour swaps from type 50 are then applied;
                    // otherwise the text stays empty and no entity results.
                    if (smileUniCodeStr.length > 13 && !TextUtils.isEmpty(smileUniCodeStr[13])) {
                        String uidFromBase64 = CommonData.getUidFromBase64(smileUniCodeStr[13]);
                        JSONObject jsonObject = new JSONObject(uidFromBase64);
                        if (uidFromBase64.contains("type")) {
                            jsonObject.getString("type");
                        }
                        if (uidFromBase64.contains("roomid")) {
                            jsonObject.getString("roomid");
                        }
                        if (uidFromBase64.contains("publictext")) {
                            getpublicmsg = jsonObject.getString("publictext");
                        }
                        getpublicmsg = getpublicmsg.replaceAll("#333333", "#ffffff");
                        getpublicmsg = getpublicmsg.replaceAll("#2e8ae5", "#80bfff");
                    }
                } else if ("9923".equals(smileUniCodeStr[0]) || "23".equals(smileUniCodeStr[0])) {
                    if ("9923".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // Names the grabber in fields 1-6 and the other user in fields 7-12, and shows
                    // field 13 as the 金币 amount. ChatroomUtil.isStealthForUser on field 6 sets the
                    // grabber's colour: #999999 when true, #80bfff otherwise.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(smileUniCodeStr[2]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(smileUniCodeStr[8]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[12], mLoginEntity.userid)) {
                                getpublicmsg = ChatroomUtil.isStealthForUser(smileUniCodeStr[6]) ? "<font color='#999999'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>" : "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>";
                            } else {
                                getpublicmsg = ChatroomUtil.isStealthForUser(smileUniCodeStr[6]) ? "<font color='#999999'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>" : "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>";
                            }
                        } else {
                            getpublicmsg = ChatroomUtil.isStealthForUser(smileUniCodeStr[6]) ? "<font color='#999999'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>" : "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>";
                        }
                    } else {
                        getpublicmsg = ChatroomUtil.isStealthForUser(smileUniCodeStr[6]) ? "<font color='#999999'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>" : "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>抢到</font><font color='#80bfff'><a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font><font color='#ffffff'>的红包，获得" + smileUniCodeStr[13] + "金币</font>";
                    }
                } else if ("22".equals(smileUniCodeStr[0]) || "28".equals(smileUniCodeStr[0]) || "47".equals(smileUniCodeStr[0])
                        || "9928".equals(smileUniCodeStr[0]) || "9947".equals(smileUniCodeStr[0]) || "9922".equals(smileUniCodeStr[0])) {
                    // Codes 22, 28 and 47 each get their own name and envelope drawable. Their
                    // 99-prefixed variants fall through to the else branch, with an empty name and
                    // envelop_lucky_small, and are marked local. Field 9 is the count shown, and
                    // these rows get 2 dp of vertical padding.
                    if ("9922".equals(smileUniCodeStr[0]) || "9928".equals(smileUniCodeStr[0]) || "9947".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    topAndBottomPadding = DipUtils.dip2px(mActivity, 2f);
                    String hbname = "";
                    int hbBmp = R.drawable.envelop_lucky_small;
                    if ("28".equals(smileUniCodeStr[0])) {
                        hbname = "口令";
                        hbBmp = R.drawable.envelop_commod_small;
                    } else if ("22".equals(smileUniCodeStr[0])) {
                        hbname = "手气";
                    } else if ("47".equals(smileUniCodeStr[0])) {
                        hbname = "粉丝";
                        hbBmp = R.drawable.envelop_fans_small;
                    } else {
                        hbBmp = R.drawable.envelop_lucky_small;
                        hbname = "";
                    }
                    String gjstr = "";
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            gjstr = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>送出" + smileUniCodeStr[9] + "个" + hbname + "红包1<chatcommon_img src='" + hbBmp + "'/></font>";
                        } else {
                            gjstr = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>送出" + smileUniCodeStr[9] + "个" + hbname + "红包1<chatcommon_img src='" + hbBmp + "'/></font>";
                        }
                    } else {
                        gjstr = "<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ffffff'>送出" + smileUniCodeStr[9] + "个" + hbname + "红包1<chatcommon_img src='" + hbBmp + "'/></font>";
                    }
                    getpublicmsg = gjstr;
                } else if ("18".equals(smileUniCodeStr[0]) || "9918".equals(smileUniCodeStr[0])) {
                    // Entry notice. Without a non-null field 8, the text is the plain 进入房间 line.
                    // With field 8 but no field 9, field 8 is appended as an image. With field 9,
                    // it is parsed as JSON for cartype: "1" appends field 7 and the field 8 image,
                    // "2" appends field 7 only, and any other value leaves no text.
                    if ("9918".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    if (smileUniCodeStr.length > 8 && !KOStringUtil.getInstance().isNull(smileUniCodeStr[8])) {
                        if (smileUniCodeStr.length > 9 && !KOStringUtil.getInstance().isNull(smileUniCodeStr[9])) {
                            JSONObject jsonObject = new JSONObject(smileUniCodeStr[9]);
                            String cartype = "";
                            if (jsonObject.has("cartype")) {
                                cartype = jsonObject.getString("cartype");
                            }
                            // For the logged-in user's own entry (field 2 equals their id, or
                            // ChatroomUtil.isRealUserToStealth matches field 6), an extra link is
                            // added, built from field 2 plus ConstantUtil.KEY_MYCAR and labelled
                            // 【停车】.
                            if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid))) {
                                if ("1".equals(cartype)) {
                                    getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "</font>" + smileUniCodeStr[7] + "<font color='#80bfff'><a href='" + smileUniCodeStr[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a></font>" + "1<chatcommon_img src='" + smileUniCodeStr[8] + "'/>";
                                } else if ("2".equals(cartype)) {
                                    getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "</font>" + smileUniCodeStr[7] + "<font color='#80bfff'><a href='" + smileUniCodeStr[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a></font>";
                                }
                            } else {
                                if ("1".equals(cartype)) {
                                    getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "</font>" + smileUniCodeStr[7] + "1<chatcommon_img src='" + smileUniCodeStr[8] + "'/>";
                                } else if ("2".equals(cartype)) {
                                    getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "</font>" + smileUniCodeStr[7];
                                }
                            }
                        } else {
                            getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "</font>进入房间。1<chatcommon_img src='" + smileUniCodeStr[8] + "'/>";
                        }
                    } else {
                        getpublicmsg = ChatroomUtil.addLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "进入房间";
                    }
                } else if ("17".equals(smileUniCodeStr[0]) || "9917".equals(smileUniCodeStr[0])) {
                    // istem "1" makes this entity a candidate for the second-to-last pruning in
                    // setPublicMessageList. Text is produced only when fields 3, 4 and 5 are "0",
                    // "1" and "0"; otherwise the entity is null.
                    istem = "1";
                    if ("9917".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    if ("0".equals(smileUniCodeStr[3]) && ("1".equals(smileUniCodeStr[4]) && "0".equals(smileUniCodeStr[5]))) {
                        getpublicmsg = "<font color='#80bfff'>" + smileUniCodeStr[1] + "</font>进入房间";
                    }
                } else if ("16".equals(smileUniCodeStr[0]) || "9916".equals(smileUniCodeStr[0])) {
                    if ("9916".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // Field 7 selects the level kind. "1" passes fields 8 and 5 to
                    // getChatShineLevel for the user in fields 1-6. "2" and "3" use field 8 for
                    // the user in fields 9-14. Any other value gives no text.
                    if ("1".equals(smileUniCodeStr[7])) {
                        Log.d("getPublicMessage", "getPublicMessage: 12");
                        String constellatory = ChatroomUtil.getChatShineLevel(smileUniCodeStr[8], smileUniCodeStr[5], false);
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>财富等级升为" + constellatory;
                            } else {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>财富等级升为" + constellatory;
                            }
                        } else {
                            getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>财富等级升为" + constellatory;
                        }
                    } else if ("2".equals(smileUniCodeStr[7])) {
                        String rankLevel = ChatroomUtil.getTalentLevel(smileUniCodeStr[8], false);
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(smileUniCodeStr[10]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[14], mLoginEntity.userid)) {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>才艺等级升为" + rankLevel;
                            } else {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>才艺等级升为" + rankLevel;
                            }
                        } else {
                            getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>才艺等级升为" + rankLevel;
                        }
                    } else if ("3".equals(smileUniCodeStr[7])) {
                        // Field 8 is parsed as an index into
                        // LevelManageLogic.EXPERIENCELEVELIMAGE. A non-numeric or out-of-range
                        // value throws, the exception is caught, and because no text was assigned
                        // yet the message is dropped.
                        String img = "1<chatcommon_img src='" + LevelManageLogic.EXPERIENCELEVELIMAGE[Integer.parseInt(smileUniCodeStr[8])] + "'/>";
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(smileUniCodeStr[10])) {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>经验升级为" + img;
                            } else {
                                getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>经验升级为" + img;
                            }
                        } else {
                            getpublicmsg = "恭喜<font color='#80bfff'><a href='" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "@userid" + smileUniCodeStr[13] + "@userid" + smileUniCodeStr[14] + "'>" + smileUniCodeStr[9] + "</a></font>经验升级为" + img;
                        }
                    }
                } else if ("15".equals(smileUniCodeStr[0]) || "9915".equals(smileUniCodeStr[0])) {
                    if ("9915".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // Balloon rows get 1 dp of vertical padding.
                    topAndBottomPadding = DipUtils.dip2px(mActivity, 1f);
                    if (smileUniCodeStr.length >= 9) {
                        // Field 8 picks the balloon image and is clamped so that values above 9
                        // use index 9; for example, 12 becomes 9.
                        int balloonIndex = Integer.parseInt(smileUniCodeStr[8]);
                        if (balloonIndex >= 9) {
                            balloonIndex = 9;
                        }
                        // A fixed chatcommon_img tag is stripped from field 7 before fresh balloon
                        // tags are appended, so the tags do not pile up.
                        smileUniCodeStr[7] = smileUniCodeStr[7].replaceAll("1<chatcommon_img src='2130837870'/>", "");
                        try {
                            // Field 9 is the number of tags to append; for example, 3 appends
                            // three copies. When field 9 is missing (exactly nine fields) or is
                            // not a number, the catch below appends a single tag.
                            int balloonCount = Integer.parseInt(smileUniCodeStr[9]);
                            for (int i = 0; i < balloonCount; i++) {
                                smileUniCodeStr[7] = smileUniCodeStr[7] + "1<chatcommon_img src='" + UyiBalloonLogic.POPULARBALLOON[balloonIndex] + "'/>";
                            }
                        } catch (Exception e) {
                            // without a usable count a single balloon icon is shown
                            smileUniCodeStr[7] = smileUniCodeStr[7] + "1<chatcommon_img src='" + UyiBalloonLogic.POPULARBALLOON[balloonIndex] + "'/>";
                        }
                    }
                    // istem stays "0" only for the logged-in user's own message, matched on field
                    // 2 or by the stealth check on field 6. Other senders, and every message when
                    // nobody is logged in, get istem "1" and become pruning candidates.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]);
                        } else {
                            getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]);
                            istem = "1";
                        }
                    } else {
                        getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]);
                        istem = "1";
                    }
                } else if ("13".equals(smileUniCodeStr[0]) || "9913".equals(smileUniCodeStr[0])) {
                    if ("9913".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            // The sender block is fields 1-6. The message text depends on the
                            // field count: 12 or more uses field 11 Base64-decoded, exactly 11
                            // uses field 10, and fewer uses field 7 wrapped in #ddbc07.
                            getpublicmsg = smileUniCodeStr.length >= 11 ? smileUniCodeStr.length >= 12 ? ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, new String(Base64.decode(smileUniCodeStr[11], Base64.DEFAULT))) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[10]) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]) + "</font>";
                        } else {
                            getpublicmsg = smileUniCodeStr.length >= 11 ? smileUniCodeStr.length >= 12 ? ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, new String(Base64.decode(smileUniCodeStr[11], Base64.DEFAULT))) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[10]) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]) + "</font>";
                        }
                    } else {
                        getpublicmsg = smileUniCodeStr.length >= 11 ? smileUniCodeStr.length >= 12 ? ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, new String(Base64.decode(smileUniCodeStr[11], Base64.DEFAULT))) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[10]) : ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font><font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[7]) + "</font>";
                    }
                } else if ("11".equals(smileUniCodeStr[0]) || "9911".equals(smileUniCodeStr[0]) || "12".equals(smileUniCodeStr[0]) || "9912".equals(smileUniCodeStr[0])) {
                    if ("9911".equals(smileUniCodeStr[0]) || "9912".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // Shows the user in fields 7-12 first, then 被, then the user in fields 1-6,
                    // followed by field 13 passed through SwitcheSpan.getTextStr.
                    getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>被" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>" + SwitcheSpan.getTextStr(mActivity, smileUniCodeStr[13]);
                } else if ("9".equals(smileUniCodeStr[0]) || "999".equals(smileUniCodeStr[0])) {
                    if ("999".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    if (smileUniCodeStr.length > 2) {
                        // With more than two fields, the link target starts with
                        // "9@userid9@userid" and then repeats fields 2 onward, each followed by
                        // "@userid"; code 999 is also written as 9 in the target. When field 30 is
                        // present it is Base64-decoded and replaces field 1 as the text.
                        String ipad = "9@userid9@userid";
                        for (int i = 2; i < smileUniCodeStr.length; i++) {
                            ipad = ipad + smileUniCodeStr[i] + "@userid";
                        }
                        String ipamsg = smileUniCodeStr[1];
                        if (smileUniCodeStr.length >= 31) {
                            byte[] bytes = Base64.decode(smileUniCodeStr[30], Base64.DEFAULT);
                            ipamsg = new String(bytes);
                        }
                        if (!TextUtils.isEmpty(ipamsg)) {
                            if (ipamsg.contains("#333333")) {
                                ipamsg = ipamsg.replace("#333333", "#ffffff");
                            }
                        }
                        // Field 16 decides how "[img]" in the text is replaced using field 17: "3"
                        // uses the experience level, "2" the talent level, and "1" the user level.
                        // "0", "4", "5" and "6" keep the text unchanged. Any other value leaves
                        // the text empty and drops the message, and fewer than 17 fields gives the
                        // plain link.
                        if (smileUniCodeStr.length >= 17) {
                            if ("3".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg.replace("[img]", ChatroomUtil.getExperienceLevel(smileUniCodeStr[17])) + "</a>";
                            } else if ("2".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg.replace("[img]", ChatroomUtil.getTalentLevel(smileUniCodeStr[17], false)) + "</a>";
                            } else if ("1".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg.replace("[img]", ChatroomUtil.getUserLevel(null, smileUniCodeStr[17], null, false)) + "</a>";
                            } else if ("4".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg + "</a>";
                            } else if ("5".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg + "</a>";
                            } else if ("6".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg + "</a>";
                            } else if ("0".equals(smileUniCodeStr[16])) {
                                getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg + "</a>";
                            }
                        } else {
                            getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;<a href='" + ipad + "'>" + ipamsg + "</a>";
                        }
                    } else {
                        getpublicmsg = "1<chatcommon_img src='2131232747'/>&nbsp;" + smileUniCodeStr[1];
                    }
                } else if ("5".equals(smileUniCodeStr[0]) || "995".equals(smileUniCodeStr[0])) {
                    if ("995".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    String sgiftvalue = "";
                    String rgstr = "";
                    // The gift count is field 13, overridden by field 16 when there are more than
                    // 16 fields. A non-numeric count throws, so the message is dropped.
                    int giftnum = Integer.parseInt(smileUniCodeStr[13]);
                    if (smileUniCodeStr.length > 16) {
                        giftnum = Integer.parseInt(smileUniCodeStr[16]);
                    }
                    // Gift details come from UyiRequestGiftList.getGiftList(), keyed by field 14.
                    // sgifttype "14" and "15" use ChatroomUtil.setSGiftDrawableSource; other gifts
                    // use setGiftDrawableSource with the count, image url and room setting.
                    GoodsListRsEntity mGoodsListRsEntity = UyiRequestGiftList.getGiftList().get(smileUniCodeStr[14]);
                    if ("14".equals(mGoodsListRsEntity.sgifttype)) {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(mGoodsListRsEntity.sgifttype)) {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
                    } else {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setGiftDrawableSource(giftnum, mGoodsListRsEntity.purl, mRoomSettingStatus);
                    }
                    // Combo badge: field 15 is split on "@zz" and its second part is parsed as the
                    // combo count. The badge appears only when isCaromModel is true,
                    // mRoomSettingStatus is "0" and the count is above zero. Example: "x@zz3"
                    // gives 连击×3, while "x@zzq" fails to parse, stays 0 and shows no badge.
                    if (isCaromModel) {
                        String[] bgstr = smileUniCodeStr[15].split("@zz", -1);
                        if (bgstr.length > 1 && "0".equals(mRoomSettingStatus)) {
                            int cvip = 0;
                            try {
                                cvip = Integer.parseInt(bgstr[1]);
                            } catch (Exception e) {
                            }
                            if (cvip > 0) {
                                rgstr = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 16f) + "' color='#ff7fff'>连击×" + cvip + "</font_1>";
                            }
                        }
                    }
                    // The sender is fields 1-6 and the receiver fields 7-12, each coloured through
                    // setGuardianNickNameColorForPhoneRoom, followed by the gift text and any
                    // combo badge.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(smileUniCodeStr[2]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(smileUniCodeStr[8]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[12], mLoginEntity.userid)) {
                                getpublicmsg = "" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + sgiftvalue + rgstr;
                            } else {
                                getpublicmsg = "" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + sgiftvalue + rgstr;
                            }
                        } else {
                            getpublicmsg = "" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + sgiftvalue + rgstr;
                        }
                    } else {
                        getpublicmsg = "" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + sgiftvalue + rgstr;
                    }
                } else if ("4".equals(smileUniCodeStr[0]) || "994".equals(smileUniCodeStr[0])) {
                    // Follows the type 5 rules, except that the combo badge is 18 dp in #f748fd
                    // instead of 16 dp in #ff7fff.
                    if ("994".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    String sgiftvalue = "";
                    String rgstr = "";
                    int giftnum = Integer.parseInt(smileUniCodeStr[13]);
                    if (smileUniCodeStr.length > 16) {
                        giftnum = Integer.parseInt(smileUniCodeStr[16]);
                    }
                    GoodsListRsEntity mGoodsListRsEntity = UyiRequestGiftList.getGiftList().get(smileUniCodeStr[14]);
                    if ("14".equals(mGoodsListRsEntity.sgifttype)) {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(mGoodsListRsEntity.sgifttype)) {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
                    } else {
                        sgiftvalue = giftnum + "个" + mGoodsListRsEntity.pname + " " + ChatroomUtil.setGiftDrawableSource(giftnum, mGoodsListRsEntity.purl, mRoomSettingStatus);
                    }
                    if (isCaromModel) {
                        String[] bgstr = smileUniCodeStr[15].split("@zz", -1);
                        if (bgstr.length > 1 && "0".equals(mRoomSettingStatus)) {
                            int cvip = 0;
                            try {
                                cvip = Integer.parseInt(bgstr[1]);
                            } catch (Exception e) {
                            }
                            if (cvip > 0) {
                                rgstr = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 18f) + "' color='#f748fd'>连击×" + cvip + "</font_1>";
                            }
                        }
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(smileUniCodeStr[2]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(smileUniCodeStr[8]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[12], mLoginEntity.userid)) {
                                getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font>" + sgiftvalue + rgstr;
                            } else {
                                getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font>" + sgiftvalue + rgstr;
                            }
                        } else {
                            getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</a></font>" + sgiftvalue + rgstr;
                        }
                    } else {
                        getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>送给" + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + sgiftvalue + rgstr;
                    }
                } else if ("3".equals(smileUniCodeStr[0]) || "993".equals(smileUniCodeStr[0])) {
                    if ("993".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // A message from the user in fields 1-6 addressed to the user in fields 7-12.
                    // Field 13 is filtered by SensitiveWordsUtils with "*" and then passed to
                    // SwitcheSpan.getTextStr. When the logged-in user is the receiver, the
                    // receiver appears as plain #80bfff text without a link or level image; when
                    // they are the sender, the sender appears without a link or level image.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(smileUniCodeStr[2]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(smileUniCodeStr[8]) && !ChatroomUtil.isRealUserToStealth(smileUniCodeStr[12], mLoginEntity.userid)) {
                                getpublicmsg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + " 对 " + ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[8], smileUniCodeStr[9], smileUniCodeStr[10], smileUniCodeStr[11], smileUniCodeStr[12]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[13], "*"));
                            } else {
                                getpublicmsg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + " 对 " + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<font color='#80bfff'>" + smileUniCodeStr[7] + "</font>说:" + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[13], "*"));
                            }
                        } else {
                            getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + smileUniCodeStr[1] + "</font>对" + ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[8], smileUniCodeStr[9], smileUniCodeStr[10], smileUniCodeStr[11], smileUniCodeStr[12]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[13], "*"));
                        }
                    } else {
                        getpublicmsg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "对  " + ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[8], smileUniCodeStr[9], smileUniCodeStr[10], smileUniCodeStr[11], smileUniCodeStr[12]) + ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[11], smileUniCodeStr[12], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[7] + "@userid" + smileUniCodeStr[8] + "@userid" + smileUniCodeStr[9] + "@userid" + smileUniCodeStr[10] + "@userid" + smileUniCodeStr[11] + "@userid" + smileUniCodeStr[12] + "'>" + smileUniCodeStr[7] + "</font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[13], "*"));
                    }
                } else if ("0".equals(smileUniCodeStr[0]) || "990".equals(smileUniCodeStr[0])) {
                    if ("990".equals(smileUniCodeStr[0])) {
                        getislocalmsg = "2";
                    }
                    // A chat line for the user in fields 1-6: the level image from
                    // addCarryLevelImage, the nickname colour, the link, the role identity, and
                    // then field 7 filtered with "*".
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(smileUniCodeStr[2]) || ChatroomUtil.isRealUserToStealth(smileUniCodeStr[6], mLoginEntity.userid)) {
                            String musicImg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]);
                            String lev = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid);
                            getpublicmsg = musicImg + lev + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[7], "*"));
                        } else {
                            String musicImg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]);
                            String lev = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid);
                            getpublicmsg = musicImg + lev + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[7], "*"));
                        }
                    } else {
                        String musicImg = ChatroomUtil.addCarryLevelImage(mChatroomRs, smileUniCodeStr[2], smileUniCodeStr[3], smileUniCodeStr[4], smileUniCodeStr[5], smileUniCodeStr[6]);
                        String lev = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid);
                        getpublicmsg = musicImg + lev + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(smileUniCodeStr[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, SensitiveWordsUtils.getInstant(mActivity).filterSensitiveWord(smileUniCodeStr[7], "*"));
                    }
                } else if ("35".equals(smileUniCodeStr[0]) || "9935".equals(smileUniCodeStr[0])) {
                    // Needs at least eight fields with non-empty fields 1 and 7. Field 7 is
                    // appended raw after the user link, with "#333333" replaced. Unlike most
                    // 99-prefixed codes here, 9935 leaves islocalmsg at "1".
                    if (smileUniCodeStr.length >= 8 && !TextUtils.isEmpty(smileUniCodeStr[1]) && !TextUtils.isEmpty(smileUniCodeStr[7])) {
                        if (smileUniCodeStr[7].contains("#333333")) {
                            smileUniCodeStr[7] = smileUniCodeStr[7].replaceAll("#333333", "#ffffff");
                        }
                        getpublicmsg = ChatroomUtil.setGuardianNickNameColorForPhoneRoom(smileUniCodeStr[5], smileUniCodeStr[6], mChatroomRs.roomid) + "<a href='" + smileUniCodeStr[1] + "@userid" + smileUniCodeStr[2] + "@userid" + smileUniCodeStr[3] + "@userid" + smileUniCodeStr[4] + "@userid" + smileUniCodeStr[5] + "@userid" + smileUniCodeStr[6] + "'>" + smileUniCodeStr[1] + "</a></font>" + smileUniCodeStr[7];
                    }
                } else if ("53".equals(smileUniCodeStr[0])) {
                    // Field 1 goes through getUidFromBase64 and is parsed as JSON. Its
                    // publicandroid value becomes the text after the "#333333" swap; a missing key
                    // gives empty text and no entity.
                    JSONObject jsonObject = new JSONObject(CommonData.getUidFromBase64(smileUniCodeStr[1]));
                    String str = "";
                    if (jsonObject.has("publicandroid")) {
                        str = jsonObject.getString("publicandroid");
                    }
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains("#333333")) {
                            str = str.replace("#333333", "#ffffff");
                        }
                    }
                    getpublicmsg = str;
                } else if ("-1".equals(smileUniCodeStr[0])) {
                    // Field 1 is used unchanged as the text.
                    getpublicmsg = "" + smileUniCodeStr[1];
                }
            }
            // message background from the sender's level, guardian identity and shine level
            int level = Integer.parseInt(smileUniCodeStr[4]);
            // Field 4 is parsed as the sender's level: 36-45 gives "2", 51 and above gives "3",
            // and anything else, including 46-50, gives "1". A non-numeric field 4 throws only
            // after the text is built, so the entity is still created, with msgbg taken from
            // bgLevel "0".
            if (level >= 36 && level < 46) {
                bgLevel = "2";
            } else if (level >= 51) {
                bgLevel = "3";
            } else {
                bgLevel = "1";
            }
            // A non-empty protect identity from field 5 raises "1" to "2" but leaves "3"
            // unchanged.
            if (!TextUtils.isEmpty(ChatroomUtil.getProtectIdentity(mChatroomRs, smileUniCodeStr[5])) && !"3".equals(bgLevel)) {
                bgLevel = "2";
            }
            // msgbg stays "2" only when field 5, split on "@@", has at least eight parts and part
            // 7 has a shine drawable and bgLevel is not "3"; otherwise msgbg takes bgLevel.
            // Example: level 20 with no protect identity and field 5 "a@@b" gives msgbg "1", while
            // level 55 gives "3".
            String[] shineInfo = smileUniCodeStr[5].split("@@", -1);
            if (shineInfo.length < 8 || ChatroomUtil.getShineLevelDrawableID(shineInfo[7]) == -1 || "3".equals(bgLevel)) {
                msgbg = bgLevel;
            }
        } catch (Exception e) {
            // Any failure, whether in a branch or in the background step, lands here, and msgbg
            // falls back to whatever value bgLevel had reached.
            e.printStackTrace();
            msgbg = bgLevel;
        }
        PublicMessageEntity mEntity = null;
        // Only non-empty text yields an entity. Both callers check for null before queueing, so
        // messages that render to nothing do not reach the display queue.
        if (!TextUtils.isEmpty(getpublicmsg)) {
            mEntity = new PublicMessageEntity();
            mEntity.messageindex = messageindex;
            mEntity.islocalmsg = getislocalmsg;
            mEntity.istem = istem;
            mEntity.msgbg = msgbg;
            mEntity.topAndBottomPadding = topAndBottomPadding;
            mEntity.message = getpublicmsg;
        }

        return mEntity;
    }

    /**
     * Contract the view implements: it supplies its host Activity, redraws on nodifyChatView after
     * the list swap, and receives forwarded touch and page-visibility calls.
     */
    public interface IPublicChatPresenter {
        void onClick(View v);

        Activity getContainerActivity();

        void nodifyChatView();

        void setIsInCurrentPage(boolean isCurrentPage);

        void dispatchTouchEvent(MotionEvent ev);
    }
}
