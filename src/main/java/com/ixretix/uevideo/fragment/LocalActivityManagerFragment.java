/*
 * Hosts a LocalActivityManager inside a fragment and relays the fragment's lifecycle to it.
 * onCreate builds the manager and restores it from the bundle saved under one key. Every later
 * callback forwards to the matching dispatch call. The manager is set only in onCreate, so
 * getLocalActivityManager returns null before it runs.
 */
package com.ixretix.uevideo.fragment;

import android.app.LocalActivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that owns a LocalActivityManager and passes its own lifecycle on to the activities
 * that the manager hosts.
 */
public class LocalActivityManagerFragment extends Fragment {
    private static final String KEY_STATE_BUNDLE = "localActivityManagerState";

    private LocalActivityManager mLocalActivityManager;

    protected LocalActivityManager getLocalActivityManager() {
        return mLocalActivityManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = null;
        if (savedInstanceState != null) {
            state = savedInstanceState.getBundle(KEY_STATE_BUNDLE);
        }
        // The flag true puts the manager in single mode, where only one hosted activity is active
        // at a time.
        mLocalActivityManager = new LocalActivityManager(getActivity(), true);
        mLocalActivityManager.dispatchCreate(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_STATE_BUNDLE, mLocalActivityManager.saveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host's finishing state is passed on so the hosted activities learn whether they are
        // ending or only pausing.
        mLocalActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
    }
}
