package javax.microedition.lcdui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class ItemsTest {

    /**
     * Each item passed to the state listener and each command passed to an item command listener,
     * in call order; JUnit makes a fresh instance per test, so it starts empty.
     */
    private final ArrayList<Object> heard = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        host();
    }

    private Form show(Item... items) {
        Form form = new Form("Items", items);
        form.setItemStateListener(heard::add);
        display().setCurrent(form);
        return form;
    }

    /**
     * Reads the private indefiniteStep counter by reflection, so the tests can see whether an
     * indefinite gauge advanced.
     */
    private static int step(Gauge gauge) throws Exception {
        Field f = Gauge.class.getDeclaredField("indefiniteStep");
        f.setAccessible(true);
        return f.getInt(gauge);
    }

    @Test
    public void leftAndRightChangeAnInteractiveGaugeOnly() throws Exception {
        Gauge volume = new Gauge("Volume", true, 10, 5);
        Gauge load = new Gauge("Load", false, 10, 5);
        show(volume, load);
        display().keyPressed(-4);
        assertEquals(6, volume.getValue());
        awaitLine("Graphics.drawString(\"6\"");
        display().keyPressed(-3);
        display().keyPressed(-3);
        assertEquals(4, volume.getValue());
        // One listener call per change: 5 to 6, 6 to 5, then 5 to 4.
        assertArrayEquals(new Object[] { volume, volume, volume }, heard.toArray());
        // Down moves the focus to the non-interactive load gauge, where right and left change
        // neither its value nor heard.
        display().keyPressed(-2);
        display().keyPressed(-4);
        display().keyPressed(-3);
        assertEquals(5, load.getValue());
        assertEquals(3, heard.size());
    }

    @Test
    public void indefiniteGaugeRunsOnItsTimerWhileShownAndStepsOnIncrementalUpdates() throws Exception {
        Gauge running = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        show(running);
        int first = step(running);
        // While the form is shown, the gauge's timer advances the step within half a second.
        Thread.sleep(500);
        assertNotEquals(first, step(running));
        display().setCurrent(new Form("Other"));
        // The pause lets the gauge stop after being hidden before the step is sampled, so the
        // later equality shows that it no longer moves.
        Thread.sleep(200);
        int hidden = step(running);
        Thread.sleep(500);
        assertEquals(hidden, step(running));

        Gauge stepping = new Gauge(null, false, Gauge.INDEFINITE, Gauge.INCREMENTAL_IDLE);
        show(stepping);
        // Two INCREMENTAL_UPDATING calls give a step of 2, while the reported value stays
        // INCREMENTAL_UPDATING.
        stepping.setValue(Gauge.INCREMENTAL_UPDATING);
        stepping.setValue(Gauge.INCREMENTAL_UPDATING);
        assertEquals(2, step(stepping));
        assertEquals(Gauge.INCREMENTAL_UPDATING, stepping.getValue());
    }

    @Test
    public void gaugeValuesAreKeptInRange() throws Exception {
        // An initial value above the maximum is clamped, so 15 becomes 10; a negative value
        // likewise becomes 0.
        Gauge gauge = new Gauge(null, true, 10, 15);
        assertEquals(10, gauge.getValue());
        gauge.setValue(-3);
        assertEquals(0, gauge.getValue());
        gauge.setValue(8);
        // Lowering the maximum below the current value pulls the value down with it: 8 becomes 4.
        gauge.setMaxValue(4);
        assertEquals(4, gauge.getValue());
        try {
            // 7 is none of the indefinite gauge states, so the constructor rejects it.
            new Gauge(null, false, Gauge.INDEFINITE, 7);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            // A maximum of 0 is rejected for this interactive gauge.
            gauge.setMaxValue(0);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void stringAndImageItemsShowTheirLabelsAndWithACommandCallTheirListenerOnFire() throws Exception {
        StringItem name = new StringItem("Name", "Bob");
        // A null font is accepted, and the label and text are still drawn, as the awaited lines
        // show.
        name.setFont(null);
        StringItem link = new StringItem("Home", "Go home");
        ImageItem picture = new ImageItem("Photo", Image.createIcon("x"), Item.LAYOUT_DEFAULT, "alt");
        Command open = new Command("Open", Command.ITEM, 1);
        Command view = new Command("View", Command.ITEM, 1);
        Command zoom = new Command("Zoom", Command.ITEM, 2);
        link.setDefaultCommand(open);
        picture.setDefaultCommand(view);
        picture.addCommand(zoom);
        link.setItemCommandListener((c, item) -> heard.add(c));
        picture.setItemCommandListener((c, item) -> heard.add(c));
        Form form = show(name, link, picture);
        awaitLine("Graphics.drawString(\"Name\"");
        awaitLine("Graphics.drawString(\"Bob\"");
        awaitLine("Graphics.drawString(\"Photo\"");
        // The focus starts on link, not on name, which has no commands.
        assertSame(link, form.getFocusedItem());
        // 8 is the Command.ITEM type and 1 the priority; fire then runs link's default command,
        // open.
        awaitLine("CommandSetMirror.addCommand(\"Open\", \"\", 8, 1, " + Command.getCommandAccess().getID(open) + ", true");
        display().keyPressed(-5);
        // Down moves the focus to picture, whose command set then also holds zoom. Fire runs its
        // default command view, and commandAction with zoom's ID runs zoom, so heard ends with the
        // three commands in that order.
        display().keyPressed(-2);
        assertSame(picture, form.getFocusedItem());
        awaitLine("CommandSetMirror.addCommand(\"Zoom\", \"\", 8, 2, " + Command.getCommandAccess().getID(zoom) + ", true");
        display().keyPressed(-5);
        display().commandAction(Command.getCommandAccess().getID(zoom));
        assertArrayEquals(new Object[] { open, view, zoom }, heard.toArray());
    }
}
