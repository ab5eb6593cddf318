package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.jam.JAMMIDlet;
import com.nokia.phone.sdk.concept.ui.CommandAccess;
import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import com.nokia.phone.sdk.concept.ui.widgets.Window;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

import java.util.Arrays;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * <code>Display</code> represents the manager of the display and input devices
 * of the system. There is exactly one instance of Display per MIDlet. It shows
 * one <code>Displayable</code> at a time, sends its title and commands to the
 * host, paints it, and hands it the host's key and command events.
 */
public class Display {

    /**
     * Guards the state of the user interface objects. Application callouts are
     * not made while it is held: the lock order is calloutLock, then LCDUILock.
     */
    public static final Object LCDUILock = new Object();

    /** Serializes the calls into the application's listeners. */
    public static final Object calloutLock = new Object();

    /** The id the host sends for the system exit command. */
    public static final int SYSTEM_EXIT_ID = 0;

    private static final Hashtable displays = new Hashtable();

    /** The Display whose Displayable is on the screen. */
    private static Display foreground;

    private MIDlet midlet;
    private Displayable current;

    /** The commands last sent: internal screen, internal item, item and screen commands. */
    private Command[][] sent = new Command[4][];
    private boolean sentExit;
    private Item sentItem;

    static {
        WindowManager.getInstance().setScreenPainter(() -> {
            Display d = foreground;
            if (d != null) {
                d.callRepaint(d.current);
            }
        });
    }

    private Display(MIDlet m) {
        midlet = m;
    }

    /**
     * Gets the <code>Display</code> object that is unique to this MIDlet.
     *
     * @param m the MIDlet of the display
     * @return the display object that application can use for its user interface
     */
    public static Display getDisplay(MIDlet m) {
        synchronized (displays) {
            Display d = (Display) displays.get(m);
            if (d == null) {
                d = new Display(m);
                displays.put(m, d);
            }
            return d;
        }
    }

