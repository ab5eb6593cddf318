package com.nokia.phone.sdk.concept.ui;

/**
 * The phone's screen: its size, the size of the main pane where a Displayable is laid out,
 * and the colours of the screens.
 */
public class Device {
    /** Background colour. */
    public static final int BG_COLOR = 0xFFFFFFFF;
    /** Foreground (text) colour. */
    public static final int FG_COLOR = 0xFF000000;
    /** Background colour of a highlighted element. */
    public static final int BG_H_COLOR = 0xFF88BBFF;
    /** Foreground colour of a highlighted element. */
    public static final int FG_H_COLOR = 0xFF000000;

    /** @return the width of the display in pixels */
    public static int getDisplayWidth() {
        return 176;
    }

    /** @return the height of the display in pixels */
    public static int getDisplayHeight() {
        return 208;
    }

    /** @return the width of the layout area (the main pane) */
    public static int getCurrLayoutWidth() {
        return 176;
    }

    /** @return the height of the layout area (the main pane) */
    public static int getCurrLayoutHeight() {
        return 144;
    }

    /** @return the height of the main pane */
    public static int getDefaultLayoutHeight() {
        return 144;
    }
}
