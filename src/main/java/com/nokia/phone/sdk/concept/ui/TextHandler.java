package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.widgets.SymbolTable;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * Turns the keypad's keys into the characters of a text box, by input mode.
 * In the letter modes a digit key pressed again within a second cycles
 * through its characters: the handler returns each one as provisional and
 * sends the last one to the client when the time runs out, another key is
 * pressed or the composition ends. '#' steps to the next input mode and '*'
 * opens the symbol table, in every box. Number boxes (NUMERIC, DECIMAL,
 * PHONENUMBER) stay in the number mode: there '#' gives the sign, the point
 * or, in a phone number, itself.
 */
public class TextHandler {

    /** Input mode: the digit keys give their digits. */
    public static final int MODE_NUMBERS = 0;

    /** Input mode: lower case letters. */
    public static final int MODE_LOWER = 1;

    /** Input mode: upper case letters. */
    public static final int MODE_UPPER = 2;

    /** Input mode: lower case letters, upper case at the start of a sentence. */
    public static final int MODE_SENTENCE = 3;

    /** The mode that '#' goes to from each mode. */
    private static final int[] NEXT_MODE = {MODE_SENTENCE, MODE_UPPER, MODE_NUMBERS, MODE_LOWER};

    /** The characters of the digit keys in the letter modes. */
    private static final String[] LETTERS = {" 0", ".,?!'-@1", "abc2", "def3", "ghi4",
                                             "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

    /** Time in milliseconds after which a tapped character is committed. */
    private static final long TAP_TIMEOUT = 1000;

    private static Timer timer = new Timer(true);

    private TextClient client;
    private int constraints;
    private int mode;

    /** The key being tapped, or -1 when no character is pending. */
    private int tapKey = -1;
    private int tapIndex;
    private boolean upper;
    private char pending;
    private TimerTask task;

    /**
     * Sets the client that takes the entered characters.
     * @param client The text client.
     */
    public void setTextClient(TextClient client) {
        this.client = client;
    }

    /**
     * Sets the constraints and picks the starting input mode for them: the
     * number mode for NUMERIC, DECIMAL and PHONENUMBER, the sentence mode for
     * ANY and the lower case mode for EMAILADDR and URL.
     * @param constraints The constraints of the text box.
     * @return Always true: every constraint is handled.
     */
    public boolean setConstraints(int constraints) {
        this.constraints = constraints;
        int type = constraints & 0xffff;
        mode = isNumberBox() ? MODE_NUMBERS : type == 0 ? MODE_SENTENCE : MODE_LOWER;
        return true;
    }

    /**
     * Gets the current input mode.
     * @return One of the MODE_ values.
     */
    public int getInputMode() {
        return mode;
    }

    /**
     * Sets the input mode. Number boxes keep the number mode.
     * @param mode One of the MODE_ values.
     */
    public void setInputMode(int mode) {
        if (!isNumberBox())
            this.mode = mode;
    }

    /**
     * Handles a key press.
     * @param keyCode The raw key code.
     * @return The provisional character to show at the caret, or -1 if
     * there is none.
     */
    public int keyPressed(int keyCode) {
        int type = constraints & 0xffff;
        if (keyCode >= '0' && keyCode <= '9') {
            if (mode != MODE_NUMBERS)
                return tap(keyCode, LETTERS[keyCode - '0']);
            endComposition(true);
            client.keyEntered(keyCode);
            return -1;
        }
        endComposition(true);
        if (keyCode == '*') {
            new SymbolTable(client, this).invokeSYM(type);
        }
        else if (keyCode == '#') {
            if (type == 2)
                client.keyEntered(-4);
            else if (type == 5)
                client.keyEntered('.');
            else if (type == 3)
                client.keyEntered('#');
            else
                switchToNextInputMode(false);
        }
        else if (keyCode == -8) {
            client.keyEntered(-2);
        }
        return -1;
    }

    /**
     * Handles a key release. Tapping is timed from the press, so a release
     * changes nothing.
     * @param keyCode The raw key code.
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * Handles a held key: the clear key held clears the whole text.
     * @param keyCode The raw key code.
     */
    public void keyRepeated(int keyCode) {
        if (keyCode == -8) {
            endComposition(true);
            client.keyEntered(-3);
        }
    }

    /**
     * Enters a whole character, e.g. one picked from the symbol table.
     * @param c The character.
     */
    public void keyTyped(char c) {
        endComposition(true);
        client.keyEntered(c);
    }

    /**
     * Ends the tapping of a key.
     * @param commit True to send the pending character to the client; false
     * to forget it, leaving the provisional character to the client.
     */
    public void endComposition(boolean commit) {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (tapKey != -1) {
            tapKey = -1;
            if (commit)
                client.keyEntered(pending);
        }
    }

    /**
     * Steps to the next input mode and shows the mode in force.
     * @param keep True to keep the current mode and only show it again, as
     * after the symbol table.
     */
    public void switchToNextInputMode(boolean keep) {
        if (!keep && !isNumberBox())
            mode = NEXT_MODE[mode];
        client.showInputMode(mode);
    }

    /**
     * One more press of a tapped key: the next of its characters, or the
     * first one after committing the character of another key.
     */
    private int tap(int keyCode, String chars) {
        if (keyCode == tapKey) {
            tapIndex = (tapIndex + 1) % chars.length();
        }
        else {
            endComposition(true);
            tapKey = keyCode;
            tapIndex = 0;
            upper = mode == MODE_UPPER || (mode == MODE_SENTENCE && client.isNewSentence());
        }
        char ch = chars.charAt(tapIndex);
        pending = upper ? Character.toUpperCase(ch) : ch;
        if (task != null)
            task.cancel();
        task = new TimerTask() {
            public void run() {
                synchronized (Display.LCDUILock) {
                    if (task == this)
                        endComposition(true);
                }
            }
        };
        timer.schedule(task, TAP_TIMEOUT);
        return pending;
    }

    private boolean isNumberBox() {
        int type = constraints & 0xffff;
        return type == 2 || type == 3 || type == 5;
    }
}
