package com.nokia.phone.sdk.concept.jam;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The application manager (JAM) of the phone's runtime. It shows the list of the MIDlet classes
 * it is started with, starts the one picked, and delivers the host's keypad and command events
 * to the Display of the running MIDlet (or to its own when none runs).
 */
public class JAMMIDlet extends MIDlet implements CommandListener {

    /**
     * The JAM's list of MIDlets. List keeps the system exit command off it.
     */
    public static class MIDletList extends List {
        MIDletList(String[] names) {
            super("MIDlets", Choice.IMPLICIT, names, null);
        }
    }

    private static JAMMIDlet jam;
    private static MIDlet running;
    private MIDletList list;

    private JAMMIDlet(String[] midletClassNames) {
        list = new MIDletList(midletClassNames);
        list.setCommandListener(this);
    }

    /**
     * Starts the runtime: shows the list of the given MIDlet classes, then delivers the host's
     * events until the host closes the event connection.
     *
     * @param midletClassNames the class names of the MIDlets to offer
     */
    public static void main(String[] midletClassNames) {
        CommandSet.setCommandAccess(Command.getCommandAccess());
        jam = new JAMMIDlet(midletClassNames);
        StatusZone.setSecurityDomain("manufacturer");
        StatusZone.updateSecurityDomainIcon();
        jam.startApp();
        MirrorInputStream in = MEMirrorConnectionPool.getInstance().getConnection(2).getMirrorInput();
        try {
            while (true) {
                in.readResponseHeader();
                int kind = in.readInt();
                int code = in.readInt();
                Display display = Display.getDisplay(running != null ? running : jam);
                try {
                    if (kind == 1) {
                        display.keyPressed(code);
                    } else if (kind == 2) {
                        display.keyReleased(code);
                    } else if (kind == 3) {
                        display.keyRepeated(code);
                    } else if (kind == 4) {
                        display.commandAction(code);
                    }
                } catch (RuntimeException ex) {
                    Display.handleThrowable(ex);
                }
            }
        } catch (IOException ex) {
            // the host closed the event connection: the phone is off
        }
        System.exit(0);
    }

    /**
     * Ends the given MIDlet: calls its destroyApp(true), then shows the JAM's list again.
     *
     * @param m the MIDlet to end
     */
    public static void exitMIDlet(MIDlet m) {
        try {
            Method destroy = MIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
            destroy.setAccessible(true);
            destroy.invoke(m, Boolean.TRUE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        m.notifyDestroyed();
    }

    /**
     * Called by MIDlet.notifyDestroyed: the running MIDlet has ended, so the JAM shows its list
     * again.
     */
    public static void midletDestroyed() {
        running = null;
        Display.getDisplay(jam).setCurrent(jam.list);
    }

    /**
     * Starts the MIDlet picked on the list; one that fails to start is ended again.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            try {
                running = (MIDlet) Class.forName(list.getString(list.getSelectedIndex()))
                        .getDeclaredConstructor().newInstance();
                Method start = MIDlet.class.getDeclaredMethod("startApp");
                start.setAccessible(true);
                start.invoke(running);
                StatusZone.updateMIDletIcon();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (running != null) {
                    exitMIDlet(running);
                }
            }
        }
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(list);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
