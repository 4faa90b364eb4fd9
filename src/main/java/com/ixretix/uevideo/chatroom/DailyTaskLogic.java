/*
 * Shows a bottom-anchored dialog with two DailyTaskFragment pages in a ViewPager under a sliding
 * tab strip, plus a red dot on each of the two tabs. Callers set the room id, look model, window
 * size and outer callback through chainable setters before the dialog is created. onCreate builds
 * the page list, and onViewCreated binds the views, applies day or night styling and attaches the
 * adapter. onStart sizes the window and pins it to the bottom. The room id, look model and
 * selected page survive recreation through the saved state.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.DailyPagerAdapter;
import com.ixretix.uevideo.fragment.DailyTaskFragment;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 每日任务弹窗
 */
public class DailyTaskLogic extends DialogFragment {

    /**
     * Null until onViewCreated; both style methods check it, so a look model set earlier is only
     * stored and applied once the view exists.
     */
    private View mRootView;

    //每日任务
    private PagerSlidingTabStrip pageslidingtab;
    private ViewPager viewPager;
    private TextView mytask_tv, roomtask_tv;
    private TextView person_red_dit_tv, room_red_dit_tv;//个人任务和房间任务是否有红点显示
    private FragmentPagerAdapter adapter;
    /**
     * Filled in page order by initFragment, so a ViewPager position is also an index into this
     * list, which onActivityResult relies on.
     */
    private ArrayList<DailyTaskFragment> fragments = new ArrayList<>();

    private Activity mActivity;
    private Dialog mDialog;
    private String lookModel;
    private PhoneInformationUtil mPhoneUtil;
    public UyiLiveInterface.DailyCallBack mDailyCallBack;

    /**
     * Zero or below means no size was given, and onStart derives the height from the screen.
     */
    private int windowsSize = 0;

    //保存页面下标信息
    private int currentPageindex = 0;

    private String roomid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; onCreate needs mActivity to obtain
        // PhoneInformationUtil, and onAttach runs before it.
        mActivity = (Activity) context;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 样式，主题
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
        mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
        // Restored before initFragment so the rebuilt pages receive the same room id and look
        // model as before.
        if (savedInstanceState != null) {
            roomid = savedInstanceState.getString("roomid");
            lookModel = savedInstanceState.getString("lookModel");
            currentPageindex = savedInstanceState.getInt("currentPageindex", 0);
            // The child manager brings back the old page fragments, which lack the red-dot
            // callback set by initFragment; removing them leaves only the new instances held in
            // fragments.
            removeRestoredPages();
        }

        initFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("roomid", roomid);
        outState.putString("lookModel", lookModel);
        outState.putInt("currentPageindex", currentPageindex);
    }

    private void removeRestoredPages() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DailyTaskFragment) {
                ft.remove(f);
            }
        }
        // Runs the removal synchronously so it is finished before initFragment builds
        // replacements; state loss is allowed because this runs during restoration.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout size is ignored; the window size is
        // applied in onStart instead.
        return inflater.inflate(R.layout.popup_dailytask, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;

        // initView must run first, because both style methods and initViewData use the views it
        // looks up.
        initView();
        setViewShowStyle();
        setDayViewShowStyle();
        initViewData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 未指定时按屏幕高度减去视频区域和状态栏计算窗口高度
        if (windowsSize <= 0) {
            int width = mPhoneUtil.getScreenW();
            windowsSize = (mPhoneUtil.getScreenH() - (width * 3 / 4) - mPhoneUtil.getStatusBarHeight());
        }
        mDialog = getDialog();

        if (mDialog != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowsSize);

            // 设置点击外部可消失
            mDialog.setCanceledOnTouchOutside(true);

            // 设置窗口位置和宽度
            Window dialogWindow = mDialog.getWindow();
            // Gravity and width go through the window attributes so the dialog spans the screen
            // and sits at the bottom edge.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;    // 底部
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
            dialogWindow.setAttributes(lp);
        }
    }

    public void initFragment() {
        // Builds exactly two pages, with args type "1" for position 0 and "2" for position 1.
        // roomid is read now, so setRoomid must be called before the dialog is created.
        for (int i = 0; i < 2; i++) {
            Bundle args = new Bundle();
            if (i == 0) {
                args.putString("type", "1");
                args.putString("roomid", roomid);
            } else if (i == 1) {
                args.putString("type", "2");
                args.putString("roomid", roomid);
            }

            DailyTaskFragment dailyTaskFragment = DailyTaskFragment.getInstant(args);
            dailyTaskFragment.setLookModel(lookModel);
            dailyTaskFragment.setDailyCalBack(new UyiLiveInterface.DailyCallBack() {
                @Override
                public void refreshRedDit(String type) {
                    // "1" shows only the person dot, "2" only the room dot and "3" both; "4" and
                    // "5" hide both, and any other value leaves the dots unchanged.
                    if ("1".equals(type)) {
                        person_red_dit_tv.setVisibility(View.VISIBLE);
                        room_red_dit_tv.setVisibility(View.GONE);
                    } else if ("2".equals(type)) {
                        person_red_dit_tv.setVisibility(View.GONE);
                        room_red_dit_tv.setVisibility(View.VISIBLE);
                    } else if ("3".equals(type)) {
                        person_red_dit_tv.setVisibility(View.VISIBLE);
                        room_red_dit_tv.setVisibility(View.VISIBLE);
                    } else if ("4".equals(type)) {
                        person_red_dit_tv.setVisibility(View.GONE);
                        room_red_dit_tv.setVisibility(View.GONE);
                    } else if ("5".equals(type)) {
                        person_red_dit_tv.setVisibility(View.GONE);
                        room_red_dit_tv.setVisibility(View.GONE);
                    }

                    if (mDailyCallBack != null) {
                        // Only type "4" is passed on to the outer callback, and it is passed as
                        // "2".
                        if ("4".equals(type)) {
                            mDailyCallBack.refreshRedDit("2");
                        }
                    }

                }
            });
            fragments.add(dailyTaskFragment);
        }
    }

    /**
     * 设置窗口弹出的大小
     */
    public DailyTaskLogic setWindowsSize(int windowsSize) {
        this.windowsSize = windowsSize;
        // Returning this lets the setters be chained before the dialog is shown.
        return DailyTaskLogic.this;
    }

    /**
     * 设置白天模式还是夜间模式
     */
    public DailyTaskLogic setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return DailyTaskLogic.this;
    }

    /**
     * 切换界面的白天或黑夜模式样式
     */
    public DailyTaskLogic changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        // Restyling only happens while the dialog is showing; otherwise the value is stored and
        // applied in onViewCreated.
        if (mDialog != null && mDialog.isShowing()) {
            setViewShowStyle();
            setDayViewShowStyle();
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).changeLookModel(lookModel);
            }
        }
        return DailyTaskLogic.this;
    }

    private void setViewShowStyle() {
        // Acts only when the look model resolves to night; setDayViewShowStyle covers day, so
        // calling both applies whichever one matches.
        if (mRootView != null && mActivity != null && LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            //黑夜模式的自定义UI
            mRootView.setBackgroundResource(R.color.ue_night_color_242933);
            pageslidingtab.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_night_bg));
            mytask_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title_night));
            roomtask_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title_night));
            //黑夜模式的自定义UI结束
        }
    }

    private void setDayViewShowStyle() {
        if (mRootView != null && mActivity != null && LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
            //白天模式的自定义UI
            mRootView.setBackgroundResource(R.color.white);
            pageslidingtab.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_bg));
            mytask_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title));
            roomtask_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_title));
            //白天模式的自定义UI结束
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        pageslidingtab = mRootView.findViewById(R.id.pageslidingtab);
        viewPager = mRootView.findViewById(R.id.viewpager);
        mytask_tv = mRootView.findViewById(R.id.mytask_tv);
        roomtask_tv = mRootView.findViewById(R.id.roomtask_tv);
        person_red_dit_tv = mRootView.findViewById(R.id.person_red_dit_tv);
        room_red_dit_tv = mRootView.findViewById(R.id.room_red_dit_tv);
    }

    public void initViewData() {
        // The child fragment manager makes the pages nested in this dialog, which is also the
        // manager removeRestoredPages clears.
        adapter = new DailyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //保存页面下标信息
                currentPageindex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after the adapter is set, so the strip can read the pages from the pager.
        pageslidingtab.setViewPager(viewPager);
    }

    public DailyTaskLogic setDailyCalBack(UyiLiveInterface.DailyCallBack dailyCalBack) {
        mDailyCallBack = dailyCalBack;
        return DailyTaskLogic.this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragments != null && fragments.size() > 0) {
            // Passes any returned result to the currently selected page, which reloads its
            // content.
            fragments.get(currentPageindex).reflashPage();
        }
    }
}
