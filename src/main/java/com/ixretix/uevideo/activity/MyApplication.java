package com.ixretix.uevideo.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixretix.uevideo.receiver.StartupReceiver;
import com.ixretix.uevideo.xmpp.core.XmppService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: hands itself to MyApplicationProxy, through which the screens reach it, and
 * sets up the image loaders that they share (SimpleDraweeView needs Fresco), registers
 * StartupReceiver for the app's own broadcasts and network changes, and starts XmppService, which
 * logs the chat in again when the network comes back.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplicationProxy.getInstance().setApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXITPROGRAM");
        filter.addAction("FRIENDMESSAGE");
        filter.addAction("RECONECTIONSUCCESS");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new StartupReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new StartupReceiver(), filter);
        }
        startService(new Intent(this, XmppService.class));
    }
}
