/*
 * Shows a bottom-anchored popup with two swipeable pages, an audience list and a contribution
 * list, each built from a fragment's view. Two title TextViews above a tab strip mark which page
 * is selected. The constructor sets a default height, and the chained setters store settings that
 * are read when the popup is first shown. The first showPopupWindow call inflates the layout and
 * builds the pages, and later calls reuse them. Audience counts from the audience page update the
 * title and are passed on to an outside PeopelChanged listener.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.fragment.UyiAudienceFragment;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 观众/贡献榜弹出的Logic类
 */
public class AudienceSmallRoomPopLogic {
    /**
     * Stays null until the first showPopupWindow call, and the null check there makes inflation
     * and page setup happen only once.
     */
    private PopupWindow mPopupWindow;
    private View mRootView;
    private PagerSlidingTabStrip pageslidingtab;
    private ViewPager viewpager;
    private TextView audience_tv, contribution_tv;
    private String[] items;
    private Activity mActivity;
    private ChatroomRsEntity mChatroomRsEntity;
    private String mLevelType;
    /**
     * Popup height in pixels, read only when the popup is first created, so setWindowsSize has no
     * effect after the first show.
     */
    private int windowsSize;
    /**
     * Kept so that initView can write the count into the title when setNum is called before the
     * views exist.
     */
    private String peopleNum;

    private UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack;
    private UyiLiveInterface.PeopelChanged mPeopelChanged;
    private String lookModel;// 日夜间模式
    private LoginEntity mLoginEntity;
    private CollectURLNameCallBack mCallBack;
    private UyiAudienceFragment audienceFragment;//观众
    private UyiDevoteFragment mUyiDevoteFragment;//贡献

    public AudienceSmallRoomPopLogic(Activity activity, String levelType, ChatroomRsEntity rs, CollectURLNameCallBack calBack) {
        mChatroomRsEntity = rs;
        mLevelType = levelType;
        mActivity = activity;
        mCallBack = calBack;
        items = new String[]{mActivity.getString(R.string.chatroom_audience_title), mActivity.getString(R.string.chatroom_devote_title)};

        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

        PhoneInformationUtil pInformationUtil = PhoneInformationUtil.getInstance(mActivity);
        int screenW = pInformationUtil.getScreenW();
        int screenH = pInformationUtil.getScreenH();
        // The default height uses integer arithmetic, for example a 1080x1920 screen with a 60 px
        // status bar gives 1920 - 3240/4 - 60 = 1920 - 810 - 60 = 1050.
        int statusH = pInformationUtil.getStatusBarHeight();
        //屏幕高度-屏幕宽度的3/4-状态栏高度
        windowsSize = screenH - screenW * 3 / 4 - statusH;
    }

    public static AudienceSmallRoomPopLogic getInstance(Activity activity, String levelType, ChatroomRsEntity rs, CollectURLNameCallBack calBack) {
        return new AudienceSmallRoomPopLogic(activity, levelType, rs, calBack);
    }

    public AudienceSmallRoomPopLogic setWindowsSize(int windowsSize) {
        this.windowsSize = windowsSize;
        return this;
    }

    public AudienceSmallRoomPopLogic setPeopleNumChanged(UyiLiveInterface.PeopelChanged peopelChanged) {
        mPeopelChanged = peopelChanged;
        return this;
    }

