/*
 * Checks font metrics against the values the host returns, and checks GDIFont's request path to
 * the host. The first test reads heights, baselines and widths through the MIDP Font API. The
 * second checks that a call failing while its request is written leaves nothing that spoils the
 * next request. The third points the static pool field at a single connection to a local server,
 * then checks that an error reply still leaves that connection usable by later calls and by other
 * threads.
 */
package com.nokia.phone.sdk.concept.ui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.util.concurrent.*;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class FontTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void metricsAndWidthsAreTheHostsAndAnUnknownNameGivesIdMinusOne() throws Exception {
        Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        assertEquals(12, small.getHeight());
        assertEquals(9, small.getBaselinePosition());
        assertEquals(15, small.stringWidth("abc"));
        assertEquals(10, small.substringWidth("hello", 1, 2));
        assertEquals(5, small.charWidth('W'));
        Font large = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        assertEquals(18, large.getHeight());
        assertEquals(24, large.charsWidth("abcd".toCharArray(), 1, 3));
        assertEquals(14, Font.getDefaultFont().getHeight());
        assertEquals(12, Font.getDefaultFont().stringWidth("ab"));
        GDIFont unknown = new GDIFont("no such font");
        assertEquals(-1, unknown.getID());
        assertEquals(0, unknown.getHeight());
    }

    @Test(timeout = 5000)
    public void aRequestThatFailsWhileWrittenIsNotSentWithTheNext() throws Exception {
        GDIFont font = GDIFont.getDefaultFont();
        // A null array fails while its request is written and yields 0. The default font measures
        // 6 px a character here (12 for "ab" above), so "abc" must come back as 18 and not a
        // leftover reply.
        assertEquals(0, font.charsWidth(null, 0, 1));
        assertEquals(18, font.stringWidth("abc"));
    }

    @Test
    public void anErrorReplyLeavesTheConnectionToEveryThread() throws Exception {
        GDIFont font = new GDIFont(0, 0, 8);
        // A backlog of 5 on the loopback address at a free port. The server thread reads one
        // leading int, then loops reading length-prefixed requests, writing one fixed reply to the
        // first request and another to every later one.
        ServerSocket fake = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread host = new Thread(() -> {
            try (Socket s = fake.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                in.readInt();
                for (int n = 0;; n++) {
                    in.readFully(new byte[in.readInt()]);
                    out.write(n == 0 ? new byte[] { 0, 0, 0, 1, 1 } : new byte[] { 0, 0, 0, 6, 0, 'I', 0, 0, 0, 7 });
                }
            } catch (IOException ex) {
            }
        });
        host.setDaemon(true);
        host.start();
        MirrorConnection conn = new MirrorConnection("127.0.0.1", fake.getLocalPort(), 1);
        // The pool is a private static field, so reflection swaps it for one that hands out conn
        // for every number; finally puts the original back for the other tests.
        Field pool = GDIFont.class.getDeclaredField("pool");
        pool.setAccessible(true);
        Object real = pool.get(null);
        pool.set(null, new MEMirrorConnectionPool() {
            public MirrorConnection getConnection(int number) {
                return conn;
            }
        });
        try {
            // The first reply is the error, which the call turns into 0; the later replies give 7.
            assertEquals(0, font.stringWidth("error"));
            assertEquals(7, font.charWidth('a'));
            // Runs on a second thread with a two-second limit, so a connection still held after
            // the error would show up as a timeout.
            FutureTask<Integer> other = new FutureTask<Integer>(() -> font.charWidth('b'));
            new Thread(other).start();
            assertEquals(7, (int) other.get(2, TimeUnit.SECONDS));
        } finally {
            pool.set(null, real);
        }
    }
}
