/*
 * Builds three screens in startApp (an implicit home list, a form of items and a text canvas) and
 * routes between them through the listener methods. The home list's selection opens the chosen
 * screen, Exit ends the MIDlet and any other screen command returns to the home list. Item
 * commands and item state changes are only printed. TextScreen forwards its keys, visibility and
 * size to an EditBoxImpl and also serves as that box's adapter back to the Display and the status
 * zone.
 */
package example;

import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;
import com.nokia.phone.sdk.concept.ui.widgets.EditBoxImpl;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

/**
 * An example MIDlet: a list of screens (a form of items, a text screen, an alert). It prints
 * what its listeners get, so a run shows the result of each key.
 */
public class ExampleMIDlet extends MIDlet implements CommandListener, ItemCommandListener, ItemStateListener {

    /** A blank 12 x 12 PNG image. */
    private static final byte[] BLANK_PNG = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72,
            68, 82, 0, 0, 0, 12, 0, 0, 0, 12, 1, 0, 0, 0, 0, 126, 14, 97, 74, 0, 0, 0, 14, 73, 68, 65,
            84, 120, -38, 99, -8, -1, -127, -127, 16, 2, 0, -94, 53, 23, 53, 26, 113, 47, -6, 0, 0, 0,
            0, 73, 69, 78, 68, -82, 66, 96, -126 };

    private Display display;
    private List home;
    private Form form;
    private TextScreen text;
    private Command back = new Command("Back", Command.BACK, 1);
    private Command exit = new Command("Exit", Command.EXIT, 1);

    protected void startApp() {
        display = Display.getDisplay(this);
        // Being IMPLICIT, a selection on this list reaches commandAction as List.SELECT_COMMAND
        // rather than as a command of its own.
        home = new List("Example", Choice.IMPLICIT, new String[] { "Form", "Text", "Alert" }, null);
        home.setTicker(new Ticker("An example of the MIDP screens"));
        home.addCommand(exit);
        home.setCommandListener(this);

        form = new Form("Form");
        form.append(new ChoiceGroup("Colour", Choice.EXCLUSIVE, new String[] { "Red", "Green", "Blue" }, null));
        form.append(new ChoiceGroup("Style", Choice.MULTIPLE, new String[] { "Bold", "Italic" }, null));
        form.append(new ChoiceGroup("Size", Choice.POPUP, new String[] { "Small", "Medium", "Large" }, null));
        form.append(new Gauge("Volume", true, 10, 5));
        form.append(new Gauge("Battery", false, 100, 60));
        form.append(new Gauge("Busy", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        StringItem link = new StringItem("Link", "Open", Item.HYPERLINK);
        link.setDefaultCommand(new Command("Open", Command.ITEM, 1));
        link.setItemCommandListener(this);
        form.append(link);
        ImageItem picture = new ImageItem("Picture", Image.createImage(BLANK_PNG, 0, BLANK_PNG.length),
                ImageItem.LAYOUT_DEFAULT, "blank");
        picture.addCommand(new Command("Info", Command.ITEM, 1));
        picture.setItemCommandListener(this);
        form.append(picture);
        form.addCommand(back);
        form.setCommandListener(this);
        // itemStateChanged treats every item that is not a Gauge as a ChoiceGroup, so any other
        // item appended here that reports state changes would fail that cast.
        form.setItemStateListener(this);

        text = new TextScreen(display, "Hello", 100, 0); // 0: any text
        text.setTitle("Text");
        text.addCommand(back);
        text.setCommandListener(this);
        display.setCurrent(home);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        // Only the home list is implicit, so reading home's selection here is valid; the early
        // return keeps a selection from also being logged as a command.
        if (c == List.SELECT_COMMAND) {
            String name = home.getString(home.getSelectedIndex());
            System.out.println("selected: " + name);
            if (name.equals("Form")) {
                display.setCurrent(form);
            } else if (name.equals("Text")) {
                display.setCurrent(text);
            } else {
                // The two-argument setCurrent records home as the alert's next screen, so a
                // timeout or dismissal returns to the list.
                display.setCurrent(new Alert("Alert", "An alert from the example", null, AlertType.INFO), home);
            }
            return;
        }
        System.out.println("command: " + c.getLabel() + " on " + d.getTitle());
        // Exit sits only on the home list; Back, on both the form and the text screen, falls to
        // the else branch and returns home.
        if (c == exit) {
            // MIDP does not call destroyApp after notifyDestroyed, so the MIDlet calls it itself
            // first.
            destroyApp(true);
            notifyDestroyed();
        } else {
            display.setCurrent(home);
        }
    }

    public void commandAction(Command c, Item item) {
        System.out.println("item command: " + c.getLabel() + " on " + item.getClass().getSimpleName());
    }

    public void itemStateChanged(Item item) {
        // The state is the gauge value or the selected labels, each with a leading space; for
        // example, Style with both boxes ticked prints "item state: ChoiceGroup Bold Italic".
        String state = "";
        if (item instanceof Gauge) {
            state = " " + ((Gauge) item).getValue();
        } else {
            ChoiceGroup group = (ChoiceGroup) item;
            for (int i = 0; i < group.size(); i++) {
                state += group.isSelected(i) ? " " + group.getString(i) : "";
            }
        }
        System.out.println("item state: " + item.getClass().getSimpleName() + state);
    }

    /**
     * A text screen: a Canvas that owns an edit box and hands it the keys (the tests drive it too).
     */
    public static class TextScreen extends Canvas implements EditBoxAdapter {

        public final EditBoxImpl editBox;
        private final Display display;

        public TextScreen(Display display, String text, int maxSize, int constraints) {
            this.display = display;
            // The adapter is passed before the canvas is fully built, so the box can call back
            // into this screen (repaint, display, input mode) from then on.
            editBox = new EditBoxImpl(this, text, maxSize, constraints);
            // The box is sized once, to the canvas size at construction.
            editBox.setSize(getWidth(), getHeight());
        }

        protected void paint(Graphics g) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            // the edit box draws at absolute screen coordinates: the corner of this canvas's area
            int[] area = DisplayManagerBin.getDisplayManager().getBounds(this, false);
            // If the canvas area starts at (0, 20) and g carries no translation, the box draws
            // from (0, 20) on the screen.
            editBox.paint(new GDIGraphics(), area[0] + g.getTranslateX(), area[1] + g.getTranslateY());
        }

        protected void keyPressed(int keyCode) {
            synchronized (Display.LCDUILock) { // taken before the box's lock, as in a paint
                editBox.callKeyPressed(keyCode);
            }
        }

        protected void keyReleased(int keyCode) {
            editBox.callKeyReleased(keyCode);
        }

        protected void keyRepeated(int keyCode) {
            synchronized (Display.LCDUILock) {
                editBox.callKeyRepeated(keyCode);
            }
        }

        protected void showNotify() {
            editBox.callShowNotify();
        }

        protected void hideNotify() {
            editBox.callHideNotify();
        }

        public Display getDisplay() {
            return display;
        }

        /**
         * Switching goes through the Display passed in by the caller, not the stored field.
         */
        public void setCurrent(Displayable d, Display display) {
            // the symbol table hands in null when it closes: this screen stays
            if (d != null) {
                display.setCurrent(d);
            }
        }

        public void notifyContentChanged() {
            // Relies on the edit box's toString to show its content.
            System.out.println("text: " + editBox);
        }

        public void callRepaint() {
            repaint();
        }

        public void showInputMode(int mode) {
            StatusZone.paintInputMode(mode);
        }

        public boolean hasIndicators() {
            return false;
        }

        public int getSystemKey(int keyCode) {
            // Key code -10 yields 2, -11 yields 3, and any other code yields 0.
            return keyCode == -10 ? 2 : keyCode == -11 ? 3 : 0;
        }
    }
}