    /**
     * 设置观众人数
     */
    public AudienceSmallRoomPopLogic setNum(String num) {
        // The number is always stored, but before the first show audience_tv is null, so only the
        // stored value takes effect later. runOnUiThread lets callers on any thread update the
        // title.
        peopleNum = num;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audience_tv != null && items != null && items.length > 0) {
                        audience_tv.setText(items[0] + "（" + peopleNum + "）");
                    }
                }
            });
        }
        return this;
    }

    public void showPopupWindow() {
        try {
            // Later calls skip this block, so changes to the height or the night style made after
            // the first show do not rebuild the layout.
            if (null == mPopupWindow) {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                mRootView = inflater.inflate(R.layout.popup_audience_small_room, null);
                mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, windowsSize);
                initView();
                setViewShowStyle();
            }
            mPopupWindow.setFocusable(true);// 设置焦点
            mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);// 设置动画
            // A non-null background together with focus lets touches outside the popup and the
            // back key close it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景

            // The anchor view only provides a window token; the popup sits at the bottom of the
            // window with no offset.
            mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Assumes mRootView has already been inflated, which is why showPopupWindow calls this
        // right after inflating.
        audience_tv = (TextView) mRootView.findViewById(R.id.audience_tv);
        contribution_tv = (TextView) mRootView.findViewById(R.id.contribution_tv);

        audience_tv.setText(items[0] + "（" + peopleNum + "）");
        contribution_tv.setText(items[1]);

        viewpager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        mInnerPagerAdaper = new InnerPagerAdaper();
        viewpager.setAdapter(mInnerPagerAdaper);
        pageslidingtab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pageslidingtab);
        // The adapter gives no page titles: the tabs stay empty, each as wide as its title above it, and the titles show which page is up.
        pageslidingtab.setShouldExpand(true);
        pageslidingtab.setViewPager(viewpager);
        // Page 0 is shown first, so the audience title starts selected. The listener below keeps
        // the selected title in step with the current page.
        audience_tv.setSelected(true);
        pageslidingtab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                audience_tv.setSelected(position == 0);
                contribution_tv.setSelected(position == 1);
            }
        });
    }

    /**
     * Pages are plain views taken from each fragment's onCreateView with a null container, so no
     * FragmentManager hosts them. There is one page per entry in items, which is two.
     */
    class InnerPagerAdaper extends PagerAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        /**
         * A new fragment is created each time the ViewPager builds a page, and the field is
         * overwritten so that changeLookModel reaches the current instance.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                audienceFragment = new UyiAudienceFragment(mActivity, mLevelType, mChatroomRsEntity, mCallBack);
                audienceFragment.setPeopelChanged(new UyiLiveInterface.PeopelChanged() {
                    @Override
                    public void peopleNum(String num) {
                        // Updates the title from the fragment's own count and then forwards the
                        // same string to the outside listener, if one is set.
                        audience_tv.setText(items[0] + "（" + num + "）");
                        if (mPeopelChanged != null) {
                            mPeopelChanged.peopleNum(num);
                        }
                    }

                    @Override
                    public void disableRedEnvelop(ArrayList<RedEnvolopSign> redList) {

                    }

                    @Override
                    public String validateRedSigns() {
                        return null;
                    }
                });
                audienceFragment.setLookModel(lookModel);
                view = audienceFragment.onCreateView(LayoutInflater.from(mActivity), null, null);
                //进房间请求一次接口
                audienceFragment.setHanlderMessage(3, null, 0L);
            } else if (position == 1) {
                // The guardian callback is captured here, so setGuardianCallBack must be called
                // before this page is built.
                mUyiDevoteFragment = new UyiDevoteFragment(mActivity, mLoginEntity, mChatroomRsEntity, mDevoteGuardianCallBack);
                mUyiDevoteFragment.setLookModel(lookModel);
                view = mUyiDevoteFragment.onCreateView(LayoutInflater.from(mActivity), null, null);
                // Marks the devote page as visible even though no FragmentManager is involved.
                mUyiDevoteFragment.setUserVisibleHint(true);
            }
            // With getCount returning 2, only positions 0 and 1 reach this line, so the view is
            // never null here.
            container.addView(view);
            return view;
        }

    }

    private InnerPagerAdaper mInnerPagerAdaper;

    /**
     * 切换日夜间模式
     */
    public AudienceSmallRoomPopLogic changeLookModel(String lookModel) {
        // The mode is always stored, but views are restyled only while the popup is showing;
        // otherwise the stored value is picked up by pages created later.
        this.lookModel = lookModel;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Each style method checks its own mode, so calling both lets whichever one matches
            // take effect.
            setViewShowStyle();
            setDayViewShowStyle();
            if (audienceFragment != null) {
                audienceFragment.changeLookModel(lookModel);
            }
            if (mUyiDevoteFragment != null) {
                mUyiDevoteFragment.changeLookModel(lookModel);
            }
        }
        return this;
    }

    /**
     * 更改日夜间模式，必须在showPop之前
     *
     * @param lookModel
     */
    public AudienceSmallRoomPopLogic setLookModel(String lookModel) {
        // Unlike changeLookModel, this touches no views and only stores the value.
        this.lookModel = lookModel;
        return this;
    }

    /**
     * 夜间模式样式
     */
    public void setViewShowStyle() {
        // Before the first show mRootView is null and this returns without effect. At creation
        // only the night look is applied; otherwise the inflated layout keeps its own look.
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                pageslidingtab.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_night_bg));
                audience_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title_night));
                contribution_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title_night));

            }
        }
    }

    /**
     * 日间模式样式
     */
    public void setDayViewShowStyle() {
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                pageslidingtab.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_bg));
                audience_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title));
                contribution_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title));

            }
        }
    }

    /**
     * Read only when the contribution page is created, so a later call does not reach a page that
     * already exists.
     */
    public void setGuardianCallBack(UyiDevoteFragment.DevoteGuardianCallBack mCallBack) {
        mDevoteGuardianCallBack = mCallBack;
    }

    public void dismiss() {
        // The showing check runs on the calling thread, and the dismiss itself is posted to the UI
        // thread.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                });
            }
        }
    }
}
