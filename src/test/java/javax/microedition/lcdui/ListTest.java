package javax.microedition.lcdui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ListTest {

    /**
     * The last command and displayable passed to the listener; both are null until one is sent.
     */
    private Command picked;
    private Displayable on;

    @Before
    public void setUp() throws Exception {
        host();
    }

    /**
     * Builds a list of the given type with no images, records its commands and makes it current.
     */
    private List show(int type, String... elements) throws Exception {
        List list = new List("Colours", type, elements, null);
        list.setCommandListener((c, d) -> {
            picked = c;
            on = d;
        });
        display().setCurrent(list);
        return list;
    }

    /** Forgets the lines printed so far, once the host has read them all. */
    static void forget() throws Exception {
        // The empty text matches any line and the result is ignored: the call matters because
        // hasLine first waits until the host has read every earlier request, so no stale line
        // arrives after the clear.
        hasLine("");
        host().clearLines();
    }

    @Test
    public void implicitListShowsItsElementsAndSendsTheSelectCommandOnFire() throws Exception {
        List list = show(Choice.IMPLICIT, "Red", "Green", "Blue");
        awaitLine("StatusZoneMirror.paintTitle(\"Colours\")");
        awaitLine("Graphics.drawString(\"Blue\"");
        awaitLine("ScrollbarMirror.paint(");
        // Down moves the selection of an implicit list to Green; fire sends SELECT_COMMAND with
        // the list to the listener, and up moves the selection back to 0.
        display().keyPressed(-2);
        assertEquals(1, list.getSelectedIndex());
        display().keyPressed(-5);
        assertSame(List.SELECT_COMMAND, picked);
        assertSame(list, on);
        display().keyPressed(-1);
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    public void fireSelectsOneElementOfAnExclusiveListAndTogglesThoseOfAMultipleOne() throws Exception {
        List list = show(Choice.EXCLUSIVE, "Red", "Green", "Blue");
        // In an exclusive list, fire selects the focused element Green and unselects Red, and no
        // command reaches the listener.
        display().keyPressed(-2);
        display().keyPressed(-5);
        assertEquals(1, list.getSelectedIndex());
        assertFalse(list.isSelected(0));
        assertNull(picked);

        list = show(Choice.MULTIPLE, "Red", "Green", "Blue");
        // In a multiple list, fire toggles the focused element: Red first, then Blue after two
        // downs.
        display().keyPressed(-5);
        display().keyPressed(-2);
        display().keyPressed(-2);
        // Waiting for the scrollbar request painted after the two downs ensures the host has seen
        // the focus move before fire.
        awaitLine("ScrollbarMirror.paint(true, false, 1, 3, 2, 3)");
        display().keyPressed(-5);
        boolean[] flags = new boolean[3];
        assertEquals(2, list.getSelectedFlags(flags));
        assertArrayEquals(new boolean[] { true, false, true }, flags);
        // A second fire toggles Blue off, leaving only Red, so the count drops to 1.
        display().keyPressed(-5);
        assertEquals(1, list.getSelectedFlags(flags));
        assertNull(picked);
    }

    @Test
    public void changesToTheElementsArePaintedAndAnEmptyListClearsTheScrollbar() throws Exception {
        List list = show(Choice.IMPLICIT, "Red");
        // Append adds Teal after Red, and the list is repainted with Teal and a new scrollbar
        // request.
        list.append("Teal", null);
        awaitLine("Graphics.drawString(\"Teal\"");
        awaitLine("ScrollbarMirror.paint(true, false, 1, 2, 0, 2)");
        // Insert at 0 gives Pink, Red, Teal, and set(2) replaces Teal with Gold.
        list.insert(0, "Pink", null);
        list.set(2, "Gold", null);
        awaitLine("Graphics.drawString(\"Gold\"");
        assertEquals(3, list.size());
        assertEquals("Pink", list.getString(0));
        assertEquals("Red", list.getString(1));
        list.delete(0);
        // After delete(0) the list is Red, Gold. Forgetting first lets hasLine check only what was
        // painted after the down key, and Pink must be absent from it.
        forget();
        display().keyPressed(-2);
        awaitLine("Graphics.drawString(\"Gold\"");
        assertFalse(hasLine("\"Pink\""));
        assertEquals("Red", list.getString(0));

        // On the emptied list, fire sends no SELECT_COMMAND, and the repaint clears the scrollbar.
        list.deleteAll();
        forget();
        display().keyPressed(-5);
        display().keyPressed(-2);
        awaitLine("ScrollbarMirror.clear()");
        assertEquals(0, list.size());
        assertNull(picked);
    }

    @Test
    public void badTypesIndexesAndNullsAreRejected() throws Exception {
        List list = new List("Colours", Choice.MULTIPLE, new String[] { "Red" }, null);
        ChoiceGroup group = new ChoiceGroup("Size", Choice.EXCLUSIVE);
        // Each case must throw exactly the class at the same index in thrown. The cases are a
        // POPUP List, an IMPLICIT ChoiceGroup, indexes past the one element or into the empty
        // group, and null strings or flags.
        Runnable[] bad = {
            () -> new List("Colours", Choice.POPUP),
            () -> new ChoiceGroup("Size", Choice.IMPLICIT),
            () -> list.getString(1),
            () -> list.insert(2, "Teal", null),
            () -> list.delete(-1),
            () -> group.setSelectedIndex(0, true),
            () -> list.append(null, null),
            () -> group.insert(0, null, null),
            () -> list.getSelectedFlags(null) };
        Class[] thrown = { IllegalArgumentException.class, IllegalArgumentException.class,
            IndexOutOfBoundsException.class, IndexOutOfBoundsException.class,
            IndexOutOfBoundsException.class, IndexOutOfBoundsException.class,
            NullPointerException.class, NullPointerException.class, NullPointerException.class };
        // Only RuntimeException is caught, so the AssertionError from fail passes through and
        // fails the test.
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("case " + i + " threw nothing");
            } catch (RuntimeException e) {
                assertEquals("case " + i, thrown[i], e.getClass());
            }
        }
        // None of the rejected calls changed the list.
        assertEquals(1, list.size());
    }
}
