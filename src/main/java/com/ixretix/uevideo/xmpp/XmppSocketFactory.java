/*
 * Wraps the platform's default SocketFactory so that every socket it returns already has the same
 * options set. Each of the four createSocket overloads asks the default factory for a socket,
 * passes it through setSockOpt, stores it in the socket field and returns it. An IOException from
 * either step goes to the caller.
 */
package com.ixretix.uevideo.xmpp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class XmppSocketFactory extends SocketFactory {
    private static SocketFactory defaultFactory = SocketFactory.getDefault();

    /**
     * Only the most recently created socket is kept here, because each createSocket call
     * overwrites it.
     */
    private Socket socket;

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        socket = defaultFactory.createSocket(host, port);
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        socket = defaultFactory.createSocket(address, port);
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {
        socket = defaultFactory.createSocket(host, port, localAddress, localPort);
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        socket = defaultFactory.createSocket(address, port, localAddress, localPort);
        setSockOpt(socket);
        return socket;
    }

    /**
     * Options are set after the socket exists. 720 * 1000 ms gives a 12-minute read timeout, so a
     * blocking read that gets no data for that long throws SocketTimeoutException. TCP_NODELAY set
     * to false leaves Nagle's algorithm on, so small writes may be batched.
     */
    private static void setSockOpt(Socket socket) throws IOException {
        socket.setKeepAlive(false);
        socket.setSoTimeout(720 * 1000);
        socket.setTcpNoDelay(false);
    }

}
