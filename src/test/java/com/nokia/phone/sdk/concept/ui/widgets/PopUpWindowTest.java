/*
 * Checks PopUpWindow's slide. setBounds on a hidden window keeps y at 0 and stores the target in
 * to_y. setVisible(true) starts below the target and moves up until isRaised, then the paint draws
 * a fill and an inset frame. setVisible(false) clears isRaised and moves y back down.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PopUpWindowTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void hiddenItTakesTheTargetShownItSlidesUpAndPaintsItsFrame() throws Exception {
        PopUpWindow p = new PopUpWindow();
        p.setBounds(10, 100, 150, 60);
        assertEquals(0, p.y);
        assertEquals(100, p.to_y);
        assertEquals(150, p.width);
        p.setVisible(true);
        assertFalse(p.isRaised);
        assertTrue(p.y > 100);
        // Polls up to 200 times at 10 ms for the slide, which moves on while this thread sleeps.
        for (int i = 0; i < 200 && !p.isRaised; i++) {
            Thread.sleep(10);
        }
        assertTrue(p.isRaised);
        assertEquals(100, p.y);
        p.repaint(null);
        awaitLine("Graphics.fillRect(10, 100, 150, 60)");
        // The three frame rectangles each sit 2 px further in than the previous one.
        awaitLine("Graphics.drawRect(16, 106, 142, 50)");
        awaitLine("Graphics.drawRect(14, 104, 143, 51)");
        awaitLine("Graphics.drawRect(12, 102, 144, 52)");
        p.setVisible(false);
        assertFalse(p.isRaised);
        assertEquals(190, p.y);
    }
}
