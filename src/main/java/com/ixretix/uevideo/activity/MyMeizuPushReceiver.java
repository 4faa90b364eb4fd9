package com.ixretix.uevideo.activity;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族推送服务回调
 *
 */
public class MyMeizuPushReceiver extends MeizuPushReceiver {

}
