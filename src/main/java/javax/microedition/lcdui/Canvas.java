package javax.microedition.lcdui;

/**
 * The base class for writing applications that need to handle low-level events
 * and to issue graphics calls for drawing to the display.
 */
public abstract class Canvas extends Displayable {

    /** Constant for the <code>UP</code> game action. */
    public static final int UP = 1;

    /** Constant for the <code>DOWN</code> game action. */
    public static final int DOWN = 6;

    /** Constant for the <code>LEFT</code> game action. */
    public static final int LEFT = 2;

    /** Constant for the <code>RIGHT</code> game action. */
    public static final int RIGHT = 5;

    /**
     * Constructs a new <code>Canvas</code> object.
     */
    protected Canvas() {
    }

    /**
     * Renders the <code>Canvas</code>.
     *
     * @param g the <code>Graphics</code> object to be used for rendering the <code>Canvas</code>
     */
    protected abstract void paint(Graphics g);

    /**
     * Called when a key is pressed.
     *
     * @param keyCode the key code of the key that was pressed
     */
    protected void keyPressed(int keyCode) {
    }

    /**
     * Called when a key is released.
     *
     * @param keyCode the key code of the key that was released
     */
    protected void keyReleased(int keyCode) {
    }

    /**
     * Called when a key is repeated (held down).
     *
     * @param keyCode the key code of the key that was repeated
     */
    protected void keyRepeated(int keyCode) {
    }

    /**
     * Called right before this <code>Canvas</code> is made visible on the display.
     */
    protected void showNotify() {
    }

    /**
     * Called right after this <code>Canvas</code> has been removed from the display.
     */
    protected void hideNotify() {
    }

    /**
     * Controls whether the <code>Canvas</code> is in full-screen mode or in normal mode.
     *
     * @param mode <code>true</code> if the <code>Canvas</code> is to be in full screen mode
     */
    public void setFullScreenMode(boolean mode) {
        fullScreenMode = mode;
        repaint();
    }

    /**
     * Requests a repaint of the entire <code>Canvas</code>.
     */
    public final void repaint() {
        callRepaint();
    }

    // paint, showNotify and hideNotify come under Display.LCDUILock, so they take no calloutLock
    void callShowNotify(Display d) {
        super.callShowNotify(d);
        try {
            showNotify();
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }

    void callHideNotify(Display d) {
        super.callHideNotify(d);
        try {
            hideNotify();
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }

    void callPaint(Graphics g, Object paintState) {
        try {
            paint(g);
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }

    void callKeyPressed(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyPressed(keyCode);
            }
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }

    void callKeyReleased(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyReleased(keyCode);
            }
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }

    void callKeyRepeated(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyRepeated(keyCode);
            }
        } catch (Throwable throwable) {
            Display.handleThrowable(throwable);
        }
    }
}
