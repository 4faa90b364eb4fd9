/*
 * Looks up, once, the views of the live play screen: the main video with its loading overlay, the
 * connect-micro video with its own loading overlay, a dim background, and the connect-micro push
 * controls. Every lookup runs in the constructor through activity.findViewById, so the activity's
 * content view has to be set before the holder is created, and an ID missing from that layout
 * leaves its field null.
 */
package com.ixretix.uevideo.viewholders;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.view.ScreenAnimationView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * Public fields let the play activity and its helpers reach the views directly, without repeating
 * the lookups.
 */
public class LivePLayActivityHolder {
    public RelativeLayout chatroom_videoviewloading_layout;
    public RelativeLayout chatroom_layout;
    /**
     * Main stream player; the three fields below it form its loading overlay of image, spinner and
     * text.
     */
    public IjkVideoView play_main_videoview;
    public ImageView exit_iv;
    public ViewPager viewPager;
    public RelativeLayout content_layout;
    public LinearLayout loading_layout;
    public ImageView chatroom_loading_imageview;
    public ProgressBar chatroom_loading_progressbar;
    public TextView chatroom_loading_textview;
    /**
     * Container for the second player, with its own loading image, layout, text and spinner kept
     * apart from the main overlay.
     */
    public RelativeLayout chatroom_connectmicro_videoview_layout;
    public IjkVideoView playlive_conmir_videoview;
    public ImageView chatroom_connectmicro_loading_imageview;
    public LinearLayout connectmicro_loading_layout;
    public TextView chatroom_connectmicro_loading_textview;
    public ProgressBar chatroom_connectmicro_loading_progressbar;
    public LinearLayout video_layout;
    /**
     * Dim layer with its image and the animated screen view, drawn as a background.
     */
    public RelativeLayout dim_layout;
    public ImageView dim_iv;
    public ScreenAnimationView svg_bg_sav;
    /**
     * Push controls for the connect-micro stream: a container with photo, camera and exit buttons.
     */
    public RelativeLayout connmirc_push_rl;
    public ImageView connmirc_circle_photo_iv;
    public ImageView connmirc_push_camera_iv;
    public ImageView connmirc_push_exit_iv;

    public LivePLayActivityHolder(Activity activity) {
        chatroom_videoviewloading_layout = (RelativeLayout) activity.findViewById(R.id.chatroom_videoviewloading_layout);
        chatroom_layout = (RelativeLayout) activity.findViewById(R.id.chatroom_layout);
        play_main_videoview = (IjkVideoView) activity.findViewById(R.id.play_main_videoview);
        exit_iv = (ImageView) activity.findViewById(R.id.exit_iv);
        // The field is viewPager, but the layout ID it looks up is viewpager.
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        content_layout = (RelativeLayout) activity.findViewById(R.id.content_layout);
        loading_layout = (LinearLayout) activity.findViewById(R.id.loading_layout);
        chatroom_loading_imageview = (ImageView) activity.findViewById(R.id.chatroom_loading_imageview);
        chatroom_loading_progressbar = (ProgressBar) activity.findViewById(R.id.chatroom_loading_progressbar);
        chatroom_loading_textview = (TextView) activity.findViewById(R.id.chatroom_loading_textview);
        chatroom_connectmicro_videoview_layout = (RelativeLayout) activity.findViewById(R.id.chatroom_connectmicro_videoview_layout);
        playlive_conmir_videoview = (IjkVideoView) activity.findViewById(R.id.playlive_conmir_videoview);
        chatroom_connectmicro_loading_imageview = (ImageView) activity.findViewById(R.id.chatroom_connectmicro_loading_imageview);
        connectmicro_loading_layout = (LinearLayout) activity.findViewById(R.id.connectmicro_loading_layout);
        chatroom_connectmicro_loading_textview = (TextView) activity.findViewById(R.id.chatroom_connectmicro_loading_textview);
        chatroom_connectmicro_loading_progressbar = (ProgressBar) activity.findViewById(R.id.chatroom_connectmicro_loading_progressbar);

        video_layout = (LinearLayout) activity.findViewById(R.id.video_layout);
        dim_layout = (RelativeLayout) activity.findViewById(R.id.dim_layout);
        dim_iv = (ImageView) activity.findViewById(R.id.dim_iv);
        svg_bg_sav = (ScreenAnimationView) activity.findViewById(R.id.svg_bg_sav);
        connmirc_push_rl = (RelativeLayout) activity.findViewById(R.id.connmirc_push_rl);
        connmirc_circle_photo_iv = (ImageView) activity.findViewById(R.id.connmirc_circle_photo_iv);
        connmirc_push_camera_iv = (ImageView) activity.findViewById(R.id.connmirc_push_camera_iv);
        connmirc_push_exit_iv = (ImageView) activity.findViewById(R.id.connmirc_push_exit_iv);
    }
}
