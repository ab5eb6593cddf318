package javax.microedition.midlet;

import com.nokia.phone.sdk.concept.jam.JAMMIDlet;

/**
 * A MIDlet is an application that the application manager (the JAM) starts and ends. The JAM
 * creates it from its class name, calls {@link #startApp()}, and calls {@link #destroyApp(boolean)}
 * when the user picks the system exit command.
 */
public abstract class MIDlet {

    /**
     * Constructs a MIDlet; the JAM calls it through the subclass's public no-argument constructor.
     */
    protected MIDlet() {
    }

    /**
     * Signals the MIDlet that it has entered the active state.
     */
    protected abstract void startApp();

    /**
     * Signals the MIDlet to enter the paused state.
     */
    protected abstract void pauseApp();

    /**
     * Signals the MIDlet to end and release what it holds.
     *
     * @param unconditional true if the MIDlet must end
     */
    protected abstract void destroyApp(boolean unconditional);

    /**
     * Tells the JAM that the MIDlet has ended; the JAM shows its list of MIDlets again.
     */
    public final void notifyDestroyed() {
        JAMMIDlet.midletDestroyed();
    }
}
