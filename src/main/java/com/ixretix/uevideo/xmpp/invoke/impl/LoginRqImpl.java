/*
 * Logs in to the XMPP server through XmppManager, using the account in the given LoginRq or
 * anonymously when the request is null, and reports the outcome as the string "login_ok" or
 * "login_fail". After a fresh login it starts ChatMessageService on the current connection and
 * sets up packet providers and features through XmppInitUtil. A connection that is already
 * connected, authenticated and not anonymous ends the call early with "login_ok", and nothing is
 * restarted. The interface method returns null.
 */
package com.ixretix.uevideo.xmpp.invoke.impl;

import android.content.Context;

import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.entity.BaseRequest;
import com.ixretix.uevideo.xmpp.entity.LoginRq;
import com.ixretix.uevideo.xmpp.entity.LoginRs;
import com.ixretix.uevideo.xmpp.invoke.RequestToService;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.ixretix.uevideo.xmpp.util.XmppInitUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParserException;

public class LoginRqImpl implements RequestToService {
	/**
	 * Static, and reset to the application context on each loginToSystem call, so it does not hold
	 * on to the caller's Activity.
	 */
	public static Context cxt = null;
	private XmppManager xmppManager = null;

	/**
	 * 登陆，有请求时使用账号登陆，无请求时匿名登陆
	 */
	public String loginToSystem(Context context, BaseRequest request)
			throws XMPPException {
		cxt = context.getApplicationContext();
		xmppManager = XmppManager.getInstance();
		XMPPConnection conn = null;
		// The "otherLogin" key reads the current connection. Both branches then take the same
		// login steps; only the second can return early.
		if (xmppManager.getConnection(null, "otherLogin") == null) {
			if (request != null) {
				conn = xmppManager.getConnection((LoginRq) request,
						"startLogin");
			} else {
				conn = xmppManager.getConnection(null, "loginAnonymously");
			}
			// A connection must be both connected and authenticated to count as logged in. The
			// check does not reject anonymous logins.
			if (conn == null || !conn.isConnected() || !conn.isAuthenticated()) {
				return "login_fail";
			}
			// The service gets the connection read again through "otherLogin", not conn itself.
			ChatMessageService.getInstance().startChatMessageService(
					xmppManager.getConnection(null, "otherLogin"), context);
			XmppInitUtil.getInstance().configure(ProviderManager.getInstance());
			XmppInitUtil.getInstance().initFeatures(conn);
		} else {
			conn = xmppManager.getConnection(null, "otherLogin");
			// An anonymous session does not return early here, so calling with a request replaces
			// it with an account login.
			if (conn != null && conn.isConnected() && conn.isAuthenticated()
					&& !conn.isAnonymous())
				return "login_ok";
			if (request != null) {
				conn = xmppManager.getConnection((LoginRq) request,
						"startLogin");
			} else {
				conn = xmppManager.getConnection(null, "loginAnonymously");
			}
			if (conn == null || !conn.isConnected() || !conn.isAuthenticated()) {
				return "login_fail";
			}

			ChatMessageService.getInstance().startChatMessageService(
					xmppManager.getConnection(null, "otherLogin"), context);
			XmppInitUtil.getInstance().configure(ProviderManager.getInstance());
			XmppInitUtil.getInstance().initFeatures(conn);
		}
		return "login_ok";
	}

	@Override
	public ArrayList<LoginRs> sendPacketResults(Context context,
			BaseRequest request) throws XMPPException, InterruptedException,
			SecurityException, IllegalArgumentException, XmlPullParserException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, IOException {
		return null;
	}

}
