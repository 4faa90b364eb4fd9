package com.ixretix.uevideo.viewholders;

/**
 * Views of a watched room's content page. The page shows the same chat, gift and function views
 * as the broadcaster's, from the same layout.
 */
public class LivePlayContentHolder extends LivePushContentHolder {
}
