package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.util.Vector;

/**
 * Holds the registered windows as a stack: the last registered visible window is on top.
 */
public class WindowManager {

    private static WindowManager instance = new WindowManager();

    private Vector windows = new Vector();

    /** Paints the current screen, then the windows over it. */
    private Runnable screenPainter;

    /** @return the window manager */
    public static WindowManager getInstance() {
        return instance;
    }

    /**
     * Puts a window on top of the stack.
     *
     * @param w the window
     */
    public synchronized void registerWindow(Window w) {
        windows.addElement(w);
    }

    /**
     * Takes a window off the stack.
     *
     * @param w the window
     */
    public synchronized void unregisterWindow(Window w) {
        windows.removeElement(w);
    }

    /**
     * @return the last registered visible window, or null if none
     */
    public synchronized Window getTopWindow() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            Window w = (Window) windows.elementAt(i);
            if (w.isVisible()) {
                return w;
            }
        }
        return null;
    }

    /**
     * Sets what paints the current screen, then the windows over it.
     *
     * @param painter the painter
     */
    public void setScreenPainter(Runnable painter) {
        screenPainter = painter;
    }

    /**
     * Paints the current screen again, then the windows over it. Not synchronized: the painter
     * takes LCDUILock, under which paintWindows takes this lock.
     */
    public void repaintScreen() {
        Runnable painter = screenPainter;
        if (painter != null) {
            painter.run();
        }
    }

    /**
     * Paints the visible registered windows, the bottom one first, clipped to the display.
     *
     * @param g the graphics to paint on
     */
    public synchronized void paintWindows(GDIGraphics g) {
        for (int i = 0; i < windows.size(); i++) {
            Window w = (Window) windows.elementAt(i);
            if (w.isVisible()) {
                g.setClip(0, 0, Device.getDisplayWidth(), Device.getDisplayHeight());
                w.paint(g);
            }
        }
    }
}
