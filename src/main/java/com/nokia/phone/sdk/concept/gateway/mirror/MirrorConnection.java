package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One socket to the host. A caller reserves the connection for a whole request (and its reply),
 * then releases it. A release by a thread that holds no reservation does nothing.
 */
public class MirrorConnection {

    private final ReentrantLock lock = new ReentrantLock();
    private final MirrorOutputStream out;
    private final MirrorInputStream in;

    /**
     * Opens the socket and tells the host which connection it is.
     */
    public MirrorConnection(String host, int port, int number) throws IOException {
        Socket socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
        dos.writeInt(number);
        dos.flush();
        out = new MirrorOutputStream(dos);
        in = new MirrorInputStream(socket.getInputStream());
    }

    public void reserve() {
        lock.lock();
    }

    public void release() {
        if (lock.isHeldByCurrentThread()) {
            if (lock.getHoldCount() == 1) {
                // a request that failed before flush() must not go out with the next one
                out.discard();
            }
            lock.unlock();
        }
    }

    public MirrorOutputStream getMirrorOutput() {
        return out;
    }

    public MirrorInputStream getMirrorInput() {
        return in;
    }
}
