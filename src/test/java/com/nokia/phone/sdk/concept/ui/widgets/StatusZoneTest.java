package com.nokia.phone.sdk.concept.ui.widgets;

import static javax.microedition.lcdui.HostFixture.*;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import org.junit.Before;
import org.junit.Test;

public class StatusZoneTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void eachPartReachesTheHostAsItsRequest() throws Exception {
        StatusZone.paintTitle(null);
        StatusZone.paintIndexNumber(7);
        StatusZone.paintInputMode(2);
        StatusZone.paintSpaceIndicatorText("160");
        StatusZone.setSecurityDomain("trusted");
        StatusZone.updateSecurityDomainIcon();
        int blank = new GDIImage(0).getID();
        StatusZone.updateMIDletIcon();
        StatusZone.immediateRefresh();
        awaitLine("StatusZoneMirror.paintTitle(\"\")");
        awaitLine("StatusZoneMirror.paintIndexNumber(7)");
        awaitLine("StatusZoneMirror.paintInputMode(2)");
        awaitLine("StatusZoneMirror.paintSpaceIndicatorText(\"160\")");
        awaitLine("StatusZoneMirror.setSecurityDomain(\"trusted\")");
        awaitLine("Image.createSolid(-1)");
        awaitLine("StatusZoneMirror.setMIDletIcon(" + (blank + 1) + ")");
        awaitLine("StatusZoneMirror.immediateRefresh()");
    }
}
