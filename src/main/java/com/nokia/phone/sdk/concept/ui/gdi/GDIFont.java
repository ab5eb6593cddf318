package com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * An object representing a font.
 *
 */
public class GDIFont {
	private int face;
	private int style;
	private int size;
	private int height;
	private int baseline;

	/**
	 * The request headers are built once, when the class loads. Every request writes one of them
	 * before its arguments.
	 */
	private static final String MIRROR_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.Font";
	private static MEMirrorConnectionPool pool = MEMirrorConnectionPool.getInstance();
	private static byte[] createFontHdr = MirrorOutputStream.mirrorTargetToBytes(MIRROR_PATH, "createFont1", false);
	private static byte[] createDirectFontHdr = MirrorOutputStream.mirrorTargetToBytes(MIRROR_PATH, "createFont2", false);
	private static byte[] charsWidthHdr = MirrorOutputStream.mirrorTargetToBytes((byte)1, (byte)24, false);
	private static GDIFont defaultFont;
	private int id; // Font ID assigned by the runtime

	/**
	 * Constructs a new GDIFont object
	 * 
	 * @param face Font face as defined in javax.microedition.lcdui.Font
	 * @param style Font modifier as defined in javax.microedition.lcdui.Font
	 * @param size Font size as defined in javax.microedition.lcdui.Font
	 */
	public GDIFont(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		MirrorConnection conn = pool.getConnection(1);
		try {
			// The connection stays reserved for the whole write-then-read exchange. It is released
			// in finally, so it is freed even when the exchange throws.
			conn.reserve();
			MirrorOutputStream out = conn.getMirrorOutput();
			MirrorInputStream in = conn.getMirrorInput();
			out.write(createFontHdr);
			out.writeInt(face);
			out.writeInt(style);
			out.writeInt(size);
			out.flush();
			in.readResponseHeader();
			// The reply holds the id, then the baseline, then the height. If anything throws, the
			// exception is only printed and the fields keep their default 0.
			int[] result = in.readIntArray();
			this.id = result[0];
			this.baseline = result[1];
			this.height = result[2];
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}
	}

	/**
	 * Returns the ID of a font
	 * 
	 * @return The ID number of the font
	 */
	public int getID() {
		return id;
	}

	/**
	 * Constructs a new font by name.
	 * 
	 * @param name Name of the font
	 */
	public GDIFont(String name) {
		MirrorConnection conn = pool.getConnection(1);
		try {
			conn.reserve();
			MirrorOutputStream out = conn.getMirrorOutput();
			MirrorInputStream in = conn.getMirrorInput();
			out.write(createDirectFontHdr);
			out.writeUTF(name);
			out.flush();
			in.readResponseHeader();
			// A font that is not found still yields an object, with id -1 and zero metrics. The
			// NullPointerException is caught by the catch below, so it never reaches the caller.
			if (in.isError()) {
				this.id = -1;
				this.baseline = 0;
				this.height = 0;
				throw new NullPointerException("Font not found");
			} else {
				int[] result = in.readIntArray();
				this.id = result[0];
				this.baseline = result[1];
				this.height = result[2];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}

	}

	/**
	 * Returns the default font, creating it on first use.
	 * 
	 * @return The default font
	 */
	public synchronized static GDIFont getDefaultFont() {
		// Because the method is synchronized, concurrent first calls create only one default font.
		// That instance is then reused, even if its lookup failed.
		if (defaultFont == null) {
			defaultFont = new GDIFont("default");
		}
		return defaultFont;
	}

	/**
	 * Returns the style of the font
	 * 
	 * @return The style of the font
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * Returns the size of the font
	 * 
	 * @return The size of the font
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns the face of the font
	 * 
	 * @return The face of the font
	 */
	public int getFace() {
		return face;
	}

	/**
	 * Returns the height of the font
	 * 
	 * @return The height of the font
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Returns the baseline position of the font
	 * 
	 * @return The baseline position of the font
	 */
	public int getBaselinePosition() {
		return baseline;
	}

	/**
	 * @return The width of the given character if this font is used to render it
	 * @param ch The character to be measured
	 */
	public int charWidth(char ch) {
		return charsWidth(new char[] { ch }, 0, 1);
	}

	/**
	 * @return The width of the given character array subset if this font is used to render it
	 * @param ch The character array to be measured
	 * @param offset The first character to be used
	 * @param len The amount of characters to be used
	 */
	public int charsWidth(char[] ch, int offset, int len) throws ArrayIndexOutOfBoundsException,
			NullPointerException {
		MirrorConnection conn = pool.getConnection(1);
		try {
			conn.reserve();
			MirrorOutputStream out = conn.getMirrorOutput();
			MirrorInputStream in = conn.getMirrorInput();
			out.write(charsWidthHdr);
			// Write order is id, the whole array, offset, len. The range is sent alongside the
			// full array rather than applied here.
			out.writeInt(id);
			out.writeCharArray(ch);
			out.writeInt(offset);
			out.writeInt(len);
			out.flush();
			in.readResponseHeader();
			// An error reply gives width 0, and so does any exception.
			if (in.isError()) {
				conn.release();
				return 0;
			}
			int width = in.readInt();
			return width;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}
		return 0;
	}

	/**
	 * @return The width of the given string if this font is used to render it
	 * @param str The string to be measured
	 */
	public int stringWidth(String str) throws NullPointerException {
		// A null str throws here, before any connection is taken.
		return charsWidth(str.toCharArray(), 0, str.length());
	}

	/**
	 * @return The width of the given string subset if this font is used to render it
	 * @param str The string to be used
	 * @param offset The character offset within the string
	 * @param len The string length
	 */
	public int substringWidth(String str, int offset, int len) throws NullPointerException,
			StringIndexOutOfBoundsException {
		return charsWidth(str.toCharArray(), offset, len);
	}

	/**
	 * @return The default height of a character in this font
	 */
	int getDefaultCharHeight() {
		return getHeight();
	}
}
