/*
 * Ranking tab that hosts MainRankingActivity and, once attached, makes the status bar white and
 * records page 1 as current.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ixretix.uevideo.activity.GroupFragmentMainActivity;
import com.ixretix.uevideo.activity.MainRankingActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.StatusBarUtil;

/**
 * 排行榜fragment
 *
 */
public class RankingFragment extends ActivityHostFragment {

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return MainRankingActivity.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The call passes the activity, R.color.white and true.
        StatusBarUtil.setStatusBar(getActivity(), R.color.white, true);
        //设置当前页面
        GroupFragmentMainActivity.setCurrentPage(1);
    }
}
