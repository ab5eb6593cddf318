package javax.microedition.lcdui;

import static org.junit.Assert.fail;

import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;

import host.HostStandIn;

import java.util.List;

import javax.microedition.midlet.MIDlet;

/**
 * Runs the host stand-in in the test's JVM and points the runtime at it, as the start does.
 * Call {@link #host()} before anything talks to the host (so not from a field initializer).
 */
public class HostFixture {

    private static HostStandIn host;

    /** The MIDlet whose Display the tests drive. */
    public static final MIDlet MIDLET = new MIDlet() {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    };

    /** Starts the host once, then forgets the lines it printed so far. */
    public static synchronized HostStandIn host() throws Exception {
        if (host == null) {
            host = new HostStandIn(0);
            System.setProperty("mirror.port", Integer.toString(host.getPort()));
            CommandSet.setCommandAccess(Command.getCommandAccess());
        }
        host.clearLines();
        return host;
    }

    public static Display display() {
        return Display.getDisplay(MIDLET);
    }

    /** Waits up to two seconds for a printed request line that contains text; returns it. */
    public static String awaitLine(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<String> lines = host.getLines();
            for (String line : lines) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        fail("the host got no request with " + text + " in " + host.getLines());
        return null;
    }

    /** Whether a printed line contains text, once the host has read all sent so far. */
    public static boolean hasLine(String text) throws Exception {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).stringWidth("x");
        for (String line : host.getLines()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
