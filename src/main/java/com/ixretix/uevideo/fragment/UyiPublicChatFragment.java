/*
 * Shows a live chatroom's public message feed. Raw message strings, with fields separated by
 * "@userid", arrive through setPublicMessageList. Each string is kept in a raw queue, and
 * getPublicMessage turns it into a PublicMessageEntity whose message holds HTML-like markup; those
 * entities go into a second, display-ready queue. A Timer started in onCreate checks that queue
 * every mloopTime milliseconds and, when it holds something new, posts what=1 to a main-looper
 * Handler, which copies the queue into the adapter's list and scrolls to the bottom. Touch and
 * scroll input sets isBrowseMessage to hold those refreshes back, and a what=3 message sent one
 * second after scrolling stops releases the hold, while both queues are trimmed toward 100 entries
 * and day or night text colors are rewritten inside the stored markup.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.balloon.UyiBalloonLogic;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomMessageAdapter;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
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
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.MessageListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 功能模块：聊天室，公聊frgament.
 */
public class UyiPublicChatFragment extends Fragment {
    /**
     * Host activity captured in onCreate. The Handler's looper, preference reads, string
     * resources, dp-to-pixel conversion and every night-mode check go through it, so any path that
     * reaches those calls needs onCreate to have run first.
     */
    private Activity mActivity;
    //接收到的消息
    private ArrayList<PublicMessageEntity> mPublicMessageList = new ArrayList<>();
    //adapter
    private ChatroomMessageAdapter mPublicAdapter;
    //listview
    private MessageListView mPublicListView;
    //设置是不是允许显示
    private boolean isShowMessage = true;
    //是否显示连击
    private boolean isCaromModel = true;
    //当前所在的位置，然后做出对应的处理
    private String mCurrentType = "0";
    //原始消息列表
    private LinkedBlockingQueue<String> mPublicQueue = new LinkedBlockingQueue<>();
    //当前的消息处理列表
    private LinkedBlockingQueue<PublicMessageEntity> mPublicChangeQueue = new LinkedBlockingQueue<>();
    //ui线程
    private Handler mUIHandler;
    //定时器
    private Timer loopTimer = new Timer();
    //这个model字段
    private String lookModel;
    //设置文字颜色的
    private String textColor = "#333333";
    /**
     * textColor and textColorTwo are the day values written into generated markup. onCreate and
     * changeLookModel switch both to their night values. getPublicMessage and changeLookModel
     * rewrite one set of literals into the other inside stored message strings, so the four
     * literals must stay in step across those methods.
     */
    private String textColorTwo = "#2e8ae5";
    //判断是不是有新的消息过来了
    private boolean isNewMessage = false;
    //循环时间
    private int mloopTime = 300;
    //当前显示的房间
    private ChatroomRsEntity mChatroomRs;
    //判断是否正在处理消息列表
    private boolean isRunPublicMessageList = false;
    //登录信息
    private LoginEntity mLoginEntity;
    //切换回公聊时载入的消息
    private ArrayList<PublicMessageEntity> mLandPublicMessageList = new ArrayList<>();
    //是否在当前页面
    private boolean isInCurrentPage = true;
    //是否正在滑动消息
    private boolean isBrowseMessage = false;
    //礼物特效设置
    private String mRoomSettingStatus;
    //是否移除末尾附近的消息
    boolean isMessageRemove = false;
    /**
     * Empty constructor, used when the framework recreates the fragment. It leaves the login,
     * room, callback and tabs-logic fields at their null defaults; of these, only mLoginEntity is
     * filled again later, by onResume.
     */
    public UyiPublicChatFragment() {
    }

    /**
     * Passed to the adapter in onCreateView and notified on every ACTION_UP that reaches
     * dispatchTouchEvent. It may be null, which dispatchTouchEvent checks before calling it.
     */
    private CollectURLNameCallBack mCallBack;

    /**
     * Main constructor. It stores the login snapshot, the room that supplies roomid to the parser,
     * the link callback and the tabs logic. The login stored here is only a starting value,
     * because onResume replaces it with a fresh database read each time the fragment resumes.
     */
    public UyiPublicChatFragment(LoginEntity login, ChatroomRsEntity chatroom,
                                 CollectURLNameCallBack callBack, ChatroomTabsLogic tabsLogic) {
        // The parser compares this user's userid with sender and receiver fields to choose between
        // markup variants, so a stale or null login changes which branch builds the text.
        mLoginEntity = login;
        mChatroomRs = chatroom;
        mCallBack = callBack;
        mChatroomTabsLogic = tabsLogic;
    }
    /**
     * Consulted at the start of every setPublicMessageList call. Its isPeopleRaiseBottom result
     * becomes isMessageRemove, which decides whether trailing enter-room and balloon entries are
     * dropped from the queues.
     */
    private ChatroomTabsLogic mChatroomTabsLogic;

    /**
     * Reports the gate that setPublicMessageList checks before draining a batch. While it is
     * false, that method skips the drain step, and messages already queued or shown are not
     * affected.
     */
    public boolean isShowMessage() {
        return isShowMessage;
    }


    /**
     * Turns the drain gate on or off. It only affects later setPublicMessageList calls; nothing
     * already in either queue or in the visible list is removed or refreshed here.
     */
    public void setShowMessage(boolean showMessage) {
        isShowMessage = showMessage;
    }

    /**
     * Order matters here: colors and preferences are read first, then the main-thread Handler is
     * built, and only then is the polling timer started. The timer's first tick runs at once on
     * its own thread and may post to mUIHandler, so the Handler must already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        SharePreferenceSave sharePreferenceSave = new SharePreferenceSave(mActivity);
        // The stored look-model key decides the starting palette; changeLookModel can switch it
        // later without recreating the fragment.
        lookModel = sharePreferenceSave.getParameterSharePreference("key_look_model");
        // The night palette is chosen before any message is parsed, so the first entities already
        // carry night colors instead of needing a rewrite pass.
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            textColor = "#ffffff";
            textColorTwo = "#80bfff";
        }
        // The room gift-effect setting is kept exactly as read. The gift branches pass it to
        // ChatroomUtil.setGiftDrawableSource, and the value "0" is the one the comment below ties
        // to combo display.
        mRoomSettingStatus = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("roomgiftspecial");
        //为0时开启连击显示
        if ("0".equals(mRoomSettingStatus)) {
            isCaromModel = true;
        }
        // A Handler bound to the main looper, so all list and adapter changes run on the UI
        // thread; the timer thread and outside callers only post messages. It handles what=1 (copy
        // the queue and refresh), what=2 (change the tab type) and what=3 (end a browse pause).
        mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any what value other than 1, 2 or 3 matches no case and is ignored.
                switch (msg.what) {
                    //更新UI
                    case 1:
                        //判断类型
                        if ("0".equals(mCurrentType)) {
                            //当listview和adteper都不为空
                            //判断当前是否在看消息还是说滑动消息
                            if (null != mPublicListView && null != mPublicAdapter) {
                                // The copy happens only on the visible page while the user is not
                                // scrolling; otherwise this tick is dropped. The timer keeps
                                // posting while the queue's newest message differs from the list's
                                // last row, so a skipped copy happens on a later tick once
                                // browsing ends.
                                if (isInCurrentPage && !isBrowseMessage) {
                                    // removeAll with the list itself as argument empties it.
                                    // addAll then copies the queue in its order, oldest first. For
                                    // example, a queue of 100 entities gives a list of exactly
                                    // those 100 rows.
                                    mPublicMessageList.removeAll(mPublicMessageList);
                                    mPublicMessageList.addAll(mPublicChangeQueue);
                                    mPublicAdapter.notifyDataSetChanged();
                                    // The selection is posted to the view so it runs after the
                                    // adapter change has been processed. Selecting position
                                    // getCount() lands the list at its end, so new messages stay
                                    // in view.
                                    mPublicListView.post(() -> mPublicListView.setSelection(mPublicAdapter.getCount()));
                                }
                            }
                        }

                        break;
                    //更新集合
                    case 2:
                        //更新类别
                        Object obj = msg.obj;
                        // obj is expected to be a String type code. A null or empty value keeps
                        // the current type, and "0" is the only type this fragment renders.
                        String threadType = (String) obj;
                        if (!TextUtils.isEmpty(threadType)) {
                            mCurrentType = (String) obj;
                        }
                        // Returning to type "0" rebuilds the list from mLandPublicMessageList
                        // rather than from the pending queue. If that cache is empty, the list
                        // stays empty until the next what=1 copy from the timer.
                        if ("0".equals(mCurrentType)) {
                            //清空集合
                            mPublicMessageList.removeAll(mPublicMessageList);
                            //载入缓存的消息
                            if (null != mLandPublicMessageList && mLandPublicMessageList.size() > 0) {
                                mPublicMessageList.addAll(mLandPublicMessageList);
                            }
                            // Only the adapter is null-checked. onCreateView creates the adapter
                            // in the same pass that assigns mPublicListView, so when the adapter
                            // exists the view normally does too.
                            if (null != mPublicAdapter) {
                                mPublicAdapter.notifyDataSetChanged();
                                mPublicListView.post(() -> mPublicListView.setSelection(mPublicAdapter.getCount()));
                            }
                        }
                        break;
                    //停止浏览后刷新
                    case 3:
                        // Clears the browse hold, redraws and jumps to the last row. This runs one
                        // second after scrolling stops (endScrollListView) or at once from
                        // setIsCanRefreshListView(true). It does not copy the queue; the timer's
                        // next what=1 does that.
                        isBrowseMessage = false;
                        mPublicAdapter.notifyDataSetChanged();
                        //滚动到最后一行
                        mPublicListView.post(() -> mPublicListView.setSelection(mPublicAdapter.getCount()));
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        // Starts polling at the default 300 ms. A later setPublicChatLoopTime call cancels this
        // timer and starts a new one with the new period.
        setPublicChatLoopTime( mloopTime);
    }

    /**
     * Lets other components post what 1, 2 or 3 with an optional object and delay in milliseconds.
     * It needs onCreate to have run, because mUIHandler is null before that. A new Message is
     * built each time instead of taking one from the pool.
     */
    public void setHandlerMessage(int what, Object obj, long delayTime) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mUIHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 切换lookmodel，以达到切换背景
     *
     * @param lookmodel
     */
    public UyiPublicChatFragment changeLookModel(String lookmodel) {
        // Stored first so that messages parsed later use the new mode, even if the guard below
        // skips the recoloring because the adapter does not exist yet.
        lookModel = lookmodel;
        //设置adpter显示
        if (null != mPublicAdapter && null != mPublicMessageList) {
            // The adapter keeps its own copy of the look mode for row styling; this fragment then
            // rewrites the color literals inside every stored message string.
            mPublicAdapter.changeLookModel(lookmodel);
            //循环每个消息，并换色
            Iterator<PublicMessageEntity> publicIterator = mPublicMessageList.iterator();
            // iterator() on an ArrayList always returns an iterator, so the loop runs for every
            // row currently in the visible list.
            if (null != publicIterator) {
                while (publicIterator.hasNext()) {
                    PublicMessageEntity publicMessageEntity = publicIterator.next();
                    //判断是否夜间模式
                    if (LookModelUtil.isNightTimeStyle(mActivity, lookmodel)) {
                        // The colors are reassigned on every pass of the loop, but always to the
                        // same pair, so the result is the same as setting them once before the
                        // loop.
                        textColor = "#ffffff";
                        textColorTwo = "#80bfff";
                        //判断是不是包含这个特殊的参数
                        if (publicMessageEntity.message.contains("#333333")) {
                            String temp = publicMessageEntity.message;
                            // replaceAll takes a regular expression, but '#' and hex digits have
                            // no special meaning in it, so this acts as a literal replacement. For
                            // example, "<font color='#333333'>" becomes "<font color='#ffffff'>".
                            temp = temp.replaceAll("#333333", textColor);
                            publicMessageEntity.message = temp;
                        }
                        if (publicMessageEntity.message.contains("#2e8ae5")) {
                            String temp = publicMessageEntity.message;
                            temp = temp.replaceAll("#2e8ae5", textColorTwo);
                            publicMessageEntity.message = temp;
                        }
                    } else {
                        // The day path runs both replacements without a contains check, turning
                        // any night literal back into its day value. This also affects night
                        // literals that were present in the message text before any swap.
                        textColor = "#333333";
                        textColorTwo = "#2e8ae5";
                        String temp = publicMessageEntity.message;
                        temp = temp.replaceAll("#ffffff", textColor);
                        //判断是不是包含这个特殊的参数
                        temp = temp.replaceAll("#80bfff", textColorTwo);
                        publicMessageEntity.message = temp;
                    }
                }
            }
            // A single notify after all rows are rewritten. It runs on the caller's thread, and
            // notifyDataSetChanged has to be called on the UI thread.
            mPublicAdapter.notifyDataSetChanged();
        }
        // Returns the fragment so that calls can be chained.
        return this;
    }

