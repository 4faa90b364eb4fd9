/*
 * Hosts MainLiveRoomActivity through ActivityHostFragment, reports page index 0 to
 * GroupFragmentMainActivity once its activity is created, and passes refresh requests on to the
 * hosted activity.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.ixretix.uevideo.activity.GroupFragmentMainActivity;
import com.ixretix.uevideo.activity.MainLiveRoomActivity;

public class LiveRoomFragment extends ActivityHostFragment {

    public LiveRoomFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GroupFragmentMainActivity.setCurrentPage(0);
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return  MainLiveRoomActivity.class;
    }

    /**
     * Casts the local activity manager's current activity to MainLiveRoomActivity, so it expects
     * that activity to be the current one; any other type makes the cast throw.
     */
    public void reflash() {
        MainLiveRoomActivity mainLiveRoomActivity = (MainLiveRoomActivity) getLocalActivityManager().getCurrentActivity();
        mainLiveRoomActivity.reflash();
    }
}
