package com.nokia.phone.sdk.concept.ui.widgets;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The application specific part of an EditBoxImpl: what the screen that
 * owns the edit box does for it.
 */
public interface EditBoxAdapter {

    /**
     * @return The display the edit box is shown on.
     */
    Display getDisplay();

    /**
     * Shows a displayable, e.g. an alert over the edit box.
     * @param displayable The displayable to show.
     * @param display The display to use.
     */
    void setCurrent(Displayable displayable, Display display);

    /**
     * Tells that the text has changed.
     */
    void notifyContentChanged();

    /**
     * Has the edit box painted again.
     */
    void callRepaint();

    /**
     * Shows the input mode of the edit box.
     * @param mode One of the TextHandler.MODE_ values.
     */
    void showInputMode(int mode);

    /**
     * @return True if the screen shows the remaining characters itself, so
     * the edit box gives no alert when it is full.
     */
    boolean hasIndicators();

    /**
     * Tells which system key a key code is.
     * @param keyCode The raw key code.
     * @return 2 for the send key, 3 for the end key, 0 for other keys.
     */
    int getSystemKey(int keyCode);
}