    /**
     * 发送公聊消息
     */
    private void postPublicChatMsgToUI() {
        // Sends a what=1 refresh. Handler.sendMessage may be called from any thread, which is why
        // the timer thread uses this to reach the UI.
        Message msg = mUIHandler.obtainMessage();
        msg.what = 1;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Replaces the polling timer. The period given here is also stored in mloopTime, but only the
     * schedule call below uses it.
     */
    public void setPublicChatLoopTime(int loopTime) {
        mloopTime = loopTime;
        if (null != loopTimer) {
            // A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer is created
            // each time instead of rescheduling the old one.
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        // schedule(task, 0, period) runs the first check at once, then repeats it at a fixed delay
        // of mloopTime ms on the timer's background thread.
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An exception escaping a TimerTask ends the Timer's thread and stops all later
                // checks, so every failure is caught and the tick is simply skipped.
                try {
                    // Nothing is posted while the pending queue is empty. When the visible list is
                    // empty but the queue is not, the else branch posts right away, so the first
                    // batch appears on the first tick.
                    if (null != mPublicMessageList && null != mPublicChangeQueue &&
                            mPublicChangeQueue.size() > 0) {
                        //判断当前是否为0
                        if (mPublicMessageList.size() > 0) {
                            // isNewMessage is set by setPublicMessageList after each drained
                            // batch. The timer posts once and clears it, then falls back to
                            // comparing the newest entries on later ticks.
                            if (isNewMessage) {
                                //有新消息，直接刷新
                                postPublicChatMsgToUI();
                                isNewMessage = false;
                            } else {
                                // LinkedBlockingQueue has no way to read its tail, so the whole
                                // queue is walked to find the last element. That is at most about
                                // 100 steps after trimming.
                                PublicMessageEntity nextPublicMessageEntity = null;
                                for (PublicMessageEntity ele : mPublicChangeQueue) {
                                    nextPublicMessageEntity = ele;
                                }
                                // The newest queued text is compared with the last visible row.
                                // For example, if the last row is "A" and the queue tail is "B", a
                                // refresh is posted; if both are "B", nothing is sent.
                                PublicMessageEntity currentPublicMessageEntity = mPublicMessageList.get(mPublicMessageList.size() - 1);
                                if (null != nextPublicMessageEntity && !TextUtils.isEmpty(nextPublicMessageEntity.message)
                                        && !nextPublicMessageEntity.message.equals(currentPublicMessageEntity.message)) {
                                    postPublicChatMsgToUI();
                                }
                            }
                        } else {
                            //列表为空，直接刷新
                            postPublicChatMsgToUI();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }, 0, mloopTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned root is attached by the fragment framework
        // rather than by the inflater.
        View view = inflater.inflate(R.layout.chatroom_message_list, null);
        mPublicListView = view.findViewById(R.id.message_listview);
        // Scroll state drives the browse hold. Fling and touch-scroll start it and cancel any
        // pending release; idle schedules the release one second later through endScrollListView.
        mPublicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        endScrollListView();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        startScrollListView();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter is created once per fragment instance, with the "0" type tag and the link
        // callback. When the view is recreated, the existing adapter is attached to the new list
        // view instead of a new one being built.
        if (null == mPublicAdapter) {
            mPublicAdapter = new ChatroomMessageAdapter(mActivity, mPublicMessageList, mCallBack, "0");
        }
        mPublicListView.setAdapter(mPublicAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is read again on every resume, so the parser's checks for the viewer's own
        // messages use the currently stored account rather than the one passed to the constructor.
        mLoginEntity= DB_CommonData.getLoginInfo(mActivity);
    }

    /**
     * 设置是否可以刷新
     */
    public void setIsCanRefreshListView(boolean currentPageStatus) {
        // Called when the tab gains or loses focus. While the flag is false, what=1 refreshes are
        // skipped, and the queue keeps filling in the background.
        isInCurrentPage = currentPageStatus;
        if (isInCurrentPage) {
            // Becoming visible sends an immediate what=3, which clears any browse hold, redraws
            // and jumps to the last row.
            setHandlerMessage(3, null, 0);
        }
    }

    /**
     * Returns the raw-string queue object itself, not a copy. Whatever a caller does to it affects
     * cancleMessage matching and the trimming in setPublicMessageList.
     */
    public LinkedBlockingQueue<String> getOriginalPublicMessageQueue(){
        return mPublicQueue;
    }

    /**
     * 设置消息
     *
     * @param publicQueueTemp
     */
    public void setPublicMessageList(LinkedBlockingQueue<String> publicQueueTemp) {
        // The whole drain runs inside a try; any exception lands in the catch below, which
        // releases the reentry flag so the next call can run.
        try {
            if(null!=mChatroomTabsLogic){
                // isMessageRemove is re-read on each call, so whether trailing entries get dropped
                // follows the tabs logic's current answer.
                isMessageRemove= mChatroomTabsLogic.isPeopleRaiseBottom();
            }
            // The flag keeps nested calls from starting a second drain while one is running; the
            // recursive call below runs only after the flag has been released. Nothing is drained
            // while the message gate is off.
            if (!isRunPublicMessageList && isShowMessage) {
                isRunPublicMessageList=!isRunPublicMessageList;
                if (null != publicQueueTemp) {
                    // The size is captured before the loop, so exactly that many strings are
                    // taken. Strings added to publicQueueTemp meanwhile are left for the recursive
                    // pass at the end.
                    int publicQueueTempSize = publicQueueTemp.size();
                    if (publicQueueTempSize > 0) {
                        //循环加入队列
                        for (int i = 0; i < publicQueueTempSize; i++) {
                            // Each raw string goes into the raw queue even when parsing returns
                            // null. The raw queue can therefore hold more entries than the entity
                            // queue, which cancleMessage relies on when it re-parses everything.
                            String mss = publicQueueTemp.poll();
                            mPublicQueue.add(mss);
                            PublicMessageEntity messageEntity = getPublicMessage(mss);
                            if (null != messageEntity) {
                                mPublicChangeQueue.add(messageEntity);
                            }
                        }
                        //判断当前的消息队列
                        int mPublicQueueSize = mPublicQueue.size();
                        // The raw queue is filtered here; removing from a LinkedBlockingQueue
                        // while iterating it with for-each is allowed, because its iterator is
                        // weakly consistent.
                        if (mPublicQueueSize > 0) {
                            int index = 0;
                            for (String ele : mPublicQueue) {
                                index++;
                                if (!TextUtils.isEmpty(ele)) {
                                    String[] messageArr = ele.split("@userid", -1);
                                    //15类消息：不是自己发的则移除
                                    if ("15".equals(messageArr[0]) || "9915".equals(messageArr[0])) {
                                        // A balloon message (type 15 or 9915) is dropped from the
                                        // raw queue only when its one-based position equals the
                                        // size captured above minus one, removal is on, and its
                                        // sender (field 2) is not the logged-in user.
                                        if (index == mPublicQueueSize - 1) {
                                            if(isMessageRemove){
                                                if(null!=mLoginEntity){
                                                    if(!messageArr[2].equals(mLoginEntity.userid)){
                                                        mPublicQueue.remove(ele);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    //17类消息不保留在原始队列中
                                    if ("17".equals(messageArr[0])) {
                                        // Type 17 strings are removed from the raw queue wherever
                                        // they sit. Their entities are already in the entity
                                        // queue, so they stay visible until trimming, or until
                                        // cancleMessage rebuilds the entity queue from the raw
                                        // queue.
                                        mPublicQueue.remove(ele);
                                    }
                                }
                            }
                        }
                        //当消息大于100个时，对消息进行处理
                        if (mPublicQueueSize > 100) {
                            // The size captured before the removals above is used here. With 130
                            // captured, 30 heads are removed; if two strings were already filtered
                            // out, 128 − 30 leaves 98.
                            for (int i = 0; i < mPublicQueueSize - 100; i++) {
                                mPublicQueue.remove();
                            }
                        }


                        //判断消息是不是为进入房间的
                        int changeListSize = mPublicChangeQueue.size();
                        // The same position rule is applied to entities flagged istem "1"
                        // (enter-room, type 15 and type 17 rows). One at the matching trailing
                        // position is removed when isMessageRemove is true.
                        if (changeListSize > 0) {
                            int index = 0;
                            for (PublicMessageEntity publicMessageEntity : mPublicChangeQueue) {
                                index++;
                                if (null != publicMessageEntity) {
                                    if ("1".equals(publicMessageEntity.istem)) {
                                        if (index == changeListSize - 1) {
                                            //用户进入房间状态，移除
                                            if(isMessageRemove){
                                                mPublicChangeQueue.remove(publicMessageEntity);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // changeListSize was captured before that removal, and the excess over 100
                        // is cut from the head. Afterwards isNewMessage is set, so the timer's
                        // next tick posts a refresh whatever the newest entries hold.
                        if (changeListSize > 100) {
                            for (int i = 0; i < changeListSize - 100; i++) {
                                mPublicChangeQueue.remove();
                            }
                        }
                        //判断是不是有新消息
                        isNewMessage = true;
                    }
                }
                // The flag is released before the recursive call. Strings that arrived during the
                // drain are then processed by that call in the same way.
                isRunPublicMessageList=false;
                if(publicQueueTemp.size()>0){
                    setPublicMessageList(publicQueueTemp);
                }
            }
        } catch (Exception ex) {
            // A failure part-way can leave some strings already moved; the flag is still released
            // so later batches are not blocked.
            isRunPublicMessageList=false;
        }
    }


    /**
     * Removes one exact raw string, then rebuilds the display queue from everything left. If no
     * raw string matches, nothing changes and no refresh is posted.
     */
    public void cancleMessage(String cancleMessage){
        //移除原始的数据
        if(null!=mPublicQueue&&null!=mPublicMessageList){
            // Only the first exact match is removed, even if the same string appears more than
            // once; empty queue entries are never compared.
            boolean isRemove=false;
            Iterator<String> it=mPublicQueue.iterator();
            while (it.hasNext()) {
                String publicMessage=it.next();
                if (!TextUtils.isEmpty(publicMessage)&&publicMessage.equals(cancleMessage)){
                    //移除消息
                    it.remove();
                    // The break stops after the first match, which also ends the iteration before
                    // any further entries are examined.
                    isRemove=true;
                    break;
                }
            }
            if(isRemove){
                // The entity queue is cleared and rebuilt by re-parsing every remaining raw
                // string. Entities are recreated with the current login, look mode and colors, and
                // strings whose parse gives null are left out.
                mPublicChangeQueue.clear();
                for (String ele : mPublicQueue) {
                    PublicMessageEntity messageEntity = getPublicMessage(ele);
                    if (null != messageEntity) {
                        mPublicChangeQueue.add(messageEntity);
                    }
                }
                // Posts a refresh at once instead of waiting for the timer's comparison, so the
                // removed message disappears on the next UI pass.
                postPublicChatMsgToUI();
            }

        }
    }

    private PublicMessageEntity getPublicMessage(String msgStr) {
        // These are the default values. An empty msg means no entity is built. msgbg "0" is kept
        // only if the level step at the end never runs. islocalmsg "1" marks a normal message, and
        // istem "0" marks one that the trailing-entry removal ignores.
        String msg = "";
        String msgbg = "0";
        String islocalmsg = "1";
        PublicMessageEntity entity = null;
        String messageIndex = null;
        String istem = "0";
        if (TextUtils.isEmpty(textColor)) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                textColor = "#ffffff";
            } else {
                textColor = "#333333";
            }
        }
        // Extra row padding in pixels. Red-packet types get 2dp, balloon type 15 gets 1dp, and
        // every other type keeps 0.
        int topAndBottomPadding = 0;
        // One try covers the whole parse. An exception keeps whatever msg already holds, so a
        // message can be built while its background level is never computed.
        try {
            // The raw string first goes through SwitcheSpan.getSmileUniCode; the field positions
            // below refer to the string returned by that call.
            msgStr= SwitcheSpan.getSmileUniCode(msgStr);
            // The -1 limit keeps trailing empty fields, so field positions stay fixed. For
            // example, "0@useridA@userid" splits into ["0", "A", ""].
            String[] messageArr = msgStr.split("@userid", -1);
            // At least two fields are required. A string without the separator leaves msg empty
            // and yields null.
            if (null != messageArr && messageArr.length > 1) {
                // The type code is stored on the entity as messageindex, including the
                // "99"-prefixed variants.
                messageIndex = messageArr[0];
                //判断是不是50消息
                if ("50".equals(messageArr[0])) {
                    // Type 50 takes field 1, runs it through CommonData.getUidFromBase64, parses
                    // the result as JSON and uses its "amsg" text as the whole message.
                    JSONObject jso = new JSONObject(CommonData.getUidFromBase64(messageArr[1]));
                    if (jso.has("amsg")) {
                        msg = jso.getString("amsg");
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        //设置特殊文字
                        if (msg.contains("#333333")) {
                            // replace is literal here. In day mode textColor equals the searched
                            // literal, so nothing visibly changes; in night mode the day color
                            // becomes the night one.
                            msg = msg.replace("#333333", textColor);
                        }
                    }
                } else if ("36".equals(messageArr[0]) && messageArr.length >= 19) {
                    //PK消息
                    JSONObject jso = new JSONObject(CommonData.getUidFromBase64(messageArr[9]));
                    // Type 36 (PK) needs at least 19 fields. Field 9 holds the JSON with mtype,
                    // and only mtype "2" (accepted) and "4" (result) produce text; any other mtype
                    // leaves msg empty.
                    if (jso.has("mtype")) {
                        String mtype = jso.getString("mtype");
                        String pkStyle = jso.has("pkstyledes") ? jso.getString("pkstyledes") : "";
                        String pkDes = jso.has("des") ? jso.getString("des") : "";
                        // This is the user-link pattern used throughout the parser: the href joins
                        // fields 1 to 6 with "@userid", and the visible text is field 1. The
                        // adapter's link handling receives that joined string.
                        String pkUserOne = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>";
                        // The second PK user uses the same pattern, shifted to fields 10 to 15,
                        // with field 10 as the visible name.
                        String pkUserTwo = "<font color='" + textColorTwo + "'><a href='" + messageArr[10]
                                + "@userid" + messageArr[11] + "@userid"
                                + messageArr[12] + "@userid"
                                + messageArr[13] + "@userid"
                                + messageArr[14] + "@userid" + messageArr[15] + "'>" + messageArr[10]
                                + "</a></font>";
                        if ("2".equals(mtype)) {
                            // The text reads that the first user accepted the PK started by the
                            // second user, followed by the PK style and the penalty description.
                            msg = pkUserOne + "接受" + pkUserTwo + "发起的PK，PK方式：" + pkStyle + "，惩罚方式：" + pkDes;
                        } else if ("4".equals(mtype)) {
                            // A result message needs field 19, which holds its own JSON with
                            // result, winnerUserid and pkpunishdes. A missing penalty shows the
                            // default text "无".
                            JSONObject resultJso = new JSONObject(CommonData.getUidFromBase64(messageArr[19]));
                            String result = resultJso.has("result") ? resultJso.getString("result") : "";
                            String winnerUserid = resultJso.has("winnerUserid") ? resultJso.getString("winnerUserid") : "";
                            String punish = resultJso.has("pkpunishdes") ? resultJso.getString("pkpunishdes") : "无";
                            // result "1" picks the order by matching winnerUserid against field 2
                            // or field 11. For example, a winner equal to field 11 puts the second
                            // user first. A winner matching neither leaves msg empty.
                            if ("1".equals(result) && !TextUtils.isEmpty(winnerUserid)) {
                                if (winnerUserid.equals(messageArr[2])) {
                                    msg = pkUserOne + "在PK中战胜" + pkUserTwo + "，失败惩罚：" + punish;
                                } else if (winnerUserid.equals(messageArr[11])) {
                                    msg = pkUserTwo + "在PK中战胜" + pkUserOne + "，失败惩罚：" + punish;
                                }
                            } else if ("2".equals(result)) {
                                // A draw (result "2") shows the pkDes penalty text rather than
                                // pkpunishdes.
                                msg = pkUserOne + "在PK中战平" + pkUserTwo + "，失败惩罚：" + pkDes;
                            }
                        }
                    }
                } else if ("200".equals(messageArr[0])) {
                    // Types 200 and 33 share one layout. With more than two fields, a link target
                    // is rebuilt from field 2 onward, and field 16 chooses between plain and
                    // linked text.
                    if (messageArr.length > 2) {
                        //循环拼接，最终效果：200@userid0@userid...@userid
                        StringBuffer sb = new StringBuffer("200@userid0@userid");
                        for (int index = 2; index < messageArr.length; index++) {
                            sb.append(messageArr[index] + "@userid");
                        }
                        String consumeMessage = messageArr[1];
                        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                            // In night mode, the text comes from field 31, Base64-decoded with
                            // default flags, but only when at least 32 fields exist; otherwise
                            // field 1 is kept.
                            if (null != messageArr && messageArr.length >= 32) {
                                consumeMessage = new String(Base64.decode(messageArr[31], 0));
                            }
                        }
                        if (!TextUtils.isEmpty(consumeMessage)) {
                            //设置特殊文字
                            if (consumeMessage.contains("#333333")) {
                                consumeMessage = consumeMessage.replace("#333333", textColor);
                            }
                        }
                        //用以扩展externdes_consume为0时为,1时为文字加超链接
                        if (messageArr.length >= 17) {
                            // Field 16 "0" shows the icon and plain text, and "1" wraps the text
                            // in a link to the rebuilt string. Any other value, with at least 17
                            // fields, leaves msg empty.
                            if ("0".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + consumeMessage;
                            } else if ("1".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;<a href='"
                                        + sb.toString() + "'>" + consumeMessage + "</a>";
                            }
                        } else {
                            // With fewer than 17 fields there is no link mode, so the icon and
                            // text are always shown unlinked.
                            msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + consumeMessage;
                        }
                    } else {
                        // With exactly two fields, field 1 is shown after the icon as-is, without
                        // the night-mode lookup or the color swap.
                        msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + messageArr[1];
                    }
                } else if ("33".equals(messageArr[0])) {
                    if (messageArr.length > 2) {
                        //循环拼接，最终效果：33@userid0@userid...@userid
                        StringBuffer sb = new StringBuffer("33@userid0@userid");
                        for (int i = 2; i < messageArr.length; i++) {
                            sb.append(messageArr[i] + "@userid");
                        }
                        String consumeMessage = messageArr[1];
                        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                            if (null != messageArr && messageArr.length >= 32) {
                                // This uses the same night-mode rule as type 200: field 31 decoded
                                // when 32 or more fields exist.
                                consumeMessage = new String(Base64.decode(messageArr[31], 0));
                            }
                        }
                        if (!TextUtils.isEmpty(consumeMessage)) {
                            //设置特殊文字
                            if (consumeMessage.contains("#333333")) {
                                consumeMessage = consumeMessage.replace("#333333", textColor);
                            }
                        }
                        //用以扩展externdes_consume为0时为,1时为文字加超链接
                        if (messageArr.length >= 17) {
                            // The same field-16 modes apply: "0" plain, "1" linked, and any other
                            // value gives no text.
                            if ("0".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + consumeMessage;
                            } else if ("1".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;<a href='"
                                        + sb.toString() + "'>" + consumeMessage + "</a>";
                            }
                        } else {
                            msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + consumeMessage;
                        }
                    } else {
                        msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic + "'/>&nbsp;" + messageArr[1];
                    }
                } else if ("32".equals(messageArr[0]) || "9932".equals(messageArr[0])) {
                    //9932
                    if ("9932".equals(messageArr[0])) {
                        // 9932 marks a local message. Field 7 decides the wording, "1" for the
                        // gift ranking and "2" for the balloon ranking; any other value leaves the
                        // description empty.
                        islocalmsg = "2";
                    }
                    String desstr = "";
                    //判断是1还是2
                    if ("1".equals(messageArr[7])) {
                        desstr = "礼物贡献升为";
                    } else if ("2".equals(messageArr[7])) {
                        desstr = "气球贡献升为";
                    }
                    // The level image comes from ChatroomUtil.getDLevelDrawable with field 7 as
                    // the kind and field 8 as the level.
                    String dLevelDrawable = ChatroomUtil.getDLevelDrawable(messageArr[7], messageArr[8]);
                    // All three branches below build the same congratulation markup, so for this
                    // type the result does not depend on who is viewing.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        //判断是否相等或者隐身了
                        if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + desstr + dLevelDrawable;
                        } else {
                            msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + desstr + dLevelDrawable;
                        }
                    } else {
                        msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>" + desstr + dLevelDrawable;
                    }
                } else if ("29".equals(messageArr[0]) || "9929".equals(messageArr[0])) {
                    //9929
                    if ("9929".equals(messageArr[0])) {
                        // Types 29 and 9929 show a single text line; the 99 variant only changes
                        // islocalmsg.
                        islocalmsg = "2";
                    }
                    String consumeMessage = messageArr[1];
                    if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                        if (null != messageArr && messageArr.length >= 4) {
                            // In night mode, field 3 Base64-decoded replaces field 1 when at least
                            // four fields exist.
                            consumeMessage = new String(Base64.decode(messageArr[3], 0));
                        }
                    }
                    if (!TextUtils.isEmpty(consumeMessage)) {
                        //设置特殊文字
                        if (consumeMessage.contains("#333333")) {
                            consumeMessage = consumeMessage.replace("#333333", textColor);
                        }
                    }
                    // Prefixing an empty string turns the value into a String and does not change
                    // the text.
                    msg = "" + consumeMessage;
                } else if ("27".equals(messageArr[0]) || "9927".equals(messageArr[0])) {
                    //9927
                    if ("9927".equals(messageArr[0])) {
                        islocalmsg = "2";
                    }
                    // The text comes from string resources: the default opening text, or the
                    // renewal text when field 13 is "1".
                    String desc = mActivity.getString(R.string.chatroom_res_guardian_isopen);
                    if ("1".equals(messageArr[13])) {
                        //展示续费
                        desc = mActivity.getString(R.string.chatroom_res_repay);
                    }

                    String periodDesc = "";
                    // Field 15 maps to the term label: 0 week, 1 month, 2 quarter, 3 year. Any
                    // other value leaves it empty.
                    if ("0".equals(messageArr[15])) {
                        periodDesc = "（周）";
                    } else if ("1".equals(messageArr[15])) {
                        periodDesc = "（月）";
                    } else if ("2".equals(messageArr[15])) {
                        periodDesc = "（季）";
                    } else if ("3".equals(messageArr[15])) {
                        periodDesc = "（年）";
                    }
                    //判断守护等级
                    String guardDesc = "";
                    String constellatory = "";
                    // Field 17, when present, is parsed directly as JSON (not through
                    // getUidFromBase64) for the optional gconstellatory prefix.
                    if (messageArr.length > 17) {
                        JSONObject jso = new JSONObject(messageArr[17]);
                        if (jso.has("gconstellatory")) {
                            constellatory = jso.getString("gconstellatory");
                        }

                    }
                    // Field 14 picks the tier and its image: 1 bronze, 2 silver, 3 gold. Other
                    // values leave guardDesc empty, and the rest of the line is still built.
                    if ("1".equals(messageArr[14])) {
                        guardDesc = "的" + constellatory + "青铜守护" + periodDesc + "1<chatcommon_img src='" + R.drawable.web_guardian_tongbao + "'/>";
                    } else if ("2".equals(messageArr[14])) {
                        guardDesc = "的" + constellatory + "白银守护" + periodDesc + "1<chatcommon_img src='" + R.drawable.web_guardian_yinbao + "'/>";
                    } else if ("3".equals(messageArr[14])) {
                        guardDesc = "的" + constellatory + "黄金守护" + periodDesc + "1<chatcommon_img src='" + R.drawable.web_guardian_huangjin + "'/>";
                    }
                    // The buyer link (fields 1 to 6) opens with the color from
                    // setGuardianNickNameColor, which the following </font> closes. The target
                    // link uses fields 7 to 12, and mChatroomRs.roomid is read here.
                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                            + "@userid" + messageArr[2] + "@userid"
                            + messageArr[3] + "@userid"
                            + messageArr[4] + "@userid"
                            + messageArr[5] + "@userid" + messageArr[6] + "'>" +
                            messageArr[1] + "</a></font><font color='" + textColor + "'>" +
                            desc + "</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                            + "@userid" + messageArr[8] + "@userid"
                            + messageArr[9] + "@userid"
                            + messageArr[10] + "@userid"
                            + messageArr[11] + "@userid" + messageArr[12]
                            + "'>" + messageArr[7] + "</a></font><font color='" + textColor + "'>" + guardDesc + "</font>";
                } else if ("24".equals(messageArr[0]) || "9924".equals(messageArr[0])) {
                    // 24
                    if (messageArr.length > 13 && !TextUtils.isEmpty(messageArr[13])) {
                        // Types 24 and 9924 need more than 13 fields and a non-empty field 13. Its
                        // converted JSON supplies publictext, and otherwise msg stays empty.
                        String base64Value = CommonData.getUidFromBase64(messageArr[13]);
                        JSONObject jso = new JSONObject(base64Value);
                        // contains checks the converted text before getString, so a missing key is
                        // skipped instead of making getString throw.
                        if (base64Value.contains("publictext")) {
                            msg = jso.getString("publictext");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            //设置特殊文字
                            if (msg.contains("#333333")) {
                                msg = msg.replace("#333333", textColor);
                            }
                        }
                        if (base64Value.contains("type")) {
                            jso.getString("type");
                        }
                    }
                } else if ("23".equals(messageArr[0]) || "9923".equals(messageArr[0])) {
                    //9923
                    if ("9923".equals(messageArr[0])) {
                        // Red-packet grab message: the grabber uses fields 1 to 6, the packet's
                        // sender fields 7 to 12, and field 13 is the coin amount.
                        islocalmsg = "2";
                    }
                    // The nested login, self and recipient checks lead to only two layouts. The
                    // grabber's name is grey when ChatroomUtil.isStealthForUser(field 6) holds,
                    // and textColorTwo otherwise.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {

                            if (mLoginEntity.userid.equals(messageArr[8])
                                    || ChatroomUtil.isRealUserToStealth(messageArr[12], mLoginEntity.userid)) {
                                if (ChatroomUtil.isStealthForUser(messageArr[6])) {
                                    msg = "<font color='#999999'><a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                            + "@userid" + messageArr[8] + "@userid"
                                            + messageArr[9] + "@userid"
                                            + messageArr[10] + "@userid"
                                            + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                            + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                                } else {
                                    msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                            + "@userid" + messageArr[8] + "@userid"
                                            + messageArr[9] + "@userid"
                                            + messageArr[10] + "@userid"
                                            + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                            + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                                }
                            } else {
                                if (ChatroomUtil.isStealthForUser(messageArr[6])) {
                                    msg = "<font color='#999999'><a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                            + "@userid" + messageArr[8] + "@userid"
                                            + messageArr[9] + "@userid"
                                            + messageArr[10] + "@userid"
                                            + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                            + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                                } else {
                                    msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                            + "@userid" + messageArr[8] + "@userid"
                                            + messageArr[9] + "@userid"
                                            + messageArr[10] + "@userid"
                                            + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                            + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                                }
                            }
                        } else {
                            if (ChatroomUtil.isStealthForUser(messageArr[6])) {
                                msg = "<font color='#999999'><a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                            } else {
                                msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                            }
                        }
                    } else {
                        if (ChatroomUtil.isStealthForUser(messageArr[6])) {
                            msg = "<font color='#999999'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                    + "@userid" + messageArr[8] + "@userid"
                                    + messageArr[9] + "@userid"
                                    + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                    + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                        } else {
                            msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font><font color='" + textColor + "'>抢到</font><font color='" + textColorTwo + "'><a href='" + messageArr[7]
                                    + "@userid" + messageArr[8] + "@userid"
                                    + messageArr[9] + "@userid"
                                    + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                    + "</a></font><font color='" + textColor + "'>的红包，获得" + messageArr[13] + "金币" + "</font>";
                        }
                    }
                } else if ("22".equals(messageArr[0]) || "9922".equals(messageArr[0])
                        || "28".equals(messageArr[0]) || "9928".equals(messageArr[0])
                        || "47".equals(messageArr[0]) || "9947".equals(messageArr[0])) {
                    //9922,9928
                    String cartype = "";
                    // Red-packet sent message for types 22, 28 and 47. The icon starts as the
                    // lucky envelope and the label starts empty.
                    int drawableId = R.drawable.envelop_lucky_small;
                    // Only 9922 and 9928 mark a local message; 9947 shares the layout but keeps
                    // islocalmsg "1".
                    if ("9922".equals(messageArr[0]) || "9928".equals(messageArr[0])) {
                        //展示本地信息
                        islocalmsg = "2";
                    }
                    //设置边距
                    topAndBottomPadding = DipUtils.dip2px(mActivity, 2);
                    // The label and icon are chosen by the exact code, so 9922, 9928 and 9947 keep
                    // an empty label and the lucky icon. For example, "28" becomes the
                    // command-word packet with its own icon.
                    if ("28".equals(messageArr[0])) {
                        cartype = "口令";
                        drawableId=R.drawable.envelop_commod_small;

                    } else if ("22".equals(messageArr[0])) {
                        cartype = "手气";
                        drawableId=R.drawable.envelop_lucky_small;
                    } else if ("47".equals(messageArr[0])) {
                        cartype = "粉丝";
                        drawableId=R.drawable.envelop_fans_small;
                    }
                    // All three branches build the same sender link followed by the count from
                    // field 9, the label and the icon.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        //判断是否相等以及隐身处理
                        if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font><font color='" + textColor + "'>送出" + messageArr[9] + "个" + cartype + "红包" + "1<chatcommon_img src='"+drawableId+"'/></font>";
                        } else {
                            msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font><font color='" + textColor + "'>送出" + messageArr[9] + "个" + cartype + "红包" + "1<chatcommon_img src='"+drawableId+"'/></font>";
                        }
                    } else {
                        msg = "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font><font color='" + textColor + "'>送出" + messageArr[9] + "个" + cartype + "红包" + "1<chatcommon_img src='"+drawableId+"'/></font>";
                    }

                } else if ("18".equals(messageArr[0]) || "9918".equals(messageArr[0])) {
                    //9918
                    if ("9918".equals(messageArr[0])) {
                        // Enter-room message (types 18 and 9918). Fields 1 to 6 describe the user,
                        // field 7 is the text after the name, field 8 an image and field 9 JSON
                        // data.
                        islocalmsg = "2";
                    }
                    // The viewer's own entry, directly or through the stealth mapping, gets istem
                    // "0", so the trailing-entry removal never drops it. Everyone else's entry,
                    // and every entry when no login is held, gets istem "1".
                    if (null != mLoginEntity && (mLoginEntity.userid.equals(messageArr[2])
                            || ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid))) {
                        istem = "0";
                    } else {
                        //用户进入房间状态
                        istem = "1";
                    }
                    // The layout depends on which optional fields exist: the field 8 image, then
                    // the field 9 JSON carrying cartype.
                    if (messageArr.length > 8) {
                        if (!KOStringUtil.getInstance().isNull(messageArr[8])) {
                            //带可以显示进场动画
                            if (messageArr.length > 9) {
                                if (!KOStringUtil.getInstance().isNull(messageArr[9])) {
                                    JSONObject jsonObject = new JSONObject(messageArr[9]);
                                    String cartype = "";
                                    if (jsonObject.has("cartype")) {
                                        // cartype "1" shows the field 8 image and "2" omits it.
                                        // Any other cartype leaves msg empty in the branches
                                        // below, so the message produces no row.
                                        cartype = jsonObject.getString("cartype");
                                    }
                                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                                        if (mLoginEntity.userid.equals(messageArr[2])
                                                || ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                                            if ("1".equals(cartype)) {
                                                // Only the viewer's own entry gets the parking link,
                                                // whose href is field 2 followed by
                                                // ConstantUtil.KEY_MYCAR; other viewers see the
                                                // name, role and text only.
                                                msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                        messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                        + "@userid" + messageArr[2] + "@userid"
                                                        + messageArr[3] + "@userid"
                                                        + messageArr[4] + "@userid"
                                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                        + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                                        + "<font color='" + textColorTwo + "'><a href='" + messageArr[2]
                                                        + ConstantUtil.KEY_MYCAR + "'>【停车】</a></font>1<chatcommon_img src='"
                                                        + messageArr[8] + "'/>";
                                            } else if ("2".equals(cartype)) {
                                                msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                        messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                        + "@userid" + messageArr[2] + "@userid"
                                                        + messageArr[3] + "@userid"
                                                        + messageArr[4] + "@userid"
                                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                        + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                                        + "<font color='" + textColorTwo + "'><a href='" + messageArr[2]
                                                        + ConstantUtil.KEY_MYCAR + "'>【停车】</a></font>";
                                            }
                                        } else {
                                            if ("1".equals(cartype)) {
                                                msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                        messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                        + "@userid" + messageArr[2] + "@userid"
                                                        + messageArr[3] + "@userid"
                                                        + messageArr[4] + "@userid"
                                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                        + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                                        + "1<chatcommon_img src='"
                                                        + messageArr[8] + "'/>";
                                            } else if ("2".equals(cartype)) {
                                                msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                        messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                        + "@userid" + messageArr[2] + "@userid"
                                                        + messageArr[3] + "@userid"
                                                        + messageArr[4] + "@userid"
                                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                        + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                                        ;
                                            }
                                        }
                                    } else {
                                        if ("1".equals(cartype)) {
                                            msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                    messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                    + "@userid" + messageArr[2] + "@userid"
                                                    + messageArr[3] + "@userid"
                                                    + messageArr[4] + "@userid"
                                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                    + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                                    + "1<chatcommon_img src='"
                                                    + messageArr[8] + "'/>";
                                        } else if ("2".equals(cartype)) {
                                            msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                                    messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                    + "@userid" + messageArr[2] + "@userid"
                                                    + messageArr[3] + "@userid"
                                                    + messageArr[4] + "@userid"
                                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                    + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>" + messageArr[7]
                                            ;
                                        }
                                    }
                                } else {
                                    // When field 9 is empty, a fixed enter-room sentence is used
                                    // together with the field 8 image, instead of the text from
                                    // field 7.
                                    msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                            messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                            + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>进入房间。1<chatcommon_img src='"
                                            + messageArr[8] + "'/>";
                                }
                            } else {
                                msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                        messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "</font>进入房间。1<chatcommon_img src='"
                                        + messageArr[8] + "'/>";
                            }

                        } else {
                            // When field 8 is empty, the fixed sentence is shown without any
                            // image.
                            msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                    messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "进入房间";
                        }
                    } else {
                        // With eight fields or fewer, the same text-only sentence is used.
                        msg = ChatroomUtil.addLevelImage(mChatroomRs, messageArr[2],
                                messageArr[3], messageArr[4], messageArr[5], messageArr[6])
                                + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]) + "进入房间";
                    }
                } else if ("17".equals(messageArr[0]) || "9917".equals(messageArr[0])) {
                    //用户进入房间状态
                    istem = "1";
                    //9917
                    if ("9917".equals(messageArr[0])) {
                        // Types 17 and 9917 are always marked istem "1", which makes them
                        // candidates for the trailing-entry removal.
                        islocalmsg = "2";
                    }
                    // Text is produced only when fields 3, 4 and 5 are exactly "0", "1" and "0";
                    // for example "1", "1", "0" gives null and no row.
                    if ("0".equals(messageArr[3]) && "1".equals(messageArr[4]) && "0".equals(messageArr[5])) {
                        msg = "<font color='" + textColorTwo + "'>" + messageArr[1]
                                + "</font>" + "进入房间";
                    }
                } else if ("16".equals(messageArr[0]) || "9916".equals(messageArr[0])) {
                    //9916
                    if ("9916".equals(messageArr[0])) {
                        // Level-up message: field 7 picks wealth ("1"), talent ("2") or experience
                        // ("3"), and field 8 holds the new level.
                        islocalmsg = "2";
                    }
                    //等级升级
                    if ("1".equals(messageArr[7])) {
                        Log.d("getPublicMessage", "getPublicMessage: 12");
                        // The wealth level image uses field 8 together with field 5, and the user
                        // link comes from fields 1 to 6.
                        String level = ChatroomUtil.getChatShineLevel(messageArr[8], messageArr[5], false);
                        if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "财富等级升为" + level;
                            } else {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "财富等级升为" + level;
                            }
                        } else {
                            msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + "财富等级升为" + level;
                        }
                    } else if ("2".equals(messageArr[7])) {
                        //才艺等级
                        String level = ChatroomUtil.getTalentLevel(messageArr[8], false);
                        // Talent and experience messages take the user from fields 9 to 14, with
                        // field 9 as the visible name, not from fields 1 to 6.
                        if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(messageArr[10]) && !ChatroomUtil.isRealUserToStealth(messageArr[14], mLoginEntity.userid)) {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                        + "@userid" + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid"
                                        + messageArr[12] + "@userid"
                                        + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                        + "</a></font>" + "才艺等级升为" + level;
                            } else {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                        + "@userid" + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid"
                                        + messageArr[12] + "@userid"
                                        + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                        + "</a></font>" + "才艺等级升为" + level;
                            }
                        } else {
                            msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                    + "@userid" + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid"
                                    + messageArr[12] + "@userid"
                                    + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                    + "</a></font>" + "才艺等级升为" + level;
                        }
                    } else if ("3".equals(messageArr[7])) {
                        //经验等级
                        String levelTemp = "1<chatcommon_img src='" + LevelManageLogic.EXPERIENCELEVELIMAGE[Integer.parseInt(messageArr[8])] + "'/>";
                        // The experience image is looked up by Integer.parseInt(field 8). A
                        // non-numeric or out-of-range value throws, leaving msg empty, so no row
                        // is produced.
                        if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(messageArr[10])) {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                        + "@userid" + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid"
                                        + messageArr[12] + "@userid"
                                        + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                        + "</a></font>" + "经验升级为" + levelTemp;
                            } else {
                                msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                        + "@userid" + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid"
                                        + messageArr[12] + "@userid"
                                        + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                        + "</a></font>" + "经验升级为" + levelTemp;
                            }
                        } else {
                            msg = "恭喜" + "<font color='" + textColorTwo + "'><a href='" + messageArr[9]
                                    + "@userid" + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid"
                                    + messageArr[12] + "@userid"
                                    + messageArr[13] + "@userid" + messageArr[14] + "'>" + messageArr[9]
                                    + "</a></font>" + "经验升级为" + levelTemp;
                        }
                    }
                } else if ("15".equals(messageArr[0]) || "9915".equals(messageArr[0])) {
                    //9915
                    if ("9915".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    //设置边距
                    topAndBottomPadding = DipUtils.dip2px(mActivity, 1);
                    //按等级追加气球图标，等级最高取9
                    if (messageArr.length >= 9) {
                        // Balloon message: field 8 is the balloon level and field 9 the count, and
                        // field 7 is extended with one icon per balloon.
                        int balloonLevel = Integer.parseInt(messageArr[8]);
                        // The level is capped at 9 before indexing. For example, level 12 uses the
                        // level-9 icon.
                        if (balloonLevel >= 9) {
                            balloonLevel = 9;
                        }
                        // Every copy of one fixed image tag is removed from field 7 first, so the
                        // icons appended below are not doubled with that tag.
                        messageArr[7] = messageArr[7].replaceAll("1<chatcommon_img src='2130837870'/>", "");
                        try {
                            // The count decides how many icons are appended; "3" appends three.
                            // When field 9 is missing or not a number, exactly one icon is
                            // appended.
                            int balloonCount = Integer.parseInt(messageArr[9]);
                            for (int i = 0; i < balloonCount; i++) {
                                messageArr[7] = messageArr[7] + "1<chatcommon_img src='"
                                        + UyiBalloonLogic.POPULARBALLOON[balloonLevel] + "'/>";
                            }
                        } catch (Exception exp) {
                            messageArr[7] = messageArr[7] + "1<chatcommon_img src='"
                                    + UyiBalloonLogic.POPULARBALLOON[balloonLevel] + "'/>";
                        }
                    }
                    // All three branches build the same markup: the colored sender link followed
                    // by field 7 rendered through SwitcheSpan.getTextStr.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        //判断是否自己的
                        if (mLoginEntity.userid.equals(messageArr[2]) ||
                                ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + SwitcheSpan.getTextStr(mActivity, messageArr[7]);
                        } else {
                            msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + SwitcheSpan.getTextStr(mActivity, messageArr[7]);
                        }
                    } else {
                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>" + SwitcheSpan.getTextStr(mActivity, messageArr[7]);
                    }
                    // Set after the text, so every balloon row can be dropped by the
                    // trailing-entry removal.
                    istem = "1";
                } else if ("13".equals(messageArr[0]) || "9913".equals(messageArr[0])) {
                    //9913
                    if ("9913".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // The text depends only on the field count. With 11 or more fields, field 11
                    // is Base64-decoded in day and night alike; otherwise field 7 is shown in a
                    // fixed gold color.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(messageArr[2]) ||
                                ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            if (messageArr.length >= 11) {
                                if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                                    if(null!=messageArr&&messageArr.length>=12){
                                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                + "@userid" + messageArr[2] + "@userid"
                                                + messageArr[3] + "@userid"
                                                + messageArr[4] + "@userid"
                                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                    }else{
                                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                + "@userid" + messageArr[2] + "@userid"
                                                + messageArr[3] + "@userid"
                                                + messageArr[4] + "@userid"
                                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                    }

                                } else {
                                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));

                                }
                            } else {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "<font color='#ddbc07'>"+ SwitcheSpan.getTextStr(mActivity, messageArr[7])+"</font>";
                            }
                        } else {
                            if (messageArr.length >= 11) {
                                if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                                    if(null!=messageArr&&messageArr.length>=12){
                                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                + "@userid" + messageArr[2] + "@userid"
                                                + messageArr[3] + "@userid"
                                                + messageArr[4] + "@userid"
                                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                    }else {
                                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                                + "@userid" + messageArr[2] + "@userid"
                                                + messageArr[3] + "@userid"
                                                + messageArr[4] + "@userid"
                                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                                + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                    }

                                } else {
                                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));

                                }
                            } else {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "<font color='#ddbc07'>"+ SwitcheSpan.getTextStr(mActivity, messageArr[7])+"</font>";
                            }
                        }
                    } else {
                        if (messageArr.length >= 11) {
                            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                                if(null!=messageArr&&messageArr.length>=12){
                                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                }else{
                                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                            + "@userid" + messageArr[2] + "@userid"
                                            + messageArr[3] + "@userid"
                                            + messageArr[4] + "@userid"
                                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                            + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                                }

                            }else{
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + SwitcheSpan.getTextStr(mActivity,new String(Base64.decode(messageArr[11], 0)));
                            }

                        } else {
                            msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + "<font color='#ddbc07'>"+ SwitcheSpan.getTextStr(mActivity, messageArr[7])+"</font>";
                        }
                    }
                }else if ("11".equals(messageArr[0]) || "9911".equals(messageArr[0])
                        || "12".equals(messageArr[0]) || "9912".equals(messageArr[0])
                        ||"14".equals(messageArr[0])||"9914".equals(messageArr[0])) {
                    //9911,9912,9914
                    if ("9911".equals(messageArr[0])||"9912".equals(messageArr[0])||"9914".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // Types 11, 12 and 14 put the affected user (fields 7 to 12) first and the
                    // acting user (fields 1 to 6) after the word for "by", followed by field 13
                    // through SwitcheSpan.getTextStr.
                    msg = ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                            + "@userid" + messageArr[8] + "@userid"
                            + messageArr[9] + "@userid"
                            + messageArr[10] + "@userid"
                            + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                            + "</font>" + "被" + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                            + "@userid" + messageArr[2] + "@userid"
                            + messageArr[3] + "@userid"
                            + messageArr[4] + "@userid"
                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                            + "</font>" + SwitcheSpan.getTextStr(mActivity, messageArr[13]);
                } else if ("53".equals(messageArr[0])) {
                    // Type 53 converts field 1 through getUidFromBase64, parses the result as
                    // JSON, and shows its publicandroid text after the color swap.
                    String botMessage = "";
                    JSONObject jso = new JSONObject(CommonData.getUidFromBase64(messageArr[1]));
                    if (jso.has("publicandroid")) {
                        botMessage = jso.getString("publicandroid");
                    }
                    if (!TextUtils.isEmpty(botMessage)) {
                        if (botMessage.contains("#333333")) {
                            botMessage = botMessage.replace("#333333", textColor);
                        }
                    }
                    msg = botMessage;
                } else if ("9".equals(messageArr[0]) || "999".equals(messageArr[0])) {
                    //判断是不是9
                    if ("999".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // Type 9 and 999 build a purchase-style line. The link prefix is
                    // "9@userid9@userid", and field 2 onward is appended the same way as in type
                    // 200.
                    StringBuffer sb = new StringBuffer("9@userid9@userid");
                    if (messageArr.length > 2) {
                        for (int i = 2; i < messageArr.length; i++) {
                            sb.append(messageArr[i] + "@userid");
                        }
                        String consumeMessage = messageArr[1];
                        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                            // In night mode, field 30 Base64-decoded replaces field 1 when at
                            // least 31 fields exist.
                            if (null != messageArr && messageArr.length >= 31) {
                                consumeMessage = new String(Base64.decode(messageArr[30], 0));
                            }
                        }
                        if (!TextUtils.isEmpty(consumeMessage)) {
                            //设置特殊文字
                            if (consumeMessage.contains("#333333")) {
                                consumeMessage = consumeMessage.replace("#333333", textColor);
                            }
                        }
                        //根据externdes类型替换[img]
                        if (messageArr.length >= 17) {
                            // Field 16 decides what replaces the "[img]" placeholder using field
                            // 17: 3 the experience level, 2 the talent level, 1 the user level.
                            // The values 0, 4, 5 and 6 keep the text unchanged.
                            if ("3".equals(messageArr[16])) {
                                String externdesTemp = messageArr[17];
                                externdesTemp = ChatroomUtil.getExperienceLevel(externdesTemp);
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage.replace("[img]", externdesTemp) + "</a>";
                            } else if ("2".equals(messageArr[16])) {
                                String externdesTemp = messageArr[17];
                                externdesTemp = ChatroomUtil.getTalentLevel(externdesTemp, false);
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage.replace("[img]", externdesTemp) + "</a>";
                            } else if ("1".equals(messageArr[16])) {
                                String externdesTemp = messageArr[17];
                                externdesTemp = ChatroomUtil.getUserLevel(null, externdesTemp, null, false);
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage.replace("[img]", externdesTemp) + "</a>";
                            } else if ("4".equals(messageArr[16])) {
                                // The kinds 4, 5, 6 and 0 link the text without any substitution.
                                // Any other value, with 17 or more fields, leaves msg empty.
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage + "</a>";
                            } else if ("5".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage + "</a>";
                            } else if ("6".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage + "</a>";
                            } else if ("0".equals(messageArr[16])) {
                                msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                        + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                        + consumeMessage + "</a>";
                            }
                        } else {
                            msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                    + "'/>&nbsp;<a href='" + sb.toString() + "'>"
                                    + consumeMessage + "</a>";
                        }
                    } else {
                        // With exactly two fields, field 1 is shown after the icon, without a link
                        // or color handling.
                        msg = "1<chatcommon_img src='" + R.drawable.web_chatroom_contribution_woffic
                                + "'/>&nbsp;" + messageArr[1];
                    }
                } else if ("5".equals(messageArr[0]) || "995".equals(messageArr[0])) {
                    //送礼消息
                    if ("995".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // Gift message: field 14 is the gift id looked up in the shared gift list,
                    // field 13 the count, and fields 1 to 6 and 7 to 12 are the giver and
                    // receiver.
                    GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messageArr[14]);
                    // The count comes from field 13, but field 16 takes priority when more than 16
                    // fields exist. Either must parse as an integer.
                    int pruductNum = Integer.parseInt(messageArr[13]);
                    if (messageArr.length > 16) {
                        pruductNum = Integer.parseInt(messageArr[16]);
                    }
                    String pname = "";
                    // Gift types 14 and 15 use a fixed icon per type; every other gift uses an
                    // icon chosen from the count, the gift URL and the room gift setting.
                    if ("14".equals(goodsListRsEntity.sgifttype)) {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(goodsListRsEntity.sgifttype)) {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");

                    } else {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setGiftDrawableSource(pruductNum, goodsListRsEntity.purl, mRoomSettingStatus);
                    }
                    String combo = "";
                    if (isCaromModel) {
                        String zzTemp = messageArr[15];
                        // Field 15 carries the combo count after "@zz". For example, "x@zz5" gives
                        // 5 and shows a combo marker of 5.
                        String zzNum[] = zzTemp.split("@zz", -1);
                        if (null != zzNum && zzNum.length > 1) {
                            // The marker also requires ChatroomActivity.KEY_ROOMGIFTSPECIAL to be
                            // "0". A non-numeric count becomes 0, and no marker is shown for 0 or
                            // less.
                            if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
                                int countDY;
                                try {
                                    countDY = Integer.parseInt(zzNum[1]);
                                } catch (Exception exp) {
                                    countDY = 0;
                                }
                                if (countDY > 0) {
                                    // The marker's size is 16dp converted to pixels for the custom
                                    // font_1 tag.
                                    combo = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 16) + "' color='#ff7fff'>连击×"
                                            + countDY + "</font_1>";
                                }
                            }
                        }
                    }

                    // Every branch below builds a giver link, the word for "gives to", a receiver
                    // link, then the gift text and combo.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            //接收人是否为自己判断
                            if (mLoginEntity.userid.equals(messageArr[8])
                                    || ChatroomUtil.isRealUserToStealth(messageArr[12], mLoginEntity.userid)) {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "送给"
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font>" + pname + combo;
                            } else {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "送给"
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font>" + pname + combo;

                            }
                        } else {
                            msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + "送给"
                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                    + "@userid" + messageArr[8] + "@userid"
                                    + messageArr[9] + "@userid"
                                    + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                    + "</a></font>" + pname + combo;

                        }
                    } else {
                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>" + "送给"
                                + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                + "@userid" + messageArr[8] + "@userid"
                                + messageArr[9] + "@userid"
                                + messageArr[10] + "@userid"
                                + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                + "</a></font>" + pname + combo;

                    }
                } else if ("4".equals(messageArr[0]) || "994".equals(messageArr[0])) {
                    //送礼消息
                    if ("994".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // Types 4 and 994 go through the same gift parsing as type 5: the same id,
                    // count and combo fields.
                    GoodsListRsEntity goodsListRsEntity = UyiRequestGiftList.getGiftList().get(messageArr[14]);
                    int pruductNum = Integer.parseInt(messageArr[13]);
                    if (messageArr.length > 16) {
                        pruductNum = Integer.parseInt(messageArr[16]);
                    }
                    String pname = "";
                    if ("14".equals(goodsListRsEntity.sgifttype)) {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(goodsListRsEntity.sgifttype)) {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");

                    } else {
                        pname = pruductNum + "个" + goodsListRsEntity.pname + " " + ChatroomUtil.setGiftDrawableSource(pruductNum, goodsListRsEntity.purl, mRoomSettingStatus);
                    }
                    String combo = "";
                    if (isCaromModel) {
                        String zzTemp = messageArr[15];
                        String zzNum[] = zzTemp.split("@zz", -1);
                        if (null != zzNum && zzNum.length > 1) {
                            if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
                                int countDY;
                                try {
                                    countDY = Integer.parseInt(zzNum[1]);
                                } catch (Exception exp) {
                                    countDY = 0;
                                }
                                if (countDY > 0) {
                                    combo = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 16) + "' color='#ff7fff'>连击×"
                                            + countDY + "</font_1>";
                                }
                            }
                        }
                    }
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(messageArr[2]) && !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            //接收人是否为自己判断
                            if (mLoginEntity.userid.equals(messageArr[8]) ||
                                    ChatroomUtil.isRealUserToStealth(messageArr[12], mLoginEntity.userid)) {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "送给"
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font>" + pname + combo;
                            } else {
                                msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</a></font>" + "送给"
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</a></font>" + pname + combo;

                            }
                        } else {

                            msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                    + "@userid" + messageArr[2] + "@userid"
                                    + messageArr[3] + "@userid"
                                    + messageArr[4] + "@userid"
                                    + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                    + "</a></font>" + "送给"
                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                    + "@userid" + messageArr[8] + "@userid"
                                    + messageArr[9] + "@userid"
                                    + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                    + "</a></font>"  + pname + combo;
                        }
                    } else {
                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</font>" + "送给"
                                + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                + "@userid" + messageArr[8] + "@userid"
                                + messageArr[9] + "@userid"
                                + messageArr[10] + "@userid"
                                + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                + "</font>" + pname + combo;

                    }
                } else if ("3".equals(messageArr[0]) || "993".equals(messageArr[0])) {
                    //吼话消息
                    if ("993".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    // Whisper-style message: the sender is fields 1 to 6, the receiver fields 7 to
                    // 12, and field 13 is the text, passed through the sensitive-word filter with
                    // "*" before rendering.
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(messageArr[2]) &&
                                !ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            // When the viewer is neither sender nor receiver, both names are shown
                            // as links with level images and role identity.
                            if (!mLoginEntity.userid.equals(messageArr[8])
                                    && !ChatroomUtil.isRealUserToStealth(messageArr[12], mLoginEntity.userid)) {
                                String templevel = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[2], messageArr[3],
                                        messageArr[4], messageArr[5], messageArr[6]);
                                String levelmsg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[5]);
                                String templevelTwo = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[8], messageArr[9],
                                        messageArr[10], messageArr[11], messageArr[12]);
                                String levelmsgTwo = ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                        + "@userid" + messageArr[8] + "@userid"
                                        + messageArr[9] + "@userid"
                                        + messageArr[10] + "@userid"
                                        + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                        + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[11]);
                                // filterSensitiveWord replaces filtered words with "*", then
                                // SwitcheSpan.getTextStr renders the result.
                                msg = templevel + levelmsg + " 对 " + templevelTwo + levelmsgTwo + "说:" + SwitcheSpan.getTextStr
                                        (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                                .filterSensitiveWord(messageArr[13], "*"));
                            } else {
                                //接收人是自己
                                String templevel = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[2], messageArr[3],
                                        messageArr[4], messageArr[5], messageArr[6]);
                                // When the viewer is the receiver, the receiver is shown as a
                                // plain colored name without a link.
                                String levelmsg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                        + "@userid" + messageArr[2] + "@userid"
                                        + messageArr[3] + "@userid"
                                        + messageArr[4] + "@userid"
                                        + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                        + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[5]);
                                msg = templevel + levelmsg + " 对 "
                                        + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid)
                                        + "<font color='" + textColorTwo + "'>" + messageArr[7] + "</font>说:" + SwitcheSpan.getTextStr
                                        (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                                .filterSensitiveWord(messageArr[13], "*"));
                            }
                        } else {
                            //发送人是自己
                            msg = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[8], messageArr[9],
                                    messageArr[10], messageArr[11], messageArr[12])
                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid)
                                    + messageArr[1] + "</font>对"
                                    + ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                    + "@userid" + messageArr[8] + "@userid"
                                    + messageArr[9] + "@userid"
                                    + messageArr[10] + "@userid"
                                    + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                    + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[11]) + "说:" + SwitcheSpan.getTextStr
                                    (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                            .filterSensitiveWord(messageArr[13], "*"));
                        }
                    } else {
                        // With no login, the layout matches the case where the viewer is neither
                        // party.
                        String templevel = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[2], messageArr[3],
                                messageArr[4], messageArr[5], messageArr[6]);
                        String levelmsg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[5]);
                        String templevelTwo = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[8], messageArr[9],
                                messageArr[10], messageArr[11], messageArr[12]);
                        String levelmsgTwo = ChatroomUtil.setGuardianNickNameColor(messageArr[11], messageArr[12], mChatroomRs.roomid) + "<a href='" + messageArr[7]
                                + "@userid" + messageArr[8] + "@userid"
                                + messageArr[9] + "@userid"
                                + messageArr[10] + "@userid"
                                + messageArr[11] + "@userid" + messageArr[12] + "'>" + messageArr[7]
                                + "</font>" + ChatroomUtil.getRoleIdentity(messageArr[11]);
                        msg = templevel + levelmsg + "对  " + templevelTwo + levelmsgTwo + "说:" + SwitcheSpan.getTextStr
                                (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                        .filterSensitiveWord(messageArr[13], "*"));
                    }
                } else if ("1".equals(messageArr[0]) || "2".equals(messageArr[0])) {
                    //1和2

                } else if ("0".equals(messageArr[0]) || "990".equals(messageArr[0])) {
                    //0和990
                    boolean isSelfFalg = false;
                    // Plain public chat (types 0 and 990): field 7 is the spoken text and fields 1
                    // to 6 the speaker.
                    if ("990".equals(messageArr[0])) {
                        //只展示本地信息
                        islocalmsg = "2";
                    }
                    if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (mLoginEntity.userid.equals(messageArr[2]) ||
                                ChatroomUtil.isRealUserToStealth(messageArr[6], mLoginEntity.userid)) {
                            isSelfFalg = true;
                        }

                    }
                    // The output is level image, colored name link, role identity, then the speech
                    // marker and the filtered text; self and other produce the same string.
                    String templevel = ChatroomUtil.addCarryLevelImage(mChatroomRs, messageArr[2], messageArr[3],
                            messageArr[4], messageArr[5], messageArr[6]);
                    String levelmsg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                            + "@userid" + messageArr[2] + "@userid"
                            + messageArr[3] + "@userid"
                            + messageArr[4] + "@userid"
                            + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                            + "</a></font>" + ChatroomUtil.getRoleIdentity(messageArr[5]);

                    if (isSelfFalg) {
                        msg = templevel + levelmsg + "说: " + SwitcheSpan.getTextStr
                                (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                        .filterSensitiveWord(messageArr[7], "*"));
                    } else {
                        msg = templevel + levelmsg + "说: " + SwitcheSpan.getTextStr
                                (mActivity, SensitiveWordsUtils.getInstant(mActivity)
                                        .filterSensitiveWord(messageArr[7], "*"));
                    }
                } else if ("35".equals(messageArr[0]) || "9935".equals(messageArr[0])) {
                    // Types 35 and 9935 need at least eight fields and non-empty fields 1 and 7;
                    // otherwise no row is produced.
                    if (messageArr.length >= 8 && !TextUtils.isEmpty(messageArr[1]) && !TextUtils.isEmpty(messageArr[7])) {
                        msg = ChatroomUtil.setGuardianNickNameColor(messageArr[5], messageArr[6], mChatroomRs.roomid) + "<a href='" + messageArr[1]
                                + "@userid" + messageArr[2] + "@userid"
                                + messageArr[3] + "@userid"
                                + messageArr[4] + "@userid"
                                + messageArr[5] + "@userid" + messageArr[6] + "'>" + messageArr[1]
                                + "</a></font>" + messageArr[7];
                    }
                } else if ("-1".equals(messageArr[0])) {
                    // Type -1 shows field 1 as-is.
                    msg = "" + messageArr[1];
                }
                //根据等级设置消息背景
                String level = messageArr[4];
                // The background tier comes from field 4 as an integer: 36 to 45 gives "2", 51 or
                // more gives "3", everything else "1". For example, 40 gives "2", 48 gives "1" and
                // 60 gives "3".
                int levels = Integer.parseInt(level);
                if (levels >= 36 && levels < 46) {
                    msgbg = "2";
                } else if (levels >= 51) {
                    msgbg = "3";
                } else {
                    msgbg = "1";
                }
                //设置守护消息
                if (!TextUtils.isEmpty(ChatroomUtil.getProtectIdentity(mChatroomRs, messageArr[5]))){
                    // A guardian identity raises the tier to "2" unless it is already "3".
                    if(msgbg!="3"){
                        msgbg = "2";
                    }
                }
                //设置是不是vip用户
                String guard_shinelevel_temp = messageArr[5];
                // Field 5 is split on "@@", and its eighth part is a shine level. When
                // ChatroomUtil.getShineLevelDrawableID does not return -1, the same raise to "2"
                // applies.
                String[] temp_guard_shinelevel_temp = guard_shinelevel_temp.split("@@", -1);
                if (null != temp_guard_shinelevel_temp && temp_guard_shinelevel_temp.length >= 8) {
                    String shinelevel = temp_guard_shinelevel_temp[7];
                    int value = ChatroomUtil.getShineLevelDrawableID(shinelevel);
                    if (value != -1) {
                        if(msgbg!="3"){
                            msgbg = "2";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The error is printed and parsing stops, but any text already in msg is still used to
            // build the entity below.
            ex.printStackTrace();
        }
        // An entity is built only from non-empty text, and every flag collected above is copied
        // onto it.
        if (!TextUtils.isEmpty(msg)) {
            entity = new PublicMessageEntity();
            entity.messageindex = messageIndex;
            entity.istem = istem;
            entity.islocalmsg = islocalmsg;
            entity.msgbg = msgbg;
            entity.topAndBottomPadding=topAndBottomPadding;
            // This last night-mode pass rewrites day literals that came from message text or
            // helper output rather than from textColor.
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                if (msg.contains("#333333")) {
                    String temp = msg;
                    temp = temp.replaceAll("#333333", textColor);
                    msg = temp;
                }
                if (msg.contains("#2e8ae5")) {
                    String temp = msg;
                    temp = temp.replaceAll("#2e8ae5", textColorTwo);
                    msg = temp;
                }
                entity.message = msg;
            } else {
                entity.message = msg;
            }
        }
        return entity;
    }

    /**
     * 主线程传送事件分发
     *
     * @param ev
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        // Touches forwarded from the host activity: down and move start the browse hold, and up
        // notifies the callback and schedules the release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startScrollListView();
                break;
            case MotionEvent.ACTION_MOVE:
                startScrollListView();
                break;
            case MotionEvent.ACTION_UP:
                if (mCallBack != null) {
                    mCallBack.touchChattingListView();
                }
                endScrollListView();
                break;
        }
    }

    /**
     * 开始滑动
     */
    private void startScrollListView() {
        // Sets the hold and cancels a pending release, so touching during the one-second wait
        // keeps the list frozen.
        isBrowseMessage = true;
        mUIHandler.removeMessages(3);
    }

    private void endScrollListView() {
        // Any pending release is removed before a new one is scheduled, so repeated idle or up
        // events restart the one-second delay instead of stacking.
        mUIHandler.removeMessages(3);
        mUIHandler.sendEmptyMessageDelayed(3, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops the timer thread and removes pending what 1 to 3 messages, so no refresh reaches
        // the list after the fragment is destroyed.
        super.onDestroy();
        if (null != loopTimer) {
            loopTimer.cancel();
        }
        if (null != mUIHandler) {
            mUIHandler.removeMessages(1);
            mUIHandler.removeMessages(2);
            mUIHandler.removeMessages(3);
        }
    }
}
