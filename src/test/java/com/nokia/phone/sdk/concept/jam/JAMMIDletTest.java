/*
 * Runs the JAM's main method on a daemon thread with two MIDlet class names and drives it with the
 * host's keys. It checks the paint calls the host records as lines. Failing shows a screen and
 * then throws from startApp, and the JAM must end it and show its list again. Picked is then
 * chosen with down and fire, and the first command of the set ends it. Both classes share the
 * static destroyed flag, because Failing inherits destroyApp, so the flag is reset between the two
 * runs.
 */
package com.nokia.phone.sdk.concept.jam;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import host.HostStandIn;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class JAMMIDletTest {

    /** A MIDlet for the JAM to start. */
    public static class Picked extends MIDlet {
        /**
         * Volatile because destroyApp runs on the JAM's thread while the test thread reads the
         * flag.
         */
        static volatile boolean destroyed;

        protected void startApp() {
            Display.getDisplay(this).setCurrent(new Form("Picked"));
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
            destroyed = unconditional;
        }
    }

    /** A MIDlet whose startApp throws once it has shown a screen. */
    public static class Failing extends Picked {
        protected void startApp() {
            Display.getDisplay(this).setCurrent(new Form("Failing"));
            throw new IllegalStateException("no start");
        }
    }

    @Test
    public void startsThePickedMIDletFromTheHostsKeysAndShowsTheListAgainOnSystemExit() throws Exception {
        HostStandIn host = host();
        Thread runtime = new Thread(() -> JAMMIDlet.main(new String[] { Failing.class.getName(), Picked.class.getName() }));
        runtime.setDaemon(true);
        runtime.start();
        awaitLine("StatusZoneMirror.paintTitle(\"MIDlets\")");
        awaitLine("Graphics.drawString(\"com.nokia.phone");
        awaitLine("CommandSetMirror.closeCommandSet(false)");

        host.clearLines();
        host.type("fire");
        // Fire with no move picks the first name given to main, Failing.
        awaitLine("StatusZoneMirror.paintTitle(\"Failing\")");
        awaitLine("StatusZoneMirror.paintTitle(\"MIDlets\")");
        // The JAM must have called destroyApp(true) on the MIDlet whose start threw before it
        // showed the list again.
        assertTrue(Picked.destroyed);
        Picked.destroyed = false;

        host.type("down");
        host.type("fire");
        awaitLine("StatusZoneMirror.paintTitle(\"Picked\")");
        awaitLine("CommandSetMirror.closeCommandSet(true)");

        host.clearLines();
        host.type("cmd 0");
        awaitLine("StatusZoneMirror.paintTitle(\"MIDlets\")");
        assertTrue(Picked.destroyed);
    }
}
