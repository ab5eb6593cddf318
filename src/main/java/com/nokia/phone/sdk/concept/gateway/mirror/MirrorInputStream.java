package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the frames that the host sends: a reply to a request (or an event on the event
 * connection) is a status byte, 0 for ok and 1 for an error, then tagged values.
 */
public class MirrorInputStream {

    private final DataInputStream source;
    private DataInputStream frame;
    private boolean error;

    public MirrorInputStream(InputStream source) {
        this.source = new DataInputStream(source);
    }

    /**
     * Waits for the next frame and reads its status.
     */
    public void readResponseHeader() throws IOException {
        byte[] bytes = new byte[source.readInt()];
        source.readFully(bytes);
        frame = new DataInputStream(new ByteArrayInputStream(bytes));
        error = frame.readByte() != 0;
    }

    public boolean isError() {
        return error;
    }

    public int readInt() throws IOException {
        expect(MirrorOutputStream.TAG_INT);
        return frame.readInt();
    }

    public int[] readIntArray() throws IOException {
        expect(MirrorOutputStream.TAG_INTS);
        int[] values = new int[frame.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = frame.readInt();
        }
        return values;
    }

    private void expect(byte tag) throws IOException {
        byte got = frame.readByte();
        if (got != tag) {
            throw new IOException("Expected value of type " + (char) tag + ", got " + (char) got);
        }
    }
}
