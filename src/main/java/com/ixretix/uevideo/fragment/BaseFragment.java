/*
 * Base fragment that reports page views to two analytics libraries. MobclickAgent gets a page
 * start on resume and a page end on pause, but only once a name has been set.
 * SensorsDataAutoTrackHelper is told of every resume, hidden change, view creation and visibility
 * hint.
 */
package com.ixretix.uevideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment{

    /**
     * This stays null until setFragmentName is called, and while it is null or empty no
     * MobclickAgent page events are sent.
     */
    private String mFragmentName;

    public void setFragmentName(String mFragmentName)
    {
        this.mFragmentName = mFragmentName;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mFragmentName))
        {
            MobclickAgent.onPageStart(mFragmentName);
        }
		// Sensors tracking runs on every resume, whether or not a name has been set.
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mFragmentName))
        {
            MobclickAgent.onPageEnd(mFragmentName);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
