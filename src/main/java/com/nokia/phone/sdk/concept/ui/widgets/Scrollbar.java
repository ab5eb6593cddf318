/*
 * Draws a scrollbar by sending its state to a mirror class over pooled connection 1. Both paint
 * and clear reserve the connection, write a header naming the mirror class and method, write any
 * arguments, flush, and release the connection in finally. hideIndex does not use the connection;
 * it hands the index number to StatusZone.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A scrollbar that is drawn through the mirror connection.
 */

public class Scrollbar {
    /**
     * Both paint and clear put this mirror class path in their request header.
     */
    private static String SCROLLBAR_PATH = "com.nokia.phone.sdk.concept."
        + "mirrors.lcdui.ScrollbarMirror";

    private boolean hasNumbers = false;
    private boolean dynamic = false;

    public Scrollbar(boolean hasNumbers, boolean dynamic) {
        this.hasNumbers = hasNumbers;
        this.dynamic = dynamic;
	}

    /**
	* Paints this scrollbar by sending its state to the scrollbar mirror.
    */ 
	public void paint(GDIGraphics g, int usableHeight, int height, int position, 
					  int elements) {
		MirrorConnection conn = MEMirrorConnectionPool.getInstance()
				.getConnection(1);
		// The connection is reserved before writing, and the finally block releases it even if a
		// write fails.
		conn.reserve();
		try {
			MirrorOutputStream out = conn.getMirrorOutput();
			byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes
					(SCROLLBAR_PATH, "paint", true);
			out.write(reqHdr);
			// The mirror reads these in order: two flags, then four ints.
			out.writeBoolean(hasNumbers);
			out.writeBoolean(dynamic);
			out.writeInt(usableHeight);
			out.writeInt(height);
			out.writeInt(position);
			out.writeInt(elements);
			out.flush();
		} catch (Exception ex) {
			// Write failures are only printed, so callers never see an error.
			ex.printStackTrace();
		} finally {
			conn.release();
		}
	} // end of paint
	
    /**
     * Clear the scrollbar.
     */
	public void clear() {
		MirrorConnection conn = MEMirrorConnectionPool.getInstance()
				.getConnection(1);
		conn.reserve();
		try {
			MirrorOutputStream out = conn.getMirrorOutput();
			byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes
					(SCROLLBAR_PATH, "clear", true);
			// A clear request is just the header, with no arguments.
			out.write(reqHdr);
			out.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}
	} // end of clear

    /**
     * Hide the scrollbar number indicator 
     */
	public void hideIndex() {
	    StatusZone.paintIndexNumber( 0);
	}

} // end of class Scrollbar
