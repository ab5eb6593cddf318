package com.nokia.phone.sdk.concept.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The text box as a TextHandler sees it: the handler sends the keys it has
 * turned into characters or editing codes to its client, and asks the client
 * about the text around the caret.
 *
 * @see TextHandler
 */
public interface TextClient {

    /**
     * Gets the current Input Mode of the client.
     * @return The current Input Mode or null if none has been set.
     */
    String getInputMode();

    /**
     * Gets the set of Input Modes the client supports.
     * @return The allowed input modes or null if none have been set.
     */
    String[] getAllowedModes();

    /**
     * Gets the constraints of the text box.
     * @return The constraints.
     */
    int getConstraints();

    /**
     * Sets the constraints and passes them on to the text handler.
     * @param constraints The new constraints.
     * @return The handler's result, or true if there is no handler.
     */
    boolean setConstraints(int constraints);

    /**
     * Sets the text handler of this client.
     * @param handler The handler.
     */
    void setTextHandler(TextHandler handler);

    /**
     * Sets the current Input Mode of the client.
     * @param inputMode The input mode.
     */
    void setInputMode(String inputMode);

    /**
     * Sets the Input Modes the client accepts.
     * @param allowedModes The allowed input modes.
     */
    void setAllowedModes(String[] allowedModes);

    /**
     * Takes a character or an editing code from the handler: -2 erases the
     * character left of the caret, -3 clears the text, -4 toggles the sign.
     * @param keyCode The character or the editing code.
     */
    void keyEntered(int keyCode);

    /**
     * Shows the given input mode of the handler.
     * @param mode One of the TextHandler.MODE_ values.
     */
    void showInputMode(int mode);

    /**
     * Gets the display of the text box.
     * @return The display.
     */
    Display getDisplay();

    /**
     * Sets the current displayable.
     * @param displayable The displayable to show.
     * @param display The display to use.
     */
    void setCurrent(Displayable displayable, Display display);

    /**
     * Tells whether the caret is at the start of a new word.
     * @return True at the start of a word.
     */
    boolean isNewWord();

    /**
     * Tells whether the caret is at the start of a new sentence.
     * @return True at the start of a sentence.
     */
    boolean isNewSentence();

    /**
     * Tells whether the text box is empty.
     * @return True if the text box is empty.
     */
    boolean isNewInputEntry();
}
