/*
 * Declares the single call that login and request handlers implement: send a request over a
 * connection and return a list of typed results.
 */
package com.ixretix.uevideo.xmpp.invoke;

import android.content.Context;

import com.ixretix.uevideo.xmpp.entity.BaseRequest;

import java.util.ArrayList;

/**
 * 登陆服务的固定接口功能标准
 */
public interface RequestToService<T> {
	ArrayList<T> sendPacketResults(Context context, BaseRequest request) throws Exception;
}
