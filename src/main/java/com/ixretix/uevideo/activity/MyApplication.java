package com.ixretix.uevideo.activity;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: hands itself to MyApplicationProxy, through which the screens reach it, and
 * sets up the image loaders that they share (SimpleDraweeView needs Fresco).
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplicationProxy.getInstance().setApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);
    }
}
