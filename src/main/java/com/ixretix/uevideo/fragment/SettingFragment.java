/*
 * Embeds MainSeetingActivity through ActivityHostFragment by returning it from getActivityClass.
 * Once the host activity exists, it sets a white status bar and tells GroupFragmentMainActivity
 * that page 4 is current, so the bottom buttons stay in step.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ixretix.uevideo.activity.GroupFragmentMainActivity;
import com.ixretix.uevideo.activity.MainSeetingActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.StatusBarUtil;

public class SettingFragment extends ActivityHostFragment {
	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainSeetingActivity.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		StatusBarUtil.setStatusBar(getActivity(), R.color.white, true);

		/**
		 * 底部按钮联动
		 */
		GroupFragmentMainActivity.setCurrentPage(4);
	}
}
