/*
 * Switches the fragments that share one container and restyles each tab's label, icon and the
 * status bar to match. Each FragmentBean carries its fragment plus the tab's text, Lottie and
 * image views and the source of its icon. The constructor adds every fragment in one transaction
 * and selects tab 0. After that, setFragment shows the chosen fragment, hides the rest and sets
 * label colors, icons and the status bar through setBarColor. mIndex keeps the last selection for
 * getIndex.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.FragmentBean;
import com.ixretix.uevideo.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter {
    private List<FragmentBean> mFragmentList = new ArrayList<>();
    /**
     * Index last passed to setFragment, which getIndex reports.
     */
    private int mIndex = 0;
    /**
     * Bar color string used only for tab 0; null or empty means the default bar color.
     */
    private String mStatusBarColor;
    /**
     * Label colors for unselected and selected tabs. Both go through Color.parseColor on every
     * setFragment, so each must be a valid color string such as #RRGGBB, or the call throws.
     */
    private String mFontcolor;
    private String mSfontcolor;
    private boolean isNightMode;
    private Activity mActivity;
    FragmentManager mFm;

    /**
     * container is the layout id every fragment is added to. FragmentList is kept by reference,
     * not copied.
     */
    public FragmentAdapter(Activity activity, List<FragmentBean> FragmentList, int container
                           , FragmentManager fm, String status_bar_color, String font_color
                           , String s_font_color, boolean isnight) {

        this.mFragmentList = FragmentList;
        this.mActivity = activity;
        this.mFm = fm;
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i<mFragmentList.size(); i++) {
            transaction.add(container, mFragmentList.get(i).getFragment());
        }
        mFontcolor = font_color;
        mSfontcolor = s_font_color;
        mStatusBarColor = status_bar_color;
        isNightMode = isnight;
        // This runs before the add transaction below is committed. setFragment commits its own
        // show and hide transaction for each tab.
        setFragment(0);
        transaction.commit();
    }

    /**
     * For each tab i, the one matching index is shown with the selected label color and its
     * animated icon, and every other tab is hidden with the plain color and its static icon. An
     * index outside 0..size-1 hides all fragments. Each tab gets its own transaction, committed
     * with commitAllowingStateLoss so it does not throw after the activity has saved its state.
     */
    public void setFragment(int index) {
        mIndex = index;
        for (int i=0; i< mFragmentList.size(); i++) {
            FragmentTransaction transaction = mFm.beginTransaction();
            if (index == i) {
                transaction.show(mFragmentList.get(i).getFragment());
                mFragmentList.get(i).getTextView().setTextColor(Color.parseColor(mSfontcolor));
                mFragmentList.get(i).getLottieAnimationView().setVisibility(View.VISIBLE);
                mFragmentList.get(i).getImageView().setVisibility(View.INVISIBLE);
                // Example: tab 0 with mStatusBarColor "#FF0000" calls setBarColor("#FF0000",
                // true). Tab 0 with an empty color, or any other tab, passes false and gets the
                // default bar.
                if (index == 0) {
                    //首页可以有自定义状态栏和默认颜色状态栏
                    if (!TextUtils.isEmpty(mStatusBarColor)) {
                        setBarColor(mStatusBarColor, true);
                    }else {
                        setBarColor(mStatusBarColor, false);
                    }
                }else {
                    setBarColor(mStatusBarColor,false);
                }
                // Type "1" names a local Lottie animation. Any other type is treated as a URL
                // whose extension picks the view.
                if ("1".equals(mFragmentList.get(i).getType())) {
                    //本地动画
                    mFragmentList.get(i).getLottieAnimationView().setAnimation(mFragmentList.get(i).getTottieName());
                    mFragmentList.get(i).getLottieAnimationView().playAnimation();
                } else {
                    //网络动画
                    if (mFragmentList.get(i).getTottieName().contains(".png")) {
                        mFragmentList.get(i).getImageView().setVisibility(View.VISIBLE);
                        mFragmentList.get(i).getLottieAnimationView().setVisibility(View.GONE);
                        Glide.with(MyApplicationProxy.getInstance().getApplication())
                                .load(mFragmentList.get(i).getTottieName())
                                .error(R.color.white)
                                .into(mFragmentList.get(i).getImageView());
                    }else if (mFragmentList.get(i).getTottieName().contains(".json")) {
                        mFragmentList.get(i).getLottieAnimationView().setAnimationFromUrl(mFragmentList.get(i).getTottieName());
                        mFragmentList.get(i).getLottieAnimationView().setFailureListener(new LottieListener<Throwable>() {
                            @Override
                            public void onResult(Throwable result) {
                                result.printStackTrace();
                            }
                        });
                        mFragmentList.get(i).getLottieAnimationView().playAnimation();
                    }
                }
            } else {
                // Unselected tabs default to the static image view; a network ".json" icon
                // switches back to Lottie below.
                mFragmentList.get(i).getImageView().setVisibility(View.VISIBLE);
                mFragmentList.get(i).getLottieAnimationView().setVisibility(View.GONE);
                transaction.hide(mFragmentList.get(i).getFragment());
                mFragmentList.get(i).getTextView().setTextColor(Color.parseColor(mFontcolor));

                if ("1".equals(mFragmentList.get(i).getType())) {
                    // Type "1" uses the drawable resource id from getImage.
                    mFragmentList.get(i).getImageView().setImageResource(mFragmentList.get(i).getImage());
                }else {
                    //网络图片
                    if (mFragmentList.get(i).getImage_url().contains(".png")) {
                        Glide.with(MyApplicationProxy.getInstance().getApplication())
                                .load(mFragmentList.get(i).getImage_url())
                                .error(R.color.white)
                                .into(mFragmentList.get(i).getImageView());
                    } else if (mFragmentList.get(i).getImage_url().contains(".json")) {
                        mFragmentList.get(i).getImageView().setVisibility(View.INVISIBLE);
                        mFragmentList.get(i).getLottieAnimationView().setVisibility(View.VISIBLE);
                        mFragmentList.get(i).getLottieAnimationView().setAnimationFromUrl(mFragmentList.get(i).getImage_url());
                        mFragmentList.get(i).getLottieAnimationView().setFailureListener(new LottieListener<Throwable>() {
                            @Override
                            public void onResult(Throwable result) {
                                result.printStackTrace();
                            }
                        });
                        mFragmentList.get(i).getLottieAnimationView().playAnimation();
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * With ischange true, colorCode is parsed as a color, so it must be a valid color string;
     * otherwise the ue_daynight_color_topbar resource is passed. The last argument is true in day
     * mode, that is, when isNightMode is false.
     */
    public void setBarColor(String colorCode , boolean ischange) {
        boolean isday = !isNightMode;
        if (ischange) {
            StatusBarUtil.setStatusBar(mActivity, Color.parseColor(colorCode), isday);
        }else {
            StatusBarUtil.setStatusBar(mActivity, R.color.ue_daynight_color_topbar, isday);
        }
    }


    public int getIndex() {
        return mIndex;
    }

    private void setJson(String o) {
    }
}
