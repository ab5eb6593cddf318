/*
 * Drives the example's TextScreen edit box with key codes sent through the Display, and checks its
 * text, its caret and what the host paints. key presses and releases one code, keys does so for
 * each character, and pick opens the symbol table with '*', moves right and fires to insert a
 * symbol. Reading the text holds Display.LCDUILock so it does not race key handling. The tests
 * cover multi-tap and its commit pause, case switching, numeric, decimal and phone-number boxes,
 * passwords, refused keys, caret moves and the end of the caret thread.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import com.nokia.phone.sdk.concept.ui.TextHandler;

import example.ExampleMIDlet.TextScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.*;

import org.junit.Before;
import org.junit.Test;

public class TextInputTest {

    /** The constraints of MIDP's TextField. */
    static final int ANY = 0, NUMERIC = 2, PHONENUMBER = 3, DECIMAL = 5, PASSWORD = 0x10000,
            UNEDITABLE = 0x20000;

    @Before
    public void setUp() throws Exception {
        host();
    }

    /** Shows the example's text screen with a box of these. */
    private static TextScreen show(String text, int maxSize, int constraints) {
        TextScreen s = new TextScreen(display(), text, maxSize, constraints);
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

    /** Opens the symbol table and picks the symbol that many steps right of the first. */
    private static void pick(int rights) {
        key('*');
        for (int i = 0; i < rights; i++) {
            // -4 moves right and -5 fires, as the caret tests below also use them.
            key(-4);
        }
        key(-5);
    }

    private static String text(TextScreen s) {
        synchronized (Display.LCDUILock) {
            return s.editBox.toString();
        }
    }

    @Test
    public void multiTapCommitsAfterThePauseHashSwitchesTheCaseAndClearErases() throws Exception {
        TextScreen s = show("", 20, ANY);
        // Two quick taps on 2 give that key's second letter, in upper case at the start of the
        // text.
        keys("22");
        assertEquals("B", text(s));
        // Waiting past the pause commits "B", so the next 2 starts a new letter, in lower case
        // after the first.
        Thread.sleep(1200);
        key('2');
        assertEquals("Ba", text(s));
        key('#');
        awaitLine("StatusZoneMirror.paintInputMode(" + TextHandler.MODE_LOWER + ")");
        // Three taps on 2 give its third letter. 3 is a different key, so it commits that letter
        // and starts "d".
        keys("2223");
        assertEquals("Bacd", text(s));
        key('#');
        awaitLine("StatusZoneMirror.paintInputMode(" + TextHandler.MODE_UPPER + ")");
        key('3');
        assertEquals("BacdD", text(s));
        key(-8);
        assertEquals("Bacd", text(s));
        // A held clear key erases the whole text, not one character.
        display().keyRepeated(-8);
        assertEquals("", text(s));
    }

    @Test
    public void numericAndDecimalBoxesTakeDigitsOnePointAndTheSign() throws Exception {
        TextScreen s = show("", 10, NUMERIC);
        try {
            s.editBox.set("abc");
            fail("letters in a numeric box");
        } catch (IllegalArgumentException expected) {
        }
        // In a numeric box # puts a minus sign at the front rather than at the caret.
        keys("12#3");
        assertEquals("-123", text(s));
        s = show("", 10, DECIMAL);
        // In a decimal box the first # types the point and the second is refused, since only one
        // point is allowed.
        keys("1#5#");
        assertEquals("1.5", text(s));
        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        // Stdout is swapped for a buffer to catch the "text: " lines the screen prints on each
        // change, and restored in finally.
        System.setOut(new PrintStream(said, true));
        try {
            pick(0);
            assertEquals("-1.5", text(s));
            pick(0);
            assertEquals("1.5", text(s));
        } finally {
            System.setOut(out);
        }
        assertEquals("[text: -1.5, text: 1.5]", said.toString().lines().filter(l -> l.startsWith("text: ")).toList().toString());
        s = show("", 10, DECIMAL);
        pick(0);
        // A point typed after only the sign gets a leading 0, giving "-0.5".
        keys("#5");
        assertEquals("-0.5", text(s));
    }

    @Test
    public void aHiddenBoxEndsItsCaretThread() throws Exception {
        show("", 10, ANY);
        display().setCurrent(new Form("Other"));
        // Hiding the box must end its caret thread; the loop polls up to 2 s for threads with a
        // CaretPainter frame.
        for (int i = 0; i < 200 && caretThreads() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, caretThreads());
    }

    private static long caretThreads() {
        return Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().endsWith("CaretPainter"))).count();
    }

    @Test
    public void phoneNumberTakesItsSignsFromTheSymbolTableAndTheSendKeyDials() throws Exception {
        TextScreen s = show("", 20, PHONENUMBER);
        key('1');
        // In a phone-number box the symbol table's third and fourth entries give + and p, and # is
        // typed as itself.
        pick(2);
        pick(3);
        keys("2#");
        assertEquals("1+p2#", text(s));
        // -10 is the send key, and it has the host dial the whole text.
        key(-10);
        awaitLine("PhoneDial.call(\"1+p2#\")");
    }

    @Test
    public void aTapAfterACaretMoveStartsANewCharacter() throws Exception {
        TextScreen s = show("He", 20, ANY);
        keys("555");
        // The caret is already at the end, so the arrow moves nothing, but it still ends the tap.
        // The next three taps therefore add a second l instead of cycling the first.
        key(-4);
        keys("555");
        assertEquals("Hell", text(s));
    }

    @Test
    public void passwordPaintsStarsSaveTheLetterBeingTapped() throws Exception {
        show("abc", 10, ANY | PASSWORD);
        awaitLine("Graphics.drawString(\"***\"");
        key('2');
        // Only the letter still being tapped shows in clear, and the plain text is never drawn.
        awaitLine("Graphics.drawString(\"***a\"");
        assertFalse(hasLine("\"abc"));
    }

    @Test
    public void uneditableAndFullBoxesRefuseKeysWithAnAlert() throws Exception {
        TextScreen s = show("abc", 10, ANY | UNEDITABLE);
        key('2');
        assertTrue(display().getCurrent() instanceof Alert);
        awaitLine("\"Text is not editable\"");
        assertEquals("abc", text(s));
        s = show("abc", 3, ANY);
        keys("45");
        awaitLine("\"Maximum number of characters reached\"");
        Thread.sleep(1200); // the tapped '5' is committed too: a second alert over the first
        // One fire brings back the text screen, and the text is still the full three characters.
        key(-5);
        assertSame(s, display().getCurrent());
        assertEquals("abc", text(s));
    }

    @Test
    public void arrowsAndAPointMoveTheCaret() throws Exception {
        TextScreen s = show("hello\nworld", 20, ANY);
        // The caret starts after the last of the 11 characters.
        assertEquals(11, s.editBox.getCaretIndex());
        // Up from the end goes to the end of "hello", 5. Left gives 4, and down keeps that column
        // on "world": 6 + 4 = 10.
        key(-1);
        assertEquals(5, s.editBox.getCaretIndex());
        key(-3);
        key(-2);
        assertEquals(10, s.editBox.getCaretIndex());
        key(-4);
        // The second right is held at the end, 11.
        key(-4);
        assertEquals(11, s.editBox.getCaretIndex());
        s.editBox.setPointedCaret(13, 2, 14);
        assertEquals(2, s.editBox.getCaretIndex());
        // A second argument of -1 leaves the caret where it was.
        s.editBox.setPointedCaret(13, -1, 14);
        assertEquals(2, s.editBox.getCaretIndex());
    }

    @Test
    public void symbolTableOpensOnStarAndInsertsOrCancelsFromTheSoftKeys() throws Exception {
        TextScreen s = show("a", 20, ANY);
        key('*');
        assertTrue(WindowManager.getInstance().getTopWindow() instanceof SymbolTable.SymbolWindow);
        awaitLine("CommandSetMirror.setLeftCommand(\"Select\", -6)");
        awaitLine("CommandSetMirror.setRightCommand(\"Cancel\", -7)");
        // Right, down and left land on the + entry. The left soft key's -6 inserts it and closes
        // the window.
        key(-4);
        key(-2);
        key(-3);
        display().commandAction(-6);
        assertEquals("a+", text(s));
        assertNull(WindowManager.getInstance().getTopWindow());
        // Once the table closes, the left soft key is cleared.
        awaitLine("CommandSetMirror.setLeftCommand(\"\", -100)");
        key('*');
        // Fire with no move picks the first symbol, the point.
        key(-5);
        assertEquals("a+.", text(s));
        key('*');
        // Cancel closes the table and inserts nothing.
        display().commandAction(-7);
        assertEquals("a+.", text(s));
        assertNull(WindowManager.getInstance().getTopWindow());
    }
}
