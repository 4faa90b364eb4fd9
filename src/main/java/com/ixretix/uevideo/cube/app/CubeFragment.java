package com.ixretix.uevideo.cube.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the list pages: builds its view in {@link #createView} and is told by
 * {@link #onLeave()} when the user leaves the page.
 */
public abstract class CubeFragment extends Fragment {

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Called when another page takes this one's place.
     */
    public void onLeave() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onLeave();
    }
}
