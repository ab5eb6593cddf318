package com.nokia.phone.sdk.concept.ui.widgets;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.TextHandler;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.util.Vector;

import javax.microedition.lcdui.*;

import org.junit.Before;
import org.junit.Test;

public class TextInputTest {

    /** The constraints of MIDP's TextField. */
    static final int ANY = 0, NUMERIC = 2, PHONENUMBER = 3, DECIMAL = 5, PASSWORD = 0x10000,
            UNEDITABLE = 0x20000;

    /** A canvas that owns an edit box and hands it the keys, as the example's text screen does. */
    static class Screen extends Canvas implements EditBoxAdapter {
        final EditBoxImpl box;
        volatile int changes;
        volatile int mode = -1;
        final Vector shown = new Vector();

        Screen(String text, int maxSize, int constraints) {
            box = new EditBoxImpl(this, text, maxSize, constraints);
            box.setSize(getWidth(), getHeight());
        }

        protected void paint(Graphics g) {
            int[] area = DisplayManagerBin.getDisplayManager().getBounds(this, false);
            box.paint(new GDIGraphics(), area[0], area[1]);
        }

        protected void keyPressed(int keyCode) {
            synchronized (Display.LCDUILock) {
                box.callKeyPressed(keyCode);
            }
        }

        protected void keyReleased(int keyCode) {
            box.callKeyReleased(keyCode);
        }

        protected void keyRepeated(int keyCode) {
            synchronized (Display.LCDUILock) {
                box.callKeyRepeated(keyCode);
            }
        }

        protected void showNotify() {
            box.callShowNotify();
        }

        protected void hideNotify() {
            box.callHideNotify();
        }

        public Display getDisplay() {
            return display();
        }

        public void setCurrent(Displayable d, Display display) {
            if (d != null) { // the symbol table hands in null when it closes
                shown.addElement(d);
                display().setCurrent(d);
            }
        }

        public void notifyContentChanged() {
            changes++;
        }

        public void callRepaint() {
            repaint();
        }

        public void showInputMode(int mode) {
            this.mode = mode;
        }

        public boolean hasIndicators() {
            return false;
        }

        public int getSystemKey(int keyCode) {
            return keyCode == -10 ? 2 : keyCode == -11 ? 3 : 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        host();
    }

    private static Screen show(String text, int maxSize, int constraints) {
        Screen s = new Screen(text, maxSize, constraints);
        display().setCurrent(s);
        return s;
    }

    /** Presses and releases each key of the string, as the host does for typed keys. */
    private static void keys(String keys) {
        for (char c : keys.toCharArray()) {
            key(c);
        }
    }

    private static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    private static String text(Screen s) {
        synchronized (Display.LCDUILock) {
            return s.box.toString();
        }
    }

    @Test
    public void multiTapCommitsAfterThePauseHashSwitchesTheCaseAndClearErases() throws Exception {
        Screen s = show("", 20, ANY);
        keys("22");
        assertEquals("B", text(s));
        assertEquals(0, s.changes);
        for (int i = 0; i < 30 && s.changes == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, s.changes);
        assertEquals("B", text(s));
        key('#');
        assertEquals(TextHandler.MODE_LOWER, s.mode);
        keys("2223");
        assertEquals("Bcd", text(s));
        key('#');
        assertEquals(TextHandler.MODE_UPPER, s.mode);
        key('3');
        assertEquals("BcdD", text(s));
        key(-8);
        assertEquals("Bcd", text(s));
        display().keyRepeated(-8);
        assertEquals("", text(s));
    }

    @Test
    public void numericAndDecimalBoxesTakeDigitsOnePointAndTheSign() throws Exception {
        Screen s = show("", 10, NUMERIC);
        try {
            s.box.set("abc");
            fail("letters in a numeric box");
        } catch (IllegalArgumentException expected) {
        }
        keys("12#3");
        assertEquals("-123", text(s));
        s = show("", 10, DECIMAL);
        keys("#*5*#6#");
        assertEquals("-0.56", text(s));
    }

    @Test
    public void phoneNumberTakesItsSignsAndTheSendKeyDials() throws Exception {
        Screen s = show("", 20, PHONENUMBER);
        keys("1*#***2****3");
        assertEquals("1*#p2w3", text(s));
        key(-10);
        awaitLine("PhoneDial.call(\"1*#p2w3\")");
    }

    @Test
    public void passwordPaintsStarsSaveTheLetterBeingTapped() throws Exception {
        show("abc", 10, ANY | PASSWORD);
        awaitLine("Graphics.drawString(\"***\"");
        key('2');
        awaitLine("Graphics.drawString(\"***a\"");
        assertFalse(hasLine("\"abc"));
    }

    @Test
    public void uneditableAndFullBoxesRefuseKeysWithAnAlert() throws Exception {
        Screen s = show("abc", 10, ANY | UNEDITABLE);
        key('2');
        assertTrue(s.shown.lastElement() instanceof Alert);
        awaitLine("\"Text is not editable\"");
        assertEquals("abc", text(s));
        s = show("12", 2, NUMERIC);
        key('3');
        assertTrue(s.shown.lastElement() instanceof Alert);
        awaitLine("\"Maximum number of characters reached\"");
        assertEquals("12", text(s));
    }

    @Test
    public void arrowsAndAPointMoveTheCaret() throws Exception {
        Screen s = show("hello\nworld", 20, ANY);
        assertEquals(11, s.box.getCaretIndex());
        key(-1);
        assertEquals(5, s.box.getCaretIndex());
        key(-3);
        key(-2);
        assertEquals(10, s.box.getCaretIndex());
        key(-4);
        key(-4);
        assertEquals(11, s.box.getCaretIndex());
        s.box.setPointedCaret(13, 2, 14);
        assertEquals(2, s.box.getCaretIndex());
        s.box.setPointedCaret(13, -1, 14);
        assertEquals(2, s.box.getCaretIndex());
    }

    @Test
    public void symbolTableOpensOnStarAndInsertsOrCancelsFromTheSoftKeys() throws Exception {
        Screen s = show("a", 20, ANY);
        key('*');
        assertTrue(WindowManager.getInstance().getTopWindow() instanceof SymbolTable.SymbolWindow);
        awaitLine("CommandSetMirror.setLeftCommand(\"Select\", -6)");
        awaitLine("CommandSetMirror.setRightCommand(\"Cancel\", -7)");
        key(-4);
        key(-2);
        key(-3);
        display().commandAction(-6);
        assertEquals("a+", text(s));
        assertNull(WindowManager.getInstance().getTopWindow());
        awaitLine("CommandSetMirror.setLeftCommand(\"\", -100)");
        key('*');
        key(-5);
        assertEquals("a+.", text(s));
        key('*');
        display().commandAction(-7);
        assertEquals("a+.", text(s));
        assertNull(WindowManager.getInstance().getTopWindow());
    }
}
