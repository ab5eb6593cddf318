/*
 * Forwards status-zone requests (title, index number, security domain, MIDlet icon, ticker, space
 * indicator text, input mode and refresh) to a mirror target class over pooled mirror connections.
 * Each sending method takes connection 1 from MEMirrorConnectionPool and reserves it. It then
 * writes a header naming the target method, writes at most one argument, flushes, and releases the
 * connection in finally. Exceptions are printed and swallowed, so callers get no failure signal.
 * The only mutable state is the security domain string: setSecurityDomain stores it and
 * updateSecurityDomainIcon sends it, so the setter must run first for a new value to reach the
 * mirror.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.ImageBank;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class StatusZone {

    /**
     * Fully qualified name of the mirror class; every header built below pairs it with a method
     * name.
     */
    private static String STATUSZONE_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror";

    /**
     * These two headers are built once at class load and reused, while the other methods build
     * theirs on every call.
     */
    private static byte[] HDR_PAINT_SPACE_IND = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintSpaceIndicatorText", true);
    private static byte[] HDR_PAINT_INPUT_MODE = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintInputMode", true);

    /**
     * Starts empty, so updateSecurityDomainIcon sends an empty string until setSecurityDomain has
     * stored a value.
     */
    private static String securityDomain = "";
    
    /**
     * Only stores the value; nothing is sent until updateSecurityDomainIcon runs.
     */
    public static void setSecurityDomain(String domain) {
        securityDomain = domain;
    }

    public static void paintTitle(String title) {

        // A null title is replaced by an empty string, so writeUTF is never handed null here.
        title = (title != null) ? title : "";

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        // Reserved here and released in finally, so every path, including a write that throws,
        // gives the connection back.
        conn.reserve();
        try {

            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintTitle", true);

            // write the request header
            out.write(reqHdr);

            // write the arguments
            out.writeUTF(title);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            // The failure is only printed; the caller returns normally without knowing the request
            // was lost.
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Same pattern as paintTitle, but the argument is written with writeInt and has no null case
     * to handle.
     */
    public static void paintIndexNumber(int num) {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {

            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintIndexNumber", true);

            // write the request header
            out.write(reqHdr);

            // write the arguments
            out.writeInt(num);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Sends the value last stored by setSecurityDomain, under the mirror method name
     * setSecurityDomain rather than this method's name.
     */
    public static void updateSecurityDomainIcon() {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {

            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setSecurityDomain", true);

            // write the request header
            out.write(reqHdr);
            
            // write the arguments
            out.writeUTF(securityDomain);
            
            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    public static void updateMIDletIcon() {

        // Fallback chain for the icon: ImageBank image 1, else image 2, else a new GDIImage built
        // from 0xFFFFFFFF. Only the chosen image's ID is written, not its pixels.
        GDIImage icon = ImageBank.getImage(1);
        if (icon == null) {
            icon = ImageBank.getImage(2);
        }
        if (icon == null) {
            icon = new GDIImage(0xFFFFFFFF);
        }

        if (icon != null) {

            MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

            conn.reserve();
            try {

                MirrorOutputStream out = conn.getMirrorOutput();
                byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setMIDletIcon", true);

                // write the request header
                out.write(reqHdr);

                // write the arguments
                out.writeInt(icon.getID());

                // write the request
                out.flush();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                conn.release();
            }
        }
    }

    /**
     * The header alone forms the request; no argument follows it.
     */
    public static void immediateRefresh() {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {

            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH,
                                                                   "immediateRefresh",
                                                                   true);

            // write the request header
            out.write(reqHdr);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Sends the ticker text as a UTF string. removeTicker is the matching request with no
     * argument.
     */
    public static void setTicker(String text) {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setTicker", true);

            // write the request header
            out.write(reqHdr);

            // write the arguments
            out.writeUTF(text);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Header-only request, like immediateRefresh.
     */
    public static void removeTicker() {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH,
                                                                   "removeTicker",
                                                                   true);

            // write the request header
            out.write(reqHdr);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Writes the header cached at class load instead of building a new one on each call.
     */
    public static void paintSpaceIndicatorText(String txt) {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            // Null becomes an empty string here. Unlike paintTitle, this substitution happens
            // inside try, after the connection is already reserved.
            txt = (txt == null) ? "" : txt;
            MirrorOutputStream out = conn.getMirrorOutput();

            // write the request header
            out.write(HDR_PAINT_SPACE_IND);

            // write the arguments
            out.writeUTF(txt);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    /**
     * Uses the second cached header and writes the mode as an int; there is no range check on mode
     * before it is sent.
     */
    public static void paintInputMode(int mode) {

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();

            // write the request header
            out.write(HDR_PAINT_INPUT_MODE);

            // write the arguments
            out.writeInt(mode);

            // write the request
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
    }
}
