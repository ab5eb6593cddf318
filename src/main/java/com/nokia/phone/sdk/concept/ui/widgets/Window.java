package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A window drawn over the current screen. Registered with the WindowManager, the top
 * visible window takes the keys and commands first.
 *
 * @see WindowManager
 */
public class Window {
    /** Bounds of the window on the screen. */
    protected int x, y, width, height;
    /** true if the window is shown. */
    protected boolean visible;

    /**
     * Shows or hides the window.
     *
     * @param state true to show
     */
    public void setVisible(boolean state) {
        visible = state;
    }

    /**
     * @return true if the window is shown
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the bounds of the window. If it is shown, the current screen is painted again (for
     * the part the window uncovered), then the windows over it.
     */
    public void setBounds(int nx, int ny, int nw, int nh) {
        x = nx;
        y = ny;
        width = nw;
        height = nh;
        if (visible) {
            WindowManager.getInstance().repaintScreen();
        }
    }

    /**
     * Paints the window at once if it is shown.
     *
     * @param o ignored
     */
    public void repaint(Object o) {
        if (visible) {
            GDIGraphics g = new GDIGraphics();
            paint(g);
            g.refresh();
        }
    }

    /**
     * Paints the window. This implementation is empty.
     *
     * @param g the graphics to paint on, in screen coordinates
     */
    public void paint(GDIGraphics g) {
    }

    /**
     * @param keyCode the key pressed
     * @return true if the window used the key; this implementation returns false
     */
    public boolean handleKeyPress(int keyCode) {
        return false;
    }

    /**
     * @param keyCode the key repeated
     * @return true if the window used the key; this implementation returns false
     */
    public boolean handleKeyRepeated(int keyCode) {
        return false;
    }

    /**
     * @param commandIndex the command picked (-6 and -7 for the soft keys)
     * @return true if the window used the command; this implementation returns false
     */
    public boolean handleCommandEvent(int commandIndex) {
        return false;
    }
}
