package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

/**
 * An object that has the capability of being placed on the display. A
 * <code>Displayable</code> may have a title, a ticker, zero or more commands
 * and a listener associated with it.
 */
public abstract class Displayable {

    CommandListener listener;
    boolean fullScreenMode;
    /** The Display that shows this, null while hidden. */
    Display currentDisplay;
    Ticker ticker;
    String title;
    Command[] commands = new Command[4];
    int numCommands;

    Displayable() {
    }

    /**
     * Gets the title of the <code>Displayable</code>.
     *
     * @return the title, or <code>null</code> if there is no title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title of the <code>Displayable</code>. If <code>null</code> is
     * given, removes the title.
     *
     * @param s the new title, or <code>null</code> for no title
     */
    public void setTitle(String s) {
        synchronized (Display.LCDUILock) {
            title = s;
            if (isShown()) {
                StatusZone.paintTitle(s);
            }
        }
    }

    /**
     * Sets a ticker for use with this <code>Displayable</code>, replacing any
     * previous ticker. If <code>null</code>, removes the ticker.
     *
     * @param ticker the ticker object used on this screen
     */
    public void setTicker(Ticker ticker) {
        synchronized (Display.LCDUILock) {
            Ticker old = this.ticker;
            if (old != null) {
                old.removeOwner(this);
            }
            this.ticker = ticker;
            if (ticker != null) {
                ticker.addOwner(this);
            }
            if (isShown()) {
                if (old != null) {
                    old.activity--;
                    old.cancel();
                }
                if (ticker != null) {
                    ticker.activity++;
                    ticker.start();
                }
            }
        }
    }

    /**
     * Checks if the <code>Displayable</code> is actually visible on the display.
     *
     * @return <code>true</code> if the <code>Displayable</code> is currently visible
     */
    public boolean isShown() {
        return currentDisplay != null && currentDisplay.getCurrent() == this;
    }

    /**
     * Adds a command to the <code>Displayable</code>. Adding a command that is
     * already present has no effect.
     *
     * @param cmd the command to be added
     */
    public void addCommand(Command cmd) {
        addCommandImpl(cmd);
    }

    /**
     * Removes a command from the <code>Displayable</code>. Removing a command
     * that is not present has no effect.
     *
     * @param cmd the command to be removed
     */
    public void removeCommand(Command cmd) {
        removeCommandImpl(cmd);
    }

    /**
     * Sets a listener for {@link Command Commands} to this <code>Displayable</code>,
     * replacing any previous <code>CommandListener</code>.
     *
     * @param l the new listener, or <code>null</code>
     */
    public void setCommandListener(CommandListener l) {
        synchronized (Display.LCDUILock) {
            listener = l;
        }
    }

    /**
     * Gets the width in pixels of the displayable area available to the application.
     *
     * @return width of the area available to the application
     */
    public int getWidth() {
        return DisplayManagerBin.getDisplayManager().getBounds(this, fullScreenMode)[2];
    }

    /**
     * Gets the height in pixels of the displayable area available to the application.
     *
     * @return height of the area available to the application
     */
    public int getHeight() {
        return DisplayManagerBin.getDisplayManager().getBounds(this, fullScreenMode)[3];
    }

    void addCommandImpl(Command cmd) {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < numCommands; i++) {
                if (commands[i] == cmd) {
                    return;
                }
            }
            if (numCommands == commands.length) {
                Command[] newCommands = new Command[numCommands * 2];
                System.arraycopy(commands, 0, newCommands, 0, numCommands);
                commands = newCommands;
            }
            commands[numCommands++] = cmd;
            callRepaint();
        }
    }

    void removeCommandImpl(Command cmd) {
        synchronized (Display.LCDUILock) {
            for (int i = 0; i < numCommands; i++) {
                if (commands[i] == cmd) {
                    System.arraycopy(commands, i + 1, commands, i, numCommands - i - 1);
                    commands[--numCommands] = null;
                    callRepaint();
                    return;
                }
            }
        }
    }

    void callShowNotify(Display d) {
        currentDisplay = d;
    }

    void callHideNotify(Display d) {
        currentDisplay = null;
    }

    void callKeyPressed(int keyCode) {
    }

    void callKeyReleased(int keyCode) {
    }

    void callKeyRepeated(int keyCode) {
    }

    void callPaint(Graphics g, Object paintState) {
    }

    void callInvalidate(Item item) {
        callRepaint();
    }

    void callItemStateChanged(Item item) {
    }

    void launchInternalCommand(Command command) {
    }

    Command[] getInternalCommands() {
        return null;
    }

    Item getFocusedItem() {
        return null;
    }

    boolean useSystemExitCommand() {
        return true;
    }

    void callRepaint() {
        Display d = currentDisplay;
        if (d != null) {
            d.callRepaint(this);
        }
    }
}
