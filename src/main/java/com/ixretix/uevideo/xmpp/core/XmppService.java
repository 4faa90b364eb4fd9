/*
 * Android service that runs its own HandlerThread and hands start intents to it, so network-change
 * handling and XMPP re-login stay off the main thread. onStartCommand forwards every intent with a
 * non-empty action except ACTION_BROADCAST_STATUS to ServiceHandler. ServiceHandler calls
 * onHandleIntent on that thread, one message at a time. When an ACTION_NETWORK_STATUS_CHANGED
 * intent reports a connected network, the chat connection is stopped and logged in again.
 * IsRunning is set in onCreate and cleared in onDestroy, and NetworkConnectivityReceiver reads it.
 */
package com.ixretix.uevideo.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ixretix.uevideo.xmpp.service.ChatMessageService;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import org.jivesoftware.smack.XMPPException;

public class XmppService extends Service {

    private static final String TAG = XmppService.class.getSimpleName();

    public static final String ACTION_CONNECT = "com.uelive.showvideo.xmpp.core.action.CONNECT";

    public static final String ACTION_BROADCAST_STATUS = "com.uelive.showvideo.BROADCAST_STATUS";

    public static final String ACTION_NETWORK_STATUS_CHANGED = "com.uelive.showvideo.NETWORK_STATUS_CHANGED";

    private final IBinder mBinder = new LocalBinder();

    /**
     * Static so that the static sendToServiceHandler can post to them. They point at the thread of
     * the most recently created service instance.
     */
    private static volatile Looper sServiceLooper;
    private static volatile ServiceHandler sServiceHandler;

    private long mHandlerThreadId;
    public static final String SERVICE_THREAD_NAME = "XmppService.Service";
    /**
     * True from the end of onCreate until onDestroy. NetworkConnectivityReceiver sends nothing
     * while it is false.
     */
    public static boolean IsRunning = false;

    /**
     * Class for clients to access. Because we know this service always runs in
     * the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public XmppService getService() {
            return XmppService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Seeding the current network name here means the first connectivity broadcast for that
        // same network is skipped, so startup does not trigger a re-login.
        NetworkConnectivityReceiver.setLastActiveNetworkName(this);

        // Start up the thread running the service. Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread(SERVICE_THREAD_NAME);
        thread.start();
        mHandlerThreadId = thread.getId();

        sServiceLooper = thread.getLooper();
        sServiceHandler = new ServiceHandler(sServiceLooper);

        IsRunning = true;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method with a null intent, which is ignored here.
        if (intent == null)
            return START_STICKY;

        if (intent != null && KOStringUtil.getInstance().isNull(intent.getAction())) {
            return START_STICKY;
        }

        // Status intents are accepted but have no effect. Every other action is queued with its
        // startId.
        if (intent.getAction().equals(ACTION_BROADCAST_STATUS)) {
        } else {

            sendToServiceHandler(startId, intent);

        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IsRunning = false;
    }

    /**
     * Runs on the handler thread. Missing extras default so that only an explicit
     * networkChanged=true can act. For example, the receiver's intent with networkChanged=true and
     * connected=false, which means still connecting, does nothing.
     */
    protected void onHandleIntent(Intent intent, int startId) {

        if (intent.getAction().equals(ACTION_NETWORK_STATUS_CHANGED)) {

            boolean changed = intent.getBooleanExtra("networkChanged", false);
            boolean connectedOrConnecting = intent.getBooleanExtra(
                    "connectedOrConnecting", true);
            boolean connected = intent.getBooleanExtra("connected", true);
            // The old connection is stopped first, then a new login is made with the application
            // context. A failed login is only printed and is not retried here.
            if (changed && connected) {
                // 网络可用

                ChatMessageService.getInstance().stopConnection();
                try {
                    ChatMessageService.getInstance().reLoginConnection(
                            getApplicationContext());
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }

    /**
     * Returns false and drops the intent if no service instance has created the handler yet.
     * startId travels in arg1 and the intent in obj, and handleMessage unpacks them in that form.
     */
    public static boolean sendToServiceHandler(int startId, Intent intent) {
        if (sServiceHandler != null) {
            Message msg = sServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            sServiceHandler.sendMessage(msg);
            return true;
        }
        return false;
    }

}