    /**
     * Prints the stack trace of a throwable that an application callout threw.
     *
     * @param t the throwable
     */
    public static void handleThrowable(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Gets the current <code>Displayable</code> object for this MIDlet.
     *
     * @return the MIDlet's current <code>Displayable</code> object, or <code>null</code>
     */
    public Displayable getCurrent() {
        return current;
    }

    /**
     * Requests that a different <code>Displayable</code> object be made visible
     * on the display. An <code>Alert</code> returns to the current screen when
     * it is dismissed, or over an alert to the screen that alert returns to.
     * <code>null</code> changes nothing.
     *
     * @param nextDisplayable the <code>Displayable</code> requested to be made visible
     */
    public void setCurrent(Displayable nextDisplayable) {
        if (nextDisplayable instanceof Alert) {
            setCurrent((Alert) nextDisplayable, current instanceof Alert ? ((Alert) current).next : current);
            return;
        }
        show(nextDisplayable);
    }

    /**
     * Requests that this <code>Alert</code> be made current, and that
     * <code>nextDisplayable</code> be made current after the <code>Alert</code>
     * is dismissed.
     *
     * @param alert the alert to be shown
     * @param nextDisplayable the <code>Displayable</code> to be shown after this alert is dismissed
     */
    public void setCurrent(Alert alert, Displayable nextDisplayable) {
        alert.next = nextDisplayable;
        show(alert);
    }

    /**
     * Handles a key press from the host: the top window takes it first, else the
     * current <code>Displayable</code>.
     *
     * @param keyCode the raw key code
     */
    public void keyPressed(int keyCode) {
        Window w = WindowManager.getInstance().getTopWindow();
        Displayable d = current;
        if (!windowTakes(w, keyCode, false) && d != null) {
            d.callKeyPressed(keyCode);
        }
        eventDone(w);
    }

    /**
     * Handles a key release from the host.
     *
     * @param keyCode the raw key code
     */
    public void keyReleased(int keyCode) {
        Window w = WindowManager.getInstance().getTopWindow();
        Displayable d = current;
        if (d != null) {
            d.callKeyReleased(keyCode);
        }
        eventDone(w);
    }

    /**
     * Handles a repeated key from the host: the top window takes it first, else
     * the current <code>Displayable</code>.
     *
     * @param keyCode the raw key code
     */
    public void keyRepeated(int keyCode) {
        Window w = WindowManager.getInstance().getTopWindow();
        Displayable d = current;
        if (!windowTakes(w, keyCode, true) && d != null) {
            d.callKeyRepeated(keyCode);
        }
        eventDone(w);
    }

    /**
     * Handles a command picked on the host: the top window takes it first; else
     * the command with this id among those last sent goes to the current
     * <code>Displayable</code> (internal commands), to the focused item's
     * <code>ItemCommandListener</code> (item commands) or to the
     * <code>CommandListener</code> (screen commands). The system exit command
     * ends the MIDlet.
     *
     * @param commandId the id of the command
     */
    public void commandAction(int commandId) {
        Window w = WindowManager.getInstance().getTopWindow();
        if (!windowTakes(w, commandId, null)) {
            dispatchCommand(commandId);
        }
        eventDone(w);
    }

    /**
     * Offers a key (or with repeated null, a command) to the top window, under LCDUILock: a
     * window may type into an edit box, which paints take after that lock.
     */
    private static boolean windowTakes(Window w, int code, Boolean repeated) {
        synchronized (LCDUILock) {
            return w != null && (repeated == null ? w.handleCommandEvent(code)
                    : repeated.booleanValue() ? w.handleKeyRepeated(code) : w.handleKeyPress(code));
        }
    }

    private void dispatchCommand(int id) {
        Displayable d;
        Command c = null;
        int kind = 0;
        Item item;
        CommandListener l;
        CommandAccess ca = Command.getCommandAccess();
        synchronized (LCDUILock) {
            d = current;
            item = sentItem;
            l = d == null ? null : d.listener;
            for (int k = 0; k < 4 && c == null; k++) {
                for (int i = 0; sent[k] != null && i < sent[k].length; i++) {
                    if (ca.getID(sent[k][i]) == id) {
                        c = sent[k][i];
                        kind = k;
                        break;
                    }
                }
            }
        }
        try {
            synchronized (calloutLock) {
                if (c == null) {
                    if (id == SYSTEM_EXIT_ID && sentExit) {
                        JAMMIDlet.exitMIDlet(midlet);
                    }
                } else if (kind < 2) {
                    d.launchInternalCommand(c);
                } else if (kind == 2) {
                    if (item.commandListener != null) {
                        item.commandListener.commandAction(c, item);
                    }
                } else if (l != null) {
                    l.commandAction(c, d);
                }
            }
        } catch (Throwable throwable) {
            handleThrowable(throwable);
        }
    }

    /**
     * Re-sends the commands when they changed (or when the window that was on top
     * is gone, as a window sets the soft keys itself), then repaints.
     */
    private void eventDone(Window w) {
        Displayable d;
        synchronized (LCDUILock) {
            d = current;
            if (d == null || foreground != this) {
                return;
            }
            sendCommands(w != null && WindowManager.getInstance().getTopWindow() == null);
        }
        callRepaint(d);
    }

    private void show(Displayable next) {
        if (next == null) {
            return;
        }
        synchronized (LCDUILock) {
            Displayable shown = foreground == null ? null : foreground.current;
            if (shown != next) {
                if (shown != null) {
                    shown.callHideNotify(foreground);
                    if (shown.ticker != null) {
                        shown.ticker.activity--;
                        shown.ticker.cancel();
                    }
                }
                next.callShowNotify(this);
                if (next.ticker != null) {
                    next.ticker.activity++;
                    next.ticker.start();
                }
            }
            foreground = this;
            current = next;
            StatusZone.paintTitle(next.title);
            sendCommands(true);
        }
        callRepaint(next);
    }

    /** Sends the commands in force, if they differ from those last sent or if forced. */
    private void sendCommands(boolean force) {
        Displayable d = current;
        Item item = d.getFocusedItem();
        Command[][] now = {
            d.getInternalCommands(),
            item == null ? null : item.getInternalCommands(),
            item == null ? new Command[0] : copy(item.itemCommands, item.numCommands),
            copy(d.commands, d.numCommands) };
        boolean exit = d.useSystemExitCommand();
        if (!force && exit == sentExit && Arrays.deepEquals(now, sent)) {
            return;
        }
        sent = now;
        sentExit = exit;
        sentItem = item;
        CommandSet.updateCommandSet(now[0], now[1], now[2], now[2].length, now[3], now[3].length, exit);
    }

    private static Command[] copy(Command[] commands, int n) {
        Command[] c = new Command[n];
        if (n > 0) {
            System.arraycopy(commands, 0, c, 0, n);
        }
        return c;
    }

    /**
     * Paints d now if it is on the screen: in the bounds its pane gives, then the
     * windows over it.
     */
    void callRepaint(Displayable d) {
        synchronized (LCDUILock) {
            if (foreground != this || d != current) {
                return;
            }
            GDIGraphics gdi = new GDIGraphics();
            int[] b = DisplayManagerBin.getDisplayManager().getBounds(d, d.fullScreenMode);
            d.callPaint(new Graphics(gdi, b[0], b[1], b[2], b[3]), null);
            WindowManager.getInstance().paintWindows(gdi);
            gdi.refresh();
            sendCommands(false);
        }
    }
}
