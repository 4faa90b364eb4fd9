/*
 * Looks up every view of the push screen by id on the given activity and keeps them in public
 * fields for the activity to use. It wires the beauty area and both exit controls to the activity
 * as its click listener. It holds no other logic.
 */
package com.ixretix.uevideo.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.LivePushActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.view.ScreenAnimationView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * Holds the push screen's views, found once after the content view is set. The preview panel's
 * beauty, exit and start buttons report to the activity's onClick.
 */
public class LivePushActivityHolder {
    /**
     * The fields are public and never reassigned by this class, so callers reach views directly.
     */
    public RelativeLayout content_layout;
    public RelativeLayout chatroom_layout;
    /**
     * The push video preview.
     */
    public TXCloudVideoView push_main_videoview;
    public ViewPager viewPager;
    public LinearLayout loading_layout;
    public TextView chatroom_loading_textview;
    public RelativeLayout preview_layout;
    public RelativeLayout beauty_layout;
    public ImageView beauty_iv;
    public ImageView camera_iv;
    public Button reversal_bt;
    public ImageView exit_iv;
    public Button exit_bt;
    public LinearLayout video_layout;
    public RelativeLayout liveplay_conmir_layout;
    /**
     * The liveplay_conmir_ fields form one group: a second video view with its background image
     * and its loading layout, bar and text.
     */
    public IjkVideoView liveplay_conmir_videoview;
    public ImageView liveplay_conmir_bg_iv;
    public LinearLayout liveplay_conmir_loading_layout;
    public ProgressBar liveplay_conmir_loading_progressbar;
    public TextView liveplay_conmir_loading_tv;
    public ImageView connmirc_circle_photo_iv;
    public RelativeLayout dim_layout;
    public ImageView dim_iv;
    /**
     * The screen's ScreenAnimationView.
     */
    public ScreenAnimationView svg_bg_sav;

    /**
     * Must run after the activity's content view is set. Otherwise each lookup returns null, and
     * the setOnClickListener calls below throw.
     */
    public LivePushActivityHolder(LivePushActivity activity) {
        // Each cast must match the view's type in the layout, or construction fails with a
        // ClassCastException.
        content_layout = (RelativeLayout) activity.findViewById(R.id.content_layout);
        chatroom_layout = (RelativeLayout) activity.findViewById(R.id.chatroom_layout);
        push_main_videoview = (TXCloudVideoView) activity.findViewById(R.id.push_main_videoview);
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        loading_layout = (LinearLayout) activity.findViewById(R.id.loading_layout);
        chatroom_loading_textview = (TextView) activity.findViewById(R.id.chatroom_loading_textview);
        preview_layout = (RelativeLayout) activity.findViewById(R.id.preview_layout);
        beauty_layout = (RelativeLayout) activity.findViewById(R.id.beauty_layout);
        beauty_iv = (ImageView) activity.findViewById(R.id.beauty_iv);
        camera_iv = (ImageView) activity.findViewById(R.id.camera_iv);
        reversal_bt = (Button) activity.findViewById(R.id.reversal_bt);
        exit_iv = (ImageView) activity.findViewById(R.id.exit_iv);
        exit_bt = (Button) activity.findViewById(R.id.exit_bt);
        video_layout = (LinearLayout) activity.findViewById(R.id.video_layout);
        liveplay_conmir_layout = (RelativeLayout) activity.findViewById(R.id.liveplay_conmir_layout);
        liveplay_conmir_videoview = (IjkVideoView) activity.findViewById(R.id.liveplay_conmir_videoview);
        liveplay_conmir_bg_iv = (ImageView) activity.findViewById(R.id.liveplay_conmir_bg_iv);
        liveplay_conmir_loading_layout = (LinearLayout) activity.findViewById(R.id.liveplay_conmir_loading_layout);
        liveplay_conmir_loading_progressbar = (ProgressBar) activity.findViewById(R.id.liveplay_conmir_loading_progressbar);
        liveplay_conmir_loading_tv = (TextView) activity.findViewById(R.id.liveplay_conmir_loading_tv);
        connmirc_circle_photo_iv = (ImageView) activity.findViewById(R.id.connmirc_circle_photo_iv);
        dim_layout = (RelativeLayout) activity.findViewById(R.id.dim_layout);
        dim_iv = (ImageView) activity.findViewById(R.id.dim_iv);
        svg_bg_sav = (ScreenAnimationView) activity.findViewById(R.id.svg_bg_sav);

        // The activity itself is the click listener, so it must implement View.OnClickListener and
        // tell the clicks apart in its own onClick.
        View.OnClickListener listener = activity;
        // The whole beauty layout is clickable, not only its icon.
        beauty_layout.setOnClickListener(listener);
        exit_iv.setOnClickListener(listener);
        exit_bt.setOnClickListener(listener);
    }
}
