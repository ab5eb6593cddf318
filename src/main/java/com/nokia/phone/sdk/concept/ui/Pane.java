package com.nokia.phone.sdk.concept.ui;

/**
 * An area of the screen that shows some kinds of objects; the DisplayManager asks its panes
 * where an object goes.
 */
public abstract class Pane {

    /** @return the bounds {x, y, width, height} of the pane's main area */
    public abstract int[] getDefaultBounds();

    /**
     * @param target the object to place, null for the whole pane
     * @return the bounds {x, y, width, height} that the target gets
     */
    public abstract int[] getBounds(Object target);

    /** @return true if the status zone may be updated while the target is shown */
    public abstract boolean allowsStatusUpdate(Object target);

    /** @return true if the command set may be updated while the target is shown */
    public abstract boolean allowsCommandUpdate(Object target);

    /** @return true if this pane shows the target */
    public abstract boolean hasHandlerForObject(Object target);
}
