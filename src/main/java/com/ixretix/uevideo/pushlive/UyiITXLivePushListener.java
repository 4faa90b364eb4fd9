/*
 * Tencent push listener that remembers whether camera preview has started by watching for push
 * event 1003; network status callbacks are ignored.
 */
package com.ixretix.uevideo.pushlive;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePushListener;

public class UyiITXLivePushListener implements ITXLivePushListener
{

    private boolean previewSuccess=false;

    public boolean isPreviewSuccess() {
        return previewSuccess;
    }

    @Override
    public void onPushEvent(int i, Bundle bundle)
    {
        bundle.getString("EVT_MSG");

        // 1003: camera preview has started
        if(i==1003)
        {

            // Once set, the flag stays true, because nothing here resets it.
            previewSuccess=true;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle)
    {

    }
}
