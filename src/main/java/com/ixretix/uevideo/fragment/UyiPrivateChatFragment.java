/*
 * Turns raw private chat-room messages, which are strings whose fields are separated by "@userid",
 * into colored HTML-style rows and shows them in a scrolling list. setPrivateMessageList drains
 * the caller's queue into mPrivateQueue, which keeps the last 100 raw strings, and parses each
 * string with getPrivateMessage into mPrivateChangeQueue, which keeps the last 100 rows. A Timer
 * checks that queue every mloopTime milliseconds and posts code 1 to a main-looper Handler, which
 * replaces the adapter's list with the queue's contents and scrolls to the end. Touch and scroll
 * events set isBrowseMessage so that these refreshes are held back while the user reads, and code
 * 3, sent one second after scrolling stops, forces a refresh. The file also switches day and night
 * colors, pads the list above the soft keyboard, and answers connection requests through a dialog
 * and an HTTP call.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomMessageAdapter;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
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
import com.ixretix.uevideo.http.entity.RoomMircRq;
import com.ixretix.uevideo.http.entity.RoomMircRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.MessageListView;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

/**
 * 聊天室私聊消息界面
 */

public class UyiPrivateChatFragment extends Fragment {

    /**
     * Assigned only in onCreateView, so the handler's refresh code, which scrolls this view,
     * expects the view to exist by the time a refresh arrives.
     */
    private MessageListView mPrivateListView;

    /**
     * Built in onCreate on the activity's main looper, and handles only codes 1 and 3; any other
     * code falls to default and is ignored.
     */
    private Handler mUIHandler;

    /**
     * The same list object is handed to mPrivateAdapter, so the adapter shows whatever this list
     * holds; each refresh empties it and refills it from mPrivateChangeQueue instead of appending.
     */
    private ArrayList<PublicMessageEntity> mPrivateMessageList = new ArrayList<PublicMessageEntity>();
    /**
     * Raw incoming strings in arrival order, trimmed to the newest 100 by setPrivateMessageList;
     * cancleMessage rebuilds the parsed rows from this queue.
     */
    private LinkedBlockingQueue<String> mPrivateQueue = new LinkedBlockingQueue<String>();
    /**
     * Parsed rows waiting to be shown, also trimmed to 100; strings that parse to null are never
     * added, so it can hold fewer entries than mPrivateQueue.
     */
    private LinkedBlockingQueue<PublicMessageEntity> mPrivateChangeQueue = new LinkedBlockingQueue<>();
    private ChatroomMessageAdapter mPrivateAdapter;

    private Activity mActivity;

    /**
     * Replaced by a new Timer each time setPrivateChatLoopTime runs, and cancelled in onDestroy.
     */
    private Timer loopTimer = new Timer();
    /**
     * The day-mode values of these two colors are also the literal strings that changeLookModel
     * and getPrivateMessage search for when they recolor message markup.
     */
    private String textColor = "#333333";
    private String textColorTwo = "#2e8ae5";

    /**
     * True while the user touches or scrolls the list; code 1 skips the refresh while it is set,
     * and only code 3 clears it.
     */
    private boolean isBrowseMessage = false;
    /**
     * Set through setIsCanRefreshListView; while it is false, code 1 leaves the list as it is and
     * the rows wait in mPrivateChangeQueue.
     */
    private boolean isInCurrentPage = true;
    /**
     * When false, setPrivateMessageList returns at once and takes nothing from the caller's queue,
     * so those strings stay with the caller.
     */
    private boolean isShowMessage = true;

    /**
     * Set after setPrivateMessageList adds messages; the next timer tick posts a refresh without
     * comparing rows and then clears the flag.
     */
    private boolean isNewMessage = false;

    /**
     * Timer period in milliseconds; Timer.schedule rejects a period of zero or less with
     * IllegalArgumentException.
     */
    private int mloopTime = 300;

    /**
     * Look-mode value read from the "key_look_model" preference and passed to LookModelUtil for
     * every day/night check.
     */
    private String lookModel;

    public boolean isShowMessage() {
        return isShowMessage;
    }

    public void setShowMessage(boolean showMessage) {
        isShowMessage = showMessage;
    }

