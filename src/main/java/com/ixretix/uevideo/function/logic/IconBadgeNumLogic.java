/*
 * Posts a notification whose number carries a count, which launchers that read it can show as an
 * icon badge. On Android O and later it first registers a badge-enabled channel and posts to it;
 * on older versions the channel id stays null.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * Description：角标
 */
public class IconBadgeNumLogic {

    private Activity mActivity;

    public IconBadgeNumLogic(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call reuses the same notification id, so it replaces the previous notification instead
     * of adding one.
     */
    public void sendIconNumNotification(int mCount) {
        NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager == null) {
            return;
        }

        String channelId = null;
        // Registering a channel whose id already exists does not create a duplicate, so repeated
        // calls reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel();
            manager.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        // Failures while building or posting are printed and dropped.
        try {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, channelId)
                    .setSmallIcon(mActivity.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("消息")
                    .setContentText("消息数量: " + mCount)
                    .setTicker("ticker")
                    .setAutoCancel(true)
                    .setNumber(mCount);


            manager.notify(32154, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        String channelID = "test";
        String channelNaame = "Channel1";
        NotificationChannel notificationChannel = new NotificationChannel(channelID, channelNaame, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true); //闪光
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true); //角标
        return notificationChannel;
    }
}
