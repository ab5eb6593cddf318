package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

import java.util.Vector;

/**
 * Implements the MIDP 2.0 Ticker class.
 */
public class Ticker {
    private String string;
    private String displayText;
    private int width;
    private int offset;

    private Vector owners = new Vector();
    int activity = 0;

    /**
     * Construct a new <code>Ticker</code> object, with the given initial
     * contents.
     * 
     * <p>
     * The text does not need to be formatted by the application. Any line
     * breaks within the text are treated as spaces when laying out the
     * text.
     * 
     * </p>
     * 
     * @param str
     *            the string to be displayed
     * @throws NullPointerException
     *             if <code>str</code> is <code>null</code>
     */
    public Ticker(String str) {
        synchronized (Display.LCDUILock) {
            setupText(str);
        }
    }

    /**
     * Set the string to be displayed by this <code>Ticker</code>.
     * 
     * <p>
     * Any line breaks within the <code>newStr</code> are treated as spaces
     * when laying out the text. Setting new text while the ticker is active
     * restarts it with the new text immediately.
     * 
     * </p>
     * 
     * @param newStr
     *            the new text
     * @throws NullPointerException
     *             if <code>newStr</code> is <code>null</code>
     */
    public void setString(String newStr) {
        synchronized (Display.LCDUILock) {
            setupText(newStr);
        }
    }

    /**
     * Get the string currently being displayed by this <code>Ticker</code>.
     * 
     * @return the text string
     */
    public String getString() {
        return string;
    }

    void reset() {
        width = Device.getDisplayWidth();
    }

    void addOwner(Displayable d) {
        owners.addElement(d);
    }

    void removeOwner(Displayable d) {
        if (owners.contains(d)) {
            owners.removeElementAt(owners.lastIndexOf(d));
        }
    }

    void start() {
        StatusZone.setTicker(displayText);
    }

    void cancel() {
        StatusZone.removeTicker();
    }

    private final void setupText(String str) {
        if (str == null)
            throw new NullPointerException();
        
        int pos = 0;
        boolean changed = false;
        StringBuffer strBuffer = new StringBuffer(str);
        // replace line breaks with spaces for display
        while ((pos = str.indexOf('\n', pos)) != -1) {
            strBuffer.setCharAt(pos, ' ');
            pos++;
            changed = true;
        }

        string = str;
        displayText = changed ? strBuffer.toString() : str;

        if (activity > 0) {
            cancel();
            start();
        }
    }
    
    /**
     * Preferred height of the ticker.
     */
    final static int PREFERRED_HEIGHT = 0;
}