    /**
     * Reads the look mode, picks the colors, creates the UI handler, and starts the polling timer;
     * the colors must be chosen before the timer runs so that rows parsed later already carry the
     * right colors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the handler, the parser, the dialogs and the dip conversions all need a
        // Context.
        mActivity = getActivity();
        myDialog = new MyDialog();
        lookModel = new SharePreferenceSave(mActivity).getParameterSharePreference("key_look_model");
        // Night style switches both colors before any message is parsed, so rows built from then
        // on use the night values directly.
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            textColor = "#ffffff";
            textColorTwo = "#80bfff";
        }
        // Using the main looper lets the Timer thread and the HTTP callback hand list changes to
        // the UI thread by sending messages.
        mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 is the regular refresh from the timer or cancleMessage, applied only
                    // when the adapter exists, this page is current and the user is not browsing;
                    // otherwise it is dropped and a later refresh picks up the queued rows.
                    case 1:
                        if (mPrivateAdapter != null) {
                            if (isInCurrentPage) {
                                if (!isBrowseMessage) {
                                    // Passing the list to its own removeAll empties it, and the
                                    // whole change queue is then copied in, so the shown rows
                                    // mirror the queue (at most 100) rather than growing without
                                    // limit.
                                    mPrivateMessageList.removeAll(mPrivateMessageList);
                                    mPrivateMessageList.addAll(mPrivateChangeQueue);
                                    mPrivateAdapter.notifyDataSetChanged();
                                    // Posted to the view so that it runs after the adapter change
                                    // has been laid out; a selection equal to the count brings the
                                    // last row into view.
                                    mPrivateListView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPrivateListView.setSelection(mPrivateAdapter.getCount());
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    // Code 3 is the forced refresh from endScrollListView, one second after the
                    // last scroll or touch release, or sent at once by
                    // setIsCanRefreshListView(true); it ends browsing and, unlike code 1, ignores
                    // isInCurrentPage.
                    case 3:
                        isBrowseMessage = false;
                        mPrivateMessageList.removeAll(mPrivateMessageList);
                        mPrivateMessageList.addAll(mPrivateChangeQueue);
                        mPrivateAdapter.notifyDataSetChanged();
                        mPrivateListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mPrivateListView.setSelection(mPrivateAdapter.getCount());
                            }
                        });

                        break;
                    default:
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing in the base class.
                return false;
            }
        });
        // Starts polling with the default period of 300 ms; a later call to setPrivateChatLoopTime
        // replaces this timer.
        setPrivateChatLoopTime(mloopTime);
    }

    /**
     * Passed to the adapter and told about touch releases in dispatchTouchEvent; it stays null
     * when the no-argument constructor is used.
     */
    private CollectURLNameCallBack mCallBack;
    private ChatroomTabsLogic mChatroomTabsLogic;
    /**
     * Reloaded from the database in onResume; the parser compares its userid with the sender and
     * target fields to decide whether, and how, a message is shown to this user.
     */
    private LoginEntity mLoginEntity;

    /**
     * Supplies roomid and room data to the ChatroomUtil helpers that build nickname, guardian and
     * level markup.
     */
    private ChatroomRsEntity mChatroomRs;

    /**
     * Hosting code supplies the collaborators here; these fields are set nowhere else except
     * mLoginEntity, which onResume reloads.
     */
    public UyiPrivateChatFragment(ChatroomTabsLogic mChatroomTabsLogic, LoginEntity mLoginEntity, ChatroomRsEntity mChatroomRs, CollectURLNameCallBack mCallBack) {
        this.mChatroomTabsLogic = mChatroomTabsLogic;
        this.mLoginEntity = mLoginEntity;
        this.mChatroomRs = mChatroomRs;
        this.mCallBack = mCallBack;
    }

    /**
     * Leaves mCallBack, mChatroomTabsLogic and mChatroomRs null; only mLoginEntity is filled
     * later, by onResume.
     */
    public UyiPrivateChatFragment() {
    }

    /**
     * Inflates the list, attaches the adapter and scroll handling, and links the list's bottom
     * padding to the size of an activity-level layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.chatroom_message_list, null);
        mPrivateListView = (MessageListView) contentView.findViewById(R.id.message_listview);
        // The adapter is created once and kept across view recreation, always bound to the same
        // mPrivateMessageList; the "0" argument is passed on as it is.
        if (mPrivateAdapter == null) {
            mPrivateAdapter = new ChatroomMessageAdapter(mActivity, mPrivateMessageList, mCallBack, "0");
        }
        mPrivateListView.setAdapter(mPrivateAdapter);

        // Fling and touch scroll count as browsing and hold refreshes back; idle schedules code 3
        // one second later, so new rows do not move the list while the user is reading it.
        mPrivateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        startScrollListView();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        endScrollListView();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        startScrollListView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // When the activity layout changes height, as it does when a soft keyboard opens, the
        // list's bottom padding grows by the same amount so the last rows stay visible above it.
        if (mActivity != null) {
            releate_message_layout = (LinearLayout) mActivity.findViewById(R.id.releate_message_layout);
            if (releate_message_layout != null) {
                releate_message_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (view.getId() == releate_message_layout.getId()) {
                            // Keyboard height is the layout height minus 48dp; for example, at a
                            // density of 2 a height of 700px gives 700 - 96 = 604px. Any value
                            // under 10 counts as no keyboard.
                            int keyBoardHeight = releate_message_layout.getHeight() - DipUtils.dip2px(mActivity, 48);
                            int defaultPadding = DipUtils.dip2px(mActivity, 8);
                            // The target bottom padding is 56dp plus the keyboard height, or just
                            // 56dp when no keyboard is counted.
                            if (mPrivateListView.getPaddingBottom() == DipUtils.dip2px(mActivity, 56) + (keyBoardHeight < 10 ? 0 : keyBoardHeight)) {
                                return;// the same padding set again would undo the list's selection
                            }
                            // Left and top padding are 8dp and right padding is 85dp in both
                            // cases; only the bottom padding depends on the keyboard.
                            if (keyBoardHeight < 10) {
                                mPrivateListView.setPadding(defaultPadding, defaultPadding, DipUtils.dip2px(mActivity, 85), DipUtils.dip2px(mActivity, 56));
                            } else {
                                mPrivateListView.setPadding(defaultPadding, defaultPadding, DipUtils.dip2px(mActivity, 85), DipUtils.dip2px(mActivity, 56) + keyBoardHeight);
                            }
                        }

                    }
                });
            }
        }
        return contentView;
    }

    /**
     * Found in onCreateView through the activity; it stays null if the activity has no such view,
     * and then no padding listener is added.
     */
    private LinearLayout releate_message_layout;

