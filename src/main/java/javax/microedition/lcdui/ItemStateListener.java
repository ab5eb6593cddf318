package javax.microedition.lcdui;

/**
 * This interface is used by applications which need to receive events that
 * indicate changes in the internal state of the interactive items within a
 * {@link Form} screen.
 */
public interface ItemStateListener {

    /**
     * Called when internal state of an <code>Item</code> has been changed by the user.
     *
     * @param item the item that was changed
     */
    void itemStateChanged(Item item);
}
