/*
 * Drives Forms of ChoiceGroups with Display key codes (-1 up, -2 down, -5 fire) and records every
 * itemStateChanged call in changed. Exclusive and multiple groups change in place on fire. A popup
 * group opens a list whose Select and Cancel are its internal commands only while the list is
 * open, and the host's command set and drawing calls are checked through the recorded lines. A
 * null item given to insert or set is refused without changing the form.
 */
package javax.microedition.lcdui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class FormTest {

    private final ArrayList<Item> changed = new ArrayList<Item>();

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void choiceGroupsSelectOnFireAndTellTheItemStateListener() throws Exception {
        ChoiceGroup size = new ChoiceGroup("Size", Choice.EXCLUSIVE, new String[] { "Small", "Extra large coffee mug" }, null);
        ChoiceGroup extras = new ChoiceGroup("Extras", Choice.MULTIPLE, new String[] { "Milk", "Sugar" }, null);
        ChoiceGroup cup = new ChoiceGroup("Cup", Choice.POPUP, new String[] { "Mug", "Glass" }, null);
        Form form = new Form("Order", new Item[] { size, extras, cup });
        form.setItemStateListener(changed::add);
        display().setCurrent(form);
        awaitLine("Graphics.drawString(\"Sugar\"");
        // Down moves to the group's second element and fire selects it, index 1.
        display().keyPressed(-2);
        display().keyPressed(-5);
        assertEquals(1, size.getSelectedIndex());
        // Down leaves size for the first element of extras, and fire ticks Milk. Down and fire
        // then tick Sugar, and the next fire unticks it again.
        display().keyPressed(-2);
        display().keyPressed(-5);
        display().keyPressed(-2);
        display().keyPressed(-5);
        boolean[] flags = new boolean[2];
        assertEquals(2, extras.getSelectedFlags(flags));
        display().keyPressed(-5);
        assertEquals(1, extras.getSelectedFlags(flags));
        // One notice for the exclusive pick and one for each of the three toggles.
        assertArrayEquals(new Object[] { size, extras, extras, extras }, changed.toArray());

        display().keyPressed(-2);
        assertSame(cup, form.getFocusedItem());
        // Before fire opens the popup there are no internal commands.
        assertNull(cup.getInternalCommands());
        display().keyPressed(-5);
        Command[] popup = cup.getInternalCommands();
        // The IDs name the popup's Select and Cancel to the host and to commandAction.
        int select = Command.getCommandAccess().getID(popup[0]);
        int cancel = Command.getCommandAccess().getID(popup[1]);
        awaitLine("CommandSetMirror.addCommand(\"\", \"\", 1, 0, " + select + ", true");
        awaitLine("CommandSetMirror.addCommand(\"\", \"\", 1, 0, " + cancel + ", true");
        display().keyPressed(-2);
        // Down then Select picks Glass, closes the list and notifies once.
        display().commandAction(select);
        assertNull(cup.getInternalCommands());
        assertEquals(1, cup.getSelectedIndex());
        display().keyPressed(-5);
        assertNotNull(cup.getInternalCommands());
        display().keyPressed(-1);
        ListTest.forget();
        // Cancel after moving up keeps Glass and sends no notice, so changed still holds 5.
        display().commandAction(cancel);
        assertNull(cup.getInternalCommands());
        awaitLine("CommandSetMirror.closeCommandSet(true)");
        assertFalse(hasLine(cancel + ", true"));
        assertEquals(1, cup.getSelectedIndex());
        assertEquals(5, changed.size());
        // A large font makes the long element wider than the row, so it is drawn cut short with
        // dots.
        size.setFont(1, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        awaitLine("Graphics.drawString(\"Extra large cof...\"");
    }

    @Test
    public void popupChoiceGroupSlidesUpOverThePaneAndFirePicksTheFocusedElement() throws Exception {
        ChoiceGroup size = new ChoiceGroup("Size", Choice.POPUP, new String[] { "Small", "Medium", "Large" }, null);
        Form form = new Form("Popup", new Item[] { size });
        form.setItemStateListener(changed::add);
        display().setCurrent(form);
        // Fire on the focused popup group opens its list at once.
        display().keyPressed(-5);
        ListTest.forget();
        awaitLine("Graphics.drawRect(2, 46, 170, 136)");
        assertTrue(hasLine("Graphics.drawString(\"Size\""));
        // The rows are 16 px high from y 49, so the third row's text sits at 83 and down moves the
        // highlight from 49 to 65.
        awaitLine("Graphics.fillRect(5, 49, 164, 16)");
        awaitLine("Graphics.drawString(\"Large\", 8, 83, 20)");
        display().keyPressed(-2);
        awaitLine("Graphics.fillRect(5, 65, 164, 16)");
        // Fire picks the focused element, Medium, closes the list and notifies once.
        display().keyPressed(-5);
        awaitLine("Graphics.drawString(\"Medium\", 107");
        assertNull(size.getInternalCommands());
        assertArrayEquals(new Object[] { size }, changed.toArray());
    }

    @Test
    public void aNullItemIsRefusedBeforeTheFormChanges() throws Exception {
        ChoiceGroup size = new ChoiceGroup("Size", Choice.EXCLUSIVE, new String[] { "Small", "Large" }, null);
        Form form = new Form("Null", new Item[] { size });
        display().setCurrent(form);
        try {
            // After each refusal the form still holds one item, and the group still takes keys
            // afterwards.
            form.insert(0, null);
            fail("insert took a null item");
        } catch (NullPointerException e) {
            assertEquals(1, form.size());
        }
        try {
            form.set(0, null);
            fail("set took a null item");
        } catch (NullPointerException e) {
            assertEquals(1, form.size());
        }
        ListTest.forget();
        display().keyPressed(-2);
        display().keyPressed(-5);
        awaitLine("Graphics.drawString(\"Large\"");
        assertEquals(1, size.getSelectedIndex());
    }
}
