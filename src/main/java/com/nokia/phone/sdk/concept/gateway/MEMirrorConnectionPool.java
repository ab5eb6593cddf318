package com.nokia.phone.sdk.concept.gateway;

import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Holds the runtime's connections to the emulator's host. Connection 1 carries the requests
 * (drawing, fonts, images, status zone, command set, alerts); connection 2 carries the keypad
 * and command events that the host sends. The host is found from the system properties
 * <code>mirror.host</code> (default <code>localhost</code>) and <code>mirror.port</code>
 * (default 7007).
 */
public class MEMirrorConnectionPool {

    public static final int DEFAULT_PORT = 7007;

    private static MEMirrorConnectionPool instance;

    private Hashtable connections = new Hashtable();

    public static synchronized MEMirrorConnectionPool getInstance() {
        if (instance == null) {
            instance = new MEMirrorConnectionPool();
        }
        return instance;
    }

    /**
     * Returns the connection with the given number, opening it on first use.
     * @throws IllegalStateException if the host cannot be reached
     */
    public synchronized MirrorConnection getConnection(int number) {
        Integer key = Integer.valueOf(number);
        MirrorConnection conn = (MirrorConnection) connections.get(key);
        if (conn == null) {
            String host = System.getProperty("mirror.host", "localhost");
            int port = Integer.getInteger("mirror.port", DEFAULT_PORT).intValue();
            try {
                conn = new MirrorConnection(host, port, number);
            } catch (IOException ex) {
                throw new IllegalStateException("No host at " + host + ":" + port + " (" + ex + ")");
            }
            connections.put(key, conn);
        }
        return conn;
    }
}
