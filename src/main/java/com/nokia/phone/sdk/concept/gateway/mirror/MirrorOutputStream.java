package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds one request and sends it as one frame (length, then bytes) at {@link #flush()}.
 * A request is the header from <code>mirrorTargetToBytes</code> followed by values, each with
 * a one-byte type tag, so that the host can read any request without knowing its signature.
 */
public class MirrorOutputStream {

    public static final byte TAG_INT = 'I';
    public static final byte TAG_BOOLEAN = 'Z';
    public static final byte TAG_STRING = 'S';
    public static final byte TAG_CHARS = 'C';
    public static final byte TAG_BYTES = 'B';
    public static final byte TAG_INTS = 'A';

    private final DataOutputStream target;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream data = new DataOutputStream(buffer);

    public MirrorOutputStream(OutputStream target) {
        this.target = new DataOutputStream(target);
    }

    /**
     * Header of a request to a method of a host class, both given by name: kind 0, the oneway
     * flag, the class and the method.
     */
    public static byte[] mirrorTargetToBytes(String cls, String method, boolean oneway) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(0);
            out.writeBoolean(oneway);
            out.writeUTF(cls);
            out.writeUTF(method);
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }

    /**
     * Header of a request given by class and method numbers: kind 1, the oneway flag, the two
     * numbers.
     */
    public static byte[] mirrorTargetToBytes(byte cls, byte method, boolean oneway) {
        return new byte[] { 1, (byte) (oneway ? 1 : 0), cls, method };
    }

    public void write(byte[] bytes) throws IOException {
        data.write(bytes);
    }

    public void writeInt(int v) throws IOException {
        data.writeByte(TAG_INT);
        data.writeInt(v);
    }

    public void writeBoolean(boolean v) throws IOException {
        data.writeByte(TAG_BOOLEAN);
        data.writeBoolean(v);
    }

    /** A null string is sent as an empty one. */
    public void writeUTF(String s) throws IOException {
        data.writeByte(TAG_STRING);
        data.writeUTF(s == null ? "" : s);
    }

    public void writeCharArray(char[] chars) throws IOException {
        data.writeByte(TAG_CHARS);
        data.writeInt(chars.length);
        for (int i = 0; i < chars.length; i++) {
            data.writeChar(chars[i]);
        }
    }

    public void writeByteArray(byte[] bytes, int offset, int length) throws IOException {
        data.writeByte(TAG_BYTES);
        data.writeInt(length);
        data.write(bytes, offset, length);
    }

    /** Drops a request that was not sent. */
    void discard() {
        buffer.reset();
    }

    /**
     * Sends the request built so far as one frame.
     */
    public void flush() throws IOException {
        target.writeInt(buffer.size());
        buffer.writeTo(target);
        target.flush();
        buffer.reset();
    }
}
