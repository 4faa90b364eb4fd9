/*
 * Embeds an activity inside a fragment. onCreateView starts the activity class chosen by the
 * subclass through the local activity manager, under one fixed tag. It then returns that activity
 * window's decor view as the fragment's view. Subclasses supply only the activity class.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

public abstract class ActivityHostFragment extends LocalActivityManagerFragment {
	private static final String ACTIVITY_TAG = "hosted";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(), getActivityClass());
		Window window = getLocalActivityManager().startActivity(ACTIVITY_TAG,
				intent);
		// the decor view may still be attached to an old parent, detach it before reuse
		View view = window != null ? window.getDecorView() : null;
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(view);
			}
			// The decor view is forced visible and focusable in touch mode;
			// FOCUS_AFTER_DESCENDANTS lets its child views take focus before the decor view itself
			// does.
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			if (view instanceof ViewGroup) {
				((ViewGroup) view)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
		}
		// This is null when the manager returned no window, and then the fragment has no view.
		return view;
	}

	protected abstract Class<? extends Activity> getActivityClass();

}
