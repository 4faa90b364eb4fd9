package com.ixretix.uevideo.activity;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixretix.uevideo.xmpp.core.XmppService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: hands itself to MyApplicationProxy, through which the screens reach it, and
 * sets up the image loaders that they share (SimpleDraweeView needs Fresco), and starts XmppService,
 * which logs the chat in again when the network comes back.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplicationProxy.getInstance().setApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
        startService(new Intent(this, XmppService.class));
    }
}
