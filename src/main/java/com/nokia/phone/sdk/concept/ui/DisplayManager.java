package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.widgets.CorePanes;

/**
 * Holds the panes of the screen and tells where an object is shown.
 */
public class DisplayManager {

    private Pane[] panes = { new CorePanes() };

    /**
     * @param target the object to show
     * @return the first pane that handles the target, or null
     */
    public Pane getPane(Object target) {
        for (int i = 0; i < panes.length; i++) {
            if (panes[i].hasHandlerForObject(target)) {
                return panes[i];
            }
        }
        return null;
    }

    /**
     * @param target the object to show
     * @param fullScreen true for the whole pane
     * @return the bounds {x, y, width, height} of the target; the whole display if no pane
     * handles it
     */
    public int[] getBounds(Object target, boolean fullScreen) {
        Pane pane = getPane(target);
        if (pane == null) {
            return new int[] { 0, 0, Device.getDisplayWidth(), Device.getDisplayHeight() };
        }
        return pane.getBounds(fullScreen ? null : target);
    }
}
