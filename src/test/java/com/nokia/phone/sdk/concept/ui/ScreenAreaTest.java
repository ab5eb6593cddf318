/*
 * Checks the panes DisplayManager hands out and the line breaking of TextBreaker. A Canvas draws
 * through Graphics in its own coordinates, and the recorded host lines show those calls translated
 * by the pane's origin and clipped to the pane. In full-screen mode the same calls are drawn on
 * the whole 176 by 208 display.
 */
package com.nokia.phone.sdk.concept.ui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class ScreenAreaTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void aScreenDrawsInItsPaneTranslatedAndClippedOrOnTheWholeDisplayInFullScreenMode() throws Exception {
        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
                g.fillRect(0, 0, getWidth(), getHeight());
                g.translate(5, 6);
                g.setClip(-10, -10, 50, 300);
                g.fillRect(0, 0, 10, 10);
            }
        };
        DisplayManager panes = DisplayManagerBin.getDisplayManager();
        // The normal pane starts 44 px down and is 144 px high. An object that is not a known
        // screen gets the whole display.
        assertArrayEquals(new int[] { 0, 44, 176, 144 }, panes.getBounds(canvas, false));
        assertArrayEquals(new int[] { 0, 0, 176, 208 }, panes.getBounds(canvas, true));
        assertArrayEquals(new int[] { 0, 0, 176, 208 }, panes.getBounds("no pane's", false));
        display().setCurrent(canvas);
        // After translate(5, 6) the clip starts at (-5, -4) in canvas space, which is (-5, 40) on
        // screen. Cut to the pane (0, 44, 176, 144), it runs x 0 to 45 and y 44 to 188.
        awaitLine("Graphics.setClip(0, 44, 45, 144)");
        // The rectangle at the translated origin lands at (5, 6 + 44).
        awaitLine("Graphics.fillRect(5, 50, 10, 10)");
        awaitLine("Graphics.fillRect(0, 44, 176, 144)");
        canvas.setFullScreenMode(true);
        awaitLine("Graphics.fillRect(0, 0, 176, 208)");
    }

    @Test
    public void textBreakerWrapsWordsCutsLongOnesAndTruncates() throws Exception {
        GDIFont font = new GDIFont(0, 0, 8); // 5 px a character on the host
        TextBreaker b = TextBreaker.getBreaker();
        b.setFont(font);
        b.setText("aaa bbb ccc abcdefghij");
        // The next word, "aaa", is 3 characters at 5 px each, 15 px.
        assertTrue(b.doesNextWordFitInto(15));
        assertFalse(b.doesNextWordFitInto(14));
        // 40 px holds 8 characters. "aaa bbb" is 7, and adding " ccc" would make 11. The
        // 10-character word is cut after 8, leaving "ij".
        assertEquals("aaa bbb", b.getNextLine(40));
        assertEquals("ccc", b.getNextLine(40));
        assertEquals("abcdefgh", b.getNextLine(40));
        assertEquals("ij", b.getNextLine(40));
        assertNull(b.getNextLine(40));
        b.setText("aaa bbb ccc");
        b.enableTruncating(true);
        // With truncating on, 30 px holds six characters, so the first line is cut to "aaa" plus
        // dots and the rest of the text is dropped.
        assertEquals("aaa...", b.getNextLine(30));
        assertNull(b.getNextLine(30));
        assertEquals("ab", TextBreaker.getTruncatedString("ab".toCharArray(), font, 30));
        b.release();
    }
}
