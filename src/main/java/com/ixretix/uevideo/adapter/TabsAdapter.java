/*
 * Returns the View to show for a given page index.
 */
package com.ixretix.uevideo.adapter;

import android.view.View;

public interface TabsAdapter {
	public View getView(int page);
}
