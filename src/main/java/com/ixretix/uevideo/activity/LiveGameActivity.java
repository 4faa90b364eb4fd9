/*
 * Plays one fixed RTMP live stream in an IjkVideoView, and stops or restarts it in response to
 * call-state, connectivity and screen callbacks. onCreate registers the connectivity receiver,
 * then sets the aspect ratio and the stream path and starts playback. changeNetSuccess and
 * actionScreenNO repeat that same three-step start from the stored roomVedioLink. phoneState
 * releases the player while a call rings or is active, and onDestroy releases it on a separate
 * thread and unregisters the receiver that onCreate registered.
 */
package com.ixretix.uevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.receiver.NetConnectivityChangeReceiver;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class LiveGameActivity extends UyiBaseActivity implements UyiLiveInterface.INetConnectivityChangeReceiver, View.OnClickListener {
    public IjkVideoView play_main_videoview;
    public String roomVedioLink;
    public ImageView exit_iv;
    /**
     * Built with this activity as its callback target; it is registered in onCreate and
     * unregistered in onDestroy, and the two calls must stay paired.
     */
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = new NetConnectivityChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_game);
        play_main_videoview = (IjkVideoView) findViewById(R.id.play_main_videoview);
        //注册网络广播接收者
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netConnectivityChangeReceiver, netConnectivityChangeReceiver.getFilter());
        }

        // The aspect mode is applied before every setVideoPath and start, here and in both restart
        // callbacks, so a restarted stream looks the same.
        play_main_videoview.toggleAspectRatio(1);
        roomVedioLink = "rtmp://livestream.example:554/live/channel.sdp?auth_key=YOUR_AUTH_KEY";
        play_main_videoview.setVideoPath(roomVedioLink);
        play_main_videoview.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs off the main thread and does not hold up onDestroy; the receiver is
        // unregistered at once, while release may still be running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                play_main_videoview.stopPlayback();
                play_main_videoview.stopBackgroundPlay();
                play_main_videoview.release(true);
            }
        }).start();

        unregisterReceiver(netConnectivityChangeReceiver);
    }

    @Override
    public void phoneState(TelephonyManager tm) {
        // Ringing and off-hook both stop and release the player; CALL_STATE_IDLE matches no case,
        // so playback is not resumed here when a call ends.
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                play_main_videoview.stopPlayback();
                play_main_videoview.stopBackgroundPlay();
                play_main_videoview.release(true);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                play_main_videoview.stopPlayback();
                play_main_videoview.stopBackgroundPlay();
                play_main_videoview.release(true);
                break;
        }
    }

    @Override
    public void actionScreenNO() {
        // Rebuilds playback from the saved link, which is needed after phoneState has released the
        // player.
        play_main_videoview.toggleAspectRatio(1);
        play_main_videoview.setVideoPath(roomVedioLink);
        play_main_videoview.start();

    }


    @Override
    public void onFinishActivity() {

    }

    @Override
    public void dotTodotTaskType(FunctionItem mFunctionItem) {

    }

    @Override
    public void chatRoomDialog(String[] MUCJID) {

    }

    @Override
    public void chatRoomMessageNotice(String roomjid, String body) {

    }

    @Override
    public void snedExitRoomPresence(Intent intent) {

    }

    /**
     * Each listed id opens a screen or closes this one; ids not listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_iv:
                finish();
                break;
            case R.id.sega_recharge:
                Intent intent1 = new Intent(this, PayStyleActivity.class);
                startActivity(intent1);
                break;
            case R.id.sega_ubeanex:
                Intent intent2 = new Intent(this, UBeanExchangeActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void changeNetSuccess() {
        Log.i("boliudizhi", "网络重连");
        // Guards against a connectivity callback arriving before onCreate has bound the view.
        if (play_main_videoview != null) {
            Log.i("boliudizhi", "网络重连不等于null");
            play_main_videoview.toggleAspectRatio(1);
            play_main_videoview.setVideoPath(roomVedioLink);
            play_main_videoview.start();
        }
    }

    @Override
    public void systemShutOpenfire() {

    }
}
