/*
 * Builds the room screen's four-page ViewPager and tab strip, owns the public chat, private chat,
 * contribution and audience fragments, and passes the room's calls on to them. Page index n maps
 * to chat type 100 + n. On each tab switch, that type is sent to the hosting room activity, and
 * list refresh is enabled only on the visible chat page. Message queues, refresh timing,
 * visibility, recall and look mode go to the two chat fragments; look mode also goes to the other
 * two. The constructor finds its views by id in the activity, so the activity's content view must
 * already be set.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.fragment.UyiAudienceFragment;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.fragment.UyiPrivateChatFragment;
import com.ixretix.uevideo.fragment.UyiPublicChatFragment;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 房间下方的四个标签页：公聊(100)、私聊(101)、贡献(102)、观众(103)
 */
public class ChatroomTabsLogic {

    /**
     * Type of page 0; page n has type TYPE_PUBLIC + n, from 100 to 103.
     */
    private static final int TYPE_PUBLIC = 100;

    private Activity mActivity;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private UyiPublicChatFragment mPublicChatFragment;
    private UyiPrivateChatFragment mPrivateChatFragment;
    private UyiDevoteFragment mDevoteFragment;
    private UyiAudienceFragment mAudienceFragment;
    private String[] mTitles;
    /**
     * Optional listener set by setIChatMessage. When present, it receives the same public queue as
     * the public chat fragment.
     */
    private UyiLiveInterface.IDanMakuChatMessage mIChatMessage;
    /**
     * "0" means the normal screen; changeScreenPublicMessage replaces it, and isPeopleRaiseBottom
     * reads it.
     */
    private String mScreenType = "0";
    /**
     * Starts on the public page and is updated only in onPageSelected.
     */
    private int mCurrentChatType = TYPE_PUBLIC;

