package javax.microedition.lcdui;

/**
 * This interface is used by applications which need to receive high-level
 * events from the implementation.
 */
public interface CommandListener {

    /**
     * Indicates that a command event has occurred on <code>Displayable d</code>.
     *
     * @param c a <code>Command</code> object identifying the command
     * @param d the <code>Displayable</code> on which this event has occurred
     */
    void commandAction(Command c, Displayable d);
}
