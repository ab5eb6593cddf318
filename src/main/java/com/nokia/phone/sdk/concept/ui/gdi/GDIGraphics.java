package com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.Device;

import java.io.IOException;
import java.util.Arrays;

/**
 * Draws on the screen through the host: every drawing call is one request to the graphics
 * mirror, in absolute screen coordinates. The colour, font and clip are kept here; before a
 * drawing request, those that differ from what the host last got are sent to it.
 */
public class GDIGraphics {
	private static final String MIRROR_PATH = "com.nokia.phone.sdk.concept.mirrors.gdi.Graphics";
	private static final byte[] SET_COLOR = header("setColor");
	private static final byte[] SET_FONT = header("setFont");
	private static final byte[] SET_CLIP = header("setClip");
	private static final byte[] FILL_RECT = header("fillRect");
	private static final byte[] DRAW_RECT = header("drawRect");
	private static final byte[] DRAW_LINE = header("drawLine");
	private static final byte[] DRAW_STRING = header("drawString");
	private static final byte[] DRAW_CHAR = header("drawChar");
	private static final byte[] DRAW_IMAGE = header("drawImage");
	private static final byte[] REFRESH = header("refresh");

	/** Colour, font ID and clip as the host holds them; read and written with the connection reserved. */
	private static int[] sent;

	private int color = 0xFF000000;
	private GDIFont font = GDIFont.getDefaultFont();
	private int[] clip = { 0, 0, Device.getDisplayWidth(), Device.getDisplayHeight() };

	private static byte[] header(String method) {
		return MirrorOutputStream.mirrorTargetToBytes(MIRROR_PATH, method, true);
	}

	/**
	 * Sets the drawing colour.
	 *
	 * @param argb The colour as 0xAARRGGBB
	 */
	public void setColor(int argb) {
		color = argb;
	}

	/**
	 * @return The drawing colour
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Sets the font of the text.
	 *
	 * @param font The font
	 */
	public void setFont(GDIFont font) {
		this.font = font;
	}

	/**
	 * @return The font of the text
	 */
	public GDIFont getFont() {
		return font;
	}

	/**
	 * Sets the clip rectangle.
	 */
	public void setClip(int x, int y, int width, int height) {
		clip = new int[] { x, y, width, height };
	}

	/** @return The x of the clip */
	public int getClipX() {
		return clip[0];
	}

	/** @return The y of the clip */
	public int getClipY() {
		return clip[1];
	}

	/** @return The width of the clip */
	public int getClipWidth() {
		return clip[2];
	}

	/** @return The height of the clip */
	public int getClipHeight() {
		return clip[3];
	}

	/** Fills a rectangle. */
	public void fillRect(int x, int y, int width, int height) {
		send(FILL_RECT, null, new int[] { x, y, width, height });
	}

	/** Draws the outline of a rectangle. */
	public void drawRect(int x, int y, int width, int height) {
		send(DRAW_RECT, null, new int[] { x, y, width, height });
	}

	/** Draws a line. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		send(DRAW_LINE, null, new int[] { x1, y1, x2, y2 });
	}

	/** Draws a string at the anchor point. */
	public void drawString(String str, int x, int y, int anchor) {
		send(DRAW_STRING, str, new int[] { x, y, anchor });
	}

	/** Draws a character at the anchor point. */
	public void drawChar(char ch, int x, int y, int anchor) {
		send(DRAW_CHAR, String.valueOf(ch), new int[] { x, y, anchor });
	}

	/** Draws characters of an array at the anchor point. */
	public void drawChars(char[] data, int offset, int len, int x, int y, int anchor) {
		drawString(new String(data, offset, len), x, y, anchor);
	}

	/** Draws an image at the anchor point. */
	public void drawImage(GDIImage img, int x, int y, int anchor) {
		send(DRAW_IMAGE, null, new int[] { img.getID(), x, y, anchor });
	}

	/** Ends a paint: the host shows what was drawn. */
	public void refresh() {
		send(REFRESH, null, new int[0]);
	}

	private void send(byte[] hdr, String text, int[] args) {
		MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
		try {
			conn.reserve();
			MirrorOutputStream out = conn.getMirrorOutput();
			int[] state = { color, font.getID(), clip[0], clip[1], clip[2], clip[3] };
			int[] old = sent;
			sent = state;
			if (old == null || old[0] != state[0]) {
				write(out, SET_COLOR, null, state, 0, 1);
			}
			if (old == null || old[1] != state[1]) {
				write(out, SET_FONT, null, state, 1, 1);
			}
			if (old == null || !Arrays.equals(old, 2, 6, state, 2, 6)) {
				write(out, SET_CLIP, null, state, 2, 4);
			}
			write(out, hdr, text, args, 0, args.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}
	}

	private static void write(MirrorOutputStream out, byte[] hdr, String text, int[] values, int offset,
			int len) throws IOException {
		out.write(hdr);
		if (text != null) {
			out.writeUTF(text);
		}
		for (int i = offset; i < offset + len; i++) {
			out.writeInt(values[i]);
		}
		out.flush();
	}
}