    /**
     * Reloads the login before the superclass call so that messages parsed after resuming, for
     * example after a login, are compared with the current userid.
     */
    @Override
    public void onResume() {
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        super.onResume();
    }

    /**
     * 更换模式
     */
    public UyiPrivateChatFragment changeLookModel(String lookModel) {
        // Stores the new mode, recolors the rows already in the list by replacing the four literal
        // color strings, and refreshes; it returns this so calls can be chained. Rows that are
        // only in mPrivateChangeQueue and not yet copied to the list are not rewritten here.
        this.lookModel = lookModel;
        if (mPrivateAdapter != null && mPrivateMessageList != null) {
            mPrivateAdapter.changeLookModel(lookModel);
            Iterator<PublicMessageEntity> it = mPrivateMessageList.iterator();
            if (it != null) {
                while (it.hasNext()) {
                    PublicMessageEntity mgeEntity = it.next();
                    // The colors are assigned inside the loop, so with an empty list textColor and
                    // textColorTwo keep their old values even though lookModel has changed.
                    if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                        textColor = "#ffffff";
                        textColorTwo = "#80bfff";
                        // replaceAll takes a regex, but these color strings hold no special
                        // characters, so "<font color='#333333'>" simply becomes "<font
                        // color='#ffffff'>".
                        mgeEntity.message = mgeEntity.message.replaceAll("#333333", textColor);
                        mgeEntity.message = mgeEntity.message.replaceAll("#2e8ae5", textColorTwo);
                    } else {
                        textColor = "#333333";
                        textColorTwo = "#2e8ae5";
                        mgeEntity.message = mgeEntity.message.replaceAll("#ffffff", textColor);
                        mgeEntity.message = mgeEntity.message.replaceAll("#80bfff", textColorTwo);
                    }
                }
            }
            mPrivateAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 向handler传递消息
     */
    public void setHandlerMessage(int taskId, Object object, long delayMillis) {
        // Builds a new Message with the given code and object and sends it after the delay;
        // setIsCanRefreshListView uses it with code 3 and a delay of 0.
        Message msg = new Message();
        msg.what = taskId;
        msg.obj = object;
        mUIHandler.sendMessageDelayed(msg, delayMillis);
    }

    private void postPublicChatMsgToUI() {
        // Sends code 1; the timer thread and cancleMessage both call it, and the handler then
        // applies its own current-page and browsing checks.
        Message msg = mUIHandler.obtainMessage();
        msg.what = 1;
        mUIHandler.sendMessage(msg);
    }

    /**
     * 设置私聊消息显示速度
     */
    public void setPrivateChatLoopTime(int loopTime) {
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new one
        // runs its first check at once and then every loopTime milliseconds.
        this.mloopTime = loopTime;
        //从新设置定时器时间
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any exception in a tick is swallowed, because an exception that escapes a
                // TimerTask ends the Timer's thread and all later ticks.
                try {
                    // A refresh is posted only when the queue has rows and one of three cases
                    // holds: the list is empty, the new-message flag is set, or the newest queued
                    // row's text differs from the last row shown.
                    if (mPrivateMessageList != null && mPrivateChangeQueue != null) {
                        if (mPrivateChangeQueue.size() > 0) {
                            if (mPrivateMessageList.size() > 0) {
                                if (isNewMessage) {
                                    postPublicChatMsgToUI();
                                    isNewMessage = false;
                                } else {
                                    //最新消息与已显示的最后一条不同时才刷新
                                    PublicMessageEntity prientitynew = null;
                                    // LinkedBlockingQueue offers no way to read its tail, so the
                                    // loop walks to the end. For example, with queue [A, B, C] and
                                    // B shown last, C differs from B and a refresh is posted.
                                    Iterator<PublicMessageEntity> itnew = mPrivateChangeQueue.iterator();
                                    while (itnew.hasNext()) {
                                        prientitynew = itnew.next();
                                    }

                                    PublicMessageEntity prientitylast = mPrivateMessageList.get(mPrivateMessageList.size() - 1);
                                    if (prientitynew != null && !TextUtils.isEmpty(prientitynew.message) && !prientitynew.message.equals(prientitylast.message)) {
                                        postPublicChatMsgToUI();
                                    }
                                }
                            } else {
                                postPublicChatMsgToUI();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, 0, mloopTime);
    }

    /**
     * 设置是否处于当前页面，是则刷新列表
     */
    public void setIsCanRefreshListView(boolean refresh) {
        // Passing true also sends code 3 at once, so returning to the page clears browsing and
        // shows everything queued while the page was away.
        this.isInCurrentPage = refresh;
        if (refresh) {
            setHandlerMessage(3, null, 0);
        }
    }

    /**
     * 返回私聊消息Queue更新数据
     */
    public LinkedBlockingQueue<String> getOriginalPrivateMessageQueue() {
        // Returns the live queue rather than a copy, so callers read, and can change, the same raw
        // history that cancleMessage searches.
        return mPrivateQueue;
    }

    /**
     * Guard against re-entry, so a call made while a run is in progress returns at once instead of
     * draining the same queue twice.
     */
    private boolean isRunPrivateMessageList = false;

    /**
     * 更新私聊消息记录
     */
    public void setPrivateMessageList(LinkedBlockingQueue<String> messageprivatelist) {
        // Moves every string from the caller's queue into the raw history, parses each into a row,
        // trims both queues, and flags new messages for the timer.
        if (isRunPrivateMessageList || !isShowMessage) {
            return;
        }
        // The check above guarantees the flag was false, so this sets it to true for the duration
        // of the run.
        isRunPrivateMessageList = !isRunPrivateMessageList;
        if (messageprivatelist != null && messageprivatelist.size() > 0) {
            // The size is read before the loop, so strings added by another thread during the loop
            // are left for the call at the end.
            int messagesize = messageprivatelist.size();
            //将所有消息加入列表
            for (int i = 0; i < messagesize; i++) {
                String mm = messageprivatelist.poll();
                mPrivateQueue.add(mm);
                PublicMessageEntity pEntity = getPrivateMessage(mm);
                if (pEntity != null) {
                    mPrivateChangeQueue.add(pEntity);
                }
            }

            // The oldest strings are removed first. For example, 95 stored plus 10 new makes 105,
            // so the 5 oldest are dropped, leaving 100.
            int currentSize = mPrivateQueue.size();
            if (currentSize > 100) {
                for (int i = 0; i < (currentSize - 100); i++) {
                    mPrivateQueue.remove();
                }
            }

            currentSize = mPrivateChangeQueue.size();
            if (currentSize > 100) {
                for (int i = 0; i < (currentSize - 100); i++) {
                    mPrivateChangeQueue.remove();
                }
            }

            isNewMessage = true;
        }
        // After the guard is cleared, the method calls itself again if the caller's queue received
        // more strings during the run.
        isRunPrivateMessageList = false;
        if (messageprivatelist != null && messageprivatelist.size() > 0) {
            setPrivateMessageList(messageprivatelist);
        }
    }

    /**
     * 撤销删除私聊消息
     */
    public void cancleMessage(String message) {
        // Removes the first raw string that exactly equals message; if none matches, including
        // when message is null or empty, nothing changes and no refresh is posted.
        if (mPrivateQueue != null && mPrivateChangeQueue != null) {
            boolean isEqual = false;
            Iterator<String> it = mPrivateQueue.iterator();
            while (it.hasNext()) {
                String me = it.next();
                if (!TextUtils.isEmpty(me) && me.equals(message)) {
                    it.remove();
                    isEqual = true;
                    break;
                }
            }
            if (isEqual) {
                // After a removal, the parsed rows are rebuilt from every remaining raw string, so
                // the removed message disappears from the list on the next refresh.
                mPrivateChangeQueue.clear();
                it = mPrivateQueue.iterator();
                while (it.hasNext()) {
                    String me = it.next();
                    // Strings that start with "21@userid" are skipped, because parsing them opens
                    // dialogs or toasts instead of producing a row.
                    if (!TextUtils.isEmpty(me) && me.startsWith("21@userid")) {
                        continue;
                    }
                    PublicMessageEntity pEntity = getPrivateMessage(me);
                    if (pEntity != null) {
                        mPrivateChangeQueue.add(pEntity);
                    }
                }
                postPublicChatMsgToUI();
            }
        }
    }

    /**
     * Called by the host with the raw touch event rather than through a Fragment override. Down
     * and move hold refreshes back; up notifies mCallBack and schedules code 3; cancel changes
     * nothing, so browsing stays set until the next release or idle scroll.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startScrollListView();
                break;
            case MotionEvent.ACTION_UP:
                if (mCallBack != null) {
                    mCallBack.touchChattingListView();
                }
                endScrollListView();
                break;
            case MotionEvent.ACTION_MOVE:
                startScrollListView();
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            default:
                break;
        }
    }

    private void startScrollListView() {
        // Removing any pending code 3 keeps a delayed forced refresh from firing in the middle of
        // a new scroll.
        isBrowseMessage = true;
        mUIHandler.removeMessages(3);
    }

    private void endScrollListView() {
        // Removing before sending leaves only one pending code 3, due 1000 ms after the latest
        // release or idle scroll.
        mUIHandler.removeMessages(3);
        mUIHandler.sendEmptyMessageDelayed(3, 1000);
    }

    private PublicMessageEntity getPrivateMessage(String privatemessage) {
        PublicMessageEntity mgeEntity = null;
        String messageStr = "";
        String mageString = "1";
        String msgbg = "0";

        // Puts the mode's primary color back if textColor has become empty, so the markup never
        // contains an empty color attribute.
        if (TextUtils.isEmpty(textColor)) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                textColor = "#ffffff";
            } else {
                textColor = "#333333";
            }
        }

        try {
            // Smiley text is converted before splitting, so the field positions are those of the
            // converted string.
            String personalmsg = SwitcheSpan.getSmileUniCode(privatemessage);
            // A limit of -1 keeps trailing empty fields, so indexes stay fixed; for example,
            // "6@useridA@userid" gives ["6", "A", ""]. A string with fewer than two fields
            // produces no row.
            String[] splitprivite = personalmsg.split("@userid", -1);
            if (splitprivite != null && splitprivite.length > 1) {
                if ("32".equals(splitprivite[0]) || "9932".equals(splitprivite[0])) {
                    if ("9932".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    String message = "";
                    // Field 7 selects the wording ("1" or "2"); any other value leaves the wording
                    // empty while still adding the level image from fields 7 and 8.
                    if ("1".equals(splitprivite[7])) {
                        message = "礼物贡献升为";
                    } else if ("2".equals(splitprivite[7])) {
                        message = "气球贡献升为";
                    }
                    String level = ChatroomUtil.getDLevelDrawable(splitprivite[7], splitprivite[8]);
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid))) {
                        messageStr = "<font color='" + textColor + "'>恭喜您" + message + level + "</font>";
                    }
                } else if ("27".equals(splitprivite[0]) || "9927".equals(splitprivite[0])) {
                    // Field 13 picks which resource string opens the text, field 14 the guardian
                    // tier and field 15 the period; an unmatched field 15 keeps the default period
                    // text, and an unmatched field 14 adds no tier text.
                    if ("9927".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    String protect = mActivity.getString(R.string.chatroom_res_guardian_isopen);
                    if ("1".equals(splitprivite[13])) {
                        protect = mActivity.getString(R.string.chatroom_res_repay);
                    }
                    String guardian = "";

                    if ("1".equals(splitprivite[14])) {
                        guardian = "的青铜守护，有效期";
                    } else if ("2".equals(splitprivite[14])) {
                        guardian = "的白银守护，有效期";
                    } else if ("3".equals(splitprivite[14])) {
                        guardian = "的黄金守护，有效期";
                    }
                    String gDate = "1个月";
                    if ("0".equals(splitprivite[15])) {
                        gDate = "1周";
                    } else if ("1".equals(splitprivite[15])) {
                        gDate = "1个月";
                    } else if ("2".equals(splitprivite[15])) {
                        gDate = "3个月";
                    } else if ("3".equals(splitprivite[15])) {
                        gDate = "1年";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid)) {
                            messageStr = "<font color='" + textColor + "'>您已成功" + protect + "</font><font color='" + textColorTwo + "'>" + splitprivite[7] + "</font><font color='" + textColor + "'>" + guardian + gDate + "</font>";
                        }
                    }
                } else if ("24".equals(splitprivite[0]) || "9924".equals(splitprivite[0])) {
                    // Field 13 is base64-decoded into JSON, and its "pirvatetext" value (spelled
                    // as in the code) becomes the whole row; the key check looks at the raw JSON
                    // text, and without that key or field the text stays empty.
                    if ("9924".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid))) {
                        if (splitprivite.length > 13 && !TextUtils.isEmpty(splitprivite[13])) {
                            String privateJson = CommonData.getUidFromBase64(splitprivite[13]);
                            JSONObject object = new JSONObject(privateJson);
                            if (privateJson.contains("pirvatetext")) {
                                messageStr = object.getString("pirvatetext");
                            }
                        }
                        // Server text that uses the day color is switched to the current textColor
                        // so that it matches the mode.
                        if (!TextUtils.isEmpty(messageStr) && messageStr.contains("#333333")) {
                            messageStr = messageStr.replace("#333333", textColor);
                        }
                    }
                } else if ("23".equals(splitprivite[0]) || "9923".equals(splitprivite[0])) {
                    // Field 7 fills the highlighted name and field 13 the coin amount, both copied
                    // into the markup as they are.
                    if ("9923".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid))) {
                        messageStr = "<font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'>" + splitprivite[7] + "</font> <font color='" + textColor + "'>的红包，获得" + splitprivite[13] + "金币 </font>";
                    }
                } else if ("21".equals(splitprivite[0])) {
                    // Code 21 never produces a row: field 1 is JSON read into
                    // ConnMircPkSelectEntity, and only style "1" is acted on. Type "1" shows a
                    // two-button dialog, types "2" and "4" show a toast, and type "3" shows a
                    // toast and closes the open dialog; messageStr stays empty, so null is
                    // returned.
                    if (splitprivite.length > 1) {
                        ConnMircPkSelectEntity entity = new Gson().fromJson(splitprivite[1], ConnMircPkSelectEntity.class);
                        if (entity != null && "1".equals(entity.style)) {
                            if ("1".equals(entity.type)) {
                                String dContent = entity.d_content;
                                // A non-empty dialog_des replaces d_content as the dialog body.
                                if (!TextUtils.isEmpty(entity.dialog_des)) {
                                    dContent = entity.dialog_des;
                                }
                                // The dialog's answer goes to requestConnMircSelect, with isRight
                                // telling which button was pressed.
                                myDialog.getGlobalAlertDialog(mActivity, entity.d_title, dContent, mActivity.getString(R.string.armygroup_res_through),
                                        mActivity.getString(R.string.armygroup_res_refuse), new UyiCommonCallBack() {
                                            @Override
                                            public void commonCallback(boolean isRight, String leftBtnString, String rightText) {
                                                requestConnMircSelect(isRight, entity);
                                            }
                                        });
                            } else if ("2".equals(entity.type)) {//toast
                                myDialog.getToast(mActivity, entity.d_content);
                            } else if ("3".equals(entity.type)) {//取消弹窗
                                myDialog.getToast(mActivity, entity.d_content);
                                myDialog.cancleGlobalAlertDialog();
                            } else if ("4".equals(entity.type)) {
                                myDialog.getToast(mActivity, entity.d_content);
                            }
                        }
                    }
                } else if ("16".equals(splitprivite[0]) || "9916".equals(splitprivite[0])) {
                    // This branch has no else, so the plain code keeps the default islocalmsg of
                    // "1".
                    if ("9916".equals(splitprivite[0])) {
                        mageString = "2";
                    }
                    String message;
                    String level;
                    // For kind "3", field 8 is parsed as an index into EXPERIENCELEVELIMAGE; a
                    // non-numeric or out-of-range value throws, and the whole message returns
                    // null.
                    if ("1".equals(splitprivite[7])) {
                        message = "财富等级升为";
                        level = ChatroomUtil.getChatShineLevel(splitprivite[8], splitprivite[5], false);
                    } else if ("2".equals(splitprivite[7])) {
                        message = "才艺等级升为";
                        level = ChatroomUtil.getTalentLevel(splitprivite[8], false);
                    } else if ("3".equals(splitprivite[7])) {
                        message = "经验升级为";
                        level = "1" + "<chatcommon_img src='" + LevelManageLogic.EXPERIENCELEVELIMAGE[Integer.parseInt(splitprivite[8])] + "'/>";
                    } else {
                        level = "";
                        message = "";
                    }
                    // Unlike the other branches, the hidden-identity check here reads field 14
                    // rather than field 6.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[14], mLoginEntity.userid))) {
                        messageStr = messageStr + "<font color='" + textColor + "'>恭喜您" + message + level + "</font>";
                    }
                } else if ("13".equals(splitprivite[0]) || "9913".equals(splitprivite[0])) {
                    if ("9913".equals(splitprivite[0])) {
                        mageString = "2";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid) && (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid))) {
                        // With 11 or more fields the text comes from field 10 as it is; shorter
                        // messages use field 7 wrapped in a fixed color.
                        if (splitprivite.length >= 11) {
                            messageStr = messageStr + SwitcheSpan.getTextStr(mActivity, splitprivite[10]);
                        } else {
                            messageStr = messageStr + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, splitprivite[7]) + "</font>";
                        }
                    }
                } else if ("12".equals(splitprivite[0]) || "9912".equals(splitprivite[0])) {
                    // The text is built only for a user who is neither the sender (fields 2 and 6)
                    // but is the target (fields 8 and 12).
                    if ("9912".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {

                        if (!mLoginEntity.userid.equals(splitprivite[2]) && !ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(splitprivite[8]) || ChatroomUtil.isRealUserToStealth(splitprivite[12], mLoginEntity.userid)) {
                                // The link target joins fields 1 to 6 again with "@userid", so a
                                // tap on the nickname hands the adapter the sender's identity
                                // fields.
                                messageStr = messageStr + "<font color='" + textColor + "'>您被</font>" +
                                        ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) + "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" +
                                        splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5]
                                        + "@userid" + splitprivite[6] + "'>" + splitprivite[1] + "</a></font>" + " <font color='" + textColor + "'>" + "禁止发言5分钟！ </font>";
                            }
                        }
                    }


                } else if ("7".equals(splitprivite[0]) || "997".equals(splitprivite[0])) {
                    // Code 7 has two directions: the sender sees the target's name after "我对", and
                    // the target sees the sender's name followed by "对我".
                    if ("997".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid)) {
                            messageStr = messageStr + "<font color='" + textColorTwo + "'>我</font>对 " +
                                    ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[8], splitprivite[9], splitprivite[10], splitprivite[11], splitprivite[12]) +
                                    ChatroomUtil.setGuardianNickNameColor(splitprivite[11], splitprivite[12], mChatroomRs.roomid) +
                                    "<a href='" + splitprivite[7] + "@userid" + splitprivite[8] + "@userid" + splitprivite[9] + "@userid" + splitprivite[10] + "@userid" + splitprivite[11] + "@userid" + splitprivite[12] + "'>" +
                                    splitprivite[7] + "</a></font>" +
                                    ChatroomUtil.getRoleIdentity(splitprivite[11]) + "说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[13]);
                        } else if (mLoginEntity.userid.equals(splitprivite[8]) || ChatroomUtil.isRealUserToStealth(splitprivite[12], mLoginEntity.userid)) {
                            // Here the current user is the target, so the sender's fields 1 to 6
                            // build the name and link.
                            messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                    ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                    "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                    splitprivite[1] + "</a></font>" +
                                    ChatroomUtil.getRoleIdentity(splitprivite[5]) + "对 <font color='" + textColorTwo + "'>我</font>说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[13]);
                        }
                    } else {
                        // Without a login, the row is shown only when the XMPP connection id
                        // equals field 8, always in the incoming form.
                        XMPPConnection connection = XmppManager.getInstance().getConnection();
                        if (connection != null) {
                            String connectionID = connection.getConnectionID();
                            if (!TextUtils.isEmpty(connectionID) && connectionID.equals(splitprivite[8])) {
                                messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                        ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                        "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                        splitprivite[1] + "</a></font>" +
                                        ChatroomUtil.getRoleIdentity(splitprivite[5]) + "对 <font color='" + textColorTwo + "'>我</font> 说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[13]);
                            }
                        }
                    }
                } else if ("6".equals(splitprivite[0]) || "996".equals(splitprivite[0])) {
                    // Code 6 shows a short "我说" form to the sender; every other reader, and any
                    // reader without a login, gets the sender's name, link and role followed by
                    // field 7.
                    if ("996".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {

                        if (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid)) {
                            messageStr = messageStr + "<font color='" + textColorTwo + "'>我</font><font color='" + textColor + "'>" +
                                    "说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[7]) + "</font>";
                        } else {
                            messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                    ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                    "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                    splitprivite[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(splitprivite[5]) +
                                    "<font color='" + textColor + "'>说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[7]) + "</font>";
                        }
                    } else {
                        messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                splitprivite[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(splitprivite[5]) +
                                "<font color='" + textColor + "'>说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[7]) + "</font>";
                    }
                } else if ("5".equals(splitprivite[0]) || "995".equals(splitprivite[0]) || "4".equals(splitprivite[0]) || "994".equals(splitprivite[0])) {
                    // Builds a gift row for any viewer, because this branch checks no login; field
                    // 14 looks up the gift, and a missing gift throws and returns null.
                    if ("995".equals(splitprivite[0]) || "994".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }

                    GoodsListRsEntity giftEntity = UyiRequestGiftList.getGiftList().get(splitprivite[14]);
                    // Field 15 splits on "@zz"; part 0 is the amount received, and when there are
                    // 6 or more parts, part 5 replaces the amount and unit text as it stands.
                    String[] giftPrice = splitprivite[15].split("@zz", -1);
                    String priviteprice = giftPrice[0];
                    String newgiftimage = "1" + "<chatcommon_img src='" + giftEntity.purl + "'/>";
                    String newgiftname = giftEntity.pname;

                    String receive = "金币";
                    // Return type "2" gives the second unit only when isAnchor matches field 11
                    // against "1200"; any other return type always gives the second unit.
                    if ("2".equals(giftEntity.returntype)) {
                        if (ChatroomUtil.isAnchor(splitprivite[11], "1200")) {
                            receive = "积分";
                        }
                    } else {
                        receive = "积分";
                    }

                    if (giftPrice.length >= 6) {
                        messageStr = messageStr + ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                splitprivite[1] + "</a></font> <font color='#cf00ee'>" + "送给您" + splitprivite[13] + "个" + newgiftname + newgiftimage + "," + giftPrice[5] + "</font>";
                    } else {
                        messageStr = messageStr + ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                splitprivite[1] + "</a></font> <font color='#cf00ee'>" + "送给您" + splitprivite[13] + "个" + newgiftname + newgiftimage + "," + "您获得" + priviteprice + receive + "</font>";
                    }


                } else if ("0".equals(splitprivite[0]) || "990".equals(splitprivite[0])) {
                    // Code 0 uses the same sender and reader rules as code 6, but the speech text
                    // in field 7 is not wrapped in a textColor font tag.
                    if ("990".equals(splitprivite[0])) {
                        mageString = "2";
                    } else {
                        mageString = "1";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {

                        if (mLoginEntity.userid.equals(splitprivite[2]) || ChatroomUtil.isRealUserToStealth(splitprivite[6], mLoginEntity.userid)) {
                            messageStr = messageStr + "<font color='" + textColorTwo + "'>我</font>说: " +
                                    SwitcheSpan.getTextStr(mActivity, splitprivite[7]);
                        } else {
                            messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                    ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                    "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4] + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" +
                                    splitprivite[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(splitprivite[5]) +
                                    "说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[7]);
                        }
                    } else {
                        messageStr = messageStr + ChatroomUtil.addCarryLevelImage(mChatroomRs, splitprivite[2], splitprivite[3], splitprivite[4], splitprivite[5], splitprivite[6]) +
                                ChatroomUtil.setGuardianNickNameColor(splitprivite[5], splitprivite[6], mChatroomRs.roomid) +
                                "<a href='" + splitprivite[1] + "@userid" + splitprivite[2] + "@userid" + splitprivite[3] + "@userid" + splitprivite[4]
                                + "@userid" + splitprivite[5] + "@userid" + splitprivite[6] + "'>" + splitprivite[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(splitprivite[5]) +
                                "说: " + SwitcheSpan.getTextStr(mActivity, splitprivite[7]);
                    }
                } else if ("53".equals(splitprivite[0])) {
                    // Field 1 is base64-decoded JSON, and its "privateandroid" value becomes the
                    // row text; the day color in it is then swapped for textColor.
                    JSONObject object = new JSONObject(CommonData.getUidFromBase64(splitprivite[1]));
                    if (object.has("privateandroid")) {
                        messageStr = object.getString("privateandroid");
                    }
                    if (!TextUtils.isEmpty(messageStr) && messageStr.contains("#333333")) {
                        messageStr = messageStr.replace("#333333", textColor);
                    }
                }

                //根据活跃等级、守护和等级背景决定消息背景
                try {
                    // Field 4 sets the background: 36 to 45 gives "2", 51 and up gives "3", and
                    // anything else, including 46 to 50, gives "1". A guardian identity or a shine
                    // level in part 7 of field 5 raises "1" to "2" but leaves "3". An exception
                    // here keeps the value reached so far and still builds the row.
                    int active = Integer.parseInt(splitprivite[4]);
                    if (active >= 36 && active < 46) {
                        msgbg = "2";
                    } else if (active >= 51) {
                        msgbg = "3";
                    } else {
                        msgbg = "1";
                    }
                    if (!TextUtils.isEmpty(ChatroomUtil.getProtectIdentity(mChatroomRs, splitprivite[5]))) {
                        if (msgbg != "3") {
                            msgbg = "2";
                        }
                    }
                    String[] privitesendgift = splitprivite[5].split("@@", -1);
                    if (privitesendgift.length >= 8) {
                        int backGroundId = ChatroomUtil.getShineLevelDrawableID(privitesendgift[7]);
                        if (backGroundId != -1) {
                            if (msgbg != "3") {
                                msgbg = "2";
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

        // A row is created only for non-empty text; in night mode any fixed day colors that are
        // still in the markup are swapped for the night colors.
        if (!TextUtils.isEmpty(messageStr)) {
            mgeEntity = new PublicMessageEntity();
            mgeEntity.islocalmsg = mageString;
            mgeEntity.msgbg = msgbg;
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                if (messageStr.contains("#333333")) {
                    messageStr = messageStr.replaceAll("#333333", textColor);
                }
                if (messageStr.contains("#2e8ae5")) {
                    messageStr = messageStr.replaceAll("#2e8ae5", textColorTwo);
                }
            }
            mgeEntity.message = messageStr;
        }
        return mgeEntity;
    }

    /**
     * Sends the dialog's answer for a code-21 request, with type "2" for accept and "3" for
     * refuse; without a login, userid and p are sent as "-1". The reply is handled on the UI
     * thread: result "1" shows key.time as a toast, then key.des when it is not empty, and a null
     * response does nothing.
     */
    private void requestConnMircSelect(boolean select, final ConnMircPkSelectEntity connMircPkSelectEntity) {
        RoomMircRq mircRq = new RoomMircRq();
        if (mLoginEntity != null) {
            mircRq.userid = mLoginEntity.userid;
            mircRq.p = mLoginEntity.password;
            mircRq.name = "";
        } else {
            mircRq.userid = "-1";
            mircRq.p = "-1";
            mircRq.name = "";
        }
        mircRq.friendid = connMircPkSelectEntity.friendid;
        mircRq.fname = "";
        mircRq.type = select ? "2" : "3";
        mircRq.styletype = connMircPkSelectEntity.styletype;
        mircRq.version = UpdataVersionLogic.mCurrentVersion;
        mircRq.channelID = LocalInformation.getChannelId(mActivity);
        mircRq.deviceid = LocalInformation.getUdid(mActivity);
        HttpRequest.requestConnMircOrEnsure(mircRq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isSuccess, final BaseEntity response, String errorMessage) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RoomMircRs roomMircRs = (RoomMircRs) response;
                        if (roomMircRs != null) {
                            if ("1".equals(roomMircRs.result)) {
                                if (roomMircRs.key != null) {
                                    myDialog.getToast(mActivity, roomMircRs.key.time);
                                    if (!TextUtils.isEmpty(roomMircRs.key.des)) {
                                        myDialog.getToast(mActivity, roomMircRs.key.des);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Created in onCreate and shared by the parser's toasts and dialogs and by the HTTP reply, so
     * type "3" can close the dialog that an earlier type "1" opened.
     */
    private MyDialog myDialog;

    /**
     * Stops the polling timer and drops pending codes 1 and 3, so no refresh runs against the view
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loopTimer != null) {
            loopTimer.cancel();
        }

        if (mUIHandler != null) {
            mUIHandler.removeMessages(1);
            mUIHandler.removeMessages(3);
        }
    }
}