    private ChatroomTabsLogic(Activity activity, LoginEntity loginEntity, ChatroomRsEntity chatroomRs,
                              CollectURLNameCallBack callBack) {
        this.mActivity = activity;
        // Title order must match the getItem switch below. Index 3 is rewritten later by
        // setCurrentAudienceNum.
        mTitles = new String[]{activity.getString(R.string.chatroom_publicchat), activity.getString(R.string.chatroom_privatechat),
                activity.getString(R.string.chatroom_devote_title), activity.getString(R.string.chatroom_audience_title)};
        mPublicChatFragment = new UyiPublicChatFragment(loginEntity, chatroomRs, callBack, this);
        mPrivateChatFragment = new UyiPrivateChatFragment(this, loginEntity, chatroomRs, callBack);
        // The contribution page's guardian button acts only when the host activity implements
        // AddFunctionCallBack; with any other host, the tap does nothing.
        mDevoteFragment = new UyiDevoteFragment(activity, loginEntity, chatroomRs, new UyiDevoteFragment.DevoteGuardianCallBack() {
            @Override
            public void devoteGuardianCallBack() {
                // 开通守护：与房间功能列表中的守护（类型 "1"）相同
                if (mActivity instanceof UyiLiveInterface.AddFunctionCallBack) {
                    FunctionItem item = new FunctionItem();
                    item.type = "1";
                    ((UyiLiveInterface.AddFunctionCallBack) mActivity).functionCallback(item);
                }
            }
        });
        mAudienceFragment = new UyiAudienceFragment(activity, "1", chatroomRs, callBack);

        mViewPager = (ViewPager) activity.findViewById(R.id.chatroom_tabs_viewpager);
        // A limit equal to the page count keeps all four fragments alive off screen, because the
        // methods below call into them directly at any time.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        // Always returns the same four fragment instances held in fields; the default branch
        // serves position 3.
        mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return mPublicChatFragment;
                    case 1:
                        return mPrivateChatFragment;
                    case 2:
                        return mDevoteFragment;
                    default:
                        return mAudienceFragment;
                }
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        mTabStrip = (PagerSlidingTabStrip) activity.findViewById(R.id.chatroom_pageslidingtab);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, selecting page 2 sets the type to 102.
                mCurrentChatType = TYPE_PUBLIC + position;
                // Only the chat page being viewed refreshes its list; the other chat page is told
                // to stop.
                mPublicChatFragment.setIsCanRefreshListView(position == 0);
                mPrivateChatFragment.setIsCanRefreshListView(position == 1);
                // Only these two activity types are told about the new type; any other host gets
                // nothing.
                if (mActivity instanceof ChatroomActivity) {
                    ((ChatroomActivity) mActivity).switchClickType(mCurrentChatType);
                } else if (mActivity instanceof ChatroomSeparateActivity) {
                    ((ChatroomSeparateActivity) mActivity).switchClickType(mCurrentChatType);
                }
            }
        });
    }

    /**
     * Builds a new instance, with new fragments and a new pager adapter, on every call.
     */
    public static ChatroomTabsLogic getInstance(Activity activity, LoginEntity loginEntity, ChatroomRsEntity chatroomRs,
                                                CollectURLNameCallBack callBack) {
        return new ChatroomTabsLogic(activity, loginEntity, chatroomRs, callBack);
    }

    /** 当前标签：100公聊 101私聊 102贡献 103观众 */
    public int getCurrentChatType() {
        // Read from the value set by the last page selection, not from the pager's current item.
        return mCurrentChatType;
    }

    /**
     * Takes a page index from 0 to 3, not a chat type. It moves only when the page differs from
     * the current one.
     */
    public void setViewPageItem(int item) {
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
    }

    /**
     * The danmaku listener, if any, gets the queue before the public chat fragment does.
     */
    public void setPublicMessageList(LinkedBlockingQueue<String> publicMessageList) {
        if (mIChatMessage != null) {
            mIChatMessage.setPublicChatMessage(publicMessageList);
        }
        mPublicChatFragment.setPublicMessageList(publicMessageList);
    }

    public void setPrivateMessageList(LinkedBlockingQueue<String> privateMessageList) {
        mPrivateChatFragment.setPrivateMessageList(privateMessageList);
    }

    /**
     * Returns the fragment's own queue, which lets callers read or refill the messages it holds.
     */
    public LinkedBlockingQueue<String> getOriginalPublicMessageQueue() {
        return mPublicChatFragment.getOriginalPublicMessageQueue();
    }

    public LinkedBlockingQueue<String> getOriginalPrivateMessageQueue() {
        return mPrivateChatFragment.getOriginalPrivateMessageQueue();
    }

    /** 1：刷新公聊、私聊列表 */
    public void setHandlerMessage(int what, Object obj, long delayMillis) {
        // Both chat fragments receive the same what, obj and delay, so one call schedules the work
        // on both.
        mPublicChatFragment.setHandlerMessage(what, obj, delayMillis);
        mPrivateChatFragment.setHandlerMessage(what, obj, delayMillis);
    }

    public void setPublicChatLoopTime(int loopTime) {
        // One loop time drives both the public and private chat refresh.
        mPublicChatFragment.setPublicChatLoopTime(loopTime);
        mPrivateChatFragment.setPrivateChatLoopTime(loopTime);
    }

    public void setShowMessage(boolean showMessage) {
        // Shows or hides messages on both chat pages together.
        mPublicChatFragment.setShowMessage(showMessage);
        mPrivateChatFragment.setShowMessage(showMessage);
    }

    /** 撤回消息：type "1" 公聊，"2" 私聊 */
    public void cancleMessage(String type, String message) {
        // Any type other than "2", including null, is treated as a public message.
        if ("2".equals(type)) {
            mPrivateChatFragment.cancleMessage(message);
        } else {
            mPublicChatFragment.cancleMessage(message);
        }
    }

    public void changeLookModel(String lookModel) {
        mPublicChatFragment.changeLookModel(lookModel);
        mPrivateChatFragment.changeLookModel(lookModel);
        mDevoteFragment.changeLookModel(lookModel);
        mAudienceFragment.changeLookModel(lookModel);
    }

    /** 全屏("0"以外)时进房提示显示在底部动画区，不留在公聊列表中 */
    public void changeScreenPublicMessage(String screenType) {
        // A null or empty value keeps the previous screen type.
        if (!TextUtils.isEmpty(screenType)) {
            mScreenType = screenType;
        }
    }

    public boolean isPeopleRaiseBottom() {
        // True for any screen type other than "0"; false until changeScreenPublicMessage sets
        // another value.
        return !"0".equals(mScreenType);
    }

    public void setIChatMessage(UyiLiveInterface.IDanMakuChatMessage chatMessage) {
        this.mIChatMessage = chatMessage;
    }

    public void setCurrentAudienceNum(String num) {
        // For example, num "25" makes the title the base text followed by "（25）", while an empty
        // num leaves the base text alone. The tab strip is then redrawn to show it.
        mTitles[3] = mActivity.getString(R.string.chatroom_audience_title) + (TextUtils.isEmpty(num) ? "" : "（" + num + "）");
        mTabStrip.notifyDataSetChanged();
    }

    /** 进房时服务器给出的起始人数，真实人数到达前先显示 */
    public void setPersonNumline(String startcount) {
        // An empty start count is ignored, so it never clears a number already shown.
        if (!TextUtils.isEmpty(startcount)) {
            setCurrentAudienceNum(startcount);
        }
    }

    public void refreshAudList() {
        // Asks the audience page to reload its list.
        mAudienceFragment.notifyChangedAudList();
    }
}
