/*
 * Turns system connectivity broadcasts into a start-service intent for XmppService, sent once for
 * each change of active network type. The static lastActiveNetworkName remembers the type last
 * reported. onReceive skips repeats of that type and clears it when no network is active.
 * XmppService.onCreate seeds it through setLastActiveNetworkName, so the network present at
 * startup is not reported.
 */
package com.ixretix.uevideo.xmpp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class is responsible for sending intents with updated network
 * connectivity information to the XMPP service.
 * 
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = NetworkConnectivityReceiver.class.getSimpleName();

	/**
	 * Shared by all receiver instances. Null means the last check found no active network.
	 */
	private static String lastActiveNetworkName;

	public NetworkConnectivityReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return;
		}

		final NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info == null) {
			lastActiveNetworkName = null;
			return;
		}
		// This check comes after the null-network reset. Losing the network therefore still clears
		// the remembered name while the service is down, but a new network seen then is not
		// recorded.
		if (!XmppService.IsRunning) {
			return;
		}
		String name = info.getTypeName();
		boolean pending = info.isConnectedOrConnecting();
		boolean connected = info.isConnected();

		// For example, WIFI followed by WIFI sends nothing. WIFI, then no network (name cleared),
		// then WIFI again sends a second intent.
		if (name.equals(lastActiveNetworkName)) {
			// the name is still the same, we've already sent an intent
			// for this network
			return;
		}
		lastActiveNetworkName = name;

		Intent broadcastIntent = new Intent(
				XmppService.ACTION_NETWORK_STATUS_CHANGED);
		broadcastIntent.putExtra("networkChanged", true);
		broadcastIntent.putExtra("connectedOrConnecting", pending);
		broadcastIntent.putExtra("connected", connected);
		broadcastIntent.setPackage(context.getPackageName());
		// Sent through startService rather than as a broadcast, so it arrives at
		// XmppService.onStartCommand, which queues it for the service thread.
		context.startService(broadcastIntent);

	}

	/**
	 * Called from XmppService.onCreate. If no network is active, the previous value is kept rather
	 * than cleared.
	 */
	public static void setLastActiveNetworkName(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			lastActiveNetworkName = info.getTypeName();
		}
	}
}
