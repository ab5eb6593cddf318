package com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * An image held by the host. The host makes it and answers its ID, width and height.
 */
public class GDIImage {
	private static final String MIRROR_PATH = "com.nokia.phone.sdk.concept.mirrors.gdi.Image";
	private int id;
	private int width;
	private int height;

	/**
	 * Constructs a blank image of one colour.
	 *
	 * @param argb The colour of the image
	 */
	public GDIImage(int argb) {
		this(request("createSolid", Integer.valueOf(argb), 0, 0));
	}

	private GDIImage(int[] reply) {
		if (reply != null) {
			id = reply[0];
			width = reply[1];
			height = reply[2];
		}
	}

	/**
	 * Creates an image from encoded image data.
	 *
	 * @param data The image data
	 * @param offset The offset of the data
	 * @param length The length of the data
	 * @return The image
	 * @throws IllegalArgumentException if the host cannot decode the data
	 */
	public static GDIImage createImage(byte[] data, int offset, int length) {
		int[] reply = request("createImage", data, offset, length);
		if (reply == null) {
			throw new IllegalArgumentException();
		}
		return new GDIImage(reply);
	}

	/**
	 * Creates one of the host's named icons.
	 *
	 * @param name The name of the icon
	 * @return The icon
	 */
	public static GDIImage createIcon(String name) {
		return new GDIImage(request("createIcon", name, 0, 0));
	}

	/**
	 * Returns an image of the host's image bank.
	 *
	 * @param index The index of the image
	 * @return The image, or null when the host holds none at that index
	 */
	public static GDIImage getBankImage(int index) {
		int[] reply = request("getBankImage", Integer.valueOf(index), 0, 0);
		return (reply == null) ? null : new GDIImage(reply);
	}

	/**
	 * Sends one request to the image mirror with a byte array, a string or an int argument.
	 *
	 * @return The reply {id, width, height}, or null on an error reply or a failure
	 */
	private static int[] request(String method, Object arg, int offset, int length) {
		MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
		try {
			conn.reserve();
			MirrorOutputStream out = conn.getMirrorOutput();
			MirrorInputStream in = conn.getMirrorInput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(MIRROR_PATH, method, false));
			if (arg instanceof byte[]) {
				out.writeByteArray((byte[]) arg, offset, length);
			} else if (arg instanceof String) {
				out.writeUTF((String) arg);
			} else {
				out.writeInt(((Integer) arg).intValue());
			}
			out.flush();
			in.readResponseHeader();
			if (!in.isError()) {
				return in.readIntArray();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			conn.release();
		}
		return null;
	}

	/**
	 * @return The ID of the image
	 */
	public int getID() {
		return id;
	}

	/**
	 * @return The width of the image
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return The height of the image
	 */
	public int getHeight() {
		return height;
	}
}
