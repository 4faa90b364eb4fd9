// Stand-in for the XEP-0199 ping manager that Smack 3.2.1's smackx lacks. While the
// connection is authenticated it sends an urn:xmpp:ping IQ to the server every given number of
// seconds and tells its listeners when one gets no result within Smack's reply timeout. It stops
// when the connection closes and starts again when it reconnects.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Unlike Smack's own PingManager, this one only sends pings: it registers no handler that answers
 * ping requests from the server.
 */
public class PingManager {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    private final Connection connection;
    private final int pingInterval;
    private final Set<PingFailedListener> pingFailedListeners = new CopyOnWriteArraySet<PingFailedListener>();
    private ScheduledExecutorService executor;

    private PingManager(Connection connection, int pingInterval) {
        this.connection = connection;
        this.pingInterval = pingInterval;
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosed() {
                stop();
            }

            public void connectionClosedOnError(Exception e) {
                stop();
            }

            public void reconnectingIn(int seconds) {
            }

            public void reconnectionSuccessful() {
                start();
            }

            public void reconnectionFailed(Exception e) {
            }
        });
    }

    /** The connection's manager, pinging every pingInterval seconds from now on. */
    public static synchronized PingManager getInstanceFor(Connection connection, int pingInterval) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection, pingInterval);
            INSTANCES.put(connection, manager);
        }
        manager.start();
        return manager;
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        pingFailedListeners.add(listener);
    }

    private synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "Smack Ping " + connection.getServiceName());
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleWithFixedDelay(this::pingServer, pingInterval, pingInterval, TimeUnit.SECONDS);
    }

    private synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void pingServer() {
        if (!connection.isAuthenticated()) {
            return;
        }
        Ping ping = new Ping();
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        Packet reply = null;
        try {
            connection.sendPacket(ping);
            reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } catch (IllegalStateException notConnected) {
            // closed while pinging: counts as a failed ping
        } finally {
            collector.cancel();
        }
        if (reply == null || reply.getError() != null) {
            for (PingFailedListener listener : pingFailedListeners) {
                listener.pingFailed();
            }
        }
    }

    /** The XEP-0199 ping request. */
    private static class Ping extends IQ {
        Ping() {
            setType(IQ.Type.GET);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns='urn:xmpp:ping'/>";
        }
    }
}
