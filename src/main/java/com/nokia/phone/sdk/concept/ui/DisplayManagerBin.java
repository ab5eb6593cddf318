package com.nokia.phone.sdk.concept.ui;

/**
 * Holds the one DisplayManager.
 */
public class DisplayManagerBin {

    private static DisplayManager manager = new DisplayManager();

    /** @return the display manager */
    public static DisplayManager getDisplayManager() {
        return manager;
    }
}
