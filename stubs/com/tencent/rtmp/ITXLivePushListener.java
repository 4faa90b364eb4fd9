// Stand-in for the listener interface of Tencent's live push SDK, which is not served.
// The pusher calls it with the SDK's event codes (1003 camera opened, 1001 connected, 1002 push
// started, -1301 camera failed, -1307 connection lost).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
