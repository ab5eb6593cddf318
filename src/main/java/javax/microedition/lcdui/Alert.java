package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.AlertStub;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An alert is a screen that shows data to the user and waits for a certain
 * period of time before proceeding to the next <code>Displayable</code>. The
 * host draws it; the screen before it comes back after its timeout or when the
 * user dismisses it.
 */
public class Alert extends Screen {

    /** A timeout value indicating that the alert stays until the user dismisses it. */
    public static final int FOREVER = -2;

    /** The command, on a soft key, that dismisses the alert. */
    public static final Command DISMISS_COMMAND = new Command("Done", Command.OK, 0);

    private static final Command[] dismissCommands = { DISMISS_COMMAND };

    private static final int DEFAULT_TIMEOUT = 3000;

    private static final Timer timer = new Timer(true);

    private static int count;

    private String text;
    private Image image;
    private AlertType type;
    private int timeout = DEFAULT_TIMEOUT;
    private int index;
    private TimerTask timeoutTask;

    /** The <code>Displayable</code> shown when this alert is dismissed. */
    Displayable next;

    /**
     * Constructs a new <code>Alert</code> object with the given title, content
     * string and image, and alert type.
     *
     * @param title the title string, or <code>null</code>
     * @param alertText the string contents, or <code>null</code>
     * @param alertImage the image contents, or <code>null</code>
     * @param alertType the type of the <code>Alert</code>, or <code>null</code>
     */
    public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
        super(title);
        synchronized (Display.LCDUILock) {
            text = alertText;
            image = alertImage;
            type = alertType;
            index = ++count;
        }
    }

    /**
     * Sets the time for which the <code>Alert</code> is to be shown.
     *
     * @param time timeout in milliseconds, or <code>FOREVER</code>
     */
    public void setTimeout(int time) {
        timeout = time;
    }

    void callSetGaugeValue(int value) {
        AlertStub.setGaugeValue(index, value);
    }

    void callSetGaugeMaxValue(int maxValue) {
        AlertStub.setGaugeMaxValue(index, maxValue);
    }

    void callShowNotify(Display d) {
        super.callShowNotify(d);
        int t = type == null ? 0 : type.type;
        AlertStub.cachePages(index, title, text, t);
        AlertStub.showAlert(index, t, image == null ? -1 : image.getImpl().getID());
        if (type != null) {
            type.playSound(d);
        }
        if (timeout != FOREVER) {
            timeoutTask = new TimerTask() {
                public void run() {
                    dismiss();
                }
            };
            timer.schedule(timeoutTask, timeout);
        }
    }

    void callHideNotify(Display d) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        AlertStub.hideAlert();
        super.callHideNotify(d);
    }

    void callKeyPressed(int keyCode) {
        if (keyCode == -1) {
            AlertStub.scrollUp();
        } else if (keyCode == -2) {
            AlertStub.scrollDown();
        } else if (keyCode == -5 || keyCode == -6 || keyCode == -7) {
            dismiss();
        }
    }

    Command[] getInternalCommands() {
        return dismissCommands;
    }

    void launchInternalCommand(Command command) {
        dismiss();
    }

    /**
     * Shows the <code>Displayable</code> this alert returns to, if the alert is
     * still shown.
     */
    private void dismiss() {
        synchronized (Display.LCDUILock) {
            if (currentDisplay != null) {
                currentDisplay.setCurrent(next);
            }
        }
    }
}
