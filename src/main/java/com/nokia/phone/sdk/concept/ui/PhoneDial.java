/*
 * Asks the host's PhoneDial mirror to dial a number, as one oneway request on connection 1 that is
 * reserved for the whole request.
 */
package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * Places calls through the host.
 */
public class PhoneDial {

    private static String PHONEDIAL_PATH = "com.nokia.phone.sdk.concept.mirrors.PhoneDial";

    /**
     * Asks the host to dial a number.
     *
     * @param number the number to dial
     */
    public static void call(String number) {
        // Outside the try, so an unreachable host's IllegalStateException reaches the caller.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write(MirrorOutputStream.mirrorTargetToBytes(PHONEDIAL_PATH, "call", true));
            // A null number goes out as an empty string.
            out.writeUTF(number);
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Drops any request left unflushed by a failure.
            conn.release();
        }
    }
}
