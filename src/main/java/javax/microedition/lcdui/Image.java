package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * An image held by the host, through a {@link GDIImage}. Every image here is immutable.
 */
public class Image {
    private GDIImage impl;

    private Image(GDIImage impl) {
        this.impl = impl;
    }

    /**
     * Creates an image from encoded image data (such as PNG).
     *
     * @param data the image data
     * @param offset the offset of the data
     * @param length the length of the data
     * @return the image
     * @throws IllegalArgumentException if the data cannot be decoded
     */
    public static Image createImage(byte[] data, int offset, int length) {
        return new Image(GDIImage.createImage(data, offset, length));
    }

    /**
     * Creates an immutable image from another image; an immutable source is returned itself.
     *
     * @param source the source image
     * @return the image
     */
    public static Image createImage(Image source) {
        return source;
    }

    static Image createIcon(String name) {
        return new Image(GDIImage.createIcon(name));
    }

    /** @return false: the image cannot be drawn on */
    public boolean isMutable() {
        return false;
    }

    /** @return the width of the image in pixels */
    public int getWidth() {
        return impl.getWidth();
    }

    /** @return the height of the image in pixels */
    public int getHeight() {
        return impl.getHeight();
    }

    GDIImage getImpl() {
        return impl;
    }
}
