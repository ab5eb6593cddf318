package javax.microedition.lcdui;

/**
 * A listener type for receiving notification of commands that have been
 * invoked on {@link Item} objects.
 */
public interface ItemCommandListener {

    /**
     * Called by the system to indicate that a command has been invoked on a
     * particular item.
     *
     * @param c the <code>Command</code> that was invoked
     * @param item the <code>Item</code> on which the command was invoked
     */
    void commandAction(Command c, Item item);
}
