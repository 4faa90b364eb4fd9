/*
 * Hosts MainMyInfoActivity through ActivityHostFragment and, once its activity is created, sets
 * the status bar to white and reports page index 3 to GroupFragmentMainActivity.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ixretix.uevideo.activity.GroupFragmentMainActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.StatusBarUtil;

public class HallFragment extends ActivityHostFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtil.setStatusBar(getActivity(), R.color.white, true);
        GroupFragmentMainActivity.setCurrentPage(3);
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return MainMyInfoActivity.class;
    }
}
